package com.dravelia.draveliaExperience;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the app's launcher activity against the web service stand-in that
 * is already running, taps the views named in -Dtaps (ids, comma separated) as a user would, and
 * prints what the screen shows. Run only by that command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		final MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		waitForPage(activity);
		for (String name : System.getProperty("taps", "").split(",")) {
			if (!name.isEmpty()) {
				System.out.println("tap " + name);
				topmost(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
				waitForPage(activity);
			}
		}
		System.out.println("navigation bar: " + ((TextView) activity.findViewById(R.id.navigation_bar_txv_title)).getText());
		System.out.println("left menu: " + AppTestCase.texts(AppTestCase.leftMenu(activity)));
		System.out.println("tabs: " + AppTestCase.texts(activity.findViewById(R.id.materialTabHost)));
		View page = AppTestCase.shownPage(activity);
		System.out.println("page: " + (page.findViewById(R.id.listview_id) != null ? AppTestCase.rowTexts(page.findViewById(R.id.listview_id)) : AppTestCase.texts(page)));
		if (page.findViewById(R.id.detail_map) != null) {
			System.out.println("map pins: " + ((ViewGroup) page.findViewById(R.id.detail_map)).getChildCount());
		}
	}

	private static void waitForPage(final MainDrawerActivity activity) {
		AppTestCase.waitUntil(() -> activity.findViewById(R.id.ce_pager) != null && ((ViewGroup) activity.findViewById(R.id.ce_pager)).getChildCount() > 0);
	}

	/** The last view with the id in drawing order, the one on top. */
	private static View topmost(View view, int id) {
		View found = view.getId() == id ? view : null;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View child = topmost(((ViewGroup) view).getChildAt(i), id);
				found = child != null ? child : found;
			}
		}
		return found;
	}
}
