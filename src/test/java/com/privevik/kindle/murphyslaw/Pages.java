package com.privevik.kindle.murphyslaw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/** Test helper: which page the reader shows, told by the placeholder's colour; a finger's swipe. */
final class Pages {

	/** The 1-based page whose asset has the colour that the page image shows; 0 for none. */
	static int shown(Activity reader) throws IOException {
		ImageView image = (ImageView) reader.findViewById(R.id.comics_page_img);
		int shown = centre(((BitmapDrawable) image.getDrawable()).getBitmap());
		for (int page = 1; page <= 82; page++) {
			InputStream in = reader.getAssets().open("image_" + page + ".jpg");
			try {
				if (centre(BitmapFactory.decodeStream(in)) == shown) {
					return page;
				}
			} finally {
				in.close();
			}
		}
		return 0;
	}

	private static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Down at (x, y), a move by (dx, dy), and up there, dispatched to the page image. */
	static void swipe(Activity reader, float x, float y, float dx, float dy) {
		touch(reader, x, y, dx, dy, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
	}

	/** Down and up at (x, y) with no move between, dispatched to the page image. */
	static void tap(Activity reader, float x, float y) {
		touch(reader, x, y, 0, 0, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
	}

	/** The first action at (x, y), the rest moved by (dx, dy), 10 ms apart. */
	private static void touch(Activity reader, float x, float y, float dx, float dy, int... actions) {
		View image = reader.findViewById(R.id.comics_page_img);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < actions.length; i++) {
			float f = i == 0 ? 0 : 1;
			MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], x + f * dx, y + f * dy, 0);
			image.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
