/*
 * Particle drawn as a bitmap, using a paint set to the particle's colour.
 */
package com.zalnobex.learntoread.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Star extends Particle {
      
    Bitmap star;

    public Star(int x, int y, int color, int alphaDec, int lifetime, int maxSize, int maxSpeed, Bitmap star) {
    	super(x, y, color, alphaDec, lifetime, maxSize, maxSpeed);
        this.star = star;
    }
      
      @Override
      public void draw(Canvas canvas) {
          paint.setColor(color);
          // Subtracting half the bitmap's size puts the bitmap's centre at x, y.
          canvas.drawBitmap(star, x - star.getWidth() / 2, y - star.getHeight() / 2, paint);
      }
  }
