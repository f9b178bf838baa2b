/*
 * Stand-in for the host framework (norbevia JDBC adaptor): does the host's part, in short. It loads
 * the SQL Server adaptor, connects to the JDBC URL given as its argument and prints what the
 * adaptor gives: the subtype, procedure and function columns, and the mapped column types.
 */
package com.ibm.norbevia.jdbc.adaptor;

import com.microsoft.sqlserver.jdbc.norbevia.adaptor.SQLServerDriverSqlserverAdaptorFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

public class HostExample {
	public static void main(String[] args) throws SQLException {
		String url = args[0];
		AdaptorFactory factory = new SQLServerDriverSqlserverAdaptorFactory();
		factory.setPropertyLoader(new AbstractPropertyLoader() {});
		factory.registerWrappers();
		Connection connection = factory.connect(DriverManager.getDriver(url), url, new Properties(), new Properties());
		try {
			factory.determineSubType(connection);
			System.out.println("subtype: " + factory.getSubType());
			String catalog = connection.getCatalog();
			BaseDatabaseMetadataAdaptor dmd = (BaseDatabaseMetadataAdaptor) factory.getDatabaseMetadataWrapper()
					.wrap(connection.getMetaData(), factory);
			print("procedure", dmd.getProcedureColumns(catalog, null, "%", "%"));
			print("function", dmd.getFunctionColumns(catalog, null, "%", "%"));
			BaseMetadataMapper mapper = factory.getMetadataMapper();
			ResultSet rs = connection.getMetaData().getColumns(catalog, null, "%", "%");
			while (rs.next()) {
				int type = rs.getInt("DATA_TYPE"), size = rs.getInt("COLUMN_SIZE"), scale = rs.getInt("DECIMAL_DIGITS");
				String name = rs.getString("TYPE_NAME");
				System.out.println("column " + rs.getString("TABLE_NAME") + "." + rs.getString("COLUMN_NAME") + " " + name
						+ "(" + size + "): type " + mapper.mapType(type, name, size, scale)
						+ ", precision " + mapper.mapPrecision(type, name, size, scale));
			}
		} finally {
			connection.close();
		}
	}

	private static void print(String kind, ResultSet rs) throws SQLException {
		while (rs.next()) {
			System.out.println(kind + " " + rs.getString(3) + ": column " + rs.getString(4));
		}
	}
}
