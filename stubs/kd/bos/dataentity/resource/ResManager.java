package kd.bos.dataentity.resource;

/**
 * Stand-in for the host platform's text resources: every text is given in the language it is
 * written in.
 */
public class ResManager {

	private ResManager() {
	}

	public static String loadKDString(String text, String key, String project, Object... args) {
		return text;
	}
}
