/*
 * Saves a timer resource that depends on a data query. check rejects a bean without a query.
 * saveReferences then saves the query through DataExtract_DataQuery before the timer record is
 * written. findDetails builds the timer's details from that saved query, namely its input, output
 * and provider map, plus the bean's schedule.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscx.platform.core.res.meta.build.util.ResEditorUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XAutoResBean;
import kd.isc.iscx.platform.resource.bean.XDataQueryBean;

public class XAutoResSaveHandler extends AbstractHandler{

	@Override
	void check(IscxBean bean) {
		XAutoResBean iscxBean = (XAutoResBean) bean;
		if (iscxBean.getDataQueryBean() == null) {
			throw new IscBizException(ResManager.loadKDString("数据查询必须同时存在","XAutoResSaveHandler_0", "isc-iscx-platform-resource"));
		}
	}
	
	@Override
	void saveReferences(IscxBean iscxBean) {
		XAutoResBean bean = (XAutoResBean) iscxBean;
		if (bean.getDataQueryBean() != null) {
			ResourceTypeEnum.DataExtract_DataQuery.save(bean.getDataQueryBean());
		}
	}

	@Override
	Map<String, Object> findDetails(DynamicObject obj, IscxBean iscxBean) {
		XAutoResBean bean = (XAutoResBean) iscxBean;
		Map<String, Object> details = new HashMap<String, Object>();

		XDataQueryBean dataqueryBean = bean.getDataQueryBean();
		if (dataqueryBean != null) {
			// saveReferences runs before saveMain, so the query has already gone through its own
			// save when its id is read here to fill in input and output.
			ResEditorUtil.setInputAndOutputFromDataProvider(details, dataqueryBean.getId());
			details.put("data_provider", dataqueryBean.toMap());
		}

		details.put("schedule", bean.getSchedule());
		return details;
	}


}
