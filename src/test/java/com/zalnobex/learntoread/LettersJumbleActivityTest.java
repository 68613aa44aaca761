/*
 * Plays the letter-dragging game: the word's letters come shuffled as movable items above boxes
 * laid out in spelling order. A letter dropped on a box with its own letter locks there with an
 * explosion, while one dropped on another box goes back. The static helpers, which fake surface
 * creation and read an item list by reflection, are shared with the balloon test.
 */
package com.zalnobex.learntoread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalnobex.learntoread.models.BaseItem;
import com.zalnobex.learntoread.models.BaseItems;
import com.zalnobex.learntoread.models.SFXManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LettersJumbleActivityTest {

	ActivityController<LettersJumbleActivity> controller;
	LettersJumbleActivity jumble;
	LettersJumbleActivity.LettersSurfaceView view;
	
	@Before
	public void start() {
		// Each sound lasts 100 ms with no prepare delay, so advancing the looper lets playback
		// finish.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		MainActivityTest.start();
		controller = Robolectric.buildActivity(LettersJumbleActivity.class).setup();
		jumble = controller.get();
		view = jumble.lettersSurfaceView;
		surface(view, true);
	}
	
	/** The host's part: the surface is made ready, or taken away. */
	static void surface(SurfaceView view, boolean created) {
		// Robolectric's fake holder keeps the callbacks the view registered; calling them stands
		// in for the system making or removing the surface.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created)
				callback.surfaceCreated(view.getHolder());
			else
				callback.surfaceDestroyed(view.getHolder());
		}
	}
	
	static List<BaseItem> items(BaseItems items) {
		// The list field has package access and this test lives in another package, so it is read
		// by reflection; this is the live list, not a copy.
		return ReflectionHelpers.getField(items, "items");
	}
	
	int played() {
		return ((SFXManager) ReflectionHelpers.getField(view, "sfxManager")).resId;
	}
	
	/** Drags the letter so that it lands on the box; the letter is drawn 50 left of and 100 above the finger. */
	void drag(BaseItem letter, BaseItem box) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, letter.getCenterX(), letter.getCenterY(), 0));
		// Moving the finger to the box's corner plus (50, 100) puts the letter's top-left on the
		// box's top-left: a box at (200, 300) needs the finger at (250, 400).
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, box.getX() + 50, box.getY() + 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getX() + 50, box.getY() + 100, 0));
		// One second lets the drop's sound finish so its completion runs, which after the last
		// letter starts the next word.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}
	
	@Test
	public void playsARound() {
		String word = jumble.CurrentWord;
		assertEquals(4, word.length());
		assertEquals(word, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		assertTrue(view.gameThread.isAlive());
		
		List<BaseItem> letters = items(jumble.letters);
		List<BaseItem> boxes = items(jumble.boxes);
		char[] shuffled = new char[4];
		for (int i = 0; i < 4; i++) {
			shuffled[i] = letters.get(i).getLetter();
			assertEquals(word.charAt(i), boxes.get(i).getLetter());
		}
		char[] spelled = word.toCharArray();
		// Sorting both copies shows the letters are the word's letters in some order.
		Arrays.sort(shuffled);
		Arrays.sort(spelled);
		assertEquals(new String(spelled), new String(shuffled));
		
		Bitmap frame = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888);
		view.render(new Canvas(frame));
		// One render puts the letter art's colour 2 pixels inside the first letter's corner and
		// the box colour 2 pixels inside the first box's.
		assertEquals(0xFF1565C0, frame.getPixel(letters.get(0).getX() + 2, letters.get(0).getY() + 2));
		assertEquals(0xFF9E9E9E, frame.getPixel(boxes.get(0).getX() + 2, boxes.get(0).getY() + 2));
		
		// on another letter's box it goes back to where it started
		BaseItem letter = letters.get(0);
		int x = letter.getX();
		int y = letter.getY();
		// indexOf gives the letter's first position and adding 1 modulo 4 picks the next box, so
		// position 3 wraps to box 0.
		drag(letter, boxes.get((word.indexOf(letter.getLetter()) + 1) % 4));
		assertEquals(x, letter.getX());
		assertEquals(y, letter.getY());
		assertEquals(R.raw.wrong, played());
		
		for (int i = 0; i < 4; i++) {
			letter = letters.get(i);
			// The first box in spelling order that holds this letter.
			BaseItem box = boxes.get(word.indexOf(letter.getLetter()));
			drag(letter, box);
			assertFalse(letter.canMove);
			assertEquals(box.getX(), letter.getX());
			// Each correct drop adds one explosion.
			assertEquals(i + 1, view.Explosions.size());
			// The fourth drop plays the win sound, not the drop sound.
			if (i < 3)
				assertEquals(R.raw.drop, played());
		}
		// the win sound played, and its end began a new word
		assertEquals(R.raw.win, played());
		assertEquals(2, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());
		// The new word brings new letter items, so the last letter dragged is no longer at index
		// 3, and the item there can move.
		assertNotSame(letter, items(jumble.letters).get(3));
		assertTrue(items(jumble.letters).get(3).canMove);
		
		surface(view, false);
		// Taking the surface away ends the game thread.
		assertFalse(view.gameThread.isAlive());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
	}
}
