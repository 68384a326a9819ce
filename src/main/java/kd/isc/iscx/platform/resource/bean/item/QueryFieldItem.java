/*
 * Holds a query field's name, label and data type, read from a map with the same keys and written
 * back by toResultMap. Only the name has a getter; the other values leave the bean through the
 * map.
 */
package kd.isc.iscx.platform.resource.bean.item;

import java.util.HashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class QueryFieldItem {

    private String  field_name;
    private String  field_label;
    private String  data_type;

    public String getFieldName() {
        return field_name;
    }

    public void setFieldName(String field_name) {
        this.field_name = field_name;
    }

    public void setFieldLabel(String field_label) {
        this.field_label = field_label;
    }

    public void setDataType(String data_type) {
        this.data_type = data_type;
    }

    /**
     * Values are taken as read, with no data-type check, unlike ParamFieldItem.
     */
    public QueryFieldItem(Map<String, Object> field) {
        this.data_type = D.s(field.get("data_type"));
        this.field_label = D.s(field.get("field_label"));
        this.field_name = D.s(field.get("field_name"));
    }

    public Map<String, Object> toResultMap() {
    	// A new map is built on each call, so edits to it do not affect the bean.
    	Map<String, Object> map = new HashMap<>();
        map.put("field_name", this.field_name);
        map.put("field_label", this.field_label);
        map.put("data_type", this.data_type);
        return map;
    }
}
