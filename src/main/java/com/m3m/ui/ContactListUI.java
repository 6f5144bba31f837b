/*
 * Builds a vertical stack of rows, one per contact, each showing the name followed by ": " and the
 * number. getView inflates a fresh row for every item and returns a new container on each call.
 */
package com.m3m.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.activity.HomeActivity;
import com.m3m.bean.ContactItem;

import java.util.ArrayList;
import java.util.List;

public class ContactListUI {

	FragmentActivity mContext;
	LayoutInflater mInflater;
	List<ContactItem> data;

	public ContactListUI(FragmentActivity mContext, List<ContactItem> data) {

		this.mContext = mContext;
		// The list must be an ArrayList, or this cast throws ClassCastException.
		this.data = (ArrayList<ContactItem>) data;
		this.mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public View getView() {
		final LinearLayout ll = new LinearLayout(mContext);
		ll.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < data.size(); i++) {
			final LinearLayout convertView = (LinearLayout) mInflater.inflate(
					R.layout.adapter_contact_list, null);
			TextView name_text = (TextView) convertView
					.findViewById(R.id.name_text);
			TextView number_text = (TextView) convertView
					.findViewById(R.id.number_text);

			name_text.setText(data.get(i).getName() + ": ");
			number_text.setText(data.get(i).getNumber());

			ll.addView(convertView);

			// The tag records the row's position in data, so the third row gets 2.
			convertView.setTag(i);
		}

		return ll;
	}

	private void addFragment(Fragment fragment) {
		((HomeActivity) mContext).addFragment(fragment);
	}

}
