package kd.isc.iscb.platform.core.connector;

import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.JDBCType;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.platform.core.cache.data.ConnectionConfig;

/**
 * JDBC connections of database links and the column metadata of their tables.
 */
public class ConnectionManager {

	private ConnectionManager() {
	}

	/** Opens the connection that the connection-config row with that id describes. */
	public static ConnectionWrapper getConnection(long dbLink) {
		DynamicObject config = ConnectionConfig.getConfig(dbLink);
		try {
			return new ConnectionWrapper(DriverManager.getConnection(config.getString("url"), config.getString("user"), config.getString("password")));
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * {"properties": [{name, remark, data_type, is_nullable, is_primary_key}, ...]} in column
	 * order. The name is tried as written, then in upper and in lower case; a table that is not
	 * found gives an empty list. The data type is the column's standard JDBC type name (BIGINT,
	 * VARCHAR, ...), not the vendor's spelling of it.
	 */
	public static Map<String, Object> getTableInfo(ConnectionWrapper cn, String table) {
		try {
			DatabaseMetaData meta = cn.connection.getMetaData();
			String catalog = cn.connection.getCatalog();
			String schema = cn.connection.getSchema();
			List<Map<String, Object>> properties = new ArrayList<>();
			for (String name : new String[] { table, table.toUpperCase(), table.toLowerCase() }) {
				Set<String> keys = new HashSet<>();
				try (ResultSet rs = meta.getPrimaryKeys(catalog, schema, name)) {
					while (rs.next()) {
						keys.add(rs.getString("COLUMN_NAME"));
					}
				}
				try (ResultSet rs = meta.getColumns(catalog, schema, name, null)) {
					while (rs.next()) {
						// The name is a pattern in which "_" matches any character.
						if (!name.equals(rs.getString("TABLE_NAME"))) {
							continue;
						}
						Map<String, Object> column = new LinkedHashMap<>();
						column.put("name", rs.getString("COLUMN_NAME"));
						column.put("remark", rs.getString("REMARKS"));
						column.put("data_type", JDBCType.valueOf(rs.getInt("DATA_TYPE")).getName());
						column.put("is_nullable", rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls);
						column.put("is_primary_key", keys.contains(rs.getString("COLUMN_NAME")));
						properties.add(column);
					}
				}
				if (!properties.isEmpty()) {
					break;
				}
			}
			Map<String, Object> info = new HashMap<>(1);
			info.put("properties", properties);
			return info;
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
