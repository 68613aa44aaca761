/*
 * Drives the picture quiz: the word's letters shown as LetterViews, four different pictures of
 * which one matches the word, a star for each right answer, medals after five stars, and the
 * release of speech and sound on leaving. Taps are click calls followed by draining the main
 * looper, and frames() moves the clock on and draws the window so view animations complete and
 * their end actions run.
 */
package com.zalnobex.learntoread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import com.zalnobex.learntoread.models.LetterView;
import com.zalnobex.learntoread.models.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LearnToReadActivityTest {

	ActivityController<LearnToReadActivity> controller;
	LearnToReadActivity quiz;
	
	@Before
	public void start() {
		// Each sound lasts 100 ms with no prepare delay, so advancing the looper lets playback
		// finish.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		MainActivityTest.start();
		controller = Robolectric.buildActivity(LearnToReadActivity.class).setup();
		quiz = controller.get();
	}
	
	ImageView[] pictures() {
		// The four answer pictures; the right one is the one whose id equals CurrentImage.
		return new ImageView[] { quiz.image1, quiz.image2, quiz.image3, quiz.image4 };
	}
	
	ImageView picture(boolean right) {
		for (ImageView picture : pictures()) {
			// Disabled pictures are skipped, so a wrong picture already tapped is never chosen
			// again.
			if ((picture.getId() == quiz.CurrentImage) == right && picture.isEnabled())
				return picture;
		}
		return null;
	}
	
	static void tap(View view) {
		view.performClick();
		// Draining the looper runs whatever the click posted.
		ShadowLooper.idleMainLooper();
	}
	
	/** The host's part: the clock moves on and the window is drawn, so animations run. */
	void frames() {
		for (int i = 0; i < 4; i++) {
			// Each pass draws at the current clock and then moves the clock on a second, four
			// times, long enough for this screen's animations to end.
			Launch.drawFrame(quiz);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}
	
	@Test
	public void playsARound() {
		assertEquals("0", quiz.viewBronzeCount.getText().toString());
		assertEquals(quiz.CurrentWord.length(), quiz.wordLayout.getChildCount());
		Set<Integer> shown = new HashSet<Integer>();
		for (ImageView picture : pictures())
			shown.add(shadowOf(picture.getBackground()).getCreatedFromResId());
		// Four distinct resources, so no picture is shown twice.
		assertEquals(4, shown.size());
		assertEquals(quiz.getResIdForString(quiz.CurrentWord), shadowOf(picture(true).getBackground()).getCreatedFromResId());
		
		LetterView letter = (LetterView) quiz.wordLayout.getChildAt(1);
		assertEquals(quiz.getResIdForString("letter_" + letter.Letter), shadowOf(letter.getDrawable()).getCreatedFromResId());
		letter.performClick();
		// Tapping a letter plays the raw resource named after that letter.
		assertEquals(quiz.getResources().getIdentifier(letter.Letter, "raw", quiz.getPackageName()), quiz.sfxManager.resId);
		quiz.SpeakerImage.performClick();
		assertEquals(quiz.CurrentWord, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		
		tap(picture(true));
		// A right answer adds one star to the bar.
		assertEquals(1, quiz.starBar.getChildCount());
		assertEquals(R.raw.pop, quiz.sfxManager.resId);
		
		ImageView wrong = picture(false);
		tap(wrong);
		assertFalse(wrong.isEnabled());
		assertEquals(R.raw.wrong, quiz.sfxManager.resId);
		frames();
		// Once the wrong answer's animation has run, the bar is empty again, so the star earned
		// before it is gone.
		assertEquals(0, quiz.starBar.getChildCount());
		
		controller.pause();
		assertEquals("interstitial", ShadowLog.getLogsForTag(quiz.TAG).get(0).msg);
	}
	
	@Test
	public void medalsFollowTheirSequenceAndPersistUnderTheLengthsKeys() {
		// bronze, silver, gold after each of nine medals
		int[][] counts = { {1,0,0}, {2,0,0}, {2,1,0}, {3,1,0}, {4,1,0}, {4,2,0}, {5,2,0}, {6,2,0}, {6,3,1} };
		// Every five right answers give one medal; the table holds the bronze, silver and gold
		// totals after each, e.g. the third medal leaves 2, 1, 0 and the ninth 6, 3, 1.
		for (int[] medals : counts) {
			for (int star = 0; star < 5; star++)
				tap(picture(true));
			assertEquals(String.valueOf(medals[0]), quiz.viewBronzeCount.getText().toString());
			assertEquals(String.valueOf(medals[1]), quiz.viewSilverCount.getText().toString());
			assertEquals(String.valueOf(medals[2]), quiz.viewGoldCount.getText().toString());
			// The pictures are disabled while the medal shows; the frames re-enable them and clear
			// the stars.
			assertFalse(quiz.image1.isEnabled());
			frames();
			assertTrue(quiz.image1.isEnabled());
			assertEquals(0, quiz.starBar.getChildCount());
		}
		Prefs prefs = new Prefs(quiz);
		// The totals are stored under keys ending in the word length, 4 here.
		assertEquals(6, prefs.ReadInt("bronze_4"));
		assertEquals(3, prefs.ReadInt("silver_4"));
		assertEquals(1, prefs.ReadInt("gold_4"));
	}
	
	@Test
	public void leavingShutsDownSpeechAndReleasesSoundsPausedOrNot() {
		// The first letter's player is paused before the second letter plays, so release is
		// checked for both a paused player and a playing one.
		quiz.wordLayout.getChildAt(0).performClick();
		MediaPlayer paused = ReflectionHelpers.getField(quiz.sfxManager, "mp");
		quiz.sfxManager.pauseAll();
		quiz.wordLayout.getChildAt(1).performClick();
		MediaPlayer playing = ReflectionHelpers.getField(quiz.sfxManager, "mp");
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Both players must reach END, the state a MediaPlayer enters once released.
		controller.pause().stop().destroy();
		assertTrue(speech.isShutdown());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}
}
