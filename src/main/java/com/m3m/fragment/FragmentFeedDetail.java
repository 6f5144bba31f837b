/*
 * Shows one property's detail screen, fetched by id, inside a FrameLayout whose single child is
 * swapped between a portrait detail view and a landscape image-pager view. onCreateView inflates
 * both views once. initUI looks up widgets in both and must run before setData and
 * setClickListener, since those use the fields it fills. setData starts the fetch when
 * checkInternet passes, and the success callback hands the first result to setDetails, which fills
 * the text, the shared image adapter and the plan lists. onClick and openFindUs read those fields
 * later, so taps made before the fetch completes see the initial empty lists or null strings.
 */
package com.m3m.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;
import com.m3m.adapter.ImagePagerAdapter;
import com.m3m.api.FeedDetailApi;
import com.m3m.bean.Bhk;
import com.m3m.bean.ConstructionPlan;
import com.m3m.bean.FeedResult;
import com.m3m.bean.FloorPlan;
import com.m3m.response.FeedDetailRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.ProgressBarDialog;
import com.m3m.utils.Syso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentFeedDetail extends BaseFragment implements
		OnClickListener {

	/**
	 * The three tab buttons whose clicks switch the text shown in btn_text.
	 */
	private Button general_info_btn, features_btn, facility_btn;
	/**
	 * Filled in initUI in the order general, features, facility; changeBackground walks it to
	 * highlight one tab.
	 */
	private List<Button> btns = new ArrayList<Button>();
	private View mainView, pagerView;
	private FrameLayout frameLayout;
	private ViewPager property_detail_pager, property_detail_pager_landscape;
	private CirclePageIndicator indicator, indicator_landscape;
	private ImagePagerAdapter imagePagerAdapter;
	private List<Bhk> bhkList = new ArrayList<Bhk>();
	List<String> bhknames = new ArrayList<String>();
	/**
	 * HTML strings set by setDetails, with "" for a missing value; before that they are null,
	 * which TextUtils.isEmpty treats as empty, so a tab tap does nothing.
	 */
	private String general_info, features, facility;
	private LinearLayout view_floor_plan_layout, switch_view_layout;
	private String id;
	private TextView payment_plan, book_site_visit;
	private TextView blocks_text, floors_text, plots_text, total_sq_ft_text,
			tab1, tab2, btn_text;
	private List<FloorPlan> floorPlans = new ArrayList<FloorPlan>();
	private List<ConstructionPlan> constructionPlan = new ArrayList<ConstructionPlan>();
	private ProgressBarDialog progressBarDialog;
	private String propertyName = "";
	/**
	 * Replaced by the response list on success; payment plan and Find Us read only element 0 of
	 * it.
	 */
	private List<FeedResult> feedDetail = new ArrayList<FeedResult>();
	private FeedResult feedResult;
	/**
	 * Read from the arguments; together they pick the label of tab2.
	 */
	boolean is_Completed = false, is_text_change = false;

	/**
	 * The id is the only input to the detail request in getDetails.
	 */
	public FragmentFeedDetail(String id) {

		this.id = id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Sensor orientation lets this screen rotate even if a previous screen fixed the
		// orientation.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		// The wrapper is the fragment's root, so onConfigurationChanged can swap its child without
		// recreating the fragment.
		frameLayout = new FrameLayout(getActivity());
		super.onSaveInstanceState(savedInstanceState);
		// The arguments bundle is dereferenced directly, so it must be set before the fragment is
		// created; missing keys keep both flags false.
		if (getArguments().containsKey("status")) {
			is_Completed = getArguments().getBoolean("status");
		}
		if (getArguments().containsKey("text_change")) {
			is_text_change = getArguments().getBoolean("text_change");
		}

		LayoutInflater inflater1 = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both views are inflated with no parent, so either one can be attached to frameLayout
		// later.
		mainView = inflater1.inflate(R.layout.fragment_feed_detail, null);
		pagerView = inflater1.inflate(R.layout.pager_landscape, null);
		// The portrait view is attached first, whatever the current orientation is.
		frameLayout.addView(mainView);
		return frameLayout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Portrait shows the full detail view, landscape only the image pager
		frameLayout.removeAllViews();
		// The views were removed first because a view can have only one parent and adding an
		// attached view throws; any other orientation leaves the frame empty.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			frameLayout.addView(mainView);

			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			frameLayout.addView(pagerView);

			break;
		default:
			break;
		}
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		view_floor_plan_layout = (LinearLayout) mainView
				.findViewById(R.id.view_floor_plan_layout);
		switch_view_layout = (LinearLayout) mainView
				.findViewById(R.id.switch_view_layout);
		blocks_text = (TextView) mainView.findViewById(R.id.blocks_text);
		floors_text = (TextView) mainView.findViewById(R.id.floors_text);
		plots_text = (TextView) mainView.findViewById(R.id.plots_text);
		total_sq_ft_text = (TextView) mainView
				.findViewById(R.id.total_sq_ft_text);
		tab1 = (TextView) mainView.findViewById(R.id.tab1);
		tab2 = (TextView) mainView.findViewById(R.id.tab2);
		// text_change takes priority over status; if both are true, the text_change label is
		// shown.
		if (is_text_change) {
			tab2.setText(getResources().getString(
					R.string.switch_360_view_text_change));
		} else {
			if (is_Completed == true) {
				tab2.setText(getResources().getString(
						R.string.switch_360_view_cosmopolitan));
			} else {

				tab2.setText(getResources()
						.getString(R.string.switch_360_view));
			}
		}

		btn_text = (TextView) mainView.findViewById(R.id.btn_text);

		general_info_btn = (Button) mainView.findViewById(R.id.general_info_btn);
		features_btn = (Button) mainView.findViewById(R.id.features_btn);
		facility_btn = (Button) mainView.findViewById(R.id.facility_btn);
		payment_plan = (TextView) mainView.findViewById(R.id.payment_plan);
		book_site_visit = (TextView) mainView.findViewById(R.id.book_site_visit);
		property_detail_pager = (ViewPager) mainView
				.findViewById(R.id.property_detail_pager);
		// The landscape widgets are found in pagerView while it is detached, so they exist for
		// setDetails even before the first rotation.
		property_detail_pager_landscape = (ViewPager) pagerView
				.findViewById(R.id.property_detail_pager_landscape);
		indicator = (CirclePageIndicator) mainView.findViewById(R.id.indicator);
		indicator_landscape = (CirclePageIndicator) pagerView
				.findViewById(R.id.indicator_landscape);
		// A button's position in this list only affects the order in which changeBackground
		// restyles the buttons.
		btns.add(general_info_btn);
		btns.add(features_btn);
		btns.add(facility_btn);
		((HomeActivity) mContext).setMenuEnquiryImage(null);
		((HomeActivity) mContext).setMenuSearchImageView(mContext
				.getResources().getDrawable(R.drawable.locetion_icon));
		((HomeActivity) mContext).setMenuLeftImageView(mContext.getResources()
				.getDrawable(R.drawable.back_arrow));
		((HomeActivity) mContext).setMenuRightText("FIND US");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Another fragment may have changed the shared header (FragmentFloorImage sets "BACK" and
		// an empty right text), so it is restored each time this screen becomes visible again.
		if (!hidden) {
			((HomeActivity) mContext).setMenuEnquiryImage(null);
			((HomeActivity) mContext).setMenuSearchImageView(mContext
					.getResources().getDrawable(R.drawable.locetion_icon));
			((HomeActivity) mContext).setMenuLeftImageView(mContext
					.getResources().getDrawable(R.drawable.back_arrow));
			((HomeActivity) mContext).setMenuBackTextView(propertyName);
			((HomeActivity) mContext).setMenuRightText("FIND US");
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	@Override
	public void setData(Bundle bundle) {

		// Without a connection no request is made, and the screen keeps its empty layout.
		if (checkInternet()) {
			getDetails();
		}

	}

	private void getDetails() {
		progressBarDialog = new ProgressBarDialog(mContext);
		// The dialog is dismissed in both callbacks, so it closes whether the request succeeds or
		// fails.
		progressBarDialog.show();
		FeedDetailApi feedDetailApi = new FeedDetailApi(new ServiceCallback() {

			@Override
			public void handleOnSuccess(Object object) {
				Syso.info(" in success: " + object);
				// Dismissing before the null check means a null success payload still closes the
				// dialog.
				progressBarDialog.dismiss();
				if (object != null) {
					FeedDetailRes feedDetailRes = (FeedDetailRes) object;
					// Kept in the field rather than a local variable so onClick and openFindUs can
					// reach the record later.
					feedDetail = feedDetailRes.getResult();
					Syso.info("123456789 getDetails>>>" + feedDetail);

					// Only the first result is used; an empty list leaves the details empty.
					if (!feedDetail.isEmpty() && feedDetail.get(0) != null) {
						setDetails(feedDetail.get(0));

					}
				}
			}

			@Override
			public void handleOnFailure(ServiceException exception,
					Object object) {
				progressBarDialog.dismiss();
				// A failure payload carries the server's error message, which is shown; without
				// one, a generic invalid-response message is shown.
				if (object != null) {
					FeedDetailRes feedDetailRes = (FeedDetailRes) object;
					AlertUtils.showToast(mContext,
							feedDetailRes.getErrorMessage());
				} else {
					AlertUtils.showToast(mContext, R.string.invalid_response);
				}
				((HomeActivity) mContext).setMenuEnquiryImage(null);
				((HomeActivity) mContext).setMenuSearchImageView(mContext
						.getResources().getDrawable(R.drawable.locetion_icon));
				((HomeActivity) mContext).setMenuLeftImageView(mContext
						.getResources().getDrawable(R.drawable.back_arrow));
				((HomeActivity) mContext).setMenuBackTextView(propertyName);
				((HomeActivity) mContext).setMenuRightText("FIND US");

			}
		});
		// The id is set on the request before execute sends it.
		feedDetailApi.getFeedDetail(id);
		feedDetailApi.execute();
	}

	private void setDetails(FeedResult feedDetail) {
		// Null or empty values become "", so later checks need to handle only the empty string.
		general_info = !TextUtils.isEmpty(feedDetail.getGeneralInfo()) ? feedDetail
				.getGeneralInfo() : "";
		features = !TextUtils.isEmpty(feedDetail.getFeatures()) ? feedDetail
				.getFeatures() : "";
		facility = !TextUtils.isEmpty(feedDetail.getFacility()) ? feedDetail
				.getFacility() : "";
		// A single adapter feeds both pagers, so portrait and landscape page through the same
		// images, and each indicator follows its own pager.
		imagePagerAdapter = new ImagePagerAdapter(mContext,
				feedDetail.getGallery_images());
		property_detail_pager.setAdapter(imagePagerAdapter);
		property_detail_pager_landscape.setAdapter(imagePagerAdapter);
		indicator.setViewPager(property_detail_pager);
		indicator_landscape.setViewPager(property_detail_pager_landscape);
		propertyName = feedDetail.getName();
		// Each stat is a value plus a label on a second line; for example, 12 blocks are shown as
		// "12" above "TOWERS".
		blocks_text.setText(feedDetail.getBlocks() + "\nTOWERS");
		floors_text.setText(feedDetail.getFloors() + "\nFLOORS");
		plots_text.setText(feedDetail.getPrice() + "\nST. PRICE");
		total_sq_ft_text.setText(feedDetail.getArea() + "\nAREA (SQ.FT.)");
		floorPlans = feedDetail.getFloorPlan();
		constructionPlan = feedDetail.getConstructionPlan();
		// General info is shown by default, the same text the first tab displays when tapped.
		if (!TextUtils.isEmpty(general_info))
			btn_text.setText(Html.fromHtml(general_info));
		((HomeActivity) mContext).setMenuEnquiryImage(null);
		((HomeActivity) mContext).setMenuSearchImageView(mContext
				.getResources().getDrawable(R.drawable.locetion_icon));
		((HomeActivity) mContext).setMenuLeftImageView(mContext.getResources()
				.getDrawable(R.drawable.back_arrow));
		((HomeActivity) mContext).setMenuBackTextView(propertyName);
	}

	@Override
	public void refreshData(Bundle bundle) {

	}

	@Override
	public void setClickListener() {

		general_info_btn.setOnClickListener(this);
		features_btn.setOnClickListener(this);
		facility_btn.setOnClickListener(this);
		view_floor_plan_layout.setOnClickListener(this);
		switch_view_layout.setOnClickListener(this);
		book_site_visit.setOnClickListener(this);
		payment_plan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.view_floor_plan_layout:
			// An empty plan list shows "no data found" instead of opening an empty image viewer.
			if (floorPlans.size() > 0) {
				addFragment(new FragmentFloorImage(floorPlans));
			} else {
				AlertUtils.showToast(mContext, R.string.no_data_found);
			}
			break;
		case R.id.switch_view_layout:
			if (constructionPlan.size() > 0) {

				addFragment(new FragmentConstructionImage(constructionPlan));
			} else {
				AlertUtils.showToast(mContext, R.string.no_data_found);
			}
			break;
		case R.id.book_site_visit:
			addFragment(new FragmentBookSiteVisit());
			break;
		case R.id.payment_plan:
			// Both an empty list and a blank payment plan on the first record lead to "Not
			// Available".
			if (!feedDetail.isEmpty()
					&& !TextUtils.isEmpty(feedDetail.get(0).getPayment_plan())) {
				addFragment(new FragmentPaymentPlan(feedDetail.get(0)
						.getPayment_plan()));
			} else {
				AlertUtils.showToast(mContext, "Not Available");
			}
			break;
		case R.id.general_info_btn:
			// The tapped tab is highlighted even when its text is empty, in which case btn_text
			// keeps the previous tab's text.
			changeBackground(general_info_btn);
			if (!TextUtils.isEmpty(general_info))
				btn_text.setText(Html.fromHtml(general_info));

			break;
		case R.id.features_btn:
			changeBackground(features_btn);
			if (!TextUtils.isEmpty(features))
				btn_text.setText(Html.fromHtml(features));
			break;
		case R.id.facility_btn:
			changeBackground(facility_btn);
			if (!TextUtils.isEmpty(facility))
				btn_text.setText(Html.fromHtml(facility));
			break;
		default:
			break;
		}
	}

	/**
	 * Compares by identity: the matching button gets the filled bar drawable, and every other
	 * button gets the plain green colour.
	 */
	private void changeBackground(Button btn) {
		for (int i = 0; i < btns.size(); i++) {
			if (btns.get(i).equals(btn)) {
				btns.get(i).setBackgroundDrawable(
						mContext.getResources().getDrawable(
								R.drawable.green_bar_filled));
			} else {
				btns.get(i).setBackgroundColor(
						mContext.getResources().getColor(R.color.btn_green));
			}
		}
	}

	/**
	 * Only the latitude is checked for emptiness; the longitude is passed on as stored.
	 */
	public void openFindUs() {
		if (!feedDetail.isEmpty()
				&& !TextUtils.isEmpty(feedDetail.get(0).getLat()))

		{
			addFragment(new FragmentFindUs(feedDetail.get(0).getLat(), feedDetail
					.get(0).getLng()));
		} else {
			AlertUtils.showToast(mContext, "Not Available");
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Syso.info("123456789 onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Syso.info("123456789 onDestroy");
	}

}
