/*
 * Plays fifteen bundled audio clips in a full-screen activity, one at a time, each with a matching
 * picture and title. The user can also set the current picture as wallpaper or the current clip as
 * the default ringtone. The arrays list, imagelist, songnamelist and songslist are parallel and
 * all indexed by cur, so one index picks the clip, picture, title and file name together. Next and
 * previous release the shared MediaPlayer and build a new one from an android.resource URI, while
 * play only toggles the existing one. Tapping the picture or the title pauses playback and opens
 * the same options dialog, and back stops playback and shows a share-and-rate dialog.
 */
package com.BrataNo;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Playback state lives in fields so the nested click listeners can read and replace it; mp is
 * reassigned on every next or previous press, and each listener reads the field at click time.
 */
public class Player_file extends Activity {
	/**
	 * Index into the four parallel arrays; next wraps it from 14 back to 0 and previous clamps it
	 * at 0, so it stays within 0..14.
	 */
	int cur;
	String path;
	Uri uri;
	MediaPlayer mp;
	ImageView mpplay, mpnext, mpprev,images;
	/**
	 * Raw audio and drawable resource IDs, both sized 15 and indexed by cur.
	 */
	Integer[] list, imagelist;
	AudioManager manager;
	TextView songname;
	/**
	 * Display titles, and the file names used when a clip is copied to external storage; both
	 * follow the order of list.
	 */
	String[] songnamelist,songslist;
	/**
	 * Activity reference used to build the dialogs and passed to the ringtone setting call.
	 */
	final Context context = this;
	
	/**
	 * Replaces the default back behaviour: the activity finishes only through the dialog's later
	 * button, so dismissing the dialog keeps the screen open.
	 */
	@Override
	public void onBackPressed() {
		mp.stop();
		// A stopped player can't start again until it is prepared, so play and cancel still work
		// when the dialog is dismissed without "later".
		try {
			mp.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.share_and_rate);
		dialog.setTitle("If You like This App Please");
		Button rateus = dialog.findViewById(R.id.btnRateUs);
		Button share = dialog.findViewById(R.id.btnShare);
		Button ratelater = dialog.findViewById(R.id.btnRateLater);
		
		rateus.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri
						.parse("https://play.google.com/store/apps/details?id=com.navratri");
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				// If no app can open the store link, the exception is only logged and the dialog
				// stays open.
				try {
					context.startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the same store link as plain text through the system chooser.
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT,
						"https://play.google.com/store/apps/details?id=com.navratri");
				intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this site!");
				startActivity(Intent.createChooser(intent, "Share"));
			}
		});
		
		ratelater.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
					dialog.dismiss();
					// Finishing the activity leads to onDestroy, which releases mp.
					Player_file.this.finish();
				
			}
		});
		dialog.show();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released with the activity, however it is closed.
		mp.release();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, because a window feature request
		// after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// updating the references to views
		mpplay = findViewById(R.id.ivplay);
		mpnext = findViewById(R.id.ivnext);
		mpprev = findViewById(R.id.ivprev);
		images=findViewById(R.id.imageView1);
		songname = findViewById(R.id.tvname);
		// Raw clips in playback order; each index here decides which title in songnamelist and
		// which file name in songslist belong to that clip.
		list = new Integer[15];
		list[0] = R.raw.a11;
		list[1] = R.raw.a02;
		list[2] = R.raw.a03;
		list[3] = R.raw.a04;
		list[4] = R.raw.a05;
		list[5] = R.raw.a06;
		list[6] = R.raw.a07;
		list[7] = R.raw.a08;
		list[8] = R.raw.a09;
		list[9] = R.raw.a10;
		list[10] = R.raw.a01;
		list[11] = R.raw.a12;
		list[12] = R.raw.a13;
		list[13] = R.raw.a14;
		list[14] = R.raw.a15;
		
		// Pictures shown per index; the array has the same length as list, so imagelist[cur] is
		// valid for every cur.
		imagelist = new Integer[15];
		imagelist[0] = R.drawable.a01;
		imagelist[1] = R.drawable.a02;
		imagelist[2] = R.drawable.a03;
		imagelist[3] = R.drawable.a04;
		imagelist[4] = R.drawable.a05;
		imagelist[5] = R.drawable.a06;
		imagelist[6] = R.drawable.a07;
		imagelist[7] = R.drawable.a08;
		imagelist[8] = R.drawable.a09;
		imagelist[9] = R.drawable.a10;
		imagelist[10] = R.drawable.a11;
		imagelist[11] = R.drawable.a12;
		imagelist[12] = R.drawable.a13;
		imagelist[13] = R.drawable.a07;
		imagelist[14] = R.drawable.a15;
		
		songnamelist = new String[] { "Airtel Diwali","Diwali Bomb","Diwali","Diwali Patakha","Diwali Tata Tone","Diwali","Diwali Special","Diwali Dhamaka","Enthiran Diwali","Happy Diwali","Happy Diwali","Rocket Crackers","Sarvasya Buddhi","Titanic Diwali","Vodafone Diwali" };
		songslist=new String[]{"a11.mp3","a02.mp3","a03.mp3","a04.mp3","a05.mp3","a06.mp3","a07.mp3","a08.mp3","a09.mp3","a10.mp3","a01.mp3","a12.mp3","a13.mp3","a14.mp3","a15.mp3"};
		cur = 0;
		// With cur 0, the URI is the android.resource scheme, the package name and the resource ID
		// of list[0], which MediaPlayer.create resolves to that raw file.
		path = "android.resource://" + getPackageName() + "/" + list[cur];
		
		System.out.println("path" + path);
		uri = Uri.parse(path);
		manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// MediaPlayer.create returns a player that is already prepared, so the play button can
		// call start on it directly.
		mp = MediaPlayer.create(Player_file.this, uri);
		images.setImageResource(imagelist[cur]);
		songname.setTextSize(15);
		songname.setText(songnamelist[cur]);
		// handling the play/pause button
		mpplay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// wrapping the current song index back to the start
				if (cur > list.length - 1)
					cur = 0;

				// Toggles on the player's own state and swaps the button icon to show the next
				// action; looping is switched on each time playback starts here.
				if (mp.isPlaying()) {
					mp.pause();
					mpplay.setImageResource(R.drawable.play);
				} else {
					mp.start();
					mp.setLooping(true);
					mpplay.setImageResource(R.drawable.pause);
				}
			}
		});
		mpnext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// implying a next song module
				// checking if any previous songs are being played and stopping
				// it
				if (mp.isPlaying()) {
					// The old player is stopped only when it is playing; either way it is released
					// and the field is then pointed at a new player.
					mp.stop();
					mp.reset();

				}
				mp.release();
				// incrementing the current song being played
				cur++;
				// current song to be set to 0 if it is >the length of the
				// installed songs
				if (cur > list.length - 1)
					cur = 0;
				// path to set the path for every song being played to be
				// different path string
				path = "android.resource://" + getPackageName() + "/"
						+ list[cur];
				// getting the url for the song to be played
				uri = Uri.parse(path);
				// creating a new instance of the media player for every song to
				// be played
				mp = MediaPlayer.create(Player_file.this, uri);
				// The new player from create is prepared and is started at once, so a next press
				// begins playback even if the old clip was paused.
				mp.start();

				mp.setLooping(true);
				// Picture, button icon and title are all set from the same cur, so the screen
				// matches the clip now playing.
				images.setImageResource(imagelist[cur]);
				//setting the image of the play button as pause
				mpplay.setImageResource(R.drawable.pause);
				
				songname.setText(songnamelist[cur]);

			}
		});
		// handling with the previous button click listener
		mpprev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The old player is stopped only when the device reports music active and this
				// player is playing; either way it is released.
				if (manager.isMusicActive()) {
					if (mp.isPlaying()) {
						mp.stop();
						mp.reset();
					}
				}
				mp.release();
				// Stepping back from 0 gives -1, and the clamp returns it to 0, so previous on the
				// first clip restarts that clip instead of wrapping to the last.
				cur--;
				if (cur <= 0)
					cur = 0;
				path = "android.resource://" + getPackageName() + "/"
						+ list[cur];
				uri = Uri.parse(path);
				mp = MediaPlayer.create(Player_file.this, uri);
				mp.start();
				mp.setLooping(true);
				mpplay.setImageResource(R.drawable.pause);
				images.setImageResource(imagelist[cur]);
				songname.setText(songnamelist[cur]);
			}
		});
		images.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Pausing first lets the cancel button resume with start, which continues a paused
				// player from where it stopped.
				if (mp.isPlaying()) {
					mp.pause();
					mpplay.setImageResource(R.drawable.play);
				}
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.option);
				dialog.setTitle("Set Options");
				ImageView image = dialog.findViewById(R.id.image);
				image.setImageResource(R.drawable.ic_launcher);
				Button dialogButton = dialog
						.findViewById(R.id.dialogButtonOK);
				Button btncancel = dialog.findViewById(R.id.btncancel);
				Button btnSetwall = dialog.findViewById(R.id.btnSetwall);
				btnSetwall.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							// Decodes the current picture and stretches it to exactly the
							// display's pixel size without keeping its aspect ratio; for example,
							// a 480x800 display gets a 480x800 bitmap whatever the source shape.
							WallpaperManager wm=WallpaperManager.getInstance(Player_file.this.getApplicationContext());
							  //Get the actual image
							  Bitmap wallpaperactual = BitmapFactory.decodeResource(
							    getResources(), imagelist[cur]);
							  //Get the screen width and height
							  DisplayMetrics metrics = new DisplayMetrics();
							  getWindowManager().getDefaultDisplay().getMetrics(metrics);
							  int height = metrics.heightPixels;
							  int width = metrics.widthPixels;
							  //Scale the image to the screen size
							  
							  Bitmap wallpaperscaled = Bitmap.createScaledBitmap(wallpaperactual, 
							        width, height, true);
							  wm.setBitmap(wallpaperscaled);
							
							
						} catch (IOException e) {
							// Only an IOException is caught here, and the options dialog stays
							// open after this button in either case.
							e.printStackTrace();
						}
					}
				});
				btncancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					// Resumes only if the player is still paused, so a player that is already
					// running is not touched.
					if(!mp.isPlaying())	{
						mp.start();
						mpplay.setImageResource(R.drawable.pause);
					}
					}
				});
				dialogButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
						

							// Copies the current raw clip into a file named songslist[cur] in the
							// external storage root, then registers that file in MediaStore.
							InputStream fins = getApplicationContext().getResources()
									.openRawResource(list[cur]);
							// The buffer length comes from available(), and that same length is
							// stored later as the SIZE column.
							byte[] fileBytes = new byte[fins.available()];
							fins.read(fileBytes);
							fins.close();

							FileOutputStream douts = new FileOutputStream(
									Environment.getExternalStorageDirectory().toString()+File.separator+songslist[cur]);
							douts.write(fileBytes);
							douts.close();
							File k = new File(Environment.getExternalStorageDirectory(),songslist[cur]);
							ContentValues values = new ContentValues();
							values.put(MediaStore.MediaColumns.DATA,
									k.getAbsolutePath());
							values.put(MediaStore.MediaColumns.TITLE,songnamelist[cur]);
							values.put(MediaStore.MediaColumns.SIZE, fileBytes.length);
							values.put(MediaStore.MediaColumns.MIME_TYPE,
									"audio/mp3");
							values.put(MediaStore.Audio.Media.ARTIST, MediaStore.UNKNOWN_STRING);
							// Duration is read from the current player, which was created from the
							// same list[cur] as the copied file.
							values.put(MediaStore.Audio.Media.DURATION, mp.getDuration());
							// These flags mark the row as a ringtone only, not as a notification,
							// alarm or music track.
							values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
							values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
									false);
							values.put(MediaStore.Audio.Media.IS_ALARM, false);
							values.put(MediaStore.Audio.Media.IS_MUSIC, false);

							// The content URI is chosen from the file path, so the audio table
							// used depends on where the file was written.
							Uri uri = MediaStore.Audio.Media
									.getContentUriForPath(k.getAbsolutePath());
							
							Uri newUri = getContentResolver()
									.insert(uri, values);
							// The default ringtone points at the newly inserted MediaStore row,
							// not at the file path; success is shown only once it is set.
							if (newUri != null) {
								RingtoneManager.setActualDefaultRingtoneUri(context,
										RingtoneManager.TYPE_RINGTONE, newUri);
								Toast.makeText(getApplicationContext(), "Ringtone is Changed Successfully", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							// Any failure in copying, inserting or setting the ringtone is only
							// logged; no message is shown, and the dialog still closes below.
							e.printStackTrace();

						}

						// After this button the player stays paused, because only cancel resumes
						// it.
						dialog.dismiss();
					}
				});
				dialog.show();
				
			}
		});
		// A title tap opens the same options dialog as a picture tap, with identical handlers, so
		// a change to one copy needs the same change in the other.
		songname.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mp.isPlaying()) {
					mp.pause();
					mpplay.setImageResource(R.drawable.play);
				}
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.option);
				dialog.setTitle("Set Options");
				ImageView image = dialog.findViewById(R.id.image);
				image.setImageResource(R.drawable.ic_launcher);
				Button dialogButton = dialog
						.findViewById(R.id.dialogButtonOK);
				Button btncancel = dialog.findViewById(R.id.btncancel);
				Button btnSetwall = dialog.findViewById(R.id.btnSetwall);
				btnSetwall.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							WallpaperManager wm=WallpaperManager.getInstance(Player_file.this.getApplicationContext());
							  //Get the actual image
							  Bitmap wallpaperactual = BitmapFactory.decodeResource(
							    getResources(), imagelist[cur]);
							  //Get the screen width and height
							  DisplayMetrics metrics = new DisplayMetrics();
							  getWindowManager().getDefaultDisplay().getMetrics(metrics);
							  int height = metrics.heightPixels;
							  int width = metrics.widthPixels;
							  //Scale the image to the screen size
							  
							  Bitmap wallpaperscaled = Bitmap.createScaledBitmap(wallpaperactual, 
							        width, height, true);
							  // Same stretched screen-size bitmap as in the picture dialog, set as
							  // the system wallpaper.
							  wm.setBitmap(wallpaperscaled);
							
							
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				btncancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					// Resumes only a paused player, so closing this dialog does not disturb a clip
					// that is already playing.
					if(!mp.isPlaying())	{
						mp.start();
						mpplay.setImageResource(R.drawable.pause);
					}
					}
				});
				dialogButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
						

							InputStream fins = getApplicationContext().getResources()
									.openRawResource(list[cur]);
							// The buffer size comes from available(), as in the picture dialog,
							// and its length fills the SIZE column.
							byte[] fileBytes = new byte[fins.available()];
							fins.read(fileBytes);
							fins.close();

							FileOutputStream douts = new FileOutputStream(
									Environment.getExternalStorageDirectory().toString()+File.separator+songslist[cur]);
							douts.write(fileBytes);
							douts.close();
							File k = new File(Environment.getExternalStorageDirectory(),songslist[cur]);
							ContentValues values = new ContentValues();
							values.put(MediaStore.MediaColumns.DATA,
									k.getAbsolutePath());
							values.put(MediaStore.MediaColumns.TITLE,songnamelist[cur]);
							values.put(MediaStore.MediaColumns.SIZE, fileBytes.length);
							values.put(MediaStore.MediaColumns.MIME_TYPE,
									"audio/mp3");
							values.put(MediaStore.Audio.Media.ARTIST, MediaStore.UNKNOWN_STRING);
							// Duration is taken from mp, which holds the clip at cur, so it
							// matches the copied file.
							values.put(MediaStore.Audio.Media.DURATION, mp.getDuration());
							values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
							values.put(MediaStore.Audio.Media.IS_NOTIFICATION,
									false);
							values.put(MediaStore.Audio.Media.IS_ALARM, false);
							values.put(MediaStore.Audio.Media.IS_MUSIC, false);

							Uri uri = MediaStore.Audio.Media
									.getContentUriForPath(k.getAbsolutePath());
							
							Uri newUri = getContentResolver()
									.insert(uri, values);
							// The default ringtone is set only when the insert returned a row URI,
							// and the toast appears only in that case.
							if (newUri != null) {
								RingtoneManager.setActualDefaultRingtoneUri(context,
										RingtoneManager.TYPE_RINGTONE, newUri);
								Toast.makeText(getApplicationContext(), "Ringtone is Changed Successfully", Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();

						}

						// Closes the dialog whether or not the ringtone was set, leaving playback
						// paused until play is pressed.
						dialog.dismiss();
					}
				});
				dialog.show();
				
			}
		});
	}
}
