package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		assertEquals(Arrays.asList("Info", "Speakeasy", "Top Mixologist", "Guest Bartending", "100 Years"),
				texts(activity.findViewById(R.id.materialTabHost)));
		List<String> rows = shownRows(activity);
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Piazza del Duomo 21, Milano", "The beginning",
				"The bar opened with the gallery and kept its mosaics.", "The bar today")));
	}
}
