/*
 * Renders a vertical picker by rebuilding its child rows around currentItem. buildRows asks the
 * WheelViewAdapter for the five items centred on currentItem and fills places before the first
 * item or after the last with the adapter's empty view. During a drag the whole view scrolls with
 * the finger; on release it snaps back and moves currentItem by the number of whole rows dragged.
 * setCurrentItem clamps the index, rebuilds the rows and tells the change listeners, and the rows
 * are also rebuilt whenever the adapter reports a data change.
 */
package com.melteto.base.area;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮视图: a vertical wheel that shows the current item of its WheelViewAdapter in the middle row
 * and the items around it above and below. A drag settles on the nearest item; a tap on a row
 * reports that row's item.
 */
public class WheelView extends LinearLayout {
	/** Rows shown: the current item and two on each side of it. */
	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;

	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

	private int touchSlop;
	private float startY;
	private boolean isScrollingPerformed;

	/**
	 * Rebuilds the rows when the adapter's data changes or is invalidated, so the shown views
	 * follow the adapter's current items.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildRows();
		}

		@Override
		public void onInvalidated() {
			buildRows();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The distance a finger must move before the gesture counts as a drag rather than a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// Unregistering from the old adapter stops its later changes from rebuilding this wheel
		// after it has been replaced.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		buildRows();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index, kept within the adapter's items, the current item. */
	public void setCurrentItem(int index) {
		// With no adapter or no items, nothing changes and no listener is told.
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		// Example: with 10 items, index 12 becomes 9 and index -3 becomes 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// Only a real change rebuilds the rows and notifies; listeners receive both the old and
		// the new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			buildRows();
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/** One row for each visible place: an item's view, or the empty view outside the items. */
	private void buildRows() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		// Example: with currentItem 0, i runs from -2 to 2; places -2 and -1 get the empty view,
		// so item 0 still sits in the middle row.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View row = i >= 0 && i < viewAdapter.getItemsCount() ? viewAdapter.getItem(i, null, this)
					: viewAdapter.getEmptyItem(null, this);
			// Height 0 with weight 1 splits the view's height equally among the five rows, which
			// onTouchEvent relies on when it maps a y position to a row through getHeight() / 5.
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before layout the height is 0, so itemHeight is 0; such events go to the default
		// handling, which also keeps the divisions below from dividing by zero.
		int itemHeight = getHeight() / VISIBLE_ITEMS;
		if (viewAdapter == null || itemHeight == 0) {
			return super.onTouchEvent(event);
		}
		// dy is measured from the y of the last ACTION_DOWN; for ACTION_DOWN itself it is unused,
		// since that case resets startY.
		float dy = event.getY() - startY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			isScrollingPerformed = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isScrollingPerformed && Math.abs(dy) > touchSlop) {
				isScrollingPerformed = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (isScrollingPerformed) {
				// Scrolling to -dy moves the content with the finger: a finger 30 px below startY
				// scrolls to -30, which shifts the rows down by 30 px.
				scrollTo(0, (int) -dy);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (isScrollingPerformed) {
				isScrollingPerformed = false;
				scrollTo(0, 0);
				// Example: with itemHeight 40, dragging up by 90 px gives dy = -90 and 90 / 40 =
				// 2.25, which rounds to 2, so the wheel moves two items forward; dragging down by
				// 90 px moves it two back. setCurrentItem then clamps the result.
				setCurrentItem(currentItem + Math.round(-dy / itemHeight));
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else {
				// A tap maps y to a row, and row 2 is the current item. Example: currentItem 5,
				// itemHeight 40 and a tap at y 130 give row 3, so index 6. Taps on empty rows
				// report nothing, and a tap never changes currentItem.
				int index = currentItem - VISIBLE_ITEMS / 2 + (int) (event.getY() / itemHeight);
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
