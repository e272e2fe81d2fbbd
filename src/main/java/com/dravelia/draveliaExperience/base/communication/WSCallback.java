package com.dravelia.draveliaExperience.base.communication;

/**
 * What a manager hands to the UI through EventUpdateUi and EventErrorUi: whether the call went
 * well, the request tag, the data and the manager class that produced it.
 */
public class WSCallback {
	private boolean ok;
	private String tag;
	private Object data;
	private Class<?> managerClass;
	private String statusCode;

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Class<?> getManagerClass() {
		return managerClass;
	}

	public void setManagerClass(Class<?> managerClass) {
		this.managerClass = managerClass;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
}
