/*
 * Turns the fields list in a data model's stored details into a StructSchema, keeping the stored
 * order.
 */
package kd.isc.iscx.platform.core.res.meta.dm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.core.res.meta.Resource;
import kd.isc.iscx.platform.core.res.meta.dt.Field;
import kd.isc.iscx.platform.core.res.meta.dt.StructSchema;

/**
 * A stored DataModel.* resource.
 */
public abstract class AbstractDataModel extends Resource {

	/**
	 * Protected, because ResourceUtil creates anonymous subclasses for DataModel.* rows.
	 */
	protected AbstractDataModel(DynamicObject row) {
		super(row);
	}

	/** The stored fields, in their order. */
	@SuppressWarnings("unchecked")
	public StructSchema getDataType() {
		List<Field> fields = new ArrayList<>();
		for (Map<String, Object> field : (List<Map<String, Object>>) details.get("fields")) {
			// D.x counts a Boolean true, a nonzero number, "true" or "1" as a key field; anything
			// else, a missing value included, is not a key.
			fields.add(new Field(D.s(field.get("field")), D.s(field.get("label")), D.s(field.get("data_type")), D.x(field.get("is_primary_key"))));
		}
		return new StructSchema(fields);
	}
}
