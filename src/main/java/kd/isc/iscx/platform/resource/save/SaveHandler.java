/*
 * Contract that saves one resource bean and returns its result map.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.Map;

import kd.isc.iscx.platform.resource.bean.IscxBean;

public interface SaveHandler {
	
	public Map<String, Object> save(IscxBean bean);
	
}
