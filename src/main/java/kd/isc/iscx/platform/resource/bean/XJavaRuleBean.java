/*
 * Holds a value-convert rule of type "ValueConvert.JavaRule". It stores a class name, source and
 * target field, default value, catalog, input and output structure ids, and a remark. The
 * constructor reads these from a map after passing it to IscxRuleBean. toResultMap writes them
 * back under the same snake_case keys, adding id, number, name and is_referenced from superclass
 * getters. Every value stays as read; no field is checked or resolved here.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class XJavaRuleBean extends IscxRuleBean {
    /**
     * Read from and written to the key "src_field".
     */
    private String srcField;//原字段
    /**
     * Read from and written to the key "tar_field".
     */
    private String tarField;//目标字段
    private String default_value; // 默认值
    private long catalog; // 所属目录id
    private long input; // 输入结构类型id
    private long output; // 输出结构类型id
    private String class_name; // 类名
    private String remark;



    /**
     * Two fields are camelCase while their keys are snake_case (src_field, tar_field). A rename
     * must change both this constructor and toResultMap to keep the round trip intact. A null map
     * fails at the first data.get call.
     */
    public XJavaRuleBean(Map<String, Object> data) {
        super(data);
        srcField = D.s(data.get("src_field"));
        tarField = D.s(data.get("tar_field"));
        default_value = D.s(data.get("default_value"));
        catalog = D.l(data.get("catalog"));
        input = D.l(data.get("input"));
        output = D.l(data.get("output"));
        class_name = D.s(data.get("class_name"));
        remark =  D.s(data.get("remark"));
    }

    /**
     * The keys match the constructor's input keys, so passing this map back into the constructor
     * restores the same field values. LinkedHashMap keeps the put order shown.
     */
    public Map<String, Object> toResultMap(){
        Map<String, Object> map = new LinkedHashMap<>(10);
        map.put("id", this.getId());
        map.put("number", this.getNumber());
        map.put("name", this.getName());
        map.put("src_field", this.srcField);
        map.put("tar_field", this.tarField);
        map.put("default_value", this.default_value);
        map.put("catalog", this.catalog);
        map.put("input", this.input);
        map.put("output", this.output);
        map.put("class_name", this.class_name);
        map.put("remark", this.remark);
        map.put("is_referenced", isReferenced());
        return map;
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

    public String getClassName() {
        return class_name;
    }

    public void setClassName(String class_name) {
        this.class_name = class_name;
    }


    /**
     * Static so callers can get the type without an instance. getResType returns the same string.
     */
    public static String getResourceType() {
        return "ValueConvert.JavaRule";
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
