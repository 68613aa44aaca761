package com.zalnobex.learntoread.models;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * The game loop: each frame updates the panel and renders it on the holder's canvas, at a steady
 * frame rate.
 */
public class GameThread extends Thread {

	/**
	 * Integer division gives 33 ms per frame, about 30 frames a second.
	 */
	static final int FRAME_MILLIS = 1000 / 30;
	
	private SurfaceHolder surfaceHolder;
	private IGamePanel gamePanel;
	/**
	 * volatile, so a setRunning(false) call from another thread is seen by the loop.
	 */
	private volatile boolean running = false;
	
	public GameThread(SurfaceHolder surfaceHolder, IGamePanel gamePanel) {
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	@Override
	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			// The canvas is null until the surface can be drawn on; render then draws nothing.
			Canvas canvas = surfaceHolder.lockCanvas();
			try {
				// Other code that locks the same holder waits until this frame's update and render
				// are done.
				synchronized (surfaceHolder) {
					gamePanel.update();
					gamePanel.render(canvas);
				}
			} finally {
				if (canvas != null)
					surfaceHolder.unlockCanvasAndPost(canvas);
			}
			// For example, 20 ms of work leaves a 13 ms sleep. A frame of 33 ms or more starts the
			// next one at once.
			long sleep = FRAME_MILLIS - (System.currentTimeMillis() - start);
			if (sleep > 0) {
				try {
					sleep(sleep);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
