package com.zalnobex.learntoread.models;

import android.graphics.Canvas;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The items of one game. The game thread draws and updates them while touches change them, so
 * the list is copied on each change.
 */
public class BaseItems {

	List<BaseItem> items = new CopyOnWriteArrayList<BaseItem>();
	public BaseItem selectedItem;
	
	public void add(BaseItem item) {
		items.add(item);
	}
	
	public void clear() {
		items.clear();
	}
	
	public void Draw(Canvas canvas) {
		// Iterates a snapshot, so items added or cleared during a frame take effect on the next
		// frame.
		for (BaseItem item : items)
			item.draw(canvas);
	}
	
	public void Update() {
		for (BaseItem item : items)
			item.update();
	}
	
	/**
	 * The topmost item under the point, or null.
	 */
	public BaseItem getBaseItem(float x, float y) {
		// Searches from last to first because later items are drawn on top of earlier ones.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).boundingRect.contains((int) x, (int) y))
				return items.get(i);
		}
		return null;
	}
	
	public boolean allInPosition() {
		for (BaseItem item : items) {
			// An empty set counts as all in position.
			if (item.canMove)
				return false;
		}
		return true;
	}
}
