package com.zalnobex.learntoread.models;

import android.content.res.Resources;

/**
 * A target for a letter. It never moves by itself.
 */
public class Box extends BaseItem {

	public Box(int x, int y, char letter, Resources res, int resId) {
		super(x, y, letter, res, resId);
	}
	
	/**
	 * A box does not change per frame.
	 */
	@Override
	public void update() {
	}
}
