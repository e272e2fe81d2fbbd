/*
 * Drives detail screens and section buttons through the running app and checks what they show and
 * which intents their buttons start. Each test launches the launcher with startApp, reaches a list
 * through the drawer and tabs, and opens a row's detail with openDetail. Taps are checked through
 * the intent that Robolectric records as the next started activity, read by tapped. The activity
 * field is set anew by each test, since JUnit makes a new instance per test method.
 */
package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.draveliaExperience.detail.DetailActivity;
import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.List;

public class DetailTest extends AppTestCase {

	private MainDrawerActivity activity;

	private View list(android.app.Activity screen) {
		return screen.findViewById(R.id.listview_id);
	}

	/**
	 * Tab 1 of the section shown at launch. The wait is needed because showTab only idles briefly
	 * while the page's list may still be waiting for its answer, and row would otherwise fail with
	 * no such row.
	 */
	private DetailActivity speakeasyDetail(String event) {
		activity = startApp();
		showTab(activity, 1);
		waitUntil(() -> shownRows(activity).contains(event));
		return openDetail(activity, row(shownPage(activity).findViewById(R.id.listview_id), event));
	}

	/**
	 * Unlike speakeasyDetail there is no wait for the row after switching to tab 1; only
	 * openSection has waited, for the section's tabs.
	 */
	private DetailActivity venueDetail(String venue) {
		activity = startApp();
		openSection(activity, R.id.menu_left_locali);
		showTab(activity, 1);
		return openDetail(activity, row(shownPage(activity).findViewById(R.id.listview_id), venue));
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each tap is read once; it returns
	 * null when the click started nothing.
	 */
	private static Intent tapped(android.app.Activity screen, View view) {
		view.performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void rowWithDetailsOpensTheDetailScreenAndBackLeavesIt() {
		activity = startApp();
		openSection(activity, R.id.menu_left_drinks);
		DetailActivity detail = openDetail(activity, row(list(activity), "Negroni"));

		// The detail screen hides the action bar and draws its own back button, which finishes the
		// activity when tapped.
		assertFalse(detail.getSupportActionBar().isShowing());
		assertEquals(Arrays.asList("Negroni", "Ingredients", "3 CL BITTER", "3 CL GIN", "3 CL RED VERMOUTH", "Preparation",
				"Stir on ice and garnish with an orange peel.", "Did you know that", "It was born in Florence in 1919."),
				rowTexts(list(detail)));
		detail.findViewById(R.id.detail_back_button).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void openEventOffersCalendarAndShareWithTheEventsData() {
		DetailActivity detail = speakeasyDetail("Speakeasy night");
		View header = row(list(detail), "Speakeasy night");

		Intent calendar = tapped(detail, header.findViewById(R.id.list_cell_add_event_button_container));
		assertEquals(Intent.ACTION_INSERT, calendar.getAction());
		assertEquals("Speakeasy night", calendar.getStringExtra(CalendarContract.Events.TITLE));
		assertEquals("Speakeasy at the Camparino", calendar.getStringExtra(CalendarContract.Events.DESCRIPTION));
		assertEquals("Piazza del Duomo 21, Milano", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
		// AppTestCase fixes the default time zone, so the expected instants, written with a +02:00
		// offset, match the times the app reads in that zone.
		assertEquals(OffsetDateTime.parse("2015-06-12T20:30:00+02:00").toInstant().toEpochMilli(),
				calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
		assertEquals(OffsetDateTime.parse("2015-06-12T23:30:00+02:00").toInstant().toEpochMilli(),
				calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

		assertEquals("Share event", ((TextView) header.findViewById(R.id.list_cell_share_event_button)).getText().toString());
		Intent share = tapped(detail, header.findViewById(R.id.list_cell_share_event_button_container));
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text joins the event's name and place, a second line with day and time, and a
		// share link whose query carries the section, language, event code and part of the name.
		assertEquals("I'm going to Speakeasy night, Piazza del Duomo 21, Milano\n12 June 2015 - 20:30\n"
				+ "http://localhost:8089/share?s=CAMPARINO&l=EN&c=SPK-1&f=Speakeasy", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void enabledChallengeShowsHowToTakePartAndTheChallengeRow() {
		// containsAll ignores order and any other rows, so the check holds whatever else the
		// detail list shows.
		List<String> rows = rowTexts(list(speakeasyDetail("Speakeasy night")));
		assertTrue(rows.containsAll(Arrays.asList("How to take part", "Find the password", "It hides in the menu",
				"The first ten win a drink")));
	}

	@Test
	public void closedEventShowsItsClosedTitleAndGalleryWithoutCalendarOrShare() {
		DetailActivity detail = speakeasyDetail("Opening speakeasy");
		View list = list(detail);
		View header = row(list, "Opening speakeasy");

		assertTrue(texts(header).contains("Event closed"));
		// GONE, not INVISIBLE, so the hidden buttons take no space in the header.
		assertEquals(View.GONE, header.findViewById(R.id.list_cell_add_event_button_container).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.list_cell_share_event_button_container).getVisibility());
		assertEquals(3, ((ListView) list).getAdapter().getCount());
	}

	@Test
	public void venueHeaderCallsItsPhoneAndOpensItsWebsite() {
		DetailActivity detail = venueDetail("Bar Basso");
		View header = row(list(detail), "Bar Basso");

		TextView phone = (TextView) header.findViewById(R.id.list_cell_subtitle2);
		// Exactly one underline span marks the number as tappable text.
		assertEquals(1, ((Spanned) phone.getText()).getSpans(0, phone.length(), UnderlineSpan.class).length);
		Intent call = tapped(detail, phone);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+390229400580", call.getDataString());

		TextView website = (TextView) header.findViewById(R.id.list_cell_subtitle3);
		// The link shows a fixed label, while the intent carries the full address.
		assertEquals("Website", website.getText().toString());
		Intent site = tapped(detail, website);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.bar-basso.example", site.getDataString());
	}

	@Test
	public void venueMapImageOpensAMapAppOnlyWhenOneCanTakeIt() {
		DetailActivity detail = venueDetail("Bar Basso");
		View map = row(list(detail), "Bar Basso").findViewById(R.id.list_cell_map_image);

		// With no app registered for the geo intent, the tap starts nothing and tapped returns
		// null.
		assertNull(tapped(detail, map));
		Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=45.4781,9.2173"));
		ResolveInfo mapApp = new ResolveInfo();
		mapApp.activityInfo = new ActivityInfo();
		mapApp.activityInfo.packageName = "maps.app";
		mapApp.activityInfo.name = "MapActivity";
		// Registering an activity for an intent with the same action and data lets the package
		// manager resolve the app's map intent, so the second tap starts it.
		shadowOf(detail.getPackageManager()).addResolveInfoForIntent(geo, mapApp);
		assertEquals("geo:0,0?q=45.4781,9.2173", tapped(detail, map).getDataString());
	}

	/**
	 * NATIVE graphics mode decodes real bitmaps, so the photo's pixel values can be read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cocktailSliderHasOnePagePerCocktailAndADotEach() {
		ListView list = (ListView) list(venueDetail("Bar Basso"));
		View slider = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		ViewPager pager = (ViewPager) slider.findViewById(R.id.gallery_images_viewpager);
		ViewGroup dots = (ViewGroup) slider.findViewById(R.id.gallery_pager_indicator);

		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// Only the dot of the current page, page 0 at first, is selected.
		assertTrue(dots.getChildAt(0).isSelected());
		assertFalse(dots.getChildAt(1).isSelected());

		// The Spritz photo is black and white: it keeps its grey, and does not become a mask.
		View page = (View) pager.getAdapter().instantiateItem(pager, 2);
		ImageView photo = (ImageView) page.findViewById(R.id.detail_viewpager_image);
		// The image loader sets the bitmap asynchronously, so the test waits until the image view
		// holds a BitmapDrawable.
		waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
		int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0);
		assertEquals(0xff, Color.alpha(pixel));
		// The delta of 4 accepts a red channel from 0x92 to 0x9a, while alpha must be fully
		// opaque.
		assertEquals(0x96, Color.red(pixel), 4);
	}

	@Test
	public void limitedEditionsBuyButtonOpensItsLink() {
		activity = startApp();
		openSection(activity, R.id.menu_left_limited);
		// The button is found in the limited-editions section's own list, with no detail screen in
		// between.
		Intent buy = tapped(activity, row(list(activity), "Buy now").findViewById(R.id.simple_button_link));
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://shop.example/limited/red", buy.getDataString());
	}

	@Test
	public void eventiDayArrowsMoveBetweenDaysAndHideAtTheEnds() {
		activity = startApp();
		openSection(activity, R.id.menu_left_eventi);
		View list = shownPage(activity).findViewById(R.id.listview_id);
		View header = row(list, "June");
		// INVISIBLE rather than GONE keeps the arrow's space, so the header's layout does not
		// shift on the first day.
		assertEquals(View.INVISIBLE, header.findViewById(R.id.btn_event_left).getVisibility());
		assertEquals(View.VISIBLE, header.findViewById(R.id.btn_event_right).getVisibility());

		header.findViewById(R.id.btn_event_right).performClick();
		// row builds a new view on each call, bound to the adapter's state at that moment, so the
		// header is fetched again after each tap instead of reusing the view built before the
		// first one.
		row(list, "June").findViewById(R.id.btn_event_right).performClick();
		header = row(list, "June");
		assertEquals(Arrays.asList("June", "14", "SUNDAY"), texts(header));
		assertTrue(rowTexts(list).contains("Bitters masterclass"));
		assertEquals(View.VISIBLE, header.findViewById(R.id.btn_event_left).getVisibility());
		// Two taps right reach the last day, where the right arrow hides and the list shows that
		// day's masterclass.
		assertEquals(View.INVISIBLE, header.findViewById(R.id.btn_event_right).getVisibility());

		// One tap left goes back to the day before the last, and the list shows that day's rows
		// again.
		header.findViewById(R.id.btn_event_left).performClick();
		assertEquals(Arrays.asList("June", "13", "SATURDAY"), texts(row(list, "June")));
		assertTrue(rowTexts(list).containsAll(Arrays.asList("Top Mixologist", "Guest Bartending", "Hotel", "Network Cocktails")));
	}
}
