/*
 * Builds a data flow from a map: connector items become ConnectorItem objects, connector settings
 * are kept as given, and each entry of the required "nodes" map is turned into a typed bean
 * through ResTypeEnum. Nodes are ordered by their "step" value and keyed by resource type, and
 * toResultMap walks them in that order, renumbering steps from 1.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.resource.bean.item.ConnectorItem;

public class XDataFlowBean extends IscxBean {
	private long catalog;
	private String remark;
	private List<ConnectorItem> connector_items;
	private Map<String, Map<String, String>> connector_setting;
	/**
	 * Keyed by dotted resource type in step order; set only by the constructor or setNodes.
	 */
	private Map<String, IscxBean> nodes;

	@Override
	public long getCatalog() {
		return catalog;
	}

	@Override
	public String getRemark() {
		return this.remark;
	}

	public List<ConnectorItem> getConnectorItems() {
		return this.connector_items;
	}

	public List<Map<String, Object>> getConnectorItemsList() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (ConnectorItem item : connector_items) {
			list.add(item.toMap());
		}

		return list;
	}

	public Map<String, IscxBean> getNodes() {
		return nodes;
	}

	public void setCatalog(long catalog) {
		this.catalog = catalog;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setConnectorItems(List<ConnectorItem> connector_items) {
		this.connector_items = connector_items;
	}

	public void setNodes(Map<String, IscxBean> nodes) {
		this.nodes = nodes;
	}

	public static String getResourceType() {
		return ResTypeEnum.DataWeaver_DataFlow.getType();
	}

	@Override
	public String getResType() {
		return getResourceType();
	}

	@Override
	public Map<String, Object> toResultMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", this.getId());
		map.put("number", this.getNumber());
		map.put("name", this.getName());
		map.put("catalog", this.catalog);
		map.put("remark", this.remark);
		map.put("connector_items", getConnectorItemsList());

		Map<String, Object> nodesRes = new LinkedHashMap<String, Object>(nodes.size());

		// Steps are renumbered in iteration order, counting only nodes with a non-null result map,
		// so stored steps 5 and 9 come out as 1 and 2.
		int i = 1;
		for (Map.Entry<String, IscxBean> entry : nodes.entrySet()) {
			Map<String, Object> temp = entry.getValue().toResultMap();
			if (temp != null) {
				temp.put("step", i++);
				nodesRes.put(entry.getKey(), temp);
			}
		}

		map.put("nodes", nodesRes);
		map.put("connector_setting", this.connector_setting);
		map.put("is_referenced", this.isReferenced());
		return map;
	}

	public XDataFlowBean(Map<String, Object> map) {
		super(map);
		this.remark = D.s(map.get("remark"));
		this.catalog = D.l(map.get("catalog"));
		List<Map<String, Object>> connectorItems = (List<Map<String, Object>>) map.get("connector_items");
		Map<String, Map<String, String>> connectorSettingMap = (Map<String, Map<String, String>>) map
				.get("connector_setting");
		// Starts as an empty list so that getConnectorItemsList works when the map has no
		// "connector_items".
		this.connector_items = new ArrayList<ConnectorItem>();
		this.connector_setting = connectorSettingMap;

		if (connectorItems != null) {
			List<ConnectorItem> connectorItemList = new ArrayList<ConnectorItem>(connectorItems.size());
			for (Map<String, Object> item : connectorItems) {
				connectorItemList.add(new ConnectorItem(item));
			}
			this.connector_items = connectorItemList;
		}

		Map<String, Object> nodes = (Map<String, Object>) map.get("nodes");
		if (nodes == null) {
			throw new KDBizException(ResManager.loadKDString("必须提供节点详情nodes的内容。", "XDataFlowBean_1", "isc-iscx-platform-resource"));
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(nodes.size());
		for (Map.Entry<String, Object> entry : nodes.entrySet()) {
			Map<String, Object> value = (Map<String, Object>) entry.getValue();
			String key = D.s(entry.getKey());
			// Writes the resource type into the caller's node map itself, so the type travels with
			// the value through the sort that follows, where the map keys are no longer at hand.
			value.put("$iscxResType", key);
			list.add(value);
		}
		// Sorts ascending by step; List.sort is stable, so equal steps keep the order in which the
		// nodes map was iterated. Example: steps 3, 1, 2 become 1, 2, 3.
		list.sort(new Comparator<Map<String, Object>>() {

			@Override
			public int compare(Map<String, Object> o1, Map<String, Object> o2) {
				return D.i(o1.get("step")) - D.i(o2.get("step"));
			}

		});
		Map<String, IscxBean> readyBean = new LinkedHashMap<String, IscxBean>(list.size());
		for (Map<String, Object> value : list) {
			String key = D.s(value.get("$iscxResType"));
			// The dotted key becomes a constant name, e.g. "EventModel.Timer" gives
			// EventModel_Timer and an XAutoResBean; a key with no matching constant makes valueOf
			// throw, and types whose toBean returns null, such as DataWeaver.DataFlow, are
			// dropped.
			IscxBean bean = ResTypeEnum.valueOf(key.replace('.', '_')).toBean(value);
			if (bean != null) {
				readyBean.put(key, bean);
			}
		}
		this.nodes = readyBean;
	}

	public Map<String, Map<String, String>> getConnectorSetting() {
		return connector_setting;
	}

	public void setConnectorSetting(Map<String, Map<String, String>> connector_setting) {
		this.connector_setting = connector_setting;
	}
}
