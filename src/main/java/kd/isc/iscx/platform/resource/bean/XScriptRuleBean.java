/*
 * Holds a value-convert rule of type "ValueConvert.ScriptRule". It stores a script and script
 * title, source and target field, default value, catalog, input and output ids, and a remark. The
 * constructor passes the map to IscxRuleBean, then reads each value by its snake_case key.
 * toResultMap writes the same keys back and adds id, number, name and is_referenced from
 * superclass getters. No value is checked here, so empty or absent keys are stored as read.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class XScriptRuleBean extends IscxRuleBean {
    private long input;
    private long output;
    /**
     * Read from and written to the key "src_field".
     */
    private String srcField;//原字段
    /**
     * Read from and written to the key "tar_field".
     */
    private String tarField;//目标字段
    private String scriptTitle;
    private String script;
    private String default_value; // 默认值
    private String remark;
    private long catalog; // 所属目录id


    /**
     * A null map fails at the first data.get call. The camelCase fields srcField, tarField and
     * scriptTitle map to the keys src_field, tar_field and script_title.
     */
    public XScriptRuleBean(Map<String, Object> data) {
        super(data);
        srcField = D.s(data.get("src_field"));
        tarField = D.s(data.get("tar_field"));
        default_value = D.s(data.get("default_value"));
        catalog = D.l(data.get("catalog"));
        input = D.l(data.get("input"));
        output = D.l(data.get("output"));
        scriptTitle = D.s(data.get("script_title"));
        script = D.s(data.get("script"));
        remark = D.s(data.get("remark"));

    }


    /**
     * The keys match the constructor's keys, so passing this map back into the constructor
     * restores the same field values. LinkedHashMap keeps the put order shown.
     */
    public Map<String, Object> toResultMap(){
        Map<String, Object> map = new LinkedHashMap<>(11);
        map.put("id", this.getId());
        map.put("number", this.getNumber());
        map.put("name", this.getName());
        map.put("src_field", this.srcField);
        map.put("tar_field", this.tarField);
        map.put("default_value", this.default_value);
        map.put("catalog", this.catalog);
        map.put("input", this.input);
        map.put("output", this.output);
        map.put("script_title", this.scriptTitle);
        map.put("script", this.script);
        map.put("remark", this.remark);
        map.put("is_referenced", isReferenced());
        return map;
    }

    public long getInput() {
        return input;
    }

    public void setInput(long input) {
        this.input = input;
    }

    public long getOutput() {
        return output;
    }

    public void setOutput(long output) {
        this.output = output;
    }

    public String getSrcField(){
        return this.srcField;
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

    public String getScriptTitle() {
        return scriptTitle;
    }

    public void setScriptTitle(String scriptTitle) {
        this.scriptTitle = scriptTitle;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getDefaultValue() {
        return default_value;
    }

    public void setDefaultValue(String default_value) {
        this.default_value = default_value;
    }

    public long getCatalog(){
        return this.catalog;
    }

    public void setCatalog(long catalog) {
        this.catalog = catalog;
    }


    /**
     * Static so callers can get the type without an instance. getResType returns the same string.
     */
    public static String getResourceType() {
        return "ValueConvert.ScriptRule";
    }

    @Override
    public String getResType() {
        return getResourceType();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
