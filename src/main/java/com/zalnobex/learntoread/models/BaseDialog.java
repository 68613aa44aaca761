package com.zalnobex.learntoread.models;

import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public class BaseDialog extends DialogFragment {

	/**
	 * Static, so every dialog shares it, and it is empty again after the process was gone.
	 */
	static FragmentActivity baseActivity;
	
	/**
	 * Title font; none is shipped, so it stays null and the title keeps the default font.
	 */
	static Typeface tf;
	
	/**
	 * BaseActivity implements this, which lets a dialog open store pages through its host.
	 */
	public interface BaseDialogInterface {
		void openInStore(String packageName);
	}
}
