/*
 * Holds a sort field, its label and a sort mode, read from a map by the constructor and written
 * back under the same three keys by toResultMap. The setters change single values, and the class
 * has no getters.
 */
package kd.isc.iscx.platform.resource.bean.item;

import java.util.HashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class OrderFieldItem {

    private String  sort_field;
    private String  sort_field_label;
    private String  sort_mode;

    public void setSortField(String sort_field) {
        this.sort_field = sort_field;
    }

    public void setSortFieldLabel(String sort_field_label) {
        this.sort_field_label = sort_field_label;
    }

    public void setSortMode(String sort_mode) {
        this.sort_mode = sort_mode;
    }

    /**
     * No value is checked here, so any sort_mode text is kept exactly as read.
     */
    public OrderFieldItem(Map<String, Object> field) {
        this.sort_field = D.s(field.get("sort_field"));
        this.sort_field_label = D.s(field.get("sort_field_label"));
        this.sort_mode = D.s(field.get("sort_mode"));
    }

    /**
     * Builds a new map on each call, detached from the bean.
     */
    public Map<String, Object> toResultMap() {
    	Map<String, Object> map = new HashMap<>();
        map.put("sort_field", this.sort_field);
        map.put("sort_field_label", this.sort_field_label);
        map.put("sort_mode", this.sort_mode);
        return map;
    }
}
