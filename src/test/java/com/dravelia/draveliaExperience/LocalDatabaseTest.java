/*
 * Opens the generated DAO schema on a new database for each test and checks two things. News must
 * load only the team links of its own post through its to-many relation, and Team and Scope rows
 * must survive insert, load and update. The session is cleared between writing and reading so each
 * load reads the rows back from SQLite instead of returning cached objects.
 */
package com.dravelia.draveliaExperience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import it.renvimex.dao.DaoMaster;
import it.renvimex.dao.DaoSession;
import it.renvimex.dao.News;
import it.renvimex.dao.NewsTeams;
import it.renvimex.dao.Scope;
import it.renvimex.dao.Team;

/** The greenDAO schema, opened as GreenDaoManager opens it, on a new database. */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

	private DaoSession session;

	@Before
	public void openDatabase() {
		// A null name gives an in-memory database, so each test starts empty. The anonymous
		// subclass supplies onUpgrade, which a database created at the current version never
		// calls.
		SQLiteDatabase db = new DaoMaster.OpenHelper(RuntimeEnvironment.getApplication(), null, null) {
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
		session = new DaoMaster(db).newSession();
	}

	@Test
	public void newsLoadsTheTeamLinksOfItsPostOnly() {
		// The second constructor argument, 7, is the key that load(7L) looks up below.
		session.getNewsDao().insert(new News("guid-7", 7, "Derby", "The derby", null, "placeholder", "url", true, 3, new Date(1500)));
		session.getNewsTeamsDao().insert(new NewsTeams(null, 7, 1));
		session.getNewsTeamsDao().insert(new NewsTeams(null, 7, 2));
		// This link belongs to post 8 and must not show up among the links of post 7.
		session.getNewsTeamsDao().insert(new NewsTeams(null, 8, 1));
		// clear empties the session's identity scope, so the load below reads from the database
		// and resolves the relation again.
		session.clear();

		News news = session.getNewsDao().load(7L);
		assertEquals("Derby", news.getTitle());
		assertEquals(new Date(1500), news.getInsertDate());
		assertEquals(2, news.getNewsToTeams().size());
		// The two links are expected in the order they were inserted, team 1 then team 2.
		assertEquals(Arrays.asList(1L, 2L), Arrays.asList(news.getNewsToTeams().get(0).getTeamId(), news.getNewsToTeams().get(1).getTeamId()));
	}

	@Test
	public void teamsAndScopesInsertLoadAndUpdate() {
		session.getTeamDao().insert(new Team(4, "Milano", false, "http://team/4.png", true));
		Team team = session.getTeamDao().load(4L);
		team.setIsSelected(false);
		session.getTeamDao().update(team);
		// Clearing before the reload proves that update wrote the flag to the table, not just to
		// the cached object.
		session.clear();
		team = session.getTeamDao().load(4L);
		assertEquals("Milano", team.getName());
		assertFalse(team.getIsSelected());

		// Scope is keyed by its string key, so a key that was never inserted loads as null.
		session.getScopeDao().insert(new Scope("EVENTS", 5));
		Scope scope = session.getScopeDao().load("EVENTS");
		scope.setBadges(0);
		session.getScopeDao().update(scope);
		session.clear();
		assertEquals(0, session.getScopeDao().load("EVENTS").getBadges());
		assertNull(session.getScopeDao().load("CAMPARINO"));
	}
}
