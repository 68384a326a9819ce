/*
 * Holds a rule resource of type "ValueConvert.ConstLookupTable": source and target field names,
 * tlb, tlb_tag, a default value, and catalog, input and output numbers, each copied from a
 * snake_case key of the source map. toResultMap writes those same keys back in a fixed order, so
 * its output can feed the constructor again, except for source_app.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class XConstRuleBean extends IscxRuleBean {

	private String srcField;
	private String tarField;
	private String tlb;
	private String tlb_tag;
	private String default_value;
	private String remark;
	private long catalog;
	private long input;
	private long output;

	/**
	 * No ResTypeEnum constant matches this string, so ResTypeEnum.valueOf would throw for a data
	 * flow node keyed by it.
	 */
	public static String getResourceType() {
		return "ValueConvert.ConstLookupTable";
	}

	@Override
	public String getResType() {
		return getResourceType();
	}

	@Override
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getOutput() {
		return output;
	}

	public void setOutput(long output) {
		this.output = output;
	}

	public String getSrcField() {
		return srcField;
	}

	public void setSrcField(String srcField) {
		this.srcField = srcField;
	}

	public String getTarField() {
		return tarField;
	}

	public void setTarField(String tarField) {
		this.tarField = tarField;
	}

	public String getTlb() {
		return tlb;
	}

	public void setTlb(String tlb) {
		this.tlb = tlb;
	}

	public String getTlbTag() {
		return tlb_tag;
	}

	public void setTlbTag(String tlb_tag) {
		this.tlb_tag = tlb_tag;
	}

	public String getDefaultValue() {
		return default_value;
	}

	public void setDefaultValue(String default_value) {
		this.default_value = default_value;
	}

	@Override
	public long getCatalog() {
		return catalog;
	}

	public void setCatalog(long catalog) {
		this.catalog = catalog;
	}

	public long getInput() {
		return input;
	}

	public void setInput(long input) {
		this.input = input;
	}

	/**
	 * Map keys are snake_case while most fields are camelCase, e.g. "src_field" fills srcField,
	 * and the accessors getTlbTag and getDefaultValue read tlb_tag and default_value.
	 */
	public XConstRuleBean(Map<String, Object> data) {
		super(data);

		this.srcField = D.s(data.get("src_field"));
		this.tarField = D.s(data.get("tar_field"));
		this.default_value = D.s(data.get("default_value"));
		this.catalog = D.l(data.get("catalog"));
		this.input = D.l(data.get("input"));
		this.output = D.l(data.get("output"));
		this.tlb = D.s(data.get("tlb"));
		this.tlb_tag = D.s(data.get("tlb_tag"));
		this.remark = D.s(data.get("remark"));
	}

	/**
	 * Identity comes first and is_referenced last; the capacity hint of 11 only sizes the table
	 * and does not limit the thirteen entries written.
	 */
	@Override
	public Map<String, Object> toResultMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>(11);
		map.put("id", this.getId());
		map.put("number", this.getNumber());
		map.put("name", this.getName());
		map.put("src_field", this.srcField);
		map.put("tar_field", this.tarField);
		map.put("default_value", this.default_value);
		map.put("catalog", this.catalog);
		map.put("input", this.input);
		map.put("output", this.output);
		map.put("tlb", this.tlb);
		map.put("tlb_tag", this.tlb_tag);
		map.put("remark", this.remark);
		map.put("is_referenced", this.isReferenced());
		return map;
	}

}
