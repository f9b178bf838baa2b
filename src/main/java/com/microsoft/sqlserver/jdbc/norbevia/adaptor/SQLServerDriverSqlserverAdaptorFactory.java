package com.microsoft.sqlserver.jdbc.norbevia.adaptor;

import com.ibm.norbevia.jdbc.adaptor.AbstractPropertyLoader;
import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.regex.Pattern;

public class SQLServerDriverSqlserverAdaptorFactory extends AdaptorFactory{
	/**
	 * Static, so every instance of this factory shares one loader.
	 */
	private static volatile AbstractPropertyLoader propertyLoader;
	/**
	 * Holds the result of the latest connect on this instance; determineSubType reads it.
	 */
	SQLServerSubtype serverType;
	
	@Override
	protected void setPropertyLoader(AbstractPropertyLoader loader) {
		SQLServerDriverSqlserverAdaptorFactory.propertyLoader = loader;
	}


	@Override
	public AbstractPropertyLoader getPropertyLoader() {
		return propertyLoader;
	}
	
	@Override
	protected void registerWrappers() {
		setDatabaseMetadataWrapper(new SQLServerDatabaseMetadataAdaptor.Wrapper());
		setMetadataMapper(new SQLServerMetadataMapper(this));
	}
	
	/*
	 * Finds out whether SQL Server, Azure SQL or Azure SQL DW is being used so
	 * the subtype can be set accordingly.
	 */
	@Override
	public Connection connect(Driver driver, String url, Properties driverProperties, Properties ibmNorbeviaProperties)
			throws SQLException {
		// Reset first so a failed or empty probe leaves the SQL Server default.
		serverType = SQLServerSubtype.SQLSERVER;
		Connection connection = driver.connect(url, driverProperties);
		if (connection == null) {
			// The driver does not accept this URL.
			return null;
		}
		Statement st = null;
		try {
			st = connection.createStatement();
			st.execute("select @@version");
			ResultSet rs = st.getResultSet();
			String version = null;

			if (rs == null) {
				return connection;
			}
			// With several rows, the last one wins.
			while (rs.next()) {
				version = rs.getString(1);
			}
			rs.close();
			
			if (version == null) {
				return connection;
			}
			// The first subtype found anywhere in the version text wins, so enum order decides
			// ties.
			for (SQLServerSubtype sqlType : SQLServerSubtype.values()) {
				if (Pattern.compile(sqlType.typeName(), Pattern.CASE_INSENSITIVE).matcher(version).find()) {
					serverType = sqlType;
					break;
				}
			}
		} catch (SQLException e) {
			// Swallow the error, cause we are just checking for the subtype
			// There is no need to interrupt connecting, let the defaults work.
			return connection;
		} finally {
			if (st != null) {
				st.close();
			}
		}

		return connection;
	}
	
	/*
	 * Uses the detected server type name as the subtype for the Azure variants;
	 * plain SQL Server falls back to the default detection.
	 */
	@Override
	protected void determineSubType(Connection connection) throws SQLException {
		if (serverType != SQLServerSubtype.SQLSERVER) {
			// The constant name is lowercased, e.g. AZURESQLDW gives "azuresqldw".
			setSubType(serverType.name().toLowerCase());
		} else {
			super.determineSubType(connection);
		}
	}

}
