/*
 * Checks the play button that the reader enables only on page 80. A tap toggles the MediaPlayer
 * held in the activity's mp field and the IsChecked preference, and the track loops. Leaving the
 * page or pausing the activity stops it. Setup fakes 1000 ms of media for any source, builds the
 * reader, and jumps to page 80 with setImageFromSeekBar(79), since the seek-bar index is one less
 * than the page.
 */
package com.privevik.kindle.murphyslaw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The play button on page 80 plays and pauses the track. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundTest {
	private ActivityController<ComicsCARNIVALOFSOULS3DActivity> controller;
	private ComicsCARNIVALOFSOULS3DActivity reader;
	private View play;
	private SharedPreferences preferences;

	@Before
	public void startReaderOnPage80() {
		// Every data source is given a 1000 ms length and no preparation delay. This is set before
		// the reader is built, so any player it creates sees this media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(ComicsCARNIVALOFSOULS3DActivity.class).setup();
		reader = controller.get();
		play = reader.findViewById(R.id.comics_page_text_playbutton);
		preferences = PreferenceManager.getDefaultSharedPreferences(reader);
		// On page 1 the button is disabled; this is checked before the jump to page 80.
		assertFalse(play.isEnabled());
		reader.setImageFromSeekBar(79);
	}

	private MediaPlayer player() {
		// Reads the private mp field; leaving page 80 sets it to null.
		return ReflectionHelpers.getField(reader, "mp");
	}

	@Test
	public void tapsOnPage80PlayAndPauseTheTrack() {
		assertTrue(play.isEnabled());
		play.performClick();
		assertTrue(player().isPlaying());
		assertTrue(preferences.getBoolean("IsChecked", false));

		// Idling 1500 ms runs past the 1000 ms track, so it still playing shows that it loops.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue("the track loops", player().isPlaying());

		// A second tap pauses the track and clears IsChecked, and a third tap plays it again.
		play.performClick();
		assertFalse(player().isPlaying());
		assertFalse(preferences.getBoolean("IsChecked", true));
		play.performClick();
		assertTrue(player().isPlaying());
	}

	@Test
	public void onlyPage80EnablesThePlayButton() throws Exception {
		Pages.swipe(reader, 300, 400, -100, 0);
		assertEquals(81, Pages.shown(reader));
		assertFalse(play.isEnabled());
		// Index 78 is page 79, which keeps the button disabled; a left swipe from there to page 80
		// enables it.
		reader.setImageFromSeekBar(78);
		assertFalse(play.isEnabled());
		Pages.swipe(reader, 300, 400, -100, 0);
		assertEquals(80, Pages.shown(reader));
		assertTrue(play.isEnabled());
	}

	@Test
	public void leavingThePageStopsTheSoundAndClearsTheFlag() throws Exception {
		play.performClick();
		// Keeps this player because the field is cleared when the reader leaves the page.
		MediaPlayer playing = player();
		Pages.swipe(reader, 200, 400, 100, 0);
		assertEquals(79, Pages.shown(reader));
		assertFalse(playing.isPlaying());
		assertNull(player());
		assertFalse(preferences.getBoolean("IsChecked", true));
		assertFalse(play.isEnabled());
	}

	@Test
	public void pausingTheActivityStopsTheSoundAndATapAfterComingBackPlaysIt() {
		play.performClick();
		MediaPlayer playing = player();
		// The pause must stop the running player. After resume a tap plays again, perhaps through
		// a different player.
		controller.pause();
		assertFalse(playing.isPlaying());
		controller.resume();
		play.performClick();
		assertTrue(player().isPlaying());
	}
}
