/*
 * Builds details for a SQL rule resource from input, output, the scope names of both resources,
 * source and target fields, default value and the SQL in three forms. There are no checks and no
 * references to save.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.util.misc.StringUtil;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XSqlRuleBean;

public class XSqlRuleSaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XSqlRuleBean sqlBean = (XSqlRuleBean) bean;
        Map<String, Object> details = new HashMap<>();
        details.put("input", Util.toMap(sqlBean.getInput()));
        details.put("output", Util.toMap(sqlBean.getOutput()));
        // getScopeName is called directly on the looked-up resources, so both the input and output
        // ids must resolve.
        details.put("src_system", ResourceUtil.getResource(sqlBean.getInput()).getScopeName());
        details.put("tar_system", ResourceUtil.getResource(sqlBean.getOutput()).getScopeName());
        details.put("src_field", sqlBean.getSrcField());
        details.put("tar_field", sqlBean.getTarField());
        details.put("default_value", sqlBean.getDefaultValue());
        // sql_text holds the SQL passed through StringUtil.trim with a limit of 200, sql_tag keeps
        // the full SQL, and sql holds the title.
        details.put("sql_text", StringUtil.trim(sqlBean.getSql(), 200));
        details.put("sql_tag", sqlBean.getSql());
        details.put("sql", sqlBean.getSqlTitle());
        return details;
    }
}
