/*
 * Shows projects in a three-page ViewPager with one tab button per page. The feed is taken from
 * feedList cached on HomeActivity, or fetched from the feed service and then stored there so later
 * instances reuse it. Button clicks move the pager, and page changes highlight the matching button
 * through changeBackground, so tabs and pages stay in step. Page 0 maps to the residential button,
 * 1 to commercial and 2 to new launch.
 */
package com.m3m.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;
import com.m3m.adapter.FeedPagerAdapter;
import com.m3m.api.FeedApi;
import com.m3m.bean.Feed;
import com.m3m.bean.FeedList;
import com.m3m.response.FeedRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.ProgressBarDialog;
import com.m3m.utils.Syso;

import java.util.ArrayList;
import java.util.List;

public class FragmentFeed extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View mainView;
    private ViewPager feed_view_pager;
    private Button new_launch_btn, commercial_btn, residential_btn;
    private FeedPagerAdapter feedPagerAdapter;
    private ProgressBarDialog progressBarDialog;
    /**
     * Holds all three tab buttons so changeBackground can highlight one and clear the rest; it is
     * filled in initUI.
     */
    private List<Button> btns = new ArrayList<>();

    /**
     * Replaced by the lists from the response when setData(FeedList) runs.
     */
    private List<Feed> newLaunchFeeds = new ArrayList<>();
    private List<Feed> commercial = new ArrayList<>();
    private List<Feed> residential = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_feed, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return mainView;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {

        new_launch_btn = (Button) mainView.findViewById(R.id.new_launch_btn);
        commercial_btn = (Button) mainView.findViewById(R.id.commercial_btn);
        residential_btn = (Button) mainView.findViewById(R.id.residential_btn);
        btns.add(new_launch_btn);
        btns.add(commercial_btn);
        btns.add(residential_btn);
        feed_view_pager = (ViewPager) mainView.findViewById(R.id.feed_view_pager);

        // Each touch on the pager asks its parent not to intercept, so horizontal swipes reach the
        // pager instead of an enclosing scroll container. Returning false lets the pager handle
        // the event normally.
        feed_view_pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        ((HomeActivity) mContext).setMenuSearchImageView(null);
        ((HomeActivity) mContext).setMenuEnquiryImage(null);
        ((HomeActivity) mContext).setMenuBackTextViewGone();
        ((HomeActivity) mContext).setMenuRightText("");

    }

    @Override
    public void setData(Bundle bundle) {
        // HomeActivity's cached feed avoids a second request. It is assigned only after a
        // successful fetch, so a failed fetch is retried the next time setData runs.
        if (((HomeActivity) mContext).feedList != null) {
            setData(((HomeActivity) mContext).feedList);
        } else {
            if (checkInternet()) {
                getFeedList();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ((HomeActivity) mContext).setMenuBackTextView("");
            ((HomeActivity) mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.three_bar));
            ((HomeActivity) mContext).setMenuEnquiryImage(null);
            ((HomeActivity) mContext).setMenuSearchImageView(null);
            ((HomeActivity) mContext).setMenuRightText("");
            ((HomeActivity) mContext).setMenuBackTextViewGone();
        }
    }

    private void getFeedList() {
        progressBarDialog = new ProgressBarDialog(mContext);
        progressBarDialog.show();
        FeedApi feedApi = new FeedApi(new ServiceCallback() {
            @Override
            public void handleOnSuccess(Object response) {
                if (response != null) {
                    progressBarDialog.dismiss();
                    FeedRes feedRes = (FeedRes) response;
                    // Calls the FeedList overload, not setData(Bundle), and then caches the result
                    // on the activity for later screens.
                    setData(feedRes.getResult());
                    ((HomeActivity) mContext).feedList = feedRes.getResult();
                }
            }

            @Override
            public void handleOnFailure(ServiceException exception, Object response) {
                progressBarDialog.dismiss();
                if (response != null) {
                    FeedRes feedRes = (FeedRes) response;
                    AlertUtils.showToast(mContext, feedRes.getErrorMessage());
                } else {
                    AlertUtils.showToast(mContext, R.string.invalid_response);
                }
            }
        });
        feedApi.getFeed();
        feedApi.execute();
    }

    private void setData(FeedList result) {
        ((HomeActivity) mContext).setMenuBackTextView("PROJECTS");
        newLaunchFeeds = result.getNew_launch();
        commercial = result.getCommercial();
        residential = result.getResidential();
        // Each call builds a new adapter that replaces the previous one. The lists are passed in
        // the order new launch, commercial, residential.
        feedPagerAdapter = new FeedPagerAdapter(mContext, newLaunchFeeds, commercial, residential);
        feed_view_pager.setAdapter(feedPagerAdapter);
    }

    @Override
    public void refreshData(Bundle bundle) {

    }

    @Override
    public void setClickListener() {
        new_launch_btn.setOnClickListener(this);
        commercial_btn.setOnClickListener(this);
        residential_btn.setOnClickListener(this);
        feed_view_pager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.residential_btn:
                changeBackground(residential_btn);
                // A smooth move to another page also fires onPageSelected, which applies the same
                // highlight again.
                feed_view_pager.setCurrentItem(0, true);
                break;
            case R.id.commercial_btn:
                changeBackground(commercial_btn);
                feed_view_pager.setCurrentItem(1, true);
                break;
            case R.id.new_launch_btn:
                changeBackground(new_launch_btn);
                feed_view_pager.setCurrentItem(2, true);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Syso.info("abcd:      " + position);
        // A position outside 0 to 2 leaves the highlight unchanged.
        if (position == 0) {
            changeBackground(residential_btn);
        } else if (position == 1) {
            changeBackground(commercial_btn);
        } else if (position == 2) {
            changeBackground(new_launch_btn);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void changeBackground(Button btn) {
        // The matching button gets the green bar and every other button has its background
        // removed. equals on views compares identity, so exactly one of the three list entries
        // matches.
        for (int i = 0; i < btns.size(); i++) {
            if (btns.get(i).equals(btn))
                btns.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_bar));
            else
                btns.get(i).setBackgroundDrawable(null);
        }
    }
}
