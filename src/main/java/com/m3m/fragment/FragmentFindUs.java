/*
 * Shows the property's location on a map. The constructor parses the latitude and longitude
 * strings into a LatLng. onCreateView inflates the layout, locks portrait and asks the child map
 * fragment for its map. onMapReady then draws the marker and moves the camera there. The header
 * (title, back arrow, no enquiry or search icon, empty right text) is set in initUI and again
 * whenever the fragment is shown after being hidden, so it replaces the header the previous
 * fragment left.
 */
package com.m3m.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.m3m.R;
import com.m3m.activity.BaseFragment;
import com.m3m.activity.HomeActivity;

/**
 * "FIND US" of the property detail: a map with a marker at the property, the camera on it.
 */
public class FragmentFindUs extends BaseFragment implements OnMapReadyCallback {
    private LatLng position;

    /**
     * Double.parseDouble throws NumberFormatException on non-numeric text and NullPointerException
     * on null, so bad coordinates fail here, before any view exists.
     */
    public FragmentFindUs(String lat, String lng) {
        position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_find_us, container, false);
        // The requested orientation belongs to the whole host activity, not only to this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        return mainView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Clearing first drops any earlier marker, so a repeated callback still leaves exactly one
        // marker at position.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(position).title("Example Estates")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(position).zoom(16).build()));
        googleMap.getUiSettings().setZoomControlsEnabled(true);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        setHeader();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setHeader();
        }
    }

    private void setHeader() {
        ((HomeActivity) mContext).setMenuBackTextView("FIND US");
        ((HomeActivity) mContext).setMenuLeftImageView(mContext.getResources().getDrawable(R.drawable.back_arrow));
        ((HomeActivity) mContext).setMenuEnquiryImage(null);
        ((HomeActivity) mContext).setMenuSearchImageView(null);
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
    }
}
