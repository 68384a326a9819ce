package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/**
 * Stand-in for the host platform's query filter: conditions joined by and, each a property (a
 * dotted one walks references), a compare ("=" or "in" with a collection) and a value.
 */
public class QFilter {

	private final List<Object[]> conditions = new ArrayList<>();

	public QFilter(String property, String compare, Object value) {
		conditions.add(new Object[] { property, compare, value });
	}

	public QFilter and(String property, String compare, Object value) {
		conditions.add(new Object[] { property, compare, value });
		return this;
	}

	public QFilter and(QFilter filter) {
		conditions.addAll(filter.conditions);
		return this;
	}

	/** True when the row whose property values the function reads passes every condition. */
	public boolean matches(Function<String, Object> row) {
		for (Object[] condition : conditions) {
			Object actual = row.apply((String) condition[0]);
			boolean pass;
			if ("in".equalsIgnoreCase((String) condition[1])) {
				pass = ((Collection<?>) condition[2]).stream().anyMatch(v -> same(actual, v));
			} else if ("=".equals(condition[1])) {
				pass = same(actual, condition[2]);
			} else {
				throw new UnsupportedOperationException("compare " + condition[1]);
			}
			if (!pass) {
				return false;
			}
		}
		return true;
	}

	/** Numbers and text compare by their text, so 5, 5L and "5" are the same. */
	private static boolean same(Object a, Object b) {
		return a == null || b == null ? a == b : Objects.equals(String.valueOf(a), String.valueOf(b));
	}
}
