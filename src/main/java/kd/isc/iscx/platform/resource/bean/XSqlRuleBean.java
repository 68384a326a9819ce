/*
 * Holds a value-convert rule of type "ValueConvert.SQLRule". It stores a SQL text and title,
 * source and target field, default value, catalog, input and output ids, and a remark. The
 * constructor passes the map to IscxRuleBean, then reads each value by its snake_case key.
 * toResultMap writes the same keys back and adds id, number, name and is_referenced from
 * superclass getters. The SQL is kept as a plain string and is neither checked nor run here.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class XSqlRuleBean extends IscxRuleBean {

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
    private String sqlTitle;
    private String sql;
    private String default_value; // 默认值
    private String remark;
    private long catalog; // 所属目录id



    /**
     * A null map fails at the first data.get call. The camelCase fields srcField, tarField and
     * sqlTitle map to the keys src_field, tar_field and sql_title.
     */
    public XSqlRuleBean(Map<String, Object> data) {
        super(data);
        srcField = D.s(data.get("src_field"));
        tarField = D.s(data.get("tar_field"));
        default_value = D.s(data.get("default_value"));
        catalog = D.l(data.get("catalog"));
        input = D.l(data.get("input"));
        output = D.l(data.get("output"));

        remark = D.s(data.get("remark"));
        // The key is "sql_title", which matches the key toResultMap writes.
        sqlTitle = D.s(data.get("sql_title"));
        sql = D.s(data.get("sql"));

    }


    /**
     * Static so callers can get the type without an instance. getResType delegates here.
     */
    public static String getResourceType() {
        return "ValueConvert.SQLRule";
    }


    /**
     * Writes the constructor's keys, so passing this map back into the constructor restores the
     * same field values. LinkedHashMap keeps the put order shown.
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
        map.put("sql_title", this.sqlTitle);
        map.put("sql", this.sql);
        map.put("remark", this.remark);
        map.put("is_referenced", isReferenced());
        return map;
    }

    @Override
    public String getResType() {
        return getResourceType();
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

    public String getSqlTitle() {
        return sqlTitle;
    }

    public void setSqlTitle(String sqlTitle) {
        this.sqlTitle = sqlTitle;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getDefaultValue() {
        return default_value;
    }

    public void setDefaultValue(String default_value) {
        this.default_value = default_value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCatalog(){
        return this.catalog;
    }

    public void setCatalog(long catalog) {
        this.catalog = catalog;
    }
}
