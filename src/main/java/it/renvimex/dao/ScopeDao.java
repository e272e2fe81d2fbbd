/*
 * Maps Scope entities to the SCOPE table, which holds a text KEY as primary key and an int BADGES
 * count. This DAO keeps no session and does not override attachEntity, so loaded Scope entities
 * hold no session reference. Because the key is text, an insert does not turn the row id into a
 * key.
 */
package it.renvimex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table SCOPE.
*/
public class ScopeDao extends AbstractDao<Scope, String> {

    public static final String TABLENAME = "SCOPE";

    /**
     * Properties of entity Scope.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the column position in createTable and the cursor offset in
         * readEntity. Key is the only property flagged as the primary key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Badges = new Property(1, int.class, "badges", false, "BADGES");
    };


    public ScopeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the superclass. This class keeps no copy of it.
     */
    public ScopeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key does not alias the SQLite rowid, so the caller must set KEY before an
        // insert. BADGES is NOT NULL, and a primitive int always has a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "'SCOPE' (" +
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'BADGES' INTEGER NOT NULL );"); // 1: badges
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SCOPE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Scope entity) {
        // Clearing first removes any bindings left from the previous use of this reused statement.
        stmt.clearBindings();
        // On Android, bindString throws if the key is null.
        stmt.bindString(1, entity.getKey());
        stmt.bindLong(2, entity.getBadges());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset + 0.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Scope readEntity(Cursor cursor, int offset) {
        // Both columns are NOT NULL, so no isNull checks are made.
        Scope entity = new Scope(
            cursor.getString(offset + 0), // key
            cursor.getInt(offset + 1) // badges
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Scope entity, int offset) {
        // Refills an existing instance in place instead of creating a new one.
        entity.setKey(cursor.getString(offset + 0));
        entity.setBadges(cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Scope entity, long rowId) {
        // The rowId is ignored because the text key was already set before the insert.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Scope entity) {
        // A null entity gives a null key. Otherwise this returns whatever string the entity holds.
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing SCOPE rows to be updated through this DAO.
        return true;
    }
}
