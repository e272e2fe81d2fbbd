/*
 * Shows a filtered set of location records as markers on a Google map, with a bottom panel that
 * describes the tapped marker. Results arrive through updateUserInterface, which narrows items to
 * filterItems by matching each record's FilterType against the filter callback's data; populateMap
 * then redraws the markers and fits the camera around them. Each marker's title holds its index
 * into filterItems, and the click handler uses that index to look up the record and open the
 * panel. The panel views and the current selection are static, so the static helpers that show and
 * hide the panel and restore a marker's category pin all share them. A "DetachMap" event arriving
 * through EventBus removes the map fragment and clears the selection.
 */
package com.dravelia.draveliaExperience.drawer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravelia.draveliaExperience.Enums;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.fragment.BaseFragment;
import com.dravelia.draveliaExperience.detail.DetailActivity;
import com.dravelia.draveliaExperience.manager.FilterWSManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapViewFragment extends BaseFragment {

    /**
     * Looked up in the activity's fragment manager, not in this fragment's child manager. It is
     * null again after detachMap.
     */
    private MapFragment mapFragment;
    /**
     * Each entry is a Map with a FilterType value and a nested Data map. updateUserInterface reads
     * this list but never assigns it.
     */
    public ArrayList items;
    /**
     * Records currently on the map. Marker titles are indices into this list, so it must not be
     * replaced between populateMap and a marker click without redrawing.
     */
    public ArrayList filterItems;
    private View myFragmentView;
    /**
     * Camera position captured at each marker click, before the camera zooms to that marker.
     */
    private CameraPosition cp;
    private LatLngBounds defaultBounds;

    /**
     * Static so the static show and hide helpers can reach them. Each onCreateView points them at
     * that new view's widgets.
     */
    private static TextView locationTitle;
    private static TextView locationAddress;
    private static TextView locationAbstract;
    private static ImageView locationIcon;
    private static ImageView locationInfo;
    private static RelativeLayout locationLayer;
    private ImageView btnGetPosition;

    /**
     * Current selection, shared across instances. showLocationLayer sets both together, and they
     * are cleared together when the panel closes or the map detaches.
     */
    public static Marker selectedMarker = null;
    public static Map selectedLocation = null;

    /**
     * Fallback bounds for populateMap when there are no records to show. The southwest corner is
     * passed first when the bounds are built.
     */
    private final LatLng northeast = new LatLng(47.09194444, 18.52166666);
    private final LatLng southwest = new LatLng(36.448311, 6.62555555);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        myFragmentView = inflater.inflate(R.layout.maps_fragment, container, false);

        initializeGoogleMap(savedInstanceState);

        btnGetPosition = (ImageView) myFragmentView.findViewById(R.id.btn_get_position);

        locationLayer = (RelativeLayout) myFragmentView.findViewById(R.id.location_bottom_layer);
        // The fast top-to-bottom animation plays once, and fillAfter holds the panel at that
        // animation's end state until another animation replaces it.
        Animation customAnim = AnimationUtils.loadAnimation(getActivity(), R.animator.from_top_to_bottom_fast);
        customAnim.setFillAfter(true);
        locationLayer.startAnimation(customAnim);

        locationTitle = (TextView) myFragmentView.findViewById(R.id.list_cell_subtitle1);
        locationAddress = (TextView) myFragmentView.findViewById(R.id.list_cell_subtitle2);
        locationAbstract = (TextView) myFragmentView.findViewById(R.id.list_cell_subtitle3);
        locationIcon = (ImageView) myFragmentView.findViewById(R.id.list_cell_riccio_sx);
        locationInfo = (ImageView) myFragmentView.findViewById(R.id.list_cell_riccio_dx);

        // The info button opens the detail screen for whatever record is selected at the moment of
        // the tap.
        locationInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapViewFragment.this.goToDetail();
            }
        });

        // Registers with the method name detachMap, so events posted on the default bus are
        // delivered to that method.
        EventBus.getDefault().register(this, "detachMap");

        return myFragmentView;
    }

    /**
     * Finds the MapFragment with id detail_map in the activity and, if one is found, calls its
     * onCreate and onResume by hand with this fragment's saved state. Does nothing while a map
     * fragment is already held.
     */
    @SuppressLint("NewApi")
    private void initializeGoogleMap(Bundle savedInstanceState) {

        if (mapFragment == null) {

            // Try to obtain the map from the MapFragment.
            mapFragment = ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.detail_map));

            if (mapFragment == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                mapFragment = ((MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.detail_map));
            // Check if we were successful in obtaining the map.
            if (mapFragment != null) {
                mapFragment.onCreate(savedInstanceState);
                mapFragment.onResume();
            }

        }

    }

    /**
     * Redraws the map from filterItems once the GoogleMap is ready, reattaching every listener
     * each time. mapFragment must be non-null, so this runs only after initializeGoogleMap has
     * found the map and before detachMap removes it.
     */
    public void populateMap() {

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap map) {

                // Binds the custom position button to this map instance, since only the ready
                // callback has access to it.
                btnGetPosition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToMyLocation(map, getActivity());
                    }
                });

                // Hides the built-in location button and toolbar; btnGetPosition does the button's
                // job instead.
                map.getUiSettings().setMyLocationButtonEnabled(false);
                map.getUiSettings().setMapToolbarEnabled(false);

                // Turns on the location layer so that getMyLocation can return a fix for
                // goToMyLocation.
                map.setMyLocationEnabled(true);

                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        cp = map.getCameraPosition();

                        // The title is the index stored when the marker was added. For example,
                        // the third marker has title "2" and maps to filterItems.get(2).
                        int locationPosition = Integer.valueOf(marker.getTitle());
                        Map location = (Map) filterItems.get(locationPosition);
                        // showLocationLayer runs before the icon change so it can give the
                        // previous marker its category pin back, while this marker then gets
                        // pin_generico.
                        showLocationLayer(getActivity(), location, marker);
                        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_generico));

                        // Centres on the marker at zoom 15. Returning true below stops the map's
                        // default marker handling from moving the camera again.
                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 15);
                        map.animateCamera(cu);
                        //if we return false we use the default Google behavior
                        //but we have a bad position so we need to return true
                        //in order to consume the click and leave the position intact
                        return true;
                    }
                });

                // A tap on empty map closes the panel and restores the selected marker's pin.
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng arg0) {
                        MapViewFragment.hideLocationLayer(getActivity());
                    }
                });

                // Clears the old markers first so a new filter does not stack markers on top of
                // the previous set. A selection among them is closed with its layer.
                hideLocationLayer(getActivity());
                map.clear();

                if (filterItems != null && filterItems.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    for (int i = 0; i < filterItems.size(); i++) {
                        // Coordinates and the marker drawable name sit under each record's Data
                        // map. Lat and Lon must be Double values, or the casts throw.
                        Map dataItem = (Map) ((Map) filterItems.get(i)).get("Data");

                        // floatValue narrows the coordinates to float precision before LatLng
                        // widens them back to double.
                        LatLng pos = new LatLng(((Double) dataItem.get("Lat")).floatValue(), ((Double) dataItem.get("Lon")).floatValue());

                        MarkerOptions markerOpts = new MarkerOptions();

                        // Resolves the drawable whose name is stored under Marker. getIdentifier
                        // returns 0 when no drawable has that name.
                        int drawableResourceId = getActivity().getResources().getIdentifier((String) dataItem.get("Marker"), "drawable",
                                getActivity().getPackageName());

                        markerOpts.icon(BitmapDescriptorFactory.fromResource(drawableResourceId));
                        markerOpts.position(pos);
                        Marker m = map.addMarker(markerOpts);
                        // The index set as the title is what the marker click handler parses to
                        // find the record.
                        m.setTitle(String.valueOf(i));

                        //Adding the position to the builder
                        builder.include(pos);

                    }
                    // Bounds enclose every marker. With a single record the bounds shrink to one
                    // point.
                    defaultBounds = builder.build();
                } else {
                    defaultBounds = new LatLngBounds(southwest, northeast);
                }

                // Padding is in pixels and keeps edge markers away from the map's borders.
                int padding = 80;
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(defaultBounds, padding);
                map.animateCamera(cu);

            }
        });
    }

    public void detachMap(Object event) {
        // Only the String "DetachMap" event acts. The static selection is cleared with the map, and
        // its layer hidden, so later calls do not touch markers of the removed map.
        if (event instanceof String && ((String) event).equals("DetachMap") && mapFragment != null) {
            // Removed from the activity's fragment manager, because that is where
            // initializeGoogleMap found it.
            getActivity().getFragmentManager().beginTransaction().remove(mapFragment).detach(mapFragment).commit();
            // Nulling the field lets initializeGoogleMap look the map up again on the next view
            // creation.
            mapFragment = null;
            selectedLocation = null;
            selectedMarker = null;
            locationLayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Chooses which records populateMap draws. A successful FilterWSManager callback with data
     * keeps only items whose FilterType equals that data; for example, data equal to the HOTEL
     * filter string keeps hotel records only. An error, a null callback or any other callback
     * shows every item.
     */
    @Override
    protected void updateUserInterface(boolean isError, WSCallback callback) {
        super.updateUserInterface(isError, callback);

        if (callback != null && callback.isOk() && callback.getTag().equals("FilterWSManager") && callback.getData() != null) {
            // A new list each time, so items itself is never altered by filtering.
            filterItems = new ArrayList();
            for (Object item : items) {
                Map dataItem = (Map) item;
                if (dataItem.get("FilterType") != null && dataItem.get("FilterType").equals(callback.getData())) {
                    filterItems.add(dataItem);
                }

            }
        } else {
            // Shares the same list object as items rather than copying it.
            filterItems = items;
        }

        populateMap();
    }

    @Override
    public void initView() {

    }

    @Override
    protected boolean attachNotification() {
        return true;
    }

    @Override
    public boolean acceptingUIFromManagerClass(Class<?> manager) {
        // Only FilterWSManager updates are accepted for this fragment's UI.
        return manager.equals(FilterWSManager.class);
    }

    @Override
    protected boolean dataIsUpdating() {
        return false;
    }

    /**
     * Closes the panel, then centres on the device's fix at zoom 15. Before the location layer has
     * a fix, getMyLocation returns null and the camera stays where it is.
     */
    private static void goToMyLocation(GoogleMap map, Activity activity) {

        hideLocationLayer(activity);
        Location location;

        location = map.getMyLocation();

        if (location != null) {
            LatLng target = new LatLng(location.getLatitude(), location.getLongitude());
            CameraPosition.Builder builder = new CameraPosition.Builder();
            builder.zoom(15);
            builder.target(target);

            map.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
        }

    }

    /**
     * Treats the panel's visibility as the sign that a selection exists. When the panel is
     * visible, this restores the selected marker's category pin, clears the selection and animates
     * the panel out; when it is already invisible, the call does nothing, so repeated calls change
     * nothing.
     */
    public static void hideLocationLayer(Activity activity) {
        if (locationLayer.getVisibility() != View.INVISIBLE) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(getPinImageForLocation(selectedLocation)));
            selectedLocation = null;
            selectedMarker = null;

            Animation customAnim = AnimationUtils.loadAnimation(activity, R.animator.from_top_to_bottom);
            locationLayer.startAnimation(customAnim);
            locationLayer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the panel from the record's Data map and makes the record the selection. If nothing
     * was selected, the panel slides up; otherwise it crossfades and the old marker gets its
     * category pin back.
     */
    private static void showLocationLayer(Activity activity, Map location, Marker marker) {

        Map<String, Object> data = (HashMap<String, Object>) location.get("Data");

        if (selectedLocation != null) {
            Map<String, Object> oldData = (HashMap<String, Object>) selectedLocation.get("Data");

            String oldId = (String) oldData.get("ContentId");
            String newId = (String) data.get("ContentId");

	        /* check if we are not clicking the same icon as before */
            if (oldId.equals(newId)) {
                // A repeat tap on the selected record leaves the panel and selection untouched,
                // though the click handler still sets the icon and zooms.
                return;
            }
        }


        locationTitle.setText((String) data.get("Title"));
        locationAddress.setText((String) data.get("Subtitle1"));
        locationAbstract.setText((String) data.get("Abstract"));

        locationInfo.setImageDrawable(activity.getResources().getDrawable(R.drawable.button_info));
        // RiccioSx holds the name of a drawable, resolved the same way as marker icons.
        locationIcon.setImageResource(
                activity.getResources().getIdentifier((String) data.get("RiccioSx"), "drawable",
                        activity.getPackageName()));


        if (selectedLocation == null) {
            /* no location was previously selected */
            locationLayer.setVisibility(View.VISIBLE);
            Animation customAnim = AnimationUtils.loadAnimation(activity, R.animator.from_bottom_to_top);
            customAnim.setFillAfter(true);
            locationLayer.startAnimation(customAnim);
        } else {

            // Fade-out lasts 100 ms and fade-in starts at 100 ms for 500 ms, so the crossfade
            // takes 600 ms in total.
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(100);

            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setStartOffset(100);
            fadeIn.setDuration(500);
            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(fadeOut);
            animation.addAnimation(fadeIn);
            locationLayer.setAnimation(animation);
            locationLayer.startLayoutAnimation();
        }

        // Must run before the selection is overwritten below, because it needs the old record's
        // FilterType.
        if (selectedMarker != null) {
            selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(getPinImageForLocation(selectedLocation)));
        }

        // Stored last so that the checks above still see the previous selection.
        selectedLocation = location;
        selectedMarker = marker;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any panel left open when the fragment comes back to the foreground.
        hideLocationLayer(getActivity());
    }

    /**
     * Passes the selected record's Details list to DetailActivity, so a selection must exist when
     * this is called.
     */
    public void goToDetail() {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("Items", (ArrayList<HashMap>) selectedLocation.get("Details"));

        startActivity(intent);
    }

    /**
     * Maps a record's FilterType to its category pin. For example, the string of the LOCALE
     * constant gives pin_locali, and any other type gives 0. FilterType must be a non-null String.
     */
    private static int getPinImageForLocation(Map location) {
        int pinImage = 0;

        String category = (String) location.get("FilterType");

        if (category.equals(Enums.mapCategoryFilter.RISTORANTE.toString())) {
            pinImage = R.drawable.pin_ristoranti;
        } else if (category.equals(Enums.mapCategoryFilter.LOCALE.toString())) {
            pinImage = R.drawable.pin_locali;
        } else if (category.equals(Enums.mapCategoryFilter.HOTEL.toString())) {
            pinImage = R.drawable.pin_hotel;
        }

        return pinImage;
    }

    /**
     * Adds a marker with the category pin at the selected marker's position, then fits the camera
     * to that single point. Both selectedMarker and selectedLocation must be set.
     */
    public void refreshMap() {

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap map) {

                LatLngBounds.Builder builder = new LatLngBounds.Builder();

                LatLng pos = selectedMarker.getPosition();

                MarkerOptions markerOpts = new MarkerOptions();

                markerOpts.icon(BitmapDescriptorFactory.fromResource(getPinImageForLocation(selectedLocation)));
                markerOpts.position(pos);
                map.addMarker(markerOpts);

                //Adding the position to the builder
                builder.include(pos);

                defaultBounds = builder.build();
                int padding = 80;
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(defaultBounds, padding);
                map.animateCamera(cu);

            }
        });
    }
}
