/*
 * For URLs with its own prefix, the driver opens an H2 database that runs sqlserver.sql on open
 * and is kept alive after its connections close. It returns a proxy Connection that removes "@name
 * =" parts from exec statements before H2 prepares them and rethrows H2's exceptions unwrapped.
 */
package gov.cydavia.idap.stubs;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the SQL Server JDBC driver: hands "jdbc:idap-stub:<h2 database>" on to H2 in
 * MSSQLServer mode, creating the objects of sqlserver.sql, and drops the "@name =" parts of an exec
 * call, which H2 would read as comparisons, before H2 parses it.
 */
public class SqlServerStubDriver implements Driver {

	private static final String PREFIX = "jdbc:idap-stub:";
	private static final String H2_SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
			+ ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:stubs/sqlserver.sql'";

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection h2 = org.h2.Driver.load().connect("jdbc:h2:" + url.substring(PREFIX.length()) + H2_SETTINGS, info);
		return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().startsWith("prepare") && args[0] instanceof String) {
						args[0] = dropArgumentNames((String) args[0]);
					}
					try {
						return method.invoke(h2, args);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	static String dropArgumentNames(String sql) {
		return sql.trim().toLowerCase().startsWith("exec") ? sql.replaceAll("@\\w+\\s*=\\s*", "") : sql;
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
