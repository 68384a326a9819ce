package kd.isc.iscx.platform.core.res.meta;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.util.misc.Json;

/**
 * A stored iscx_resource row.
 */
public class Resource {

	private final DynamicObject row;

	/** The stored details_tag, parsed. */
	protected final Map<String, Object> details;

	@SuppressWarnings("unchecked")
	public Resource(DynamicObject row) {
		this.row = row;
		this.details = (Map<String, Object>) Json.toObject(row.getString("details_tag"));
	}

	public long getId() {
		return row.getLong("id");
	}

	public String getNumber() {
		return row.getString("number");
	}

	/** The name's text; a language-keyed name gives its first text. */
	public String getName() {
		Object name = row.get("name");
		if (name instanceof Map) {
			return ((Map<?, ?>) name).values().stream().map(String::valueOf).findFirst().orElse(null);
		}
		return name == null ? null : String.valueOf(name);
	}

	/** The name of the root catalog above the resource's catalog: its system. */
	public String getScopeName() {
		DynamicObject catalog = row.getDynamicObject("catalog");
		while (catalog != null && catalog.getDynamicObject("parent") != null) {
			catalog = catalog.getDynamicObject("parent");
		}
		return catalog == null ? null : catalog.getString("name");
	}
}
