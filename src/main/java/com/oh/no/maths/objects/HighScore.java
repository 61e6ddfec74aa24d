package com.oh.no.maths.objects;

/**
 * One score board row. Every value is kept as the string it is shown as; mode is "0" (easy),
 * "1" (normal) or "2" (hard).
 */
public class HighScore {
	private String name;
	private String points;
	private String mode;
	private String level;

	/**
	 * The fifth argument is the score's date where one is known; the boards do not show it.
	 */
	public HighScore(String name, String points, String mode, String level, String date) {
		this.name = name;
		this.points = points;
		this.mode = mode;
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public String getPoints() {
		return points;
	}

	public String getMode() {
		return mode;
	}

	public String getLevel() {
		return level;
	}
}
