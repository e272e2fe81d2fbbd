/*
 * Opens each left-menu section from a fresh start and checks the navigation bar title, the
 * highlighted menu entry, the tab labels and the rows shown. A separate test checks that tapping
 * the section already shown only closes the menu and keeps the same content fragment.
 */
package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class SectionsTest extends AppTestCase {

	private static String title(MainDrawerActivity activity) {
		return ((TextView) activity.findViewById(R.id.navigation_bar_txv_title)).getText().toString();
	}

	private static List<String> tabs(MainDrawerActivity activity) {
		return texts(activity.findViewById(R.id.materialTabHost));
	}

	/**
	 * assertEquals on the two booleans checks both ways: the given entry must have white text and
	 * every other entry must not.
	 */
	private static void assertHighlighted(MainDrawerActivity activity, int entryId) {
		for (int id : new int[] { R.id.menu_left_camparino, R.id.menu_left_locali, R.id.menu_left_drinks, R.id.menu_left_gallery,
				R.id.menu_left_limited, R.id.menu_left_eventi, R.id.menu_left_dravelia_e }) {
			int color = ((Button) leftMenu(activity).findViewById(id)).getCurrentTextColor();
			assertEquals(id == entryId, color == Color.WHITE);
		}
	}

	@Test
	public void camparinoComesBackWithItsFiveTabsAndEvents() {
		MainDrawerActivity activity = startApp();
		// Going to another section first makes the check cover a rebuilt Camparino section, not
		// just the start state.
		openSection(activity, R.id.menu_left_drinks);
		openSection(activity, R.id.menu_left_camparino);

		assertEquals("Camparino", title(activity));
		assertHighlighted(activity, R.id.menu_left_camparino);
		assertEquals(Arrays.asList("Info", "Speakeasy", "Top Mixologist", "Guest Bartending", "100 Years"), tabs(activity));
		showTab(activity, 1);
		// The Speakeasy tab loads its rows asynchronously, so the test waits for one row before
		// checking them all. The intro row ends in "\n\n".
		waitUntil(() -> shownRows(activity).contains("Speakeasy night"));
		assertTrue(shownRows(activity).containsAll(Arrays.asList("A hidden room upstairs, one night a month.\n\n", "Events",
				"Speakeasy night", "Anna Rossi", "Opening speakeasy")));
	}

	@Test
	public void tappingTheShownSectionOnlyClosesTheMenu() {
		MainDrawerActivity activity = startApp();
		// The starting content is tagged "PagerFragment". toggle opens the left menu so the
		// Camparino entry can be tapped.
		Fragment content = activity.getSupportFragmentManager().findFragmentByTag("PagerFragment");
		activity.toggle();
		leftMenu(activity).findViewById(R.id.menu_left_camparino).performClick();
		waitUntil(() -> true);

		assertTrue(activity.findViewById(R.id.content_frame).isShown());
		// assertSame requires the very same fragment instance, so the tap must not replace the
		// content.
		assertSame(content, activity.getSupportFragmentManager().findFragmentById(R.id.content_frame));
	}

	@Test
	public void localiShowsMapAndListOfVenuesWithTheFilterBar() {
		MainDrawerActivity activity = startApp();
		openSection(activity, R.id.menu_left_locali);

		assertEquals("Dravelia Network", title(activity));
		assertHighlighted(activity, R.id.menu_left_locali);
		assertEquals(Arrays.asList("Map", "List"), tabs(activity));
		// The filter bar is visible in this section; the drinks section below must hide it.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.filter_container).getVisibility());
		showTab(activity, 1);
		assertTrue(shownRows(activity).containsAll(Arrays.asList("Bar Basso", "Via Plinio 39, Milano", "Nottingham Forest",
				"Trattoria del Ponte", "Grand Hotel Lounge")));
	}

	@Test
	public void drinksShowsOneRowPerCocktailAfterTheIntro() {
		MainDrawerActivity activity = startApp();
		openSection(activity, R.id.menu_left_drinks);

		assertEquals("Cocktails", title(activity));
		// Drinks has no tabs, so the tab host container is GONE. After the intro, the rows
		// alternate cocktail name and description.
		assertEquals(View.GONE, activity.findViewById(R.id.materialTabHostContainer).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.filter_container).getVisibility());
		assertEquals(Arrays.asList("The cocktails of the house, from the classics to the new ones.\n\n", "Negroni",
				"Bitter, gin and red vermouth.", "Americano", "Bitter, red vermouth and soda.", "Bitter soda", "Ready to drink."),
				shownRows(activity));
	}

	@Test
	public void galleryShowsHeadquarterAndGalleryTabs() {
		MainDrawerActivity activity = startApp();
		openSection(activity, R.id.menu_left_gallery);

		assertEquals("Gallery", title(activity));
		assertEquals(Arrays.asList("Headquarter", "Gallery"), tabs(activity));
		// The first tab, Headquarter, shows the address.
		assertTrue(shownRows(activity).contains("Viale Gramsci 161, Sesto San Giovanni"));
	}

	@Test
	public void limitedEditionsPutTheBuyButtonBeforeTheFirstItemWithALink() {
		MainDrawerActivity activity = startApp();
		openSection(activity, R.id.menu_left_limited);

		assertEquals("Limited Editions", title(activity));
		ListView list = (ListView) activity.findViewById(R.id.listview_id);
		// getView is called directly with a null convertView, so row 2 is built without scrolling
		// and must hold only the Buy now button.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(Arrays.asList("Buy now"), texts(list.getAdapter().getView(2, null, list)));
	}

	@Test
	public void eventiShowsTheFirstDayUnderItsHeader() {
		MainDrawerActivity activity = startApp();
		openSection(activity, R.id.menu_left_eventi);

		assertEquals("Events", title(activity));
		// Rows run month, day number and weekday, then for each event: category, title, address
		// and "start / end" hours.
		assertEquals(Arrays.asList("June", "12", "FRIDAY", "Speakeasy", "Speakeasy night", "Piazza del Duomo 21, Milano",
				"20:30 / 23:30", "Venue", "Sbagliato night", "Via Plinio 39, Milano", "21:00 / 23:59", "Restaurant",
				"Dinner and bitters", "Ripa di Porta Ticinese 7, Milano", "20:00 / 23:00"), shownRows(activity));
	}

	@Test
	public void draveliaEShowsItsEventsUnderTheHeader() {
		MainDrawerActivity activity = startApp();
		openSection(activity, R.id.menu_left_dravelia_e);

		assertEquals("Dravelia E", title(activity));
		List<String> rows = shownRows(activity);
		// The intro comes first with its trailing blank line, then the Events header.
		assertEquals("Evenings of the network around the city.\n\n", rows.get(0));
		assertEquals("Events", rows.get(1));
		assertTrue(rows.containsAll(Arrays.asList("Aperitivo on the roof", "Sunset drinks", "Corso Como 10, Milano",
				"Winter party")));
	}
}
