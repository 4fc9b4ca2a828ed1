/*
 * Runs the red-packet screen under Robolectric against a local AppServer stub fed from
 * records.json, with account 10001 stored so the first page fetches that account's records. The
 * order of setup matters: the records file, the server and the stored account id must all exist
 * before the activity is built, because the first page starts its fetch as soon as its view is
 * made. The tests then check the title, the list rows built from the server's answer, the page
 * indicator that follows the ViewPager, and the back button.
 */
package com.melteto.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dormero.weifeng.R;
import com.melteto.base.activity.me.MyKcQcodeActivityTest;
import com.melteto.base.dataprovider.VsUserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import stubs.AppServer;

/** The red-packet screen, its two pages and the records from the app's server. */
@RunWith(RobolectricTestRunner.class)
public class VsMyRedParketActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppServer server;
	private VsMyRedParketActivity screen;

	@Before
	public void setUp() throws Exception {
		Path records = folder.newFile("records.json").toPath();
		// The records file maps account ids to records. The 20002 entry is there so that a list of
		// exactly two rows proves only the stored account's records were served.
		Files.writeString(records, "{\"20002\": [{\"mobile\": \"13900000009\", \"pay_money\": \"100\", \"reg_time\": \"x\"}],"
				+ " \"10001\": [{\"mobile\": \"13800000001\", \"pay_money\": \"25000\", \"reg_time\": \"2026-01-02\"},"
				+ " {\"mobile\": \"13800000002\", \"pay_money\": \"0\", \"reg_time\": \"2026-02-03\"}]}",
				StandardCharsets.UTF_8);
		server = new AppServer(18086, records);
		server.start();
		RuntimeEnvironment.getApplication().getSharedPreferences(VsUserConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("PREFS_ID_OF_KC", "10001").commit();
		screen = Robolectric.buildActivity(VsMyRedParketActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int indicator() {
		// Reads the resource id the indicator's background was created from, so drawables are
		// compared by id.
		return shadowOf(screen.findViewById(R.id.vs_mypk_choose).getBackground()).getCreatedFromResId();
	}

	@Test
	public void firstPageListsTheAccountsRecordsFromTheServer() throws Exception {
		assertEquals("红包奖励", ((TextView) screen.findViewById(R.id.sys_title_txt)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.all_record);
		// Waits up to 100 times 50 ms, about 5 s, idling the main looper each time so the handler
		// message from the background fetch is delivered and sets the adapter.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, list.getAdapter().getCount());
		View paid = list.getAdapter().getView(0, null, list);
		assertEquals("13800000001", text(paid, R.id.mobile));
		// A pay_money of 25000 must be shown as 2.5, together with the status text.
		assertEquals("2.5", text(paid, R.id.pay_money));
		assertEquals("成功", text(paid, R.id.ctime));
		assertEquals("2026-01-02", text(paid, R.id.reg_time));
		// Passing the first row back as convertView checks that a recycled row has its pay_money
		// and status cleared when pay_money is 0.
		View unpaid = list.getAdapter().getView(1, paid, list);
		assertEquals("13800000002", text(unpaid, R.id.mobile));
		assertEquals("", text(unpaid, R.id.pay_money));
		assertEquals("", text(unpaid, R.id.ctime));
	}

	@Test
	public void secondPageShowsRulesAndSwapsTheIndicator() {
		assertEquals(R.drawable.vs_mypk_choose, indicator());
		ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.vs_mypk_rechoose, indicator());
		TextView rules = (TextView) ((ViewGroup) pager.getChildAt(1)).getChildAt(0);
		assertEquals(screen.getString(R.string.vs_my_red_pag_info), rules.getText().toString());
		// No idle follows this call, so the indicator must switch back within setCurrentItem
		// itself.
		pager.setCurrentItem(0);
		assertEquals(R.drawable.vs_mypk_choose, indicator());
	}

	@Test
	public void backFinishes() throws Exception {
		// Waits out the 500 ms tap guard that the back button's listener checks.
		MyKcQcodeActivityTest.tapAfterPause(screen.findViewById(R.id.btn_nav_left));
		assertTrue(screen.isFinishing());
	}
}
