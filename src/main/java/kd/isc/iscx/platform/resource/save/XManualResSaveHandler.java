/*
 * Handles a manual resource that wraps one data query. check rejects a bean without the query,
 * saveReferences saves the query as a DataExtract_DataQuery resource, and findDetails derives
 * input and output from the query's id and embeds the query's map as data_provider.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscx.platform.core.res.meta.build.util.ResEditorUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XDataQueryBean;
import kd.isc.iscx.platform.resource.bean.XManualResBean;

public class XManualResSaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
        XManualResBean resBean = (XManualResBean) bean;
        // A missing data query stops the save with an IscBizException carrying a localized
        // message.
        if (resBean.getDataQueryBean() == null) {
            throw new IscBizException(ResManager.loadKDString("数据查询必须存在", "XManualResSaveHandler_0", "isc-iscx-platform-resource"));
        }
    }

    @Override
    void saveReferences(IscxBean bean) {
        XManualResBean resBean = (XManualResBean) bean;
        // The null guard repeats the check, so saveReferences does nothing for a bean without a
        // query rather than failing.
        if (resBean.getDataQueryBean() != null) {
            ResourceTypeEnum.DataExtract_DataQuery.save(resBean.getDataQueryBean());
        }
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XManualResBean resBean = (XManualResBean) bean;
        Map<String, Object> details = new HashMap<>();
        XDataQueryBean dataQueryBean = resBean.getDataQueryBean();
        if (dataQueryBean != null) {
            // ResEditorUtil fills input and output in the details from the query id; without a
            // query the details map stays empty.
            ResEditorUtil.setInputAndOutputFromDataProvider(details, dataQueryBean.getId());
            details.put("data_provider", dataQueryBean.toMap());
        }
        return details;
    }
}
