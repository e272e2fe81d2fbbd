/*
 * Maps NewsTeams rows, each pairing a post id with a team id, between the NEWS_TEAMS table and
 * entity objects for greenDAO. The column positions 0 to 2 in Properties fix one order used by
 * createTable, by bindValues (shifted by one, since statement indexes start at 1) and by the
 * readers (added to the cursor offset). _queryNews_NewsToTeams serves the to-many relation from
 * News, listing the rows of one post.
 */
package it.renvimex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table NEWS_TEAMS.
*/
public class NewsTeamsDao extends AbstractDao<NewsTeams, Long> {

    public static final String TABLENAME = "NEWS_TEAMS";

    /**
     * Properties of entity NewsTeams.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostId = new Property(1, long.class, "PostId", false, "POST_ID");
        public final static Property TeamId = new Property(2, long.class, "teamId", false, "TEAM_ID");
    };

    /**
     * Built once on first use and then shared; each call works on a per-thread copy of it.
     */
    private Query<NewsTeams> news_NewsToTeamsQuery;

    public NewsTeamsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NEWS_TEAMS' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'POST_ID' INTEGER NOT NULL ," + // 1: PostId
                "'TEAM_ID' INTEGER NOT NULL );"); // 2: teamId
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewsTeams entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so after clearBindings the column receives NULL and
            // SQLite assigns the next rowid to the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPostId());
        stmt.bindLong(3, entity.getTeamId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the same code reads a row
        // of this table alone or inside a wider joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsTeams readEntity(Cursor cursor, int offset) {
        NewsTeams entity = new NewsTeams( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // PostId
            cursor.getLong(offset + 2) // teamId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsTeams entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostId(cursor.getLong(offset + 1));
        entity.setTeamId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NewsTeams entity, long rowId) {
        // Writes SQLite's new rowid back into the entity, so an entity inserted with a null id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewsTeams entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "NewsToTeams" to-many relationship of News. */
    public List<NewsTeams> _queryNews_NewsToTeams(long PostId) {
        // Locking this DAO keeps two threads from building the shared query at the same time.
        synchronized (this) {
            if (news_NewsToTeamsQuery == null) {
                QueryBuilder<NewsTeams> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; its real value is set on each call.
                queryBuilder.where(Properties.PostId.eq(null));
                news_NewsToTeamsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's copy, so setting the parameter cannot change a
        // query running on another thread; for example a PostId of 7 runs WHERE POST_ID = 7 and
        // returns every pairing of that post.
        Query<NewsTeams> query = news_NewsToTeamsQuery.forCurrentThread();
        query.setParameter(0, PostId);
        return query.list();
    }

}
