package com.dravelia.draveliaExperience;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.draveliaExperience.detail.DetailActivity;
import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import standin.WebServiceStandIn;

/**
 * Runs the app as it starts on a device, against the web service stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected static WebServiceStandIn server;
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new WebServiceStandIn(WebServiceStandIn.PORT, Paths.get("stubs/server/data"));
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Dates show in the time of the venues. */
	@Before
	public void setTimeZone() {
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
	}

	@After
	public void closeActivities() {
		for (ActivityController<?> controller : controllers) {
			controller.pause().stop().destroy();
		}
	}

	/** The launcher activity, once its first section has answered or failed. */
	protected MainDrawerActivity startApp() {
		ActivityController<MainDrawerActivity> controller = Robolectric.buildActivity(MainDrawerActivity.class).setup();
		controllers.add(controller);
		final MainDrawerActivity activity = controller.get();
		waitUntil(() -> activity.findViewById(R.id.listview_id) != null || activity.findViewById(R.id.btn_try_again) != null);
		return activity;
	}

	/** The left menu's view, as its fragment shows it in the drawer. */
	protected static View leftMenu(MainDrawerActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView();
	}

	/** Opens the drawer, taps a section's entry and waits for the section's pages. */
	protected static void openSection(final MainDrawerActivity activity, int entryId) {
		activity.toggle();
		leftMenu(activity).findViewById(entryId).performClick();
		waitUntil(() -> {
			ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.materialTabHost);
			return tabs != null && tabs.getChildCount() > 0;
		});
	}

	/** Taps the tab at the position and lets the pager show its page. */
	protected static void showTab(MainDrawerActivity activity, int position) {
		((ViewGroup) activity.findViewById(R.id.materialTabHost)).getChildAt(position).performClick();
		waitUntil(() -> true);
	}

	/** A row of the list, built and bound as the list builds it when it scrolls there. */
	protected static View row(View list, String text) {
		ListView listView = (ListView) list;
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps the row's cell and opens the detail screen that it starts. */
	protected DetailActivity openDetail(android.app.Activity from, View row) {
		row.findViewById(R.id.list_cell_container).performClick();
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class,
				shadowOf(from).getNextStartedActivity()).setup();
		controllers.add(controller);
		waitUntil(() -> controller.get().findViewById(R.id.listview_id) != null);
		return controller.get();
	}

	/** Lets the main looper run, and the network answer, until the condition holds (20 s at most: a refused connection is retried for some seconds). */
	protected static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out");
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	/** The view of the pager's current page. */
	protected static View shownPage(MainDrawerActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.ce_pager);
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	/** The texts of the rows of the current page's list. */
	protected static List<String> shownRows(MainDrawerActivity activity) {
		return rowTexts(shownPage(activity).findViewById(R.id.listview_id));
	}

	/** The texts of every row of the list, as the list would show them when scrolled to. */
	protected static List<String> rowTexts(View list) {
		ListView listView = (ListView) list;
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			texts.addAll(texts(listView.getAdapter().getView(i, null, listView)));
		}
		return texts;
	}

	/** The texts of the visible text views under the view, in layout order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
