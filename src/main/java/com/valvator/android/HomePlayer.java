/*
 * Hosts a drawer-driven screen that switches between a live video player and four content pages
 * (schedule, about us, feedback, contact us). It also starts or stops playback in response to
 * lifecycle, drawer, screen, network and call events. A drawer tap goes through onClick to
 * showFragment, which begins a fragment transaction, picks which of the two containers is visible
 * and highlights the tab through selectedUIUpdate. That transaction is committed later, by
 * onResume or onDrawerClosed. Fragments are created in onResume and dropped in onPause, so every
 * playback helper first checks for a null video fragment.
 */
package com.valvator.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvator.android.fragments.AboutUsFragment;
import com.valvator.android.fragments.ContactUsFragment;
import com.valvator.android.ui.more.FeedbackListFragment;
import com.valvator.android.fragments.LiveTvFragment;
import com.valvator.android.fragments.ScheduleFragment;
import com.valvator.android.fragments.VideoPlayerFragment;
import com.valvator.android.util.NetworkChangeReceiver;
import com.valvator.android.util.ScreenReceiver;

public class HomePlayer extends FragmentActivity implements View.OnClickListener,
		DrawerLayout.DrawerListener, LiveTvFragment.liveStreamListener {

	public static Boolean showbuffering = true;
	private LinearLayout mDrawerList;
	private DrawerLayout mDrawerLayout;
	ImageButton revealMenu;
	public RelativeLayout rootrelativelayout;
	/**
	 * Transaction begun by the latest showFragment call; it stays uncommitted until onResume or
	 * onDrawerClosed commits it.
	 */
	FragmentTransaction fragmentTransaction;
	/**
	 * Index last passed to showFragment; being static, it is shared by every instance of this
	 * activity.
	 */
	static int previousclickedtab;
	/**
	 * Tab last passed to selectedUIUpdate. startVideoPlay, onDrawerClosed and
	 * onConfigurationChanged compare it with livetvtab to decide whether video shows and plays.
	 */
	LinearLayout currenttab;
	/**
	 * Tab currently drawn as highlighted; null until the first selection.
	 */
	LinearLayout previousclicked;
	LinearLayout livetvtab;
	LinearLayout feedback;
	LinearLayout aboutus;
	LinearLayout shedule;

	VideoPlayerFragment videoplayerFragment;
	LinearLayout contactus;
	ScheduleFragment scheduleFragment;
	ContactUsFragment contactUsFragment;
	FeedbackListFragment feedbackFragment;
	AboutUsFragment aboutUsFragment;
	RelativeLayout topcontainer;
	RelativeLayout topvideocontainer;

	RelativeLayout titlebar;
	ImageView titleimage;
	TextView titletext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Screen on and screen off go to one receiver, which tells them apart by action. All
		// receivers registered here stay active until onDestroy, including while paused, when the
		// fragment fields are null.
		registerReceiver(mybroadcast, new IntentFilter(
				Intent.ACTION_SCREEN_ON));
		registerReceiver(mybroadcast, new IntentFilter(
				Intent.ACTION_SCREEN_OFF));
		// Custom action strings: these receivers only react to broadcasts carrying exactly these
		// actions.
		registerReceiver(connectionlostbroadcastReceiver, new IntentFilter(
				"INTERNET_LOST"));
		registerReceiver(connectiongainbroadcastReceiver, new IntentFilter(
				"INTERNET_GOT"));
		registerReceiver(connectionChangeReceiver, new IntentFilter(
				"INTERNET_STATUS_CHANGED"));

		registerReceiver(callbegan, new IntentFilter("CALL_RECIEVE"));
		registerReceiver(callend, new IntentFilter("CALL_END"));

		titlebar = findViewById(R.id.titlebar);

		// container for the schedule, about us, feedback and contact us
		// fragments
		topcontainer = findViewById(R.id.topcontents);

		// container for the video player fragment shown on the live tv tab
		topvideocontainer = findViewById(R.id.videotopcontents);

		rootrelativelayout = findViewById(R.id.homerootrelativelayout);
		titleimage = findViewById(R.id.titleimage);

		titletext = findViewById(R.id.titletext);

		revealMenu = findViewById(R.id.revealmenubutton);
		revealMenu.setOnClickListener(this);

		mDrawerLayout = findViewById(R.id.drawer_layout);

		mDrawerLayout.setDrawerListener(this);
		mDrawerList = findViewById(R.id.left_drawer);

		livetvtab = findViewById(R.id.livetv);
		livetvtab.setOnClickListener(this);

		feedback = findViewById(R.id.feedback);
		feedback.setOnClickListener(this);

		aboutus = findViewById(R.id.aboutus);
		aboutus.setOnClickListener(this);

		shedule = findViewById(R.id.schedule);
		shedule.setOnClickListener(this);

		contactus = findViewById(R.id.contactus);
		contactus.setOnClickListener(this);

	}

	@Override
	protected void onPause() {
		boolean screenOn = ScreenReceiver.wasScreenOn;

		// Releases the player while the fragment reference still exists; after the fields are
		// nulled, startVideoPlay and stopVideoPlay return early until onResume recreates them.
		stopVideoPlay();
		scheduleFragment = null;
		contactUsFragment = null;
		feedbackFragment = null;
		aboutUsFragment = null;
		videoplayerFragment = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		boolean screenOn = ScreenReceiver.wasScreenOn;

		// Fresh fragment instances are made on every resume and must exist before showFragment,
		// because it passes them to replace.
		scheduleFragment = new ScheduleFragment();
		contactUsFragment = new ContactUsFragment();
		aboutUsFragment = new AboutUsFragment();
		feedbackFragment = new FeedbackListFragment();
		videoplayerFragment = new VideoPlayerFragment();
		// Every resume returns to the live tv tab; the commit is needed because showFragment only
		// begins the transaction.
		showFragment(0);
		fragmentTransaction.commit();
		NetworkChangeReceiver.isNetworkAvailableChecker(HomePlayer.this);

		super.onResume();
	}

	/**
	 * Index 0 is live tv, 1 schedule, 2 about us, 3 feedback and 4 contact us. Any other value
	 * still begins a transaction and records the index but changes nothing else. For example,
	 * showFragment(3) shows topcontents, hides the video container and queues feedbackFragment,
	 * but does not commit.
	 */
	void showFragment(int index) {

		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		switch (index) {
		case 0:
			NetworkChangeReceiver.isNetworkAvailableChecker(HomePlayer.this);
			selectedUIUpdate(livetvtab);
			// The live case leaves the title bar alone; its visibility then follows orientation in
			// onDrawerClosed, doOnLandscape and doOnPotrait.
			topcontainer.setVisibility(View.INVISIBLE);
			topvideocontainer.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.videotopcontents,
					videoplayerFragment);

			break;
		case 1:
			selectedUIUpdate(shedule);
			topcontainer.setVisibility(View.VISIBLE);
			topvideocontainer.setVisibility(View.INVISIBLE);
			titlebar.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.topcontents, scheduleFragment);

			break;
		case 2:
			selectedUIUpdate(aboutus);
			topcontainer.setVisibility(View.VISIBLE);
			topvideocontainer.setVisibility(View.INVISIBLE);
			titlebar.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.topcontents, aboutUsFragment);

			break;
		case 3:
			selectedUIUpdate(feedback);
			topcontainer.setVisibility(View.VISIBLE);
			topvideocontainer.setVisibility(View.INVISIBLE);
			titlebar.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.topcontents, feedbackFragment);
			break;
		case 4:
			selectedUIUpdate(contactus);
			topcontainer.setVisibility(View.VISIBLE);
			topvideocontainer.setVisibility(View.INVISIBLE);
			titlebar.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.topcontents, contactUsFragment);
			break;
		}

		previousclickedtab = index;
		// Closing the drawer leads to onDrawerClosed, where the pending transaction is committed.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
			mDrawerLayout.closeDrawers();
		}
	}

	@Override
	public void onClick(View v) {

		// Maps each drawer tab's view id to its showFragment index; the menu button opens the
		// drawer instead.
		switch (v.getId()) {

		case R.id.livetv:

			showFragment(0);
			break;
		case R.id.aboutus:
			showFragment(2);
			break;
		case R.id.revealmenubutton:
			mDrawerLayout.openDrawer(Gravity.LEFT);
			break;

		case R.id.contactus:
			showFragment(4);
			break;

		case R.id.feedback:
			showFragment(3);
			break;

		case R.id.schedule:
			showFragment(1);
			break;

		}

	}

	// highlights the selected drawer tab, resets the previous one and updates
	// the title bar
	void selectedUIUpdate(LinearLayout currentab) {
		currenttab = currentab;
		// Assumes each tab layout holds an ImageButton at child 0 and a TextView at child 1; any
		// other layout throws ClassCastException on these casts.
		TextView tabtext = (TextView) currentab.getChildAt(1);
		ImageButton tabImage = (ImageButton) currentab.getChildAt(0);
		// Reselecting the highlighted tab returns here, skipping the title update; currenttab has
		// already been set above.
		if (currentab == previousclicked) {
			return;
		}

		tabImage.setSelected(true);
		tabtext.setTextColor(Color.BLACK);
		currentab.setBackgroundColor(Color.parseColor("#febf10"));
		// On the first selection there is no previous tab to reset.
		if (previousclicked == null) {
			previousclicked = currentab;

		} else {
			TextView previousTabText = (TextView) previousclicked.getChildAt(1);
			ImageButton previousTabImage = (ImageButton) previousclicked.getChildAt(0);
			previousTabText.setTextColor(Color.WHITE);
			previousTabImage.setSelected(false);
			previousclicked.setBackgroundColor(Color.parseColor("#3f3d4a"));
			previousclicked = currentab;

		}

		// The live tab shows the title image; every other tab shows a text title chosen below.
		if (currentab == livetvtab) {
			titleimage.setVisibility(View.VISIBLE);
			titletext.setVisibility(View.INVISIBLE);
		} else {

			titleimage.setVisibility(View.INVISIBLE);
			titletext.setVisibility(View.VISIBLE);

			if (currentab == shedule) {
				titletext.setText("Program Schedule");

			} else if (currentab == contactus) {
				titletext.setText("Contact Us");
			} else if (currentab == aboutus) {
				titletext.setText("About Us");
			} else if (currentab == feedback) {
				titletext.setText("Feedback");
			}

		}
	}

	/**
	 * Sends a plain-text email intent through a chooser with fixed recipients, subject and body.
	 * It finishes this activity once the chooser starts; if no activity can handle the intent, it
	 * shows a toast and the activity stays open.
	 */
	protected void sendEmail() {
		String[] TO = { "admin@mail.example" };
		String[] CC = { "copy@mail.example" };
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setData(Uri.parse("mailto:"));
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
		emailIntent.putExtra(Intent.EXTRA_CC, CC);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Your subject");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "Email message goes here");

		try {
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			finish();

		} catch (ActivityNotFoundException ex) {
			Toast.makeText(HomePlayer.this,
					"There is no email client installed.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Shows or hides the video view and starts or stops playback for the current tab, then
		// commits the transaction queued by showFragment. Any exception, such as a null fragment
		// view, is printed and ignored.
		try {

			if (currenttab == livetvtab) {

				int ori = getResources().getConfiguration().orientation;

				// On the live tab, the title bar is removed only in landscape.
				if (ori == Configuration.ORIENTATION_LANDSCAPE) {
					titlebar.setVisibility(View.GONE);
				} else {
					titlebar.setVisibility(View.VISIBLE);
				}
				videoplayerFragment.getView().setVisibility(View.VISIBLE);
				startVideoPlay();
			} else {
				videoplayerFragment.getView().setVisibility(View.INVISIBLE);
				stopVideoPlay();
			}
			fragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Acts only when some view has focus, using that view's window token to hide the soft
	 * keyboard.
	 */
	void hideKeyboard() {
		if (getCurrentFocus() != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), 0);
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Hides any open soft keyboard once the drawer has opened.
		hideKeyboard();

	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	BroadcastReceiver connectionChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Re-checks availability itself rather than reading anything from the intent, then
			// starts or stops playback to match.
			if (NetworkChangeReceiver.isNetworkAvailableChecker(context)) {
				startVideoPlay();
			} else {
				stopVideoPlay();
			}
		}
	};

	@Override
	public void doOnLandscape(CustomVideoView videoView) {

		// showFragment makes topcontainer INVISIBLE only for the live tab, so the title bar is
		// hidden in landscape only while live tv is showing.
		if (topcontainer.getVisibility() == View.INVISIBLE)
			titlebar.setVisibility(View.GONE);

	}

	@Override
	public void doOnPotrait(CustomVideoView videoView) {
		// Portrait always brings the title bar back, whatever tab is current.
		titlebar.setVisibility(View.VISIBLE);

	}

	@Override
	public void revealSideMenu() {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	BroadcastReceiver connectionlostbroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			stopVideoPlay();

		}

	};

	BroadcastReceiver connectiongainbroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			startVideoPlay();
		}

	};

	BroadcastReceiver mybroadcast = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any other action reaching this receiver is ignored.
			if (action.equals(Intent.ACTION_SCREEN_ON)) {

				startVideoPlay();
			}

			else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

				stopVideoPlay();
			}
		}
	};

	/**
	 * Playback stops when a call begins; the call-end receiver restarts it, still subject to the
	 * live-tab check in startVideoPlay.
	 */
	BroadcastReceiver callbegan = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			stopVideoPlay();

		}
	};

	BroadcastReceiver callend = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			startVideoPlay();

		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Only re-applies video view visibility for the current tab. Each getView is checked
		// because the view may not exist yet.
		if (videoplayerFragment != null) {
			if (currenttab == livetvtab) {
				if (videoplayerFragment.getView() != null) {
					videoplayerFragment.getView().setVisibility(View.VISIBLE);
				}
			} else {
				if (videoplayerFragment.getView() != null) {
					videoplayerFragment.getView().setVisibility(View.INVISIBLE);
				}
			}
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Does nothing while paused (fragment null), when another tab is current, or when a player
	 * already exists, so repeated start events never build a second player. For example, a
	 * screen-on broadcast while the schedule tab is current returns at the first check.
	 */
	void startVideoPlay() {
		// Only the live tv tab plays.
		if (videoplayerFragment == null || currenttab != livetvtab)
			return;

		if (videoplayerFragment.player == null) {
			videoplayerFragment.initializePlayer();
		}
	}

	/**
	 * Calls hideBufferProgress first, then releases the player only if one exists, so repeated
	 * stop events are harmless.
	 */
	void stopVideoPlay() {
		hideBufferProgress();
		if (videoplayerFragment == null)
			return;

		if (videoplayerFragment.player == null)
			return;
		videoplayerFragment.releasePlayer();
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the six receivers registered in onCreate.
		unregisterReceiver(mybroadcast);
		unregisterReceiver(connectionlostbroadcastReceiver);
		unregisterReceiver(connectiongainbroadcastReceiver);
		unregisterReceiver(callbegan);
		unregisterReceiver(callend);
		unregisterReceiver(connectionChangeReceiver);
	}

	void hidmediaController() {
		if (videoplayerFragment == null)
			return;
	}

	void showmediaController() {
		if (videoplayerFragment == null)
			return;
	}

	void hideBufferProgress() {
		if (videoplayerFragment == null)
			return;
	}

	@Override
	public void onLowMemory() {
		if (videoplayerFragment != null) {
			// Releasing the player makes the next startVideoPlay build a new one.
			stopVideoPlay();
		}
		super.onLowMemory();
	}
}
