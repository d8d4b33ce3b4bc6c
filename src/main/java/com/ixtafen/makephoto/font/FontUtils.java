/*
 * Renders text into a new ARGB_8888 bitmap sized to the measured text. configTextBitmap draws a
 * single line. configTextBitmapByStyle splits on newlines, sizes the bitmap to the widest line and
 * the stacked line heights, and aligns each line left, center or right within that width. Both
 * replace null or empty text with a single space before measuring.
 */
package com.ixtafen.makephoto.font;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;

public class FontUtils {

	public static Bitmap configTextBitmap(int textSize, Typeface font,String content,int color) {

		Paint p = new Paint();
		p.setColor(color);
		p.setTypeface(font);
		p.setTextSize(textSize);
		p.setFlags(Paint.ANTI_ALIAS_FLAG);

		if (content == null) {
			content = " ";
		} else if (content.length() == 0) {
			content = " ";
		}

		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		// The height runs from the font's top to its descent, rounded up.
		float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.top);
		float textWidth = p.measureText(content);

		Bitmap bmp = Bitmap.createBitmap((int) textWidth, (int) textHeight, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bmp);
		Rect mRect = new Rect(0,0,bmp.getWidth(),bmp.getHeight());
		// Centers the text box vertically: for example, top -30, bottom 9 and height 38 give (38 -
		// 9 - 30) / 2 + 30 = 29.5, truncated to a baseline of 29.
		int baseline = (int) (mRect.top + (mRect.bottom - mRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
		canvasTemp.drawText(content, 0f, baseline, p);
		// Detaches the bitmap from the canvas on API levels above 10.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
  			canvasTemp.setBitmap(null);
		}

		return bmp;
	}
	@SuppressLint("NewApi")
	public static Bitmap configTextBitmapByStyle(float textSize, Typeface font,String content,int color,String layoutType) {

		TextPaint p = new TextPaint();
		p.setColor(color);
		p.setTypeface(font);
		p.setTextSize(textSize);
		p.setFlags(Paint.ANTI_ALIAS_FLAG);
		p.setAntiAlias(true);

		if (content == null) {
			content = " ";
		} else if (content.length() == 0) {
			content = " ";
		}

		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.top);
		float rowSpacing = textHeight * 0.2f;
		float maxW = 0;
		// Starting at -rowSpacing leaves no gap after the last line: with height 40, spacing 8 and
		// 3 lines, -8 + 3 * 48 = 136.
		float maxH = -rowSpacing;
		String[] tmpArr = content.split("\n");
		for (String tmpStr : tmpArr) {
			if(p.measureText(tmpStr) > maxW){
				maxW = p.measureText(tmpStr);
			}
			
			maxH += textHeight + rowSpacing;
		}
		
		Bitmap bmp = Bitmap.createBitmap((int) maxW, (int) maxH, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp = new Canvas(bmp);
		Rect mRect = new Rect(0,0,bmp.getWidth(),bmp.getHeight());
		int baseline = (int) (mRect.top + (mRect.bottom - mRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
		
		// The middle term is zero because the rect matches the bitmap, so the first baseline is
		// -fontMetrics.top; each later line moves down by descent - ascent + rowSpacing.
		float y = mRect.top + (mRect.bottom - mRect.top - bmp.getHeight()) / 2 - fontMetrics.top;
		tmpArr = content.split("\n");
		for (String tmpStr : tmpArr) {
			float tmpW = p.measureText(tmpStr);
			
			// A layoutType other than the three keys draws nothing, which leaves a transparent
			// bitmap of the measured size.
			if(layoutType.equals(FontContent.LAYOUT_TYPE_LEFT)){
				canvasTemp.drawText(tmpStr, 0, y, p);
			}
			
			if(layoutType.equals(FontContent.LAYOUT_TYPE_CENTER)){
				canvasTemp.drawText(tmpStr, (maxW - tmpW) / 2, y, p);
			}
			
			if(layoutType.equals(FontContent.LAYOUT_TYPE_RIGHT)){
				canvasTemp.drawText(tmpStr, maxW - tmpW, y, p);
			}

			y += (p.descent() - p.ascent() + rowSpacing);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
  			canvasTemp.setBitmap(null);
		}

		return bmp;
	}
}
