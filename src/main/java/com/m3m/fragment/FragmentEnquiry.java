/*
 * Collects an enquiry form, checks its fields in a fixed order and submits them to the enquiry
 * service. A submit click hides the keyboard and runs validate. validate reads every input into
 * the string fields, and sendComment passes those fields to the API. The first failing check
 * focuses its field, shows a toast and sends nothing. After a successful reply, HomeActivity is
 * asked to load a new FragmentFeed.
 */
package com.m3m.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class FragmentEnquiry extends BaseFragment implements View.OnClickListener {
    private EditText contact_person_edittext, email_edittext, mobile_number_edittext, comments_edittext,
            address_line_two_edittext, address_line_one_edittext, phone_number_edittext;
    private Button submit_btn;
    private View mainView;
    /**
     * Trimmed form values, refreshed on each validate call and read by sendComment, so sendComment
     * must only run after validate.
     */
    private String contactPerson, email, mobileNumber, comments, addressLine1, addressLine2, phoneNumber;
    private ProgressBarDialog progressBarDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_enquiry, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return mainView;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        comments_edittext = (EditText) mainView.findViewById(R.id.comments_edittext);
        mobile_number_edittext = (EditText) mainView.findViewById(R.id.mobile_number_edittext);
        phone_number_edittext = (EditText) mainView.findViewById(R.id.phone_number_edittext);
        email_edittext = (EditText) mainView.findViewById(R.id.email_edittext);
        address_line_two_edittext = (EditText) mainView.findViewById(R.id.address_line_two_edittext);
        address_line_one_edittext = (EditText) mainView.findViewById(R.id.address_line_one_edittext);
        contact_person_edittext = (EditText) mainView.findViewById(R.id.contact_person_edittext);
        submit_btn = (Button) mainView.findViewById(R.id.submit_btn);

        ((HomeActivity) mContext).setMenuBackTextView("ENQUIRY");
        ((HomeActivity) mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
        ((HomeActivity) mContext).setMenuRightText("");

    }

    @Override
    public void setData(Bundle bundle) {

    }

    @Override
    public void refreshData(Bundle bundle) {

    }

    @Override
    public void setClickListener() {
        // Only the submit button is wired up; onClick tells clicks apart by view id.
        submit_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                CommonUtility.hideSoftKeyboard(mContext);
                validate();
                break;
        }
    }

    private void validate() {
        // All fields are read before any check, so a send always uses the values of the current
        // attempt.
        comments = comments_edittext.getText().toString().trim();
        addressLine1 = address_line_one_edittext.getText().toString().trim();
        addressLine2 = address_line_two_edittext.getText().toString().trim();
        phoneNumber = phone_number_edittext.getText().toString().trim();
        mobileNumber = mobile_number_edittext.getText().toString().trim();
        email = email_edittext.getText().toString().trim();
        contactPerson = contact_person_edittext.getText().toString().trim();
        boolean isValid = true;
        // Checks stop at the first failure, in this order: name, blank email, email format, blank
        // mobile, mobile length, comments. The address lines and phone number are optional and may
        // be sent empty.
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
            AlertUtils.showToast(mContext, R.string.alert_mobile_number_minsize);
        } else if (mobileNumber.length() > 10) {
            isValid = false;
            mobile_number_edittext.requestFocus();
            AlertUtils.showToast(mContext, R.string.alert_mobile_number_maxsize);
        } else if (comments.length() == 0) {
            isValid = false;
            comments_edittext.requestFocus();
            AlertUtils.showToast(mContext, R.string.alert_comment);
        }
        // If the checks pass but checkInternet fails, nothing is sent.
        if (isValid) {
            if (checkInternet()) {
                sendComment();
            }
        }
    }

    private void sendComment() {
        progressBarDialog = new ProgressBarDialog(mContext);
        progressBarDialog.show();
        EnquiryApi enquiryApi = new EnquiryApi(new ServiceCallback() {
            @Override
            public void handleOnSuccess(Object response) {
                // A success reply shows the server's message and then opens the project feed.
                if (response != null) {
                    progressBarDialog.dismiss();
                    CommonRes commonRes = (CommonRes) response;
                    AlertUtils.showToast(mContext, commonRes.getErrorMessage());
                    ((HomeActivity) mContext).loadFragment(new FragmentFeed());
                }
            }

            @Override
            public void handleOnFailure(ServiceException exception, Object response) {
                progressBarDialog.dismiss();
                if (response != null) {
                    CommonRes commonRes = (CommonRes) response;
                    AlertUtils.showToast(mContext, commonRes.getErrorMessage());
                } else {
                    AlertUtils.showToast(mContext, R.string.invalid_response);
                }
            }
        });
        // Arguments follow sendEnquiry's parameter order. Empty optional fields go through as
        // empty strings.
        enquiryApi.sendEnquiry(contactPerson, email, addressLine1, addressLine2, phoneNumber, mobileNumber, comments);
        enquiryApi.execute();
    }

}
