package kd.isc.iscx.platform.core.res.meta.event;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.core.res.meta.Resource;
import kd.isc.iscx.platform.core.res.meta.dm.AbstractDataModel;

/**
 * A stored EventModel.* resource.
 */
public abstract class AbstractEventModel extends Resource {

	protected AbstractEventModel(DynamicObject row) {
		super(row);
	}

	/** The data model that the stored input names, or null when there is none. */
	@SuppressWarnings("unchecked")
	public AbstractDataModel getParams() {
		Map<String, Object> input = (Map<String, Object>) details.get("input");
		return input == null ? null : (AbstractDataModel) ResourceUtil.getResource(D.l(input.get("id")));
	}
}
