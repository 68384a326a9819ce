/*
 * Static helpers for the save handlers: numbering child rows, rejecting duplicate resource numbers
 * in a trigger payload, and turning a resource id into a reference map.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.id.IDService;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.core.res.meta.Resource;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XTriggerBean;

public class Util {
	
	/**
	 * Changes and returns the same list: rows get $seq 1, 2, 3 in iteration order, and each row
	 * gets a newly generated id that overwrites any id it had.
	 */
	public static List<Map<String, Object>> setSeqAndID(List<Map<String,Object>> list){
		int i = 1;
		for(Map<String,Object> map : list) {
			map.put("$seq", i++);
			map.put("id", IDService.get().genLongId());
		}
		return list;
	}
	
	public static void checkXTriggerBeanNumber(IscxBean iscxBean) {
		XTriggerBean bean = (XTriggerBean) iscxBean;
		List<String> numbers = new ArrayList<String>();
		numbers.add(D.s(bean.getDataFlow().getNumber()));
		if (bean.getDataFlow().getNodes() != null) {
			Map<String, IscxBean> nodes = bean.getDataFlow().getNodes();
			for (Map.Entry<String, IscxBean> entry : nodes.entrySet()) {
				// Nodes with a null bean or a number that D.s maps to null are not counted.
				if (entry.getValue() != null && D.s(entry.getValue().getNumber()) != null) {
					numbers.add(entry.getValue().getNumber());
				}
			}
		}

		// A set smaller than the list means some number occurs twice. For example, flow F with
		// nodes A and F gives the list [F, A, F] but a set of size 2, so the exception is thrown.
		Set<String> set = new HashSet<String>(numbers);
		if (set.size() != numbers.size()) {
			throw new IscBizException(ResManager.loadKDString("接口数据中存在资源编码重复。", "Util_0", "isc-iscx-platform-resource"));
		}
		
	}
	
	/**
	 * An id of zero means no resource and yields null. Otherwise the result is a $ref stub of type
	 * iscx_resource holding the resource's id, number and name.
	 */
	public static Map<String, Object> toMap(long id) {
		if (id == 0)
			return null;
		
		Resource r = ResourceUtil.getResource(id);
		Map<String, Object> res = new HashMap<String, Object>(5);
		res.put("$ref", Boolean.TRUE);
		res.put("type", "iscx_resource");
		res.put("id", r.getId());
		res.put("number", r.getNumber());
		res.put("name", r.getName());
		return res;
	}
	

}
