/*
 * Shows a two-page news screen: a ViewPager whose page 0 holds the news feed and page 1 the
 * industry RSS items, with two tab buttons kept in step with it. setData starts a NewsApi request
 * for pagenum, and a non-null result replaces both lists and sets a fresh NewsPagerAdapter on the
 * pager. The first request shows a blocking progress dialog. Requests started from the reload
 * footer show the footer instead, and isFirstTime tells the callbacks which of the two to hide.
 * Tab clicks move the pager, and page changes move the tab highlight, both through
 * changeBackground over btns.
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
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;
import com.m3m.adapter.NewsPagerAdapter;
import com.m3m.api.NewsApi;
import com.m3m.bean.News;
import com.m3m.bean.NewsItem;
import com.m3m.bean.RssFeedItem;
import com.m3m.response.NewsRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.ProgressBarDialog;
import com.m3m.utils.Syso;

import java.util.ArrayList;
import java.util.List;

public class FragmentNews extends BaseFragment implements View.OnClickListener,ViewPager.OnPageChangeListener
{
	private View mainView;
	private ProgressBarDialog progressBarDialog;
	private NewsPagerAdapter newsPagerAdapter;
	/**
	 * Page number sent to NewsApi as a string; starts at 0 and goes up by one on each
	 * reload-footer tap made while online.
	 */
	private int pagenum = 0;
	/**
	 * isFirstTime is read both when a request starts and again in its callbacks, so if it changes
	 * while a request is in flight the callback hides the wrong indicator. isLoading is flipped
	 * with ! rather than assigned.
	 */
	private boolean isFirstTime = true,isLoading = false;
	private ViewPager news_view_pager;
	
	private Button industry_news_btn,news_feed_btn;
	
	private List<NewsItem> news_feed = new ArrayList<NewsItem>();
	private List<RssFeedItem> industry_news = new ArrayList<RssFeedItem>();
	private List<Button> btns = new ArrayList<Button>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mainView = inflater.inflate(R.layout.fragment_news, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return mainView;
	}
	/**
	 * mContext is cast to HomeActivity here, so the host must be one. This must run before
	 * setClickListener, which uses the buttons found here.
	 */
	@Override
	public void initUI(Bundle savedInstanceState) 
	{
		news_view_pager = (ViewPager) mainView.findViewById(R.id.news_view_pager);
		industry_news_btn=(Button) mainView.findViewById(R.id.industry_news_btn);
		news_feed_btn=(Button) mainView.findViewById(R.id.news_feed_btn);
		// Added in page order, news feed first, so btns matches pager pages 0 and 1.
		btns.add(news_feed_btn);
		btns.add(industry_news_btn);
		// Stops the parent container from intercepting the pager's touches, so horizontal swipes
		// reach the pager; returning false still lets the pager handle the event itself.
		news_view_pager.setOnTouchListener(new View.OnTouchListener() 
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
		// Page changes come back to onPageSelected, which moves the tab highlight.
		news_view_pager.setOnPageChangeListener(this);
		
		((HomeActivity)mContext).setMenuBackTextView("NEWS");
		((HomeActivity)mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
		((HomeActivity)mContext).setMenuEnquiryImage(null);
		((HomeActivity)mContext).setMenuSearchImageView(null);
		((HomeActivity)mContext).setMenuRightText("");
	}
	@Override
	public void setData(Bundle bundle) 
	{
		// Without a connection nothing is requested and the pager keeps no adapter.
		if(checkInternet())
			getFeedList();
	}
	/**
	 * Arms the footer returned by getReloadFotter: a tap made while online asks for the next
	 * pagenum and switches later loads to footer mode instead of the blocking dialog.
	 */
	protected void showReloadFotter() 
	{
		TextView textView = getReloadFotter();
		textView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(checkInternet())
				{
					pagenum++;
					isFirstTime=false;
					getFeedList();
				}
			}
		});
	}
	/**
	 * When shown again after being hidden, it puts back portrait orientation and this screen's
	 * values in the shared HomeActivity title bar, which another screen may have changed.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if(!hidden)
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((HomeActivity)mContext).setMenuBackTextView("NEWS");
			((HomeActivity)mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
			((HomeActivity)mContext).setMenuEnquiryImage(null);
			((HomeActivity)mContext).setMenuSearchImageView(null);
			((HomeActivity)mContext).setMenuRightText("");
		}
	}
	/**
	 * Builds one NewsApi request. getNews is given pagenum as a string before execute starts the
	 * call.
	 */
	private void getFeedList() 
	{
		// Only the first load shows the blocking dialog. Reloads show the footer, and either
		// callback hides whichever one was shown.
		if(!isFirstTime)
			showFotter();
		else
		{
			progressBarDialog =new ProgressBarDialog(mContext);
			progressBarDialog.show();
		}
		isLoading = !isLoading;
		
		NewsApi newsApi = new NewsApi(new ServiceCallback()
		{
			@Override
			public void handleOnSuccess(Object object) 
			{
				if(object != null)
				{
					if(!isFirstTime)
						hideFotter();
					else
						progressBarDialog.dismiss();
					hideDataNotFound();
					isLoading = !isLoading;
					NewsRes newsRes =(NewsRes) object;
					News result = newsRes.getResult();
					// Replaces both lists with this response's contents rather than adding to
					// them, then builds a new adapter, so the pager shows only the latest
					// response.
					news_feed = result.getNews();
					industry_news = result.getRss().getItem();
					newsPagerAdapter=new NewsPagerAdapter(mContext, news_feed, industry_news);
					news_view_pager.setAdapter(newsPagerAdapter);
				}
			}
			
			@Override
			public void handleOnFailure(ServiceException exception, Object object) 
			{
				if(!isFirstTime)
					hideFotter();
				else
					progressBarDialog.dismiss();
				isLoading = !isLoading;
				// A non-null failure payload carries the server message; with none, the generic
				// invalid_response string is shown.
				if(object != null)
				{
					NewsRes newsRes =(NewsRes) object;
					AlertUtils.showToast(mContext, newsRes.getMessage());
				}
				else
					AlertUtils.showToast(mContext, R.string.invalid_response);
			}
		});
		newsApi.getNews(String.valueOf(pagenum));
		newsApi.execute();
	}
	@Override
	public void refreshData(Bundle bundle) 
	{
		
	}
	@Override
	public void setClickListener() 
	{
		news_feed_btn.setOnClickListener(this);
		industry_news_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.news_feed_btn:
			changeBackground(news_feed_btn);
			// Passing true animates the move; onPageSelected then fires as well and applies the
			// same highlight again.
			news_view_pager.setCurrentItem(0,true);
			break;
		case R.id.industry_news_btn:
			changeBackground(industry_news_btn);
			news_view_pager.setCurrentItem(1,true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	@Override
	public void onPageSelected(int position) 
	{
		Syso.info("abcd:      "+position);
		// Only positions 0 and 1 are mapped; any other position leaves the highlight as it was.
		if(position == 0)
			changeBackground(news_feed_btn);
		else if(position == 1)
			changeBackground(industry_news_btn);
	}
	@Override
	public void onPageScrollStateChanged(int state) {}
	
	/**
	 * Highlights exactly one tab: the matching button gets the green_bar drawable and every other
	 * button in btns loses its background. Buttons do not override equals, so the match is by
	 * identity.
	 */
	private void changeBackground(Button btn)
	{
		for(int i=0;i < btns.size();i++)
		{
			if(btns.get(i).equals(btn))
				btns.get(i).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_bar));
			else
				btns.get(i).setBackgroundDrawable(null);
		}
	}
}
