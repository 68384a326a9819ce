package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DataStore;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host platform's queries, over the in-memory {@link DataStore}.
 */
public class QueryServiceHelper {

	private QueryServiceHelper() {
	}

	/** The first row that passes the filters, with the named fields, or null. */
	public static DynamicObject queryOne(String entity, String fields, QFilter[] filters) {
		List<DynamicObject> rows = DataStore.get().find(entity, filters, fields);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static boolean exists(String entity, Object pk) {
		return DataStore.get().row(entity, DataStore.toLong(pk)) != null;
	}
}
