package kd.isc.iscb.util.dt;

import java.math.BigDecimal;

/**
 * Loose conversions of the values found in maps and rows.
 */
public class D {

	private D() {
	}

	/** Null or blank gives null, else the trimmed text. */
	public static String s(Object value) {
		if (value == null) {
			return null;
		}
		String text = value.toString().trim();
		return text.isEmpty() ? null : text;
	}

	/** Null or blank gives 0; numbers and numeric text. */
	public static long l(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		String text = s(value);
		return text == null ? 0L : new BigDecimal(text).longValue();
	}

	/** Null or blank gives 0; numbers and numeric text. */
	public static int i(Object value) {
		return (int) l(value);
	}

	/** A Boolean, a number that is not 0, or the text "true" or "1". */
	public static boolean x(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue() != 0;
		}
		String text = s(value);
		return "true".equalsIgnoreCase(text) || "1".equals(text);
	}
}
