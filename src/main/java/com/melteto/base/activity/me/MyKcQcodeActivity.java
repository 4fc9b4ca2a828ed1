/*
 * Runs an about screen: onCreate inflates the layout, sets up the title bar, calls init to bind
 * views and load stored service settings, then registers the activity with the application object.
 * Every tappable row shares this activity as listener, so the one onClick switch opens a help
 * screen, a confirmed phone call, a QQ chat or the bundled service terms page. The phone number
 * and QQ number used there are read from the views' current text at tap time. getVersion supplies
 * the version label shown during init.
 */
package com.melteto.base.activity.me;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dormero.weifeng.R;
import com.melteto.base.activity.VsBaseActivity;
import com.melteto.base.application.VsApplication;
import com.melteto.base.common.VsUpdateAPK;
import com.melteto.base.common.VsUtil;
import com.melteto.base.dataprovider.DfineAction;
import com.melteto.base.dataprovider.VsUserConfig;
import com.melteto.weibo.WeiboShareWebViewActivity;

public class MyKcQcodeActivity extends VsBaseActivity implements View.OnClickListener {

		private LinearLayout myself_about_faq;
		private LinearLayout vs_about_kfdh;

		private TextView vs_vesion;
		private TextView vs_vesionName;

		private TextView vs_about_server_phone;
		private String callNumber;
		private String logoName;
	    private LinearLayout vs_about_fw;

		  private LinearLayout serve_qq;
		    private TextView tv_qq;

		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.my_about_layout);
			initTitleNavBar();
			showLeftNavaBtn(R.drawable.vs_title_back_selecter);
			mTitleTextView.setText(R.string.my_tv10);
			// init must run after setContentView, because each findViewById in it searches the
			// inflated layout; run earlier, the lookups return null and the first setText throws.
			init();
			VsApplication.getInstance().addActivity(this);
		}
		
		@Override
		protected void onResume() {
			super.onResume();

		}
		@Override
		protected void onPause() {
			super.onPause();
		}
		
		@SuppressLint("NewApi")
		private void init() {
			vs_vesion = (TextView) findViewById(R.id.vs_vesion);
			vs_vesionName = (TextView) findViewById(R.id.about_vesionName);
			// A versionName of 2.3, for example, is shown as "V2.3".
			vs_vesionName.setText(getVersion());

			myself_about_faq = (LinearLayout) findViewById(R.id.myself_about_faq);
			myself_about_faq.setOnClickListener(this);			
			
			vs_about_kfdh = (LinearLayout) findViewById(R.id.vs_about_kfdh);
			vs_about_kfdh.setOnClickListener(this);
			vs_about_server_phone = (TextView) findViewById(R.id.vs_about_server_phone);
			// Both values come from stored settings under these keys; logoName is then shown in
			// the vs_vesion view.
			callNumber = VsUserConfig.getDataString(mContext, "service_phone");
			logoName = VsUserConfig.getDataString(mContext, "service_LogoName");
			vs_vesion.setText(logoName);
			//qq客服
            serve_qq = (LinearLayout) findViewById(R.id.serve_qq);
            serve_qq.setOnClickListener(this);
            tv_qq = (TextView) findViewById(R.id.tv_qq);
			

            vs_about_fw = (LinearLayout) findViewById(R.id.vs_about_fw);
            vs_about_fw.setOnClickListener(this);
        
			
		}

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			
			case R.id.myself_about_faq:
				VsUtil.startActivity("30007", mContext, null);
				break;
			
			case R.id.vs_about_kfdh:
				// A failed login check leaves the switch before any dialog; a tap that
				// VsUtil.isFastDoubleClick flags is ignored.
				if (!VsUtil.isLogin(mContext.getResources().getString(R.string.login_prompt3), mContext)) { break; }
				if (!VsUtil.isFastDoubleClick()) {
					// The title joins the product name and prompt strings. Only the confirm button
					// gets a listener, which dials the number text read again at the moment of
					// confirmation; cancel passes null.
					VsUtil.showDialog(DfineAction.RES.getString(R.string.product)
							+ mContext.getResources().getString(R.string.prompt), "您将拨打: "
							+ vs_about_server_phone.getText().toString(), "确定", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							VsUtil.LocalCallNumber(mContext,vs_about_server_phone.getText().toString());
						}
					}, null, mContext);
				}
				break;
			
		        case R.id.serve_qq:
		                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + tv_qq.getText().toString();
		                Intent intent_qq = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		                // resolveActivity returns null when no installed app handles the URI, so
		                // the toast is shown instead of letting startActivity throw
		                // ActivityNotFoundException.
		                if (intent_qq.resolveActivity(getPackageManager()) != null) {
		                    startActivity(intent_qq);
		                } else {
		                    Toast.makeText(this, "未安装QQ", Toast.LENGTH_LONG).show();
		                }
		                break;
		        case R.id.vs_about_fw:
		            Intent intent_fw = new Intent();
		            intent_fw.setClass(mContext, WeiboShareWebViewActivity.class);
		            // Title, a "service" tag and the asset URL of the terms page travel together
		            // as one string-array extra under the key AboutBusiness.
		            String AboutBusiness[] = new String[] { mContext.getString(R.string.welcome_main_clause), "service", "file:///android_asset/service_terms.html" };
		            intent_fw.putExtra("AboutBusiness", AboutBusiness);
		            startActivity(intent_fw);
		            break;
			}
		}

		/**
		 * Places the call through VsUtil.callNumber with the captured number, a fixed label, a
		 * fixed city string, an empty string and false.
		 */
		private class OkBtnListener implements DialogInterface.OnClickListener {

			private String callNumber = "";

			public OkBtnListener(String callNumber) {
				this.callNumber = callNumber;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				VsUtil.callNumber("客服电话", callNumber, "深圳", mContext,
						"", false);
			}
		}

		/**
		 * Dials the captured number through VsUtil.LocalCallNumber, the same call the confirm path
		 * in onClick makes.
		 */
		private class CancelBtnListener implements DialogInterface.OnClickListener {

			private String callNumber = "";

			public CancelBtnListener(String callNumber) {
				this.callNumber = callNumber;
			}

			@Override
			public void onClick(DialogInterface dialog, int which) {
				VsUtil.LocalCallNumber(mContext,callNumber);
			}
		}

		@Override
		protected void handleBaseMessage(Message msg) {
			super.handleBaseMessage(msg);
		}
		
		/**
		 * Reads the stored new-version download URL, defaulting to an empty string, and hands it
		 * to VsUpdateAPK.NotificationDowndload with true.
		 */
		private void startUpdateApk() { 
			VsUpdateAPK mUpdateAPK = new VsUpdateAPK(mContext);
			mUpdateAPK.NotificationDowndload(
					VsUserConfig.getDataString(mContext, "JKey_new_version_pgyer_url", ""), true, null);
		}
		
		/**
		 * True exactly when VsUtil.checkHasAccount reports an account for this context.
		 */
		protected boolean isLogin() {
			boolean retbool = true;

			if (!VsUtil.checkHasAccount(mContext)) {
				retbool = false;
			}

			return retbool;
		}

		/**
		 * Flag 0 asks for basic package info only; any exception, such as the package not being
		 * found, yields the version_unkown string instead of a "V" label.
		 */
		public String getVersion() {
			String s;
			try {
				PackageManager manager = this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
				String version = info.versionName;
				s = "V" + version;
			} catch (Exception e) {
				e.printStackTrace();
				s = getString(R.string.version_unkown);
			}
			return s;
		}
	}
