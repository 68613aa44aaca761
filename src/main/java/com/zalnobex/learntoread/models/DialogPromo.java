/*
 * Shows an exit dialog that promotes two other apps and lets the user open one in the store, close
 * the activity or go back to it. The constructor loads a fixed promo list and restores a rotating
 * index from Prefs. showDialog takes the next two items through getCurrentItem, which advances the
 * index, wraps it and saves it. It then passes them to ExitDialog through static fields, so
 * newInstance must run before the fragment builds its view. sortItemsByMonth can reorder the list
 * so that dated items come up in calendar order.
 */
package com.zalnobex.learntoread.models;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnobex.learntoread.R;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DialogPromo {

    private FragmentActivity activity;
    private Prefs prefs;
    List<PromoItem> items;
    /**
     * Starts at -1 so that the first getCurrentItem call returns the item at index 0.
     */
    int currentItemIndex = -1;
    List<PromoItem> currentItems;
    public PromoItem CurrentPromoItem = null;
    final String CURRENT_ITEM_INDEX_STR = "current_item_index";
	
	public DialogPromo(FragmentActivity activity, BaseDialog.BaseDialogInterface exitDialogPromoInterface, Prefs prefs) {
		this.activity = activity;
        this.prefs = prefs;
        // Restores the saved index so the rotation goes on across launches; with no saved value it
        // stays -1.
        currentItemIndex  = prefs.ReadInt(CURRENT_ITEM_INDEX_STR, -1);
		// Arrays.asList gives a fixed-size list: Collections.sort can reorder it, but add or
		// remove would throw. Only the last item has a month (4); the rest have 0.
		items = Arrays.asList(
            new PromoItem("Learn\nTo\nRead\n2",         R.drawable.promo_kltr2_icon128x128,                         "air.com.zalnobex.kltr2"),
            new PromoItem("Animals\n3D",                R.drawable.promo_animals3d_icon128x128,                     "com.zalnobex.animals3d"),
            new PromoItem("Seasons\nAnd\nMonths",       R.drawable.promo_sam_icon128x128,                           "air.com.zalnobex.sam"),
            new PromoItem("Kids\nPiano",                R.drawable.promo_piano_icon128x128,                         "air.com.zalnobex.kidspiano"),
			new PromoItem("Color\nMixing\nFun",         R.drawable.promo_cmf_icon128x128,                           "air.com.zalnobex.cmf"),
            new PromoItem("Kids\nMemory\nGame",         R.drawable.promo_kids_memory_game_icon128x128,              "com.zalnobex.kidsmemorygame"),
            new PromoItem("Learn\nTo\nWrite",           R.drawable.promo_learn_to_write_icon128x128,                "com.zalnobex.learntowrite"),
            new PromoItem("Trace\nNumbers",             R.drawable.promo_learn_to_write_numbers_icon128x128,        "air.com.zalnobex.learntowritenumbers"),
            new PromoItem("Kids\nJigsaw\nPuzzle",	    R.drawable.promo_kids_jigsaw_game_icon128x128,              "com.zalnobex.kidsjigsawgame"),
            new PromoItem("Preschool\nGames",           R.drawable.promo_preschool_games128x128,                    "com.zalnobex.preschoolgames"),
            new PromoItem("Telling\nTime",              R.drawable.promo_tellingtime_icon128x128,                   "com.zalnobex.tellingtime"),
            new PromoItem("Kids\nEaster\nPuzzle",        R.drawable.promo_easter_puzzle_game_icon,                   "com.zalnobex.kidseasterpuzzlegame", 4)
            );
		
		// The field is static, so ExitDialog's store button always uses the interface from the
		// most recently constructed DialogPromo.
		baseDialogInterface = exitDialogPromoInterface;
        currentItems = new ArrayList<PromoItem>();
		}
	
	public class PromoItem implements Comparable<PromoItem> {
		public String name;
		public int imageId;
		public String packageName;
        public int month = 0;
		
		public PromoItem(String name, int imageId, String packageName) {
			this(name, imageId, packageName, 0);
		}
		
		public PromoItem(String name, int imageId, String packageName, int month) {
            this.name = name;
            this.imageId = imageId;
            this.packageName = packageName;
            this.month = month;
		}

        @Override
        public int compareTo(PromoItem item) {
            // Sorts ascending by month. For example, 4 against 144 gives -140, so the item with a
            // month comes first.
            return this.month - item.month;
        }
	}
	
	public static class ExitDialog extends BaseDialog {
		static ExitDialog newInstance(FragmentActivity activity, List<PromoItem> items) {
            baseActivity = activity;
            ExitDialog f = new ExitDialog();
			
			// Stores the caller's list itself. showDialog clears and refills that same list each
			// time, so this dialog sees those changes.
			PromoItems = items;
			
			return f;
			}

		 static List<PromoItem> PromoItems = null;
		
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// After the process was gone the static fields are empty again, so the dialog
			// closes its own activity and builds no view.
			if (PromoItems == null) {
				getActivity().finish();
				return null;
			}
			
			View v = inflater.inflate(R.layout.dialog_exit_landscape, container, false);

			TextView tv = (TextView) v.findViewById(R.id.txtTitle);
			tv.setText(R.string.dialog_exit);
			if (tv != null && tf != null)
				tv.setTypeface(tf);
			
			// Reads indexes 0 and 1, so the list needs at least two items. showDialog always adds
			// exactly two.
			PromoItem item = PromoItems.get(0);
			TextView txtAppTitle = (TextView) v.findViewById(R.id.txtAppTitle1);
			txtAppTitle.setText(item.name);
			
			ImageView imgTitle = (ImageView) v.findViewById(R.id.imgTitle1);
			imgTitle.setImageResource(item.imageId);
			
			Button buttonYes = (Button) v.findViewById(R.id.btnYes1);
            // The tag carries the item so that one shared click listener knows which app to open.
            buttonYes.setTag(item);
			
			item = PromoItems.get(1);
			txtAppTitle = (TextView) v.findViewById(R.id.txtAppTitle2);
			txtAppTitle.setText(item.name);
			
			imgTitle = (ImageView) v.findViewById(R.id.imgTitle2);
			imgTitle.setImageResource(item.imageId);

			final Button buttonYes2 = (Button) v.findViewById(R.id.btnYes2);
            buttonYes2.setTag(item);

            View.OnClickListener cl = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExitDialog.this.dismiss();
                    FlurryAgent.logEvent("ExitDialogYes");
                    PromoItem item = (PromoItem) view.getTag();
                    baseDialogInterface.openInStore(item.packageName);
                }
            };

            buttonYes.setOnClickListener(cl);
			buttonYes2.setOnClickListener(cl);

			Button buttonNotNow = (Button) v.findViewById(R.id.btnNotNow);
			buttonNotNow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					ExitDialog.this.dismiss();
					// "Not now" ends the activity as well. Back, below, only dismisses the dialog
					// and stays in the app.
					baseActivity.finish();
					FlurryAgent.logEvent("ExitDialogNo");
				}
				
			});

			  Button buttonBack = (Button) v.findViewById(R.id.btnBack);
			  buttonBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ExitDialog.this.dismiss();
                    FlurryAgent.logEvent("ExitDialogBack");
                }

			  });

            v.setBackgroundDrawable(new ColorDrawable(0x0cCC));
			
			return v;
        }
	  }
	
	// Items whose month is before the given one move a year ahead; items without a month go last
	public void sortItemsByMonth(int month)
    {
        // Example with month 3: a month of 4 stays 4, a month of 1 becomes 13 and a month of 0
        // becomes 144. The months are changed in place.
        for (PromoItem item : items) {
            if (item.month != 0 && item.month < month)
                item.month = item.month + 12;

            if (item.month == 0)
                item.month = item.month + 12 * 12;
        }
        // The sort uses the rewritten months, so items falling later this year come before those
        // that wrap to next year, and undated items come last.
        Collections.sort(items);
    }

	public void showDialog() {
		
		final String dialogName = "exit_dialog";

        // Clears the list left over from the previous call, which is the same list the previous
        // dialog held.
        currentItems.clear();
        // Two calls in a row give two neighbouring items. With 12 items and a stored index of 10,
        // they return indexes 11 and 0.
        currentItems.add(getCurrentItem());
        currentItems.add(getCurrentItem());

		// newInstance sets the static activity and item fields, which onCreateView reads later
		// when the fragment is shown.
		final DialogFragment newFragment = ExitDialog.newInstance(activity, currentItems);
		newFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.DialogTheme);
		newFragment.show(activity.getSupportFragmentManager(), dialogName);
		
	}
	
	static BaseDialog.BaseDialogInterface baseDialogInterface;
	
	public PromoItem getCurrentItem() {
        currentItemIndex++;
        // Wraps past the last item. For example, index 11 becomes 12, which is greater than 11, so
        // it resets to 0.
        if (currentItemIndex > items.size() - 1)
            currentItemIndex = 0;
        // Saved on every advance, so a restart continues from the next item instead of repeating
        // one.
        prefs.WriteInt(CURRENT_ITEM_INDEX_STR, currentItemIndex);
        CurrentPromoItem = items.get(currentItemIndex);
        return CurrentPromoItem;
    }

    /**
     * Removes any fragment tagged with the name, if one exists, adds the transaction to the back
     * stack and commits it. It returns the transaction after it has already been committed.
     */
    FragmentTransaction removeDialog(String name) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag(name);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ft.commit();
        return ft;
    }
}
