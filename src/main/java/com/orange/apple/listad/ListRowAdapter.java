/*
 * Adapts a list of Items to a list view, with one ListItemView per row. The constructor configures
 * the shared Universal Image Loader and its display options. getView reuses rows through a
 * ViewHolder tag, finds child views by the ids set in ListItemView, and sets the text, colours and
 * icon. It clears the fields when an item has no title or subtitle, so that a recycled row does
 * not keep stale content.
 */
package com.orange.apple.listad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ListRowAdapter extends BaseAdapter {
	private Activity activity;
	private List<Item> items;
	/**
	 * Holds the item being bound in the current getView call. It is overwritten on every call.
	 */
	private Item objBean;

	DisplayImageOptions imgDispOpts;

	public class ViewHolder {
		public TextView tvTitle;
		public TextView tvSubTitle;
		public ImageView photo;

	}

	ListRowAdapter(Activity a, List<Item> items) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				a).enableLogging().build();
		// Configures the process-wide ImageLoader singleton, so each new adapter applies this
		// configuration to it.
		ImageLoader.getInstance().init(config);
		// Images are cached on disk, downsampled by powers of two and decoded as ARGB_8888.
		imgDispOpts = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		activity = a;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0. The click handler uses the position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = new ListItemView(activity);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// position + 1 <= size is the same test as position < size.
		if (items != null && position + 1 <= items.size()) {
			objBean = items.get(position);
			// The lookups run on every bind, so the holder fields are refreshed each time rather
			// than only when the row is created.
			holder.tvTitle = (TextView) convertView.findViewById(2);
			holder.tvSubTitle = (TextView) convertView.findViewById(3);
			holder.photo = (ImageView) convertView.findViewById(1);
			
			if (holder.tvTitle != null && objBean.getTitle()!=null && objBean.getTitle().trim().length() > 0) {
				holder.tvTitle.setText(objBean.getTitle());
				ImageLoader.getInstance().displayImage(objBean.getImagePath(), holder.photo, imgDispOpts);
				try{
					// parseColor throws for strings it cannot parse, such as the "invalid"
					// placeholder. The exception is swallowed, so a recycled row keeps the title
					// colour of the item it showed before.
					holder.tvTitle.setTextColor(Color.parseColor(objBean.getTextTitleColor()));
				}catch(Exception e){}
			} else if (holder.tvTitle != null) {
				// A recycled row drops the title and icon of the item it showed before.
				holder.tvTitle.setText("");
				// Cancels any pending load, so that a late image for the previous item cannot land
				// in the reused row.
				ImageLoader.getInstance().cancelDisplayTask(holder.photo);
				holder.photo.setImageResource(android.R.drawable.sym_def_app_icon);
			}
			if (holder.tvSubTitle != null && objBean.getSubTitle()!=null && objBean.getSubTitle().trim().length() > 0) {
				holder.tvSubTitle.setText(objBean.getSubTitle());
				try{
				holder.tvSubTitle.setTextColor(Color.parseColor(objBean.getTextDescColor()));
				}catch(Exception e){}
			} else if (holder.tvSubTitle != null) {
				holder.tvSubTitle.setText("");
			}
			// A value of "invalid" is non-null and reaches parseColor. The exception is swallowed
			// there, leaving the previous background in place.
			if(objBean.getColorCode()!=null)
				try{
					convertView.setBackgroundColor(Color.parseColor(objBean.getColorCode()));
				}catch(Exception e){}
		}
		return convertView;
	}
}
