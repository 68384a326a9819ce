/*
 * Saves a data-query resource. saveReferences saves an embedded struct-params input bean and
 * records its id as the query input. findDetails builds the details map from the input, the
 * output, and the filter, result and order-by field lists, plus a ts_field chosen from the output
 * data model. When saveReferences runs first, findDetails reads the new input id.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.core.res.meta.dm.AbstractDataModel;
import kd.isc.iscx.platform.core.res.meta.dt.Field;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XDataQueryBean;
import kd.isc.iscx.platform.resource.bean.item.QueryFieldItem;

public class XDataQuerySaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
        XDataQueryBean dq = (XDataQueryBean) bean;
        if (dq.getInputParam() != null) {
            ResourceTypeEnum.DataModel_StructParams.save(dq.getInputParam());
            dq.setInput(dq.getInputParam().getId());
        }
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XDataQueryBean dq = (XDataQueryBean) bean;
        Map<String, Object> details = new HashMap<>();
        Map<String, Object> inputMap = Util.toMap(dq.getInput());
        // An input that resolves to no map falls back to the EMPTY_QUERY_PARAMS resource, and that
        // id is written back to the bean so the bean and the details agree.
        if (inputMap == null) {
            long id = ResourceUtil.getResource("EMPTY_QUERY_PARAMS").getId();
            inputMap = Util.toMap(id);
            dq.setInput(id);
        }
        details.put("input", inputMap);
        details.put("output", Util.toMap(dq.getOutput()));
        details.put("filters", Util.setSeqAndID(dq.getFilterFieldsList()));
        details.put("result_fields", Util.setSeqAndID(dq.getQueryFieldsList()));
        details.put("order_by_fields", Util.setSeqAndID(dq.getOrderByFieldsList()));
        AbstractDataModel dataModel = (AbstractDataModel) ResourceUtil.getResource(dq.getOutput());
        // ts_field prefers the output model's primary key name; without a primary key it uses the
        // first query field, so at least one query field is then required or get(0) throws.
        Field sortField = dataModel.getDataType().getPrimaryKey();
        if (sortField != null) {
            details.put("ts_field", sortField.getName());
        } else {
            QueryFieldItem qfs = dq.getQueryFields().get(0);
            details.put("ts_field", qfs.getFieldName());
        }
        return details;
    }
}
