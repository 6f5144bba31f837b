/*
 * Shows partners by category: a horizontal strip of category labels above a ViewPager of partner
 * pages. setData sets the title bar and, when online, requests the list through PartnersApi. A
 * non-empty result adds a PartnersCategoryUI strip and sets a PartnersAdapter on the pager. The
 * same partnersList is handed to PartnersCategoryUI, and onPageSelected indexes it by page number
 * to highlight a label and scroll the strip.
 */
package com.m3m.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;
import com.m3m.adapter.PartnersAdapter;
import com.m3m.api.PartnersApi;
import com.m3m.bean.Partners;
import com.m3m.response.PartnersRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.ui.PartnersCategoryUI;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.ProgressBarDialog;
import com.m3m.utils.Syso;

import java.util.ArrayList;
import java.util.List;

public class FragmentPartners extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener
{
	private View mainView;
	private LinearLayout partnersCategoryLayout;
	private ProgressBarDialog progressBarDialog;
	private PartnersAdapter partnersAdapter;
	private ViewPager feed_view_pager;
	private HorizontalScrollView hsv;
	/**
	 * Empty here and only handed to PartnersCategoryUI. onPageSelected reads label i for page i,
	 * so it must hold a label for every pager page.
	 */
	private List<TextView> partnersList = new ArrayList<TextView>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) 
	{
		mainView = inflater.inflate(R.layout.fragment_partners, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return mainView;
	}
	@Override
	public void initUI(Bundle savedInstanceState) 
	{
		hsv = (HorizontalScrollView) mainView.findViewById(R.id.hsv);
		partnersCategoryLayout = (LinearLayout) mainView.findViewById(R.id.partnersCategoryLayout);
		feed_view_pager = (ViewPager) mainView.findViewById(R.id.feed_view_pager);
		// Lets the pager keep horizontal swipes instead of the parent container, while returning
		// false so the pager still handles each event.
		feed_view_pager.setOnTouchListener(new View.OnTouchListener() 
		{
		    //Setting on Touch Listener for handling the touch inside ScrollView
		    @Override
		    public boolean onTouch(View arg0, MotionEvent arg1) 
		    {
		    // Disallow the touch request for parent scroll on touch of child view
		    
		    arg0.getParent().requestDisallowInterceptTouchEvent(true);
		    return false;
		    }
		});

		((HomeActivity)mContext).setMenuSearchImageView(null);
		((HomeActivity)mContext).setMenuEnquiryImage(null);
		((HomeActivity)mContext).setMenuRightText("");
	}
	/**
	 * The title bar is set here and again in onHiddenChanged. The request starts only with a
	 * connection; otherwise the strip and pager stay empty.
	 */
	@Override
	public void setData(Bundle bundle)
	{
		((HomeActivity)mContext).setMenuBackTextView("OUR PARTNERS");
		((HomeActivity)mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
		((HomeActivity)mContext).setMenuEnquiryImage(null);
		((HomeActivity)mContext).setMenuSearchImageView(null);
		
		if(checkInternet())
			getPartnersList();
	}
	/**
	 * When shown again, it restores this screen's title, back arrow and empty right-hand items in
	 * the shared HomeActivity bar.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) 
	{
		super.onHiddenChanged(hidden);
		if(!hidden)
		{
			((HomeActivity)mContext).setMenuBackTextView("OUR PARTNERS");
			((HomeActivity)mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
			((HomeActivity)mContext).setMenuEnquiryImage(null);
			((HomeActivity)mContext).setMenuSearchImageView(null);
			((HomeActivity)mContext).setMenuRightText("");
		}
	}
	/**
	 * Each call shows a new blocking dialog and, on a non-empty result, adds another category
	 * strip to partnersCategoryLayout.
	 */
	private void getPartnersList()
	{
		progressBarDialog = new ProgressBarDialog(mContext);
		progressBarDialog.show();
		
		PartnersApi partnersApi = new PartnersApi(new ServiceCallback() 
		{
			@Override
			public void handleOnSuccess(Object object)
			{
				if(object != null)
				{
					progressBarDialog.dismiss();
					PartnersRes partnersRes = (PartnersRes)object;
					List<Partners> list=partnersRes.getResult();
					// With an empty list, the strip and pager are left as they were.
					if(list.size() > 0)
					{
						partnersCategoryLayout.addView(new PartnersCategoryUI(mContext, list,partnersList,feed_view_pager).getView());
						partnersAdapter = new PartnersAdapter(mContext, list);
						feed_view_pager.setAdapter(partnersAdapter);
					}
				}
			}
			
			@Override
			public void handleOnFailure(ServiceException exception, Object object)
			{
				progressBarDialog.dismiss();
				if(object != null)
				{
					PartnersRes partnersRes = (PartnersRes)object;
					// Unlike the other screens, the failure text comes from getErrorMessage.
					AlertUtils.showToast(mContext, partnersRes.getErrorMessage());
				}
				else
					AlertUtils.showToast(mContext, R.string.invalid_response);
			}
		});
		partnersApi.getPartnersList();
		partnersApi.execute();
	}
	@Override
	public void refreshData(Bundle bundle) 
	{
	}
	@Override
	public void setClickListener() 
	{
		// The page listener is attached here, not in initUI, so highlighting and scrolling start
		// only once this has run.
		feed_view_pager.setOnPageChangeListener(this);
	}
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	@Override
	public void onPageSelected(int position) 
	{
		Syso.info("abcd:      "+position);
		// get throws if position is past the end of partnersList, so labels must exist for every
		// page before paging starts.
		changeBackground(partnersList.get(position));
		// Keep the selected category tab in view; the last two tabs scroll to the end
		if(position != partnersList.size()-1 && position != partnersList.size()-2)
			hsv.scrollTo(position * 190, 0);
		else
			hsv.fullScroll(View.FOCUS_RIGHT);
	}
	@Override
	public void onPageScrollStateChanged(int state) 
	{
	}
	
	/**
	 * The selected label gets the filled green drawable and all others the flat btn_green colour,
	 * so the selection stands out as the filled one.
	 */
	private void changeBackground(TextView tv)
	{
		for(int i=0;i < partnersList.size();i++)
		{
			if(partnersList.get(i).equals(tv))
				partnersList.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_bar_filled));
			else
				partnersList.get(i).setBackgroundColor(mContext.getResources().getColor(R.color.btn_green));
		}
	}
}
