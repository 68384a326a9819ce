/*
 * Converts a connector description between a map keyed by "connector_remark", "connector_number",
 * "connector_type" and "connector_name" and a bean holding the same four strings. The map
 * constructor reads each key, and the setters and getters change or expose single values. toMap
 * writes the values back under the same keys, plus an "id" entry that the bean itself never
 * stores.
 */
package kd.isc.iscx.platform.resource.bean.item;

import java.util.HashMap;
import java.util.Map;

import kd.bos.id.IDService;
import kd.isc.iscb.util.dt.D;

public class ConnectorItem {

    private String  connector_remark;
    private String  connector_number;
    private String  connector_type;
    private String  connector_name;

    public ConnectorItem(String connector_remark , String connector_number , String connector_type , String connector_name) {
    	this.connector_remark = connector_remark;
    	this.connector_number = connector_number;
    	this.connector_type = connector_type;
    	this.connector_name = connector_name;
    }

    public ConnectorItem() {
	} 

	/**
	 * The map must not be null. A key missing from it is looked up as null before D.s receives it.
	 */
	public ConnectorItem(Map<String, Object> item) {
		this.connector_name = D.s(item.get("connector_name"));
		this.connector_number = D.s(item.get("connector_number"));
		this.connector_remark = D.s(item.get("connector_remark"));
		this.connector_type = D.s(item.get("connector_type"));
	}

	public String getConnectorNumber() {
        return connector_number;
    }

    public void setConnectorNumber(String connector_number) {
        this.connector_number = connector_number;
    }

    public String getConnectorType() {
        return connector_type;
    }

    public void setConnectorType(String connector_type) {
        this.connector_type = connector_type;
    }

    public String getConnectorName() {
        return connector_name;
    }

    public void setConnectorName(String connector_name) {
        this.connector_name = connector_name;
    }

	/**
	 * The "id" comes from IDService rather than from a field, so the bean keeps no identity across
	 * conversions. A caller that needs a stable id must hold on to the returned map.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("connector_remark", this.connector_remark);
		map.put("connector_number", this.connector_number);
		map.put("connector_type", this.connector_type);
		map.put("connector_name", this.connector_name);
		// each call generates a fresh id
		map.put("id", IDService.get().genLongId());
		return map;
	}
}
