/*
 * Holds a field-mapping resource: catalog, input and output ids, a remark and a list of
 * MappingFieldItem entries. The constructor reads these from a map and builds one MappingFieldItem
 * per element of mapping_entries. toResultMap converts the entries back to maps under the same key
 * and adds id, number, name and is_referenced from superclass getters. The node type is Handler,
 * and the resource type comes from ResTypeEnum.DataMapping_FieldMapping.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.resource.bean.item.MappingFieldItem;

public class XFieldMappingBean extends IscxBean {
    private String remark;
    private long catalog;
    private long input;
    private long output;
    /**
     * Set to an empty list by the constructor when the key is absent. setMappingEntries can
     * replace it.
     */
    private List<MappingFieldItem> mapping_entries;

    @Override
    public String getRemark() {
        return remark;
    }

    public long getCatalog() {
        return catalog;
    }

    public long getInput() {
        return input;
    }

    public long getOutput() {
        return output;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<MappingFieldItem> getMapping_entries() {
        return mapping_entries;
    }

    /**
     * Produces one toMap result per entry, in list order. It iterates mapping_entries directly, so
     * it relies on that field being non-null, as the constructor leaves it.
     */
    public List<Map<String, Object>> getMapping_entriesList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (MappingFieldItem entry : mapping_entries) {
            list.add(entry.toMap());
        }
        return list;
    }

    @Override
    public String getNodeType(){
        return "Handler";
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCatalog(long catalog) {
        this.catalog = catalog;
    }

    public void setInput(long input) {
        this.input = input;
    }

    public void setOutput(long output) {
        this.output = output;
    }

    public void setMappingEntries(List<MappingFieldItem> mapping_entries) {
        this.mapping_entries = mapping_entries;
    }

    public static String getResourceType() {
        return ResTypeEnum.DataMapping_FieldMapping.getType();
    }

    @Override
    public String getResType() {
        return getResourceType();
    }

    public XFieldMappingBean(Map<String, Object> map) {
        super(map);
        this.catalog = D.l(map.get("catalog"));
        this.input = D.l(map.get("input"));
        this.output = D.l(map.get("output"));
        this.remark = D.s(map.get("remark"));

        // This is an unchecked cast. A non-list value throws ClassCastException here, and a
        // non-map element throws inside the loop.
        List<Map<String, Object>> mappingFieldsList = (List<Map<String, Object>>) map.get("mapping_entries");
        if(mappingFieldsList != null) {
            List<MappingFieldItem> mapping_entries = new ArrayList<>(mappingFieldsList.size());
            for (Map<String, Object> field : mappingFieldsList) {
                mapping_entries.add(new MappingFieldItem(field));
            }
            this.mapping_entries = mapping_entries;
        }else{
            // An absent key gives an empty list, so getMapping_entriesList has something to
            // iterate.
            this.mapping_entries = new ArrayList<>();
        }
    }

    @Override
    public Map<String, Object> toResultMap() {
        // Insertion order fixes the order of the output keys.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", this.getId());
        map.put("number", this.getNumber());
        map.put("name", this.getName());
        map.put("remark", this.remark);
        map.put("catalog", this.catalog);
        map.put("input", this.input);
        map.put("output", this.output);
        map.put("mapping_entries", this.getMapping_entriesList());
        map.put("is_referenced", isReferenced());
        return map;
    }

}
