/*
 * An immutable field of a data model: its name, its label, its data type text and whether it is
 * part of the primary key.
 */
package kd.isc.iscx.platform.core.res.meta.dt;

/**
 * A field of a data model.
 */
public class Field {

	private final String name;
	private final String label;
	private final String type;
	/**
	 * Read by StructSchema.getPrimaryKey.
	 */
	private final boolean primaryKey;

	public Field(String name, String label, String type, boolean primaryKey) {
		this.name = name;
		this.label = label;
		this.type = type;
		this.primaryKey = primaryKey;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}
}
