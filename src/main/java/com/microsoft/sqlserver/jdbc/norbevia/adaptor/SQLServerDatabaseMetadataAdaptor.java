/*
 * Adapts SQL Server database metadata so that procedure and function column results report names
 * without the driver's ";1" or ";0" suffix. The nested Wrapper builds this adaptor around a driver
 * DatabaseMetaData. The two Impl overrides wrap the driver's result sets in a result-set adaptor
 * that trims column 3 in getString and passes every other column through unchanged.
 */
package com.microsoft.sqlserver.jdbc.norbevia.adaptor;

import com.ibm.norbevia.jdbc.adaptor.AbstractAdaptor;
import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;
import com.ibm.norbevia.jdbc.adaptor.BaseDatabaseMetadataAdaptor;
import com.ibm.norbevia.jdbc.adaptor.BaseResultSetAdaptor;
import com.ibm.norbevia.jdbc.adaptor.IWrapper;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SQLServerDatabaseMetadataAdaptor extends BaseDatabaseMetadataAdaptor {
	
	/**
	 * Each wrap call builds a new metadata adaptor around the given object.
	 */
	public static final class Wrapper implements IWrapper {

		@Override
		public AbstractAdaptor wrap(Object toWrap, AdaptorFactory factory) {
			return new SQLServerDatabaseMetadataAdaptor(toWrap, factory);
		}
		
	}

	public SQLServerDatabaseMetadataAdaptor(Object obj, AdaptorFactory factory) {
		// The cast throws ClassCastException if obj is not a DatabaseMetaData.
		super((DatabaseMetaData)obj, factory);
	}
	
	public static class SQLServerProcedureAndFunctionColumnsResultSetAdaptor extends BaseResultSetAdaptor {
		SQLServerProcedureAndFunctionColumnsResultSetAdaptor(ResultSet rs, AdaptorFactory factory) {
			super(rs, factory);
		}
		
		/**
		 * Strips the ";1" or ";0" suffix the driver adds to procedure names.
		 */
		@Override
		public String getString(int i) throws SQLException{
			// Column 3 holds the procedure or function name.
			if (i == 3)
			{
				String name = rs.getString(i);
		        // Only these two suffixes are removed: "myProc;1" becomes "myProc", while
		        // "myProc;2" stays as it is.
		        if (name.endsWith(";1") || name.endsWith(";0")) {
		        	name = name.substring(0, name.length()-2);
		        }
			    return name;
		    } else{
			  return rs.getString(i);
		    }
		}
	}
	
	// Wraps the driver's result so the procedure and function names lose their suffix.
	protected ResultSet getProcedureColumnsImpl(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
		return new SQLServerProcedureAndFunctionColumnsResultSetAdaptor(dmd.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, columnNamePattern), factory);
	}
	
	protected ResultSet getFunctionColumnsImpl(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
		// Function column results also hold the function name in column 3, so the same trimming
		// applies here.
		return new SQLServerProcedureAndFunctionColumnsResultSetAdaptor(dmd.getFunctionColumns(catalog, schemaPattern, functionNamePattern, columnNamePattern), factory);
	}

}
