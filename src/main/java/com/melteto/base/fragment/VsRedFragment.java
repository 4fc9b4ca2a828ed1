/*
 * Inflates a ListView as its whole view and, in the same step, starts the records fetch with
 * mHandler. When the fetch's message arrives, the handler wraps the records in a
 * VsMoreAllRedAdapter and sets it on the list. Until then the list has no adapter, and a failed
 * fetch leaves it that way.
 */
package com.melteto.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dormero.weifeng.R;
import com.melteto.base.adapter.VsMoreAllRedAdapter;
import com.melteto.base.common.VsBizUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 红包奖励 -- the records of the friends whom the logged-in account invited, from the app's server.
 */
public class VsRedFragment extends Fragment {
	private ListView listView;

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == VsBizUtil.MSG_RED_RECORDS && listView != null) {
				listView.setAdapter(new VsMoreAllRedAdapter(listView.getContext(),
						(ArrayList<Map<String, Object>>) msg.obj));
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root of vs_red_fragment1 must be a ListView for this cast to succeed.
		listView = (ListView) inflater.inflate(R.layout.vs_red_fragment1, container, false);
		VsBizUtil.getInstance().getRedRecords(getActivity(), mHandler);
		return listView;
	}
}
