package kd.bos.id;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the host platform's id service. Ids grow from the start time in milliseconds
 * times 4096, so a later run of a kept store starts above the ids of an earlier one unless that
 * one made more than 4096 ids a millisecond.
 */
public class IDService {

	private static final IDService INSTANCE = new IDService();

	private final AtomicLong last = new AtomicLong(System.currentTimeMillis() << 12);

	public static IDService get() {
		return INSTANCE;
	}

	public long genLongId() {
		return last.incrementAndGet();
	}
}
