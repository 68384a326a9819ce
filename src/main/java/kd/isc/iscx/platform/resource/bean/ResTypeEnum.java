/*
 * Maps each dotted resource type string to a constant whose name is that string with '.' replaced
 * by '_', and lets a constant build its bean from a node map.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.Map;

/**
 * 资源类型定义
 */
public enum ResTypeEnum {
	/**
	 * 定时任务
	 */
	EventModel_Timer("EventModel.Timer") {
		@Override
		public IscxBean toBean(Map<String, Object> data) {
			return new XAutoResBean(data);
		}
	},
	/**
	 * 数据转换
	 */
	DataLoad_EntityAction("DataLoad.EntityAction") {
		@Override
		public IscxBean toBean(Map<String, Object> data) {
			return new XEntityActionBean(data);
		}
	},
	/**
	 * 数据编排 DataFlow
	 */
	DataWeaver_DataFlow("DataWeaver.DataFlow"),
	/**
	 * 事件配置
	 */
	EventModel_Manual("EventModel.Manual") {
		@Override
		public IscxBean toBean(Map<String, Object> data) {
			return new XManualResBean(data);
		}
	},
	/**
	 * 脚本映射
	 */
	DataMapping_ScriptMapping("DataMapping.ScriptMapping") {
		@Override
		public IscxBean toBean(Map<String, Object> data) {
			return new XScriptMappingBean(data);
		}
	},

	/**
	 * 数据查询
	 */
	DataExtract_DataQuery("DataExtract.DataQuery"),
	/**
	 * 数据查询
	 */
	DataExtract_ScriptQuery("DataExtract.ScriptQuery"),
	/**
	 * 数据转换
	 */
	DataLoad_TableAction("DataLoad.TableAction") {
		@Override
		public IscxBean toBean(Map<String, Object> data) {
			return new XTableActionBean(data);
		}
	},
	/**
	 * 字段映射
	 */
	DataMapping_FieldMapping("DataMapping.FieldMapping") {
		@Override
		public IscxBean toBean(Map<String, Object> data) {
			return new XFieldMappingBean(data);
		}
	};

	/**
	 * XDataFlowBean relies on this naming: it turns a node key such as "DataLoad.TableAction" into
	 * DataLoad_TableAction for valueOf, so a new constant must follow the same pattern.
	 */
	private final String type;

	ResTypeEnum(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * DataFlow, DataQuery and ScriptQuery keep this default; XDataFlowBean drops any node whose
	 * bean comes back null.
	 */
	public IscxBean toBean(Map<String, Object> data) {
		return null;
	}

}
