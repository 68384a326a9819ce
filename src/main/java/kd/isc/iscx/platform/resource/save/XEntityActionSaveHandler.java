/*
 * Builds details for an entity-action resource from its input, output, proxy user, batch size,
 * result fields, action and action parameters; it has no checks and no referenced beans to save.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XEntityActionBean;

public class XEntityActionSaveHandler extends AbstractHandler {


    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XEntityActionBean ea = (XEntityActionBean) bean;
        Map<String, Object> details = new HashMap<>();
        details.put("input", Util.toMap(ea.getInput()));
        Map<String, Object> output = Util.toMap(ea.getOutput());
        // When the output id resolves to no map, the RESPONSE_OF_DATA_LOAD resource is used as the
        // output.
        if (output == null) {
            output = Util.toMap(ResourceUtil.getResource("RESPONSE_OF_DATA_LOAD").getId());
        }
        details.put("output", output);

        // A null proxy user is stored as an empty string, while batch size, action and action
        // parameters are passed through unchanged.
        details.put("proxy_user", ea.getProxyUser() == null ? "" : ea.getProxyUser());
        details.put("batch_size", ea.getBatchSize());

        details.put("fields", Util.setSeqAndID(ea.getResult_fieldsList()));
        details.put("operation", ea.getAction());
        details.put("operation_options", ea.getActionParam());

        return details;
    }
}
