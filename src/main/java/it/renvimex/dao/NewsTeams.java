/*
 * Plain holder that links a post id to a team id, with a boxed id that may be null.
 * News.getNewsToTeams receives lists of these from NewsTeamsDao. The setters store values without
 * any checks.
 */
package it.renvimex.dao;

public class NewsTeams {

    private Long id;
    private long PostId;
    private long teamId;

    public NewsTeams() {
    }

    public NewsTeams(Long id) {
        this.id = id;
    }

    public NewsTeams(Long id, long PostId, long teamId) {
        this.id = id;
        this.PostId = PostId;
        this.teamId = teamId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getPostId() {
        return PostId;
    }

    public void setPostId(long PostId) {
        this.PostId = PostId;
    }

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

}
