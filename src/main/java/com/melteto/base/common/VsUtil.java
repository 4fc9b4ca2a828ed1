/*
 * Holds static helpers the screens share: a tap guard, login checks based on the stored account
 * id, a two-button dialog, phone intents, and the jump-code launcher for the web page screen. The
 * tap guard keeps one static timestamp, so every caller in the process shares a single 500 ms
 * window.
 */
package com.melteto.base.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dormero.weifeng.R;
import com.melteto.base.dataprovider.VsUserConfig;
import com.melteto.weibo.WeiboShareWebViewActivity;

public class VsUtil {
	private static long lastClickTime;

	/**
	 * True when called again within 500 ms of the last call that returned false.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: with a last accepted tap at 1000 ms, a call at 1300 gives 300 and returns true,
		// leaving lastClickTime at 1000; a call at 1500 gives 500, which is not below 500, so it
		// is accepted and stored. A difference of 0 or less also counts as not fast.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** True when an account id is stored. */
	public static boolean checkHasAccount(Context context) {
		// isEmpty is true for both null and "", and getDataString returns "" when nothing is
		// stored, so a missing id gives false.
		return !TextUtils.isEmpty(VsUserConfig.getDataString(context, "PREFS_ID_OF_KC"));
	}

	/**
	 * True when an account is stored; otherwise shows the prompt as a toast and gives false.
	 */
	public static boolean isLogin(String prompt, Context context) {
		if (checkHasAccount(context)) {
			return true;
		}
		Toast.makeText(context, prompt, Toast.LENGTH_SHORT).show();
		return false;
	}

	public static AlertDialog showDialog(String title, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener,
			Context context) {
		// show() both creates and displays the dialog, so the returned dialog is already on
		// screen.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
	}

	/** Opens the phone's dialer with the number filled in. */
	public static void LocalCallNumber(Context context, String number) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	/** Places the call to the number itself. */
	public static void callNumber(String name, String number, String area, Context context, String source,
			boolean isLocal) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
		context.startActivity(intent);
	}

	/**
	 * Opens the screen that the jump code names: "30007" is the FAQ page. Other codes open nothing.
	 */
	public static void startActivity(String code, Context context, Bundle extras) {
		if (!"30007".equals(code)) {
			return;
		}
		Intent intent = new Intent(context, WeiboShareWebViewActivity.class);
		// The order matches what WeiboShareWebViewActivity reads: index 0 is the title and index 2
		// the url it loads; index 1 names the kind of page.
		intent.putExtra("AboutBusiness", new String[] { context.getString(R.string.vs_about_help_tv_str), "faq",
				"file:///android_asset/faq.html" });
		if (extras != null) {
			// The extras are added after AboutBusiness, so an AboutBusiness entry inside extras
			// replaces the array built above.
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}
}
