/*
 * Maps Team entities to the TEAM table. The static createTable and dropTable manage the table.
 * bindValues writes all five fields, because every column is NOT NULL, and the readEntity
 * overloads read them back. TEAM_ID is the key: readKey and getKey return it, and it is replaced
 * by the row id after an insert. attachEntity gives each attached Team the session stored here.
 * IsNation and IsSelected travel as 1 or 0 integers.
 */
package it.renvimex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table TEAM.
*/
public class TeamDao extends AbstractDao<Team, Long> {

    public static final String TABLENAME = "TEAM";

    /**
     * Properties of entity Team.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must match the column position in createTable and the cursor offset in
         * readEntity. TeamId is the only property flagged as the primary key.
         */
        public final static Property TeamId = new Property(0, long.class, "teamId", true, "TEAM_ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property IsNation = new Property(2, boolean.class, "IsNation", false, "IS_NATION");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property IsSelected = new Property(4, boolean.class, "IsSelected", false, "IS_SELECTED");
    };

    /**
     * attachEntity passes this field on to each attached entity. It stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;


    public TeamDao(DaoConfig config) {
        super(config);
    }
    
    public TeamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The constraint prefix is inserted straight after CREATE TABLE, so with ifNotExists true
        // a second call succeeds.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column aliases the SQLite rowid, so the row id returned by an
        // insert equals TEAM_ID.
        db.execSQL("CREATE TABLE " + constraint + "'TEAM' (" +
                "'TEAM_ID' INTEGER PRIMARY KEY NOT NULL ," + // 0: teamId
                "'NAME' TEXT NOT NULL ," + // 1: Name
                "'IS_NATION' INTEGER NOT NULL ," + // 2: IsNation
                "'IMAGE_URL' TEXT NOT NULL ," + // 3: imageUrl
                "'IS_SELECTED' INTEGER NOT NULL );"); // 4: IsSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TEAM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Team entity) {
        // Clearing first removes bindings left from the previous use of this reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTeamId());
        // On Android, bindString throws if Name or ImageUrl is null, which keeps these NOT NULL
        // columns from getting a null.
        stmt.bindString(2, entity.getName());
        // A true value is stored as 1 and false as 0. For example, a nation team writes 1 to
        // IS_NATION.
        stmt.bindLong(3, entity.getIsNation() ? 1L: 0L);
        stmt.bindString(4, entity.getImageUrl());
        stmt.bindLong(5, entity.getIsSelected() ? 1L: 0L);
    }

    @Override
    protected void attachEntity(Team entity) {
        // After the superclass has attached the entity, the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Team readEntity(Cursor cursor, int offset) {
        // Every column is NOT NULL, so no isNull checks are made. A stored 1 in IS_NATION reads
        // back as true, and 0 as false.
        Team entity = new Team(
            cursor.getLong(offset + 0), // teamId
            cursor.getString(offset + 1), // Name
            cursor.getShort(offset + 2) != 0, // IsNation
            cursor.getString(offset + 3), // imageUrl
            cursor.getShort(offset + 4) != 0 // IsSelected
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Team entity, int offset) {
        // Refills an existing instance in place, using the same offsets as the constructor form.
        entity.setTeamId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setIsNation(cursor.getShort(offset + 2) != 0);
        entity.setImageUrl(cursor.getString(offset + 3));
        entity.setIsSelected(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Team entity, long rowId) {
        // Because TEAM_ID aliases the rowid, the entity's teamId is overwritten with the new
        // rowId.
        entity.setTeamId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Team entity) {
        // A null entity gives a null key. Otherwise the primitive teamId is boxed, so the key is
        // never null.
        if(entity != null) {
            return entity.getTeamId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing TEAM rows to be updated through this DAO.
        return true;
    }
}
