package it.renvimex.dao;

/**
 * Entity mapped to table SCOPE.
 */
public class Scope extends ScopeBase {

    /**
     * The concrete entity for the SCOPE table; its fields and accessors live in ScopeBase.
     */
    public Scope() {
    }

    public Scope(String key) {
        super(key);
    }

    public Scope(String key, int badges) {
        super(key, badges);
    }

}
