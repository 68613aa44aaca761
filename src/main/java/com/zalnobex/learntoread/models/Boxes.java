package com.zalnobex.learntoread.models;

import android.graphics.Rect;

public class Boxes extends BaseItems {

	/**
	 * The box that rect overlaps, preferring an active box of the given letter; null when rect
	 * overlaps no box.
	 */
	public Box getBoxWithLetter(char letter, Rect rect) {
		Box touched = null;
		for (BaseItem box : items) {
			if (Rect.intersects(box.boundingRect, rect)) {
				if (box.getLetter() == letter && box.isActive)
					return (Box) box;
				// Only the first overlapped box is kept. It is returned when no active box of the
				// letter overlaps.
				if (touched == null)
					touched = (Box) box;
			}
		}
		return touched;
	}
}
