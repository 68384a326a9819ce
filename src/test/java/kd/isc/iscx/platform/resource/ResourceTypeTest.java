/*
 * Checks the save rules of each resource type against two table models, built before each test
 * from a fresh H2 database. The helpers build input maps: resource gives the shared fields, rule
 * and query add a value-convert rule and a data query on those tables, and sample picks one valid
 * input per type. Each test saves through ResourceTypeEnum.save, then reads back the stored rows
 * and their parsed details.
 */
package kd.isc.iscx.platform.resource;

import static kd.isc.iscx.platform.resource.Fixtures.SERVICE;
import static kd.isc.iscx.platform.resource.Fixtures.byTable;
import static kd.isc.iscx.platform.resource.Fixtures.details;
import static kd.isc.iscx.platform.resource.Fixtures.list;
import static kd.isc.iscx.platform.resource.Fixtures.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscb.platform.core.connector.ConnectorUtil;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.misc.Json;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.resource.save.ResourceTypeEnum;

@SuppressWarnings("unchecked")
class ResourceTypeTest {

	/**
	 * The folder that every resource is saved under; stored rows are looked up within it, so rows
	 * from other tests never match.
	 */
	private long folder;
	/**
	 * Table model of ORDERS, whose primary key is ID.
	 */
	private long orders;
	/**
	 * Table model of the lower-case items table, whose primary key is sku.
	 */
	private long items;

	/**
	 * Runs before each test, so each test gets a new root, folder, database and pair of table
	 * models.
	 */
	@BeforeEach
	void tableModels() throws Exception {
		folder = Fixtures.folder("Sales");
		// Both names are passed as written; the results are keyed by their "table" value so that
		// each id can be picked out by name.
		Map<String, Map<String, Object>> tables = byTable(SERVICE.buildTableModel(map("tableNames", list("ORDERS", "items"), "dbLink", Fixtures.database(), "catalog", folder)));
		orders = D.l(tables.get("ORDERS").get("id"));
		items = D.l(tables.get("items").get("id"));
	}

	/**
	 * The pairs in more are added last, so they replace shared keys; e.g. resource("t", "name",
	 * "x") gives the name "x" instead of "t name".
	 */
	private Map<String, Object> resource(String number, Object... more) {
		Map<String, Object> map = map("number", number, "name", number + " name", "catalog", folder, "source_app", "crm");
		map.putAll(map(more));
		return map;
	}

	private Map<String, Object> rule(String number, Object... more) {
		// A rule reads ORDERS.CODE and writes items.sku; more adds what the rule's own type needs,
		// such as class_name or sql.
		Map<String, Object> map = resource(number, "input", orders, "output", items, "src_field", "CODE", "tar_field", "sku");
		map.putAll(map(more));
		return map;
	}

	private Map<String, Object> query(String number) {
		// Has no input_param, so saving it fills in the EMPTY_QUERY_PARAMS input.
		return resource(number, "output", orders, "query_fields", list(map("field_name", "CODE")));
	}

	/**
	 * One valid input per type; the default branch returns null, which makes the first test skip
	 * types that have no sample.
	 */
	private Map<String, Object> sample(ResourceTypeEnum type) {
		switch (type) {
		case EventModel_Timer:
			// The timer carries its data query as a nested map, keyed by the query's type, beside
			// its schedule.
			return resource("timer", "schedule", "0 0 * * *", "DataExtract.DataQuery", query("timer_query"));
		case EventModel_Manual:
			return resource("manual", "DataExtract.DataQuery", query("manual_query"));
		case DataExtract_DataQuery:
			return resource("query", "output", orders, "input_param", resource("query_params", "fields", list(map("field", "code", "data_type", "string"))));
		case DataModel_StructParams:
			return resource("params", "fields", list(map("field", "code", "label", "Code", "data_type", "string")));
		case DataMapping_FieldMapping:
			// Three entries carry nested rules of different types and the fourth has none; the SQL
			// rule at index 2 is later found stored as its own resource.
			return resource("mapping", "input", orders, "output", items, "mapping_entries", list(
					map("src_column", "CODE", "tar_column", "sku", "vc_rule_type", "ValueConvert.JavaRule", "vc_rule", rule("java_in_mapping", "class_name", "a.B")),
					map("src_column", "CODE", "tar_column", "sku", "vc_rule_type", "ValueConvert.ScriptRule", "vc_rule", rule("script_in_mapping", "script", "x")),
					map("src_column", "CODE", "tar_column", "sku", "vc_rule_type", "ValueConvert.SQLRule", "vc_rule", rule("sql_in_mapping", "sql", "select 1")),
					map("src_column", "ID", "tar_column", "qty")));
		case DataMapping_ScriptMapping:
			// A timeout of 0 is stored as 30.
			return resource("script_mapping", "input", orders, "output", items, "script", "tar.sku = src.CODE", "timeout", 0);
		case DataLoad_EntityAction:
			return resource("entity_action", "input", items, "action", "save");
		case DataLoad_TableAction:
			return resource("table_action", "input", items, "data_action", "_DELETE", "batch_size", 1);
		case DataLoad_NoticeSend:
			return resource("notice", "data_model", orders, "ierp_user", map("u1", "Alice", "u2", "Bob"), "header", "Done");
		case DataWeaver_DataFlow:
			// The load node is keyed by its type, and connector_setting maps that same type to its
			// $tar connector.
			return resource("flow", "nodes", map("DataLoad.EntityAction", resource("flow_load", "input", items)),
					"connector_setting", map("DataLoad.EntityAction", map("$tar", "db")));
		case ValueConvert_ConstLookupTable:
			return rule("const_rule", "tlb", "a:1");
		case ValueConvert_JavaRule:
			return rule("java_rule", "class_name", "a.B");
		case ValueConvert_ScriptRule:
			return rule("script_rule", "script", "return 1;");
		case ValueConvert_SQLRule:
			// 250 characters, more than the 200 that end up in sql_text.
			return rule("sql_rule", "sql", "x".repeat(250));
		default:
			return null;
		}
	}

	/**
	 * The row with that number in this test's folder, or null; used to prove whether a row was
	 * stored.
	 */
	private DynamicObject stored(String number) {
		return BusinessDataServiceHelper.loadSingle("iscx_resource", new QFilter[] { new QFilter("number", "=", number).and("catalog.id", "=", folder) });
	}

	@Test
	void eachTypeSavesItsResourceThenUpdatesItAndSkipsAReferencedOne() {
		for (ResourceTypeEnum type : ResourceTypeEnum.values()) {
			Map<String, Object> sample = sample(type);
			if (sample == null) {
				continue;
			}
			long id = D.l(type.save(sample).get("id"));
			DynamicObject row = BusinessDataServiceHelper.loadSingle(id, "iscx_resource");
			String number = (String) sample.get("number");
			// The stored type is the enum name with "_" turned into "."; e.g.
			// DataMapping_FieldMapping is stored as DataMapping.FieldMapping. The enum name is the
			// failure message.
			assertEquals(type.name().replace('_', '.'), row.getString("type"), type.name());
			assertEquals(number, row.getString("number"));
			assertEquals(number + " name", ResourceUtil.getResource(id).getName());
			assertEquals(folder, row.getDynamicObject("catalog").getLong("id"));
			assertEquals("crm", row.getString("source_app"));

			Map<String, Object> again = sample(type);
			again.put("name", "second");
			// Saving again with the same number and folder returns the same id, so the row is
			// updated in place.
			assertEquals(id, D.l(type.save(again).get("id")), type.name());
			assertEquals("second", ResourceUtil.getResource(id).getName());

			Map<String, Object> referenced = sample(type);
			referenced.put("number", "referenced_" + number);
			// A referenced resource is not written: save still returns its number, but no row with
			// that number is found.
			referenced.put("is_referenced", true);
			assertEquals("referenced_" + number, type.save(referenced).get("number"));
			assertNull(stored("referenced_" + number), type.name());
		}
		assertEquals("a.B", details(stored("java_in_mapping").getLong("id")).get("class_name"));
		List<Map<String, Object>> entries = (List<Map<String, Object>>) details(stored("mapping").getLong("id")).get("mapping_entries");
		// In the mapping's stored details, the nested rule is replaced by a reference whose id is
		// that of the separately stored SQL rule.
		assertEquals(stored("sql_in_mapping").getLong("id"), D.l(((Map<String, Object>) entries.get(2).get("vc_rule")).get("id")));
		// The root is named "Sales" plus a unique number, so only the first five characters are
		// compared.
		assertEquals("Sales", details(stored("mapping").getLong("id")).get("src_system").toString().substring(0, 5));
	}

	@Test
	void buildsTheDetailsByEachTypesRules() {
		long scriptMapping = D.l(ResourceTypeEnum.DataMapping_ScriptMapping.save(sample(ResourceTypeEnum.DataMapping_ScriptMapping)).get("id"));
		assertEquals(30, details(scriptMapping).get("timeout"));
		DynamicObject row = BusinessDataServiceHelper.loadSingle(scriptMapping, "iscx_resource");
		// Overwrites the stored details with only a depends list and saves the sample again; the
		// list surviving the save shows that depends is carried over from the stored row.
		row.set("details_tag", Json.toString(map("depends", list("orders"))));
		ConnectorUtil.save(row);
		ResourceTypeEnum.DataMapping_ScriptMapping.save(sample(ResourceTypeEnum.DataMapping_ScriptMapping));
		assertEquals(list("orders"), details(scriptMapping).get("depends"));

		Map<String, Object> sql = details(D.l(ResourceTypeEnum.ValueConvert_SQLRule.save(sample(ResourceTypeEnum.ValueConvert_SQLRule)).get("id")));
		// The first 200 characters go to sql_text, and all 250 go to sql_tag.
		assertEquals(200, ((String) sql.get("sql_text")).length());
		assertEquals(250, ((String) sql.get("sql_tag")).length());

		for (ResourceTypeEnum load : new ResourceTypeEnum[] { ResourceTypeEnum.DataLoad_EntityAction, ResourceTypeEnum.DataLoad_TableAction }) {
			// Both load types get an output reference numbered RESPONSE_OF_DATA_LOAD.
			Map<String, Object> output = (Map<String, Object>) details(D.l(load.save(sample(load)).get("id"))).get("output");
			assertEquals("RESPONSE_OF_DATA_LOAD", output.get("number"));
		}

		Map<String, Object> query = ResourceTypeEnum.DataExtract_DataQuery.save(query("plain_query"));
		Map<String, Object> queryDetails = details(D.l(query.get("id")));
		assertEquals("EMPTY_QUERY_PARAMS", ((Map<String, Object>) queryDetails.get("input")).get("number"));
		// ID is the primary key of the ORDERS model that the query outputs.
		assertEquals("ID", queryDetails.get("ts_field"));
		long params = D.l(ResourceTypeEnum.DataModel_StructParams.save(sample(ResourceTypeEnum.DataModel_StructParams)).get("id"));
		// The params model has no primary-key field, so ts_field falls back to CODE, the queried
		// field.
		Map<String, Object> keyless = query("keyless_query");
		keyless.put("output", params);
		assertEquals("CODE", details(D.l(ResourceTypeEnum.DataExtract_DataQuery.save(keyless).get("id"))).get("ts_field"));
	}

	@Test
	void refusesWhatEachTypeForbids() {
		// A timer with a query but no schedule is refused, and so is one with a schedule but no
		// query.
		assertEquals("必须指定定时启动方式的执行计划。", refusal(ResourceTypeEnum.EventModel_Timer, resource("t", "DataExtract.DataQuery", query("q"))));
		assertEquals("数据查询必须同时存在", refusal(ResourceTypeEnum.EventModel_Timer, resource("t", "schedule", "0 0 * * *")));
		assertEquals("数据查询必须存在", refusal(ResourceTypeEnum.EventModel_Manual, resource("m")));
		assertEquals("目标为数据表,配置删除操作时,批量大小只能是1。", refusal(ResourceTypeEnum.DataLoad_TableAction, resource("ta", "data_action", "_DELETE", "batch_size", 2)));
		// 301 lies outside the allowed range [0,300].
		assertEquals("脚本转换的脚本执行超时不在允许范围[0,300],当前301", refusal(ResourceTypeEnum.DataMapping_ScriptMapping, resource("sm", "timeout", 301)));
		// Allowed types are matched case by case, so "String" is refused where "string" would
		// pass.
		assertEquals("查询条件参数模型的字段类型不在允许范围:[string, datetime, boolean, decimal, integer, long, double, STRUCT, unknown],当前类型：String",
				refusal(ResourceTypeEnum.DataModel_StructParams, resource("p", "fields", list(map("field", "code", "data_type", "String")))));
		assertEquals("不支持的值转换规则类型ValueConvert.Nope", refusal(ResourceTypeEnum.DataMapping_FieldMapping,
				resource("fm", "mapping_entries", list(map("vc_rule_type", "ValueConvert.Nope", "vc_rule", rule("r"))))));
		// A flow without nodes throws KDBizException rather than the IscBizException that refusal
		// expects, so it is checked on its own.
		assertEquals("必须提供节点详情nodes的内容。", assertThrows(KDBizException.class, () -> ResourceTypeEnum.DataWeaver_DataFlow.save(resource("f"))).getMessage());
	}

	/**
	 * Asserts that the save throws IscBizException and returns the message so that it can be
	 * compared.
	 */
	private static String refusal(ResourceTypeEnum type, Map<String, Object> map) {
		return assertThrows(IscBizException.class, () -> type.save(map)).getMessage();
	}
}
