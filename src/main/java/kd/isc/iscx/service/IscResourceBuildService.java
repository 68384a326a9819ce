/*
 * The four build calls, all on plain maps. The tests call buildIscxCatalog and buildTableModel and
 * read the "id" of what they return.
 */
package kd.isc.iscx.service;

import java.util.List;
import java.util.Map;

/**
 * The resource build service that the platform calls.
 */
public interface IscResourceBuildService {

	Map<String, Object> buildIscxDataTrigger(Map<String, Object> param);

	Map<String, Object> buildIscxCatalog(Map<String, Object> param);

	List<Map<String, Object>> getModelFields(long entityId);

	List<Map<String, Object>> buildTableModel(Map<String, Object> data);
}
