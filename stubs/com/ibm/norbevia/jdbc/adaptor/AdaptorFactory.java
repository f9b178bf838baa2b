/* Stand-in for the host framework: only the members the SQL Server adaptor calls. */
package com.ibm.norbevia.jdbc.adaptor;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.Properties;

public abstract class AdaptorFactory {
	private IWrapper databaseMetadataWrapper;
	private BaseMetadataMapper metadataMapper = new BaseMetadataMapper(this);
	private String subType;

	protected abstract void setPropertyLoader(AbstractPropertyLoader loader);

	public abstract AbstractPropertyLoader getPropertyLoader();

	protected abstract void registerWrappers();

	protected void setDatabaseMetadataWrapper(IWrapper wrapper) {
		databaseMetadataWrapper = wrapper;
	}

	public IWrapper getDatabaseMetadataWrapper() {
		return databaseMetadataWrapper;
	}

	protected void setMetadataMapper(BaseMetadataMapper mapper) {
		metadataMapper = mapper;
	}

	public BaseMetadataMapper getMetadataMapper() {
		return metadataMapper;
	}

	protected void setSubType(String subType) {
		this.subType = subType;
	}

	public String getSubType() {
		return subType;
	}

	public Connection connect(Driver driver, String url, Properties driverProperties, Properties ibmNorbeviaProperties)
			throws SQLException {
		return driver.connect(url, driverProperties);
	}

	// Default detection: the database product name, lowercased.
	protected void determineSubType(Connection connection) throws SQLException {
		setSubType(connection.getMetaData().getDatabaseProductName().toLowerCase());
	}
}
