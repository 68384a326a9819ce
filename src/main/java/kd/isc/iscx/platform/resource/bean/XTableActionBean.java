/*
 * Builds a table-operation load resource from a key/value map and turns it back into a map with
 * the same keys. The constructor reads the scalar settings and rejects a delete action unless the
 * batch size is exactly 1. It then wraps each raw entry of "result_fields" in a LoadFieldItem.
 * toResultMap writes the scalars and, through getResult_fieldsList, each field item back as a map,
 * in a fixed key order.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscx.platform.resource.bean.item.LoadFieldItem;

/**
 * 加载方式为表操作
 *
 */
public class XTableActionBean extends IscxBean {

	private long catalog;
	private String remark;
	private String data_action;
	private int batch_size;
	private long input;
	private long output;
	private List<LoadFieldItem> result_fields;

	public void setCatalog(long catalog) {
		this.catalog = catalog;
	}

	@Override
	public long getCatalog() {
		return catalog;
	}

	@Override
	public String getRemark() {
		return remark;
	}

	public String getDataAction() {
		return data_action;
	}

	public int getBatchSize() {
		return batch_size;
	}

	public long getInput() {
		return input;
	}

	public long getOutput() {
		return output;
	}

	public List<LoadFieldItem> getResult_fields() {
		return result_fields;
	}

	/**
	 * Turns each LoadFieldItem into a map with toMap, keeping list order. It returns a new empty
	 * list when result_fields is null, which can only happen after setResultFields(null), because
	 * the constructor always assigns a list.
	 */
	public List<Map<String, Object>> getResult_fieldsList() {
		if(result_fields==null){
			return new ArrayList<>();
		}
		List<Map<String, Object>> list = new ArrayList<>(result_fields.size());
		for (LoadFieldItem field : result_fields) {
			Map<String, Object> map = field.toMap();
			list.add(map);
		}
		return list;
	}

	@Override
	public String getNodeType() {
		return "Handler";
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setDataAction(String data_action) {
		this.data_action = data_action;
	}

	public void setBatchSize(int batch_size) {
		this.batch_size = batch_size;
	}

	public void setInput(long input) {
		this.input = input;
	}

	public void setOutput(long output) {
		this.output = output;
	}

	public void setResultFields(List<LoadFieldItem> result_fields) {
		this.result_fields = result_fields;
	}

	/**
	 * Static so callers can get the type string without an instance; getResType below delegates
	 * here.
	 */
	public static String getResourceType() {
		return ResTypeEnum.DataLoad_TableAction.getType();
	}

	@Override
	public String getResType() {
		return getResourceType();
	}

	/**
	 * Each value is read through the D helpers, so the result for a missing key depends on those
	 * helpers, not on this constructor.
	 */
	public XTableActionBean(Map<String, Object> map) {
		super(map);
		this.catalog = D.l(map.get("catalog"));

		this.remark = D.s(map.get("remark"));
		this.batch_size = D.i(map.get("batch_size"));
		this.data_action = D.s(map.get("data_action"));
		// The match is exact and case-sensitive: data_action "_DELETE" with batch_size 10 throws,
		// while batch_size 1 passes. Any other action may use any batch size. The check runs
		// before input, output and result_fields are read.
		if("_DELETE".equals(this.data_action) && this.batch_size!=1) {
			throw new IscBizException(ResManager.loadKDString("目标为数据表,配置删除操作时,批量大小只能是1。", "XTableActionBean_0", "isc-iscx-platform-resource"));
		}
		this.input = D.l(map.get("input"));
		this.output = D.l(map.get("output"));
		// Unchecked cast: a value under "result_fields" that is not a list of maps fails here or
		// in the loop. A missing key gives an empty list.
		List<Map<String, Object>> resultFieldsList = (List<Map<String, Object>>) map.get("result_fields");
		if (resultFieldsList != null) {
			List<LoadFieldItem> result_fields = new ArrayList<>(resultFieldsList.size());
			for (Map<String, Object> field : resultFieldsList) {
				result_fields.add(new LoadFieldItem(field));
			}
			this.result_fields = result_fields;
		} else {
			this.result_fields = new ArrayList<>();
		}

	}

	@Override
	public Map<String, Object> toResultMap() {
		// LinkedHashMap keeps the keys in insertion order. The keys match the ones the constructor
		// reads, plus "is_referenced".
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("id", getId());
		map.put("number", getNumber());
		map.put("name", getName());
		map.put("remark", remark);
		map.put("catalog", catalog);
		map.put("data_action", data_action);
		map.put("batch_size", batch_size);
		map.put("input", input);
		map.put("output", output);
		map.put("result_fields", getResult_fieldsList());
		map.put("is_referenced", isReferenced());
		return map;
	}
}
