/*
 * Binds a list of string-keyed maps to rows built from the vs_moreall_item layout. getView
 * inflates a row only when no recycled view is given, keeps its four text views in a ViewHolder,
 * and fills them from the map at that position. getItemId returns the position itself. Each map
 * must hold "mobile", "pay_money" and "reg_time" entries, since each value is read with toString.
 */
package com.melteto.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormero.weifeng.R;

import java.util.ArrayList;
import java.util.Map;

public class VsMoreAllRedAdapter extends BaseAdapter {
	Context ctx;
	private static final String TAG = VsMoreAllRedAdapter.class.getName();
	private ArrayList<Map<String, Object>> data;

	public VsMoreAllRedAdapter(Context ctx,
			ArrayList<Map<String, Object>> data) {
		this.ctx = ctx;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only when a row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.vs_moreall_item, null);
			holder = new ViewHolder(convertView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String mobile = data.get(position).get("mobile").toString();
		String pay_money = data.get(position).get("pay_money").toString();
		String reg_time = data.get(position).get("reg_time").toString();
		// Any amount other than the exact string "0" is shown divided by 10000 next to the fixed
		// success label; for example "25000" becomes "2.5". Otherwise both fields are cleared so a
		// recycled row shows no leftover values.
		if (pay_money != null && !pay_money.equals("0")) {
			pay_money = "" + Double.parseDouble(pay_money) / 10000.0;
			holder.pay_money.setText(pay_money);
			holder.ctime.setText("成功");
		} else {
			holder.pay_money.setText("");
			holder.ctime.setText("");
		}

		holder.mobile.setText(mobile);
		holder.reg_time.setText(reg_time);
		
		return convertView;
	}

	static final class ViewHolder {
		TextView mobile;
		TextView pay_money;
		TextView reg_time;
		TextView ctime;

		ViewHolder(View view) {
			this.mobile = (TextView) view.findViewById(R.id.mobile);
			this.pay_money = (TextView) view.findViewById(R.id.pay_money);
			this.reg_time = (TextView) view.findViewById(R.id.reg_time);
			this.ctime = (TextView) view.findViewById(R.id.ctime);
			// Storing the holder as the tag is what lets getView recover it later from
			// convertView.
			view.setTag(this);
		}
	}

}
