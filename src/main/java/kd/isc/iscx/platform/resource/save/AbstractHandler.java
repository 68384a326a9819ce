/*
 * Shared save flow for the resource handlers. save validates the bean and stops when the bean
 * reports it is referenced. Otherwise it saves the referenced resources first and then the main
 * iscx_resource record. That record is looked up by number plus catalog: a match is updated in
 * place, and otherwise a fresh id is generated and a new resource is created. Subclasses supply
 * check, saveReferences and findDetails; findDetails receives the loaded record on update and null
 * on create.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.IDService;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscx.platform.core.res.meta.build.util.ResEditorUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;

public abstract class AbstractHandler implements SaveHandler{
	
	@Override
	public Map<String, Object> save(IscxBean iscxBean) {
		//校验
		this.check(iscxBean);
		//如果已存在，则直接返回
		if (iscxBean.isReferenced()) {
			// check has already run at this point, so a referenced bean is still validated even
			// though nothing is written.
			return iscxBean.toResultMap();
		}
		//保存引用
		this.saveReferences(iscxBean);
		//保存主体
		this.saveMain(iscxBean);
		
		return iscxBean.toResultMap();
	}
	
	abstract void check(IscxBean iscxBean);

	abstract void saveReferences(IscxBean iscxBean);
	
	abstract Map<String, Object> findDetails(DynamicObject obj, IscxBean iscxBean);

	protected void saveMain(IscxBean bean) {
		// The same number in another catalog does not match, so that case becomes a separate
		// record.
		DynamicObject obj = queryDbObj(bean);
		if (obj != null) {
			bean.setId(obj.getLong("id"));
			update(obj, bean);
		} else {
			// The id is set on the bean before create because getCustomParams reads it into
			// customResId.
			bean.setId(IDService.get().genLongId());
			create(bean);
		}
	}

	private DynamicObject queryDbObj(IscxBean bean) {
		return BusinessDataServiceHelper.loadSingle("iscx_resource", new QFilter[] { new QFilter("number", "=", bean.getNumber()).and(new QFilter("catalog.id", "=", bean.getCatalog())) });
	}

	private void update(DynamicObject obj, IscxBean bean) {
		Map<String, Object> details = this.findDetails(obj, bean);
		// The existing record is updated in place, so its id is kept; the bean's name goes through
		// ResEditorUtil.toMap first.
		ResEditorUtil.updateResource(obj, bean.getNumber(), ResEditorUtil.toMap(bean.getName()), bean.getRemark(), this.queryCatalog(bean.getCatalog()), details);
	}

	private DynamicObject queryCatalog(long id) {
		return BusinessDataServiceHelper.loadSingle(id, "iscx_catalog");
	}

	private Map<String, Object> getCustomParams(IscxBean bean) {
		Map<String, Object> customParams = new HashMap<>(2);
		customParams.put("customResId", bean.getId());
		customParams.put("source_app", bean.getSourceApp());
		return customParams;
	}

	private void create(IscxBean bean) {
		Map<String, Object> customParams = this.getCustomParams(bean);
		Map<String, Object> details = this.findDetails(null, bean);
		ResEditorUtil.createResourceWithParam(bean.getResType(), bean.getNumber(), ResEditorUtil.toMap(bean.getName()), bean.getRemark(), this.queryCatalog(bean.getCatalog()), details,
				customParams);
	}
	

}
