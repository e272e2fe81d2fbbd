package com.dravelia.draveliaExperience.base.communication;

import java.util.List;

/**
 * Outcome of one WSCommunication request, handed to the manager's success or error callback.
 * Base URL, service URL, tag and owners identify the request it answers.
 */
public class WSResult {
	private boolean error;
	private String baseUrl;
	private String serviceUrl;
	private String tag;
	private List<Object> owners;
	private WSCommunication ws;
	private String result;
	private WSCommunication.RequestError errorType;

	public void setError(boolean error) {
		this.error = error;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public List<Object> getOwners() {
		return owners;
	}

	public void setOwners(List<Object> owners) {
		this.owners = owners;
	}

	public void setWs(WSCommunication ws) {
		this.ws = ws;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setErrorType(WSCommunication.RequestError errorType) {
		this.errorType = errorType;
	}
}
