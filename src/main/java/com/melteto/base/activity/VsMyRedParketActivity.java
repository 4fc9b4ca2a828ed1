/*
 * Shows the red-packet reward screen: it sets the title and a back button, fills a ViewPager with
 * two fragments, and swaps an indicator image's background when the page changes. onCreate must
 * set the layout before any findViewById call, and the activity registers itself with the
 * application instance as its last step.
 */
package com.melteto.base.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormero.weifeng.R;
import com.melteto.base.adapter.MyViewPagerAdapter;
import com.melteto.base.application.VsApplication;
import com.melteto.base.common.VsUtil;
import com.melteto.base.fragment.VsRedFragment;
import com.melteto.base.fragment.VsRedSecFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的--红包奖励 界面
 */
public class VsMyRedParketActivity extends FragmentActivity {
	private List<Fragment> fragmentList;  
	private ViewPager viewPager;  
	private TextView sys_title_txt;
	protected LinearLayout mBtnNavLeft;
	protected TextView mBtnNavLeftTv;
	private ImageView mLeftLine;
	protected LinearLayout mBtnNavRight;
	protected TextView mBtnNavRightTv;
	private ImageView mRightImage;
	private ImageView mRightLine;
	private ImageView vs_mypk_choose;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vs_my_rp_main);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		sys_title_txt = (TextView) findViewById(R.id.sys_title_txt);
		sys_title_txt.setText("红包奖励");
		mBtnNavLeft = (LinearLayout) findViewById(R.id.btn_nav_left);
		mBtnNavLeftTv = (TextView) findViewById(R.id.btn_nav_left_tv);
		mLeftLine = (ImageView) findViewById(R.id.title_line_left);
		vs_mypk_choose=(ImageView) findViewById(R.id.vs_mypk_choose);
		
		mBtnNavLeftTv.setVisibility(View.VISIBLE);
		Drawable drawable = getResources().getDrawable(R.drawable.vs_title_back_selecter);
		// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
		// from the drawable's minimum size.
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

		VsRedFragment fg0 = new VsRedFragment();
		VsRedSecFragment fg2 = new VsRedSecFragment();
		fragmentList = new ArrayList<Fragment>();
		// List order fixes the page index: fg0 is page 0 and fg2 is page 1, which onPageSelected
		// relies on.
		fragmentList.add(fg0);
		fragmentList.add(fg2);
		viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragmentList));
		// The listener is attached only on the next line, so this first selection does not change
		// the indicator; it keeps its layout background until the user changes page.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyPageChangeListener());

		VsApplication.getInstance().addActivity(VsMyRedParketActivity.this);
	}

	/**
	 * Only page selection is handled; both scroll callbacks are left empty.
	 */
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Page 0 shows the vs_mypk_choose background; any other index (only 1 with two
			// fragments) shows vs_mypk_rechoose.
			if (position == 0) {
				vs_mypk_choose.setBackgroundResource(R.drawable.vs_mypk_choose);
				 
			} else {
				vs_mypk_choose.setBackgroundResource(R.drawable.vs_mypk_rechoose);
			}
		}
	}
}
