/*
 * Holds a resource of the fixed type "DataModel.StructParams": a remark, a catalog and a list of
 * ParamFieldItem objects. The constructor builds the list from the input key "fields".
 * getFieldList turns the items back into maps through each item's toResultMap, and toResultMap
 * writes that list under the same "fields" key. Id, number, name and is_referenced come from
 * superclass getters.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.resource.bean.item.ParamFieldItem;

public class XFilterParamsBean extends IscxBean {
    private String remark;
    private long catalog;
    /**
     * Read from and written to the key "fields", not "list". The constructor always leaves it
     * non-null.
     */
    private List<ParamFieldItem> list;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getCatalog() {
        return catalog;
    }

    public void setCatalog(long catalog) {
        this.catalog = catalog;
    }

    public List<ParamFieldItem> getList() {
        return list;
    }

    public void setList(List<ParamFieldItem> list) {
        this.list = list;
    }

    public static String getResourceType() {
        return "DataModel.StructParams";
    }

    public String getResType() {
        return getResourceType();
    }

    public XFilterParamsBean(Map<String, Object> map) {
        super(map);
        this.remark = D.s(map.get("remark"));
        this.catalog = D.l(map.get("catalog"));
        // This is an unchecked cast. A value that is not a List throws ClassCastException, and a
        // non-map element throws inside the loop.
        List<Map<String, Object>> fields = (List<Map<String, Object>>)map.get("fields");
        // Both null and an empty list take this branch, so no ParamFieldItem is built and the
        // field becomes a new empty list.
        if(fields == null || fields.isEmpty()){
            this.list = new ArrayList<>();
        }else {
            List<ParamFieldItem> list = new ArrayList<>(fields.size());
            for (Map<String, Object> field : fields) {
                ParamFieldItem item = new ParamFieldItem(field);
                list.add(item);
            }
            this.list = list;
        }
    }

    /**
     * Returns one map per item, built by the item's toResultMap, in list order. A null list,
     * possible only after setList(null), returns an empty list.
     */
    public List<Map<String, Object>> getFieldList(){
        if(this.list == null){
            return new ArrayList<>();
        }else {
            List<Map<String, Object>> tempList = new ArrayList<>(this.list.size());
            for (ParamFieldItem field : this.list) {
                tempList.add(field.toResultMap());
            }
            return tempList;
        }
    }

    @Override
    public Map<String, Object> toResultMap(){
        // The initial capacity is only a sizing hint. Insertion order fixes the output key order.
        Map<String, Object> map = new LinkedHashMap<>(10);
        map.put("id", this.getId());
        map.put("number", this.getNumber());
        map.put("name", this.getName());
        map.put("catalog", this.catalog);
        map.put("remark", this.remark);
        map.put("fields", this.getFieldList());
        map.put("is_referenced", isReferenced());
        return map;
    }

}
