/*
 * Builds a session over one SQLiteDatabase that owns a DAO for each of four entity types:
 * NewsTeams, News, Team and Scope. The constructor copies each DAO's config, gives the copy an
 * identity scope of the requested type, builds the DAO bound to this session and registers it
 * under its entity class. The getters return those same DAO instances, and clear() empties their
 * identity scopes.
 */
package it.renvimex.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig newsTeamsDaoConfig;
    private final DaoConfig newsDaoConfig;
    private final DaoConfig teamDaoConfig;
    private final DaoConfig scopeDaoConfig;

    private final NewsTeamsDao newsTeamsDao;
    private final NewsDao newsDao;
    private final TeamDao teamDao;
    private final ScopeDao scopeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session instead
        // of on the map's shared config. The map needs an entry for each of the four DAO classes;
        // if one is missing, get returns null and clone throws.
        newsTeamsDaoConfig = daoConfigMap.get(NewsTeamsDao.class).clone();
        newsTeamsDaoConfig.initIdentityScope(type);

        newsDaoConfig = daoConfigMap.get(NewsDao.class).clone();
        newsDaoConfig.initIdentityScope(type);

        teamDaoConfig = daoConfigMap.get(TeamDao.class).clone();
        teamDaoConfig.initIdentityScope(type);

        scopeDaoConfig = daoConfigMap.get(ScopeDao.class).clone();
        scopeDaoConfig.initIdentityScope(type);

        // Each DAO receives this session so that the entities it attaches can resolve relations
        // through it.
        newsTeamsDao = new NewsTeamsDao(newsTeamsDaoConfig, this);
        newsDao = new NewsDao(newsDaoConfig, this);
        teamDao = new TeamDao(teamDaoConfig, this);
        scopeDao = new ScopeDao(scopeDaoConfig, this);

        registerDao(NewsTeams.class, newsTeamsDao);
        registerDao(News.class, newsDao);
        registerDao(Team.class, teamDao);
        registerDao(Scope.class, scopeDao);
    }
    
    /**
     * After clearing, later loads build new instances from the rows instead of returning entities
     * already cached in this session.
     */
    public void clear() {
        newsTeamsDaoConfig.getIdentityScope().clear();
        newsDaoConfig.getIdentityScope().clear();
        teamDaoConfig.getIdentityScope().clear();
        scopeDaoConfig.getIdentityScope().clear();
    }

    public NewsTeamsDao getNewsTeamsDao() {
        return newsTeamsDao;
    }

    public NewsDao getNewsDao() {
        return newsDao;
    }

    public TeamDao getTeamDao() {
        return teamDao;
    }

    public ScopeDao getScopeDao() {
        return scopeDao;
    }

}
