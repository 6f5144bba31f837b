/*
 * Runs the app's main screen: a left overlay menu drawer, a custom action bar header and a content
 * frame in which fragments are stacked. Menu and header clicks arrive in onClick. It either calls
 * loadFragment to hide the current sections and start a fresh stack, or calls addFragment to push
 * onto the current one. mFragmentStack keeps the tags committed to the fragment manager, and
 * mContent follows the top fragment; onBackPressed and removeFragment pop both. A static list of
 * live instances lets a "news" launch finish the others, and the channel partner item leaves for a
 * login or main screen according to stored preferences.
 */
package com.m3m.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.bean.FeedList;
import com.m3m.fragment.FragmentContactUs;
import com.m3m.fragment.FragmentEnquiry;
import com.m3m.fragment.FragmentFeed;
import com.m3m.fragment.FragmentFeedDetail;
import com.m3m.fragment.FragmentNews;
import com.m3m.fragment.FragmentPartners;
import com.m3m.fragment.FragmentSearchResult;
import com.m3m.fragment.FragmentWebView;
import com.m3m.utils.CommonUtility;

import java.util.ArrayList;
import java.util.Stack;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Name of the SharedPreferences file that goToNext reads its two login flags from.
	 */
	private static String USER_LOGIN = "user_login";
	/**
	 * Every HomeActivity created is added here in onCreate; entries are removed by cleanActivity,
	 * which finishes the other instances, and by onDestroy.
	 */
	private static ArrayList<Activity> homeActivtyList = new ArrayList<Activity>();

	/**
	 * Menu rows in the order set by addMenuLayouts; changeBackground walks this list to highlight
	 * one row and reset the others.
	 */
	private ArrayList<LinearLayout> layouts = new ArrayList<LinearLayout>();

	private LinearLayout view_project_layout, contact_us_layout,
			testimonials_layout, recommend_friend_layout, enquiry_layout,
			about_us_layout, partners_layout, disclaimer_layout, privacy_policy;

	/**
	 * The left overlay drawer; setMenuDrawer gives it both the content and menu layouts, so
	 * findViewById finds their views only after that call.
	 */
	private MenuDrawer left;
	private LinearLayout channel_partner;

	private FragmentActivity context;
	private ImageView menuEnquiryImage, menuLeftImageView,menuSearchImageView;
	private TextView menuBackTextView, menuRightText;

	public FeedList feedList;
	/**
	 * Tags of the fragments pushed by addFragment, with the shown fragment on top; each tag is the
	 * fragment's toString, which also names its fragment-manager back stack entry.
	 */
	public Stack<String> mFragmentStack;

	private final Handler handler = new Handler();
	/**
	 * The fragment last pushed or, after removeFragment, the one shown beneath it; onClick checks
	 * its type to decide what the header buttons do.
	 */
	private Fragment mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupData builds the fragments and their stack again from the intent, and most of them
		// take their data in a constructor, so the saved fragments are not restored.
		super.onCreate(null);
		// Requested before setMenuDrawer sets any content, because window features must come
		// first; getActionBar in setActionBar depends on it.
		requestWindowFeature(Window.FEATURE_ACTION_BAR);

		context = this;

		// The list is static, so all instances share it; cleanActivity reads it to finish the
		// older screens.
		if (homeActivtyList != null)
			homeActivtyList.add(this);
		mFragmentStack = new Stack<String>();
		// setMenuDrawer runs before inItMethods so the menu rows exist for findViewById.
		// setActionBar also runs first, because adding a FragmentFeed in setupData calls header
		// setters on the views it finds.
		setMenuDrawer();
		setActionBar();
		inItMethods();
	}

	@Override
	protected void onDestroy() {
		// Keeps the static list free of destroyed instances; entries already removed by
		// cleanActivity make this a no-op.
		homeActivtyList.remove(this);
		super.onDestroy();
	}

	public void inItMethods() {
		/** Layout Init methods */
		initLayout();
		// Runs after initLayout so the list holds the views found there, in menu order, and
		// before setupData so its changeBackground finds them.
		addMenuLayouts();
		/** Initialize data and variable */
		setupData();
		/** Text Type set to all the Pages */
		setUpTextType();
		/** Click Listener set to all the Pages */
		setClickListener();
	}

	private void setMenuDrawer() {
		// MENU_DRAG_CONTENT lets the user drag the menu open over the content as well as toggle it
		// from the header icon.
		left = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY,
				Position.LEFT, MenuDrawer.MENU_DRAG_CONTENT);
		left.setContentView(R.layout.activity_home);
		left.setMenuView(R.layout.menu_left);
	}

	private void addMenuLayouts() {
		layouts.add(view_project_layout);
		layouts.add(contact_us_layout);
		layouts.add(testimonials_layout);
		layouts.add(recommend_friend_layout);
		layouts.add(enquiry_layout);
		layouts.add(about_us_layout);
		layouts.add(partners_layout);
		layouts.add(channel_partner);
		layouts.add(disclaimer_layout);
		layouts.add(privacy_policy);
	}

	/* Action Bar initialization */
	@SuppressWarnings("deprecation")
	private void setActionBar() {

		// Relies on the action bar feature requested in onCreate.
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.app_discover_header, null);

		actionBar.setCustomView(v, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));

		// These five header views are the ones that fragments change through the public setters
		// below, and each click on them reaches onClick.
		menuBackTextView = (TextView) v.findViewById(R.id.leftTextView);
		menuEnquiryImage = (ImageView) v.findViewById(R.id.menuEnquiryImage);
		menuLeftImageView = (ImageView) v.findViewById(R.id.menuLeftImageView);
		menuSearchImageView = (ImageView) v.findViewById(R.id.menuSearchImageView);
		menuRightText = (TextView) v.findViewById(R.id.menuRightText);

		// setDisplayOptions with a single flag replaces every display option, so after this call
		// only the custom view stays enabled.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		menuLeftImageView.setOnClickListener(this);
		menuBackTextView.setOnClickListener(this);
		menuSearchImageView.setOnClickListener(this);
		menuEnquiryImage.setOnClickListener(this);
		menuRightText.setOnClickListener(this);
	}
	
	

	/**
	 * Public setters that fragments call to adapt the header; the text and enquiry setters also
	 * make their view visible, and nothing in this class hides the enquiry icon or right text
	 * again.
	 */
	public  void setMenuLeftImageView(Drawable drawable) {
		menuLeftImageView.setImageDrawable(drawable);
	}

	public  void setMenuEnquiryImage(Drawable drawable) {
		menuEnquiryImage.setImageDrawable(drawable);
		menuEnquiryImage.setVisibility(View.VISIBLE);
	}

	public  void setMenuBackTextView(String title) {
		menuBackTextView.setText(title);
		menuBackTextView.setVisibility(View.VISIBLE);
	}

	public  void setMenuBackTextViewGone() {
		menuBackTextView.setVisibility(View.GONE);
	}

	public  void setMenuRightText(String text) {
		menuRightText.setText(text);
		menuRightText.setVisibility(View.VISIBLE);
	}

	public  void setMenuSearchImageView(Drawable drawable) {
		menuSearchImageView.setImageDrawable(drawable);
	}

	private void handleLeftButtonClick() {
		// Toggles the drawer; used only while the feed is showing.
		if (left.getDrawerState() == MenuDrawer.STATE_OPEN) {
			left.closeMenu();
		} else {
			left.openMenu();
		}
	}

	@Override
	public void onClick(View v) {
		// Header buttons hide the soft keyboard first. Most menu rows need checkInternet, which
		// shows an alert and leaves the screen unchanged when offline; view projects and channel
		// partner skip that check.
		switch (v.getId()) {
		case R.id.leftTextView:
			CommonUtility.hideSoftKeyboard(context);
			// The back text hides itself and brings back the menu icon before stepping back.
			hideBackButton();
			onBackPressed();
			break;
		case R.id.menuLeftImageView:
			CommonUtility.hideSoftKeyboard(context);
			// On the feed the left icon opens or closes the drawer; on any other fragment it acts
			// as Back.
			if (mContent instanceof FragmentFeed) {
				handleLeftButtonClick();
			} else {	
				onBackPressed();
			}
			break;
		case R.id.menuEnquiryImage:
			CommonUtility.hideSoftKeyboard(context);
			// The enquiry form is pushed over the detail without clearing the stack, so Back
			// returns to the detail.
			if (mContent instanceof FragmentFeedDetail) {
				FragmentEnquiry enquiryFragment = new FragmentEnquiry();
				addFragment(enquiryFragment);
			}
			break;
		case R.id.menuSearchImageView:
			CommonUtility.hideSoftKeyboard(context);
			if (mContent instanceof FragmentFeedDetail) {
				((FragmentFeedDetail) mContent).openFindUs();
			}
			break;
		case R.id.menuRightText:
			CommonUtility.hideSoftKeyboard(context);
			if (mContent instanceof FragmentFeedDetail) {
				((FragmentFeedDetail) mContent).openFindUs();
			}
			break;
		case R.id.view_project_layout:
			// Menu rows use loadFragment, which hides the stacked fragments and empties
			// mFragmentStack, so the chosen section becomes the only entry and Back from it
			// returns to the feed.
			left.closeMenu();
			changeBackground(view_project_layout);
			loadFragment(new FragmentFeed());
			break;
		case R.id.testimonials_layout:
			if (checkInternet()) {
				left.closeMenu();
				changeBackground(testimonials_layout);
				loadFragment(new FragmentNews());
			}
			break;
		case R.id.partners_layout:
			if (checkInternet()) {
				left.closeMenu();
				changeBackground(partners_layout);
				loadFragment(new FragmentPartners());
				
				
			}
			break;
		case R.id.about_us_layout:
			if (checkInternet()) {
				left.closeMenu();
				changeBackground(about_us_layout);
				loadFragment(new FragmentWebView(
						"http://app.example/about_us.aspx", "ABOUT US"));
				
				
			}
			break;
		case R.id.enquiry_layout:
			if (checkInternet()) {
				left.closeMenu();
				changeBackground(enquiry_layout);
				loadFragment(new FragmentEnquiry());
				
			}
			break;
		case R.id.contact_us_layout:
			if (checkInternet()) {
				left.closeMenu();
				changeBackground(contact_us_layout);
				loadFragment(new FragmentContactUs());
				
				
			}
			break;
		case R.id.recommend_friend_layout:
			if (checkInternet()) {
				left.closeMenu();
				changeBackground(recommend_friend_layout);
				// Sharing highlights the row but does not change the content fragment.
				shareApp();
				
				
			}
			break;
		case R.id.channel_partner:
			CommonUtility.hideSoftKeyboard(context);
			
			// The drawer is not closed here, because goToNext finishes this activity.
			changeBackground(channel_partner);
			goToNext();
			break;
		case R.id.disclaimer:
			if (checkInternet()) {
				left.closeMenu();
				changeBackground(disclaimer_layout);
				loadFragment(new FragmentWebView(
						"http://app.example/NewDisclaimer.aspx",
						"DISCLAIMER"));
				
			}
			break;
		case R.id.privacy_policy:
			if (checkInternet()) {
				left.closeMenu();
				changeBackground(privacy_policy);
				loadFragment(new FragmentWebView(
						"http://app.example/privacypolicy.aspx",
						"PRIVACY POLICY"));
				
			}
			break;
		}
	}

	private void startActivity(Class mClass) {
		Intent i = new Intent(this, mClass);
		startActivity(i);
	}

	/**
	 * Sends plain text through a chooser; any exception is only printed, so a failure leaves the
	 * screen as it was.
	 */
	private void shareApp() {
		try {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sample Android App");
			String sAux = "Check out Sample Android App. Download from link:\n https://play.google.com/store/apps/details?id=com.m3m";
			i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
			startActivity(Intent.createChooser(i, "Select"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* This method will change the background color of selected menu list */
	private void changeBackground(LinearLayout layout) {
		// Example: changeBackground(enquiry_layout) colours the fifth of the ten rows btn_green
		// and resets the other nine to menu_background; a layout that is not in the list leaves
		// every row reset.
		for (int i = 0; i < layouts.size(); i++) {
			if (layouts.get(i).equals(layout)) {
				layouts.get(i).setBackgroundColor(
						getResources().getColor(R.color.btn_green));
			} else {
				layouts.get(i).setBackgroundColor(
						getResources().getColor(
								R.color.menu_background));
			}
		}
	}

	private void initLayout() {
		view_project_layout = (LinearLayout) findViewById(R.id.view_project_layout);
		contact_us_layout = (LinearLayout) findViewById(R.id.contact_us_layout);
		testimonials_layout = (LinearLayout) findViewById(R.id.testimonials_layout);
		recommend_friend_layout = (LinearLayout) findViewById(R.id.recommend_friend_layout);
		enquiry_layout = (LinearLayout) findViewById(R.id.enquiry_layout);
		about_us_layout = (LinearLayout) findViewById(R.id.about_us_layout);
		partners_layout = (LinearLayout) findViewById(R.id.partners_layout);
		// The disclaimer row has the id R.id.disclaimer, which is the id that onClick switches on.
		disclaimer_layout = (LinearLayout) findViewById(R.id.disclaimer);
		privacy_policy = (LinearLayout) findViewById(R.id.privacy_policy);
		channel_partner = (LinearLayout) findViewById(R.id.channel_partner);
	}

	public void setupData() {
		// Chooses the first screen from the "section" extra. "main" or no extra shows the feed,
		// "contact us" the contact form, "news" the news list, and "search" a result built from
		// five more extras. Any other value adds no fragment.
		if (getIntent().hasExtra("section")) {
			if (getIntent().getStringExtra("section").equals("main")) {
				changeBackground(view_project_layout);
				addFragment(new FragmentFeed());
			} else if (getIntent().getStringExtra("section").equals("contact us")) {
				changeBackground(contact_us_layout);
				addFragment(new FragmentContactUs());
			} else if (getIntent().getStringExtra("section").equals("news")) {
				changeBackground(testimonials_layout);
				// The stack is still empty here, so loadFragment acts the same as addFragment.
				loadFragment(new FragmentNews());
				// After a "news" launch, every other live HomeActivity is finished, leaving this
				// one.
				cleanActivity();
			} else if (getIntent().getStringExtra("section").equals("search")) {
				changeBackground(view_project_layout);
				loadFragment(new FragmentSearchResult(getIntent().getStringExtra("bdgt_min"), getIntent().getStringExtra("bdgt_max"), 
						getIntent().getStringExtra("location"), getIntent().getStringExtra("possesion"), getIntent().getStringExtra("size")));
			}
		} else {
			changeBackground(view_project_layout);
			addFragment(new FragmentFeed());
		}
	}

	private void cleanActivity() {
		// Example: list [A, B, this]. At i=0, A is finished and removed and i drops to -1; at i=0
		// again, B is finished and removed; then this is kept. Instances already finishing stay in
		// the list until their own onDestroy.
		if (homeActivtyList != null) {
			for (int i = 0; i < homeActivtyList.size(); i++) {
				Activity activtiy = homeActivtyList.get(i);
				if (activtiy != this && !activtiy.isFinishing()) {
					activtiy.finish();
					homeActivtyList.remove(i);
					// The next entry has moved into slot i
					i--;
				}
			}
		}
	}

	/**
	 * Covers only the menu rows; the header buttons get their listeners in setActionBar.
	 */
	public void setClickListener() {
		view_project_layout.setOnClickListener(this);
		contact_us_layout.setOnClickListener(this);
		testimonials_layout.setOnClickListener(this);
		recommend_friend_layout.setOnClickListener(this);
		enquiry_layout.setOnClickListener(this);
		about_us_layout.setOnClickListener(this);
		partners_layout.setOnClickListener(this);
		disclaimer_layout.setOnClickListener(this);
		privacy_policy.setOnClickListener(this);
		channel_partner.setOnClickListener(this);
	}

	public void setUpTextType() {
	}

	public void loadFragment(Fragment fragment) {
		// A null fragment changes nothing and only logs an error.
		if (fragment != null) {
			hideAllFragment();
			addFragment(fragment);
		} else {
			Log.e("LandingActivity", "Error in creating fragment.");
		}
	}

	public void addFragment(Fragment fragment) {
		// Pushes the fragment above the current top. Each path records the tag both in
		// mFragmentStack and in the manager's back stack, so one super.onBackPressed undoes one
		// addFragment. Any exception is printed, not thrown.
		try {
			checkBackButton(fragment);
			mContent = fragment;

			// Create new transaction
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			System.out.println("1111 added>>" + mContent.toString());

			// Add the new fragment to the stack
			if (mFragmentStack.size() > 0) {
				Fragment fragment1 = getSupportFragmentManager()
						.findFragmentByTag(mFragmentStack.peek());
				if (fragment1 != null) {
					transaction.hide(fragment1);
				}

				mFragmentStack.add(mContent.toString());

				transaction.add(R.id.frame_container, fragment,
						mContent.toString());
				transaction.addToBackStack(mContent.toString());
				transaction.commit();
				// Showing the feed resets the header to the drawer icon with no back text.
				if (fragment instanceof FragmentFeed) {
					this.setMenuBackTextView("");
					this.setMenuBackTextViewGone();

					this.setMenuLeftImageView(context.getResources()
							.getDrawable(R.drawable.three_bar));
				} 
			} else {
				// With an empty stack (the first screen, or after hideAllFragment), replace
				// removes every fragment still in frame_container before adding this one.
				mFragmentStack.add(mContent.toString());
				transaction.replace(R.id.frame_container, fragment,
						mContent.toString());
				transaction.addToBackStack(mContent.toString());
				transaction.commit();

				if (fragment instanceof FragmentFeed) {
					this.setMenuBackTextView("");
					this.setMenuBackTextViewGone();

					this.setMenuLeftImageView(context.getResources()
							.getDrawable(R.drawable.three_bar));
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkBackButton(Fragment fragment) {
	}

	private void goToNext() {
		// Routes by two flags in the "user_login" file, whose keys are the resource ids written as
		// decimal strings.
		SharedPreferences prefUserLogin = getApplicationContext()
				.getSharedPreferences(USER_LOGIN, Context.MODE_PRIVATE);
		boolean user_login = prefUserLogin.getBoolean(
				String.valueOf(R.string.user_login_pref), false);
		boolean user_cpcheck = prefUserLogin.getBoolean(
				String.valueOf(R.string.user_login_pref_cp), false);
		SharedPreferences loginPreferences = getApplicationContext()
				.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);

		if (user_login) {
			// Both flags set: the seven profile strings saved in "loginPrefs" are passed to
			// MainActivity; a missing one is passed as null.
			if (user_cpcheck) {
				String strEmail = loginPreferences.getString(
						"username", null);
				String strCPID = loginPreferences.getString(
						"cpID", null);
				String strTypeID = loginPreferences.getString(
						"typeId", null);
				String strLoginID = loginPreferences.getString(
						"loginId", null);

				String strManagerID = loginPreferences.getString(
						"ManagerId", null);
				String strFirstName = loginPreferences.getString(
						"firstName", null);
				String strLastName = loginPreferences.getString(
						"lastName", null);

				Intent i1 = new Intent(context, MainActivity.class);
				i1.putExtra("email", strEmail);
				i1.putExtra("cpID", strCPID);
				i1.putExtra("typeID", strTypeID);
				i1.putExtra("loginID", strLoginID);
				i1.putExtra("managerID", strManagerID);
				i1.putExtra("firstName", strFirstName);
				i1.putExtra("lastName", strLastName);
				startActivity(i1);
				overridePendingTransition(R.anim.slide_up, R.anim.no_change);
				finish();
			} else {
				// The device id is only logged; both branches then open LoginActivity.
				String devID = CommonUtility.getDeviceId(this);
				Log.v("device ID: ", devID);
				Intent i = new Intent(context, LoginActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_up, R.anim.no_change);
				finish();
			}
		} else if (user_login == false) {
			Intent i = new Intent(context, LoginActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_up, R.anim.no_change);
			// Every path slides the next screen up and finishes this activity.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			left.closeMenu();
			hideFutter();
			if (mFragmentStack.size() == 1) {
				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag(mFragmentStack.peek());
				if ((fragment instanceof FragmentFeed)) {
					finish();
				} else {
					// A single non-feed entry (for example a section loaded from the menu) is
					// replaced by a new feed, so Back always passes through the feed before
					// leaving.
					changeBackground(view_project_layout);
					this.hideAllFragment();
					FragmentFeed viewFragment = new FragmentFeed();
					addFragment(viewFragment);
				}

			} else {
				// removeFragment updates this class's stack and mContent; super.onBackPressed then
				// pops the manager's back stack, which undoes the last add.
				removeFragment();
				super.onBackPressed();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeFragment() {
		// Pops the top tag, then shows the fragment under it and makes it mContent. If the stack
		// is already empty, pop throws an EmptyStackException, which is caught and printed, and
		// nothing changes.
		try {
			String fold = mFragmentStack.pop();
			getSupportFragmentManager().findFragmentByTag(fold);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
			mContent = fragment1;
			checkBackButton(mContent);

			if (fragment1 != null) {
				transaction.show(fragment1);
			}
			
			transaction.commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideAllFragment() {
		// Commits hide transactions and then clears mFragmentStack; the fragments are hidden, not
		// removed, so they stay attached until a later replace in addFragment.
		try {
			for (int i = 0; i < mFragmentStack.size(); i++) {
				// Create new transaction
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				Fragment fragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
				if (fragment != null) {
					transaction.hide(fragment);
				}
				transaction.commit();
			}

			mFragmentStack.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the footer with its content row and hides the reload text; getReloadFotter does the
	 * reverse.
	 */
	public void showFooter() {
		LinearLayout footer = (LinearLayout) findViewById(R.id.footer);
		footer.setVisibility(View.VISIBLE);
		LinearLayout footer_layout = (LinearLayout) findViewById(R.id.footer_layout);
		TextView reloadTxt = (TextView) findViewById(R.id.reloadTextView);
		footer_layout.setVisibility(View.VISIBLE);
		reloadTxt.setVisibility(View.GONE);
	}

	public void hideFutter() {
		LinearLayout footer = (LinearLayout) findViewById(R.id.footer);
		// Called on every Back so that a footer shown by a fragment does not stay over the
		// previous screen.
		footer.setVisibility(View.GONE);
	}

	public boolean checkInternet() {
		// Shows the no-internet alert when offline and returns the connection state, so callers
		// can skip their action.
		boolean isConnected = false;
		isConnected = CommonUtility.isOnline(context);
		if (!isConnected) {
			CommonUtility.showNoInternetAlert(context);
		}
		return isConnected;
	}

	/**
	 * Swaps the menu icon for the back text; hideBackButton swaps them back.
	 */
	public void showBackButton() {
		menuBackTextView.setVisibility(View.VISIBLE);
		menuLeftImageView.setVisibility(View.GONE);
	}

	public void hideBackButton() {
		menuBackTextView.setVisibility(View.GONE);
		menuLeftImageView.setVisibility(View.VISIBLE);
	}
	
	public TextView getReloadFotter() {
		// Shows the footer in its reload form with the no-internet message as HTML text, and
		// returns the text view to the calling fragment.
		LinearLayout footer = (LinearLayout) findViewById(R.id.footer);
		footer.setVisibility(View.VISIBLE);
		LinearLayout footer_layout = (LinearLayout) findViewById(R.id.footer_layout);
		TextView reloadTxt = (TextView) findViewById(R.id.reloadTextView);
		footer_layout.setVisibility(View.GONE);

		reloadTxt.setVisibility(View.VISIBLE);

		reloadTxt.setText(Html.fromHtml(getResources().getString(
				R.string.no_internet)));

		return reloadTxt;
	}
}
