/*
 * A page picker for the reader activity: a seek bar over the zero-based page indices shows the
 * choice as Page N of the total, and Go sends the chosen index to the activity's
 * setImageFromSeekBar. The image list and the page change both go through the activity's static
 * getter, so the activity must exist before this dialog is built.
 */
package com.privevik.kindle.murphyslaw;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class NavigationDialog extends Dialog implements android.view.View.OnClickListener{
	private SeekBar mSeekBar;
	private Button buttonGo;
	private Button buttonCancel;
	private TextView mSeekValueTextView;
	private int seekbarValue;
	private int count=0;
	private String[] imageList;
	private TextView mSeekFinalValueTextView;
	public NavigationDialog(Context context,int pos) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.navigation_dialog);
		imageList = ComicsCARNIVALOFSOULS3DActivity.getComicsCARNIVALOFSOULS3DActivity().getImageList();
		
		mSeekBar = findViewById(R.id.comics_page_slider);
		mSeekValueTextView = findViewById(R.id.comics_page_text_slidervalue);
		buttonGo = findViewById(R.id.navigation_dialog_gobutton);
		buttonCancel = findViewById(R.id.navigation_dialog_cancelbutton);
		mSeekFinalValueTextView  = findViewById(R.id.comics_page_text_sliderfinalvalue);
		// For 82 images the bar runs 0 to 81 while labels show 1 to 82; opening with pos 10 shows
		// Page 11 /82.
		mSeekBar.setMax(imageList.length-1);
		seekbarValue = pos+1;
		count = pos;
		mSeekBar.setProgress(pos);
		mSeekValueTextView.setText("Page " + seekbarValue);
		mSeekFinalValueTextView.setText("/" + imageList.length);
		buttonGo.setOnClickListener(this);
		buttonCancel.setOnClickListener(this);

		
		mSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						seekbarValue = progress + 1;
						mSeekValueTextView.setText("Page " + seekbarValue);
						// count follows the bar's zero-based position, the value Go passes on;
						// Cancel leaves the activity's page unchanged.
						count = progress;

					}
				});
		
	}


	@Override
	public void onClick(View view) {
		if(view == buttonGo ) {
			ComicsCARNIVALOFSOULS3DActivity.getComicsCARNIVALOFSOULS3DActivity().setImageFromSeekBar(count);
			dismiss();

		} 
		if ( view == buttonCancel) {
				dismiss();
			
		}
		
	}

}
