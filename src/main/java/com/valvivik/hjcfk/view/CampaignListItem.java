/*
 * List row that inflates a fixed layout holding an icon, two state images and a title, and exposes
 * one setter for each of them.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;

public class CampaignListItem extends LinearLayout {
	private ImageView mIconIV;
	private ImageView mAttendIV;
	private ImageView mNewIV;
	private TextView mTitleTV;

	public CampaignListItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.include_campaignlist, this);

		mIconIV = (ImageView)findViewById(R.id.iv_attendcampaignitemicon);
		mAttendIV = (ImageView)findViewById(R.id.iv_attendcampaignitemstate);
		mNewIV = (ImageView)findViewById(R.id.iv_attendcampaignitemnew);
		mTitleTV = (TextView)findViewById(R.id.tv_attendcampaignitemtitle);
	}

	public void setCampaignIcon(int resourceId) {
		// Each image setter also makes its view visible, and nothing in this class hides it again,
		// so an image stays shown once it has been set.
		mIconIV.setImageResource(resourceId);
		mIconIV.setVisibility(View.VISIBLE);
	}
	
	public void setCampaignAttend(int resourceId) {
		mAttendIV.setImageResource(resourceId);
		mAttendIV.setVisibility(View.VISIBLE);
	}
	
	public void setCampaignNew(int resourceId) {
		mNewIV.setImageResource(resourceId);
		mNewIV.setVisibility(View.VISIBLE);
	}
	
	public void setCampaignTitle(String title) {
		// Only the text changes here; the title view's visibility is left as the layout defines
		// it.
		mTitleTV.setText(title);
	}
}
