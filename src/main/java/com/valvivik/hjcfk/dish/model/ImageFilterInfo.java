/*
 * Stores six filter settings as ints with plain accessors. Nothing here checks ranges or applies
 * the neutral values. A new object starts with every field at 0, not at those neutral values.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 菜品图片滤镜参数：亮度（127不变）、饱和度（100不变）、反差（64不变）、R/G/B（255不变）
 */
public class ImageFilterInfo extends BaseModel {

	private int brightnessValue;
	private int saturationValue;
	private int contrastValue;
	private int red;
	private int green;
	private int blue;

	public int getBrightnessValue() {
		return brightnessValue;
	}

	public void setBrightnessValue(int brightnessValue) {
		this.brightnessValue = brightnessValue;
	}

	public int getSaturationValue() {
		return saturationValue;
	}

	public void setSaturationValue(int saturationValue) {
		this.saturationValue = saturationValue;
	}

	public int getContrastValue() {
		return contrastValue;
	}

	public void setContrastValue(int contrastValue) {
		this.contrastValue = contrastValue;
	}

	public int getRed() {
		return red;
	}

	public void setRed(int red) {
		this.red = red;
	}

	public int getGreen() {
		return green;
	}

	public void setGreen(int green) {
		this.green = green;
	}

	public int getBlue() {
		return blue;
	}

	public void setBlue(int blue) {
		this.blue = blue;
	}
}
