/*
 * Returns the static page inflated from vs_red_fragment2, with no data or listeners; attachToRoot
 * is false because the fragment's container adds the returned view itself.
 */
package com.melteto.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormero.weifeng.R;

/**
 * 红包奖励 -- the red-packet rules.
 */
public class VsRedSecFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.vs_red_fragment2, container, false);
	}
}
