/*
 * Turns a table-action bean into the details map stored for its resource: its input, output,
 * result fields, data action and batch size. The check and reference-saving steps do nothing for
 * this resource type.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XTableActionBean;

public class XTableActionSaveHandler extends AbstractHandler{

    @Override
    void check(IscxBean iscxBean) {
        return;
    }

    @Override
    void saveReferences(IscxBean iscxBean) {
        return;
    }


    @Override
    Map<String, Object> findDetails(DynamicObject iscxResource, IscxBean iscxBean) {
        XTableActionBean xTableActionBean = (XTableActionBean) iscxBean;
        Map<String,Object> details = new HashMap<>(5);
        details.put("input", Util.toMap(xTableActionBean.getInput()));
        Map<String,Object> output=Util.toMap(xTableActionBean.getOutput());
        // When the bean has no output, the id of the RESPONSE_OF_DATA_LOAD resource is passed
        // through Util.toMap and stored as the output instead.
        if(output==null){
            output=Util.toMap(ResourceUtil.getResource("RESPONSE_OF_DATA_LOAD").getId());
        }
        details.put("output", output);
        details.put("fields",Util.setSeqAndID(xTableActionBean.getResult_fieldsList()));
        details.put("data_action",xTableActionBean.getDataAction());
        details.put("batch_size",xTableActionBean.getBatchSize());
        return details;
    }

}
