package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DataStore;
import kd.bos.dataentity.entity.DynamicObject;

/**
 * Stand-in for the host platform's save: inserts each row, or rewrites the stored row with the
 * same id; a row with id 0 gets a new id.
 */
public class SaveServiceHelper {

	private SaveServiceHelper() {
	}

	public static void save(DynamicObject[] rows) {
		for (DynamicObject row : rows) {
			DataStore.get().save(row);
		}
	}
}
