/*
 * Saves a data-flow resource by first saving every node bean through its resource-type enum
 * constant, then building a details map with the connector list, a fixed empty input and a flow
 * "define" of nodes and edges. findDetails turns the bean's nodes into XFlowNodeParam entries in
 * map iteration order and appends an End node. It then renders each entry as a node map and links
 * each entry to the next with one edge, so the flow is a single chain ending at End. Node ids run
 * from 1 upward, and edge ids continue after the last node id. Resource nodes also get connector
 * bindings, taken from the bean's connector settings for their resource type.
 */
package kd.isc.iscx.platform.resource.save;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.isc.iscb.util.dt.D;
import kd.isc.iscx.platform.core.res.ResourceUtil;
import kd.isc.iscx.platform.core.res.meta.build.XFlowNodeParam;
import kd.isc.iscx.platform.core.res.meta.build.util.DataFlowUtil;
import kd.isc.iscx.platform.resource.bean.IscxBean;
import kd.isc.iscx.platform.resource.bean.XAutoResBean;
import kd.isc.iscx.platform.resource.bean.XDataFlowBean;
import kd.isc.iscx.platform.resource.bean.XManualResBean;

public class XDataFlowSaveHandler extends AbstractHandler {

    @Override
    void check(IscxBean bean) {
    }

    @Override
    void saveReferences(IscxBean bean) {
        XDataFlowBean flowBean = (XDataFlowBean) bean;
        for (Map.Entry<String, IscxBean> entry : flowBean.getNodes().entrySet()) {
            String key = entry.getKey();
            // Node keys are resource type names with dots, and swapping '.' for '_' gives the enum
            // constant name, so "DataExtract.DataQuery" resolves to DataExtract_DataQuery; a key
            // with no matching constant makes valueOf throw IllegalArgumentException.
            ResourceTypeEnum.valueOf(key.replace('.', '_')).save(entry.getValue());
        }
    }

    @Override
    Map<String, Object> findDetails(DynamicObject base, IscxBean bean) {
        XDataFlowBean flowBean = (XDataFlowBean) bean;
        Map<String, Object> details = new LinkedHashMap<>(3);
        details.put("connectors", flowBean.getConnectorItemsList());
        // The input always points at the shared EMPTY_QUERY_PARAMS resource, whatever the bean
        // holds.
        details.put("input", Util.toMap(ResourceUtil.getResource("EMPTY_QUERY_PARAMS").getId()));
        Map<String, Object> define = new LinkedHashMap<>(3);
        List<XFlowNodeParam> flowNodeParams = getFlowNodeParams(flowBean);
        List<Map<String, Object>> nodes = getNodes(flowBean, flowNodeParams);
        define.put("nodes", nodes);
        List<Map<String, Object>> edges = getEdges(flowNodeParams);
        define.put("edges", edges);
        // Count is nodes plus edges plus 10; with two bean nodes that is 3 nodes (End included), 2
        // edges and a count of 15.
        define.put("count", nodes.size() + edges.size() + 10);
        details.put("define", define);
        return details;
    }

    private List<Map<String, Object>> getEdges(List<XFlowNodeParam> flowNodeParams) {
        // getFlowNodeParams always appends the End node, so the size is at least 1 and the
        // capacity size - 1 is never negative.
        List<Map<String, Object>> edges = new ArrayList<>(flowNodeParams.size() - 1);
        // Edge ids start one past the highest node id, because node ids run 1..size; with nodes 1,
        // 2 and 3 the edges get ids 4 and 5, so no edge shares an id with a node.
        int edgeId = flowNodeParams.size() + 1;
        for (int i = 0; i < flowNodeParams.size() - 1; i++) {
            edges.add(getEdge(edgeId, flowNodeParams.get(i), flowNodeParams.get(i + 1)));
            edgeId++;
        }
        return edges;
    }

    private Map<String, Object> getEdge(int id, XFlowNodeParam src, XFlowNodeParam dst) {
        Map<String, Object> edge = new LinkedHashMap<>();
        edge.put("type", "Normal");
        edge.put("id", id);
        edge.put("src_node_id", src.getNodeId());
        edge.put("dst_node_id", dst.getNodeId());
        // "from" is read from the source entry and "to" from the destination entry.
        edge.put("from", src.getForm());
        edge.put("to", dst.getTo());
        return edge;
    }

    private List<Map<String, Object>> getNodes(XDataFlowBean flowBean, List<XFlowNodeParam> flowNodeParams) {
        List<Map<String, Object>> nodes = new ArrayList<>(flowNodeParams.size());
        for (XFlowNodeParam flowNodeParam : flowNodeParams) {
            Map<String, Object> node = new LinkedHashMap<>();
            node.put("id", flowNodeParam.getNodeId());
            node.put("pos_x", flowNodeParam.getPos_X());
            node.put("pos_y", flowNodeParam.getPos_Y());
            node.put("name", flowNodeParam.getDataModel().get("name"));
            node.put("type", flowNodeParam.getNodeType());
            // Only entries with a resource type get resourceType and details; the End node has a
            // null resource type, so it carries only id, position, name and type.
            if (flowNodeParam.getResType() != null) {
                node.put("resourceType", flowNodeParam.getResType());
                Map<String, Object> details = new LinkedHashMap<>();
                details.put("resource", flowNodeParam.getDataModel());
                details.put("name", flowNodeParam.getDataModel().get("name"));
                details.put("remark", null);
                details.put("connctor_binding", getConnectorBinding(flowNodeParam, flowBean));
                node.put("details", details);
            }
            nodes.add(node);
        }
        return nodes;
    }

    private List<XFlowNodeParam> getFlowNodeParams(XDataFlowBean flowBean) {
        List<XFlowNodeParam> flowNodeParams = new ArrayList<>(flowBean.getNodes().size());
        // The fourth constructor argument is 1 for manual and auto resource nodes and 2 for the
        // End node; every other node takes the next value of p, starting at 3, so two such nodes
        // get 3 and 4 in iteration order.
        int p = 3;
        int nodeId = 1;
        for (Map.Entry<String, IscxBean> entry : flowBean.getNodes().entrySet()) {
            IscxBean node = entry.getValue();
            // The node kind is decided by comparing the map key with the manual and auto resource
            // type names, not by the bean's class.
            if (XManualResBean.getResourceType().equals(entry.getKey()) || XAutoResBean.getResourceType().equals(entry.getKey())) {
                XFlowNodeParam flowNodeParam = new XFlowNodeParam(node.toMap(), node.getResType(), node.getNodeType(), 1, nodeId++);
                flowNodeParams.add(flowNodeParam);
            } else {
                XFlowNodeParam flowNodeParam = new XFlowNodeParam(node.toMap(), node.getResType(), node.getNodeType(), p++, nodeId++);
                flowNodeParams.add(flowNodeParam);
            }
        }
        // The End node is added last with a localized name, no resource type and node type "End",
        // taking the next node id after the bean nodes.
        Map<String, Object> endModel = new LinkedHashMap<>();
        endModel.put("name", ResManager.loadKDString("结束", "XDataFlowSaveHandler_0", "isc-iscx-platform-resource"));
        XFlowNodeParam endNode = new XFlowNodeParam(endModel, null, "End", 2, nodeId);
        flowNodeParams.add(endNode);
        return flowNodeParams;
    }

    private String getConnectorNumberFromSetting(XFlowNodeParam flowNodeParam, XDataFlowBean flowBean, String key) {
        // The settings map must have an entry for the node's resource type; if it does not, the
        // outer get returns null and the chained get throws.
        return flowBean.getConnectorSetting().get(flowNodeParam.getResType()).get(key);
    }

    private List<Map<String, Object>> getConnectorBinding(XFlowNodeParam node, XDataFlowBean flowBean) {
        // Loads the resource systems for the node's data model id and fills system_connector only
        // on entries whose system_number is "$src" or "$tar"; other entries are left unchanged,
        // and the same list is returned.
        List<Map<String, Object>> resourceSystems = DataFlowUtil.getResourceSystems(D.l(node.getDataModel().get("id")));
        for (Map<String, Object> resourceSystem : resourceSystems) {
            if ("$src".equals(resourceSystem.get("system_number"))) {
                resourceSystem.put("system_connector", getConnectorNumberFromSetting(node, flowBean, "$src"));
            } else if ("$tar".equals(resourceSystem.get("system_number"))) {
                resourceSystem.put("system_connector", getConnectorNumberFromSetting(node, flowBean, "$tar"));
            }
        }
        return resourceSystems;
    }
}
