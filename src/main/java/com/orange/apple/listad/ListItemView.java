/*
 * Builds one ad row in code. The row is a horizontal strip with an icon and a vertical column
 * holding a title above a description. Fixed ids 1, 2 and 3 on the icon, title and description let
 * ListRowAdapter find them with findViewById.
 */
package com.orange.apple.listad;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListItemView extends LinearLayout
{
	ImageView imgView;
	TextView title;
	TextView desc;

	public ListItemView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		LinearLayout ll = new LinearLayout(getContext());
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		ll.setLayoutParams(llp);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setPadding(10, 10, 10, 10);

		LinearLayout ll1 = new LinearLayout(getContext());
		// The width is 0 with weight 4, against the icon's weight 1, so the row splits 4:1. For
		// example, 500 px of space left after padding gives the text 400 and the icon 100.
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 4);

		ll1.setLayoutParams(llp1);
		ll1.setOrientation(LinearLayout.VERTICAL);

		imgView = new ImageView(getContext());
		// ListRowAdapter.getView looks up ids 1, 2 and 3 by these literal values, so changing one
		// here breaks the binding.
		imgView.setId(1);
		LinearLayout.LayoutParams iparam = new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT, 1);
		iparam.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		imgView.setLayoutParams(iparam);
		imgView.setScaleType(ScaleType.CENTER_INSIDE);
		// The default icon shows until the image loader replaces it.
		imgView.setImageResource(android.R.drawable.sym_def_app_icon);

		title = new TextView(getContext());
		title.setTextSize(17);
		title.setPadding(10, 0, 10, 0);
		title.setId(2);
		LinearLayout.LayoutParams tparam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		title.setLayoutParams(tparam);

		desc = new TextView(getContext());
		desc.setTextSize(15);
		desc.setPadding(10, 0, 10, 0);
		desc.setId(3);
		LinearLayout.LayoutParams tparam1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		desc.setLayoutParams(tparam1);

		ll1.addView(title);
		ll1.addView(desc);
		ll.addView(imgView);
		ll.addView(ll1);
		addView(ll);
	}

}
