/*
 * Holds a notice-send resource of type "DataLoad.NoticeSend". It stores a catalog, a data model
 * id, a user expression, a user map, a header and the content. The constructor reads each value
 * from a map, and toResultMap writes them back under the same keys, adding id, number, name and
 * is_referenced from superclass getters. Unlike the other beans shown, it has no remark field and
 * puts no remark key.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.isc.iscb.util.dt.D;

public class XNoticeSendBean extends IscxBean {

    private long catalog;  // 目录
    private long data_model; // 数据模型
    private String ierp_user_expr; // ierp用户表达式
    /**
     * Holds the input map instance itself, or a new HashMap when the key is absent. It is
     * therefore non-null after construction unless setIerpUser(null) is called.
     */
    private Map<String, String> ierp_user; // ierp用户
    private String header; // 标题
    private String content; // 内容

    public static String getResourceType() {
        return "DataLoad.NoticeSend";
    }

    @Override
    public String getResType() {
        return getResourceType();
    }

    public long getCatalog() {
        return catalog;
    }

    public void setCatalog(long catalog) {
        this.catalog = catalog;
    }

    public long getDataModel() {
        return data_model;
    }

    public void setDataModel(long data_model) {
        this.data_model = data_model;
    }

    public String getIerpUserExpr() {
        return ierp_user_expr;
    }

    public void setIerpUserExpr(String ierp_user_expr) {
        this.ierp_user_expr = ierp_user_expr;
    }

    public Map<String, String> getIerpUser() {
        return ierp_user;
    }

    public void setIerpUser(Map<String, String> ierp_user) {
        this.ierp_user = ierp_user;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public XNoticeSendBean(Map<String, Object> map) {
        super(map);
        this.catalog = D.l(map.get("catalog"));
        this.data_model = D.l(map.get("data_model"));
        this.ierp_user_expr = D.s(map.get("ierp_user_expr"));
        // This is an unchecked cast with no copy, so the bean shares the caller's map. Its entries
        // are not checked to be strings.
        this.ierp_user = (Map<String, String>) map.get("ierp_user");
        if(this.ierp_user == null){
            this.ierp_user = new HashMap<>();
        }
        this.header = D.s(map.get("header"));
        this.content = D.s(map.get("content"));
    }

    @Override
    public Map<String, Object> toResultMap() {
        // The capacity is only a hint. The user map is put as the same instance this bean holds.
        Map<String, Object> map = new LinkedHashMap<>(9);
        map.put("id", this.getId());
        map.put("number", this.getNumber());
        map.put("name", this.getName());
        map.put("data_model", this.data_model);
        map.put("catalog", this.catalog);
        map.put("ierp_user_expr", this.ierp_user_expr);
        map.put("ierp_user", this.ierp_user);
        map.put("header", this.header);
        map.put("content", this.content);
        map.put("is_referenced", isReferenced());
        return map;
    }
}
