/*
 * AnimationSet that also holds a reference to one View, which callers set and read.
 */
package com.zalnobex.learntoread.models;

import android.view.View;
import android.view.animation.AnimationSet;

public class ViewAnimation extends AnimationSet {

	private View view;
	
	public ViewAnimation(boolean shareInterpolator) {
		super(shareInterpolator);
		
	}

	public View GetView() {
		return view;
	}
	
	public void setView(View view) {
		this.view = view;
	}
}
