/*
 * Saves a catalog straight into iscx_catalog and replaces the template save, so check, references
 * and findDetails are never used. A non-zero bean id edits that catalog and fails if it does not
 * exist. A zero id creates a new catalog whose id is derived from its long number, and an existing
 * record with that id is rejected as a duplicate name. setCatalog copies the bean onto the record
 * and, for types that have a parent type, links the parent.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.isc.iscb.platform.core.connector.ConnectorUtil;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscx.platform.core.res.CatalogType;
import kd.isc.iscx.platform.core.res.CatalogUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XCatalogBean;

public class XCatalogSaveHandler extends AbstractHandler {

	@Override
	public Map<String, Object> save(IscxBean iscx) {
		XCatalogBean bean = (XCatalogBean) iscx;
		// 编辑状态

		if (bean.getId() != 0) {
			// Editing reloads the record and overwrites every field that setCatalog sets, so any
			// field the bean leaves empty is cleared on the stored catalog.
			DynamicObject catalog = BusinessDataServiceHelper.loadSingle("iscx_catalog", new QFilter[] { new QFilter("id", QCP.equals, bean.getId()) });
			if (catalog == null) {
				throw new IscBizException(String.format(ResManager.loadKDString("id为%s的iscx_catalog资源不存在", "XCatalogSaveHandler_0", "isc-iscx-platform-resource"), bean.getId()));
			}
			setCatalog(bean, catalog);
			ConnectorUtil.save(catalog);
			return bean.toResultMap();
		}

		// 新建
		DynamicObject catalog = BusinessDataServiceHelper.newDynamicObject("iscx_catalog");
		setCatalog(bean, catalog);
		// setCatalog runs first so that the record passed here already carries its name, type and
		// parent.
		String longNumber = CatalogUtil.generateLongNumber(catalog);
		// The id comes from the long number rather than IDService, so the exists check below is
		// how a second catalog with the same long number is caught.
		long id = CatalogUtil.generateCatalogId(longNumber);

		boolean exists = QueryServiceHelper.exists("iscx_catalog", id);
		if (exists) {
			throw new IscBizException(ResManager.loadKDString("已存在相同名称的目录", "XCatalogSaveHandler_1", "isc-iscx-platform-resource"));
		}

		catalog.set("id", id);
		ConnectorUtil.save(catalog);
		// The id is put on the bean only after a successful save, so toResultMap reports the new
		// catalog's id.
		bean.setId(id);
		return bean.toResultMap();
	}
	
	private void setCatalog(XCatalogBean bean, DynamicObject catalog) {
		catalog.set("name", bean.getName());

		String type = bean.getType().name();
		catalog.set("type", type);
		catalog.set("remark", bean.getRemark());
		catalog.set("priority", bean.getPriority());
		// The icon path follows the type name: a type named T gives
		// iscx_static/catalog/T_default.png.
		catalog.set("icon_url", "iscx_static/catalog/" + type + "_default.png");

		// The creator is set to the current user on every save, edits included.
		catalog.set("creator", RequestContext.get().getCurrUserId());
		catalog.set("source_app", bean.getSourceApp());

		// 设置父目录
		if (CatalogType.valueOf(type).parentType() != null) {
			DynamicObject parent = BusinessDataServiceHelper.loadSingle("iscx_catalog", new QFilter[] { new QFilter("id", QCP.equals, bean.getParent()) });
			if (parent == null) {
				throw new IscBizException(String.format(ResManager.loadKDString("资源id为%s的父级iscx_catalog资源不存在", "XCatalogSaveHandler_2", "isc-iscx-platform-resource"), bean.getParent()));
			}
			catalog.set("parent", parent);
		}
	}

	@Override
	void check(IscxBean bean) {
	}

	@Override
	void saveReferences(IscxBean bean) {
		// do nothing...

	}

	@Override
	Map<String, Object> findDetails(DynamicObject obj, IscxBean iscxBean) {
		// never to execute
		throw new UnsupportedOperationException();
	}

}
