package it.renvimex.dao;

/**
 * Entity mapped to table TEAM.
 */
public class Team {

    private long teamId;
    /** Not-null value. */
    private String Name;
    private boolean IsNation;
    /** Not-null value. */
    private String imageUrl;
    private boolean IsSelected;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Team(long teamId, String Name, boolean IsNation, String imageUrl, boolean IsSelected) {
        this.teamId = teamId;
        this.Name = Name;
        this.IsNation = IsNation;
        this.imageUrl = imageUrl;
        this.IsSelected = IsSelected;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    /** Not-null value. */
    public String getName() {
        return Name;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setName(String Name) {
        this.Name = Name;
    }

    public boolean getIsNation() {
        return IsNation;
    }

    public void setIsNation(boolean IsNation) {
        this.IsNation = IsNation;
    }

    /** Not-null value. */
    public String getImageUrl() {
        return imageUrl;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean getIsSelected() {
        return IsSelected;
    }

    public void setIsSelected(boolean IsSelected) {
        this.IsSelected = IsSelected;
    }

}
