/*
 * Drives the venues section from a fresh start opened in @Before. Markers are read as the
 * ImageView pins that GoogleMap.addMarker puts into the MapFragment's view. The tests cover the
 * filter bar and the right menu narrowing pins and list, a pin tap showing the bottom layer and
 * swapping pin icons, and the my-location button moving the camera. They also check that leaving
 * the section removes the map and the right menu. Four venues are served, so four pins is the
 * unfiltered state.
 */
package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravelia.draveliaExperience.detail.DetailActivity;
import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class LocaliTest extends AppTestCase {

	private MainDrawerActivity activity;

	@Before
	public void openLocali() {
		activity = startApp();
		openSection(activity, R.id.menu_left_locali);
	}

	private MapFragment map() {
		// MapFragment is a platform fragment, so it is found through getFragmentManager and not
		// the support manager.
		return (MapFragment) activity.getFragmentManager().findFragmentById(R.id.detail_map);
	}

	private List<ImageView> pins() {
		List<ImageView> pins = new ArrayList<ImageView>();
		// Every child is cast to ImageView because addMarker adds one pin view per marker, and
		// GoogleMap.clear removes them all.
		ViewGroup view = (ViewGroup) map().getView();
		for (int i = 0; i < view.getChildCount(); i++) {
			pins.add((ImageView) view.getChildAt(i));
		}
		return pins;
	}

	private static int icon(ImageView pin) {
		// This returns the resource id the pin's drawable was created from, which is compared
		// against R.drawable ids.
		return shadowOf(pin.getDrawable()).getCreatedFromResId();
	}

	private CameraPosition camera() {
		// The one-element array lets the lambda hand the position out. It is read right after
		// getMapAsync, so this relies on the callback having run by then; otherwise the result is
		// null.
		final CameraPosition[] camera = new CameraPosition[1];
		map().getMapAsync(map -> camera[0] = map.getCameraPosition());
		return camera[0];
	}

	private List<String> venues() {
		// Tab 1 is the list tab; tab 0 holds the map.
		showTab(activity, 1);
		return shownRows(activity);
	}

	private void tap(View view) {
		view.performClick();
		// The condition is already true. The call is made so the work a click starts is processed
		// before the assertions that follow a tap.
		waitUntil(() -> true);
	}

	@Test
	public void filterBarNarrowsListAndMapToACategoryAndTheSecondTapClearsIt() {
		assertEquals(4, pins().size());
		tap(activity.findViewById(R.id.btn_filter_ristoranti));

		assertTrue(activity.findViewById(R.id.btn_filter_ristoranti).isSelected());
		assertEquals(1, pins().size());
		// The single restaurant pin keeps its category icon, pin_ristoranti.
		assertEquals(R.drawable.pin_ristoranti, icon(pins().get(0)));
		List<String> rows = venues();
		assertTrue(rows.contains("Trattoria del Ponte"));
		assertTrue(!rows.contains("Bar Basso") && !rows.contains("Grand Hotel Lounge"));

		// Choosing a second category moves the selection: the first button is deselected and the
		// list now starts with the hotel.
		tap(activity.findViewById(R.id.btn_filter_hotels));
		assertTrue(!activity.findViewById(R.id.btn_filter_ristoranti).isSelected());
		assertEquals(Arrays.asList("Grand Hotel Lounge"), venues().subList(0, 1));

		// Tapping the selected filter again clears it, bringing back all four pins and all venues.
		tap(activity.findViewById(R.id.btn_filter_hotels));
		assertEquals(4, pins().size());
		assertTrue(venues().containsAll(Arrays.asList("Bar Basso", "Nottingham Forest", "Trattoria del Ponte", "Grand Hotel Lounge")));
	}

	@Test
	public void rightMenuFiltersMarksItsFlagAndClosesTheDrawer() {
		// The secondary menu is the right drawer. Picking a filter there marks flag2 only, and the
		// shown content frame shows the drawer has closed.
		activity.getSlidingMenu().showSecondaryMenu();
		View menu = activity.getSupportFragmentManager().findFragmentByTag("RightMenuFragment").getView();
		tap(menu.findViewById(R.id.menu_right_filter_hotel_lounge));

		assertNotNull(((ImageView) menu.findViewById(R.id.flag2)).getDrawable());
		assertNull(((ImageView) menu.findViewById(R.id.flag)).getDrawable());
		assertTrue(activity.findViewById(R.id.content_frame).isShown());
		assertEquals(1, pins().size());
		assertEquals(R.drawable.pin_hotel, icon(pins().get(0)));
	}

	@Test
	public void markerTapShowsTheLayerAndItsInfoOpensTheVenueDetail() {
		View layer = activity.findViewById(R.id.location_bottom_layer);
		// Tapping a pin shows its venue in the bottom layer and gives that pin the pin_generico
		// icon.
		tap(pins().get(0));
		assertEquals(View.VISIBLE, layer.getVisibility());
		assertEquals("Bar Basso", ((TextView) layer.findViewById(R.id.list_cell_subtitle1)).getText().toString());
		assertEquals(R.drawable.pin_generico, icon(pins().get(0)));

		// Tapping another pin gives the first one back its category icon (pin_locali) and marks
		// the new one.
		tap(pins().get(2));
		assertEquals("Trattoria del Ponte", ((TextView) layer.findViewById(R.id.list_cell_subtitle1)).getText().toString());
		assertEquals(R.drawable.pin_locali, icon(pins().get(0)));
		assertEquals(R.drawable.pin_generico, icon(pins().get(2)));

		tap(layer.findViewById(R.id.list_cell_riccio_dx));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// DetailActivity receives the venues as an "Items" list whose first entry keeps the venue
		// title under Data.Title.
		List<?> items = (List<?>) detail.getSerializableExtra("Items");
		assertEquals("Trattoria del Ponte", ((Map<?, ?>) ((Map<?, ?>) items.get(0)).get("Data")).get("Title"));

		// A tap on the map view reaches onMapClick. It hides the layer as INVISIBLE (not GONE) and
		// restores the marked pin's category icon.
		tap(map().getView());
		assertEquals(View.INVISIBLE, layer.getVisibility());
		assertEquals(R.drawable.pin_ristoranti, icon(pins().get(2)));
	}

	@Test
	public void filteringClosesTheShownVenueSoItsNewPinIsNotLeftMarked() {
		View layer = activity.findViewById(R.id.location_bottom_layer);
		tap(pins().get(0));
		activity.getSlidingMenu().showSecondaryMenu();
		View menu = activity.getSupportFragmentManager().findFragmentByTag("RightMenuFragment").getView();
		// Filtering while a venue is shown must hide the layer. After the filter, pin 0 is another
		// pin, and a map tap must leave it with its own icon, not pin_generico.
		tap(menu.findViewById(R.id.menu_right_filter_locali));
		assertEquals(View.INVISIBLE, layer.getVisibility());

		tap(pins().get(0));
		tap(map().getView());
		assertEquals(R.drawable.pin_locali, icon(pins().get(0)));
	}

	@Test
	public void myLocationButtonMovesTheCameraToTheKnownLocation() {
		// Without this permission, GoogleMap.getMyLocation catches the SecurityException and
		// returns null.
		shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(45.0);
		here.setLongitude(9.0);
		// The simulated fix becomes the GPS last known location, which getMyLocation reads.
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

		tap(activity.findViewById(R.id.btn_get_position));
		// The camera must sit on the fix at 45.0, 9.0 with zoom 15. camera() is read once per
		// assertion.
		assertEquals(45.0, camera().target.latitude, 1e-9);
		assertEquals(9.0, camera().target.longitude, 1e-9);
		assertEquals(15, camera().zoom, 0);
	}

	@Test
	public void leavingLocaliDetachesTheMapSoComingBackShowsItAgain() {
		// Switching to another section must remove both the map fragment and the right menu, and
		// coming back must rebuild them with all four pins.
		openSection(activity, R.id.menu_left_drinks);
		assertNull(map());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("RightMenuFragment"));

		openSection(activity, R.id.menu_left_locali);
		assertEquals(4, pins().size());
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("RightMenuFragment"));
	}
}
