/*
 * Runs a property search with the filter values given to the constructor and lists the results.
 * setData, when online, calls callSearchApi, which shows a progress dialog and sends the filters
 * through SearchApi. On success it drops rows that repeat the previous property id, then sets a
 * SearchListAdapter on the list. An empty result opens a non-cancelable alert instead, whose OK
 * button goes back through HomeActivity.
 */
package com.m3m.fragment;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;
import com.m3m.adapter.NewsAdapter;
import com.m3m.adapter.SearchListAdapter;
import com.m3m.api.SearchApi;
import com.m3m.bean.SearchFields;
import com.m3m.response.SearchRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.ProgressBarDialog;
import com.m3m.utils.Syso;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchResult extends BaseFragment implements View.OnClickListener
{
	private View mainView;
	private ProgressBarDialog progressBarDialog;
	private NewsAdapter newsAdapter;
	private int pagenum = 0;
	private boolean isFirstTime = true,isLoading = false;
	private ListView news_list_view;
	
	/**
	 * Filter values from the constructor, sent unchanged to SearchApi.
	 */
	private String bdgt_min = "",bdgt_max="",size="",location="",possesion="";
	/**
	 * Sent as the third argument of every search call; nothing here changes it.
	 */
	private String fetch_item="filter_items";
	
	/**
	 * The parameter order differs from the SearchApi call: size is last here but fourth there,
	 * after fetch_item.
	 */
	public FragmentSearchResult(String bdgt_min,String bdgt_max,String location,String possesion,String size) 
	{
		this.bdgt_min = bdgt_min;
		this.bdgt_max = bdgt_max;
		this.location = location;
		this.possesion = possesion;
		this.size = size;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mainView = inflater.inflate(R.layout.fragment_search_results, container, false);
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		return mainView;
	}
	@Override
	public void initUI(Bundle savedInstanceState)
	{
		news_list_view = (ListView) mainView.findViewById(R.id.news_list_view);
		
		((HomeActivity)mContext).setMenuBackTextView("SEARCH RESULTS");
		((HomeActivity)mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
		((HomeActivity)mContext).setMenuEnquiryImage(null);
		((HomeActivity)mContext).setMenuSearchImageView(null);
		((HomeActivity)mContext).setMenuRightText("");
	}
	
	@Override
	public void setData(Bundle bundle) 
	{
		// Without a connection no search runs and the list stays empty.
		if(checkInternet())
			callSearchApi();
	}
	/**
	 * When shown again, it re-locks portrait and restores the SEARCH RESULTS title in the shared
	 * HomeActivity bar.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if(!hidden)
		{
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			((HomeActivity)mContext).setMenuBackTextView("SEARCH RESULTS");
			((HomeActivity)mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
			((HomeActivity)mContext).setMenuEnquiryImage(null);
			((HomeActivity)mContext).setMenuSearchImageView(null);
			((HomeActivity)mContext).setMenuRightText("");
		}
	}
	@Override
	public void refreshData(Bundle bundle)
	{
		
	}

	@Override
	public void setClickListener()
	{ 
	}
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId())
		{
			default:
				break;
		}
	}
	
	private void callSearchApi()
	{
		// Filled inside the success callback and final so the anonymous class can reach it; it
		// ends up holding the deduplicated rows.
		final List<SearchFields> hs = new ArrayList<SearchFields>();
		// A local dialog for each call, separate from the progressBarDialog field, which this
		// method leaves untouched.
		final ProgressBarDialog progressBarDialog = new ProgressBarDialog(mContext);
		progressBarDialog.show();
		
		SearchApi searchApi = new SearchApi(new ServiceCallback()
		{
			@Override
			public void handleOnSuccess(Object object) 
			{
				progressBarDialog.dismiss();
				Syso.info("success:   "+object);
				if(object != null)
				{
					SearchRes searchRes = (SearchRes) object;
					List<SearchFields> list = searchRes.getResult();
					
					// Keep only the first entry of each run of rows with the same property id
					String lastPropertyId = "";
					// Only adjacent repeats are dropped: ids A, A, B, A give A, B, A.
					for (SearchFields s : list) 
					{
						if(lastPropertyId.equals(""))
						{
							lastPropertyId = s.getProperty_id();
							hs.add(s);
						}
						else if(!s.getProperty_id().equals(lastPropertyId))
						{
							lastPropertyId = s.getProperty_id();
							hs.add(s);
						}
					}
					// The test is on the raw list. The first row is always kept, so a non-empty
					// list gives at least one row in hs.
					if(list.size() > 0)
						news_list_view.setAdapter(new SearchListAdapter(mContext, hs));
					else
						showAlert("We could not find exact results matching your search but here are some close ones");
				}
			}
			
			@Override
			public void handleOnFailure(ServiceException exception, Object object) 
			{
				progressBarDialog.dismiss();
				if(object != null)
				{
					SearchRes searchRes = (SearchRes) object;
					AlertUtils.showToast(mContext, searchRes.getMessage());
				}
				else
					AlertUtils.showToast(mContext, R.string.invalid_response);
			}
		});
		// Arguments go as min budget, max budget, fetch_item, size, location, possession.
		searchApi.callSearchApi(bdgt_min,bdgt_max,fetch_item,size,location,possesion);
		searchApi.execute();
	}
	/**
	 * Builds and shows the alert and returns the dialog. OK leaves this screen through
	 * HomeActivity's back handling, then closes the dialog.
	 */
	public Dialog showAlert(String msg)
	{
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the back key and outside taps do not close it; OK is the only way
		// out.
		dialog.setCancelable(false);  
		dialog.setContentView(R.layout.dialog_alert);
		TextView okTextView = (TextView) dialog.findViewById(R.id.okTextView);
        TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);
		messageTextView.setText(msg);
		
		okTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((HomeActivity)mContext).onBackPressed();
				dialog.dismiss();
			}
		});
		dialog.show();
        return dialog;
	}
}
