/*
 * Holds one decoded bitmap and a rectangle whose corner is the item's position on the surface.
 * Moves use offsetTo, which shifts the rectangle without resizing it, so its width and height stay
 * those of the bitmap. The starting corner is kept apart so setOriginalPosition can send the item
 * back, subclasses decide per-frame movement in update, and draw paints the bitmap at the
 * rectangle's corner.
 */
package com.zalnobex.learntoread.models;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A letter's picture on a game surface. boundingRect is its position (top-left) and size.
 */
public abstract class BaseItem {

	Bitmap bitmap;
	char letter;
	int originalX;
	int originalY;
	public Rect boundingRect;
	public boolean canMove = true;
	public boolean isActive = true;
	
	public BaseItem(int x, int y, char letter, Resources res, int resId) {
		this.letter = letter;
		bitmap = BitmapFactory.decodeResource(res, resId);
		originalX = x;
		originalY = y;
		// The rectangle starts at the item's place with the bitmap's size: a 100x80 bitmap at (10,
		// 20) gives (10, 20, 110, 100).
		boundingRect = new Rect(x, y, x + bitmap.getWidth(), y + bitmap.getHeight());
	}
	
	public char getLetter() {
		return letter;
	}
	
	public int getX() {
		return boundingRect.left;
	}
	
	public int getY() {
		return boundingRect.top;
	}
	
	public void setX(int x) {
		boundingRect.offsetTo(x, boundingRect.top);
	}
	
	public void setY(int y) {
		boundingRect.offsetTo(boundingRect.left, y);
	}
	
	public void setOriginalPosition() {
		boundingRect.offsetTo(originalX, originalY);
	}
	
	public int getCenterX() {
		return boundingRect.centerX();
	}
	
	public int getCenterY() {
		return boundingRect.centerY();
	}
	
	public abstract void update();
	
	public void draw(Canvas canvas) {
		canvas.drawBitmap(bitmap, boundingRect.left, boundingRect.top, null);
	}
}
