/*
 * Reads a stored data flow's details. The connectors list becomes ConnectorInfo values. The first
 * Starter node in define.nodes names an event model, which is loaded again through ResourceUtil.
 */
package kd.isc.iscx.platform.core.res.meta.dw;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.core.res.meta.Resource;
import kd.isc.iscx.platform.core.res.meta.event.AbstractEventModel;

/**
 * A stored DataWeaver.DataFlow resource.
 */
public class DataFlow extends Resource {

	public DataFlow(DynamicObject row) {
		super(row);
	}

	/** The connectors stored in the details, in their order. */
	@SuppressWarnings("unchecked")
	public List<ConnectorInfo> getConnectors() {
		List<ConnectorInfo> connectors = new ArrayList<>();
		for (Map<String, Object> item : (List<Map<String, Object>>) details.get("connectors")) {
			// D.s trims each value and gives null for a missing or blank one.
			connectors.add(new ConnectorInfo(D.s(item.get("connector_type")), D.s(item.get("connector_number")), D.s(item.get("connector_name"))));
		}
		return connectors;
	}

	/** The resource of the flow's Starter node, or null when the flow has none. */
	@SuppressWarnings("unchecked")
	public AbstractEventModel getEventModel() {
		Map<String, Object> define = (Map<String, Object>) details.get("define");
		// Only the first Starter node counts; later nodes are not looked at.
		for (Map<String, Object> node : (List<Map<String, Object>>) define.get("nodes")) {
			if ("Starter".equals(node.get("type"))) {
				Map<String, Object> resource = (Map<String, Object>) ((Map<String, Object>) node.get("details")).get("resource");
				// The id may be stored as a number or as text, since D.l reads both. ResourceUtil
				// builds an AbstractEventModel for types that start with EventModel., so the cast
				// holds for those.
				return (AbstractEventModel) ResourceUtil.getResource(D.l(resource.get("id")));
			}
		}
		return null;
	}
}
