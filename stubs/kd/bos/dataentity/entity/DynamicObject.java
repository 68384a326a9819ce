package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's row object: one row of an entity. A reference property keeps
 * the referenced row's id and reads that row back as it is stored now; entry rows are kept with
 * the row.
 */
public class DynamicObject {

	final String entity;
	final Map<String, Object> data;

	DynamicObject(String entity, Map<String, Object> data) {
		this.entity = entity;
		this.data = data;
	}

	public Object get(String property) {
		return data.get(property);
	}

	public void set(String property, Object value) {
		data.put(property, value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
	}

	public String getString(String property) {
		Object value = data.get(property);
		return value == null ? null : String.valueOf(value);
	}

	public long getLong(String property) {
		return DataStore.toLong(data.get(property));
	}

	public Object getPkValue() {
		return getLong("id");
	}

	public DynamicObject getDynamicObject(String property) {
		Object id = data.get(property);
		String target = DataStore.referenced(entity, property);
		return id == null || target == null ? null : DataStore.get().row(target, DataStore.toLong(id));
	}

	@SuppressWarnings("unchecked")
	public DynamicObjectCollection getDynamicObjectCollection(String property) {
		Object value = data.get(property);
		if (!(value instanceof DynamicObjectCollection)) {
			DynamicObjectCollection entries = new DynamicObjectCollection(property);
			if (value instanceof List) {
				for (Map<String, Object> row : (List<Map<String, Object>>) value) {
					entries.add(new DynamicObject(property, new LinkedHashMap<>(row)));
				}
			}
			data.put(property, entries);
			value = entries;
		}
		return (DynamicObjectCollection) value;
	}
}
