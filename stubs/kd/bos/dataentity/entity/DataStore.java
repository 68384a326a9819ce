package kd.bos.dataentity.entity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.id.IDService;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host platform's data layer: the tables that the platform keeps, held in
 * memory. When the system property {@code kd.store} names a file, the tables are read from it at
 * start and written back after each save. Preset rows that a plug-in ships on its classpath as
 * {@code preset-data.json} ({"entity": [rows]}) are added when no row with their id exists.
 */
public class DataStore {

	/** The entity that holds connection configs. */
	public static final String CONNECTION_CONFIG = "isc_connection_config";

	/** Reference properties ("entity.property") and the entity each one refers to. */
	private static final Map<String, String> REFERENCES = Map.of(
			"iscx_catalog.parent", "iscx_catalog",
			"iscx_resource.catalog", "iscx_catalog",
			"iscx_connector.connection", CONNECTION_CONFIG);

	private static final TypeReference<Map<String, List<Map<String, Object>>>> TABLES = new TypeReference<>() {
	};

	private static DataStore instance;

	private final ObjectMapper mapper = new ObjectMapper();
	private final Map<String, Map<Long, Map<String, Object>>> tables = new LinkedHashMap<>();
	private final File file;

	public static synchronized DataStore get() {
		if (instance == null) {
			String path = System.getProperty("kd.store");
			instance = new DataStore(path == null ? null : new File(path));
		}
		return instance;
	}

	private DataStore(File file) {
		this.file = file;
		try {
			if (file != null && file.exists()) {
				mapper.readValue(file, TABLES).forEach(this::putAll);
			}
			for (URL url : Collections.list(getClass().getClassLoader().getResources("preset-data.json"))) {
				try (InputStream in = url.openStream()) {
					mapper.readValue(in, TABLES).forEach((entity, rows) -> rows.forEach(row -> table(entity).putIfAbsent(toLong(row.get("id")), row)));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void putAll(String entity, List<Map<String, Object>> rows) {
		for (Map<String, Object> row : rows) {
			table(entity).put(toLong(row.get("id")), row);
		}
	}

	private Map<Long, Map<String, Object>> table(String entity) {
		return tables.computeIfAbsent(entity, e -> new LinkedHashMap<>());
	}

	public static long toLong(Object value) {
		if (value == null) {
			return 0L;
		}
		return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value).trim());
	}

	static String referenced(String entity, String property) {
		return REFERENCES.get(entity + "." + property);
	}

	/** A new row, not stored until it is saved. */
	public DynamicObject create(String entity) {
		return new DynamicObject(entity, new LinkedHashMap<>());
	}

	/** The row as it is stored now, or null. */
	public synchronized DynamicObject row(String entity, long id) {
		Map<String, Object> row = table(entity).get(id);
		return row == null ? null : new DynamicObject(entity, copy(row));
	}

	/**
	 * The rows that pass every filter. With properties ("p1,p2") a row carries its id and those
	 * properties only; with null it carries all of them.
	 */
	public synchronized List<DynamicObject> find(String entity, QFilter[] filters, String properties) {
		List<DynamicObject> result = new ArrayList<>();
		for (Map<String, Object> row : table(entity).values()) {
			boolean pass = true;
			for (QFilter filter : filters == null ? new QFilter[0] : filters) {
				pass = pass && filter.matches(path -> value(entity, row, path));
			}
			if (!pass) {
				continue;
			}
			Map<String, Object> data = row;
			if (properties != null) {
				data = new LinkedHashMap<>();
				data.put("id", row.get("id"));
				for (String property : properties.split(",")) {
					data.put(property.trim(), row.get(property.trim()));
				}
			}
			result.add(new DynamicObject(entity, copy(data)));
		}
		return result;
	}

	/** Walks a dotted property ("catalog.parent.id") through the references. */
	private Object value(String entity, Map<String, Object> row, String path) {
		String[] names = path.split("\\.");
		for (int i = 0; i < names.length - 1; i++) {
			String target = referenced(entity, names[i]);
			Object id = row.get(names[i]);
			row = target == null || id == null ? null : table(target).get(toLong(id));
			if (row == null) {
				return null;
			}
			entity = target;
		}
		return row.get(names[names.length - 1]);
	}

	/**
	 * Inserts the row, or writes the properties that it carries over the stored row with the same
	 * id. A row with id 0 gets a new id.
	 */
	public synchronized void save(DynamicObject obj) {
		if (toLong(obj.data.get("id")) == 0) {
			obj.data.put("id", IDService.get().genLongId());
		}
		long id = toLong(obj.data.get("id"));
		Map<String, Object> row = table(obj.entity).computeIfAbsent(id, k -> new LinkedHashMap<>());
		row.putAll(copy(obj.data));
		row.put("id", id);
		if (file != null) {
			try {
				Map<String, List<Map<String, Object>>> out = new LinkedHashMap<>();
				tables.forEach((entity, rows) -> out.put(entity, new ArrayList<>(rows.values())));
				mapper.writerWithDefaultPrettyPrinter().writeValue(file, out);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** A deep copy in stored form: entry rows become lists of maps. */
	@SuppressWarnings("unchecked")
	private static <T> T copy(T value) {
		if (value instanceof DynamicObject) {
			return (T) copy(((DynamicObject) value).data);
		}
		if (value instanceof Map) {
			Map<String, Object> map = new LinkedHashMap<>();
			((Map<String, Object>) value).forEach((k, v) -> map.put(k, copy(v)));
			return (T) map;
		}
		if (value instanceof List) {
			List<Object> list = new ArrayList<>();
			((List<Object>) value).forEach(v -> list.add(copy(v)));
			return (T) list;
		}
		return value;
	}
}
