/*
 * Process-wide registry that lazily builds one AsyncHttpClient per base URL and caches it, so
 * every later request for the same base URL reuses that client and its settings.
 */
package com.dravelia.draveliaExperience.base.communication;

import com.loopj.android.http.AsyncHttpClient;

import java.util.HashMap;

public class WSClientManager {

	public static WSClientManager getInstance()
	{
		if (instance ==null)
			instance = new WSClientManager();
		return instance;
	}
	private volatile static WSClientManager instance = null;
	
	private HashMap<String, AsyncHttpClient> clients;
	
	public AsyncHttpClient getClientForBaseUrl (String baseUrl)
	{
		if (clients ==null)
			clients = new HashMap<String, AsyncHttpClient>();
		
		// A base URL not seen before misses the map and gets a fresh client stored under that key.
		AsyncHttpClient retClient = clients.get(baseUrl);
		
		if (retClient ==null)
		{
			retClient = new AsyncHttpClient();
			clients.put(baseUrl, retClient);
		}
		return retClient;
	}
	
	public void getAllData (boolean isManual)
	{
		
	}

}
