/*
 * Static helpers for writing page images into a named folder at the root of external storage:
 * resolve or create the folder, tell whether it was already there, and write a bitmap as a JPEG
 * file.
 */
package com.privevik.kindle.murphyslaw;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UtilityComics {

	/**
	 * Creates the folder if missing and returns the file for img inside it.
	 */
	public static File getImageFileName(NameDialog myDialog, String img,
			String name) {
		String pathOnSdcardString;
		pathOnSdcardString = Environment.getExternalStorageDirectory()
				.toString();
		File path = new File(pathOnSdcardString + "/" + name);
		if (!path.exists()) {
			path.mkdir();
		}
		return new File(path, img);

	}

	public static boolean getImageFolderName(NameDialog myDialog, String name) {
		// Make Directory
		boolean isExist = false;
		String pathOnSDcard = "/" + name;
		String pathOnSdcardString;
		pathOnSdcardString = Environment.getExternalStorageDirectory()
				.toString();
		File path = new File(pathOnSdcardString + pathOnSDcard);
		// Returns true only when the folder already existed; when absent it is created and false
		// is returned, so a later save finds it in place.
		if (!path.exists()) {
			path.mkdir();
			isExist = false;
		} else {
			isExist = true;
		}

		return isExist;
	}

	/**
	 * this utility method saves the bitmap as JPEG to the given file on sdcard
	 * and returns its path
	 */
	public static String saveImageToSD(File file, Bitmap bitmap) {
		String path = null;
		// With a null bitmap nothing is written, yet the file's path is still returned; a failed
		// open or write returns null instead.
		if (bitmap != null) {
			try {
				FileOutputStream out = new FileOutputStream(file);

				try {
					// Quality 82 on the 0 to 100 JPEG scale; the finally block closes the file
					// even if compress or flush throws.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 82, out);
					out.flush();
				} finally {
					out.close();
				}
				Log.i("Utility", "OK, Image Saved to SD");

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return path;
			} catch (IOException e) {
				e.printStackTrace();
				return path;
			}
		}

		path = file.getAbsolutePath();
		return path;
	}

}
