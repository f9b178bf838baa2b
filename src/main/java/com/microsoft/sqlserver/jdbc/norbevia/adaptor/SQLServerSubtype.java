package com.microsoft.sqlserver.jdbc.norbevia.adaptor;

/*
 * Helper class for finding the type of SQL SERVER being connected
 */
enum SQLServerSubtype {
	/**
	 * Each name is a case-insensitive regular expression; order sets match priority.
	 */
	SQLSERVER("SQL Server"), AZURESQL("SQL Azure"), AZURESQLDW("Azure SQL Data Warehouse");
	
	private final String name;
	
	private SQLServerSubtype(String n) {
		name = n;
	}
	
	public String typeName() {
		return name;
	}
}
