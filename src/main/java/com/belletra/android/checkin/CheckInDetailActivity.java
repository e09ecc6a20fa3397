/*
 * Draws a seat grid from a hard-coded five-by-five table of state codes and opens the confirmation
 * screen when the button is tapped. onCreate inflates the layout before initView, which finds its
 * views by id. Each table row becomes a TableRow of ImageViews, with each image picked by its
 * cell's state code.
 */
package com.belletra.android.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.belletra.android.R;
import com.belletra.android.widget.BaseActivity;
import com.belletra.android.widget.Button;

public class CheckInDetailActivity extends BaseActivity implements View.OnClickListener{
	private static final int IMG_NO_SITE=R.drawable.bkx;
	private static final int IMG_OCCUPY=R.drawable.nd;
	private static final int IMG_AVAILABLE=R.drawable.kx;
	private static final int IMG_MINE=R.drawable.yzy;
	
	private static final int SEAT_STATE_NO_SITE=-1;
	private static final int SEAT_STATE_OCCUPY=2;
	private static final int SEAT_STATE_AVAILABLE=0;
	private static final int SEAT_STATE_MINE=1;
	
	TableLayout siteLayout;
	/**
	 * Each inner array is one row of state codes. The middle row is all no-site cells. For
	 * example, row 0 column 0 holds 1, so it shows the mine image.
	 */
	int[][] siteMap={{SEAT_STATE_MINE,SEAT_STATE_AVAILABLE,SEAT_STATE_MINE,SEAT_STATE_AVAILABLE,SEAT_STATE_OCCUPY},
					  {SEAT_STATE_AVAILABLE,SEAT_STATE_OCCUPY,SEAT_STATE_AVAILABLE,SEAT_STATE_AVAILABLE,SEAT_STATE_AVAILABLE},
					  {SEAT_STATE_NO_SITE,SEAT_STATE_NO_SITE,SEAT_STATE_NO_SITE,SEAT_STATE_NO_SITE,SEAT_STATE_NO_SITE},
					  {SEAT_STATE_MINE,SEAT_STATE_AVAILABLE,SEAT_STATE_MINE,SEAT_STATE_AVAILABLE,SEAT_STATE_OCCUPY},
					  {SEAT_STATE_AVAILABLE,SEAT_STATE_OCCUPY,SEAT_STATE_AVAILABLE,SEAT_STATE_AVAILABLE,SEAT_STATE_AVAILABLE}};
	
	
	Button btn1;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_in_detail);
		// initView must run after setContentView, because findViewById only finds views from the
		// inflated layout.
		initView();
	}
	
	private void initView(){
		btn1=(Button)findViewById(R.id.button1);
		btn1.setOnClickListener(this);
		
		siteLayout=(TableLayout)findViewById(R.id.siteMap);
		// Columns keep the width of their images instead of stretching to fill the table.
		siteLayout.setStretchAllColumns(false);
		TableRow row=null;
		ImageView siteImg=null;
		for(int i=0;i<siteMap.length;i++){
			row=new TableRow(this);
			for(int j=0;j<siteMap[i].length;j++){
				siteImg=new ImageView(this);
				siteImg.setPadding(2, 2, 2, 2);
				int site=siteMap[i][j];
				// A code that matches none of the four constants leaves the ImageView without an
				// image, but the view is still added to the row.
				if(site==SEAT_STATE_NO_SITE){
					siteImg.setImageResource(IMG_NO_SITE);
				}else if(site==SEAT_STATE_OCCUPY){
					siteImg.setImageResource(IMG_OCCUPY);
				}else if(site==SEAT_STATE_AVAILABLE){
					siteImg.setImageResource(IMG_AVAILABLE);
				}else if(site==SEAT_STATE_MINE){
					siteImg.setImageResource(IMG_MINE);
				}
				row.addView(siteImg);
			}
			siteLayout.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.button1:
			// A click from any other view id matches no case and does nothing.
			startActivity(new Intent(CheckInDetailActivity.this,CheckInConfirmActivity.class));
			break;
		}
	}
}
