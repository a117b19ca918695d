package com.orange.apple.listad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orange.apple.ClickAsync;

import java.util.ArrayList;
import java.util.List;

public class ListAdWallActivity extends Activity implements OnItemClickListener {
	private MyListView mListViewThreeD;
	ListRowAdapter objAdapter;
	List<Item> arrayOfList;
	List<? extends Parcelable> listItems;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be set before the content view is created in order to take effect.
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		LinearLayout ll = new LinearLayout(this);
		ViewGroup.LayoutParams llp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ll.setLayoutParams(llp);
		ll.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout rll = new RelativeLayout(this);
		RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		rll.setLayoutParams(rparam);
		
		TextView tv = new TextView(this);
		RelativeLayout.LayoutParams tparam= new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(tparam);
		tv.setText(" Apps You May Like ");
		tv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		tparam.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		tv.setTextSize(18);
		tv.setTextColor(Color.WHITE);
		
		Button btnClose=new Button(this);
		RelativeLayout.LayoutParams bparam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		bparam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnClose.setLayoutParams(bparam);
		btnClose.setBackgroundResource(android.R.drawable.ic_delete);
		rll.addView(tv);
		rll.addView(btnClose);
		rparam.setMargins(2, 2, 2, 2);
		rll.setPadding(5, 5, 5, 5);
		rll.setBackgroundColor(Color.DKGRAY);
		
		// Without the list extra, listItems stays null and the wall closes as an empty one.
		if(getIntent().getExtras()!=null)
			listItems=getIntent().getParcelableArrayListExtra("adslist");
		
		mListViewThreeD = new MyListView(this);
		mListViewThreeD .setBackgroundColor(Color.DKGRAY);
		mListViewThreeD.setOnItemClickListener(this);
		// Friction 0.9 keeps 90% of the velocity on each update, and a snap factor of 0.6 pulls
		// strongly back toward the limits.
		mListViewThreeD.setDynamics(new SimpleDynamics(0.9f, 0.6f));
		LinearLayout.LayoutParams rparam2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		rparam2.setMargins(2, 2, 2, 2);
		mListViewThreeD .setLayoutParams(rparam2);
		ll.addView(rll);
		ll.addView(mListViewThreeD);
		setContentView(ll);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ListAdWallActivity.this.finish();
			}
		});

		arrayOfList=new ArrayList<Item>();
		if (listItems != null)
			for (Parcelable obj : listItems) {
				arrayOfList.add((Item) obj);
			}
        
		// An empty list closes the screen at once instead of showing an empty wall.
		if (arrayOfList.size() == 0) {
			this.finish();
		} else {
			objAdapter = new ListRowAdapter(ListAdWallActivity.this,
					arrayOfList);
			mListViewThreeD.setAdapter(objAdapter);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Item obj = arrayOfList.get(position);
			if (obj != null) {
				// A "invalid" or malformed URL can make startActivity throw. The catch then skips
				// the click report and the screen stays open.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.getUrl()));
				ListAdWallActivity.this.startActivity(intent);
				
				if(obj!=null && obj.getAdId()!=null)
					new ClickAsync(ListAdWallActivity.this, obj.getAdId()).execute();
				ListAdWallActivity.this.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    class SimpleDynamics extends Dynamics {

        /**
         * User-defined coefficient of friction
         */
        private float mFrictionFactor;

        /**
         * User-defined constant by which to multiply the distance on screen to target to give
         * the snap force (velocity away from target, may be faster than curve
         * 1 seems good
         */
        private float mSnapToFactor;

        /**
         * Constructor, allows setting of mFrictionFactor
         * @param frictionFactor (Coefficient of friction between 0 and 1)
         * 0 is high and prevents "throwing" of the list.
         * 1 gives no friction (not recommended, could cause glitches)
         * 0.6 is moderate to low
         * @param snapToFactor (How fast list should move back to "correct" position
         * 0.0 is stationary
         * 0.3 is moderate and tends to be visually pleasing
         * Any value > 0 may be supplied
         */
        public SimpleDynamics(float frictionFactor, float snapToFactor) {
            mFrictionFactor = frictionFactor;
            mSnapToFactor = snapToFactor;
        }
        
        @Override
        protected void onUpdate(int dt) {
            float springForce = getDistanceToLimit() * mSnapToFactor;
            mVelocity += springForce;
            mPosition += mVelocity * dt / 1000;

            // Damping is applied once per update, so the decay depends on how often updates run,
            // not on dt.
            mVelocity *= mFrictionFactor;
        }
    }
}
