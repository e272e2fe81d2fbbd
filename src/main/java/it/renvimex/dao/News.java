package it.renvimex.dao;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Entity mapped to table NEWS.
 */
public class News {

    /** Not-null value. */
    private String PostGuid;
    /**
     * This is the primary key. Because it is primitive it is never null, and it is always bound on
     * insert.
     */
    private long PostId;
    /** Not-null value. */
    private String Title;
    /** Not-null value. */
    private String Description;
    private String Image;
    /** Not-null value. */
    private String ImagePlaceholder;
    /** Not-null value. */
    private String Url;
    /**
     * These are boxed so that null stays distinct from false or 0. bindValues leaves their columns
     * NULL when they are null.
     */
    private Boolean CommentIsAllowed;
    private Integer CountComments;
    /** Not-null value. */
    private Date InsertDate;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient NewsDao myDao;

    /**
     * Holds the lazily loaded relation. Null means it has not been loaded yet, or it was reset.
     */
    private List<NewsTeams> newsToTeams;

    public News() {
    }

    /**
     * This leaves the not-null fields null. They must be set before saving, because bindValues
     * binds them without a null check.
     */
    public News(long PostId) {
        this.PostId = PostId;
    }

    public News(String PostGuid, long PostId, String Title, String Description, String Image, String ImagePlaceholder, String Url, Boolean CommentIsAllowed, Integer CountComments, Date InsertDate) {
        this.PostGuid = PostGuid;
        this.PostId = PostId;
        this.Title = Title;
        this.Description = Description;
        this.Image = Image;
        this.ImagePlaceholder = ImagePlaceholder;
        this.Url = Url;
        this.CommentIsAllowed = CommentIsAllowed;
        this.CountComments = CountComments;
        this.InsertDate = InsertDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, so delete, update and refresh will then throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getNewsDao() : null;
    }

    /** Not-null value. */
    public String getPostGuid() {
        return PostGuid;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setPostGuid(String PostGuid) {
        this.PostGuid = PostGuid;
    }

    public long getPostId() {
        return PostId;
    }

    public void setPostId(long PostId) {
        this.PostId = PostId;
    }

    /** Not-null value. */
    public String getTitle() {
        return Title;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setTitle(String Title) {
        this.Title = Title;
    }

    /** Not-null value. */
    public String getDescription() {
        return Description;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    /** Not-null value. */
    public String getImagePlaceholder() {
        return ImagePlaceholder;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setImagePlaceholder(String ImagePlaceholder) {
        this.ImagePlaceholder = ImagePlaceholder;
    }

    /** Not-null value. */
    public String getUrl() {
        return Url;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setUrl(String Url) {
        this.Url = Url;
    }

    public Boolean getCommentIsAllowed() {
        return CommentIsAllowed;
    }

    public void setCommentIsAllowed(Boolean CommentIsAllowed) {
        this.CommentIsAllowed = CommentIsAllowed;
    }

    public Integer getCountComments() {
        return CountComments;
    }

    public void setCountComments(Integer CountComments) {
        this.CountComments = CountComments;
    }

    /** Not-null value. */
    public Date getInsertDate() {
        return InsertDate;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setInsertDate(Date InsertDate) {
        this.InsertDate = InsertDate;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<NewsTeams> getNewsToTeams() {
        // The query runs outside the lock, so two threads may both run it. Only the first result
        // is stored, which means every caller gets the same list instance.
        if (newsToTeams == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NewsTeamsDao targetDao = daoSession.getNewsTeamsDao();
            // The query is keyed by the current PostId. If PostId changes after loading, the
            // cached list still reflects the old id until resetNewsToTeams is called.
            List<NewsTeams> newsToTeamsNew = targetDao._queryNews_NewsToTeams(PostId);
            synchronized (this) {
                if (newsToTeams == null) {
                    newsToTeams = newsToTeamsNew;
                }
            }
        }
        return newsToTeams;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetNewsToTeams() {
        // This is synchronized on the same monitor as the check in getNewsToTeams.
        newsToTeams = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession. A News built with new and never loaded or
        // inserted through a session will therefore throw here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
