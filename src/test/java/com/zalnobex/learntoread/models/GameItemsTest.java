/*
 * Robolectric tests of two game models: how Boxes picks where a dropped letter lands, and how many
 * update calls an Explosion lives.
 */
package com.zalnobex.learntoread.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Rect;

import com.zalnobex.learntoread.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameItemsTest {

	Resources res = RuntimeEnvironment.getApplication().getResources();
	
	@Test
	public void droppedLetterFindsItsOwnFreeBoxFirst() {
		Boxes boxes = new Boxes();
		Box a = new Box(0, 0, 'a', res, R.drawable.box);
		Box b = new Box(30, 0, 'b', res, R.drawable.box);
		boxes.add(a);
		boxes.add(b);
		// This rectangle overlaps both boxes, so only the letter decides the result.
		Rect overBoth = new Rect(20, 10, 40, 30);
		assertSame(b, boxes.getBoxWithLetter('b', overBoth));
		// A letter with no box of its own still lands on a rather than on nothing.
		assertSame(a, boxes.getBoxWithLetter('c', overBoth));
		b.isActive = false;
		// An inactive box is passed over even when it holds the letter.
		assertSame(a, boxes.getBoxWithLetter('b', overBoth));
		assertNull(boxes.getBoxWithLetter('a', new Rect(200, 200, 210, 210)));
	}
	
	@Test
	public void explosionDiesOutAfterItsLifetime() {
		Explosion explosion = new Explosion(10, 100, 100, 0, 5, 4, 1, Explosion.Shape.particle, res);
		Rect bounds = new Rect(0, 0, 200, 200);
		for (int frame = 0; frame < 4; frame++) {
			explosion.update(bounds);
			assertTrue(explosion.isAlive());
		}
		// The fifth update ends the explosion built with these arguments.
		explosion.update(bounds);
		assertFalse(explosion.isAlive());
	}
}
