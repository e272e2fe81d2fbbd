/*
 * Covers the failure and sharing paths. With the server stopped before start, the tab host is gone
 * and the try again button is shown. Pressing it after a new server is up loads the pages. The
 * left menu's share button sends a plain-text ACTION_SEND whose landing link follows the default
 * locale.
 */
package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;

import org.junit.Test;

import java.nio.file.Paths;
import java.util.Locale;

import standin.WebServiceStandIn;

public class NoConnectionTest extends AppTestCase {

	@Test
	public void failedLoadShowsTheNoConnectionPageAndTryAgainBringsThePages() throws Exception {
		// The first load after start must fail, so the inherited server is stopped before the app
		// starts.
		server.stop();
		MainDrawerActivity activity = startApp();
		assertEquals(View.GONE, activity.findViewById(R.id.materialTabHostContainer).getVisibility());
		View tryAgain = activity.findViewById(R.id.btn_try_again);
		assertTrue(tryAgain.isShown());

		// A new server on the same port and data folder takes the stopped one's place before the
		// retry.
		server = new WebServiceStandIn(WebServiceStandIn.PORT, Paths.get("stubs/server/data"));
		server.start();
		tryAgain.performClick();
		// Loading after the retry is asynchronous, so the test waits for the list view before
		// reading rows.
		waitUntil(() -> activity.findViewById(R.id.listview_id) != null);
		assertTrue(shownRows(activity).contains("The beginning"));
	}

	private String sharedText() {
		MainDrawerActivity activity = startApp();
		leftMenu(activity).findViewById(R.id.share_app_button_container).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		return share.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareAppSendsTheItalianLandingPageOnAnItalianDevice() {
		// Italy gets the it/it link. Any other locale, as with Germany below, gets int/en.
		Locale.setDefault(Locale.ITALY);
		assertEquals("Discover the Dravelia Experience app\nhttp://www.share-landing.example/it/it/expo/mobile-landing/", sharedText());
	}

	@Test
	public void shareAppSendsTheInternationalLandingPageElsewhere() {
		Locale.setDefault(Locale.GERMANY);
		assertEquals("Discover the Dravelia Experience app\nhttp://www.share-landing.example/int/en/expo/mobile-landing/", sharedText());
	}
}
