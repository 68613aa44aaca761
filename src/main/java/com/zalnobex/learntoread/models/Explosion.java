/*
 * Creates numParticles particles at one point, each with a random RGB colour, either as Star
 * objects sharing one decoded bitmap or as plain Particles. Every frame, update and draw skip dead
 * particles, and isAlive stays true while at least one still lives, so a caller can drop the
 * explosion once it returns false.
 */
package com.zalnobex.learntoread.models;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.zalnobex.learntoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Particles (or stars) of random colours flying out from one point; alive while any of them is.
 */
public class Explosion {

	public enum Shape { star, particle }
	
	List<Particle> particles = new ArrayList<Particle>();
	
	public Explosion(int numParticles, int x, int y, int alphaDec, int lifetime, int maxSize, int maxSpeed, Shape shape, Resources res) {
		// Decoded once here and handed to every star, rather than once per particle; left null for
		// plain particles.
		Bitmap star = shape == Shape.star ? BitmapFactory.decodeResource(res, R.drawable.star) : null;
		for (int i = 0; i < numParticles; i++) {
			int color = Color.rgb(Particle.random.nextInt(256), Particle.random.nextInt(256), Particle.random.nextInt(256));
			if (shape == Shape.star)
				particles.add(new Star(x, y, color, alphaDec, lifetime, maxSize, maxSpeed, star));
			else
				particles.add(new Particle(x, y, color, alphaDec, lifetime, maxSize, maxSpeed));
		}
	}
	
	/**
	 * With zero particles this returns false at once.
	 */
	public boolean isAlive() {
		for (Particle particle : particles) {
			if (particle.isAlive())
				return true;
		}
		return false;
	}
	
	public void update(Rect bounds) {
		for (Particle particle : particles) {
			if (particle.isAlive())
				particle.update(bounds);
		}
	}
	
	public void draw(Canvas canvas) {
		for (Particle particle : particles) {
			if (particle.isAlive())
				particle.draw(canvas);
		}
	}
}
