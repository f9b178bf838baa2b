/* Stand-in for the host framework: only the members the SQL Server adaptor calls. */
package com.ibm.norbevia.jdbc.adaptor;

public class BaseMetadataMapper {
	public BaseMetadataMapper(AdaptorFactory factory) {
	}

	public int mapType(int origType, String origTypeName, int origPrecision, int origScale) {
		return origType;
	}

	public int mapPrecision(int origType, String origTypeName, int origPrecision, int origScale) {
		return origPrecision;
	}
}
