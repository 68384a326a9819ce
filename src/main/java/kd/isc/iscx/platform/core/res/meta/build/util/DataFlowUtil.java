package kd.isc.iscx.platform.core.res.meta.build.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Helpers for building data flows.
 */
public class DataFlowUtil {

	private DataFlowUtil() {
	}

	/**
	 * One new map per system slot that the resource uses, keyed "system_number": extracts and
	 * events read from $src, mappings from $src into $tar, loads write into $tar.
	 */
	public static List<Map<String, Object>> getResourceSystems(long resId) {
		String type = BusinessDataServiceHelper.loadSingle(resId, "iscx_resource").getString("type");
		String kind = type.substring(0, type.indexOf('.') + 1);
		List<Map<String, Object>> systems = new ArrayList<>(2);
		if ("DataExtract.".equals(kind) || "EventModel.".equals(kind) || "DataMapping.".equals(kind)) {
			systems.add(system("$src"));
		}
		if ("DataMapping.".equals(kind) || "DataLoad.".equals(kind)) {
			systems.add(system("$tar"));
		}
		return systems;
	}

	private static Map<String, Object> system(String number) {
		Map<String, Object> system = new HashMap<>(2);
		system.put("system_number", number);
		return system;
	}
}
