/*
 * A bare message gets the code BIZ_EXCEPTION; otherwise any args are formatted into the error
 * code's message.
 */
package kd.bos.exception;

/**
 * Stand-in for the host platform's business exception.
 */
public class KDBizException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final ErrorCode errorCode;

	public KDBizException(String message) {
		super(message);
		this.errorCode = new ErrorCode("BIZ_EXCEPTION", message);
	}

	public KDBizException(Throwable cause, ErrorCode errorCode, Object... args) {
		super(args.length == 0 ? errorCode.getMessage() : String.format(errorCode.getMessage(), args), cause);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
