/*
 * Holds one open JDBC connection for use in try-with-resources; close turns its SQLException into
 * an IllegalStateException.
 */
package kd.isc.iscb.platform.core.connector;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An open JDBC connection of a database link.
 */
public class ConnectionWrapper implements AutoCloseable {

	/**
	 * Package-private so that ConnectionManager reads the metadata from it directly.
	 */
	final Connection connection;

	ConnectionWrapper(Connection connection) {
		this.connection = connection;
	}

	@Override
	public void close() {
		try {
			connection.close();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
