package it.renvimex.dao;

/**
 * Entity mapped to table SCOPE.
 */
public abstract class ScopeBase {

    /** Not-null value. */
    protected String key;
    /**
     * This is primitive because the BADGES column is NOT NULL. It defaults to 0 when no
     * constructor sets it.
     */
    protected int badges;

    public ScopeBase() {
    }

    /**
     * Badges stays 0 here, and that 0 is what is stored unless it is set before saving.
     */
    public ScopeBase(String key) {
        this.key = key;
    }

    public ScopeBase(String key, int badges) {
        this.key = key;
        this.badges = badges;
    }

    /** Not-null value. */
    public String getKey() {
        return key;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setKey(String key) {
        this.key = key;
    }

    public int getBadges() {
        return badges;
    }

    public void setBadges(int badges) {
        this.badges = badges;
    }

    public void updateNotNull(Scope o) {
    	if (o.key != null)
    		this.key = o.key;
    }

}
