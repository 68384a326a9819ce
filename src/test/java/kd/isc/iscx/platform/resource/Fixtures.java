package kd.isc.iscx.platform.resource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.IDService;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscb.platform.core.connector.ConnectorUtil;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.misc.Json;
import kd.isc.iscx.platform.resource.service.IscResourceBuildServiceImpl;

/**
 * Rows and databases that the tests build on. Each call makes new names, so tests that share the
 * store in one run do not see each other's rows.
 */
public final class Fixtures {

	public static final IscResourceBuildServiceImpl SERVICE = new IscResourceBuildServiceImpl();

	private Fixtures() {
	}

	public static long unique() {
		return IDService.get().genLongId();
	}

	/** A mutable map of the keys and values given in turn. */
	public static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	public static List<Object> list(Object... items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	/** A new root catalog named root plus a unique suffix; returns its id. */
	public static long root(String root) {
		return D.l(SERVICE.buildIscxCatalog(map("name", root + unique(), "type", "System")).get("id"));
	}

	/** A folder under a new root catalog; returns the folder's id. */
	public static long folder(String root) {
		return D.l(SERVICE.buildIscxCatalog(map("name", "Folder", "type", "Folder", "parent", root(root))).get("id"));
	}

	/**
	 * An H2 database holding ORDERS (upper case, with a primary key, a not-null column, a comment
	 * and an array that H2 spells INTEGER ARRAY) and "items" (lower case), and the
	 * connection-config row that names it; returns the row's id.
	 */
	public static long database() throws SQLException {
		String url = "jdbc:h2:mem:db" + unique() + ";DB_CLOSE_DELAY=-1";
		try (Connection cn = DriverManager.getConnection(url, "sa", ""); Statement st = cn.createStatement()) {
			st.execute("CREATE TABLE ORDERS (ID BIGINT PRIMARY KEY, CODE VARCHAR(20) NOT NULL, AMOUNT DECIMAL(12,2), CREATED TIMESTAMP,"
					+ " QTY INT, PAID BOOLEAN, RATE DOUBLE, TAGS INT ARRAY)");
			st.execute("COMMENT ON COLUMN ORDERS.CODE IS 'Order code'");
			st.execute("CREATE TABLE \"items\" (\"sku\" VARCHAR(10) PRIMARY KEY, \"qty\" INT)");
		}
		DynamicObject config = BusinessDataServiceHelper.newDynamicObject("isc_connection_config");
		config.set("number", "db" + unique());
		config.set("url", url);
		config.set("user", "sa");
		config.set("password", "");
		ConnectorUtil.save(config);
		return config.getLong("id");
	}

	/** The results of buildTableModel keyed by table name. */
	public static Map<String, Map<String, Object>> byTable(List<Map<String, Object>> results) {
		Map<String, Map<String, Object>> map = new HashMap<>();
		results.forEach(result -> map.put(D.s(result.get("table")), result));
		return map;
	}

	/** The stored details of a resource. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> details(long resourceId) {
		return (Map<String, Object>) Json.toObject(BusinessDataServiceHelper.loadSingle(resourceId, "iscx_resource").getString("details_tag"));
	}
}
