/*
 * Exercises Utility and JsonParser on a bare Robolectric activity. The areas covered are
 * preferences (first access, app version, push token), date strings with and without a zone
 * offset, HTML stripping, the static map URL and image loading from a URL or a drawable name. It
 * also covers JSON parsing into beans, plain or cached in the "PREFERENCES" shared preferences.
 * The image URL and the fetched JSON come from the local server on port 8089.
 */
package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.dravelia.draveliaExperience.base.parse.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

import it.renvimex.wrap.ScopeWrap;

public class HelpersTest extends AppTestCase {

	/**
	 * The fields are boxed Booleans, so a JSON null can stay null instead of turning into false.
	 */
	static class Flags {
		Boolean one;
		Boolean zero;
		Boolean text;
		Boolean none;
	}

	/**
	 * The fields are named exactly as the JSON keys they receive, capitals included.
	 */
	static class Limited {
		String Content;
		List<Map<String, String>> Items;
	}

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void preferencesKeepFirstAccessVersionAndToken() {
		// A key that was never saved reads as the empty string, not null.
		assertEquals("", Utility.getPreferenceString(activity, "missing"));
		assertTrue(Utility.getIsFirstAccess(activity));
		Utility.setIsFirstAccess(activity);
		assertFalse(Utility.getIsFirstAccess(activity));
		Utility.clearIsFirstAccess(activity);
		assertTrue(Utility.getIsFirstAccess(activity));

		// With no version stored yet, the version counts as changed; after
		// setCurrentVersionActivity stores "1.0" it no longer does.
		assertTrue(Utility.isVersionChanged(activity));
		Utility.setCurrentVersionActivity(activity);
		assertEquals("1.0", Utility.getCurrentVersion(activity));
		assertFalse(Utility.isVersionChanged(activity));

		Utility.saveFCMRegistrationToken(activity, "token-1");
		assertEquals("token-1", Utility.getFCMRegistrationToken(activity));
	}

	@Test
	public void datesReadTheZoneOffsetOrTheLocalTime() {
		// The day and month come from the date as written: 2015-06-12T20:30:00+02:00 gives "12
		// JUN".
		assertEquals("12 JUN", Utility.getDayAndMonthFromDate("2015-06-12T20:30:00+02:00"));
		// Both times are shown in a zone two hours ahead of UTC on that date. 20:30+02:00 stays
		// 20:30, while 00:15+01:00 (23:15 UTC) becomes 01:15.
		assertEquals("20:30 / 01:15", Utility.getHoursFromDate("2015-06-12T20:30:00+02:00", "2015-06-13T00:15:00+01:00"));
		// 18:30 at +00:00 is shown as 20:30, the same two-hour shift. The next line has no offset,
		// so its 20:30 is taken as local time and kept.
		assertEquals("12/06/2015 20:30", Utility.getFormattedDate("2015-06-12T18:30:00+00:00", "dd/MM/yyyy HH:mm"));
		assertEquals("12/06/2015 20:30", Utility.getFormattedDate("2015-06-12T20:30:00", "dd/MM/yyyy HH:mm"));
	}

	@Test
	public void removeHtmlKeepsLineBreaksAndStripsTags() {
		// Entities are decoded and tags dropped. The escaped &lt;br&gt; turns into a line break
		// just like the literal \n, which gives "stirred\nwith".
		assertEquals("Gin & bitter\nstirred\nwith ice", Utility.removeHTML("<b>Gin</b> &amp; bitter\nstirred&lt;br&gt;with <i>ice</i>"));
	}

	@Test
	public void mapImageIsTheStaticMapOfThePoint() {
		// The centre is latitude then longitude at zoom 18, with no key parameter in the URL.
		assertEquals("http://maps.google.com/maps/api/staticmap?center=45.4655,9.1901&zoom=18&sensor=false",
				Utility.generateMapImage(45.4655, 9.1901));
	}

	@Test
	public void manageImageLoadsUrlsAndDrawableNames() {
		ImageView image = new ImageView(activity);
		DisplayImageOptions options = new DisplayImageOptions.Builder().build();
		String url = "http://localhost:8089/images/red.png";
		// For an http address manageImage hands the URL to ImageLoader. Only the prefix of the
		// loading URI is compared because the loader may append to it.
		assertTrue(Utility.manageImage(url, null, image, options, null));
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith(url));

		// A string that is not a URL is read as a drawable name, and the shadow records which
		// resource id the drawable was made from.
		assertTrue(Utility.manageImage("pin_locali", null, image, options, null));
		assertEquals(R.drawable.pin_locali, shadowOf(image.getDrawable()).getCreatedFromResId());
		// An unknown drawable name, or a null first argument, falls back to the second name, and
		// both cases still return true.
		assertTrue(Utility.manageImage("no_such_drawable", "pin_hotel", new ImageView(activity), options, null));
		assertTrue(Utility.manageImage(null, "pin_hotel", image, options, null));
	}

	@Test
	public void jsonParserReadsBeansAndGivesBadJsonBack() {
		ScopeWrap scope = (ScopeWrap) JsonParser.getInstance().getResultBean("{\"DeviceId\":\"d1\",\"SectionCodes\":[\"A\"]}", ScopeWrap.class);
		assertEquals("d1", scope.getDeviceId());
		assertEquals("A", scope.getSectionCodes().get(0));
		// Malformed JSON raises nothing; the raw string comes back instead of a bean, so a caller
		// must check the type before casting.
		assertEquals("{not json", JsonParser.getInstance().getResultBean("{not json", ScopeWrap.class));
	}

	@Test
	public void booleanAdapterReadsNumbersAndStrings() {
		// The boolean adapter reads 1 as true, 0 as false and "true" as true, and leaves a JSON
		// null as null.
		Flags flags = (Flags) JsonParser.getInstanceBooleanAdapter().getResultBean(
				"{\"one\":1,\"zero\":0,\"text\":\"true\",\"none\":null}", Flags.class);
		assertTrue(flags.one);
		assertFalse(flags.zero);
		assertTrue(flags.text);
		assertNull(flags.none);
	}

	@Test
	public void cachedBeanIsStoredUnderTheTypesSimpleName() {
		String json = "{\"DeviceId\":\"d2\"}";
		// The bean is parsed and the raw JSON is written under the key "ScopeWrap" in
		// "PREFERENCES" (mode 0, private).
		ScopeWrap scope = (ScopeWrap) JsonParser.getInstance().getCachedResultBean(json, ScopeWrap.class, activity);
		assertEquals("d2", scope.getDeviceId());
		assertEquals(json, activity.getSharedPreferences("PREFERENCES", 0).getString("ScopeWrap", null));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void urlFetchReadsTheServiceAndCachesTheAnswer() {
		// The URL overload fetches the service and parses the answer into Limited.
		Limited limited = (Limited) JsonParser.getInstance().getResultBean(
				"http://localhost:8089/ws/Contents.ashx?s=LIMITEDEDITIONS&L=EN", Limited.class, activity);
		assertEquals(3, limited.Items.size());
		assertEquals("http://localhost:8089/images/red.png", limited.Items.get(1).get("LabelImage"));
		// Here the cache key is "HelpersTest$Limited", the nested class's binary name without its
		// package, not its simple name "Limited".
		assertTrue(activity.getSharedPreferences("PREFERENCES", 0).getString("HelpersTest$Limited", "").contains("Bottles dressed"));
	}
}
