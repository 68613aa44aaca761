/*
 * Runs the balloon game under Robolectric with native graphics and fakes the surface being created
 * so the game thread starts. It then plays one whole word: a wrong tap, the right taps in spelling
 * order, and the win, followed by pause and teardown. Helpers read the game's items and the last
 * sound played by reflection, and find balloons by whether they carry the letter due next.
 */
package com.zalnobex.learntoread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.zalnobex.learntoread.models.BaseItem;
import com.zalnobex.learntoread.models.SFXManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BalloonBurstsActivityTest {

	ActivityController<BalloonBurstsActivity> controller;
	BalloonBurstsActivity game;
	BalloonBurstsActivity.BalloonsSurfaceView view;
	
	@Before
	public void start() {
		// Each sound is given a 100 ms length and no prepare delay, so advancing the main looper
		// lets playback finish and its completion run.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// The menu starts first, so it has read the saved options before the game starts.
		MainActivityTest.start();
		controller = Robolectric.buildActivity(BalloonBurstsActivity.class).setup();
		game = controller.get();
		view = game.balloonsSurfaceView;
		// Under Robolectric the surface callbacks never fire on their own; without this the game
		// thread checked below would not be running.
		LettersJumbleActivityTest.surface(view, true);
	}
	
	List<BaseItem> balloons() {
		return LettersJumbleActivityTest.items(game.balloons);
	}
	
	/**
	 * With next true, returns the first active balloon carrying the letter due now; with false,
	 * the first active balloon carrying any other letter; null when there is none.
	 */
	BaseItem balloon(boolean next) {
		for (BaseItem balloon : balloons()) {
			if (balloon.isActive && (balloon.getLetter() == game.GetCurrentLetter()) == next)
				return balloon;
		}
		return null;
	}
	
	int played() {
		// Read by reflection; resId holds the sound last asked for.
		return ((SFXManager) ReflectionHelpers.getField(view, "sfxManager")).resId;
	}
	
	List<String> spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}
	
	void tap(BaseItem balloon) {
		// A single down event at the balloon's centre counts as the tap; no up event follows.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, balloon.getCenterX(), balloon.getCenterY(), 0));
	}
	
	@Test
	public void playsARound() {
		String word = game.CurrentWord;
		assertEquals(word, spoken().get(0));
		assertEquals(word.length(), balloons().size());
		assertTrue(view.gameThread.isAlive());
		
		// the balloons float, on screen
		BaseItem floating = balloons().get(0);
		Set<Integer> heights = new HashSet<Integer>();
		// Balloon y is originalY + 10*sin(frame/10), whose period is about 63 frames, so 60
		// updates cover nearly a full bob and give many heights within 10 pixels of the start.
		for (int frame = 0; frame < 60; frame++) {
			view.update();
			heights.add(floating.getY());
			assertTrue(floating.getY() >= 0 && floating.boundingRect.bottom <= view.height);
		}
		assertTrue(heights.size() > 1);
		
		tap(balloon(false));
		assertEquals(R.raw.wrong, played());
		assertEquals(0, game.CurrentWordIndex);
		
		List<Integer> bursts = List.of(R.raw.burst, R.raw.burst2, R.raw.burst3, R.raw.burst4);
		for (int i = 0; i < word.length(); i++) {
			// One second is far more than the 100 ms sound length, so the previous sound's
			// completion has run before the next tap.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			BaseItem balloon = balloon(true);
			tap(balloon);
			assertFalse(balloon.isActive);
			assertEquals(i + 1, game.CurrentWordIndex);
			assertTrue(bursts.contains(played()));
			assertEquals(i + 1, view.Explosions.size());
			Bitmap frame = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888);
			view.render(new Canvas(frame));
			// 0xFF1565C0 is the colour the jumble test finds on letter art; 5 pixels below the
			// burst balloon's top it must be gone, because an inactive balloon is not drawn.
			assertNotEquals(0xFF1565C0, frame.getPixel(balloon.getCenterX(), balloon.getY() + 5));
		}
		// the last burst's end plays win and begins a new word; the win's own end begins none
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(R.raw.win, played());
		assertEquals(0, game.CurrentWordIndex);
		// The spoken list now holds the first word and the new one.
		assertEquals(2, spoken().size());
		assertTrue(balloons().get(0).isActive);
		
		controller.pause();
		assertEquals("interstitial", ShadowLog.getLogsForTag(game.TAG).get(0).msg);
		LettersJumbleActivityTest.surface(view, false);
		controller.stop().destroy();
		assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
	}
}
