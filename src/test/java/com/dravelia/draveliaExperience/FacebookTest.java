/*
 * Checks the Facebook helper in FbManager through what it starts and stores, since the delegate
 * below does nothing. A login, and a feed publish made afterwards, must each start the SDK's
 * LoginActivity, and the login request must ask for the email permission alone. Logout must close
 * the active session and set the three stored user preferences to an empty string.
 */
package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.dravelia.draveliaExperience.base.manager.fb.FbManager;
import com.dravelia.draveliaExperience.drawer.MainDrawerActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookException;
import com.facebook.Session;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

public class FacebookTest extends AppTestCase {

	/**
	 * The callbacks are left empty because every assertion reads the started intents, the session
	 * or the preferences instead.
	 */
	private final FbManager.FbManagerDelegate delegate = new FbManager.FbManagerDelegate() {
		@Override
		public void loginCallback() {
		}

		@Override
		public void publishFeedCallback(Bundle values, FacebookException error) {
		}
	};

	@Test
	public void loginStartsTheSdksLoginAskingForTheEmail() throws Exception {
		MainDrawerActivity activity = startApp();
		FbManager.login(activity, delegate);

		// getNextStartedActivityForResult takes the recorded intent off Robolectric's queue, so
		// the call made after publishFeed sees the publish intent and not this login intent again.
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.LoginActivity", login.getComponent().getClassName());
		Object request = login.getSerializableExtra("request");
		// The SDK's request object travels as a serializable extra and its getPermissions method
		// is not public, so it is looked up by name and made accessible before it is invoked.
		Method permissions = request.getClass().getDeclaredMethod("getPermissions");
		permissions.setAccessible(true);
		assertEquals(Arrays.asList("email"), permissions.invoke(request));

		FbManager.publishFeed(activity, new Bundle(), delegate);
		assertEquals("com.facebook.LoginActivity", shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void logoutClosesTheCachedSessionAndBlanksTheStoredUser() {
		MainDrawerActivity activity = startApp();
		// Each user preference gets a non-empty value first, so that an empty string after logout
		// can only come from the logout.
		for (int key : new int[] { R.string.prf_fb_loggedUser, R.string.prf_fb_loggedUserId, R.string.prf_fb_loggedUserMail }) {
			Utility.savePreferenceString(activity, activity.getString(key), "someone");
		}
		// The token expires 3600000 ms (one hour) after now, so the session opens as valid and
		// logout has something to close.
		Session.openActiveSessionWithAccessToken(activity, AccessToken.createFromExistingAccessToken("token",
				new Date(System.currentTimeMillis() + 3600000), new Date(), AccessTokenSource.WEB_VIEW, Arrays.asList("email")), null);
		// Nothing is asserted about this call; the test only needs it to return with a session
		// open.
		FbManager.ToastFacebookHashKey(activity);

		FbManager.logout(activity);
		// The assertion expects getActiveSession to still return the session object, now closed,
		// rather than null.
		assertTrue(Session.getActiveSession().isClosed());
		for (int key : new int[] { R.string.prf_fb_loggedUser, R.string.prf_fb_loggedUserId, R.string.prf_fb_loggedUserMail }) {
			assertEquals("", Utility.getPreferenceString(activity, activity.getString(key)));
		}
	}
}
