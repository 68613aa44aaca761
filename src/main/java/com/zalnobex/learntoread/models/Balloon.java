package com.zalnobex.learntoread.models;

import android.content.res.Resources;
import android.graphics.Canvas;

import java.util.Random;

/**
 * Bobs gently up and down around where it started, so it stays on screen and tappable. A burst
 * balloon (not active) is no longer drawn.
 */
public class Balloon extends BaseItem {

	/**
	 * Each balloon starts at a random phase from 0 to 99, so the balloons do not bob in step.
	 */
	int frame = new Random().nextInt(100);
	
	public Balloon(int x, int y, char letter, Resources res, int resId) {
		super(x, y, letter, res, resId);
	}
	
	@Override
	public void update() {
		frame++;
		// Stays within 10 pixels of originalY. One full bob takes about 63 frames (2 * pi * 10).
		setY(originalY + (int) (10 * Math.sin(frame / 10.0)));
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (isActive)
			super.draw(canvas);
	}
}
