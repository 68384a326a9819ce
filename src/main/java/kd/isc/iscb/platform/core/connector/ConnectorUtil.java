/*
 * Saves one row by passing it to SaveServiceHelper.save as a one-element array; both resource rows
 * and connection-config rows are saved through it.
 */
package kd.isc.iscb.platform.core.connector;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.SaveServiceHelper;

/**
 * Saves rows through the host platform.
 */
public class ConnectorUtil {

	private ConnectorUtil() {
	}

	public static void save(DynamicObject row) {
		SaveServiceHelper.save(new DynamicObject[] { row });
	}
}
