package com.microsoft.sqlserver.jdbc.norbevia.adaptor;

import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;
import com.ibm.norbevia.jdbc.adaptor.BaseMetadataMapper;

import java.sql.Types;

public class SQLServerMetadataMapper extends BaseMetadataMapper {
	
	/**
	 * Columns above these precisions are mapped to CLOB or NCLOB by mapType.
	 */
	private static final int SQLSERVER_MAX_VARCHAR_PRECISION = 8000;
    private static final int SQLSERVER_MAX_NVARCHAR_PRECISION = 4000;

	SQLServerMetadataMapper(AdaptorFactory factory) {
		super(factory);
	}
	
	/**
     * Map to a more correct long string type.
     * TEXT columns and VARCHAR columns over the maximum precision become CLOB;
     * NTEXT columns and NVARCHAR columns over the maximum precision become NCLOB.
     */
    @Override
    public int mapType(int origType, String origTypeName, int origPrecision, int origScale) {
        // Type names are compared ignoring case, so "text" and "Text" match too.
        if (origTypeName.equalsIgnoreCase("TEXT")) {
            return Types.CLOB;
        }
        // VARCHAR or NVARCHAR type columns that are longer than the maximum
        else if (origTypeName.equalsIgnoreCase("VARCHAR") && origPrecision > SQLSERVER_MAX_VARCHAR_PRECISION) {
            return Types.CLOB;
        }
        else if (origTypeName.equalsIgnoreCase("NTEXT")) {
            return Types.NCLOB;
        }
        else if (origTypeName.equalsIgnoreCase("NVARCHAR") && origPrecision > SQLSERVER_MAX_NVARCHAR_PRECISION) {
            return Types.NCLOB;
        }
        else {
            // The default otherwise this method does nothing to change the origType
            return super.mapType(origType, origTypeName, origPrecision, origScale);
        }
    }
	
	@Override
    /**
     * Sets the precision to 0 for TEXT and NTEXT.
     */
    public int mapPrecision(int origType, String origTypeName, int origPrecision, int origScale) {
        // TEXT and NTEXT report no precision, matching their mapping to CLOB and NCLOB.
        if (origTypeName.equalsIgnoreCase("TEXT")) {
            return 0;
        }
        if (origTypeName.equalsIgnoreCase("NTEXT")) {
            return 0;
        }
        else {
            // Otherwise do as the default
            return super.mapPrecision(origType, origTypeName, origPrecision, origScale);
        }
    }
}
