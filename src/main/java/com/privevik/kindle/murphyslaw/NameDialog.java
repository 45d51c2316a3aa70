/*
 * Asks for a folder name on external storage and copies every image listed in mImageList from the
 * app's assets into it as JPEG files. Save checks the folder through
 * UtilityComics.getImageFolderName, which also creates it when absent; if it already existed, the
 * user confirms in an alert before the copy runs. The copy runs in saveImageToSDCardTask, which
 * shows a progress dialog on the UI thread while saveImageToSD decodes and writes the images on a
 * worker thread.
 */
package com.privevik.kindle.murphyslaw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.io.InputStream;

public class NameDialog extends Dialog implements android.view.View.OnClickListener {
	private EditText fileEditText;
	private Button imageSaveButton;
	private Button imageCancelButton;
	private String mFolderName = "MURPHY'S LAW Tablet Edition";
	private Context mContext;
	private String mImageList[];

	public NameDialog(Context context, String[] imageList) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		mImageList = imageList;
		setContentView(R.layout.custom_dialog);
		fileEditText = findViewById(R.id.custom_dialog_edittxt);
		fileEditText
				.setText(mFolderName);
		
		imageSaveButton = findViewById(R.id.custom_dialog_savebutton);
		imageSaveButton.setOnClickListener(this);
		imageCancelButton = findViewById(R.id.custom_dialog_cancelbutton);
		imageCancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons close the dialog first; only Save goes on to the folder check.
		dismiss();
		if (v == imageSaveButton) {
			// The trimmed name replaces mFolderName, which saveImageToSD then uses for every file.
			mFolderName = fileEditText.getText().toString().trim();
			boolean isFolderExist = UtilityComics.getImageFolderName(this,
					mFolderName);

			if (isFolderExist) {
				showMsgDialog("Alert",
						"Name Already exists, Do you want to continue");
			} else {
				new saveImageToSDCardTask().execute("");
			}
		}
	}

	/**
	 * Each image is opened, decoded and closed in turn; the folder path is resolved for every
	 * entry, but an image whose decode gives null is not written.
	 */
	private void saveImageToSD() {
		for (int i = 0; i < mImageList.length; i++) {
			Bitmap bitmap = null;
			InputStream is = null;
			try {

				is = mContext.getAssets().open(mImageList[i]);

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
			File filename = UtilityComics.getImageFileName(this, mImageList[i],
					mFolderName);
			if (bitmap != null) {
				UtilityComics.saveImageToSD(filename, bitmap);
			}

		}

	}

	public void showMsgDialog(String title, String msg) {

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mContext);
		alt_bld.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// OK runs the same copy into the folder that already exists.
								new saveImageToSDCardTask().execute("");
							}
				}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = alt_bld.create();
		// Title for AlertDialog
		alert.setTitle(title);
		// Icon for AlertDialog
		alert.setIcon(-2);
		alert.show();
	}

	private class saveImageToSDCardTask extends
			AsyncTask<String, Void, Void> {
		/**
		 * Built with each new task, so every execute shows its own progress dialog.
		 */
		private final ProgressDialog progressDialog = new ProgressDialog(
				mContext);

		// can use UI thread here
		protected void onPreExecute() {
			progressDialog.setMessage("Saving Images...");
			progressDialog.show();
		}

		// automatically done on worker thread (separate from UI thread)
		protected Void doInBackground(final String... args) {

			// Runs off the UI thread, reading mImageList and mFolderName as set when Save was
			// handled.
			saveImageToSD();
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... progress) {

		}

		protected void onPostExecute(Void result) {

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}
}
