/*
 * Each routine builds a prepared statement, binds its arguments in order as parameters 1 to n, and
 * returns either the first column of the first row (null when there is no row) or the update
 * count.
 */
package gov.cydavia.idap.stubs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Stand-in for the functions and procedures of the IDAP SQL Server database: the Java methods
 * behind the H2 aliases that stubs/sqlserver.sql creates.
 */
public class SqlServerRoutines {

	/** em0.Cik2Ticker(cik) */
	public static String cik2Ticker(Connection conn, Long cik) throws SQLException {
		return queryForString(conn, "select ticker from em0.Entity where cik = ?", cik);
	}

	/** ops1.property_getProperty(profileId, key) */
	public static String propertyGetProperty(Connection conn, String profileId, String key) throws SQLException {
		return queryForString(conn, "select [value] from ops1.Property where profile = ? and [key] = ?", profileId, key);
	}

	/** ops1.property_setValueById(id, value) */
	public static int propertySetValueById(Connection conn, Integer id, String value) throws SQLException {
		return update(conn, "update ops1.Property set [value] = ? where id = ?", value, id);
	}

	/** ops0.Task1_insert(groupId, name, notes, error, rowCnt, done, success, dtStarted, dtCompleted) */
	public static int task1Insert(Connection conn, String groupId, String name, String notes, String error, Integer rowCnt,
			Boolean done, Boolean success, Timestamp dtStarted, Timestamp dtCompleted) throws SQLException {
		return update(conn, "insert into ops0.Task1 (groupId, name, notes, error, rowCnt, done, success, dtStarted, dtCompleted)"
				+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?)", groupId, name, notes, error, rowCnt, done, success, dtStarted, dtCompleted);
	}

	private static String queryForString(Connection conn, String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(conn, sql, args); ResultSet rs = ps.executeQuery()) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	private static int update(Connection conn, String sql, Object... args) throws SQLException {
		try (PreparedStatement ps = prepare(conn, sql, args)) {
			return ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection conn, String sql, Object... args) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}
}
