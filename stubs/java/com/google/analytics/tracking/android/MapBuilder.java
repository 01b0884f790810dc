// Stand-in for Google Analytics' MapBuilder: builds the fields of one event as a plain map for
// the stand-in EasyTracker, which only logs them.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	private MapBuilder() {
	}

	/** An event; the label and the value are left out when null. */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.fields.put("category", category);
		builder.fields.put("action", action);
		if (label != null)
			builder.fields.put("label", label);
		if (value != null)
			builder.fields.put("value", value.toString());
		return builder;
	}

	/** A copy of the fields, in the order they were set. */
	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(fields);
	}
}
