/*
 * Builds details for a Java rule resource: input and output maps, the scope names of both
 * resources as source and target systems, the source and target fields, the default value and the
 * class name. There are no checks and no references to save.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XJavaRuleBean;

public class XJavaRuleSaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XJavaRuleBean rule = (XJavaRuleBean) bean;
        Map<String, Object> details = new HashMap<>(9);
        details.put("input", Util.toMap(rule.getInput()));
        details.put("output", Util.toMap(rule.getOutput()));
        // getScopeName is called directly on the looked-up resources, so both the input and output
        // ids must resolve.
        details.put("src_system", ResourceUtil.getResource(rule.getInput()).getScopeName());
        details.put("tar_system", ResourceUtil.getResource(rule.getOutput()).getScopeName());
        details.put("src_field", rule.getSrcField());
        details.put("tar_field", rule.getTarField());
        details.put("default_value", rule.getDefaultValue());
        details.put("class_name", rule.getClassName());
        return details;
    }
}
