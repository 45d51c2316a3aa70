/*
 * Drives the reader's Navigation menu item through the options panel and checks the dialog it
 * opens: the page label, the page total, the seek bar's range, and that Go moves the reader while
 * Cancel leaves the page alone. Each test gets a fresh reader from startReader. openNavigation
 * fires the menu item and returns the dialog that is showing, and Pages.shown reads the page back
 * from the image's colour.
 */
package com.privevik.kindle.murphyslaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The menu's Navigation opens the seek-bar dialog that jumps to a page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationTest {
	private ComicsCARNIVALOFSOULS3DActivity reader;

	@Before
	public void startReader() {
		reader = Robolectric.buildActivity(ComicsCARNIVALOFSOULS3DActivity.class).setup().get();
	}

	private Dialog openNavigation() {
		// Fires the menu item as if it were picked from the options panel; true means the activity
		// handled it.
		assertTrue(reader.getWindow().performPanelIdentifierAction(
				Window.FEATURE_OPTIONS_PANEL, R.id.navigation_text, 0));
		// Takes the most recently shown dialog, so it has to run straight after the menu action.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof NavigationDialog && dialog.isShowing());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void goShowsTheChosenPage() throws Exception {
		Dialog dialog = openNavigation();
		assertEquals("Page 1", text(dialog, R.id.comics_page_text_slidervalue));
		assertEquals("/82", text(dialog, R.id.comics_page_text_sliderfinalvalue));
		SeekBar bar = (SeekBar) dialog.findViewById(R.id.comics_page_slider);
		// The seek bar is 0-based, so a range of 0 to 81 covers pages 1 to 82.
		assertEquals(81, bar.getMax());
		bar.setProgress(40);
		// The label is progress plus one: progress 40 shows "Page 41", and Go then opens page 41.
		assertEquals("Page 41", text(dialog, R.id.comics_page_text_slidervalue));
		dialog.findViewById(R.id.navigation_dialog_gobutton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(41, Pages.shown(reader));
	}

	@Test
	public void opensOnTheCurrentPageAndCancelKeepsIt() throws Exception {
		// Two left swipes of 100 px move the reader from page 1 to page 3, so the dialog should
		// open at progress 2.
		Pages.swipe(reader, 300, 400, -100, 0);
		Pages.swipe(reader, 300, 400, -100, 0);
		Dialog dialog = openNavigation();
		assertEquals("Page 3", text(dialog, R.id.comics_page_text_slidervalue));
		assertEquals(2, ((SeekBar) dialog.findViewById(R.id.comics_page_slider)).getProgress());
		((SeekBar) dialog.findViewById(R.id.comics_page_slider)).setProgress(81);
		// The label follows the slider to page 82, but Cancel must discard that choice and leave
		// page 3 in place.
		assertEquals("Page 82", text(dialog, R.id.comics_page_text_slidervalue));
		dialog.findViewById(R.id.navigation_dialog_cancelbutton).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(3, Pages.shown(reader));
	}
}
