package kd.isc.iscb.util.misc;

/**
 * Text helpers.
 */
public class StringUtil {

	private StringUtil() {
	}

	/** The messages down the cause chain, one a line; an exception without one gives its class. */
	public static String getCascadeMessage(Throwable e) {
		StringBuilder text = new StringBuilder();
		for (Throwable t = e; t != null; t = t.getCause()) {
			String message = t.getMessage() == null ? t.getClass().getName() : t.getMessage();
			if (text.indexOf(message) < 0) {
				text.append(text.length() == 0 ? "" : "\n").append(message);
			}
		}
		return text.toString();
	}

	/** Null stays null; longer text is cut to max characters. */
	public static String trim(String text, int max) {
		return text == null || text.length() <= max ? text : text.substring(0, max);
	}
}
