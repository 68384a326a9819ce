package kd.isc.iscx.platform.core.res.meta.dt;

import java.util.List;

/**
 * The fields of a data model, in their order.
 */
public class StructSchema {

	private final List<Field> fields;

	public StructSchema(List<Field> fields) {
		this.fields = fields;
	}

	public int fieldCount() {
		return fields.size();
	}

	public Field getField(int index) {
		return fields.get(index);
	}

	/** The first primary-key field, or null. */
	public Field getPrimaryKey() {
		return fields.stream().filter(Field::isPrimaryKey).findFirst().orElse(null);
	}
}
