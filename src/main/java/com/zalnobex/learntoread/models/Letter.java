/*
 * BaseItem for a single character drawn from a resource; its per-frame update does nothing.
 */
package com.zalnobex.learntoread.models;

import android.content.res.Resources;

public class Letter extends BaseItem {
	
    public Letter(int x, int y, char c, Resources res, int resId) {
        super(x, y, c, res, resId);
    }
    
	@Override
	public void update() {
	}
}
