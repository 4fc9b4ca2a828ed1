/*
 * Gives the app's screens a shared base. onCreate keeps the activity as mContext, initTitleNavBar
 * looks up the title bar's views, and showLeftNavaBtn uses those views to show and wire the back
 * button. initTitleNavBar must run after setContentView and before showLeftNavaBtn or any use of
 * mTitleTextView, because those fields stay null until it runs.
 */
package com.melteto.base.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormero.weifeng.R;
import com.melteto.base.common.VsUtil;

/**
 * Base of the app's screens: the shared title bar (layout vs_common_title_bar) and its back button.
 */
public class VsBaseActivity extends FragmentActivity {
	protected Context mContext;
	protected TextView mTitleTextView;
	protected LinearLayout mBtnNavLeft;
	protected TextView mBtnNavLeftTv;
	private ImageView mLeftLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}

	/** Finds the title bar's views; the content view must include vs_common_title_bar. */
	protected void initTitleNavBar() {
		mTitleTextView = (TextView) findViewById(R.id.sys_title_txt);
		mBtnNavLeft = (LinearLayout) findViewById(R.id.btn_nav_left);
		mBtnNavLeftTv = (TextView) findViewById(R.id.btn_nav_left_tv);
		mLeftLine = (ImageView) findViewById(R.id.title_line_left);
	}

	/** Shows the back button with the given drawable; it finishes the screen. */
	protected void showLeftNavaBtn(int drawableId) {
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(drawableId);
		// setCompoundDrawables draws with the bounds already on the drawable, so they are set to
		// its minimum size first; without them the drawable would be drawn with empty bounds.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		mBtnNavLeftTv.setCompoundDrawables(drawable, null, null, null);
		mLeftLine.setVisibility(View.VISIBLE);
		mBtnNavLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/** 不快速点击 */
				if (!VsUtil.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}

	/** Handles a message meant for the screen; screens override it. */
	protected void handleBaseMessage(Message msg) {
	}
}
