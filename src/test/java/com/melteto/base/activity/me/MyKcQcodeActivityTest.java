/*
 * Drives the about screen under Robolectric. open stores an account id, empty for a logged-out
 * user, and a logo name, then builds the screen; each test taps one row and checks the toast,
 * dialog or started intent. Rows that open the web page screen are followed by building
 * WeiboShareWebViewActivity from the captured intent, so that screen reads exactly the extras the
 * about screen set. Taps on guarded controls go through tapAfterPause, because the guard's
 * timestamp is static and an earlier tap in the same JVM could make a quick tap be ignored.
 */
package com.melteto.base.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dormero.weifeng.R;
import com.melteto.base.dataprovider.VsUserConfig;
import com.melteto.weibo.WeiboShareWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The about screen's rows, and the web page screen that two of them open. */
@RunWith(RobolectricTestRunner.class)
public class MyKcQcodeActivityTest {

	private MyKcQcodeActivity open(String accountId) {
		Context app = RuntimeEnvironment.getApplication();
		// An empty accountId reads as logged out, since checkHasAccount treats "" like no id;
		// commit writes the values before the screen reads them.
		app.getSharedPreferences(VsUserConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString("service_LogoName", "Logo").putString("PREFS_ID_OF_KC", accountId).commit();
		return Robolectric.buildActivity(MyKcQcodeActivity.class).setup().get();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a control guarded against fast double taps, after a pause longer than the guard's. */
	public static void tapAfterPause(View control) throws InterruptedException {
		// Example: sleeping 500 ms makes the time since the last accepted tap at least 500, and
		// the guard only rejects differences strictly between 0 and 500, so this tap is accepted.
		Thread.sleep(500);
		control.performClick();
	}

	/** Starts the web page screen from the intent that the about screen started. */
	private static WeiboShareWebViewActivity openWebPage(Intent intent) {
		// The target class is checked first, so a wrong target fails here with a clear message.
		assertEquals(WeiboShareWebViewActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(WeiboShareWebViewActivity.class, intent).setup().get();
	}

	@Test
	public void showsTitleVersionAndLogoName() {
		MyKcQcodeActivity screen = open("");
		assertEquals("关于我们", text(screen, R.id.sys_title_txt));
		assertEquals("V2.3.1", text(screen, R.id.about_vesionName));
		assertEquals("Logo", text(screen, R.id.vs_vesion));
	}

	@Test
	public void faqRowOpensTheFaqPage() {
		MyKcQcodeActivity screen = open("");
		screen.findViewById(R.id.myself_about_faq).performClick();
		WeiboShareWebViewActivity page = openWebPage(shadowOf(screen).getNextStartedActivity());
		assertEquals("file:///android_asset/faq.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void phoneRowLoggedOutShowsLoginPromptAndNoDialog() {
		MyKcQcodeActivity screen = open("");
		screen.findViewById(R.id.vs_about_kfdh).performClick();
		assertEquals(screen.getString(R.string.login_prompt3), ShadowToast.getTextOfLatestToast());
		// No dialog exists at all, so being logged out stops the row before any confirmation.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void phoneRowLoggedInConfirmsThenDialsTheShownNumber() throws Exception {
		MyKcQcodeActivity screen = open("10001");
		tapAfterPause(screen.findViewById(R.id.vs_about_kfdh));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String number = text(screen, R.id.vs_about_server_phone);
		assertEquals("您将拨打: " + number, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs any work posted by the button before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		// Expects ACTION_DIAL, the action LocalCallNumber builds, which only opens the dialer
		// rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + number, dial.getData().toString());
	}

	@Test
	public void phoneRowQuickDoubleTapOpensOneDialog() throws Exception {
		MyKcQcodeActivity screen = open("10001");
		tapAfterPause(screen.findViewById(R.id.vs_about_kfdh));
		// This second tap falls within the 500 ms window of the first one and is dropped, so only
		// one dialog is shown.
		screen.findViewById(R.id.vs_about_kfdh).performClick();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void qqRowOpensQqChatOrSaysQqIsMissing() {
		MyKcQcodeActivity screen = open("");
		screen.findViewById(R.id.serve_qq).performClick();
		// With nothing installed to handle the chat intent, the row only shows the toast and
		// starts nothing.
		assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.Chat");
		shadowOf(screen.getPackageManager()).addActivityIfNotPresent(qq);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mqqwpa");
		// Registering an activity with a VIEW and DEFAULT filter for the mqqwpa scheme lets the
		// package manager resolve the chat intent, so the second tap must start it with the number
		// shown in tv_qq.
		shadowOf(screen.getPackageManager()).addIntentFilterForActivity(qq, filter);
		screen.findViewById(R.id.serve_qq).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + text(screen, R.id.tv_qq),
				shadowOf(screen).getNextStartedActivity().getData().toString());
	}

	@Test
	public void termsRowOpensTheTermsPageWhoseBackFinishes() throws Exception {
		MyKcQcodeActivity screen = open("");
		screen.findViewById(R.id.vs_about_fw).performClick();
		WeiboShareWebViewActivity page = openWebPage(shadowOf(screen).getNextStartedActivity());
		assertEquals(page.getString(R.string.welcome_main_clause), text(page, R.id.sys_title_txt));
		assertEquals("file:///android_asset/service_terms.html",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		// The page's back button is the shared one from VsBaseActivity and is guarded too, hence
		// the pause.
		tapAfterPause(page.findViewById(R.id.btn_nav_left));
		assertTrue(page.isFinishing());
	}

	@Test
	public void backFinishes() throws Exception {
		MyKcQcodeActivity screen = open("");
		tapAfterPause(screen.findViewById(R.id.btn_nav_left));
		assertTrue(screen.isFinishing());
	}
}
