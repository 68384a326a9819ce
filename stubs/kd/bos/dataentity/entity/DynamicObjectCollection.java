package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Stand-in for the host platform's entry rows of one row.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {

	private static final long serialVersionUID = 1L;

	private final String entity;

	DynamicObjectCollection(String entity) {
		this.entity = entity;
	}

	public DynamicObject addNew() {
		DynamicObject row = new DynamicObject(entity, new LinkedHashMap<>());
		add(row);
		return row;
	}
}
