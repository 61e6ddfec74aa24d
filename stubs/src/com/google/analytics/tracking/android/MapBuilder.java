package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics event builder: it gathers an event's fields into a map for
 * EasyTracker.send.
 */
public class MapBuilder {

	private final Map<String, String> map = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.map.put("category", category);
		builder.map.put("action", action);
		builder.map.put("label", label);
		builder.map.put("value", value == null ? null : value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return map;
	}
}
