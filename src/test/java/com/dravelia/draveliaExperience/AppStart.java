package com.dravelia.draveliaExperience;

import android.widget.ListView;
import android.widget.TextView;

import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The README's start: launches the app's launcher activity against the web service stand-in that
 * is already running, and prints what the screen shows. Run only by that command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		final MainDrawerActivity activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
		AppTestCase.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.listview_id) != null || activity.findViewById(R.id.btn_try_again) != null;
			}
		});
		System.out.println("navigation bar: " + ((TextView) activity.findViewById(R.id.navigation_bar_txv_title)).getText());
		System.out.println("left menu: " + AppTestCase.texts(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame).getView()));
		System.out.println("tabs: " + AppTestCase.texts(activity.findViewById(R.id.materialTabHost)));
		if (activity.findViewById(R.id.listview_id) != null) {
			System.out.println("page: " + AppTestCase.rowTexts(activity.findViewById(R.id.listview_id)));
		} else {
			System.out.println("page: " + AppTestCase.texts(activity.findViewById(R.id.ce_pager)));
		}
	}
}
