/*
 * Represents a catalog entry with a parent id, remark, priority and CatalogType, built from a map
 * and written back by toResultMap. Its type "iscx_catalog" has no ResTypeEnum constant, so it is
 * never built as a flow node.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.HashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.core.res.CatalogType;

public class XCatalogBean extends IscxBean {


	private long parent;

	private String remark;

	private CatalogType type;

	private int priority;

	@Override
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public String getResType() {
		return getResourceType();
	}

	public static String getResourceType() {
		return "iscx_catalog";
	}

	public CatalogType getType() {
		return type;
	}

	public void setType(CatalogType type) {
		this.type = type;
	}

	public long getParent() {
		return parent;
	}

	public void setParent(long parent) {
		this.parent = parent;
	}

	public XCatalogBean(Map<String, Object> map) {
		super(map);
		this.remark = D.s(map.get("remark"));
		this.parent = D.l(map.get("parent"));
		this.priority = D.i(map.get("priority"));
		// valueOf needs the exact name of a CatalogType constant; any other string makes it throw,
		// so construction fails.
		this.type = CatalogType.valueOf(D.s(map.get("type")));
	}

	/**
	 * Uses a HashMap, so key order is not kept; it leaves out number but adds source_app, and type
	 * must be non-null here because name() is called on it.
	 */
	@Override
	public Map<String, Object> toResultMap() {
		Map<String, Object> ref = new HashMap<String, Object>(5);
		ref.put("id", this.getId());
		ref.put("name", this.getName());
		ref.put("remark", this.remark);
		ref.put("parent", this.parent);
		ref.put("priority", this.priority);
		ref.put("source_app", getSourceApp());
		ref.put("type", this.type.name());
		return ref;
	}

}
