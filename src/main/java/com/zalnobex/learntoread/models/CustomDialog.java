/*
 * Builds the options dialog from its layout, first checking the controls so they match the current
 * static values in BaseActivity, then attaching listeners that change those statics and write them
 * through Prefs.
 */
package com.zalnobex.learntoread.models;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalnobex.learntoread.R;

/**
 * Options: the word length (3 to 6) and lowercase or capital letters. Each choice is saved at once
 * under the keys MainActivity reads, and the next game uses it.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_options);
		// Final so that both listeners can write through the same Prefs.
		final Prefs prefs = new Prefs(context);
		
		RadioGroup wordLength = (RadioGroup) findViewById(R.id.radioWordLength);
		((RadioButton) wordLength.getChildAt(BaseActivity.WORD_LENGTH - 3)).setChecked(true);
		wordLength.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's position in the group maps back to a length by adding 3, so
				// the button at index 2 gives length 5.
				BaseActivity.WORD_LENGTH = group.indexOfChild(group.findViewById(checkedId)) + 3;
				prefs.WriteInt("WORD_LENGTH", BaseActivity.WORD_LENGTH);
			}
		});
		
		CheckBox lowercase = (CheckBox) findViewById(R.id.checkLowercase);
		// Set before the listener is attached, so showing the current value writes nothing to
		// Prefs.
		lowercase.setChecked(BaseActivity.UseLowercase);
		lowercase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				BaseActivity.UseLowercase = isChecked;
				prefs.WriteBoolean("UseLowercase", isChecked);
			}
		});
	}
}
