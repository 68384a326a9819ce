/*
 * Models a timer-started resource whose schedule is mandatory, with an optional nested data query
 * that is read from and written back under the "DataExtract.DataQuery" key.
 * ResTypeEnum.EventModel_Timer builds it from a flow node map, and it reports node type "Starter".
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;

public class XAutoResBean extends IscxBean {

	private String schedule;
	private String remark;
	private long catalog;
	private XDataQueryBean dataQueryBean;

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public void setCatalog(long catalog) {
		this.catalog = catalog;
	}

	public static String getResourceType() {
		return ResTypeEnum.EventModel_Timer.getType();
	}

	@Override
	public String getResType() {
		return XAutoResBean.getResourceType();
	}

	@Override
	public String getRemark() {
		return remark;
	}

	/**
	 * Checks again on read because setSchedule accepts null, so a bean changed after construction
	 * still fails here with the same localized message.
	 */
	public String getSchedule() {
		if (schedule == null) {
			throw new IscBizException(
					ResManager.loadKDString("必须指定定时启动方式的执行计划。", "XAutoResBean_0", "isc-iscx-platform-resource"));
		}
		return schedule;
	}
	
	@Override
	public long getCatalog() {
		return this.catalog;
	}
	
	@Override
	public String getNodeType() {
		return "Starter";
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public XDataQueryBean getDataQueryBean() {
		return dataQueryBean;
	}

	public void setDataQueryBean(XDataQueryBean dataQueryBean) {
		this.dataQueryBean = dataQueryBean;
	}

	/**
	 * If the schedule value comes out null, construction stops with IscBizException before remark
	 * and the nested query are read.
	 */
	public XAutoResBean(Map<String, Object> data) {
		super(data);

		this.catalog = D.l(data.get("catalog"));
		this.schedule = D.s(data.get("schedule"));
		if (schedule == null) {
			throw new IscBizException(
					ResManager.loadKDString("必须指定定时启动方式的执行计划。", "XAutoResBean_0", "isc-iscx-platform-resource"));
		}
		this.remark = D.s(data.get("remark"));
		// The nested query sits under the key returned by XDataQueryBean.getResourceType(); when
		// it is absent the field stays null and toResultMap omits that key.
		Map<String, Object> dataQuery = (Map<String, Object>) data.get(XDataQueryBean.getResourceType());
		if (dataQuery != null) {
			this.dataQueryBean = new XDataQueryBean(dataQuery);
		}
	}
	
	@Override
	public Map<String, Object> toResultMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", this.getId());
		map.put("number", this.getNumber());
		map.put("name", this.getName());
		map.put("remark", this.remark);
		map.put("schedule", this.schedule);
		map.put("catalog", this.catalog);
		if (dataQueryBean != null) {
			map.put(XDataQueryBean.getResourceType(), dataQueryBean.toResultMap());
		}
		map.put("is_referenced", this.isReferenced());
		return map;
	}

}
