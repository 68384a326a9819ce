package kd.bos.context;

/**
 * Stand-in for the host platform's sign-in context: the current user is the id that the system
 * property {@code kd.user} gives, 1 when it is not set.
 */
public class RequestContext {

	private static final RequestContext INSTANCE = new RequestContext();

	public static RequestContext get() {
		return INSTANCE;
	}

	public long getCurrUserId() {
		return Long.getLong("kd.user", 1L);
	}
}
