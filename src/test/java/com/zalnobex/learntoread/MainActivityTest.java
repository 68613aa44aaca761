/*
 * Checks the menu activity: it is the launcher, its three game buttons open the three games in
 * order, and it keeps medal counts for word lengths 3 to 6. It also checks that options are saved
 * and read back by the next start and the next game, that buttons open store pages, and that Back
 * shows an exit dialog promoting two apps. start() and startedData() are shared with the game
 * tests.
 */
package com.zalnobex.learntoread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalnobex.learntoread.models.BaseActivity;
import com.zalnobex.learntoread.models.BaseDialog;
import com.zalnobex.learntoread.models.CustomDialog;
import com.zalnobex.learntoread.models.DialogPromo;
import com.zalnobex.learntoread.models.LetterView;
import com.zalnobex.learntoread.models.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
	
	static String startedData(MainActivity main) {
		// The data string of the last started intent is the store page the button asked for.
		return shadowOf(main).getNextStartedActivity().getDataString();
	}
	
	@Test
	public void startsFromTheLauncherWithThreeGamesAndMedalCounts() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.buttonLayout)).getChildCount());
		// Each entry of MedalCountsDict carries its own word length, for every length the options
		// allow.
		for (int length = 3; length <= 6; length++)
			assertEquals(length, MainActivity.MedalCountsDict.get(length).wordLength);
	}
	
	@Test
	public void gameButtonsOpenTheGamesInOrder() {
		MainActivity main = start();
		LinearLayout buttons = (LinearLayout) main.findViewById(R.id.buttonLayout);
		Class<?>[] games = { LearnToReadActivity.class, LettersJumbleActivity.class, BalloonBurstsActivity.class };
		for (int i = 0; i < games.length; i++) {
			buttons.getChildAt(i).performClick();
			assertEquals(games[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
	
	@Test
	public void optionsAreSavedAndTheNextGameUsesThem() {
		MainActivity main = start();
		main.findViewById(R.id.imageOptions).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		// Index 2 in the radio group is length 5, since the group starts at 3, and clicking the
		// checkbox turns lowercase from on to off, as the checks below expect.
		assertTrue(options instanceof CustomDialog);
		((RadioGroup) options.findViewById(R.id.radioWordLength)).getChildAt(2).performClick();
		options.findViewById(R.id.checkLowercase).performClick();
		
		// a restart reads them back from Prefs
		BaseActivity.WORD_LENGTH = 4;
		BaseActivity.UseLowercase = true;
		start();
		assertEquals(5, BaseActivity.WORD_LENGTH);
		assertFalse(BaseActivity.UseLowercase);
		
		LearnToReadActivity quiz = Robolectric.buildActivity(LearnToReadActivity.class).setup().get();
		// The next quiz built uses the saved options: a 5-letter word and capital_ letter art.
		assertEquals(5, quiz.CurrentWord.length());
		LetterView first = (LetterView) quiz.wordLayout.getChildAt(0);
		assertEquals(quiz.getResIdForString("capital_" + first.Letter), shadowOf(first.getDrawable()).getCreatedFromResId());
	}
	
	@Test
	public void rateMoreAndPromoOpenStorePages() {
		MainActivity main = start();
		main.findViewById(R.id.btnRate).performClick();
		// Rate opens the app's own store page, More opens a publisher search, and the promo button
		// opens another package's page.
		assertEquals("market://details?id=com.zalnobex.learntoread", startedData(main));
		main.findViewById(R.id.btnMore).performClick();
		assertEquals("market://search?q=pub:Zalnobex", startedData(main));
		main.findViewById(R.id.promoBtn).performClick();
		assertEquals("market://details?id=air.com.zalnobex.kltr2", startedData(main));
	}
	
	static View pressBack(MainActivity main) {
		// onKeyDown must consume Back; after the looper runs, the exit dialog is found by its
		// fragment tag and its view is returned.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		ShadowLooper.idleMainLooper();
		return ((DialogPromo.ExitDialog) main.getSupportFragmentManager().findFragmentByTag("exit_dialog")).getView();
	}
	
	@Test
	public void backShowsTheExitPromoWhoseButtonsWork() {
		MainActivity main = start();
		View dialog = pressBack(main);
		// Each row pairs a title text, an image and a yes button, and the button's tag is the
		// PromoItem whose name and image the row must show.
		int[][] views = { { R.id.txtAppTitle1, R.id.imgTitle1, R.id.btnYes1 }, { R.id.txtAppTitle2, R.id.imgTitle2, R.id.btnYes2 } };
		for (int[] ids : views) {
			DialogPromo.PromoItem item = (DialogPromo.PromoItem) dialog.findViewById(ids[2]).getTag();
			assertEquals(item.name, ((TextView) dialog.findViewById(ids[0])).getText().toString());
			assertEquals(item.imageId, shadowOf(((ImageView) dialog.findViewById(ids[1])).getDrawable()).getCreatedFromResId());
		}
		
		DialogPromo.PromoItem second = (DialogPromo.PromoItem) dialog.findViewById(R.id.btnYes2).getTag();
		dialog.findViewById(R.id.btnYes2).performClick();
		// Yes opens the store page of the tagged item's package.
		assertEquals("market://details?id=" + second.packageName, startedData(main));
		
		// Back closes the dialog only; the next showing moves on by two
		dialog = pressBack(main);
		// Read right after the second showing has opened.
		assertEquals(3, new Prefs(main).ReadInt("current_item_index"));
		dialog.findViewById(R.id.btnBack).performClick();
		ShadowLooper.idleMainLooper();
		// btnBack removes the dialog fragment and leaves the menu running.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("exit_dialog"));
		assertFalse(main.isFinishing());
		
		// btnNotNow closes the dialog and finishes the menu.
		pressBack(main).findViewById(R.id.btnNotNow).performClick();
		assertTrue(main.isFinishing());
	}
	
	@Test
	public void exitPromoRestoredAfterTheProcessWasGoneClosesTheMenu() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		pressBack(controller.get());
		// Clearing these statics mimics the process having been killed: statics are lost, but the
		// fragment comes back from saved state.
		ReflectionHelpers.setStaticField(DialogPromo.ExitDialog.class, "PromoItems", null);
		ReflectionHelpers.setStaticField(BaseDialog.class, "baseActivity", null);
		// Recreating restores the dialog fragment; with its data gone, the menu finishes.
		assertTrue(controller.recreate().get().isFinishing());
	}
}
