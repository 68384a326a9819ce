/*
 * Tests buildIscxDataTrigger, which saves a start plan in iscx_data_flow_trigger together with its
 * data flow, the flow's nodes, a value conversion rule, a query with its parameter model and a
 * success notice, all described by one nested map. Before each test, table models for ORDERS and
 * items are built in a Sales folder, and a connector numbered src_db is saved against a new
 * database connection. plan() then builds a call that ties these ids together. The tests check the
 * returned map, the stored resource details and the trigger row with its connectors and params
 * entries, confirm that saving again reuses the same ids, and expect bad plans to be refused with
 * set messages.
 */
package kd.isc.iscx.platform.resource;

import static kd.isc.iscx.platform.resource.Fixtures.SERVICE;
import static kd.isc.iscx.platform.resource.Fixtures.byTable;
import static kd.isc.iscx.platform.resource.Fixtures.details;
import static kd.isc.iscx.platform.resource.Fixtures.list;
import static kd.isc.iscx.platform.resource.Fixtures.map;
import static kd.isc.iscx.platform.resource.Fixtures.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscb.platform.core.connector.ConnectorUtil;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.misc.Json;

/**
 * The tests read nested maps and lists out of plain Object values, and each of those reads needs
 * an unchecked cast.
 */
@SuppressWarnings("unchecked")
class TriggerTest {

	/**
	 * JUnit creates a new instance for each test method, so these ids are set fresh before every
	 * test.
	 */
	private long folder;
	private long orders;
	private long items;
	/**
	 * connection is the database config id; connector is the iscx_connector row that refers to it.
	 */
	private long connection;
	private long connector;

	@BeforeEach
	void tableModelsAndConnector() throws Exception {
		folder = Fixtures.folder("Sales");
		connection = Fixtures.database();
		Map<String, Map<String, Object>> tables = byTable(SERVICE.buildTableModel(map("tableNames", list("ORDERS", "items"), "dbLink", connection, "catalog", folder)));
		orders = D.l(tables.get("ORDERS").get("id"));
		items = D.l(tables.get("items").get("id"));
		// The connector is numbered src_db to match connector_number and the $src/$tar bindings in
		// the flow, and its id is read once the save has given it one.
		DynamicObject row = BusinessDataServiceHelper.newDynamicObject("iscx_connector");
		row.set("number", "src_db");
		row.set("connection", connection);
		ConnectorUtil.save(row);
		connector = row.getLong("id");
	}

	/** A plan whose flow runs a starter of the given type, a field mapping and an entity action. */
	private Map<String, Object> plan(long id, String starter) {
		// The query reads CODE from orders and carries a parameter model with fields code (label
		// Code) and day (no label); the trigger's params entries are later built from these two
		// fields.
		Map<String, Object> query = map("number", "query", "name", "Query", "catalog", folder, "output", orders,
				"query_fields", list(map("field_name", "CODE")),
				"input_param", map("number", "query_params", "name", "Params", "catalog", folder,
						"fields", list(map("field", "code", "label", "Code", "data_type", "string"), map("field", "day", "data_type", "datetime"))));
		// The tlb text has three lines: "a:1", "b:2:3;" and "nocolon". The stored lookup table
		// becomes a→1 and b→2:3, so each line is split at its first colon, the trailing semicolon
		// is dropped and the line with no colon is skipped.
		Map<String, Object> rule = map("number", "rule", "name", "Rule", "catalog", folder, "input", orders, "output", items,
				"src_field", "CODE", "tar_field", "sku", "tlb", "a:1\nb:2:3;\nnocolon");
		// The nodes are listed out of step order (3, 1, 2); the saved result puts them in step
		// order.
		Map<String, Object> nodes = map(
				"DataLoad.EntityAction", map("step", 3, "number", "load", "name", "Load", "catalog", folder, "input", items, "action", "save"),
				starter, map("step", 1, "number", "start", "name", "Start", "catalog", folder, "schedule", "0 0 * * *", "DataExtract.DataQuery", query),
				"DataMapping.FieldMapping", map("step", 2, "number", "map", "name", "Map", "catalog", folder, "input", orders, "output", items,
						"mapping_entries", list(map("src_column", "CODE", "tar_column", "sku", "vc_rule_type", "ValueConvert.ConstLookupTable", "vc_rule", rule))));
		// connector_items declares src_db, and connector_setting binds each node's $src and $tar
		// to it.
		Map<String, Object> flow = map("number", "flow", "name", "Flow", "catalog", folder, "nodes", nodes,
				"connector_items", list(map("connector_number", "src_db", "connector_type", "DB", "connector_name", "Source")),
				"connector_setting", map(starter, map("$src", "src_db"), "DataMapping.FieldMapping", map("$src", "src_db", "$tar", "src_db"),
						"DataLoad.EntityAction", map("$tar", "src_db")));
		// event_type repeats the starter key; connector_ref maps src_db to the connection id, and
		// params_ref gives a value only for code, so day has none.
		return map("id", id, "number", "plan", "name", "Plan", "event_type", starter, "max_threads", 4, "work_area_size", 100,
				"checkpoint", 30, "max_retry_times", 1, "log_level", "ALL", "DataWeaver.DataFlow", flow,
				"connector_ref", map("src_db", connection), "params_ref", map("code", "A-1"),
				"success_notice", map("number", "notice", "name", "Notice", "catalog", folder, "header", "Done"));
	}

	@Test
	void savesAPlanWithItsFlowNodesRulesAndNotice() {
		long id = unique();
		Map<String, Object> result = SERVICE.buildIscxDataTrigger(plan(id, "EventModel.Manual"));

		Map<String, Object> flow = (Map<String, Object>) result.get("DataWeaver.DataFlow");
		Map<String, Map<String, Object>> nodes = (Map<String, Map<String, Object>>) flow.get("nodes");
		Map<String, Object> start = nodes.get("EventModel.Manual");
		Map<String, Object> query = (Map<String, Object>) start.get("DataExtract.DataQuery");
		Map<String, Object> map = nodes.get("DataMapping.FieldMapping");
		// In the result, the rule map inside the first mapping entry carries its new id, and the
		// query's input_param has been replaced by input, which holds the parameter model's id.
		long ruleId = D.l(((Map<String, Object>) ((List<Map<String, Object>>) map.get("mapping_entries")).get(0).get("vc_rule")).get("id"));
		long paramsId = D.l(query.get("input"));
		assertEquals(List.of("EventModel.Manual", "DataMapping.FieldMapping", "DataLoad.EntityAction"), List.copyOf(nodes.keySet()));
		// The seven resources are the flow, the starter, the query, the mapping, the load action,
		// the rule and the parameter model; each must have a non-zero id and a stored row.
		for (long resource : new long[] { D.l(flow.get("id")), D.l(start.get("id")), D.l(query.get("id")), D.l(map.get("id")),
				D.l(nodes.get("DataLoad.EntityAction").get("id")), ruleId, paramsId }) {
			assertTrue(resource != 0 && BusinessDataServiceHelper.loadSingle(resource, "iscx_resource") != null);
		}

		Map<String, Object> define = (Map<String, Object>) details(D.l(flow.get("id"))).get("define");
		List<Map<String, Object>> defined = (List<Map<String, Object>>) define.get("nodes");
		// The define gets one node for each of the three steps plus an End node, so there are four
		// nodes, and the edges chain them 1>2>3>4.
		assertEquals(List.of("Starter", "Handler", "Handler", "End"), defined.stream().map(n -> n.get("type")).toList());
		assertEquals(List.of("1>2", "2>3", "3>4"), ((List<Map<String, Object>>) define.get("edges")).stream()
				.map(e -> e.get("src_node_id") + ">" + e.get("dst_node_id")).toList());
		// The node at index 1 is the field mapping handler; its binding lists $src and then $tar,
		// both pointing at src_db.
		assertEquals(List.of(map("system_number", "$src", "system_connector", "src_db"), map("system_number", "$tar", "system_connector", "src_db")),
				((Map<String, Object>) defined.get(1).get("details")).get("connctor_binding"));
		assertEquals(List.of(map("src", "a", "tar", "1"), map("src", "b", "tar", "2:3")), Json.toObject((String) details(ruleId).get("lookup_table")));
		long noticeId = D.l(((Map<String, Object>) result.get("success_notice")).get("id"));
		// The notice refers to the query's parameter model as its data model.
		assertEquals(paramsId, D.l(((Map<String, Object>) details(noticeId).get("data_model")).get("id")));

		DynamicObject trigger = BusinessDataServiceHelper.loadSingle(id, "iscx_data_flow_trigger");
		// A newly saved trigger is stored disabled ("0").
		assertEquals("0", trigger.getString("enable"));
		assertEquals(D.l(start.get("id")), trigger.getLong("event_model_id"));
		assertEquals(D.l(flow.get("id")), trigger.getLong("data_flow_id"));
		assertEquals(noticeId, trigger.getLong("success_notice_id"));
		assertEquals(1, trigger.getDynamicObjectCollection("connectors").size());
		// The connector is found through connector_ref: src_db maps to the connection, and the
		// connector saved in setup refers to that connection.
		assertEquals(connector, trigger.getDynamicObjectCollection("connectors").get(0).getLong("connector_ref_id"));
		List<DynamicObject> params = trigger.getDynamicObjectCollection("params");
		// code takes its label Code and the value A-1 from params_ref; day has no label, so its
		// name repeats the field, and with no value, string concatenation prints null.
		assertEquals(List.of("code:Code:string:A-1", "day:day:datetime:null"), params.stream()
				.map(p -> p.get("param_number") + ":" + p.get("param_name") + ":" + p.get("param_type") + ":" + p.get("param_value")).toList());
	}

	@Test
	void savingAgainRewritesTheSameRows() {
		long id = unique();
		Map<String, Object> first = SERVICE.buildIscxDataTrigger(plan(id, "EventModel.Timer"));
		Map<String, Object> changed = plan(id, "EventModel.Timer");
		changed.put("name", "Plan2");
		Map<String, Object> second = SERVICE.buildIscxDataTrigger(changed);

		// The id strings match, so every resource, and the trigger itself, kept the same id in the
		// same place.
		assertEquals(ids(first), ids(second));
		assertEquals("Plan2", BusinessDataServiceHelper.loadSingle(id, "iscx_data_flow_trigger").getString("name"));
		// Saving again leaves two params entries, so they are replaced rather than added to.
		assertEquals(2, BusinessDataServiceHelper.loadSingle(id, "iscx_data_flow_trigger").getDynamicObjectCollection("params").size());
		assertEquals("0 0 * * *", details(D.l(((Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) second.get("DataWeaver.DataFlow"))
				.get("nodes")).get("EventModel.Timer")).get("id"))).get("schedule"));
	}

	@Test
	void refusesBadPlans() throws Exception {
		// A plan id of 0 is refused before anything is saved.
		assertEquals("需要指定启动方案的id", refusal(plan(0, "EventModel.Manual")));

		// Giving the load node the flow's number "flow" makes two resources in one call share a
		// number.
		Map<String, Object> sameNumber = plan(unique(), "EventModel.Manual");
		((Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) sameNumber.get("DataWeaver.DataFlow")).get("nodes")).get("DataLoad.EntityAction")).put("number", "flow");
		assertEquals("接口数据中存在资源编码重复。", refusal(sameNumber));

		// With an empty connector_ref, the src_db that the flow uses has no connection.
		Map<String, Object> noRef = plan(unique(), "EventModel.Manual");
		noRef.put("connector_ref", map());
		assertEquals("启动方案connectorRef未设置src_db", refusal(noRef));

		// A second, new connection has no iscx_connector row, and the message names that
		// connection's config number.
		Map<String, Object> noConnector = plan(unique(), "EventModel.Manual");
		noConnector.put("connector_ref", map("src_db", Fixtures.database()));
		String configNumber = BusinessDataServiceHelper.loadSingle(((Map<String, Object>) noConnector.get("connector_ref")).get("src_db"), "isc_connection_config").getString("number");
		assertEquals("编码为" + configNumber + "的连接配置未创建数据流中的连接器。", refusal(noConnector));

		// The plan is saved once, switched to enabled, then saved again under the same id, which
		// must be refused.
		long enabled = unique();
		SERVICE.buildIscxDataTrigger(plan(enabled, "EventModel.Manual"));
		DynamicObject trigger = BusinessDataServiceHelper.loadSingle(enabled, "iscx_data_flow_trigger");
		trigger.set("enable", "1");
		ConnectorUtil.save(trigger);
		assertEquals("修改启动方案之前需要先禁用启动方案", refusal(plan(enabled, "EventModel.Manual")));

		// checkpoint must lie in [5,300] and max_threads in [1,32]; log_level must be ERROR or
		// ALL, and lower-case "error" is refused.
		assertEquals("检查点（秒）的允许范围为[5,300],当前为4", refusal(with("checkpoint", 4)));
		assertEquals("最大线程数的允许范围为[1,32],当前为33", refusal(with("max_threads", 33)));
		assertEquals("日志级别的参数只能为ERROR或ALL,当前为error", refusal(with("log_level", "error")));
	}

	private Map<String, Object> with(String key, Object value) {
		// Each refusal uses a fresh plan with a unique id, so only the one overridden value can
		// cause the failure.
		Map<String, Object> plan = plan(unique(), "EventModel.Manual");
		plan.put(key, value);
		return plan;
	}

	private static String refusal(Map<String, Object> plan) {
		// Checks that the save fails with ISC_BIZ_EXCEPTION and returns the message.
		KDBizException e = assertThrows(KDBizException.class, () -> SERVICE.buildIscxDataTrigger(plan));
		assertEquals("ISC_BIZ_EXCEPTION", e.getErrorCode().getCode());
		return e.getMessage();
	}

	/** The id of every resource in a result, in order. */
	private static String ids(Object result) {
		// Walks maps and lists depth first, in their iteration order, and adds nothing for any
		// other value.
		StringBuilder ids = new StringBuilder();
		if (result instanceof Map) {
			Map<String, Object> map = (Map<String, Object>) result;
			// An id counts only in a map that also has a number, which includes the top-level
			// plan; every other entry is searched in turn, and its value adds nothing unless it is
			// a map or a list.
			map.forEach((k, v) -> ids.append("id".equals(k) && map.containsKey("number") ? v + "," : ids(v)));
		} else if (result instanceof List) {
			((List<Object>) result).forEach(v -> ids.append(ids(v)));
		}
		return ids.toString();
	}
}
