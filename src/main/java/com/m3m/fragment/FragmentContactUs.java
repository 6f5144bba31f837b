/*
 * Shows contact details fetched from a service, plus a map marker at the returned coordinates.
 * onCreateView inflates the layout and asks the nested map fragment for its map, which arrives
 * later in onMapReady. setData starts the request, and its success handler fills the text views
 * and tries to draw the marker. Drawing needs both the map and location permission, which can
 * arrive in either order. setUpMap, onMapReady and onRequestPermissionsResult share googleMap and
 * mapPending so that whichever of them completes the pair does the drawing. Each time the screen
 * is shown, it sets HomeActivity's menu bar labels and icons.
 */
package com.m3m.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;
import com.m3m.api.ContactUsApi;
import com.m3m.bean.ContactUs;
import com.m3m.response.ContactUsRes;
import com.m3m.service.ServiceCallback;
import com.m3m.service.ServiceException;
import com.m3m.ui.ContactListUI;
import com.m3m.utils.AlertUtils;
import com.m3m.utils.ProgressBarDialog;
import com.m3m.utils.Utils;

public class FragmentContactUs extends BaseFragment implements View.OnClickListener, OnMapReadyCallback {
    private View mainView;
    private Context context;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int LOCATION_REQUEST = 1;
    /**
     * Stays null until onMapReady hands over the map.
     */
    private GoogleMap googleMap;
    /**
     * Set when setUpMap ran before the map existed, so onMapReady knows it must draw then.
     */
    private boolean mapPending;
    private LinearLayout contact_list;

    /**
     * Coordinates from the last response, set to 0 when the service sends an empty or null value.
     */
    private double lat, lng;
    private ProgressBarDialog progressBarDialog;
    private TextView contact_number, sales_email_text, sales_address_text, corporate_email_text, corporate_address_text;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The map fragment lives inside this fragment's layout, so it is found through the child
        // fragment manager. getMapAsync returns at once and delivers the map later through
        // onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        return mainView;
    }

    @Override
    public void initUI(Bundle savedInstanceState) {

        // Views are looked up in mainView, so this only works after onCreateView has inflated it.
        contact_list = (LinearLayout) mainView.findViewById(R.id.contact_list);
        contact_number = (TextView) mainView.findViewById(R.id.contact_number);
        sales_email_text = (TextView) mainView.findViewById(R.id.sales_email_text);
        sales_address_text = (TextView) mainView.findViewById(R.id.sales_address_text);
        corporate_email_text = (TextView) mainView.findViewById(R.id.corporate_email_text);
        corporate_address_text = (TextView) mainView.findViewById(R.id.corporate_address_text);
    }

    @Override
    public void setData(Bundle bundle) {
        // Without a connection no request is made and the fields keep their layout defaults, but
        // the menu bar below is still set.
        if (checkInternet()) {
            getContactUsDetails();
        }
        ((HomeActivity) mContext).setMenuBackTextView("CONTACT US");
        ((HomeActivity) mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
        ((HomeActivity) mContext).setMenuEnquiryImage(null);
        ((HomeActivity) mContext).setMenuSearchImageView(null);
        ((HomeActivity) mContext).setMenuRightText("");

    }

    /**
     * Shows a progress dialog, sends the request and handles the reply. Both callbacks dismiss the
     * dialog before doing anything else.
     */
    private void getContactUsDetails() {
        progressBarDialog = new ProgressBarDialog(mContext);
        progressBarDialog.show();
        ContactUsApi contactUsApi = new ContactUsApi(new ServiceCallback() {
            @Override
            public void handleOnSuccess(Object response) {
                progressBarDialog.dismiss();
                // A null success response leaves the screen as it was.
                if (response != null) {
                    ContactUsRes contactUsRes = (ContactUsRes) response;
                    ContactUs contactUs = contactUsRes.getResult();
                    setDetails(contactUs);
                }
            }

            @Override
            public void handleOnFailure(ServiceException exception, Object response) {
                progressBarDialog.dismiss();
                // Shows the message from the response body when one came back, and a generic
                // invalid-response text otherwise.
                if (response != null) {
                    ContactUsRes contactUsRes = (ContactUsRes) response;
                    AlertUtils.showToast(mContext, contactUsRes.getMessage());
                } else {
                    AlertUtils.showToast(mContext, R.string.invalid_response);
                }
            }
        });
        // The request is prepared first and then executed; its outcome reaches the callback above.
        contactUsApi.getContactUsDetails();
        contactUsApi.execute();
    }

    private void setDetails(ContactUs contactUs) {
        // TextUtils.isEmpty is true for null or "", and both fall back to 0, which puts the marker
        // at 0,0. A value such as "28.45" becomes 28.45.
        lat = !TextUtils.isEmpty(contactUs.getLati()) ? Double.parseDouble(contactUs.getLati())
                : 0;
        lng = !TextUtils.isEmpty(contactUs.getLongi()) ? Double.parseDouble(contactUs.getLongi())
                : 0;
        try {
            // The map's my-location layer needs location access. Without it the user is asked, and
            // onRequestPermissionsResult calls setUpMap if access is granted. The try keeps any
            // exception here from stopping the text fields below from being filled.
            if (Utils.canAccessLocation(getActivity())) {
                setUpMap();
            } else {
                requestPermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, LOCATION_REQUEST);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The customer-care list is appended only when it has entries, and each call to setDetails
        // appends another view.
        if (contactUs.getCont_care() != null && contactUs.getCont_care().size() > 0)
            contact_list.addView(new ContactListUI(mContext, contactUs.getCont_care()).getView());
        contact_number.setText(contactUs.getContact_number());
        sales_email_text.setText(contactUs.getSales_email());
        // Address values are rendered through Html.fromHtml, so markup in them becomes styled text
        // rather than raw tags.
        sales_address_text.setText(Html.fromHtml(contactUs.getSales_add()));
        corporate_email_text.setText(contactUs.getLease_email());
        corporate_address_text.setText(Html.fromHtml(contactUs.getCpr_add()));
    }

    private void setUpMap() {
        // Before onMapReady there is no map yet: onMapReady draws it then.
        if (googleMap == null) {
            mapPending = true;
            return;
        }
        googleMap.clear();// Clear previous Overlays, Markers and Polylines
        BitmapDescriptor bitmapMarker = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
        try {
            // Marker and camera share the same lat/lng, and zoom 16 frames the surrounding
            // streets. An exception here is printed and skipped, so the settings below are still
            // applied.
            googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng))
                    .title("Example Estates").snippet("").icon(bitmapMarker));
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat, lng)).zoom(16).build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            // setMyLocationEnabled throws SecurityException when location permission is missing.
            // Catching it keeps the marker and camera already set.
            googleMap.setMyLocationEnabled(true);
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Other screens change the shared menu bar, so it is restored here each time this fragment
        // becomes visible again.
        if (!hidden) {
            ((HomeActivity) mContext).setMenuBackTextView("CONTACT US");
            ((HomeActivity) mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
            ((HomeActivity) mContext).setMenuEnquiryImage(null);
            ((HomeActivity) mContext).setMenuSearchImageView(null);
            ((HomeActivity) mContext).setMenuRightText("");
        }
    }

    @Override
    public void refreshData(Bundle bundle) {

    }

    @Override
    public void setClickListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST: {
                // Only the first result is checked, which belongs to coarse location because that
                // was requested first. An empty result, as from a cancelled dialog, or a denial
                // leaves the map without a marker.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setUpMap();
                }
                return;
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        googleMap = gMap;
        // If setUpMap had to wait for the map, it draws now. Otherwise the later setUpMap call
        // from setDetails or the permission result will find the map ready.
        if (mapPending) {
            setUpMap();
        }
    }

}
