/*
 * ImageView that holds a letter string and can test whether a point falls inside its bounds.
 */
package com.zalnobex.learntoread.models;

import android.content.Context;
import android.widget.ImageView;

public class LetterView extends ImageView {

    public String Letter = "";

    public LetterView(Context context) {
        super(context);
    }

    public boolean isTapped(float x, float y) {
        boolean tapped = false;
        // The bounds are exclusive, so a point exactly on an edge does not count. x and y must be
        // in the parent's coordinates, because they are compared with getLeft and getTop.
        if (x > this.getLeft() && x < this.getLeft() + this.getWidth() && y > this.getTop() && y < this.getTop() + this.getHeight())
            tapped = true;
        return tapped;
    }
}
