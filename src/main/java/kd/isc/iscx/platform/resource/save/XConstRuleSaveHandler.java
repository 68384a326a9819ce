/*
 * Saves a constant lookup-table conversion rule, which has nothing to validate and no references.
 * findDetails builds the input and output resource references, their scope names as the source and
 * target systems, the field names and the default value. It also builds a lookup_table JSON string
 * parsed from the bean's tag text, or from its table text when there is no tag text.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.misc.Json;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XConstRuleBean;

public class XConstRuleSaveHandler extends AbstractHandler {
	
	@Override
	void check(IscxBean bean) {
		// nothing to check
	}

	@Override
	void saveReferences(IscxBean bean) {
	}

	@Override
	Map<String, Object> findDetails(DynamicObject obj, IscxBean iscxBean) {
		XConstRuleBean bean = (XConstRuleBean) iscxBean;
		Map<String, Object> detail = new HashMap<String, Object>();
		detail.put("input", Util.toMap(bean.getInput()));
		detail.put("output", Util.toMap(bean.getOutput()));
		// The system names are the scopes of the same input and output resources referenced just
		// above.
		detail.put("src_system", ResourceUtil.getResource(bean.getInput()).getScopeName());
		detail.put("tar_system", ResourceUtil.getResource(bean.getOutput()).getScopeName());
		detail.put("src_field", bean.getSrcField());
		detail.put("tar_field", bean.getTarField());
		detail.put("default_value", bean.getDefaultValue());
		createLookupDetails(detail, bean.getTlbTag(), bean.getTlb());
		return detail;
	}

	/**
	 * tlb_tag wins over tlb. Each line of the form src:tar, with an optional trailing ';', becomes
	 * a src/tar entry. src is the text before the first colon and tar is the rest, each passed
	 * through D.s, so "x:y:z;" gives src x and tar y:z.
	 */
	private void createLookupDetails(Map<String, Object> detail, String tlb_tag, String tlb) {
		List<Map<String, String>> lookup_table = new ArrayList<Map<String, String>>();
		String lookupText = tlb_tag;
		if (lookupText == null)
			lookupText = tlb;
		// When both texts are null, the detail still gets a serialized empty list rather than no
		// entry at all.
		if (lookupText == null) {
			detail.put("lookup_table", Json.toString(lookup_table));
			return;
		}

		try {
			String[] lines = lookupText.split("\\n");
			for (String line : lines) {
				line = D.s(line);
				if (line == null) {
					continue;
				}

				if (line.endsWith(";")) {
					line = line.substring(0, line.length() - 1);
				}

				int q = line.indexOf(':');
				// q > 0 drops lines with no colon (q is -1) and lines starting with one (empty
				// source).
				if (q > 0) {
					Map<String, String> map = new HashMap<String, String>();

					String src = D.s(line.substring(0, q));
					String tar = D.s(line.substring(q + 1));

					map.put("src", src);
					map.put("tar", tar);
					lookup_table.add(map);
				}
			}

		} catch (Exception e) {
			// Any exception replaces the whole table with an empty string, discarding the entries
			// already parsed.
			detail.put("lookup_table", "");
			return;
		}
		detail.put("lookup_table", Json.toString(lookup_table));
	}

}
