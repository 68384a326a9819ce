package kd.isc.iscx.platform.core.res.meta.build.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.IDService;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscb.platform.core.connector.ConnectorUtil;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.misc.Json;

/**
 * Writes iscx_resource rows.
 */
public class ResEditorUtil {

	private ResEditorUtil() {
	}

	/** A name keyed by language. */
	public static Map<String, String> toMap(String name) {
		Map<String, String> map = new HashMap<>(1);
		map.put("zh_CN", name);
		return map;
	}

	/**
	 * Creates the row and returns its id: params.customResId when set, else a new one. The details
	 * are stored as JSON in details_tag, and params.source_app in source_app.
	 */
	public static long createResourceWithParam(String type, String number, Map<String, String> name, String remark, DynamicObject catalog,
			Map<String, Object> details, Map<String, Object> params) {
		DynamicObject row = BusinessDataServiceHelper.newDynamicObject("iscx_resource");
		long id = D.l(params.get("customResId"));
		row.set("id", id == 0 ? IDService.get().genLongId() : id);
		row.set("type", type);
		row.set("source_app", D.s(params.get("source_app")));
		row.set("creator", RequestContext.get().getCurrUserId());
		updateResource(row, number, name, remark, catalog, details);
		return row.getLong("id");
	}

	public static void updateResource(DynamicObject row, String number, Map<String, String> name, String remark, DynamicObject catalog,
			Map<String, Object> details) {
		row.set("number", number);
		row.set("name", name);
		row.set("remark", remark);
		row.set("catalog", catalog);
		row.set("details_tag", Json.toString(details));
		row.set("modifier", RequestContext.get().getCurrUserId());
		row.set("modifytime", new Date());
		ConnectorUtil.save(row);
	}

	/** Copies the stored input and output references of the data provider into the details. */
	@SuppressWarnings("unchecked")
	public static void setInputAndOutputFromDataProvider(Map<String, Object> details, long providerId) {
		DynamicObject provider = BusinessDataServiceHelper.loadSingle(providerId, "iscx_resource");
		Map<String, Object> providerDetails = (Map<String, Object>) Json.toObject(provider.getString("details_tag"));
		details.put("input", providerDetails.get("input"));
		details.put("output", providerDetails.get("output"));
	}
}
