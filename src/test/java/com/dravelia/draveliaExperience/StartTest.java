/*
 * Starts the app and checks the first screen: the Camparino title, the menu button placed left of
 * the title inside the window width, the five tab labels and the info rows.
 */
package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class StartTest extends AppTestCase {

	@Test
	public void startShowsTheCamparinoTabsAndInfoRows() {
		MainDrawerActivity activity = startApp();

		assertEquals("Camparino", ((TextView) activity.findViewById(R.id.navigation_bar_txv_title)).getText().toString());
		// the Menu button and the title side by side, both within the bar
		int[] menu = span(activity.findViewById(R.id.navigation_bar_button_left));
		int[] title = span(activity.findViewById(R.id.navigation_bar_txv_title));
		// The message prints both spans if the check fails. The menu must start at or after 0 and
		// end before the title starts, and the title must end within the decor view's width, so
		// the two neither overlap nor spill out.
		assertTrue(Arrays.toString(menu) + Arrays.toString(title), 0 <= menu[0] && menu[1] <= title[0]
				&& title[1] <= activity.getWindow().getDecorView().getWidth());
		assertEquals(Arrays.asList("Info", "Speakeasy", "Top Mixologist", "Guest Bartending", "100 Years"),
				texts(activity.findViewById(R.id.materialTabHost)));
		// The rows are passed as the failure message so a mismatch shows what was actually listed.
		List<String> rows = shownRows(activity);
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Piazza del Duomo 21, Milano", "The beginning",
				"The bar opened with the gallery and kept its mosaics.", "The bar today")));
	}

	/** Left and right edge of the view on the screen. */
	private static int[] span(View view) {
		// getLocationOnScreen fills x and y; only x is used, and the right edge is x plus the
		// view's width.
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new int[] { location[0], location[0] + view.getWidth() };
	}
}
