/*
 * Plain data holder for one news post: ids, title and description, images, insert date, comment
 * settings, related teams and URL. Each setter assigns its argument without checks and each getter
 * returns the stored value, so the Date and the String array are shared with the caller rather
 * than copied.
 */
package it.renvimex.wrap;

import java.util.Date;

public class NewsWrap {
	/**
	 * A primitive id, so an unset instance reports 0 rather than null.
	 */
	private long PostId;
	private String PostGuid;

	private String Title;
	private String Description;

	private String Image;
	private String ImagePlaceholder;

	private Date InsertDate;

	/**
	 * A boxed Boolean, so it stays null until set and unboxing it would then throw; CommentsNumber
	 * below is a primitive and starts at 0.
	 */
	private Boolean AllowComments;
	private int CommentsNumber;

	private String[] RelatedTeams;

	private String Url;
	
	public long getPostId() {
		return PostId;
	}

	public void setPostId(long postId) {
		PostId = postId;
	}

	public String getPostGuid() {
		return PostGuid;
	}

	public void setPostGuid(String postGuid) {
		PostGuid = postGuid;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getImagePlaceholder() {
		return ImagePlaceholder;
	}

	public void setImagePlaceholder(String imagePlaceholder) {
		ImagePlaceholder = imagePlaceholder;
	}

	public Date getInsertDate() {
		return InsertDate;
	}

	public void setInsertDate(Date insertDate) {
		InsertDate = insertDate;
	}

	public Boolean getAllowComments() {
		return AllowComments;
	}

	public void setAllowComments(Boolean allowComments) {
		AllowComments = allowComments;
	}

	public int getCommentsNumber() {
		return CommentsNumber;
	}

	public void setCommentsNumber(int commentsNumber) {
		CommentsNumber = commentsNumber;
	}

	public String[] getRelatedTeams() {
		return RelatedTeams;
	}

	public void setRelatedTeams(String[] relatedTeams) {
		RelatedTeams = relatedTeams;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
	
	
}
