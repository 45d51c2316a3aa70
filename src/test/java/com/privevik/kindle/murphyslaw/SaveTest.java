/*
 * Checks the Save to SD card menu item from start to end: the name dialog, the question asked when
 * the folder already exists, the background save with its progress dialog, and the JPEG files
 * written under external storage. Tests call the helpers in order: save submits a name,
 * awaitSaving runs the main looper until the progress dialog closes, and assertAllPagesSaved
 * checks the folder. The last test calls UtilityComics.saveImageToSD directly with a path it
 * cannot write.
 */
package com.privevik.kindle.murphyslaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.Window;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The menu's Save to SD card writes every page as a JPEG into a named folder. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {
	private ComicsCARNIVALOFSOULS3DActivity reader;

	@Before
	public void startReader() {
		reader = Robolectric.buildActivity(ComicsCARNIVALOFSOULS3DActivity.class).setup().get();
	}

	private Dialog openNameDialog() {
		assertTrue(reader.getWindow().performPanelIdentifierAction(
				Window.FEATURE_OPTIONS_PANEL, R.id.sdcard_text, 0));
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the dialog from the menu, types the name and presses Save. */
	private void save(String name) {
		Dialog dialog = openNameDialog();
		EditText field = (EditText) dialog.findViewById(R.id.custom_dialog_edittxt);
		// The field's starting text must equal the dialog's private mFolderName, which is read by
		// reflection. Renaming that field breaks this check.
		assertEquals(ReflectionHelpers.getField(dialog, "mFolderName"), field.getText().toString());
		field.setText(name);
		dialog.findViewById(R.id.custom_dialog_savebutton).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Runs the main looper until the progress dialog of the background save has closed. */
	private static void awaitSaving() throws InterruptedException {
		// The cast depends on the progress dialog being the latest dialog shown after Save.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Saving Images...", shadowOf(progress).getMessage().toString());
		// Polls at most 600 times with 50 ms between polls, about 30 s in all. Each round idles
		// the main looper so that work posted to the main thread can run and close the dialog.
		for (int i = 0; i < 600 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
	}

	private static void assertAllPagesSaved(File folder) throws Exception {
		// Exactly 82 entries, so no stray files are allowed.
		assertEquals(82, folder.list().length);
		for (int page = 1; page <= 82; page++) {
			FileInputStream in = new FileInputStream(new File(folder, "image_" + page + ".jpg"));
			// 0xFF 0xD8 is the JPEG start-of-image marker. Only the first two bytes of each file
			// are checked.
			assertEquals(0xFF, in.read());
			assertEquals(0xD8, in.read());
			in.close();
		}
	}

	@Test
	public void saveWritesEveryPageIntoANewFolder() throws Exception {
		// The name is padded with spaces, and the folder checked is "My Comics", so the typed name
		// must be trimmed.
		save("  My Comics  ");
		awaitSaving();
		assertAllPagesSaved(new File(Environment.getExternalStorageDirectory(), "My Comics"));
	}

	@Test
	public void anExistingFolderAsksFirstAndCancelWritesNothing() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Old");
		// mkdir returning true shows the folder did not exist before, so it starts empty.
		assertTrue(folder.mkdir());
		save("Old");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Alert", shadowOf(alert).getTitle().toString());
		assertEquals("Name Already exists, Do you want to continue",
				shadowOf(alert).getMessage().toString());
		// The negative button closes the alert. Idling runs any posted work, and the folder must
		// stay empty.
		alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		assertEquals(0, folder.list().length);

		save("Old");
		// On the second try the positive button goes ahead with the save into the existing folder.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		awaitSaving();
		assertAllPagesSaved(folder);
	}

	@Test
	public void cancelInTheNameDialogWritesNothing() {
		// Counts the entries before, so Cancel must leave the storage directory with the same
		// number of entries.
		File[] before = Environment.getExternalStorageDirectory().listFiles();
		Dialog dialog = openNameDialog();
		dialog.findViewById(R.id.custom_dialog_cancelbutton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(before.length, Environment.getExternalStorageDirectory().listFiles().length);
	}

	@Test
	public void saveImageToSDReturnsNullWhenTheFileCannotBeWritten() {
		// The parent folder "missing" is never created, so the write fails. The method must return
		// null and leave no file behind.
		File nowhere = new File(Environment.getExternalStorageDirectory(), "missing/image_1.jpg");
		Bitmap page = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		assertNull(UtilityComics.saveImageToSD(nowhere, page));
		assertFalse(nowhere.exists());
	}
}
