/*
 * Turns a stored data model into plain maps. It loads the resource by id, reads its fields through
 * AbstractDataModel.getDataType and copies each field into a map. An unknown id is refused with an
 * IscBizException.
 */
package kd.isc.iscx.platform.core.res.runtime.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.core.res.meta.Resource;
import kd.isc.iscx.platform.core.res.meta.dm.AbstractDataModel;
import kd.isc.iscx.platform.core.res.meta.dt.Field;
import kd.isc.iscx.platform.core.res.meta.dt.StructSchema;

/**
 * Runtime helpers for resources.
 */
public class Util {

	private Util() {
	}

	/** One map per field of the data model, in order: field, label, data_type, is_primary_key. */
	public static List<Map<String, Object>> getAllFields(long entityId) {
		Resource resource = ResourceUtil.getResource(entityId);
		if (resource == null) {
			// The message is loaded by the key Util_0 for the current language, with the id filled
			// in.
			throw new IscBizException(String.format(ResManager.loadKDString("id为%s的数据模型不存在", "Util_0", "isc-iscx-platform-core"), entityId));
		}
		// The cast holds only for rows whose type starts with DataModel., which are the rows
		// ResourceUtil builds as AbstractDataModel.
		StructSchema schema = ((AbstractDataModel) resource).getDataType();
		List<Map<String, Object>> fields = new ArrayList<>(schema.fieldCount());
		for (int i = 0; i < schema.fieldCount(); i++) {
			Field field = schema.getField(i);
			// Insertion order keeps the four keys in this order when the maps are written out.
			Map<String, Object> map = new LinkedHashMap<>(4);
			map.put("field", field.getName());
			map.put("label", field.getLabel());
			map.put("data_type", field.getType());
			map.put("is_primary_key", field.isPrimaryKey());
			fields.add(map);
		}
		return fields;
	}
}
