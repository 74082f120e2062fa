/*
 * Puts the map view from SupportMapFragment inside a TouchableWrapper and returns the wrapper as
 * the fragment's root, while getView still returns the inner map view. setCircleMode forwards to
 * the wrapper and redraws it, so it needs onCreateView to have run.
 */
package jalmelia.coupon.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

import jalmelia.coupon.view.TouchableWrapper;

public class ExtendedSupportMapFragment extends SupportMapFragment {

	public View mapView;
	public TouchableWrapper touchableWrapper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    mapView = super.onCreateView(inflater, container, savedInstanceState);
	    touchableWrapper = new TouchableWrapper(getActivity(), false);
	    touchableWrapper.addView(mapView);
	    return touchableWrapper;
	}
	
	@Override
	public View getView() {
	    return mapView;
	}
	
	public void setCircleMode(boolean isCircleMode) {
		touchableWrapper.setCircleMode(isCircleMode);
		touchableWrapper.invalidate();
	}

}
