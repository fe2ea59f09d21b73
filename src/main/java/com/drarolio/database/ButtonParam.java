package com.drarolio.database;

import java.util.HashMap;

/**
 * One product's button: the product's columns and the colour resource of its background.
 */
public class ButtonParam {

	private HashMap<String, String> btn_product;
	private int bgColor;

	/**
	 * The map is kept as passed, not copied, so the caller's later changes show through.
	 */
	public ButtonParam(HashMap<String, String> btn_product, int bgColor) {
		this.btn_product = btn_product;
		this.bgColor = bgColor;
	}

	public HashMap<String, String> getBtn_product() {
		return btn_product;
	}

	public int getBgColor() {
		return bgColor;
	}
}
