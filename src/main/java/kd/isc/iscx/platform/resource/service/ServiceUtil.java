/*
 * Imports database tables as DataModel.Table resources in a catalog. buildTableModel validates the
 * request, loads the catalog and finds table resources already registered under the catalog's
 * parent. It then reads each table's column metadata over one connection and creates, updates or
 * skips a resource per table. Each table gets its own result map holding the table name, the
 * resource id and a msg of success, updated or ignore, or an error entry instead. A failing table
 * therefore does not stop the others.
 */
package kd.isc.iscx.platform.resource.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.id.IDService;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscb.platform.core.connector.ConnectionManager;
import kd.isc.iscb.platform.core.connector.ConnectionWrapper;
import kd.isc.iscb.platform.core.connector.ConnectorUtil;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.misc.Json;
import kd.isc.iscb.util.misc.StringUtil;
import kd.isc.iscx.platform.core.res.meta.build.util.ImportMetaToIscxResourceUtil;
import kd.isc.iscx.platform.core.res.meta.build.util.ModelUtil;
import kd.isc.iscx.platform.core.res.meta.build.util.ResEditorUtil;

public class ServiceUtil {

    /**
     * Opens one connection for all tables and closes it through try-with-resources. The map is
     * keyed by table name, so a name listed twice yields one entry and one result.
     */
    protected static Map<String, Map<String, Object>> getTableInfoMap(List<String> tableNameList, long dbLink){
        Map<String, Map<String, Object>> tableInfoMap = new HashMap<>(tableNameList.size());
        try(ConnectionWrapper cn = ConnectionManager.getConnection(dbLink)) {
            for (String tableName : tableNameList) {
                Map<String, Object> tableInfo = ConnectionManager.getTableInfo(cn, tableName);
                tableInfoMap.put(tableName, tableInfo);
            }
        }
        return tableInfoMap;
    }

    /**
     * Matches by number and type under the same parent as the target catalog, so a table already
     * imported into any catalog with that parent counts as existing. If several records share a
     * number, the last one loaded wins.
     */
    protected static Map<String, Object> getDbTableInfo(List<String> tableNameList, DynamicObject catalog){
        DynamicObject catalogParent = catalog.getDynamicObject("parent");
        QFilter filter = new QFilter("number","in", tableNameList)
                .and("type", "=", "DataModel.Table")
                .and("catalog.parent.id", "=",catalogParent.getPkValue());
        DynamicObject[] collection = BusinessDataServiceHelper.load("iscx_resource",
                "id,number,modifier,modifytime,details_tag,source_app", new QFilter[]{filter});
        Map<String, Object> dbTableInfo = new HashMap<>(collection.length);
        if(collection.length==0){
            return dbTableInfo;
        }
        for (DynamicObject object : collection) {
            dbTableInfo.put(object.getString("number"), object);
        }
        return dbTableInfo;
    }

    /**
     * An existing resource is rebuilt only when isUpdate is true (msg updated) and is otherwise
     * left untouched (msg ignore); a missing one is created (msg success). For example, with
     * isUpdate false and an existing table, the result holds that table's id and msg ignore.
     */
    protected static void buildDataModel(Map<String, Object> data, DynamicObject catalog, DynamicObject res, Map<String, Object> tableInfo, Map<String, Object> result) {
        String tableName = D.s(result.get("table"));
        String source_app = D.s(data.get("source_app"));
        boolean isUpdate = D.x(data.get("isUpdate"));
        if (res != null) {
            if (isUpdate) {
                // source_app is overwritten on update too, before the details are regenerated and
                // saved.
                res.set("source_app", source_app);
                updateTableModelInfo(tableInfo, tableName, catalog, res);
                result.put("id", res.get("id"));
                result.put("msg", "updated");
            }else {
                result.put("id", res.get("id"));
                result.put("msg", "ignore");
            }
        } else {
            long resId = insertTableModelInfo(tableInfo, tableName, catalog, source_app);
            result.put("id", resId);
            result.put("msg", "success");
        }
    }

    /**
     * Regenerates the whole details JSON, with new ids for the table and every field, and saves
     * the resource record directly. The label joins the table and parent catalog names, e.g. table
     * orders under parent sales gives orders(sales).
     */
    private static void updateTableModelInfo(Map<String, Object> tableInfo, String tableName, DynamicObject catalog, DynamicObject res) {
        DynamicObject catalogParent = catalog.getDynamicObject("parent");
        String label = tableName + "(" + catalogParent.getString("name") + ")";

        Map<String,Object> details = getDetailsMap(tableName, tableInfo, label);


        res.set("details_tag", Json.toString(details));
        ConnectorUtil.save(res);
    }

    /**
     * Creates the resource in the target catalog with the table name as number, the label wrapped
     * by ResEditorUtil.toMap and source_app as an extra parameter, and returns the new resource
     * id.
     */
    private static long insertTableModelInfo(Map<String, Object> tableInfo, String tableName, DynamicObject catalog, String source_app) {
        DynamicObject catalogParent = catalog.getDynamicObject("parent");
        String label = tableName + "(" + catalogParent.getString("name") + ")";

        Map<String,Object> details = getDetailsMap(tableName, tableInfo, label);
        Map<String,Object> param = new HashMap<>(1);
        param.put("source_app",source_app);
        return ResEditorUtil.createResourceWithParam("DataModel.Table", tableName, ResEditorUtil.toMap(label), "", catalog, details,param);
    }

    /**
     * Builds a STRUCT description whose fields come from the properties list in the table info. A
     * table without properties is rejected with an IscBizException naming the table.
     */
    private static Map<String,Object> getDetailsMap(String tableName, Map<String, Object> tableInfo, String label){
        Map<String,Object> details = new HashMap<>();
        details.put("field", tableName);
        details.put("label", label);
        details.put("data_type", "STRUCT");
        details.put("id", D.s(IDService.get().genLongId()));

        @SuppressWarnings("unchecked")
        List<Map<String,Object>> properties = (List<Map<String,Object>>) tableInfo.get("properties");
        if (properties == null || properties.isEmpty()) {
            throw new IscBizException(String.format(ResManager.loadKDString("数据表%s的字段信息不存在,请检查。", "ServiceUtil_3", "isc-iscx-platform-resource"), tableName));
        }

        List<Map<String,Object>> fields = new ArrayList<>(properties.size());
        for (Map<String, Object> entry : properties) {
            Map<String,Object> field = new HashMap<>();
            field.put("field", entry.get("name"));
            // The column remark becomes the label when D.s gives a non-null value; otherwise the
            // column name is used.
            field.put("label", (D.s(entry.get("remark")) != null) ? D.s(entry.get("remark")) : entry.get("name"));
            field.put("data_type", ImportMetaToIscxResourceUtil.getTableFieldType(D.s(entry.get("data_type"))));
            field.put("id", D.s(IDService.get().genLongId()));
            boolean is_primary_key = D.x(entry.get("is_primary_key"));
            field.put("is_primary_key",is_primary_key);
            // is_required is the negation of the column's is_nullable flag.
            field.put("is_required",!D.x(entry.get("is_nullable")));
            fields.add(field);
        }
        details.put("fields", fields);
        // When ModelUtil.setDigestFormatForEntity leaves digest_format unset, a localized
        // placeholder text is stored instead.
        ModelUtil.setDigestFormatForEntity(details);
        if(D.s(details.get("digest_format"))==null){
            details.put("digest_format", ResManager.loadKDString("无","ServiceUtil_2" , "isc-iscx-platform-resource"));
        }
        return details;
    }

    /**
     * Reads tableNames, dbLink and catalog from data here, while buildDataModel reads isUpdate and
     * source_app. More than 50 names rejects the whole call before anything is loaded.
     */
    public static List<Map<String,Object>> buildTableModel(Map<String, Object> data) {

        @SuppressWarnings("unchecked")
        List<String> tableNameList = (List<String>) data.get("tableNames");//表名
        if(tableNameList.size()>50){
            throw new IscBizException(ResManager.loadKDString("一次调用数据表名最多只能传50个。",
                "IscResourceBuildServiceImpl_0", "isc-iscx-platform-resource"));
        }

        long dbLink = D.l(data.get("dbLink"));//数据库连接

        long catalog_id = D.l(data.get("catalog"));//目录（文件夹Id ）

        DynamicObject catalog = BusinessDataServiceHelper.loadSingle(catalog_id, "iscx_catalog");

        Map<String, Object> dbTableInfo = getDbTableInfo(tableNameList, catalog);

        // Existing resources are looked up before the metadata is read. Errors from the connection
        // or the metadata read escape this method, unlike the per-table build errors caught below.
        Map<String, Map<String, Object>> tableInfoMap = getTableInfoMap(tableNameList,dbLink);

        List<Map<String, Object>> list = new ArrayList<>(tableInfoMap.size());

        for(Map.Entry<String, Map<String, Object>> entry:tableInfoMap.entrySet()){

            Map<String, Object> result = new HashMap<>(8);
            result.put("table",entry.getKey());

            DynamicObject res = (DynamicObject) dbTableInfo.get(entry.getKey());

            try {
                Map<String, Object> tableInfo = entry.getValue();
                buildDataModel(data, catalog, res, tableInfo, result);
            }catch (Exception e){
                result.put("error", StringUtil.getCascadeMessage(e));
            }

            list.add(result);
        }

        return list;
    }
}
