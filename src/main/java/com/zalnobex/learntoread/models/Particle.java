package com.zalnobex.learntoread.models;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;

/**
 * Flies off in a random direction and fades; it dies when its lifetime or alpha runs out, or it
 * leaves the bounds.
 */
public class Particle {

	/**
	 * Also used by Explosion for colours.
	 */
	static Random random = new Random();
	
	float x;
	float y;
	float xSpeed;
	float ySpeed;
	int color;
	int alpha = 255;
	int alphaDec;
	int lifetime;
	int size;
	boolean alive = true;
	Paint paint = new Paint();
	
	public Particle(int x, int y, int color, int alphaDec, int lifetime, int maxSize, int maxSpeed) {
		this.x = x;
		this.y = y;
		this.color = color;
		this.alphaDec = alphaDec;
		this.lifetime = lifetime;
		// maxSize must be at least 1, since nextInt(0) throws. The size ranges from 1 to maxSize.
		size = 1 + random.nextInt(maxSize);
		double angle = random.nextDouble() * 2 * Math.PI;
		// The speed is at least 1, so no particle stands still.
		float speed = 1 + random.nextFloat() * maxSpeed;
		xSpeed = (float) (Math.cos(angle) * speed);
		ySpeed = (float) (Math.sin(angle) * speed);
	}
	
	public boolean isAlive() {
		return alive;
	}
	
	/**
	 * bounds may be null where the surface has no frame yet.
	 */
	public void update(Rect bounds) {
		x += xSpeed;
		y += ySpeed;
		alpha -= alphaDec;
		lifetime--;
		// For example, with alphaDec 10 the alpha is 5 after 25 updates, and the particle dies on
		// the 26th.
		if (lifetime <= 0 || alpha <= 0 || (bounds != null && !bounds.contains((int) x, (int) y)))
			alive = false;
		else
			color = (alpha << 24) | (color & 0xFFFFFF);
	}
	
	public void draw(Canvas canvas) {
		paint.setColor(color);
		canvas.drawCircle(x, y, size, paint);
	}
}
