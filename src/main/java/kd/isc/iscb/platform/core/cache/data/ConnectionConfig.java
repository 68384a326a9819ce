package kd.isc.iscb.platform.core.cache.data;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Connection configs: the rows (number, url, user, password) that name a database link.
 */
public class ConnectionConfig {

	private static final String ENTITY = "isc_connection_config";

	private ConnectionConfig() {
	}

	/** The connection-config row with that id; throws when there is none. */
	public static DynamicObject getConfig(long id) {
		return BusinessDataServiceHelper.loadSingle(id, ENTITY);
	}
}
