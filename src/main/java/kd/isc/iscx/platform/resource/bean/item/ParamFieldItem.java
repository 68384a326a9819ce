/*
 * Holds the data type, field, label and multiple-values flag of a query-condition parameter, built
 * from a map after checking the data type against a fixed list of allowed names. The constructor
 * throws IscBizException for a type outside the list, before it reads the other keys. The setters
 * do no checking, so only instances built from a map are guaranteed to carry an allowed type.
 * toResultMap writes the four values back in a fixed order.
 */
package kd.isc.iscx.platform.resource.bean.item;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;

public class ParamFieldItem {
    private String data_type;
    private String  label;
    private String  field;
    private boolean is_multiple;
    /**
     * contains matches exactly and case-sensitively. "STRUCT" is accepted only in upper case and
     * "string" only in lower case, so "String" or "struct" is rejected. Null is not in the list
     * and is rejected too.
     */
    private static final List<String> data_types = Arrays.asList(
            "string", "datetime", "boolean", "decimal", "integer", "long", "double", "STRUCT","unknown");

    public String getDataType() {
        return data_type;
    }

    public boolean isMultiple() {
        return is_multiple;
    }

    public void setIsMultiple(boolean is_multiple) {
        this.is_multiple = is_multiple;
    }

    public void setDataType(String data_type) {
        this.data_type = data_type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public ParamFieldItem(Map<String, Object> map) {
        this.data_type = D.s(map.get("data_type"));
        if (!data_types.contains(this.data_type)) {
            // The message lists the allowed names, as in "[string, datetime, boolean, ...]",
            // followed by the rejected type.
            throw new IscBizException(String.format(
                ResManager.loadKDString("查询条件参数模型的字段类型不在允许范围:%1$s,当前类型：%2$s",
                        "ParamFieldItem_0", "isc-iscx-platform-resource"),
                 Arrays.toString(data_types.toArray()),this.data_type));
        }
        this.field = D.s(map.get("field"));
        this.label=D.s(map.get("label"));
        this.is_multiple = D.x(map.get("is_multiple"));
    }

    public Map<String, Object> toResultMap() {
        // LinkedHashMap keeps insertion order, so iteration yields data_type, field, label, then
        // is_multiple.
        Map<String, Object> map = new LinkedHashMap<>(3);
        map.put("data_type", this.data_type);
        map.put("field", this.field);
        map.put("label", this.label);
        map.put("is_multiple", this.is_multiple);
        return map;
    }
}
