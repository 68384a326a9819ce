/*
 * An immutable connector of a data flow, built by DataFlow.getConnectors from connector_type,
 * connector_number and connector_name.
 */
package kd.isc.iscx.platform.core.res.meta.dw;

/**
 * A connector that a data flow uses.
 */
public class ConnectorInfo {

	private final String type;
	private final String number;
	private final String name;

	public ConnectorInfo(String type, String number, String name) {
		this.type = type;
		this.number = number;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}
}
