/*
 * Base for rule resources; it only passes the source map on to IscxBean.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.Map;

public class IscxRuleBean extends IscxBean {

	public IscxRuleBean(Map<String, Object> data) {
		super(data);
	}
}
