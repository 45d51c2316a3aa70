package com.privevik.kindle.murphyslaw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class Splashscreen extends Activity{
	private Timer timer = new Timer();
	private static Splashscreen splashScreenInstance;
	
	public static Splashscreen getInstance(){
		return splashScreenInstance;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splashScreenInstance=this;
		setContentView(R.layout.splash);
		
		// Schedule the task with the Timer class method schedule
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Runs on the Timer thread after 2000 ms. finish() removes the splash so Back does
				// not return to it.
				startActivity(new Intent(Splashscreen.this, ComicsCARNIVALOFSOULS3DActivity.class));
				finish();
				
			}
		}, 2000);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Leaving before the two seconds pass cancels the reader's launch and ends the Timer thread.
		timer.cancel();
	}

}
