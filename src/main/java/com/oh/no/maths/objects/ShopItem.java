/*
 * Holds one shop entry: the image, texts, price and type are fixed at construction, while the two
 * flags can change.
 */
package com.oh.no.maths.objects;

/**
 * One item of the shop: its image, texts, price, and whether the player owns it and uses it.
 */
public class ShopItem {
	/**
	 * Values for the constructor's type argument.
	 */
	public static final int ERASER = 0;
	public static final int TIMER = 1;
	public static final int BOARD = 2;

	private int image;
	private String description;
	private String title;
	private boolean selected;
	private String name;
	private boolean available;
	private int price;
	private int type;

	public ShopItem(int image, String description, String title, boolean selected, String name,
			boolean available, int price, int type) {
		this.image = image;
		this.description = description;
		this.title = title;
		this.selected = selected;
		this.name = name;
		this.available = available;
		this.price = price;
		this.type = type;
	}

	public int getImage() {
		return image;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Changes only this item's flag; other items are left as they are.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
