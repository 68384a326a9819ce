/*
 * Saves a field-mapping resource whose entries may each carry a rule bean. saveReferences saves
 * every present rule through the enum constant derived from its resource type. findDetails records
 * input, output and both scope names, replaces each entry's embedded rule map with Util.toMap of
 * the rule's id, and removes vc_rule_type before numbering the entries.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.IscxRuleBean;
import kd.isc.iscx.platform.resource.bean.XFieldMappingBean;
import kd.isc.iscx.platform.resource.bean.item.MappingFieldItem;

public class XFieldMappingSaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
        XFieldMappingBean fm = (XFieldMappingBean) bean;
        for (MappingFieldItem me : fm.getMapping_entries()) {
            IscxRuleBean rule = me.getVcRule();
            if (rule != null) {
                // The rule's resource type gets the same '.' to '_' swap to match an enum constant
                // name; entries without a rule are skipped.
                ResourceTypeEnum.valueOf(rule.getResType().replace('.', '_')).save(rule);
            }
        }
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XFieldMappingBean mapping = (XFieldMappingBean) bean;
        Map<String, Object> details = new HashMap<>();
        details.put("input", Util.toMap(mapping.getInput()));
        // getScopeName is called directly on the looked-up resources, so both the input and output
        // ids must resolve.
        details.put("src_system", ResourceUtil.getResource(mapping.getInput()).getScopeName());
        details.put("output", Util.toMap(mapping.getOutput()));
        details.put("tar_system", ResourceUtil.getResource(mapping.getOutput()).getScopeName());
        List<Map<String, Object>> mappingEntries = mapping.getMapping_entriesList();
        for (Map<String, Object> me : mappingEntries) {
            // In list form the rule is a map; only its id is kept, converted by D.l and expanded
            // again by Util.toMap.
            Map<String, Object> vcRule = (Map<String, Object>) me.get("vc_rule");
            if (vcRule != null) {
                me.put("vc_rule", Util.toMap(D.l(vcRule.get("id"))));
            }
            // vc_rule_type is removed from every entry, whether or not it has a rule.
            me.remove("vc_rule_type");
        }
        details.put("mapping_entries", Util.setSeqAndID(mappingEntries));
        return details;
    }
}
