package kd.isc.iscx.platform.core.res.meta.build;

import java.util.Map;

/**
 * One node of a data flow being built: the reference to its resource, its resource and node types,
 * its place p and its id. Place p sets the node's column on the canvas; an edge leaves a node on
 * its right side and enters the next one on its left side.
 */
public class XFlowNodeParam {

	private final Map<String, Object> dataModel;
	private final String resType;
	private final String nodeType;
	private final int p;
	private final int nodeId;

	public XFlowNodeParam(Map<String, Object> dataModel, String resType, String nodeType, int p, int nodeId) {
		this.dataModel = dataModel;
		this.resType = resType;
		this.nodeType = nodeType;
		this.p = p;
		this.nodeId = nodeId;
	}

	public Map<String, Object> getDataModel() {
		return dataModel;
	}

	public String getResType() {
		return resType;
	}

	public String getNodeType() {
		return nodeType;
	}

	public int getNodeId() {
		return nodeId;
	}

	public int getPos_X() {
		return 100 + (p - 1) * 200;
	}

	public int getPos_Y() {
		return 100;
	}

	public String getForm() {
		return "right";
	}

	public String getTo() {
		return "left";
	}
}
