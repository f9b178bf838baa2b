/* Stand-in for the host framework: only the members the SQL Server adaptor calls. */
package com.ibm.norbevia.jdbc.adaptor;

import java.sql.ResultSet;

import org.jooq.tools.jdbc.DefaultResultSet;

/* Hands every call to the driver's result set. */
public class BaseResultSetAdaptor extends DefaultResultSet {
	protected final ResultSet rs;

	public BaseResultSetAdaptor(ResultSet rs, AdaptorFactory factory) {
		super(rs);
		this.rs = rs;
	}
}
