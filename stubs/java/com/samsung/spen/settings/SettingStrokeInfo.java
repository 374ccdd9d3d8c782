// Stand-in for the Samsung S Pen SDK stroke settings.
package com.samsung.spen.settings;

import android.graphics.Color;

public class SettingStrokeInfo {
	private int color = Color.BLACK, style;
	private float width = 10;

	public void setStrokeColor(int color) { this.color = color; }
	public void setStrokeStyle(int style) { this.style = style; }
	public void setStrokeWidth(float width) { this.width = width; }
	public int getStrokeColor() { return color; }
	public int getStrokeStyle() { return style; }
	public float getStrokeWidth() { return width; }
}
