/*
 * Calls each FCMWSManager scope operation against the service and checks the Scope table that the
 * manager keeps afterwards. A call without a registration token shows an error toast and starts no
 * update. Register, list, unregister and clear-badge then each leave the table as the service
 * answers, and each is awaited through dataIsUpdating.
 */
package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dravelia.draveliaExperience.base.greendao.GreenDaoManager;
import com.dravelia.draveliaExperience.manager.FCMWSManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.renvimex.dao.Scope;
import it.renvimex.dao.ScopeDao;

public class PushScopesTest extends AppTestCase {

	private final FCMWSManager fcm = FCMWSManager.getInstance();

	private ScopeDao scopes() {
		// This is the same GreenDaoManager instance and session the app writes to, reached through
		// the app context.
		return GreenDaoManager.getInstance(DraveliaExpo.getAppContext()).getDaoSession().getScopeDao();
	}

	private List<String> storedScopes() {
		List<String> stored = new ArrayList<String>();
		for (Scope scope : scopes().queryBuilder().orderAsc(ScopeDao.Properties.Key).list()) {
			// Rows become "key=badges" strings ordered by key, so the comparisons do not depend on
			// insertion order.
			stored.add(scope.getKey() + "=" + scope.getBadges());
		}
		return stored;
	}

	private void answered() {
		// The calls run asynchronously; dataIsUpdating stays true until the answer has been
		// handled.
		waitUntil(() -> !fcm.dataIsUpdating());
	}

	@Test
	public void scopeCallsNeedATokenAndKeepTheScopeTableAsTheServiceAnswers() {
		// With an empty token, registration stops at the toast and dataIsUpdating stays false, so
		// there is nothing to wait for.
		Utility.saveFCMRegistrationToken(DraveliaExpo.getAppContext(), "");
		fcm.registerFCMDevice(true, new ArrayList<String>(Arrays.asList("CAMPARINO")));
		assertEquals("Error device id not found", ShadowToast.getTextOfLatestToast());
		assertFalse(fcm.dataIsUpdating());

		Utility.saveFCMRegistrationToken(DraveliaExpo.getAppContext(), "device-1");
		fcm.registerFCMDevice(true, new ArrayList<String>(Arrays.asList("CAMPARINO", "EVENTS", "DRINKS")));
		answered();
		assertEquals(Arrays.asList("CAMPARINO=2", "DRINKS=0", "EVENTS=5"), storedScopes());

		// Emptying the table first proves that the list call fills it from the service's answer.
		scopes().deleteAll();
		fcm.listFCMDevice(true);
		answered();
		assertEquals(Arrays.asList("CAMPARINO=2", "DRINKS=0", "EVENTS=5"), storedScopes());

		fcm.unregisterFCMDevice(true, new ArrayList<String>(Arrays.asList("EVENTS")));
		answered();
		assertEquals(Arrays.asList("CAMPARINO=2", "DRINKS=0"), storedScopes());

		// Clearing badges sets CAMPARINO from 2 to 0, and DRINKS is already 0.
		fcm.clearBadgeFCM(true);
		answered();
		assertEquals(Arrays.asList("CAMPARINO=0", "DRINKS=0"), storedScopes());
	}
}
