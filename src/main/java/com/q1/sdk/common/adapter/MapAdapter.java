/*
 * Binds a list of MapInfo rows to item_map views for an AdapterView, showing each map name in a
 * TextView. The adapter keeps its own copy of the list, replaced by setData, which then tells the
 * view to redraw. Views are reused through a ViewHolder stored as the view tag. A click on a name
 * is passed to an optional OnItemClickListener together with that row's MapInfo.
 */
package com.q1.sdk.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q1.sdk.common.entity.MapInfo;
import com.q1.sdk.core.R;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class MapAdapter extends BaseAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Owned copy of the rows; it starts empty and is never reassigned, so the list a caller passes
	 * can change later without affecting what is shown.
	 */
	private List<MapInfo> mapInfoList = new ArrayList<>();
	private final Context context;
	private OnItemClickListener listener;

	/**
	 * A null list leaves the adapter empty instead of failing; the entries are copied, not the
	 * list reference.
	 */
	public MapAdapter(Context context, List<MapInfo> mapInfoList) {
		super();
		this.context = context;
		if (mapInfoList != null) {
			this.mapInfoList.clear();
			this.mapInfoList.addAll(mapInfoList);
		}
	}

	/**
	 * A null argument keeps the current rows but still calls notifyDataSetChanged, so the views
	 * redraw with the old data.
	 */
	public void setData(List<MapInfo> mapInfoList) {
		if (PatchProxy.proxy(new Object[]{mapInfoList}, this, changeQuickRedirect, false, 263, new Class[]{List.class}, Void.TYPE)
				.isSupported) {
			return;
		}
		if (mapInfoList != null) {
			this.mapInfoList.clear();
			this.mapInfoList.addAll(mapInfoList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 264, new Class[0], Integer.TYPE);
		if (patchResult.isSupported) {
			return ((Integer) patchResult.result).intValue();
		}
		// The field is never null after construction, so this is simply the size of the copied
		// list.
		return mapInfoList != null ? mapInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 265, new Class[]{Integer.TYPE}, Object.class);
		if (patchResult.isSupported) {
			return patchResult.result;
		}
		// No bounds check: a position outside 0 to getCount()-1 throws from List.get.
		return mapInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row ID is the position itself, so IDs are not stable across setData calls that
		// reorder rows.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 266, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
		if (patchResult.isSupported) {
			return (View) patchResult.result;
		}
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle; the holder is saved as the
		// tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_map, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is taken directly from the list, so it may be null if the caller's list held
		// null entries.
		final MapInfo info = mapInfoList.get(position);
		// A null item or empty name clears the text, so a recycled view does not keep the
		// earlier row's name.
		if (info != null && !TextUtils.isEmpty(info.getMapName())) {
			holder.mNameIv.setText(info.getMapName());
		} else {
			holder.mNameIv.setText("");
		}
		// A fresh click listener is set on each bind so it captures this row's info; the listener
		// field is read at click time, so setListener may be called after the rows are drawn.
		holder.mNameIv.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View view) {
				if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 267, new Class[]{View.class}, Void.TYPE)
						.isSupported) {
					return;
				}
				if (listener != null) {
					listener.onItemClick(view, info);
				}
			}
		});
		return convertView;
	}

	/**
	 * Passing null removes the callback; clicks are then ignored.
	 */
	public void setListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, MapInfo mapInfo);

	}

	/**
	 * Caches the name TextView for one row view; it is built only by getView when a view is
	 * inflated.
	 */
	public static class ViewHolder {
		public static ChangeQuickRedirect changeQuickRedirect;
		private TextView mNameIv;

		private ViewHolder(View v) {
			mNameIv = (TextView) v.findViewById(R.id.tv_item_map_name);
		}
	}
}
