package kd.isc.iscx.platform.core.res.meta.build.util;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.isc.iscb.util.dt.D;

/**
 * Helpers for data model details.
 */
public class ModelUtil {

	private ModelUtil() {
	}

	/**
	 * Sets digest_format to the primary-key fields, e.g. "${id}" or "${org},${code}"; leaves it
	 * unset when there are none.
	 */
	@SuppressWarnings("unchecked")
	public static void setDigestFormatForEntity(Map<String, Object> details) {
		String format = ((List<Map<String, Object>>) details.get("fields")).stream()
				.filter(field -> D.x(field.get("is_primary_key")))
				.map(field -> "${" + field.get("field") + "}")
				.collect(Collectors.joining(","));
		if (!format.isEmpty()) {
			details.put("digest_format", format);
		}
	}
}
