/*
 * Builds details for a script rule resource from input, output, the scope names of both resources,
 * source and target fields, default value and script. There are no checks and no references to
 * save.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XScriptRuleBean;

public class XScriptRuleSaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XScriptRuleBean script = (XScriptRuleBean) bean;
        Map<String, Object> details = new HashMap<>();
        details.put("input", Util.toMap(script.getInput()));
        details.put("output", Util.toMap(script.getOutput()));
        // getScopeName is called directly on the looked-up resources, so both the input and output
        // ids must resolve.
        details.put("src_system", ResourceUtil.getResource(script.getInput()).getScopeName());
        details.put("tar_system", ResourceUtil.getResource(script.getOutput()).getScopeName());
        details.put("src_field", script.getSrcField());
        details.put("tar_field", script.getTarField());
        details.put("default_value", script.getDefaultValue());
        // script_remark and script both carry the script title; only script_tag holds the script
        // body.
        details.put("script_remark", script.getScriptTitle());
        details.put("script", script.getScriptTitle());
        details.put("script_tag", script.getScript());
        return details;
    }
}
