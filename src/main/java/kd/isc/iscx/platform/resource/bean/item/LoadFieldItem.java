/*
 * Holds a field's name, label, data type and candidate-key flag, read from a map and written back
 * by toMap under the same four keys. The flag is a primitive boolean, so it is always present in
 * the output map.
 */
package kd.isc.iscx.platform.resource.bean.item;

import java.util.HashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class LoadFieldItem {

    private String  field_name;
    private String  field_label;
    private String  data_type;
    private boolean is_candidate_key;

    public void setFieldName(String field_name) {
        this.field_name = field_name;
    }

    public void setIsCandidateKey(boolean is_candidate_key) {
        this.is_candidate_key = is_candidate_key;
    }

    public void setFieldLabel(String field_label) {
        this.field_label = field_label;
    }

    public void setDataType(String data_type) {
        this.data_type = data_type;
    }

    public LoadFieldItem(Map<String, Object> field) {
        this.data_type = D.s(field.get("data_type"));
        this.field_label = D.s(field.get("field_label"));
        this.field_name = D.s(field.get("field_name"));
        // The flag is read through D.x rather than D.s and stored as a primitive, so this field
        // can never hold null.
        this.is_candidate_key = D.x(field.get("is_candidate_key"));
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("field_name", this.field_name);
        // The primitive flag is autoboxed to a Boolean when it is put into the map.
        map.put("is_candidate_key", this.is_candidate_key);
        map.put("field_label", this.field_label);
        map.put("data_type", this.data_type);
        return map;
    }
}
