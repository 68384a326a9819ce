/*
 * Builds details for a filter-params resource as one STRUCT field: the bean's number is the field
 * name, its name is the label, a fixed localized digest format is added, and its sub-fields are
 * numbered by Util.setSeqAndID.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.id.IDService;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XFilterParamsBean;

public class XFilterParamsSaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XFilterParamsBean filterBean = (XFilterParamsBean) bean;
        Map<String, Object> details = new HashMap<>();
        details.put("field", filterBean.getNumber());
        details.put("data_type", "STRUCT");
        // A fresh id comes from IDService on every call, so saving the same bean twice gives the
        // field two different ids.
        details.put("id", IDService.get().genLongId());
        details.put("label", filterBean.getName());
        details.put("digest_format", ResManager.loadKDString("无", "XFilterParamsSaveHandler_0", "isc-iscx-platform-resource"));
        details.put("fields", Util.setSeqAndID(filterBean.getFieldList()));
        return details;
    }
}
