/*
 * Robolectric tests of the promo dialog's item list. The first checks that getCurrentItem loops
 * over twelve distinct items and that its position survives a new DialogPromo built on the same
 * Prefs. The second calls sortItemsByMonth directly, and the third inspects the instance that
 * MainActivity builds.
 */
package com.zalnobex.learntoread.models;

import static org.junit.Assert.assertEquals;

import com.zalnobex.learntoread.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogPromoTest {

	static final String EASTER = "com.zalnobex.kidseasterpuzzlegame";
	static final String FIRST = "air.com.zalnobex.kltr2";
	
	/**
	 * A fully set-up activity, passed as both leading arguments of DialogPromo and to Prefs.
	 */
	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
	
	@Test
	public void rotationWrapsAfterTheTwelfthAndContinuesAfterARestart() {
		Prefs prefs = new Prefs(main);
		DialogPromo promo = new DialogPromo(main, main, prefs);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 13; i++)
			shown.add(promo.getCurrentItem().packageName);
		assertEquals(12, new HashSet<String>(shown).size());
		// The thirteenth call wraps back to the first item.
		assertEquals(shown.get(0), shown.get(12));
		// A fresh DialogPromo on the same Prefs resumes at the second item, so the index is kept
		// in Prefs and not in the object.
		assertEquals(shown.get(1), new DialogPromo(main, main, prefs).getCurrentItem().packageName);
	}
	
	@Test
	public void seasonalItemLeadsBeforeAndAfterItsMonthAndUndatedOnesGoLast() {
		for (int month : new int[] { 3, 5 }) {
			DialogPromo promo = new DialogPromo(main, main, new Prefs(main));
			promo.sortItemsByMonth(month);
			// For months 3 and 5 the Easter game stays first, but its month value changes from 4
			// to 16.
			assertEquals(month < 4 ? 4 : 16, promo.items.get(0).month);
			assertEquals(EASTER, promo.items.get(0).packageName);
			assertEquals(FIRST, promo.items.get(1).packageName);
			assertEquals(144, promo.items.get(11).month);
		}
	}
	
	@Test
	public void mainActivitySortsByTheCurrentMonth() {
		// The instance is read from a private field because the activity sorts it itself.
		DialogPromo promo = ReflectionHelpers.getField(main, "exitDialogPromo");
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		assertEquals(month <= 4 ? 4 : 16, promo.items.get(0).month);
		assertEquals(144, promo.items.get(1).month);
	}
}
