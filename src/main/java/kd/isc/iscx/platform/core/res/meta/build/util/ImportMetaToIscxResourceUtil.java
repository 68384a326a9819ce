package kd.isc.iscx.platform.core.res.meta.build.util;

/**
 * Helpers for turning database metadata into resources.
 */
public class ImportMetaToIscxResourceUtil {

	private ImportMetaToIscxResourceUtil() {
	}

	/** A standard JDBC type name (java.sql.JDBCType) as one of the field types of a data model; "unknown" when none fits. */
	public static String getTableFieldType(String dbType) {
		String type = dbType == null ? "" : dbType.toUpperCase();
		if (type.contains("CHAR") || type.contains("CLOB")) {
			return "string";
		} else if (type.contains("DATE") || type.contains("TIME")) {
			return "datetime";
		} else if (type.startsWith("BOOL") || type.equals("BIT")) {
			return "boolean";
		} else if (type.equals("BIGINT")) {
			return "long";
		} else if (type.endsWith("INT") || type.equals("INTEGER")) {
			return "integer";
		} else if (type.startsWith("DEC") || type.startsWith("NUMERIC")) {
			return "decimal";
		} else if (type.startsWith("DOUBLE") || type.startsWith("FLOAT") || type.equals("REAL")) {
			return "double";
		}
		return "unknown";
	}
}
