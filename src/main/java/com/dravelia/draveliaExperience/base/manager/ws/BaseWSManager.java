/*
 * Base for managers that send web-service requests through WSCommunication and route the replies.
 * A request is identified by tag, base URL, service URL and owner list. getDataWithServiceUrl
 * refuses a duplicate of one still pending in wsList, and, unless the call is manual, refuses any
 * service URL sent in the last eight minutes according to wsCache. SuccessWSCallback drops the
 * matching pending entry and hands the result to the subclass's saveData. ErrorWSCallback drops
 * it, posts an error event on EventBus and clears the URL's throttle entry. dataIsUpdating reports
 * whether anything is pending.
 */
package com.dravelia.draveliaExperience.base.manager.ws;

import android.content.Context;
import android.util.Log;

import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.communication.WSCommunication;
import com.dravelia.draveliaExperience.base.communication.WSResult;
import com.dravelia.draveliaExperience.base.event.EventErrorUi;
import com.dravelia.draveliaExperience.base.operation.BaseSaveOperation;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public abstract class BaseWSManager {

	private static final String TAG = "BaseWSManager";

	/**
	 * 1000 × 60 × 8 = 480,000 ms, the window in which automatic repeats of one service URL are
	 * refused.
	 */
	private static final long MILLISECONDS_TIME_INTERVAL = 1000 * 60 * 8; //8 minuti

	private String serviceUrl;		
    /**
     * Counted by dataIsUpdating together with pending requests; null counts as empty.
     */
    public ArrayList<BaseSaveOperation> operationList;

    protected Context context;    
    
    /**
     * Requests sent and not yet answered. Created lazily on the first send, which is why both
     * callbacks check it for null.
     */
    private ArrayList<WSCommunication> wsList;
    
    
    private boolean dontManageErrors;
    
    
    /**
     * Maps a service URL to the time in ms before which automatic calls are refused. It is keyed
     * by service URL only, so different tags or base URLs share one window.
     */
    private HashMap<String, Long> wsCache;
	
	///// getter and setter
	
	public ArrayList<BaseSaveOperation> getOperationList() {
		return operationList;
	}	

	public String getServiceUrl() {
		return serviceUrl;
	}
	
	protected void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}



	protected boolean isDontManageErrors() {
		return dontManageErrors;
	}

	protected void setDontManageErrors(boolean dontManageErrors) {
		this.dontManageErrors = dontManageErrors;
	} 
	
	//////// metodi

	protected BaseWSManager(Context context){
		this.context = context;
	}
		
	/**
	 * An entry matches when tag, base URL and service URL agree ignoring case, the owner lists
	 * have the same size, and each owner of the result is contained in the entry's list; owners
	 * [a, b] and [b, a] match.
	 */
	public void SuccessWSCallback(WSResult result, WSCommunication.ResponseType responseType){
				
		if(wsList != null)
        {
        	WSCommunication ws;
        	for (int i = 0; i < wsList.size(); i++) {
				ws = wsList.get(i);
				
				//verifica che stiamo comapumdo la ws uguale a quella mandata in WS
				if(ws.getTag().equalsIgnoreCase(result.getTag()) 
						&& ws.getUrlBase().equalsIgnoreCase(result.getBaseUrl()) 
						&& ws.getServiceUrl().equalsIgnoreCase(result.getServiceUrl())
						&& ws.getOwners().size() == result.getOwners().size()){
		        	boolean containsAll = true;
		        	for (int j = 0; j < result.getOwners().size(); j++) {
		        		Object itemOwner = result.getOwners().get(j);
		        		if(! ws.getOwners().contains(itemOwner)){
		        			containsAll = false;
		        			break;
		        		}
					}
		        	
		        	if(containsAll){
		        		//se sono uguali è  lecita la cancellazione della ws
		        		wsList.remove(ws);
		        		//send results to manager from manager not UI
						saveData(result.getResult(), result.getTag(), responseType);
		        	}					
				}				
			}        	        	        
        }
	}

	/**
	 * Uses the same matching rule as SuccessWSCallback to drop the pending entry. The error event
	 * is posted even when no entry matches.
	 */
	public void ErrorWSCallback(WSResult result){
		if(wsList != null){
        	WSCommunication ws;
        	for (int i = 0; i < wsList.size(); i++) {
				ws = wsList.get(i);
				
				//verifica che stiamo comapumdo la ws uguale a quella mandata in WS
				if(ws.getTag().equalsIgnoreCase(result.getTag()) 
						&& ws.getUrlBase().equalsIgnoreCase(result.getBaseUrl()) 
						&& ws.getServiceUrl().equalsIgnoreCase(result.getServiceUrl())
						&& ws.getOwners().size() == result.getOwners().size()){
		        	boolean containsAll = true;
		        	for (int j = 0; j < result.getOwners().size(); j++) {
		        		Object itemOwner = result.getOwners().get(j);
		        		if(! ws.getOwners().contains(itemOwner)){
		        			containsAll = false;
		        			break;
		        		}
					}
		        	
		        	if(containsAll){
		        		//se sono uguali è  lecita la cancellazione della ws
		        		wsList.remove(ws);   
		        	}		        					
				}				
			}        	        	        
        }
		//callback to the UI
		sendErrorUpdateUIWithData(result, result.getTag());
		
		// Clears the throttle entry for the failed service URL, so the next automatic call to it is
		// sent at once.
		wsCache.remove(result.getServiceUrl());
	}
	
	/**
	 * Turns a successful result into stored data; called only from SuccessWSCallback.
	 */
	public abstract void saveData(Object result, String tag, WSCommunication.ResponseType responseType);
	
		
	/**
	 * Shorter overloads pass an empty owner list and, in this one, the tag "TAG_DEFAULT".
	 */
	public void getDataWithServiceUrl(final Context context, final Boolean isManual, final String baseUrl, final String serviceUrl, final RequestParams params, final Hashtable<String, String> cookies, final WSCommunication.HttpMethods option, final boolean addRnd) {
		getDataWithServiceUrl(context, isManual, baseUrl, serviceUrl, params, cookies, option, addRnd, new ArrayList<Object>(), "TAG_DEFAULT");
	}

	public void getDataWithServiceUrl(final Context context, final Boolean isManual, final String baseUrl, final String serviceUrl, final RequestParams params, final Hashtable<String, String> cookies, final WSCommunication.HttpMethods option, final boolean addRnd, final String tag) {
		getDataWithServiceUrl(context, isManual, baseUrl, serviceUrl, params, cookies, option, addRnd, new ArrayList<Object>(), tag);
	}

	/**
	 * Refuses a request equal to a pending one, using the callbacks' matching rule, and refuses an
	 * automatic one inside the throttle window. Otherwise it records the new window, adds the
	 * request to wsList and sends it. Each refusal posts an error event instead of sending.
	 */
	public void getDataWithServiceUrl(final Context context, final Boolean isManual, final String baseUrl, final String serviceUrl, RequestParams params, final Hashtable<String, String> cookies, final WSCommunication.HttpMethods option, final boolean addRnd, final List<Object> owners, final String tag) {       
		
		WSCommunication ws;
        
		if(wsList != null)
        {
        	for (int i = 0; i < wsList.size(); i++) {
				ws = wsList.get(i);
				
				//verifica che stiamo comapumdo la ws uguale a quella mandata in WS
				if(ws.getTag().equalsIgnoreCase(tag) 
						&& ws.getUrlBase().equalsIgnoreCase(baseUrl) 
						&& ws.getServiceUrl().equalsIgnoreCase(serviceUrl)
						&& ws.getOwners().size() == owners.size()){
		        	boolean containsAll = true;
		        	for (int j = 0; j < owners.size(); j++) {
		        		Object itemOwner = owners.get(j);
		        		if(! ws.getOwners().contains(itemOwner)){
		        			containsAll = false;
		        			break;
		        		}
					}
		        	
		        	if(containsAll){
		        		//blocca !! la ws è inviata
		        		String errorAlreadySent = String.format("ws already sended, block this url %s", serviceUrl);
		        		
		        		// The earlier request stays pending; the caller hears about the duplicate
		        		// only through the error event.
		        		sendErrorUpdateUIWithData(errorAlreadySent, tag);		        					
		        		return;		        					
		        	}
				}	
				
			}        	        	        
        }
		
		ws = new WSCommunication(context, this, baseUrl, serviceUrl, params, cookies, option, owners, tag);

		// Updated before the throttle check, so it also changes for a call that is then refused.
		this.serviceUrl = serviceUrl;
        
        if(wsList == null){
        	wsList = new ArrayList<WSCommunication>();
        }
    	
        if(wsCache == null){
        	wsCache = new HashMap<String, Long>();
        }
        
        Long nextDate = wsCache.get(serviceUrl);
        Long now = new Date().getTime();
        
        // A manual call skips the throttle. A refused call is never added to wsList, so the
        // WSCommunication built above is simply discarded.
        if (nextDate != null && nextDate > now && !isManual) {
        	
        	String errorMoreThanTime = String.format("auto update bloked from cache time for url %s and nextDate %s", serviceUrl, new Date(nextDate.longValue()));
        	
        	Log.d(TAG, errorMoreThanTime);
        	
        	sendErrorUpdateUIWithData(errorMoreThanTime, tag);
        	
        }else{

            // Add milliseconds to current date to force cache refresh after that delta.
            // Example: sent at now = 1,000,000 ms, automatic repeats are refused until 1,480,000
            // ms; a manual call restarts the window.
            wsCache.put(serviceUrl, now + MILLISECONDS_TIME_INTERVAL);
	     	
            wsList.add(ws);        
            
            if(params == null){
            	params = new RequestParams();
            }
            
            if(addRnd){
            	params.put("rnd", String.valueOf(new Date().getTime()));
            }
			// Sent only after the entry is in wsList, so a reply can find its match there.
			ws.sendRequestsAtServiceUrl();
	    }
        
    }

	/**
	 * True while at least one request awaits its reply or an operation is listed; false when both
	 * lists are null or empty.
	 */
	public boolean dataIsUpdating() {
    	
    	int wsListSize = 0;
    	if(wsList != null){
    		wsListSize = wsList.size();
    	}
    	
    	int operationListSize = 0;
    	if(operationList != null){
    		operationListSize = operationList.size();
    	}
    	
    	int count = wsListSize + operationListSize;
    	
        return  count > 0;
    }
	
	///send error
	/////////////////////////////////////////////////////
	
	
	protected void sendErrorUpdateUIWithData(Object result, String tag){
    	// send callback to UI
    	WSCallback resultCallback = new WSCallback();
    	// Every refusal and failure path ends here. The event carries ok = false, the tag, the
    	// data (a message string or a WSResult), the concrete manager class, and the default error
    	// status text from resources.
    	resultCallback.setOk(false);
    	resultCallback.setTag(tag);
    	resultCallback.setData(result);
    	resultCallback.setManagerClass(getClass());
    	resultCallback.setStatusCode(context.getString(R.string.ws_callback_status_error_ws)); //messggio default per errore   
    	EventBus.getDefault().post(new EventErrorUi(resultCallback));
    }	
}
