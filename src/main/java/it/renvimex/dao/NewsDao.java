/*
 * Maps News entities to the NEWS table. The static createTable and dropTable manage the table and
 * an index on POST_GUID. bindValues writes an entity's ten fields into a statement in column
 * order, and the two readEntity overloads turn a cursor row back into a News. POST_ID is the key:
 * readKey and getKey return it, and it is set from the row id after an insert. attachEntity gives
 * each attached News this DAO's session, which News.getNewsToTeams needs in order to query
 * NewsTeamsDao.
 */
package it.renvimex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table NEWS.
*/
public class NewsDao extends AbstractDao<News, Long> {

    public static final String TABLENAME = "NEWS";

    /**
     * Properties of entity News.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the column's position in createTable and its cursor offset in
         * readEntity, so all three must change together. PostId is the only property flagged as
         * the primary key.
         */
        public final static Property PostGuid = new Property(0, String.class, "PostGuid", false, "POST_GUID");
        public final static Property PostId = new Property(1, long.class, "PostId", true, "POST_ID");
        public final static Property Title = new Property(2, String.class, "Title", false, "TITLE");
        public final static Property Description = new Property(3, String.class, "Description", false, "DESCRIPTION");
        public final static Property Image = new Property(4, String.class, "Image", false, "IMAGE");
        public final static Property ImagePlaceholder = new Property(5, String.class, "ImagePlaceholder", false, "IMAGE_PLACEHOLDER");
        public final static Property Url = new Property(6, String.class, "Url", false, "URL");
        public final static Property CommentIsAllowed = new Property(7, Boolean.class, "CommentIsAllowed", false, "COMMENT_IS_ALLOWED");
        public final static Property CountComments = new Property(8, Integer.class, "CountComments", false, "COUNT_COMMENTS");
        public final static Property InsertDate = new Property(9, Date.class, "InsertDate", false, "INSERT_DATE");
    };

    /**
     * attachEntity passes this field on to each attached entity.
     */
    private DaoSession daoSession;


    /**
     * This constructor leaves daoSession null, so attached News entities get no session and their
     * relation getter throws DaoException.
     */
    public NewsDao(DaoConfig config) {
        super(config);
    }
    
    public NewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both CREATE TABLE and CREATE INDEX, so with ifNotExists true a
        // second call succeeds even when both already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column aliases the rowid, so the row id returned by an
        // insert equals POST_ID. Booleans are stored as 0 or 1, and INSERT_DATE as epoch
        // milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "'NEWS' (" +
                "'POST_GUID' TEXT NOT NULL ," + // 0: PostGuid
                "'POST_ID' INTEGER PRIMARY KEY NOT NULL ," + // 1: PostId
                "'TITLE' TEXT NOT NULL ," + // 2: Title
                "'DESCRIPTION' TEXT NOT NULL ," + // 3: Description
                "'IMAGE' TEXT," + // 4: Image
                "'IMAGE_PLACEHOLDER' TEXT NOT NULL ," + // 5: ImagePlaceholder
                "'URL' TEXT NOT NULL ," + // 6: Url
                "'COMMENT_IS_ALLOWED' INTEGER," + // 7: CommentIsAllowed
                "'COUNT_COMMENTS' INTEGER," + // 8: CountComments
                "'INSERT_DATE' INTEGER NOT NULL );"); // 9: InsertDate
        // The index speeds up lookups by POST_GUID but does not make the value unique.
        db.execSQL("CREATE INDEX " + constraint + "IDX_NEWS_POST_GUID ON NEWS" +
                " (POST_GUID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEWS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, News entity) {
        // Statements are reused across entities. Clearing first makes every skipped nullable slot
        // (5, 8 and 9) bind NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // Non-null columns are bound without checks. On Android, bindString throws on null, and a
        // null InsertDate fails at getTime.
        stmt.bindString(1, entity.getPostGuid());
        stmt.bindLong(2, entity.getPostId());
        stmt.bindString(3, entity.getTitle());
        stmt.bindString(4, entity.getDescription());
 
        String Image = entity.getImage();
        if (Image != null) {
            stmt.bindString(5, Image);
        }
        stmt.bindString(6, entity.getImagePlaceholder());
        stmt.bindString(7, entity.getUrl());
 
        Boolean CommentIsAllowed = entity.getCommentIsAllowed();
        if (CommentIsAllowed != null) {
            // A Boolean TRUE is stored as 1 and FALSE as 0.
            stmt.bindLong(8, CommentIsAllowed ? 1L: 0L);
        }
 
        Integer CountComments = entity.getCountComments();
        if (CountComments != null) {
            stmt.bindLong(9, CountComments);
        }
        stmt.bindLong(10, entity.getInsertDate().getTime());
    }

    @Override
    protected void attachEntity(News entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 1 because PostGuid comes first. For example, with offset 0,
        // POST_ID is read from column 1.
        return cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public News readEntity(Cursor cursor, int offset) {
        // The offset lets this row start partway along a cursor. Nullable columns are checked with
        // isNull so that NULL becomes a Java null rather than 0 or false.
        News entity = new News(
            cursor.getString(offset + 0), // PostGuid
            cursor.getLong(offset + 1), // PostId
            cursor.getString(offset + 2), // Title
            cursor.getString(offset + 3), // Description
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Image
            cursor.getString(offset + 5), // ImagePlaceholder
            cursor.getString(offset + 6), // Url
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // CommentIsAllowed
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // CountComments
            new Date(cursor.getLong(offset + 9)) // InsertDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, News entity, int offset) {
        // Refills an existing instance in place, as when an entity is refreshed, using the same
        // offsets as the constructor form.
        entity.setPostGuid(cursor.getString(offset + 0));
        entity.setPostId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setDescription(cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImagePlaceholder(cursor.getString(offset + 5));
        entity.setUrl(cursor.getString(offset + 6));
        entity.setCommentIsAllowed(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setCountComments(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setInsertDate(new Date(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(News entity, long rowId) {
        // Because POST_ID aliases the rowid, the new rowId is the post id, and it is written back
        // onto the entity.
        entity.setPostId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(News entity) {
        // A null entity gives a null key. Otherwise the primitive PostId is boxed, so the key is
        // never null.
        if(entity != null) {
            return entity.getPostId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows existing NEWS rows to be updated and refreshed through this DAO.
        return true;
    }
}
