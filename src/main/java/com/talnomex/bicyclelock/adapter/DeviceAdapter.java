/*
 * Binds a list of device maps to listitem_adl_dev rows for a ListView. Each entry must be a Map
 * holding Integer drawable ids under image and ison, and text under devname, electric and
 * islinked. Rows are recycled through a ViewHolder kept in the view tag. Each bind attaches a
 * long-click unbind dialog and a toggle listener tied to that row's map.
 */
package com.talnomex.bicyclelock.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnomex.bicyclelock.R;

import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	private List devices;

	public DeviceAdapter(Context context, List data) {
		this.context = context;
		this.devices = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays matched to its entry only while the list
		// is not reordered.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row is inflated, and its five child views cached, only when no recycled view is
		// offered.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_adl_dev, null);
			holder = new ViewHolder();
			holder.stateImage = (ImageView) convertView.findViewById(R.id.iv_lad_state);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_lad_devname);
			holder.electricText = (TextView) convertView.findViewById(R.id.tv_lad_electricquantity);
			holder.linkedText = (TextView) convertView.findViewById(R.id.tv_lad_islinked);
			holder.onButton = (Button) convertView.findViewById(R.id.bt_lad_ison);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing image or ison key makes unboxing the null Integer throw a
		// NullPointerException.
		holder.stateImage.setBackgroundResource((Integer) ((Map) devices.get(position)).get("image"));
		holder.nameText.setText((CharSequence) ((Map) devices.get(position)).get("devname"));
		holder.electricText.setText((CharSequence) ((Map) devices.get(position)).get("electric"));
		holder.linkedText.setText((CharSequence) ((Map) devices.get(position)).get("islinked"));
		holder.onButton.setBackgroundResource((Integer) ((Map) devices.get(position)).get("ison"));
		// New listeners are attached on every bind. They replace those from the row's previous
		// position, so a recycled view acts on its current map.
		convertView.setOnLongClickListener(new UnbindLongClickListener(this));
		holder.onButton.setOnClickListener(new ToggleClickListener(this, holder, (Map) devices.get(position)));

		return convertView;
	}

}
