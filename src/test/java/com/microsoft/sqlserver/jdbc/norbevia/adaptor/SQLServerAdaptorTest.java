/*
 * Tests the SQL Server adaptor factory, and the metadata adaptor and type mapper it registers,
 * using Mockito mocks for the driver, connection and metadata. JUnit builds a fresh test instance
 * for each method, so each test gets its own factory with its wrappers already registered. The
 * subType helper makes a version probe that returns one row or throws, then runs connect and
 * determineSubType and reads back the stored subtype.
 */
package com.microsoft.sqlserver.jdbc.norbevia.adaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.ibm.norbevia.jdbc.adaptor.AbstractPropertyLoader;
import com.ibm.norbevia.jdbc.adaptor.BaseDatabaseMetadataAdaptor;
import com.ibm.norbevia.jdbc.adaptor.BaseMetadataMapper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Properties;

import org.junit.Test;

public class SQLServerAdaptorTest {
	/**
	 * The expected fallback subtype is the mocked product name "Microsoft SQL Server", lowercased
	 * as the base detection does it.
	 */
	private static final String DEFAULT = "microsoft sql server";
	private final SQLServerDriverSqlserverAdaptorFactory factory = new SQLServerDriverSqlserverAdaptorFactory();
	{
		// Without this registration the factory holds no metadata wrapper, and the wrap calls
		// below would fail.
		factory.registerWrappers();
	}

	@Test
	public void registersWrapperAndMapperAndSharesTheLoader() {
		AbstractPropertyLoader loader = mock(AbstractPropertyLoader.class);
		factory.setPropertyLoader(loader);
		// A second, newly built factory must return this same loader, so a loader set on one
		// instance is expected to be seen from other instances.
		assertSame(loader, new SQLServerDriverSqlserverAdaptorFactory().getPropertyLoader());
		assertTrue(factory.getDatabaseMetadataWrapper().wrap(mock(DatabaseMetaData.class), factory) instanceof SQLServerDatabaseMetadataAdaptor);
		assertTrue(factory.getMetadataMapper() instanceof SQLServerMetadataMapper);
	}

	// A null version makes the probe throw.
	private String subType(String version) throws SQLException {
		// Deep stubs give back the same child mock for a repeated call chain, so each chained
		// stubbing below applies whenever the code under test makes that same chain of calls.
		Connection connection = mock(Connection.class, RETURNS_DEEP_STUBS);
		when(connection.getMetaData().getDatabaseProductName()).thenReturn("Microsoft SQL Server");
		if (version == null) {
			// Throwing from createStatement makes the version query fail before any row is read.
			when(connection.createStatement()).thenThrow(new SQLException("probe failed"));
		} else {
			// Answering true and then false gives exactly one row to a loop that calls next until
			// it is false.
			when(connection.createStatement().getResultSet().next()).thenReturn(true, false);
			when(connection.createStatement().getResultSet().getString(1)).thenReturn(version);
		}
		Driver driver = mock(Driver.class);
		Properties properties = new Properties();
		when(driver.connect("url", properties)).thenReturn(connection);
		// The driver mock answers only for this URL and this Properties instance, and connect must
		// return the driver's own connection.
		assertSame(connection, factory.connect(driver, "url", properties, new Properties()));
		// Detection is a step separate from connect, and each call overwrites the one subtype the
		// factory stores.
		factory.determineSubType(connection);
		return factory.getSubType();
	}

	@Test
	public void connectDetectsAzureSql() throws SQLException {
		assertEquals("azuresql", subType("Microsoft SQL Azure (RTM) - 12.0.2000.8"));
	}

	@Test
	public void subtypeRules() throws SQLException {
		assertEquals("azuresqldw", subType("Microsoft Azure SQL Data Warehouse - 10.0.15225.0"));
		assertEquals(DEFAULT, subType("Microsoft SQL Server 2022 (RTM) - 16.0.1000.6"));
	}

	@Test
	public void failedProbeResetsAnEarlierAzureResultToTheDefault() throws SQLException {
		// Both calls use the same factory, so this call leaves "azuresql" stored; the failed probe
		// must replace it with the default rather than keep it.
		subType("Microsoft SQL Azure (RTM) - 12.0.2000.8");
		assertEquals(DEFAULT, subType(null));
	}

	@Test
	public void connectGivesNullWhenTheDriverRefusesTheUrl() throws SQLException {
		// An unstubbed Mockito driver returns null from connect, and the factory is expected to
		// pass that null back instead of failing.
		assertNull(factory.connect(mock(Driver.class), "url", new Properties(), new Properties()));
	}

	@Test
	public void stripsOnlySemicolonOneOrZeroFromProcedureAndFunctionNames() throws SQLException {
		DatabaseMetaData dmd = mock(DatabaseMetaData.class);
		ResultSet procedures = mock(ResultSet.class);
		ResultSet functions = mock(ResultSet.class);
		when(dmd.getProcedureColumns("shop", null, "%", "%")).thenReturn(procedures);
		when(dmd.getFunctionColumns("shop", null, "%", "%")).thenReturn(functions);
		// Successive reads give "proc;1" and then "proc;2". Only the first is expected to lose its
		// suffix, so only ";1" here and ";0" below are stripped, and the column name at index 4 is
		// left as it is.
		when(procedures.getString(3)).thenReturn("proc;1", "proc;2");
		when(procedures.getString(4)).thenReturn("col;1");
		when(functions.getString(3)).thenReturn("fn;0");
		// The cast is needed because wrap is declared to return AbstractAdaptor.
		BaseDatabaseMetadataAdaptor adaptor = (BaseDatabaseMetadataAdaptor) factory.getDatabaseMetadataWrapper().wrap(dmd, factory);
		ResultSet columns = adaptor.getProcedureColumns("shop", null, "%", "%");
		assertEquals("proc", columns.getString(3));
		assertEquals("proc;2", columns.getString(3));
		assertEquals("col;1", columns.getString(4));
		assertEquals("fn", adaptor.getFunctionColumns("shop", null, "%", "%").getString(3));
	}

	@Test
	public void mapsTextAndNtextToLobsWithNoPrecision() {
		BaseMetadataMapper mapper = factory.getMetadataMapper();
		assertEquals(Types.CLOB, mapper.mapType(Types.LONGVARCHAR, "text", 2147483647, 0));
		// The mixed-case "Text" must match too, and the precision drops to 0 even though the
		// driver reports 2147483647.
		assertEquals(0, mapper.mapPrecision(Types.LONGVARCHAR, "Text", 2147483647, 0));
		assertEquals(Types.NCLOB, mapper.mapType(Types.LONGNVARCHAR, "NTEXT", 1073741823, 0));
		assertEquals(0, mapper.mapPrecision(Types.LONGNVARCHAR, "NTEXT", 1073741823, 0));
	}

	@Test
	public void mapsOnlyVarcharsOverTheMaximumAndLeavesOtherTypes() {
		BaseMetadataMapper mapper = factory.getMetadataMapper();
		// The limit is inclusive: 8000 stays VARCHAR and 8001 becomes CLOB, and the same holds for
		// NVARCHAR at 4000.
		assertEquals(Types.VARCHAR, mapper.mapType(Types.VARCHAR, "VARCHAR", 8000, 0));
		assertEquals(Types.CLOB, mapper.mapType(Types.VARCHAR, "VARCHAR", 8001, 0));
		assertEquals(Types.NVARCHAR, mapper.mapType(Types.NVARCHAR, "NVARCHAR", 4000, 0));
		assertEquals(Types.NCLOB, mapper.mapType(Types.NVARCHAR, "NVARCHAR", 4001, 0));
		// Types outside these rules keep both their type code and their precision, as in the base
		// mapper.
		assertEquals(Types.INTEGER, mapper.mapType(Types.INTEGER, "INT", 10, 0));
		assertEquals(10, mapper.mapPrecision(Types.INTEGER, "INT", 10, 0));
	}
}
