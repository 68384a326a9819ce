/*
 * Holds the settings of a data-load entity-action resource. The constructor reads them from a
 * key/value map, and toResultMap writes them back out under the same keys. Each scalar value is
 * passed through D, and each entry of the result_fields list becomes a LoadFieldItem. On output,
 * getResult_fieldsList turns those items back into plain maps, so the two methods round-trip one
 * key set. The output also adds id, number, name and is_referenced from superclass getters. The
 * node type is fixed to Handler, and the resource type comes from
 * ResTypeEnum.DataLoad_EntityAction.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.resource.bean.item.LoadFieldItem;

public class XEntityActionBean extends IscxBean {

    private long catalog;  // 目录
    private String remark; // 说明
    private String proxy_user;// 代理用户
    private String action; // 操作名称
    private String action_param;//操作参数
    private int batch_size; // 批尺寸
    private long input; // 输入
    private long output; // 输出
    /**
     * After the constructor this is never null, because a missing key yields an empty list.
     * setResultFields can still replace it with any list, including null.
     */
    private List<LoadFieldItem> result_fields; // 结果字段

    public String getAction() {
        return action;
    }

    @Override
    public String getNodeType() {
        return "Handler";
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionParam() {
        return action_param;
    }

    public void setActionParam(String action_param) {
        this.action_param = action_param;
    }

    public long getCatalog() {
        return catalog;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    public String getProxyUser(){
        return proxy_user;
    }

    public int getBatchSize() {
        return batch_size;
    }

    public long getInput() {
        return input;
    }

    public long getOutput() {
        return output;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list change this bean.
     */
    public List<LoadFieldItem> getResult_fields() {
        return result_fields;
    }

    /**
     * Builds a new list holding one toMap result per item, in order. A null field gives an empty
     * list, so toResultMap always receives a list.
     */
    public List<Map<String, Object>> getResult_fieldsList() {
        if(result_fields == null){
            return new ArrayList<>();
        }
        List<Map<String, Object>> list = new ArrayList<>(result_fields.size());
        for (LoadFieldItem field : result_fields) {
            Map<String, Object> map = field.toMap();
            list.add(map);
        }
        return list;
    }

    public void setCatalog(long catalog) {
        this.catalog = catalog;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProxyUser(String proxy_user) {
        this.proxy_user = proxy_user;
    }

    public void setBatchSize(int batch_size) {
        this.batch_size = batch_size;
    }

    public void setInput(long input) {
        this.input = input;
    }

    public void setOutput(long output) {
        this.output = output;
    }

    public void setResultFields(List<LoadFieldItem> result_fields) {
        this.result_fields = result_fields;
    }

    /**
     * Static so callers can get the type string without an instance. getResType delegates here, so
     * both always return the same value.
     */
    public static String getResourceType() {
        return ResTypeEnum.DataLoad_EntityAction.getType();
    }

    @Override
    public String getResType() {
        return getResourceType();
    }

    /**
     * A null map fails at the first map.get call. Keys are snake_case and match the keys
     * toResultMap writes.
     */
    public XEntityActionBean(Map<String, Object> map) {
        super(map);
        this.catalog = D.l(map.get("catalog"));
        this.remark = D.s(map.get("remark"));
        this.proxy_user = D.s(map.get("proxy_user"));
        this.batch_size = D.i(map.get("batch_size"));
        this.action = D.s(map.get("action"));
        this.action_param = D.s(map.get("action_param"));
        this.input = D.l(map.get("input"));
        this.output = D.l(map.get("output"));

        // This is an unchecked cast. A value that is not a List fails here with
        // ClassCastException, and an element that is not a Map fails inside the loop. For example,
        // a list of two field maps yields two LoadFieldItem objects in the same order.
        List<Map<String, Object>> resultFieldsList = (List<Map<String, Object>>)map.get("result_fields");
        if(resultFieldsList != null) {
            List<LoadFieldItem> result_fields = new ArrayList<>(resultFieldsList.size());
            for (Map<String, Object> field : resultFieldsList) {
                result_fields.add(new LoadFieldItem(field));
            }

            this.result_fields = result_fields;
        }else {
            // An absent key gives an empty list rather than null, so later iteration needs no null
            // check.
            this.result_fields = new ArrayList<>();
        }
    }

    @Override
    public Map<String, Object> toResultMap() {
        // LinkedHashMap keeps insertion order, so the output keys always appear in the order they
        // are put below.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", this.getId());
        map.put("number", this.getNumber());
        map.put("name", this.getName());
        map.put("remark", this.remark);
        map.put("catalog", this.catalog);
        map.put("proxy_user", this.proxy_user);
        map.put("action", this.action);
        map.put("action_param", this.action_param);
        map.put("input", this.input);
        map.put("output", this.output);
        map.put("batch_size", this.batch_size);
        // Stored as plain maps, so the result holds no LoadFieldItem objects.
        map.put("result_fields", this.getResult_fieldsList());
        map.put("is_referenced", isReferenced());
        return map;
    }
}
