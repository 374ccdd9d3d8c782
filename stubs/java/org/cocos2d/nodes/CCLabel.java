// Stand-in for cocos2d-android (not served by any registry): a text label sized by measuring its text.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	private String text;
	private final String fontName;
	private final float fontSize;

	protected CCLabel(String text, String fontName, float fontSize) {
		super((CCTexture2D) null);
		this.fontName = fontName;
		this.fontSize = fontSize;
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, fontName, fontSize);
	}

	/**
	 * Only measures the text to set the content size, whereas cocos2d-android also renders the
	 * string into a texture.
	 */
	public void setString(String text) {
		this.text = text;
		Paint paint = new Paint();
		paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
		paint.setTextSize(fontSize);
		Paint.FontMetrics m = paint.getFontMetrics();
		setContentSize(CGSize.make(paint.measureText(text), m.descent - m.ascent));
	}

	public String getString() {
		return text;
	}
}
