/*
 * Holds a list of NewsWrap items, storing and returning the caller's own list reference.
 */
package it.renvimex.wrap;

import java.util.List;

public class ListNewsWrap {
	private List<NewsWrap> ListNews;

	public List<NewsWrap> getListNewsWrap() {
		return ListNews;
	}

	public void setListNewsWrap(List<NewsWrap> ListNews) {
		this.ListNews = ListNews;
	}

}
