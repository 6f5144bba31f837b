/*
 * Collects a contact name, email and mobile number, checks them in that order, and sends them as
 * an enquiry while a progress dialog is showing. The host HomeActivity's menu bar is set to a back
 * arrow and a BACK label with no enquiry image, search image or right text. This happens when the
 * UI is built and again each time the fragment is shown. setClickListener uses the buttons found
 * in initUI, so initUI must run first.
 */
package com.m3m.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;
import com.m3m.api.EnquiryApi;
import com.m3m.response.CommonRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.CommonUtility;
import com.m3m.utils.ProgressBarDialog;

public class FragmentBookSiteVisit extends BaseFragment implements
		OnClickListener {

	private View mainView;
	private ProgressBarDialog progressBarDialog;
	private Button call_us_btn;
	private EditText mobile_number_edittext;
	private String mobileNumber;
	private String email;
	private String contactPerson;
	private EditText email_edittext;
	private EditText contact_person_edittext;
	private Button submit_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_book_site_visit,
				container, false);
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		return mainView;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		call_us_btn = (Button) mainView.findViewById(R.id.call_us_btn);
		mobile_number_edittext = (EditText) mainView
				.findViewById(R.id.mobile_number_edittext);
		email_edittext = (EditText) mainView.findViewById(R.id.email_edittext);
		contact_person_edittext = (EditText) mainView
				.findViewById(R.id.contact_person_edittext);
		submit_btn = (Button) mainView.findViewById(R.id.submit_btn);

		((HomeActivity) mContext).setMenuBackTextView("BACK");
		((HomeActivity) mContext).setMenuLeftImageView(mContext.getResources()
				.getDrawable(R.drawable.back_arrow));
		((HomeActivity) mContext).setMenuEnquiryImage(null);
		((HomeActivity) mContext).setMenuSearchImageView(null);
		((HomeActivity) mContext).setMenuRightText("");

	}

	/**
	 * Reapplies the menu settings from initUI whenever the fragment becomes visible. Nothing
	 * changes when it is hidden.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			((HomeActivity) mContext).setMenuBackTextView("BACK");
			((HomeActivity) mContext).setMenuLeftImageView(mContext
					.getResources().getDrawable(R.drawable.back_arrow));
			((HomeActivity) mContext).setMenuEnquiryImage(null);
			((HomeActivity) mContext).setMenuSearchImageView(null);
			((HomeActivity) mContext).setMenuRightText("");
		}
	}

	@Override
	public void setData(Bundle bundle) {
	}

	@Override
	public void refreshData(Bundle bundle) {
	}

	@Override
	public void setClickListener() {
		call_us_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_us_btn:
			// The keyboard is hidden before dialing customer care or validating, so it does not
			// stay over the next screen or the toasts.
			CommonUtility.hideSoftKeyboard(mContext);
			CommonUtility.callCustomerCare(mContext);
			break;
		case R.id.submit_btn:
			CommonUtility.hideSoftKeyboard(mContext);
			validate();
			break;
		}
	}

	/**
	 * Checks stop at the first failure, which focuses that field and shows one toast. The order is
	 * blank name, blank email, invalid email, blank mobile, then a mobile shorter than 10
	 * characters. Length counts trimmed characters, not digits. For example, 98765 fails with the
	 * minimum size toast, while "12345 67890" has 11 characters and passes.
	 */
	private void validate() {
		mobileNumber = mobile_number_edittext.getText().toString().trim();
		email = email_edittext.getText().toString().trim();
		contactPerson = contact_person_edittext.getText().toString().trim();

		boolean isValid = true;

		if (contactPerson.length() == 0) {
			isValid = false;
			contact_person_edittext.requestFocus();
			AlertUtils.showToast(mContext, R.string.alert_blank_name);
		} else if (email.length() == 0) {
			isValid = false;
			email_edittext.requestFocus();
			AlertUtils.showToast(mContext, R.string.alert_blank_email);
		} else if (!CommonUtility.isEmailValid(email)) {
			isValid = false;
			email_edittext.requestFocus();
			AlertUtils.showToast(mContext, R.string.alert_invalid_email);
		} else if (mobileNumber.length() == 0) {
			isValid = false;
			mobile_number_edittext.requestFocus();
			AlertUtils.showToast(mContext, R.string.alert_mobile_number);
		} else if (mobileNumber.length() < 10) {
			isValid = false;
			mobile_number_edittext.requestFocus();
			AlertUtils.showToast(mContext,
					R.string.alert_mobile_number_minsize);
		}

		// Because && short-circuits, checkInternet runs only when every field is valid. The
		// request is sent only if it returns true.
		if (isValid && checkInternet()) {
			sendComment();
		}
	}

	private void sendComment() {
		// A new progress dialog is made for each send, and the callbacks below dismiss this one.
		progressBarDialog = new ProgressBarDialog(mContext);
		progressBarDialog.show();

		EnquiryApi enquiryApi = new EnquiryApi(new ServiceCallback() {

			@Override
			public void handleOnSuccess(Object object) {
				// With a null object the progress dialog stays up and the fragment stays on
				// screen. Otherwise the server's message is shown even on success, and the
				// fragment is left through the activity's back handling.
				if (object != null) {
					progressBarDialog.dismiss();
					CommonRes commonRes = (CommonRes) object;
					AlertUtils.showToast(mContext,
							commonRes.getErrorMessage());
					((HomeActivity) mContext).onBackPressed();
				}
			}

			@Override
			public void handleOnFailure(ServiceException exception,
					Object object) {
				// On failure the dialog is dismissed first. A null object falls back to the
				// invalid_response string instead of a server message.
				progressBarDialog.dismiss();
				if (object != null) {
					CommonRes commonRes = (CommonRes) object;
					AlertUtils.showToast(mContext, commonRes.getErrorMessage());

				} else {
					AlertUtils.showToast(mContext, R.string.invalid_response);
				}

			}
		});
		// Uses the trimmed values stored by validate, passed in the order name, email, mobile.
		enquiryApi.sendEnquiry(contactPerson, email, mobileNumber);
		enquiryApi.execute();
	}

}
