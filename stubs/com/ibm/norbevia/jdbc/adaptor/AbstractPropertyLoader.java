/* Stand-in for the host framework: only the members the SQL Server adaptor calls. */
package com.ibm.norbevia.jdbc.adaptor;

public abstract class AbstractPropertyLoader {
}
