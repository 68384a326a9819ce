/*
 * Builds details for a notice-send resource: the recipient map is written in two forms, followed
 * by the recipient expression, the data model map, the header and the content.
 */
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
        // Both recipient forms come from the same map and so share its iteration order; for
        // {"a":"x","b":"y"}, ierp_user_json is [{key:a,value:x},{key:b,value:y}] and
        // ierp_user_list is "x,y".
        Map<String, String> ierpUser = notice.getIerpUser();
        List<String> userList = new ArrayList<>(ierpUser.values());
        List<Map<String, Object>> ierpUserJson = new ArrayList<>(ierpUser.size());
        for (Map.Entry<String, String> entry : ierpUser.entrySet()) {
            Map<String, Object> pair = new HashMap<>(2);
            pair.put("key", entry.getKey());
            pair.put("value", entry.getValue());
            ierpUserJson.add(pair);
        }
        details.put("ierp_user_json", ierpUserJson);
        details.put("ierp_user_list", String.join(",", userList));
        details.put("ierp_user_expr", notice.getIerpUserExpr());
        details.put("data_model", Util.toMap(notice.getDataModel()));
        details.put("header", notice.getHeader());
        details.put("content", notice.getContent());
        return details;
    }
}
