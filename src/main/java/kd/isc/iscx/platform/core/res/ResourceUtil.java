package kd.isc.iscx.platform.core.res;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscx.platform.core.res.meta.Resource;
import kd.isc.iscx.platform.core.res.meta.dm.AbstractDataModel;
import kd.isc.iscx.platform.core.res.meta.dw.DataFlow;
import kd.isc.iscx.platform.core.res.meta.event.AbstractEventModel;

/**
 * Reads iscx_resource rows as resources of the class that their type calls for.
 */
public class ResourceUtil {

	private ResourceUtil() {
	}

	/** The resource with that id, or null. */
	public static Resource getResource(long id) {
		return getResource(new QFilter("id", "=", id));
	}

	/** The resource with that number, or null. */
	public static Resource getResource(String number) {
		return getResource(new QFilter("number", "=", number));
	}

	private static Resource getResource(QFilter filter) {
		DynamicObject row = BusinessDataServiceHelper.loadSingle("iscx_resource", new QFilter[] { filter });
		if (row == null) {
			return null;
		}
		String type = row.getString("type");
		if ("DataWeaver.DataFlow".equals(type)) {
			return new DataFlow(row);
		} else if (type.startsWith("EventModel.")) {
			return new AbstractEventModel(row) {
			};
		} else if (type.startsWith("DataModel.")) {
			return new AbstractDataModel(row) {
			};
		}
		return new Resource(row);
	}
}
