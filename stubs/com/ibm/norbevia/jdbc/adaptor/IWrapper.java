/* Stand-in for the host framework: only the members the SQL Server adaptor calls. */
package com.ibm.norbevia.jdbc.adaptor;

public interface IWrapper {
	AbstractAdaptor wrap(Object toWrap, AdaptorFactory factory);
}
