package com.zalnobex.learntoread.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Base of every screen: the chosen word length and letter case, the word list of that length, the
 * current word, resource look-ups, store pages and the ad stand-in.
 */
public class BaseActivity extends FragmentActivity implements BaseDialog.BaseDialogInterface {

	// placeholder; no real key is shipped
	protected String FlurryAppKey = "FLURRY_APP_KEY";
	
	/**
	 * Static, so a choice made in Options holds for every game that starts after it.
	 */
	public static int WORD_LENGTH = 4;
	/**
	 * Chooses between the letter_ and capital_ drawables for every letter shown.
	 */
	public static boolean UseLowercase = true;
	
	public Prefs prefs;
	public boolean showAds = true;
	public List<String> words = new ArrayList<String>();
	public String CurrentWord;
	public int CurrentWordIndex = 0;
	public String TAG = "LearnToRead";
	
	Random random = new Random();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = new Prefs(this);
	}
	
	/**
	 * The words of each length are the string-array "words_" + length.
	 */
	public void GetWords() {
		// A length with no words_ array gives id 0, and getStringArray then throws
		// Resources.NotFoundException.
		int id = getResources().getIdentifier("words_" + WORD_LENGTH, "array", getPackageName());
		words = new ArrayList<String>(Arrays.asList(getResources().getStringArray(id)));
	}
	
	public void GetWord() {
		// words must not be empty, since nextInt(0) throws. The index goes back to 0 so the new
		// word starts at its first letter.
		CurrentWord = words.get(random.nextInt(words.size()));
		CurrentWordIndex = 0;
	}
	
	public char GetCurrentLetter() {
		// CurrentWordIndex must stay below the word's length, or charAt throws.
		return CurrentWord.charAt(CurrentWordIndex);
	}
	
	/**
	 * A word's picture is the drawable named after the word.
	 */
	public int getResIdForString(String name) {
		// Gives 0 when no drawable has that name.
		return getResources().getIdentifier(name, "drawable", getPackageName());
	}
	
	public int getResIdForLetter(char letter) {
		// For example, 'b' gives "letter_b" with lowercase on and "capital_b" with it off.
		return getResIdForString((UseLowercase ? "letter_" : "capital_") + letter);
	}
	
	public void shuffle(StringBuilder sb) {
		// Fisher-Yates: j is drawn from 0 to i, so every order is equally likely. An empty or
		// one-letter builder is left as it is.
		for (int i = sb.length() - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			char ch = sb.charAt(i);
			sb.setCharAt(i, sb.charAt(j));
			sb.setCharAt(j, ch);
		}
	}
	
	/**
	 * Replaces the layout's children with one LetterView per letter of the word.
	 */
	public void addLettersToView(String word, LinearLayout layout, View.OnClickListener cl) {
		// Old letters are removed first, so calling this again does not append a second word.
		layout.removeAllViews();
		for (char ch : word.toCharArray()) {
			LetterView letterView = new LetterView(this);
			letterView.Letter = String.valueOf(ch);
			letterView.setImageResource(getResIdForLetter(ch));
			letterView.setOnClickListener(cl);
			layout.addView(letterView);
		}
		// Replays the layout's animation for the new letters.
		layout.startLayoutAnimation();
	}
	
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	public int getPixels(int dip) {
		return (int) convertDpToPixel(dip, this);
	}
	
	public static float convertDpToPixel(float dp, Context context) {
		// For example, 50 dip at density 2.0 gives 100 px. getPixels truncates the result.
		return dp * context.getResources().getDisplayMetrics().density;
	}
	
	@Override
	public void openInStore(String packageName) {
		// If no app on the device handles market: URIs, startActivity throws
		// ActivityNotFoundException.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
	
	public void Rate() {
		openInStore(getPackageName());
	}
	
	public void moreApps() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Zalnobex")));
	}
	
	/**
	 * Ad stand-in: no ad service is used. The games keep 50 dip free for the banner.
	 */
	public void setupAds(boolean show) {
		showAds = show;
	}
	
	/**
	 * Ad stand-in: logs where an interstitial would show.
	 */
	public void showInterstitials() {
		if (showAds)
			Log.d(TAG, "interstitial");
	}
}
