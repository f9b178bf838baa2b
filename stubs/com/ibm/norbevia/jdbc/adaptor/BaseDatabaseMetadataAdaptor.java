/* Stand-in for the host framework: only the members the SQL Server adaptor calls. */
package com.ibm.norbevia.jdbc.adaptor;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BaseDatabaseMetadataAdaptor extends AbstractAdaptor {
	protected final DatabaseMetaData dmd;

	public BaseDatabaseMetadataAdaptor(DatabaseMetaData dmd, AdaptorFactory factory) {
		super(factory);
		this.dmd = dmd;
	}

	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		return getProcedureColumnsImpl(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
	}

	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
		return getFunctionColumnsImpl(catalog, schemaPattern, functionNamePattern, columnNamePattern);
	}

	protected ResultSet getProcedureColumnsImpl(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		return dmd.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern);
	}

	protected ResultSet getFunctionColumnsImpl(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
		return dmd.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern);
	}
}
