/*
 * Checks catalog building through the service. A child folder is created under a new root and then
 * renamed by passing its id. Refusals must come back as KDBizException with the ISC_BIZ_EXCEPTION
 * code and a fixed message.
 */
package kd.isc.iscx.platform.resource;

import static kd.isc.iscx.platform.resource.Fixtures.SERVICE;
import static kd.isc.iscx.platform.resource.Fixtures.map;
import static kd.isc.iscx.platform.resource.Fixtures.root;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.isc.iscb.util.dt.D;

class CatalogTest {

	@Test
	void createsRootAndChildThenEditsTheChildById() {
		long rootId = root("Sales");
		Map<String, Object> child = SERVICE.buildIscxCatalog(map("name", "Orders", "type", "Folder", "parent", rootId));
		long childId = D.l(child.get("id"));

		// Passing the child's id edits that row instead of creating a new one, and the parent
		// stays the same root.
		SERVICE.buildIscxCatalog(map("id", childId, "name", "Orders2", "type", "Folder", "parent", rootId));

		assertEquals("Orders2", BusinessDataServiceHelper.loadSingle(childId, "iscx_catalog").getString("name"));
		assertEquals(rootId, BusinessDataServiceHelper.loadSingle(childId, "iscx_catalog").getDynamicObject("parent").getLong("id"));
	}

	@Test
	void refusesDuplicatesUnknownIdsAndUnknownTypes() {
		long rootId = root("Sales");
		SERVICE.buildIscxCatalog(map("name", "Orders", "type", "Folder", "parent", rootId));

		// A second folder with the same name under the same parent is refused.
		assertEquals("已存在相同名称的目录", refusal(map("name", "Orders", "type", "Folder", "parent", rootId)));
		// An unknown id, or an unknown parent, is refused with a message that names that id (42
		// and 77 here).
		assertEquals("id为42的iscx_catalog资源不存在", refusal(map("id", 42, "name", "X", "type", "Folder", "parent", rootId)));
		assertEquals("资源id为77的父级iscx_catalog资源不存在", refusal(map("name", "Y", "type", "Folder", "parent", 77)));
		// An unknown type is refused too; only the exception is checked here.
		refusal(map("name", "Z", "type", "Nope"));
	}

	private static String refusal(Map<String, Object> param) {
		KDBizException e = assertThrows(KDBizException.class, () -> SERVICE.buildIscxCatalog(param));
		assertEquals("ISC_BIZ_EXCEPTION", e.getErrorCode().getCode());
		return e.getMessage();
	}
}
