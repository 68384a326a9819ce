/*
 * Holds a manual event resource, reported as a Starter node of type "EventModel.Manual". Besides a
 * remark and a catalog, it may carry a nested XDataQueryBean. That bean is read from, and written
 * back to, the entry keyed by XDataQueryBean.getResourceType().
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class XManualResBean extends IscxBean {
    private String remark;
    private long catalog;
    /**
     * Null when the input map has no entry under the data query resource type key.
     */
    private XDataQueryBean dataQueryBean;

    public XDataQueryBean getDataQueryBean() {
        return dataQueryBean;
    }

    public void setDataQueryBean(XDataQueryBean dataQueryBean) {
        this.dataQueryBean = dataQueryBean;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public long getCatalog() {
        return catalog;
    }

    @Override
    public String getNodeType() {
        return "Starter";
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCatalog(long catalog) {
        this.catalog = catalog;
    }

    public static String getResourceType() {
        return "EventModel.Manual";
    }

    @Override
    public String getResType() {
        return getResourceType();
    }

    public XManualResBean(Map<String, Object> map) {
        super(map);
        this.catalog = D.l(map.get("catalog"));
        this.remark = D.s(map.get("remark"));
        // The nested map is looked up by the data query resource type string, not by a fixed field
        // name. A value that is not a Map throws ClassCastException.
        Map<String, Object> dataQuery = (Map<String, Object>) map.get(XDataQueryBean.getResourceType());
        if(dataQuery != null){
            this.dataQueryBean = new XDataQueryBean(dataQuery);
        }
    }

    @Override
    public Map<String, Object> toResultMap() {
        Map<String, Object> map = new LinkedHashMap<>(6);
        map.put("id", this.getId());
        map.put("number", this.getNumber());
        map.put("name", this.getName());
        map.put("remark", this.remark);
        map.put("catalog", this.catalog);
        // The key is left out entirely when there is no nested bean, so readers of the result must
        // treat it as optional.
        if(this.dataQueryBean != null) {
            map.put(XDataQueryBean.getResourceType(), this.dataQueryBean.toResultMap());
        }
        map.put("is_referenced", isReferenced());
        return map;
    }
}
