/*
 * Holds the identity every resource bean shares (id, number, name, referenced flag and source
 * app), read from a key/value map by the constructor. Subclasses override the hook methods, which
 * here return null or 0, to supply remark, catalog, resource type, node type and a full result
 * map, while toMap builds only a short reference.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.HashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class IscxBean {

	private long id;
	private String number;
	private String name;
	private boolean is_referenced;
	private String source_app;

	public IscxBean(Map<String, Object> map) {
		this.id = D.l(map.get("id"));
		this.number = D.s(map.get("number"));
		this.name = D.s(map.get("name"));
		this.is_referenced = D.x(map.get("is_referenced"));
		this.source_app = D.s(map.get("source_app"));
	}

	public boolean isReferenced() {
		return is_referenced;
	}

	public String getRemark() {
		return null;
	}

	public void setReferenced(boolean is_referenced) {
		this.is_referenced = is_referenced;
	}

	public String getSourceApp() {
		return source_app;
	}

	public void setSourceApp(String source_app) {
		this.source_app = source_app;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}

	public long getCatalog() {
		return 0L;
	}

	/**
	 * The reference carries "$ref" set to true and the fixed type "iscx_resource", plus id, number
	 * and name only; no subclass here overrides it, so every bean gives the same shape.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> ref = new HashMap<String, Object>(5);
		ref.put("$ref", true);
		ref.put("type", "iscx_resource");
		ref.put("id", this.getId());
		ref.put("number", this.getNumber());
		ref.put("name", this.getName());
		return ref;
	}

	/**
	 * XDataFlowBean leaves out any node whose result map is null, so a subclass that keeps this
	 * default never appears in a flow's output nodes.
	 */
	public Map<String, Object> toResultMap() {
		return null;
	}

	public String getResType() {
		return null;
	}

	public String getNodeType() {
		return null;
	}

}
