/*
 * A Robolectric test that places a WheelView in a real activity, feeds it a six-item in-memory
 * adapter and logs every listener callback as a string in events. Each test then compares that
 * log, or the text of the rendered child rows, with an expected string. setUp measures and lays
 * out the wheel itself at 100 by 250 px, so rows exist before any test reads them.
 */
package com.melteto.base.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wheel shows its adapter's items and tells its listeners of changes, drags and taps. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	/** Rows are 50 px high: five visible rows in 250 px. */
	private static final int ROW = 50;

	private WheelView wheel;
	private final List<String> events = new ArrayList<String>();
	/**
	 * Holds whatever the wheel registers on the adapter, so a test can call onChanged itself to
	 * simulate a data change.
	 */
	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
	/**
	 * A fresh array for each test instance, so the edit one test makes to items[1] never reaches
	 * another test.
	 */
	private final String[] items = { "a", "b", "c", "d", "e", "f" };

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(activity);
		wheel.setViewAdapter(new WheelViewAdapter() {
			public int getItemsCount() {
				return items.length;
			}

			// Ignores convertView and always builds a new TextView, so rows() reads text taken
			// from the current items array.
			public View getItem(int index, View convertView, ViewGroup parent) {
				TextView view = new TextView(parent.getContext());
				view.setText(items[index]);
				return view;
			}

			// Rows with no item get a TextView with no text, which rows() prints as [].
			public View getEmptyItem(View convertView, ViewGroup parent) {
				return new TextView(parent.getContext());
			}

			public void registerDataSetObserver(DataSetObserver observer) {
				observers.add(observer);
			}

			public void unregisterDataSetObserver(DataSetObserver observer) {
				observers.remove(observer);
			}
		});
		wheel.addChangingListener((w, oldValue, newValue) -> events.add("changed " + oldValue + "->" + newValue));
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("started");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("finished");
			}
		});
		wheel.addClickingListener((w, itemIndex) -> events.add("clicked " + itemIndex));
		activity.setContentView(wheel, new ViewGroup.LayoutParams(100, 5 * ROW));
		wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5 * ROW, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 100, 5 * ROW);
	}

	/**
	 * Casts every child to TextView, which holds because both adapter methods return TextViews.
	 */
	private String rows() {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < wheel.getChildCount(); i++) {
			shown.append('[').append(((TextView) wheel.getChildAt(i)).getText()).append(']');
		}
		return shown.toString();
	}

	private void touch(int action, float y) {
		// x = 50 is the horizontal middle of the 100 px wheel.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
		wheel.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void showsRowsAroundTheCurrentItemAndRedrawsWhenTold() {
		// Item 0 sits in the middle of the five rows, so the two rows above it have no item and
		// show empty views.
		assertEquals("[][][a][b][c]", rows());
		assertEquals(1, observers.size());
		items[1] = "B";
		// The row now reads B, so the wheel has rebuilt its rows from the adapter.
		observers.get(0).onChanged();
		assertEquals("[][][a][B][c]", rows());
	}

	@Test
	public void setCurrentItemFiresChanged() {
		wheel.setCurrentItem(2);
		assertEquals(2, wheel.getCurrentItem());
		// With item 2 in the middle, items 0 to 4 fill the five rows.
		assertEquals("[a][b][c][d][e]", rows());
		assertEquals("[changed 0->2]", events.toString());
	}

	@Test
	public void dragUpwardSettlesOnALaterItem() {
		// The finger rises 80 px, which is 1.6 rows, and the nearest whole count of 2 is the item
		// expected. The two moves still give only one changed event.
		touch(MotionEvent.ACTION_DOWN, 200);
		touch(MotionEvent.ACTION_MOVE, 170);
		touch(MotionEvent.ACTION_MOVE, 120);
		touch(MotionEvent.ACTION_UP, 120);
		assertEquals("[started, changed 0->2, finished]", events.toString());
		assertEquals(2, wheel.getCurrentItem());
	}

	@Test
	public void tapOnARowFiresClickedWithItsIndex() {
		// y = 160 falls in the fourth row (150 to 200 px), one below the middle row that holds
		// item 0, so the tap hits item 1.
		touch(MotionEvent.ACTION_DOWN, 3 * ROW + 10);
		touch(MotionEvent.ACTION_UP, 3 * ROW + 10);
		assertEquals("[clicked 1]", events.toString());
		// y = 10 is in the top row, which shows an empty view above item 0.
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_UP, 10);
		assertTrue("a tap on an empty row clicks nothing", events.size() == 1);
	}
}
