/*
 * Robolectric tests that build Player_file through create, start and resume, then drive it only by
 * clicking its views and calling onBackPressed, and read the results back through shadows of the
 * player, images, dialogs, toasts, content resolver and wallpaper manager. Every test gets a fresh
 * activity from start(), which sets the shadow player's media info before the activity builds its
 * player and turns on strict state checks after. The assert helpers compare the picture's source
 * resource, the title text and the player's data source against one track. The dialog helpers rely
 * on the latest shown dialog being the one the last action opened.
 */
package com.BrataNo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The jobs of Player_file, driven through its views as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFileTest {
	/**
	 * Shared by the rate test, as the data of the view intent, and the share test, as the sent
	 * text.
	 */
	private static final String LINK = "https://play.google.com/store/apps/details?id=com.navratri";
	/**
	 * Rebuilt before each test; its mp field is read directly, so the field must stay reachable
	 * from this package.
	 */
	private Player_file activity;

	@Before
	public void start() {
		// ShadowMediaPlayer knows no media by itself: every track gets half a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
		// setup() runs the whole start-up lifecycle, so the track's data source is already set and
		// the player prepared before any test clicks.
		activity = Robolectric.buildActivity(Player_file.class).setup().get();
		// As on a device, a call the player's state doesn't allow throws.
		shadowOf(activity.mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private void assertTrack(int raw, int picture, String title) {
		ImageView image = activity.findViewById(R.id.imageView1);
		// Compares the resource the drawable was created from, not its pixels.
		assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(title, ((TextView) activity.findViewById(R.id.tvname)).getText().toString());
		// The expected source is the raw resource uri under the app's package, with the numeric
		// raw id as its path.
		Uri uri = Uri.parse("android.resource://com.BrataNo/" + raw);
		assertEquals(DataSource.toDataSource(activity, uri), shadowOf(activity.mp).getDataSource());
	}

	private void assertIcon(int drawable) {
		ImageView play = activity.findViewById(R.id.ivplay);
		assertEquals(drawable, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	/** Next or previous releases the old player and plays the track it moves to. */
	private void assertStep(int button, int raw, int picture, String title) {
		MediaPlayer old = activity.mp;
		click(button);
		// END is the shadow state after release(), so this proves the old player was released, not
		// merely stopped.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		assertTrack(raw, picture, title);
		assertTrue(activity.mp.isPlaying());
		assertIcon(R.drawable.pause);
	}

	private Dialog openOptions(int id) {
		click(id);
		return showingDialog();
	}

	private Dialog back() {
		activity.onBackPressed();
		return showingDialog();
	}

	/**
	 * Fails the test unless the most recently created dialog is showing.
	 */
	private static Dialog showingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void startsOnTheFirstTrack() {
		// The first track pairs raw a11 with drawable a01; the test pins that pairing.
		assertTrack(R.raw.a11, R.drawable.a01, "Airtel Diwali");
		TextView title = activity.findViewById(R.id.tvname);
		// The title size is 15sp converted to pixels with the test display's metrics, checked
		// within 0.01.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				activity.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);
		// Prepared but not yet started: nothing plays until the play button is clicked.
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.mp).getState());
	}

	@Test
	public void playTogglesWithPause() {
		click(R.id.ivplay);
		assertTrue(activity.mp.isPlaying());
		// Starting playback also turns looping on.
		assertTrue(activity.mp.isLooping());
		assertIcon(R.drawable.pause);
		click(R.id.ivplay);
		assertFalse(activity.mp.isPlaying());
		assertIcon(R.drawable.play);
	}

	@Test
	public void nextStopsTheTrackPlaysTheFollowingOneAndWraps() {
		click(R.id.ivplay);
		assertStep(R.id.ivnext, R.raw.a02, R.drawable.a02, "Diwali Bomb");
		// assertStep left the second track (index 1); 13 more clicks reach index 14, the fifteenth
		// and last track, and one more click wraps to index 0.
		for (int i = 1; i < 14; i++) click(R.id.ivnext);
		assertTrack(R.raw.a15, R.drawable.a15, "Vodafone Diwali");
		click(R.id.ivnext);
		assertTrack(R.raw.a11, R.drawable.a01, "Airtel Diwali");
		// The wrap keeps playback going even though the player was replaced.
		assertTrue(activity.mp.isPlaying());
	}

	@Test
	public void previousStaysAtTheFirstAndGoesBackOne() {
		// No play click first: previous on the first track stays there, yet still releases the
		// player and starts the same track.
		assertStep(R.id.ivprev, R.raw.a11, R.drawable.a01, "Airtel Diwali");
		click(R.id.ivnext);
		click(R.id.ivnext);
		// Two next clicks reach index 2; previous goes back to index 1.
		assertStep(R.id.ivprev, R.raw.a02, R.drawable.a02, "Diwali Bomb");
	}

	@Test
	public void pictureAndTitleOpenTheOptionsAndPause() {
		// Play is clicked every round because opening the options pauses, and the pause check
		// needs something playing.
		for (int id : new int[] { R.id.imageView1, R.id.tvname }) {
			click(R.id.ivplay);
			Dialog dialog = openOptions(id);
			assertFalse(activity.mp.isPlaying());
			assertIcon(R.drawable.play);
			assertEquals("Set Options", shadowOf(dialog).getTitle().toString());
			ImageView image = dialog.findViewById(R.id.image);
			assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
			dialog.dismiss();
		}
	}

	@Test
	public void setWallpaperScalesThePictureToTheScreen() {
		// Moves to the second track so the wallpaper must come from a02, not the first track's
		// picture.
		click(R.id.ivnext);
		openOptions(R.id.tvname).findViewById(R.id.btnSetwall).performClick();
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(activity))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(metrics.widthPixels, wallpaper.getWidth());
		assertEquals(metrics.heightPixels, wallpaper.getHeight());
		Bitmap picture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.a02);
		// A sample near the top-left corner of the screen-sized wallpaper must match the source's
		// corner pixel, tying the result to that picture.
		assertEquals(picture.getPixel(0, 0), wallpaper.getPixel(5, 5));
	}

	@Test
	public void setRingtoneCopiesTheTrackAndMakesItTheDefault() throws Exception {
		click(R.id.ivnext);
		Dialog dialog = openOptions(R.id.imageView1);
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// The copy is named after the current track's raw file and written to the root of external
		// storage.
		File copy = new File(Environment.getExternalStorageDirectory(), "a02.mp3");
		// The relative path resolves against the test's working directory, so the test must run
		// from the module folder.
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/a02.mp3")),
				Files.readAllBytes(copy.toPath()));
		assertEquals("Ringtone is Changed Successfully", ShadowToast.getTextOfLatestToast());
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// The first recorded insert is the row describing the copied file.
		ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
		ContentValues row = insert.getContentValues();
		assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
		assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
		// The recording resolver numbers its rows from 1: the default is the inserted row's uri.
		assertEquals(ContentUris.withAppendedId(insert.getUri(), 1),
				RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
		// Setting the ringtone also dismisses the options dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cancelClosesTheOptionsAndResumes() {
		click(R.id.ivplay);
		Dialog dialog = openOptions(R.id.tvname);
		dialog.findViewById(R.id.btncancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel restarts the playback that opening the options paused, and the icon shows pause
		// again.
		assertTrue(activity.mp.isPlaying());
		assertIcon(R.drawable.pause);
	}

	@Test
	public void backStopsPlaybackAndAsksForARating() {
		click(R.id.ivplay);
		Dialog dialog = back();
		// Stopped, and prepared again so that it can start.
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(activity.mp).getState());
		assertEquals("If You like This App Please", shadowOf(dialog).getTitle().toString());
		// Closed without "later", the dialog leaves the activity open, and play starts again.
		dialog.cancel();
		// With strict state checks on, this start would throw unless back left the player
		// prepared.
		click(R.id.ivplay);
		assertTrue(activity.mp.isPlaying());
	}

	@Test
	public void rateUsOpensTheStoreLinkOrFailsQuietly() {
		View rate = back().findViewById(R.id.btnRateUs);
		rate.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(LINK), intent.getData());
		// From here a start with no matching activity throws; the second click shows the activity
		// catches that and starts nothing.
		shadowOf(activity.getApplication()).checkActivities(true);
		rate.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareOffersTheLinkInAChooser() {
		back().findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent as its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Check out this site!", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void laterClosesTheDialogAndTheActivity() {
		Dialog dialog = back();
		dialog.findViewById(R.id.btnRateLater).performClick();
		assertFalse(dialog.isShowing());
		// Later both closes the dialog and finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
