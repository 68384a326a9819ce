/*
 * Holds the link, left and right bracket, label, compare operator, column and fixed value for a
 * filter, copied from a map that uses the same seven keys. The constructor reads all seven keys
 * through D.s, and the setters overwrite single values. toResultMap writes the seven values back
 * under the same keys, so a map passed through the constructor and then toResultMap keeps its key
 * set. The class has no getters, so its values leave only through toResultMap.
 */
package kd.isc.iscx.platform.resource.bean.item;

import java.util.HashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class FilterFieldItem {

    private String  filter_link;
    private String  filter_left_bracket;
    private String  filter_right_bracket;
    private String  filter_label;
    private String  filter_compare;
    private String  filter_column;
    private String  filter_value_fixed;

    public void setFilterLink(String filter_link) {
        this.filter_link = filter_link;
    }

    public void setFilterLeftBracket(String filter_left_bracket) {
        this.filter_left_bracket = filter_left_bracket;
    }

    public void setFilterRightBracket(String filter_right_bracket) {
        this.filter_right_bracket = filter_right_bracket;
    }

    public void setFilterLabel(String filter_label) {
        this.filter_label = filter_label;
    }

    public void setFilterCompare(String filter_compare) {
        this.filter_compare = filter_compare;
    }

    public void setFilterColumn(String filter_column) {
        this.filter_column = filter_column;
    }

    public void setFilterValueFixed(String filter_value_fixed) {
        this.filter_value_fixed = filter_value_fixed;
    }

    /**
     * The field map must not be null. Keys absent from it are read as null before D.s sees them.
     */
    public FilterFieldItem(Map<String, Object> field) {
        this.filter_link = D.s(field.get("filter_link"));
        this.filter_label = D.s(field.get("filter_label"));
        this.filter_column = D.s(field.get("filter_column"));
        this.filter_value_fixed = D.s(field.get("filter_value_fixed"));
        this.filter_left_bracket = D.s(field.get("filter_left_bracket"));
        this.filter_right_bracket = D.s(field.get("filter_right_bracket"));
        this.filter_compare = D.s(field.get("filter_compare"));
    }

    /**
     * A new HashMap is built on each call, so edits to the returned map do not reach the bean, and
     * its entries carry no order.
     */
    public Map<String, Object> toResultMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("filter_compare", this.filter_compare);
        map.put("filter_column", this.filter_column);
        map.put("filter_link", this.filter_link);
        map.put("filter_label", this.filter_label);
        map.put("filter_value_fixed", this.filter_value_fixed);
        map.put("filter_left_bracket", this.filter_left_bracket);
        map.put("filter_right_bracket", this.filter_right_bracket);
        return map;
    }
}
