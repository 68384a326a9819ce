package kd.bos.servicehelper;

import java.util.List;

import kd.bos.dataentity.entity.DataStore;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the host platform's row loading, over the in-memory {@link DataStore}.
 */
public class BusinessDataServiceHelper {

	private BusinessDataServiceHelper() {
	}

	/** Rows that carry their id and the named properties ("p1,p2") only. */
	public static DynamicObject[] load(String entity, String properties, QFilter[] filters) {
		return DataStore.get().find(entity, filters, properties).toArray(new DynamicObject[0]);
	}

	/** Throws when there is no such row. */
	public static DynamicObject loadSingle(Object pk, String entity) {
		DynamicObject row = DataStore.get().row(entity, DataStore.toLong(pk));
		if (row == null) {
			throw new KDBizException(String.format("No %s row with id %s.", entity, pk));
		}
		return row;
	}

	/** The first row that passes the filters, or null. */
	public static DynamicObject loadSingle(String entity, QFilter[] filters) {
		List<DynamicObject> rows = DataStore.get().find(entity, filters, null);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static DynamicObject newDynamicObject(String entity) {
		return DataStore.get().create(entity);
	}
}
