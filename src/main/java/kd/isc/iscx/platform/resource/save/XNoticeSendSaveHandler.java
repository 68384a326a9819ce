package kd.isc.iscx.platform.resource.save;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XNoticeSendBean;

public class XNoticeSendSaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XNoticeSendBean notice = (XNoticeSendBean) bean;
        Map<String, Object> details = new HashMap<>(6);
        // getIerpUser must not be null. Its entries are listed as key/value pairs, and its values
        // are joined with commas in map iteration order.
        Map<String, String> json = notice.getIerpUser();
        List<String> userList = new ArrayList<>(json.values());
        List<Map<String, Object>> tmpJson = new ArrayList<>(json.size());
        for (Map.Entry<String, String> entry : json.entrySet()) {
            Map<String, Object> tmp = new HashMap<>(2);
            tmp.put("key", entry.getKey());
            tmp.put("value", entry.getValue());
            tmpJson.add(tmp);
        }
        details.put("ierp_user_json", tmpJson);
        // Example: values "a" and "b" give "a,b". An empty map gives an empty string.
        details.put("ierp_user_list", String.join(",", userList));
        details.put("ierp_user_expr", notice.getIerpUserExpr());
        details.put("data_model", Util.toMap(notice.getDataModel()));
        details.put("header", notice.getHeader());
        details.put("content", notice.getContent());
        return details;
    }
}
