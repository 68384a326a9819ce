/*
 * Tests how the resource service builds table models. buildTableModel takes a call map with table
 * names, a database link and a catalog folder, and returns one result per table, which byTable
 * keys by each name as it was passed. Each test sets up its own catalogs and database, calls the
 * service, then reads the stored iscx_resource rows and their details back through
 * BusinessDataServiceHelper. The tests cover a first build, repeat calls with and without
 * isUpdate, a per-table error beside whole-call refusals, and getModelFields on a built model.
 */
package kd.isc.iscx.platform.resource;

import static kd.isc.iscx.platform.resource.Fixtures.SERVICE;
import static kd.isc.iscx.platform.resource.Fixtures.byTable;
import static kd.isc.iscx.platform.resource.Fixtures.database;
import static kd.isc.iscx.platform.resource.Fixtures.details;
import static kd.isc.iscx.platform.resource.Fixtures.list;
import static kd.isc.iscx.platform.resource.Fixtures.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.misc.Json;

class TableModelTest {

	@Test
	void turnsTablesIntoTableModels() throws Exception {
		// The name is read back from the stored catalog, because the expected label below is built
		// from this root's stored name.
		long rootId = Fixtures.root("Sales");
		// The models go into this child folder, yet the expected label uses the root's name, not
		// the folder's.
		long folder = D.l(SERVICE.buildIscxCatalog(map("name", "Folder", "type", "Folder", "parent", rootId)).get("id"));
		String rootName = BusinessDataServiceHelper.loadSingle(rootId, "iscx_catalog").getString("name");

		// The names differ in case, and each result is looked up by the exact spelling passed
		// here.
		Map<String, Map<String, Object>> results = byTable(SERVICE.buildTableModel(
				map("tableNames", list("orders", "ITEMS"), "dbLink", database(), "catalog", folder, "source_app", "crm")));

		assertEquals("success", results.get("orders").get("msg"));
		assertEquals("success", results.get("ITEMS").get("msg"));
		DynamicObject row = BusinessDataServiceHelper.loadSingle(D.l(results.get("orders").get("id")), "iscx_resource");
		assertEquals("DataModel.Table", row.getString("type"));
		assertEquals("orders", row.getString("number"));
		assertEquals(folder, row.getDynamicObject("catalog").getLong("id"));
		assertEquals("crm", row.getString("source_app"));
		Map<String, Object> details = details(row.getLong("id"));
		assertEquals("orders(" + rootName + ")", details.get("label"));
		assertEquals("${ID}", details.get("digest_format"));
		// Only ID is a primary key, ID and CODE are required, only CODE has a label that differs
		// from its name, and TAGS maps to "unknown"; fieldsWithout drops each field's id so the
		// comparison does not depend on generated values.
		assertEquals(List.of(field("ID", "ID", "long", true, true), field("CODE", "Order code", "string", false, true),
				field("AMOUNT", "AMOUNT", "decimal", false, false), field("CREATED", "CREATED", "datetime", false, false),
				field("QTY", "QTY", "integer", false, false), field("PAID", "PAID", "boolean", false, false),
				field("RATE", "RATE", "double", false, false), field("TAGS", "TAGS", "unknown", false, false)),
				fieldsWithout("id", details));
		// The items columns keep their lower-case names, and sku is both the primary key and
		// required.
		assertEquals(List.of(field("sku", "sku", "string", true, true), field("qty", "qty", "integer", false, false)),
				fieldsWithout("id", details(D.l(results.get("ITEMS").get("id")))));
	}

	@Test
	void ignoresOrUpdatesModelsThatExist() throws Exception {
		// The same call map is sent three times; the table names here are "ORDERS" and "items".
		Map<String, Object> call = map("tableNames", list("ORDERS", "items"), "dbLink", database(), "catalog", Fixtures.folder("Sales"));
		Map<String, Map<String, Object>> first = byTable(SERVICE.buildTableModel(call));
		Object ordersId = first.get("ORDERS").get("id");
		// details_tag is kept so the next two calls can show whether the stored details were
		// rewritten.
		String stored = BusinessDataServiceHelper.loadSingle(ordersId, "iscx_resource").getString("details_tag");

		// An identical second call leaves the model as it is: msg is "ignore", the id is the same
		// and details_tag is unchanged.
		Map<String, Map<String, Object>> again = byTable(SERVICE.buildTableModel(call));
		assertEquals("ignore", again.get("ORDERS").get("msg"));
		assertEquals(ordersId, again.get("ORDERS").get("id"));
		assertEquals(stored, BusinessDataServiceHelper.loadSingle(ordersId, "iscx_resource").getString("details_tag"));

		// isUpdate is added to the same map, so the third call rewrites both models under their
		// existing ids and details_tag changes.
		call.put("isUpdate", true);
		Map<String, Map<String, Object>> updated = byTable(SERVICE.buildTableModel(call));
		assertEquals("updated", updated.get("ORDERS").get("msg"));
		assertEquals("updated", updated.get("items").get("msg"));
		assertEquals(ordersId, updated.get("ORDERS").get("id"));
		DynamicObject row = BusinessDataServiceHelper.loadSingle(ordersId, "iscx_resource");
		assertNotEquals(stored, row.getString("details_tag"));
		assertEquals("DataModel.Table", row.getString("type"));
		// Eight fields, the same count as the orders columns in the previous test.
		assertEquals(8, ((List<?>) details(row.getLong("id")).get("fields")).size());
	}

	@Test
	void reportsAMissingTableAloneAndRefusesTheWholeCallOnBadInput() throws Exception {
		long db = database();
		long folder = Fixtures.folder("Sales");
		// One unknown table does not fail the call: "nosuch" gets an error and no id while orders
		// still succeeds.
		Map<String, Map<String, Object>> results = byTable(SERVICE.buildTableModel(map("tableNames", list("orders", "nosuch"), "dbLink", db, "catalog", folder)));
		assertEquals("success", results.get("orders").get("msg"));
		assertEquals("数据表nosuch的字段信息不存在,请检查。", results.get("nosuch").get("error"));
		assertNull(results.get("nosuch").get("id"));

		// Fifty-one names, one more than the limit that the message states.
		List<Object> names = new ArrayList<>(Collections.nCopies(51, "orders"));
		assertEquals("一次调用数据表名最多只能传50个。", refusal(map("tableNames", names, "dbLink", db, "catalog", folder)));
		// A dbLink or catalog of 5 is refused; only the exception and its code are checked, not
		// the message.
		refusal(map("tableNames", list("orders"), "dbLink", 5, "catalog", folder));
		refusal(map("tableNames", list("orders"), "dbLink", db, "catalog", 5));
	}

	@Test
	void listsTheFieldsOfADataModel() throws Exception {
		Map<String, Map<String, Object>> results = byTable(SERVICE.buildTableModel(
				map("tableNames", list("items"), "dbLink", database(), "catalog", Fixtures.folder("Sales"))));

		// getModelFields gives field, label, data_type and is_primary_key for each column, without
		// is_required, compared through toString.
		assertEquals("[{field=sku, label=sku, data_type=string, is_primary_key=true}, {field=qty, label=qty, data_type=integer, is_primary_key=false}]",
				SERVICE.getModelFields(D.l(results.get("items").get("id"))).toString());
		// No model has id 99, and the exception message includes that id.
		KDBizException e = assertThrows(KDBizException.class, () -> SERVICE.getModelFields(99));
		assertEquals("ISC_BIZ_EXCEPTION", e.getErrorCode().getCode());
		assertTrue(e.getMessage().contains("99"));
	}

	/**
	 * Builds an expected field entry; map equality ignores key order, so only the entries matter.
	 */
	private static Map<String, Object> field(String name, String label, String type, boolean primaryKey, boolean required) {
		return map("field", name, "label", label, "data_type", type, "is_primary_key", primaryKey, "is_required", required);
	}

	/**
	 * Turns the fields into plain maps through a Json string round trip, then removes key from
	 * each one so they can be compared without generated values.
	 */
	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> fieldsWithout(String key, Map<String, Object> details) {
		List<Map<String, Object>> fields = (List<Map<String, Object>>) Json.toObject(Json.toString(details.get("fields")));
		fields.forEach(field -> field.remove(key));
		return fields;
	}

	/**
	 * Checks that the call fails with ISC_BIZ_EXCEPTION and returns the message for the caller to
	 * compare.
	 */
	private static String refusal(Map<String, Object> call) {
		KDBizException e = assertThrows(KDBizException.class, () -> SERVICE.buildTableModel(call));
		assertEquals("ISC_BIZ_EXCEPTION", e.getErrorCode().getCode());
		return e.getMessage();
	}
}
