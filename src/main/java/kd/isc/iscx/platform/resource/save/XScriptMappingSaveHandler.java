/*
 * Builds details for a script-mapping resource: input, output and their scope names, cleared
 * extension-script fields, a timeout with a default, the dependency list and the default script.
 * When a stored record is passed as base, depends is carried over from it; otherwise depends
 * starts empty.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.misc.Json;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XScriptMappingBean;

public class XScriptMappingSaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XScriptMappingBean smbean = (XScriptMappingBean) bean;
        Map<String, Object> details = new HashMap<>();
        details.put("input", Util.toMap(smbean.getInput()));
        details.put("src_system", ResourceUtil.getResource(smbean.getInput()).getScopeName());
        details.put("output", Util.toMap(smbean.getOutput()));
        details.put("tar_system", ResourceUtil.getResource(smbean.getOutput()).getScopeName());
        details.put("ext_script", null);
        details.put("ext_script_tag", null);
        // A timeout of 0 counts as unset and becomes 30, so 0 gives 30 and 45 stays 45.
        details.put("timeout", smbean.getTimeout() == 0 ? 30 : smbean.getTimeout());
        if (base != null) {
            // The stored record's details_tag is parsed as a JSON object, and its depends list is
            // kept because the bean does not supply one; a missing list becomes an empty one.
            Map<String, Object> dbDetail = (Map<String, Object>) Json.toObject(D.s(base.get("details_tag")));
            if (dbDetail.get("depends") == null) {
                details.put("depends", new ArrayList<>());
            } else {
                details.put("depends", dbDetail.get("depends"));
            }
        } else {
            details.put("depends", new ArrayList<>());
        }
        // default_script holds the script's title, while default_script_tag holds the script text.
        details.put("default_script", smbean.getScriptTitle());
        details.put("default_script_tag", smbean.getScript());
        return details;
    }
}
