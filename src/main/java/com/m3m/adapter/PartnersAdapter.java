/*
 * Drives a ViewPager with one page per Partners entry. Each time a page is instantiated it
 * inflates adapter_partners and wires two arrow buttons to scroll the logo strip to either end.
 * When the partner has an id, it starts a PartnersApi request whose callback fills the
 * description, banner and logo gallery of that same page. Pages are built anew on each
 * instantiation, so returning to a page sends another request.
 */
package com.m3m.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m3m.R;
import com.m3m.api.PartnersApi;
import com.m3m.bean.Partners;
import com.m3m.response.PartnersRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.ui.PartnersLogoUI;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.CommonUtility;
import com.m3m.utils.Constants;
import com.m3m.utils.Syso;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with one page per partner.
 */
public class PartnersAdapter extends PagerAdapter {

	private FragmentActivity mContext;
	private List<Partners> list;
	Typeface tf;

	public PartnersAdapter(FragmentActivity mContext, List<Partners> list) {
		this.mContext = mContext;
		this.list = list;
		// Loaded once per adapter and applied to both arrow views on every page, so the arrows
		// show glyphs from that font.
		tf = Constants.getFont(mContext, "FontAwesome.otf");
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}

	@Override
	public Object instantiateItem(View container, int position) {

		Syso.info("instantiateItem>>>>>>>>>>>" + position);
		final LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewHolder holder = new ViewHolder();
		final View collection = inflater.inflate(R.layout.adapter_partners,
				null, false);

		holder.partner = (TextView) collection.findViewById(R.id.partner);
		holder.arrow_1 = (TextView) collection.findViewById(R.id.arrow_1);
		holder.arrow_2 = (TextView) collection.findViewById(R.id.arrow_2);
		holder.arrow_1.setTypeface(tf);
		holder.arrow_2.setTypeface(tf);
		holder.hsv_partners_logo = (HorizontalScrollView) collection
				.findViewById(R.id.hsv_partners_logo);
		holder.partner_logos = (LinearLayout) collection
				.findViewById(R.id.partner_logos);
		holder.banner_image = (ImageView) collection
				.findViewById(R.id.banner_image);

		((ViewPager) container).addView(collection, 0);

		// With a null id no request is sent, and the page keeps the layout's default text and
		// image.
		if (list.get(position).getId() != null) {
			setPartnerData(holder.partner, list.get(position).getId(),
					holder.banner_image, holder.partner_logos);
		}

		// The arrows jump to the strip's ends with fullScroll rather than stepping one logo at a
		// time.
		holder.arrow_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.hsv_partners_logo.fullScroll(holder.hsv_partners_logo.FOCUS_LEFT);
			}
		});

		holder.arrow_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.hsv_partners_logo.fullScroll(holder.hsv_partners_logo.FOCUS_RIGHT);
			}
		});

		return collection;
	}

	// load partner details into the page
	private void setPartnerData(final TextView partner, String id,
			final ImageView banner_image, final LinearLayout partner_logos) {
		// The callback captures the page's own views, so the response fills only the page that
		// asked; getPartnersPage sets the request up before execute sends it.
		PartnersApi partnersApi = new PartnersApi(new ServiceCallback() {
			@Override
			public void handleOnSuccess(Object object) {
				if (object != null) {
					PartnersRes partnersRes = (PartnersRes) object;
					List<Partners> list = partnersRes.getResult();
					// Only the first result is shown, and an empty result list leaves the page
					// unchanged. The description is parsed as HTML, and each gallery entry's image
					// is collected in order; for example, three gallery entries give three strings
					// passed to PartnersLogoUI.
					if (list.size() > 0) {
						partner.setText(Html.fromHtml(list.get(0)
								.getDescription()));
						CommonUtility.setImage(mContext, list.get(0)
								.getBanner(), banner_image,
								R.drawable.place_holder);

						List<String> images = new ArrayList<String>();
						for (int i = 0; i < list.get(0).getGallery_images()
								.size(); i++) {
							images.add(list.get(0).getGallery_images().get(i)
									.getGallery_image());
						}

						// Adds one logo view per successful response into this page's container,
						// which is freshly inflated on each instantiation.
						partner_logos.addView(new PartnersLogoUI(mContext,
								images).getView());
					}

				}
			}

			@Override
			public void handleOnFailure(ServiceException exception,
					Object object) {
				// On failure the server's error message is shown when a response object came back,
				// and otherwise the generic invalid_response string is shown.
				if (object != null) {
					PartnersRes partnersRes = (PartnersRes) object;
					AlertUtils.showToast(mContext,partnersRes.getErrorMessage());
				} else {
					AlertUtils.showToast(mContext,R.string.invalid_response);
				}
			}
		});
		partnersApi.getPartnersPage(id);
		partnersApi.execute();
	}

	/**
	 * Groups one page's views so the arrow listeners and the request callback can reach them.
	 */
	class ViewHolder {

		HorizontalScrollView hsv_partners_logo;
		LinearLayout partner_logos;
		ImageView banner_image;
		TextView partner, arrow_1, arrow_2;
	}

}
