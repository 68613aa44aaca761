/*
 * Contract for game panels that advance their state and draw onto a canvas.
 */
package com.zalnobex.learntoread.models;

import android.graphics.Canvas;

public interface IGamePanel {

	public void update();
	public void render(Canvas canvas);
}
