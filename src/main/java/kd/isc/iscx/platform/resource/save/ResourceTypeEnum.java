/*
 * Maps each resource type to a save routine. Every constant overrides both save overloads. The map
 * overload wraps the raw map in that type's bean and passes it to the bean overload. The bean
 * overload builds a new handler for that type and returns its result map. Callers can therefore
 * save from either raw data or an already built bean. Handlers also call constants directly to
 * save their references, as the timer handler does with the data query type.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.Map;

import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XAutoResBean;
import kd.isc.iscx.platform.resource.bean.XCatalogBean;
import kd.isc.iscx.platform.resource.bean.XConstRuleBean;
import kd.isc.iscx.platform.resource.bean.XDataFlowBean;
import kd.isc.iscx.platform.resource.bean.XDataQueryBean;
import kd.isc.iscx.platform.resource.bean.XEntityActionBean;
import kd.isc.iscx.platform.resource.bean.XFieldMappingBean;
import kd.isc.iscx.platform.resource.bean.XFilterParamsBean;
import kd.isc.iscx.platform.resource.bean.XJavaRuleBean;
import kd.isc.iscx.platform.resource.bean.XManualResBean;
import kd.isc.iscx.platform.resource.bean.XNoticeSendBean;
import kd.isc.iscx.platform.resource.bean.XScriptMappingBean;
import kd.isc.iscx.platform.resource.bean.XScriptRuleBean;
import kd.isc.iscx.platform.resource.bean.XSqlRuleBean;
import kd.isc.iscx.platform.resource.bean.XTableActionBean;
import kd.isc.iscx.platform.resource.bean.XTriggerBean;

public enum ResourceTypeEnum {
	/**
	 * 定时引用
	 */
	EventModel_Timer {
		@Override
		public Map<String, Object> save(Map<String, Object> auto) {
			XAutoResBean bean = new XAutoResBean(auto);
			// this.save here resolves to the constant's own bean overload, not the enum default
			// that returns null, so a map and a bean reach the same handler.
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			// A new handler is created on every call; AbstractHandler declares no fields, so
			// nothing carries over between saves.
			return new XAutoResSaveHandler().save(bean);
		}
	},
	/**
	 * 参数过滤
	 */
	DataModel_StructParams {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XFilterParamsBean bean = new XFilterParamsBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			// The map must carry whatever XFilterParamsBean's constructor reads; the bean is not
			// checked here before it is handed on.
			return new XFilterParamsSaveHandler().save(bean);
		}
	},
	/**
	 * 数据查询
	 */
	DataExtract_DataQuery {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XDataQueryBean bean = new XDataQueryBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			// XAutoResSaveHandler.saveReferences also calls this, so a timer's data query is saved
			// here before the timer itself.
			return new XDataQuerySaveHandler().save(bean);
		}
	},
	/**
	 * 手动触发
	 */
	EventModel_Manual {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XManualResBean bean = new XManualResBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			// Goes through the AbstractHandler flow: check, the referenced early return, then
			// references and the main record.
			return new XManualResSaveHandler().save(bean);
		}
	},
	/**
	 * 字段映射
	 */
	DataMapping_FieldMapping {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XFieldMappingBean bean = new XFieldMappingBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			// Each mapping, load, rule and notice type below follows the same pair: a bean from
			// the map, then a new handler.
			return new XFieldMappingSaveHandler().save(bean);
		}
	},
	/**
	 * 脚本映射
	 */
	DataMapping_ScriptMapping {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XScriptMappingBean bean = new XScriptMappingBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			return new XScriptMappingSaveHandler().save(bean);
		}
	},
	/**
	 * 实体操作
	 */
	DataLoad_EntityAction {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XEntityActionBean bean = new XEntityActionBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			return new XEntityActionSaveHandler().save(bean);
		}

	},
	/**
	 * 表格写入
	 */
	DataLoad_TableAction {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XTableActionBean bean = new XTableActionBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			return new XTableActionSaveHandler().save(bean);
		}
	},
	/**
	 * 数据流
	 */
	DataWeaver_DataFlow {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XDataFlowBean bean = new XDataFlowBean(map);
			return this.save(bean);
		}
		@Override
		public Map<String, Object> save(IscxBean bean) {
			return new XDataFlowSaveHandler().save(bean);
		}
	},
	/**
	 * 数据流触发器
	 */
	ISCX_DATA_FLOW_TRIGGER {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XTriggerBean bean = new XTriggerBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			// Util.checkXTriggerBeanNumber casts its argument to XTriggerBean, so it only accepts
			// the bean type built here.
			return new XTriggerSaveHandler().save(bean);
		}

	},
	/**
	 * 常量转换
	 */
	ValueConvert_ConstLookupTable {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XConstRuleBean bean = new XConstRuleBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			// XConstRuleSaveHandler has no check and no references, so this save only writes the
			// rule record and its lookup table.
			return new XConstRuleSaveHandler().save(bean);
		}

	},
	/**
	 * java转换
	 */
	ValueConvert_JavaRule {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XJavaRuleBean bean = new XJavaRuleBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			return new XJavaRuleSaveHandler().save(bean);
		}
	},
	/**
	 * 脚本转换
	 */
	ValueConvert_ScriptRule {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XScriptRuleBean bean = new XScriptRuleBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			return new XScriptRuleSaveHandler().save(bean);
		}
	},
	/**
	 * sql转换
	 */
	ValueConvert_SQLRule {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XSqlRuleBean bean = new XSqlRuleBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			return new XSqlRuleSaveHandler().save(bean);
		}
	},
	/**
	 * 通知发送
	 */
	DataLoad_NoticeSend {
		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XNoticeSendBean bean = new XNoticeSendBean(map);
			return this.save(bean);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			return new XNoticeSendSaveHandler().save(bean);
		}
	},
	/**
	 * 目录
	 */
	iscx_catalog {

		@Override
		public Map<String, Object> save(Map<String, Object> map) {
			XCatalogBean pojo = new XCatalogBean(map);
			return this.save(pojo);
		}

		@Override
		public Map<String, Object> save(IscxBean bean) {
			// XCatalogSaveHandler overrides save completely, so catalogs skip the
			// number-and-catalog lookup used by the other types.
			return new XCatalogSaveHandler().save(bean);
		}
	};

	/**
	 * Default that returns null; it is reached only by a constant that does not override this
	 * overload, and every constant above overrides it.
	 */
	public Map<String, Object> save(Map<String, Object> map) {
		return null;
	}

	/**
	 * Same as the map default: it returns null unless a constant overrides it.
	 */
	public Map<String, Object> save(IscxBean bean) {
		return null;
	}

}
