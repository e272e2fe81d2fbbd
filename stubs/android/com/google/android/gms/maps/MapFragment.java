/*
 * Stand-in for the Google Maps API of Google Play services, with only the members this app calls:
 * the served play-services-maps loads its map renderer from the Google Play services app on the
 * device, which no registry serves and the Robolectric host lacks.
 * It draws no map: it keeps the markers (one pin view each, tappable),
 * the listeners and the camera.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundColor(0xFFDDE8D0);
		map = new GoogleMap(view);
		return view;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		callback.onMapReady(map);
	}
}
