/*
 * Describes a data query: remark, catalog, input and output numbers, lists of query, filter and
 * order-by field items, and an optional XFilterParamsBean of input parameters. The constructor
 * turns each nested list of maps into item objects, and toResultMap turns them back into maps
 * under the same keys. XAutoResBean nests this bean under its resource type key, while
 * ResTypeEnum.DataExtract_DataQuery.toBean returns null, so a flow node of this type yields no
 * bean.
 */
package kd.isc.iscx.platform.resource.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.resource.bean.item.FilterFieldItem;
import kd.isc.iscx.platform.resource.bean.item.OrderFieldItem;
import kd.isc.iscx.platform.resource.bean.item.QueryFieldItem;

public class XDataQueryBean extends IscxBean {
	private String remark;
	private long catalog;

	private long input;
	/**
	 * Optional: null when the source map has no "input_param", and then toResultMap leaves that
	 * key out instead of writing null.
	 */
	private XFilterParamsBean input_param;
	private long output;

	public void setInput(long input) {
		this.input = input;
	}

	public void setOutput(long output) {
		this.output = output;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCatalog(long catalog) {
		this.catalog = catalog;
	}

	public void setQueryFields(List<QueryFieldItem> query_fields) {
		this.query_fields = query_fields;
	}

	public void setFilterFields(List<FilterFieldItem> filter_fields) {
		this.filter_fields = filter_fields;
	}

	public void setOrderByFields(List<OrderFieldItem> order_by_fields) {
		this.order_by_fields = order_by_fields;
	}

	/**
	 * The constructor always sets these to a list, empty if the source list is missing or empty;
	 * only the setters can make them null.
	 */
	private List<QueryFieldItem> query_fields;
	private List<FilterFieldItem> filter_fields;
	private List<OrderFieldItem> order_by_fields;

	@Override
	public String getRemark() {
		return remark;
	}

	@Override
	public long getCatalog() {
		return catalog;
	}

	public List<QueryFieldItem> getQueryFields() {
		return query_fields;
	}

	/**
	 * Builds a new list on each call, one map per item from that item's toResultMap, and returns
	 * an empty list instead of failing when the field is null; the filter and order-by variants
	 * below follow the same rule.
	 */
	public List<Map<String, Object>> getQueryFieldsList() {
		if (query_fields == null) {
			return new ArrayList<Map<String, Object>>();
		}
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(query_fields.size());
		for (QueryFieldItem field : query_fields) {
			Map<String, Object> map = field.toResultMap();
			list.add(map);
		}
		return list;
	}

	public List<FilterFieldItem> getFilterFields() {
		return filter_fields;
	}

	public List<Map<String, Object>> getFilterFieldsList() {
		if (filter_fields == null) {
			return new ArrayList<Map<String, Object>>();
		}
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(filter_fields.size());
		for (FilterFieldItem field : filter_fields) {
			list.add(field.toResultMap());
		}
		return list;
	}

	public List<OrderFieldItem> getOrderByFields() {
		return order_by_fields;
	}

	public List<Map<String, Object>> getOrderByFieldsList() {
		if (order_by_fields == null) {
			return new ArrayList<Map<String, Object>>();
		}
		
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(order_by_fields.size());
		for (OrderFieldItem field : order_by_fields) {
			list.add(field.toResultMap());
		}
		return list;
	}

	public XFilterParamsBean getInputParam() {
		return input_param;
	}

	public void setInputParam(XFilterParamsBean input_param) {
		this.input_param = input_param;
	}

	public long getInput() {
		return input;
	}

	public long getOutput() {
		return output;
	}

	public static String getResourceType() {
		return ResTypeEnum.DataExtract_DataQuery.getType();
	}

	@Override
	public String getResType() {
		return getResourceType();
	}

	/**
	 * Reads the scalar fields first, then the three item lists and the input parameters; nested
	 * values are cast to List and Map, so they must already have those shapes.
	 */
	public XDataQueryBean(Map<String, Object> map) {
		super(map);
		this.remark = D.s(map.get("remark"));
		this.catalog = D.l(map.get("catalog"));
		this.input = D.l(map.get("input"));
		this.output = D.l(map.get("output"));
		List<Map<String, Object>> queryFieldsList = (List<Map<String, Object>>) map.get("query_fields");
		// A null and an empty source list are treated alike: both give a fresh empty list, so the
		// result map always carries "query_fields" as a list.
		if (queryFieldsList != null && !queryFieldsList.isEmpty()) {
			List<QueryFieldItem> query_fields = new ArrayList<QueryFieldItem>(queryFieldsList.size());
			for (Map<String, Object> field : queryFieldsList) {
				query_fields.add(new QueryFieldItem(field));
			}
			this.query_fields = query_fields;
		} else {
			this.query_fields = new ArrayList<QueryFieldItem>();
		}
		
		List<Map<String, Object>> filterFieldsList = (List<Map<String, Object>>) map.get("filter_fields");
		if (filterFieldsList != null && !filterFieldsList.isEmpty()) {
			List<FilterFieldItem> filter_fields = new ArrayList<FilterFieldItem>(filterFieldsList.size());
			for (Map<String, Object> field : filterFieldsList) {
				FilterFieldItem item = new FilterFieldItem(field);
				filter_fields.add(item);
			}
			this.filter_fields = filter_fields;
		} else {
			this.filter_fields = new ArrayList<FilterFieldItem>();
		}
		
		List<Map<String, Object>> orderFieldsList = (List<Map<String, Object>>) map.get("order_by_fields");
		if (orderFieldsList != null && !orderFieldsList.isEmpty()) {
			List<OrderFieldItem> order_fields = new ArrayList<OrderFieldItem>(orderFieldsList.size());
			for (Map<String, Object> field : orderFieldsList) {
				order_fields.add(new OrderFieldItem(field));
			}
			this.order_by_fields = order_fields;
		} else {
			this.order_by_fields = new ArrayList<OrderFieldItem>();
		}
		
		Map<String, Object> input_param = (Map<String, Object>) map.get("input_param");
		if (input_param != null) {
			this.input_param = new XFilterParamsBean(input_param);
		} else {
			this.input_param = null;
		}
	}

	/**
	 * Key order is identity, remark and catalog, input and output, then the three field lists,
	 * input_param when present, and is_referenced last; the field lists are rebuilt from the items
	 * on each call.
	 */
	@Override
	public Map<String, Object> toResultMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("id", this.getId());
		map.put("number", this.getNumber());
		map.put("name", this.getName());
		map.put("remark", this.remark);
		map.put("catalog", this.catalog);
		map.put("input", this.input);
		map.put("output", this.output);
		map.put("query_fields", getQueryFieldsList());
		map.put("filter_fields", getFilterFieldsList());
		map.put("order_by_fields", getOrderByFieldsList());
		if (this.input_param != null) {
			map.put("input_param", this.input_param.toResultMap());
		}
		map.put("is_referenced", this.isReferenced());
		return map;
	}

}
