/*
 * Displays a book of 82 JPEG pages from the app's assets, one at a time, and plays a looping MP3
 * from assets on one page only. The index count picks the entry of imageList on screen. Every page
 * change, whether by swipe in onTouch, by the navigation dialog through setImageFromSeekBar, or on
 * resume, goes through loadImage, which also enables or disables the play button and frees the
 * player off that page. The sound toggle is kept in the shared preference IsChecked, and the
 * static instance lets the dialogs reach this activity.
 */
package com.privevik.kindle.murphyslaw;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

/** PROVIDE FUNCTIONALITY FOR ALL PAGE ACTIVITIES ****/
public class ComicsCARNIVALOFSOULS3DActivity extends Activity implements View.OnTouchListener {

	// SOUND NAME
	private final String mSoundName = "RNR_WILL_NEVER_DIE.mp3";	

	//IMAGE COUNT
	private final int mImageCount = 82;
	
	/**
	 * Set in onCreate; NavigationDialog reads the image list and changes the page through this
	 * field, so the activity must be created before that dialog is built.
	 */
	private static ComicsCARNIVALOFSOULS3DActivity mComicsCARNIVALOFSOULS3DActivity = null;
	private MediaPlayer mp;
	private String imageList[];
	/**
	 * Zero-based index into imageList; the page the user sees as Page N is count N-1.
	 */
	private int count = 0;
	Button myButton;
	Dialog myDialog;
	private ImageView mImage;
	private float startPointx;
	private float startPointy;
	private float endPointx;
	private float endPointy;
	private TextView mPlaybutton;
	private SharedPreferences mPreference;
	private SharedPreferences.Editor mEdit;
	int mpOfset = 0;
	boolean isSoundPlaying = true;
	public static ComicsCARNIVALOFSOULS3DActivity getComicsCARNIVALOFSOULS3DActivity(){
		return mComicsCARNIVALOFSOULS3DActivity;
	}
	
	public String[] getImageList() {
		return imageList;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pages);
		mComicsCARNIVALOFSOULS3DActivity = this;
		
		mPreference = PreferenceManager.getDefaultSharedPreferences(this);
		mEdit = mPreference.edit();

		// Index i holds image_(i+1).jpg, so count 0 shows image_1.jpg and count 81 shows
		// image_82.jpg.
		imageList = new String[mImageCount];
		for (int i = 0; i < mImageCount; i++) {
			imageList[i] = "image_" + (i + 1) + ".jpg";
		}

		mImage = findViewById(R.id.comics_page_img);
		mPlaybutton = findViewById(R.id.comics_page_text_playbutton);

		mPlaybutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The stored flag, not the field, decides the toggle: a missing or false IsChecked
				// means this tap turns sound on, otherwise it turns sound off.
				isSoundPlaying = mPreference.getBoolean("IsChecked", false);
				isSoundPlaying = !isSoundPlaying;
				
				if (!isSoundPlaying) {
					mEdit.putBoolean("IsChecked", false);
					if (mp != null) {
						mp.pause();
					}
				} else {
					mEdit.putBoolean("IsChecked", true);
					if (mp !=null) {
						mp.start();
					}
					else {
						// mp is null here when setPlayButtonEnable or onPause has released the player,
						// so a new one is prepared and started.
						startSoundPlay();
					}
					
				}

				mEdit.commit();

			}
		});

		mImage.setOnTouchListener(this);
	}

	protected void onResume() {
		super.onResume();

		mImage.setOnTouchListener(this);
		// Redisplays the current page after a pause; loading it also sets the play button state
		// for that page again.
		loadImage(imageList[count]);

	}

	/**
	 * Start Sound on Click
	 */
	private void startSoundPlay() {
		if (isSoundPlaying) {
			try {
				prepareMediaPlayerData();

				if (mp != null) {
					mp.start();
					mp.setVolume(1.0f, 1.0f);
					// Restarting on completion loops the track until the player is paused or
					// released.
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {

							if (mp != null) {

								mp.start();
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Inflates the options menu for Navigation and SDcard
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Called by NavigationDialog's Go button with its seek bar position, which ranges from 0 to
	 * imageList.length-1.
	 */
	public void setImageFromSeekBar(int position) {
		count = position;
		loadImage(imageList[count]);
	}

	/**
	 * set the setOnItemSelectedListener for Navigation and SDcard
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.navigation_text:
			// Handle Navigation actions
			NavigationDialog navgDialogObj = new NavigationDialog(
					ComicsCARNIVALOFSOULS3DActivity.this, count);
			navgDialogObj.show();
			break;
		case R.id.sdcard_text:
			// Handle SDcard actions
			NameDialog myDialogObj = new NameDialog(
					ComicsCARNIVALOFSOULS3DActivity.this, imageList);
			myDialogObj.show();
			break;
		}
		return true;
	}

	/**
	 * This method prepare music to play
	 */
	private void prepareMediaPlayerData() {

		// Any earlier player is released first, so only one is held; setup exceptions are only
		// logged, leaving the new player in mp.
		if (mp != null) {
			mp.release();
		}
		mp = new MediaPlayer();
		AssetFileDescriptor afd;
		try {
			afd = getAssets().openFd(mSoundName);

			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();

			mp.prepare();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	protected void setPrevScreenParameters() {

		// On the first page, count 0, a swipe back does nothing.
		if (imageList != null && imageList.length > 0 && count > 0) {
			count--;

			loadImage(imageList[count]);
		}

	}

	private void setPlayButtonEnable() {

		// Sound is allowed only on the third page from the end: with 82 images that is count 79,
		// page 80. Loading any other page clears IsChecked and frees the player, so the music
		// stops when the reader moves off that page.
		if (count == imageList.length - 3) {
			mPlaybutton.setEnabled(true);
		} else {
			
			mEdit.putBoolean("IsChecked", false);
			mEdit.commit();
			
			if (mp != null) {
				mp.reset();
				mp.release();
				mp = null;
			}

			mPlaybutton.setEnabled(false);
		}
	}

	protected void setNextScreenParameters() {

		// The last index is 81 for 82 images, so a forward swipe there is ignored.
		if (imageList != null && imageList.length > 0
				&& count < imageList.length - 1) {
			count++;
			loadImage(imageList[count]);
		}
	}

	private Bitmap loadImage(String img) {

		// Runs before decoding, so the button state follows the new count even if the image cannot
		// be opened.
		setPlayButtonEnable();
		Bitmap bitmap = null;
		InputStream is = null;
		try {

			is = getAssets().open(img);

		} catch (Exception e) {

			e.printStackTrace();
		}
		bitmap = BitmapFactory.decodeStream(is);
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mImage.setImageBitmap(bitmap);
		return bitmap;

	}

	protected void onPause() {
		super.onPause();

		// Playback stops whenever the activity leaves the foreground, and the player is released
		// and the stored flag cleared, so a tap after coming back prepares a new one. Detaching the
		// touch listener blocks swipes while paused.
		if (mp != null) {
			mp.reset();
			mp.release();
			mp = null;
			mEdit.putBoolean("IsChecked", false);
			mEdit.commit();
		}
		mImage.setOnTouchListener(null);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

	        int action = event.getAction();
	        // Masking strips the pointer index bits so the action compares against the plain codes
	        // below.
	        int actionCode = action & MotionEvent.ACTION_MASK;
	    
	        switch (actionCode) {

	   
	        case MotionEvent.ACTION_DOWN: { // one down only
	        	
	        	startPointx = event.getX();
	        	 startPointy = event.getY();
	        	 // A tap with no MOVE ends where it started, not where the last gesture ended.
	        	 endPointx = startPointx;
	        	 endPointy = startPointy;
	      
	            break;
	        }

	        case MotionEvent.ACTION_MOVE: {
	        	Log.e("Action", "ACTION_MOVE");
	        	 endPointx = event.getX();
	        	 endPointy = event.getY();
	            break;
	        }
	        
	        // A finger that ends more than 15 pixels left of its start turns forward, more than 10
	        // pixels right turns back, and in both cases it must not end 50 or more pixels above
	        // its start. Example: down at x 200, last move at x 150 gives 50 > 15, so the next
	        // page loads.
	        case MotionEvent.ACTION_UP: {
	        	
	        	// a horizontal swipe turns the page
	             if (startPointx - endPointx > 15 && startPointy - endPointy < 50) {
					setNextScreenParameters();

				}
				else if (startPointx - endPointx < -10 && startPointy - endPointy < 50) {
					setPrevScreenParameters();

				}
				
	            break;
	        }
	     
	        }
		// Returning true keeps this view receiving the MOVE and UP events of the gesture.
		return true;

	}

}
