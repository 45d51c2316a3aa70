/*
 * Runs the app's start the way the package manager resolves it. The manifest's launch intent must
 * name Splashscreen, which then starts the reader and finishes. The reader, opened with that same
 * intent, shows page 1.
 */
package com.privevik.kindle.murphyslaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start as Android runs it: the manifest's launcher, the splash, then the reader. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherShowsSplashThenOpensReaderOnPageOne() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.privevik.kindle.murphyslaw");
		Class<?> launcher = Class.forName(launch.getComponent().getClassName());
		assertEquals(Splashscreen.class, launcher);

		// Passing the launch intent gives the splash the same intent Android would hand it.
		Activity splash = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch)
				.setup().get();
		// Waits 2.5 s of real time, past the 2 s delay that the message below reports, so the
		// splash has recorded its start of the reader.
		Thread.sleep(2500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ComicsCARNIVALOFSOULS3DActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		System.out.println("Started " + launcher.getSimpleName() + "; after 2 s it opened "
				+ next.getComponent().getShortClassName() + " and finished");

		// Reuses the intent the splash sent, so the reader starts just as the splash asked.
		ComicsCARNIVALOFSOULS3DActivity reader = Robolectric
				.buildActivity(ComicsCARNIVALOFSOULS3DActivity.class, next).setup().get();
		int page = Pages.shown(reader);
		assertEquals(1, page);
		System.out.println("The reader shows page " + page + " of 82");
	}
}
