/*
 * Converts between JSON text and Java values with one shared Jackson ObjectMapper, and turns
 * Jackson's checked exceptions into IllegalArgumentException.
 */
package kd.isc.iscb.util.misc;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON text to and from maps, lists and plain values.
 */
public class Json {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private Json() {
	}

	public static String toString(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Object toObject(String text) {
		try {
			// Null text gives null; a JSON object is read as a Map and an array as a List.
			return text == null ? null : MAPPER.readValue(text, Object.class);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
