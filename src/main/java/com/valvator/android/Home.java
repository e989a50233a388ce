/*
 * Runs a single activity whose left drawer holds five tabs: live video, schedule, about, feedback
 * and contact. A tab click goes through showFragment, which begins a transaction replacing the
 * fragment in one of two stacked containers and calls selectedUIUpdate to recolour the tab and set
 * the title. That transaction is committed in onResume or in onDrawerClosed. Screen, connectivity
 * and call broadcasts are routed to startVideoPlay and stopVideoPlay, which act on the live
 * fragment's player. onResume builds new fragments and onPause clears them, so each player helper
 * checks for null first.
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
import com.valvator.android.util.NetworkChangeReceiver;
import com.valvator.android.util.ScreenReceiver;

public class Home extends FragmentActivity implements View.OnClickListener,DrawerLayout.DrawerListener, LiveTvFragment.liveStreamListener{

	public RelativeLayout rootrelativelayout;
	private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    LinearLayout livetvtab,schedule,contactus,aboutus,feedback;
    LiveTvFragment liveTvFragment;
    ScheduleFragment scheduleFragment;
    ContactUsFragment contactUsFragment;
    FeedbackListFragment feedbackFragment;
    AboutUsFragment aboutUsFragment;
    FragmentTransaction fragmentTransaction;
    /**
     * Index last passed to showFragment; being static, it is shared by every Home instance.
     */
    static int previousclickedtab;
    /**
     * currenttab is the tab last passed to selectedUIUpdate; previousclicked is the tab currently
     * drawn highlighted, whose colours are reset when another tab is chosen.
     */
    LinearLayout currenttab,previousclicked;
    ImageButton revealMenu;
    RelativeLayout titlebar,topcontainer,topvideocontainer;
    ImageView titleimage;
    TextView titletext;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// The same receiver is registered under two filters; its onReceive tells screen on from
		// screen off by the intent action.
		registerReceiver(mybroadcast, new IntentFilter("android.intent.action.SCREEN_ON"));
		registerReceiver(mybroadcast, new IntentFilter("android.intent.action.SCREEN_OFF"));
		// These are plain custom action strings, so a receiver fires only when a sender broadcasts
		// exactly the same name.
		registerReceiver(connectionlostbroadcastReceiver, new IntentFilter("INTERNET_LOST"));
		registerReceiver(connectiongainbroadcastReceiver, new IntentFilter("INTERNET_GOT"));
		registerReceiver(connectionChangeReceiver, new IntentFilter("INTERNET_STATUS_CHANGED"));
		registerReceiver(callbegan, new IntentFilter("CALL_RECIEVE"));
		registerReceiver(callend, new IntentFilter("CALL_END"));
		titlebar=findViewById(R.id.titlebar);
		topcontainer=findViewById(R.id.topcontents);
		topvideocontainer=findViewById(R.id.videotopcontents);
		rootrelativelayout=findViewById(R.id.homerootrelativelayout);
		titleimage=findViewById(R.id.titleimage);
		titletext=findViewById(R.id.titletext);
		revealMenu=findViewById(R.id.revealmenubutton);
		revealMenu.setOnClickListener(this);
		mDrawerLayout = findViewById(R.id.drawer_layout);
		// Opening the drawer hides the media controller and keyboard; closing it commits the
		// pending tab transaction and starts or stops playback.
		mDrawerLayout.setDrawerListener(this);
		mDrawerList = findViewById(R.id.left_drawer);
		livetvtab=findViewById(R.id.livetv);
		livetvtab.setOnClickListener(this);
		feedback=findViewById(R.id.feedback);
		feedback.setOnClickListener(this);
		aboutus=findViewById(R.id.aboutus);
		aboutus.setOnClickListener(this);
		schedule=findViewById(R.id.schedule);
		schedule.setOnClickListener(this);
		contactus=findViewById(R.id.contactus);
		contactus.setOnClickListener(this);
	}
	public static Boolean showbuffering=true;
	@Override
	protected void onPause() {
		boolean screenoff = ScreenReceiver.wasScreenOn;
		// Playback is stopped before the fragment references are cleared, because stopVideoPlay
		// returns early once liveTvFragment is null.
		stopVideoPlay();
		this.liveTvFragment=null;
		this.scheduleFragment=null;
		this.contactUsFragment=null;
		this.feedbackFragment=null;
		this.aboutUsFragment=null;
		
		super.onPause();
	}
	@Override
	protected void onResume() {
		boolean screenoff = ScreenReceiver.wasScreenOn;
		// Fresh fragments are built on every resume, so the activity always comes back on the live
		// tab whatever tab was open before pausing.
		scheduleFragment = new ScheduleFragment();
		liveTvFragment = new LiveTvFragment();
		contactUsFragment = new ContactUsFragment();
		aboutUsFragment = new AboutUsFragment();
		feedbackFragment = new FeedbackListFragment();
		showFragment(0);
		// showFragment only begins the transaction, and during resume no drawer closes to commit
		// it, so it is committed here.
		fragmentTransaction.commit();
		NetworkChangeReceiver.isNetworkAvailableChecker(this);
		super.onResume();
	}
	// the transaction is committed by the caller or when the drawer closes
	void showFragment(int tab) {
		// Each call replaces the stored transaction; an earlier one not yet committed is dropped.
		// For example, choosing schedule and then about before the drawer finishes closing commits
		// only the about replacement.
		fragmentTransaction =  getSupportFragmentManager().beginTransaction();
		switch (tab) {
		case 0:
			NetworkChangeReceiver.isNetworkAvailableChecker(this);
			this.selectedUIUpdate(livetvtab);
			// The live tab uses its own container; both containers stay laid out and only swap
			// between VISIBLE and INVISIBLE.
			topcontainer.setVisibility(View.INVISIBLE);
			topvideocontainer.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.videotopcontents, liveTvFragment);
			break;
		case 1:
			this.selectedUIUpdate(schedule);
			topcontainer.setVisibility(View.VISIBLE);
			topvideocontainer.setVisibility(View.INVISIBLE);
			// The title bar is shown again here because the live tab hides it with GONE in
			// landscape.
			titlebar.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.topcontents, scheduleFragment);
			break;
		case 2:
			this.selectedUIUpdate(aboutus);
			topcontainer.setVisibility(View.VISIBLE);
			topvideocontainer.setVisibility(View.INVISIBLE);
			titlebar.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.topcontents, aboutUsFragment);
			break;
		case 3:
			this.selectedUIUpdate(feedback);
			topcontainer.setVisibility(View.VISIBLE);
			topvideocontainer.setVisibility(View.INVISIBLE);
			titlebar.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.topcontents, feedbackFragment);
			break;
		case 4:
			this.selectedUIUpdate(contactus);
			topcontainer.setVisibility(View.VISIBLE);
			topvideocontainer.setVisibility(View.INVISIBLE);
			titlebar.setVisibility(View.VISIBLE);
			fragmentTransaction.replace(R.id.topcontents, contactUsFragment);
			break;
		// An unknown index replaces nothing but still leaves an empty transaction to commit and
		// still records the index.
		default:
			break;
		}
		previousclickedtab=tab;
		// Closing the drawer leads to onDrawerClosed, which commits the transaction; when the
		// drawer is already shut, as in onResume, the caller must commit.
		if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
			mDrawerLayout.closeDrawers();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revealmenubutton:
			// The tab ids map to indices 0 to 4 in the order showFragment handles them.
			mDrawerLayout.openDrawer(Gravity.LEFT);
			break;
		case R.id.livetv:
			showFragment(0);
			break;
		case R.id.schedule:
			showFragment(1);
			break;
		case R.id.aboutus:
			showFragment(2);
			break;
		case R.id.feedback:
			showFragment(3);
			break;
		case R.id.contactus:
			showFragment(4);
			break;
		default:
			break;
		}
	}
	/**
	 * Expects child 0 to be an ImageButton and child 1 a TextView.
	 */
	void selectedUIUpdate(LinearLayout currenttab) {
		this.currenttab= currenttab;
		TextView whichtab=((TextView)currenttab.getChildAt(1));
		ImageButton imagetab=((ImageButton)currenttab.getChildAt(0));
		// The child casts run before this check, and currenttab is updated even when the same tab
		// is chosen again; only the recolouring is skipped.
		if (currenttab==previousclicked) {
			return;
		}
		imagetab.setSelected(true);
		whichtab.setTextColor(Color.BLACK);
		currenttab.setBackgroundColor(Color.parseColor("#febf10"));
		// On the first selection there is no earlier tab whose colours need restoring.
		if (previousclicked==null) {
			previousclicked= currenttab;
		}
		else {
			TextView previoustabtext=((TextView)previousclicked.getChildAt(1));
			ImageButton previousimagetab=((ImageButton)previousclicked.getChildAt(0));
			previoustabtext.setTextColor(Color.WHITE);
			previousimagetab.setSelected(false);
			previousclicked.setBackgroundColor(Color.parseColor("#3f3d4a"));
			previousclicked= currenttab;
		}
		// The live tab shows the title image; every other tab shows the text title with a fixed
		// string.
		if (currenttab==livetvtab) {
			titleimage.setVisibility(View.VISIBLE);
			titletext.setVisibility(View.INVISIBLE);
		}
		else {
			titleimage.setVisibility(View.INVISIBLE);
			titletext.setVisibility(View.VISIBLE);
			if (currenttab==schedule) {
				titletext.setText("Program Schedule");
			}
			else if (currenttab==contactus) {
				titletext.setText("Contact Us");
			}
			else if (currenttab==aboutus) {
				titletext.setText("About Us");
			}
			else if (currenttab==feedback) {
				titletext.setText("Feedback");
			}
			
		}
	}
	protected void sendEmail() {
		String[] TO = {"admin@mail.example"};
		String[] CC = {"copy@mail.example"};
		// Builds a plain-text send intent with fixed recipients, subject and body and offers it
		// through a chooser; finish closes this activity after the chooser starts, and if no
		// activity is found a toast is shown and Home stays open.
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
		    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onDrawerClosed(View drawerView) {
		try {
			// currenttab is set by selectedUIUpdate; it is compared by reference with livetvtab.
			if (currenttab==livetvtab) {
				// The orientation is read when the drawer closes, so the title bar matches
				// landscape (hidden) or portrait (shown) at that moment.
				int orientationwhenclose=getResources().getConfiguration().orientation;
				if (orientationwhenclose==Configuration.ORIENTATION_LANDSCAPE) {
					titlebar.setVisibility(View.GONE);
				}
				else {
					titlebar.setVisibility(View.VISIBLE);
				}
				// If the fragment view or player is not ready, the exception is caught below; the
				// commit after it still runs.
				liveTvFragment.getView().setVisibility(View.VISIBLE);
				liveTvFragment.videoplayer.setVisibility(View.VISIBLE);
				liveTvFragment.videoplayer.setZOrderOnTop(false);
				startVideoPlay();
				showmediaController();
			}
			else {				
				// Any other tab hides the player view and stops playback, so video does not keep
				// running behind a content tab.
				liveTvFragment.videoplayer.setVisibility(View.INVISIBLE);
				liveTvFragment.getView().setVisibility(View.INVISIBLE);
				liveTvFragment.videoplayer.setZOrderOnTop(true);
				stopVideoPlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The commit sits in its own try so it still runs when the block above throws. Committing
		// the same transaction twice throws IllegalStateException; for example, opening and
		// closing the drawer without choosing a tab after onResume has committed ends up here, and
		// the exception is printed.
		try {
			fragmentTransaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void hideKeyboard() {
		// With no focused view there is no window token, so there is nothing to hide.
		if (getCurrentFocus()!=null) {
		    InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
	@Override
	public void onDrawerOpened(View drawerView) {
		hidmediaController();
		hideKeyboard();
	}
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}
	@Override
	public void onDrawerStateChanged(int newState) {
	}
	@Override
	public void doOnLandscape(CustomVideoView videoView) {
		// An invisible topcontainer means the live tab is showing, so the title bar is hidden in
		// landscape only on that tab.
		if (topcontainer.getVisibility()==View.INVISIBLE) {
			titlebar.setVisibility(View.GONE);
		}
	}
	@Override
	public void doOnPotrait(CustomVideoView videoView) {
		titlebar.setVisibility(View.VISIBLE);
	}
	@Override
	public void revealSideMenu() {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the live fragment's view visibility is re-applied for the current tab; views may be
		// null if the fragment has no view yet.
		if (liveTvFragment!=null) {
			if (currenttab==livetvtab) {
				if (liveTvFragment.getView()!=null) {
					liveTvFragment.getView().setVisibility(View.VISIBLE);
				}
			}
			else {
				if (liveTvFragment.getView()!=null) {
					liveTvFragment.getView().setVisibility(View.INVISIBLE);
				}
			}
		}
		super.onConfigurationChanged(newConfig);
	}
	BroadcastReceiver connectionChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Availability is checked again instead of being read from the intent, and playback
			// starts or stops to match.
			if (NetworkChangeReceiver.isNetworkAvailableChecker(context)) {
				startVideoPlay();
			}
			else {
				stopVideoPlay();
			}
		}
	};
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
			String action=intent.getAction();
			// The receiver is registered only for screen on and off, so other actions are ignored.
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				startVideoPlay();
			} 
			else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				stopVideoPlay();
			}
		}
	};
	void startVideoPlay() {
		// The guards make this a no-op while paused, on another tab or after onLowMemory dropped
		// the player.
		if (liveTvFragment==null || currenttab!=livetvtab) {
			return;
		}
		
		if (liveTvFragment.videoplayer==null) {
			return;
		}
		// Start is skipped while already playing; the progress bar, a static field of
		// LiveTvFragment, is shown before start.
		if (!liveTvFragment.videoplayer.isPlaying()) {
			if (LiveTvFragment.progressBar.getVisibility()==View.GONE) {
				LiveTvFragment.progressBar.setVisibility(View.VISIBLE);
			}
			
			liveTvFragment.videoplayer.start();
			
		}
	}
	void stopVideoPlay() {
		// The progress dialog is dismissed even when the player turns out to be absent or not
		// playing.
		hideBufferProgress();
		if (liveTvFragment==null) {
			return;
		}
		if (liveTvFragment.videoplayer==null) {
			return;
		}
		if (liveTvFragment.videoplayer.isPlaying()) {
			
			// The progress bar is hidden only when playback was actually running; otherwise it
			// keeps its current visibility.
			liveTvFragment.videoplayer.stopPlayback();
			if (LiveTvFragment.progressBar.getVisibility()==View.VISIBLE) {
				LiveTvFragment.progressBar.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Fires on the custom call-start action and stops playback; callend below restarts it through
	 * the same guards as other starts.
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
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The power key toggles playback directly on the live player without the tab check used by
		// startVideoPlay; super still handles the key afterwards.
		switch (keyCode) {
		case  KeyEvent.KEYCODE_POWER :
			if (!liveTvFragment.videoplayer.isPlaying()) {
				liveTvFragment.videoplayer.start();
			}
			else {
				liveTvFragment.videoplayer.stopPlayback();
			}
			break;
		
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// One unregister removes both filters mybroadcast was registered with.
		unregisterReceiver(mybroadcast);
		unregisterReceiver(connectionlostbroadcastReceiver);
		unregisterReceiver(connectiongainbroadcastReceiver);
		unregisterReceiver(callbegan);
		unregisterReceiver(callend);
		unregisterReceiver(connectionChangeReceiver);
	}
	void hidmediaController() {
		if (liveTvFragment==null) {
			return;
		}
		// The fragment's media controller may not exist yet, so the visibility change is skipped.
		if (liveTvFragment.mediaController==null) {
			return;
		}
		liveTvFragment.mediaController.setVisibility(View.INVISIBLE);
	}
	void showmediaController() {
		if (liveTvFragment==null) {
			return;
		}
		if (liveTvFragment.mediaController==null) {
			return;
		}
		liveTvFragment.mediaController.setVisibility(View.VISIBLE);
	}
	void hideBufferProgress() {
		if (liveTvFragment==null) {
			return;
		}
		// The dialog is dismissed only if the live fragment has created one.
		if (liveTvFragment.pDialog==null) {
			return;
		}
		liveTvFragment.pDialog.dismiss();
	}
	@Override
	public void onLowMemory() {
		if (liveTvFragment!=null) {
			// Playback is stopped first; dropping the reference then turns later start and stop
			// calls into no-ops until onResume builds a new fragment.
			stopVideoPlay();
			liveTvFragment.videoplayer=null;
		}
		super.onLowMemory();
	}
}
