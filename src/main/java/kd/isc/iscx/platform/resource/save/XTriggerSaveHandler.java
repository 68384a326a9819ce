/*
 * Saves a data-flow trigger in a fixed order: it validates the bean, saves the referenced data
 * flow and any unreferenced success or error notice, then writes the iscx_data_flow_trigger
 * record. saveMain loads the existing record by id. It updates that record, refusing when it is
 * enabled, or creates a new one that keeps the bean's id; both paths go through saveTrigger.
 * saveTrigger copies the scalar settings and resolves the event model and connector ids from the
 * data flow resource. It then rebuilds the connectors and params entries from scratch and persists
 * the record with ConnectorUtil.save. Every save leaves the trigger disabled.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.isc.iscb.platform.core.cache.data.ConnectionConfig;
import kd.isc.iscb.platform.core.connector.ConnectorUtil;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscb.util.except.IscBizException;
import kd.isc.iscb.util.misc.StringUtil;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.core.res.meta.dt.Field;
import kd.isc.iscx.platform.core.res.meta.dt.StructSchema;
import kd.isc.iscx.platform.core.res.meta.dw.ConnectorInfo;
import kd.isc.iscx.platform.core.res.meta.dw.DataFlow;
import kd.isc.iscx.platform.core.res.meta.event.AbstractEventModel;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XAutoResBean;
import kd.isc.iscx.platform.resource.bean.XManualResBean;
import kd.isc.iscx.platform.resource.bean.XNoticeSendBean;
import kd.isc.iscx.platform.resource.bean.XTriggerBean;

public class XTriggerSaveHandler extends AbstractHandler {

    /**
     * References are saved before the main record, so the data flow and notices exist before the
     * trigger record points at them by id.
     */
    @Override
    public Map<String, Object> save(IscxBean iscxBean) {
        XTriggerBean refBean = (XTriggerBean) iscxBean;
        check(refBean);
        saveReferences(refBean);
        saveMain(refBean);
        return refBean.toResultMap();
    }

    /**
     * After the number check, a bean with id 0 is rejected, because saveMain looks the record up
     * by this id and create stores it as the primary key.
     */
    void check(IscxBean iscxBean) {
        Util.checkXTriggerBeanNumber(iscxBean);
        if (iscxBean.getId() == 0) {
            throw new IscBizException(ResManager.loadKDString("需要指定启动方案的id", "XTriggerSaveHandler_0" ,
                "isc-iscx-platform-resource"));
        }

    }

    /**
     * The data flow is always saved. A notice is saved only when it is present and not marked as
     * referenced, after its data model is set from the flow's query node. A referenced notice is
     * not saved here, but saveTrigger still stores its id.
     */
    void saveReferences(IscxBean iscxBean) {
        XTriggerBean iscxTrigger=(XTriggerBean) iscxBean;
        ResourceTypeEnum.DataWeaver_DataFlow.save(iscxTrigger.getDataFlow());
        XNoticeSendBean successNotice=iscxTrigger.getSuccessNotice();
        if(successNotice!=null&&!successNotice.isReferenced()){
            setNoticeInput(iscxTrigger,successNotice);
            ResourceTypeEnum.DataLoad_NoticeSend.save(successNotice);
        }
        XNoticeSendBean errorNotice=iscxTrigger.getErrorNotice();
        if(errorNotice!=null&&!errorNotice.isReferenced()){
            setNoticeInput(iscxTrigger,errorNotice);
            ResourceTypeEnum.DataLoad_NoticeSend.save(errorNotice);
        }
    }

    @Override
    Map<String, Object> findDetails(DynamicObject iscxResource, IscxBean iscxBean) {
        //XTrigger is saved into iscx_data_flow_trigger by saveMain, not here;
        throw new UnsupportedOperationException();
    }

    protected void saveMain(IscxBean iscxBean) {
        XTriggerBean refBean = (XTriggerBean) iscxBean;
        DynamicObject old = BusinessDataServiceHelper.loadSingle(
            "iscx_data_flow_trigger", new QFilter[] { new QFilter("id", "=", refBean.getId()) });

        // Editing is refused while the stored trigger is enabled, so an enabled trigger must be
        // disabled before it can be changed.
        if (old != null) {
            if (D.x(old.get("enable"))) {
                throw new IscBizException(ResManager.loadKDString("修改启动方案之前需要先禁用启动方案", "XTriggerSaveHandler_1" ,
                    "isc-iscx-platform-resource"));
            }
            update(old, refBean);
        } else {
            create(refBean);
        }

    }

    /**
     * Looks up the data flow's nodes by resource type, checking the automatic-resource node before
     * the manual one. It copies that node's query input into the notice as its data model. If
     * neither node exists, the notice is left unchanged.
     */
    private void setNoticeInput(XTriggerBean iscxTrigger,XNoticeSendBean xNotice){
        if(iscxTrigger.getDataFlow().getNodes().get(XAutoResBean.getResourceType())!=null){
            XAutoResBean res = (XAutoResBean)iscxTrigger.getDataFlow().getNodes().get(XAutoResBean.getResourceType());
            xNotice.setDataModel(res.getDataQueryBean().getInput());
        } else if (iscxTrigger.getDataFlow().getNodes().get(XManualResBean.getResourceType())!=null){
            XManualResBean res = (XManualResBean)iscxTrigger.getDataFlow().getNodes().get(XManualResBean.getResourceType());
            xNotice.setDataModel(res.getDataQueryBean().getInput());
        }
    }

    /**
     * Uses the bean's id as the primary key instead of a generated one, then fills and saves the
     * new object through saveTrigger.
     */
    public void create(XTriggerBean xTrigger) {
        DynamicObject iscxTrigger = BusinessDataServiceHelper.newDynamicObject("iscx_data_flow_trigger");
        iscxTrigger.set("id", xTrigger.getId());

        saveTrigger(xTrigger, iscxTrigger);

    }

    /**
     * Shared by create and update, so an update rewrites every listed column and both child entry
     * lists rather than merging with the stored values.
     */
    private void saveTrigger(XTriggerBean xTrigger, DynamicObject iscxTrigger) {

        DynamicObjectCollection entries;
        iscxTrigger.set("data_flow_id", xTrigger.getDataFlow().getId());
        iscxTrigger.set("event_model_id", getEventModelID(xTrigger));
        iscxTrigger.set("name", xTrigger.getName());
        iscxTrigger.set("number", xTrigger.getNumber());

        iscxTrigger.set("max_threads", xTrigger.getMaxThreads());
        iscxTrigger.set("work_area_size", xTrigger.getWorkAreaSize());
        iscxTrigger.set("log_level", xTrigger.getLogLevel());
        iscxTrigger.set("checkpoint", xTrigger.getCheckpoint());
        iscxTrigger.set("retry_interval", xTrigger.getRetryInterval());
        iscxTrigger.set("max_retry_times", xTrigger.getMaxRetryTimes());

        // Every save, an update included, stores the trigger as disabled.
        iscxTrigger.set("enable", "0");
        iscxTrigger.set("remark", StringUtil.trim(xTrigger.getRemark(), 250));
        iscxTrigger.set("creator", RequestContext.get().getCurrUserId());
        iscxTrigger.set("event_type",xTrigger.getEventType());
        iscxTrigger.set("start_mq_topic_id",xTrigger.getStartMqTopic());
        iscxTrigger.set("end_mq_topic_id",xTrigger.getEndMqTopic());
        // A missing notice is stored as id 0 rather than keeping the old value, so an update
        // clears a notice that was removed from the bean.
        if(xTrigger.getErrorNotice()!=null)
        {
            iscxTrigger.set("failed_notice_id",xTrigger.getErrorNotice().getId());
        }
        else
        {
            iscxTrigger.set("failed_notice_id",0);
        }

        if(xTrigger.getSuccessNotice()!=null)
        {
            iscxTrigger.set("success_notice_id",xTrigger.getSuccessNotice().getId());
        }
        else
        {
            iscxTrigger.set("success_notice_id",0);
        }

        // The entries are cleared before refilling so an update does not keep connectors from an
        // earlier save. The connector list comes from the data flow resource loaded by id, not
        // from the bean.
        entries = iscxTrigger.getDynamicObjectCollection("connectors");
        entries.clear();
        DataFlow resource = (DataFlow) (ResourceUtil.getResource(xTrigger.getDataFlow().getId()));
        List<ConnectorInfo> connectors = resource.getConnectors();
        for(ConnectorInfo item:connectors)
        {
            DynamicObject entry = entries.addNew();
            entry.set("connector_type",item.getType());
            entry.set("connector_number",item.getNumber());
            entry.set("connector_name",item.getName());
            // Each connector of the flow must have a mapping in the bean's connectorRef; otherwise
            // getConnectorRefId throws and the whole save stops before ConnectorUtil.save.
            entry.set("connector_ref_id",getConnectorRefId(xTrigger,item.getNumber()));
        }

        // The params are rebuilt from the event model's parameter schema. The node is found in the
        // data flow by the trigger's event type, and one entry is added per schema field, with its
        // value looked up in paramsRef by field name.
        entries = iscxTrigger.getDynamicObjectCollection("params");
        entries.clear();
        AbstractEventModel meta = (AbstractEventModel) (ResourceUtil
            .getResource(xTrigger.getDataFlow().getNodes().get(xTrigger.getEventType()).getId()));
        StructSchema schema = meta.getParams().getDataType();
        for (int i = 0; i < schema.fieldCount(); i++) {
            DynamicObject entry = entries.addNew();
            Field field = schema.getField(i);
            entry.set("param_number",field.getName());
            // param_name falls back to the field name when the label is null, while param_desc
            // keeps the raw label, which may be null.
            entry.set("param_name",(field.getLabel()==null?field.getName():field.getLabel()));
            entry.set("param_type",field.getType().toString());
            entry.set("param_value",xTrigger.getParamsRef().get(field.getName()));
            entry.set("param_desc",field.getLabel());
        }

        ConnectorUtil.save(iscxTrigger);
    }

    /**
     * Returns the id of the iscx_connector whose connection id is the value that connectorRef maps
     * to connectorNumber.
     */
    private long getConnectorRefId(XTriggerBean xTrigger,String connectorNumber) {
        Map<String, Object> connectorRef = xTrigger.getConnectorRef();
        // A connection id of 0 is rejected with a message that names the connector number.
        long connectionId = D.l(connectorRef.get(connectorNumber));
        if (connectionId == 0) {
            throw new IscBizException(
                String.format(
                    ResManager.loadKDString("启动方案connectorRef未设置%s", "XTriggerSaveHandler_2" ,
                        "isc-iscx-platform-resource"),
                    connectorNumber));
        }
        // Finds the connector record bound to that connection. When none exists, the connection
        // config is loaded only to put its number into the error message.
        DynamicObject iscxConnector = QueryServiceHelper.queryOne("iscx_connector", "id",
            new QFilter[] { new QFilter("connection.id", "=", connectionId) });
        if (iscxConnector == null) {
            DynamicObject config = ConnectionConfig.getConfig(connectionId);
            throw new IscBizException(
                String.format(ResManager.loadKDString("编码为%s的连接配置未创建数据流中的连接器。",
                    "XTriggerSaveHandler_3" , "isc-iscx-platform-resource"),
                    config.getString("number")));
        }
        return iscxConnector.getLong("id");
    }

    /**
     * Reads the event model from the data flow resource loaded by id, not from the bean, and
     * throws an IscBizException when the flow has none.
     */
    private long getEventModelID(XTriggerBean xTrigger) {
        AbstractEventModel eventModel =
            ((DataFlow) (ResourceUtil.getResource(xTrigger.getDataFlow().getId()))).getEventModel();
        if (eventModel != null) {
            return eventModel.getId();
        } else {
            throw new IscBizException(ResManager.loadKDString("数据流的事件模型为空", "XTriggerSaveHandler_4" , "isc-iscx-platform-resource"));
        }
    }

    /**
     * Updates go through the same saveTrigger path as creation, applied to the record loaded by
     * saveMain.
     */
    public void update(DynamicObject iscxTrigger, XTriggerBean xTrigger) {
        saveTrigger(xTrigger, iscxTrigger);
    }
}
