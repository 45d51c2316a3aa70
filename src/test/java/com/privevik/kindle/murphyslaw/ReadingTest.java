/*
 * Checks how touches on the page image turn the reader's pages: which way a swipe turns, the
 * horizontal and vertical limits, the stops at pages 1 and 82, and the page kept across a pause
 * and restart. Each swipe is a down, a move and an up sent by Pages.swipe, and each check reads
 * the page back from the image's colour.
 */
package com.privevik.kindle.murphyslaw;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Swipes on the page image turn the pages of the reader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingTest {
	/**
	 * The controller is kept so comingBackShowsThePageItWasOn can drive the lifecycle steps.
	 */
	private ActivityController<ComicsCARNIVALOFSOULS3DActivity> controller;
	private ComicsCARNIVALOFSOULS3DActivity reader;

	@Before
	public void startReader() {
		controller = Robolectric.buildActivity(ComicsCARNIVALOFSOULS3DActivity.class).setup();
		reader = controller.get();
	}

	@Test
	public void swipeLeftTurnsForwardAndSwipeRightTurnsBack() throws Exception {
		assertEquals(1, Pages.shown(reader));
		Pages.swipe(reader, 300, 400, -100, 0);
		assertEquals(2, Pages.shown(reader));
		Pages.swipe(reader, 300, 400, -100, 0);
		assertEquals(3, Pages.shown(reader));
		Pages.swipe(reader, 200, 400, 100, 0);
		assertEquals(2, Pages.shown(reader));
		Pages.tap(reader, 400, 400);
		assertEquals("a tap keeps the page", 2, Pages.shown(reader));
	}

	@Test
	public void onlySwipesPastTheThresholdsAndLowEnoughTurn() throws Exception {
		// A left swipe must be longer than 15 px to turn: -15 stays on page 1 and -16 moves to
		// page 2.
		Pages.swipe(reader, 300, 400, -15, 0);
		assertEquals("15 px left is not enough", 1, Pages.shown(reader));
		Pages.swipe(reader, 300, 400, -16, 0);
		assertEquals(2, Pages.shown(reader));
		// Going back needs more than 10 px to the right: +10 keeps page 2 and +11 returns to page
		// 1.
		Pages.swipe(reader, 300, 400, 10, 0);
		assertEquals("10 px right is not enough", 2, Pages.shown(reader));
		Pages.swipe(reader, 300, 400, 11, 0);
		assertEquals(1, Pages.shown(reader));

		// A negative dy moves the finger up. A rise of 50 px blocks the turn, while 49 px still
		// allows it.
		Pages.swipe(reader, 300, 400, -100, -50);
		assertEquals("the finger rose 50 px", 1, Pages.shown(reader));
		Pages.swipe(reader, 300, 400, -100, -49);
		assertEquals(2, Pages.shown(reader));
		Pages.swipe(reader, 300, 400, 100, -50);
		assertEquals("the finger rose 50 px", 2, Pages.shown(reader));
	}

	@Test
	public void noTurnBeforeTheFirstPageOrPastTheLast() throws Exception {
		Pages.swipe(reader, 200, 400, 100, 0);
		assertEquals(1, Pages.shown(reader));
		// Starting from page 1, 81 swipes reach page 82, and the 82nd shows that the reader does
		// not turn past the last page.
		for (int i = 0; i < 82; i++) {
			Pages.swipe(reader, 300, 400, -100, 0);
		}
		assertEquals(82, Pages.shown(reader));
		Pages.swipe(reader, 200, 400, 100, 0);
		assertEquals(81, Pages.shown(reader));
	}

	@Test
	public void comingBackShowsThePageItWasOn() throws Exception {
		Pages.swipe(reader, 300, 400, -100, 0);
		controller.pause();
		// This swipe is sent while the activity is paused. After the restart the reader must still
		// be on page 2 and go on turning from there.
		Pages.swipe(reader, 300, 400, -100, 0);
		controller.stop().restart().start().resume();
		assertEquals("no swipe while paused", 2, Pages.shown(reader));
		Pages.swipe(reader, 300, 400, -100, 0);
		assertEquals(3, Pages.shown(reader));
	}
}
