package kd.isc.iscx.platform.core.res;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Long numbers and ids of catalogs.
 */
public class CatalogUtil {

	private CatalogUtil() {
	}

	/** The names from the root catalog down to this one, joined by "."; e.g. "Sales.Orders". */
	public static String generateLongNumber(DynamicObject catalog) {
		String parent = null;
		DynamicObject p = catalog.getDynamicObject("parent");
		if (p != null) {
			parent = generateLongNumber(p);
		}
		return parent == null ? catalog.getString("name") : parent + "." + catalog.getString("name");
	}

	/** The same long number always gives the same positive id. */
	public static long generateCatalogId(String longNumber) {
		return UUID.nameUUIDFromBytes(longNumber.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits() & Long.MAX_VALUE;
	}
}
