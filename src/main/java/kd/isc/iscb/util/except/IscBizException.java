package kd.isc.iscb.util.except;

/**
 * A business rule refused the call.
 */
public class IscBizException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IscBizException(String message) {
		super(message);
	}
}
