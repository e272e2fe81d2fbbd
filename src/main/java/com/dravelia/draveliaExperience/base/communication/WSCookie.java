/*
 * Single app-wide PersistentCookieStore: getInstance builds it from the first Context passed and
 * returns that same store afterwards, ignoring later Contexts.
 */
package com.dravelia.draveliaExperience.base.communication;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

public class WSCookie extends PersistentCookieStore {
	
	private volatile static WSCookie instance = null;
	
	public WSCookie (Context context)
	{
		super(context);
	}
	
	public static WSCookie getInstance (Context context)
	{
		if (instance ==null)
			instance = new WSCookie(context);
	
	return instance;
	}
}
