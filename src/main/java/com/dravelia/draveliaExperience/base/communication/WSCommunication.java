/*
 * Describes one web-service request and sends it. The constructor captures the base URL, service
 * path, parameters, extra cookies, HTTP method, owners and tag. sendRequestsAtServiceUrl then
 * takes the shared client for that base URL, installs the shared persistent cookie store, builds
 * the full URL and issues the call. An inner handler wraps the response body and the request's
 * identifying fields in a WSResult that also points back to this object. It hands the result to
 * the BaseWSManager, through SuccessWSCallback with the detected content type or through
 * ErrorWSCallback with a classified RequestError.
 */
package com.dravelia.draveliaExperience.base.communication;

import android.content.Context;

import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.manager.ws.BaseWSManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.cookie.BasicClientCookie;

public class WSCommunication
{
    Hashtable<String , String> cookies;
    private Context context;
    private static final String TAG = "WSCommunication";
    private String urlBase;
    private String serviceUrl;
    private  HttpMethods option;
    private RequestParams params;
    private List<Object> owners;
    private String tag;
    private BaseWSManager manager;

    public enum HttpMethods
    {
        httpPost, httpGet, httpDelete,httpPut
    }
    
    public enum ResponseType {
    	JSON, 
    	XML
    }

    public enum RequestError
    {
        RequestErrorServer,
        RequestErrorNoConnection,
        RequestErrorTimeout,
        RequestErrorNoNotification,
        RequestErrorNoData,
        RequestGenericError
    }

    private static final int MILLISECONDS_TIMEOUT_SOCKET = 0;

    public String getUrlBase() {
        return urlBase;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public List<Object> getOwners() {
        return owners;
    }

    public String getTag() {
        return tag;
    }
    
    public WSCommunication(Context context,BaseWSManager manager, String urlBase, String requestURL,RequestParams params, Hashtable<String ,String> cookies, HttpMethods option, List<Object> owners,String WStag)
    {
    	this.context = context;
    	this.manager = manager;
    	// A null base URL is replaced by the ws_defaultUrlBase string resource. The resulting
    	// value is both the key for the shared client and the format pattern for the full URL.
    	this.urlBase = urlBase ==null? context.getString(R.string.ws_defaultUrlBase): urlBase;
        this.serviceUrl = requestURL;
        this.params = params;
        this.cookies = cookies;
        this.option = option;
        this.owners = owners;
        this.tag = WStag;
    }
    
       
    public void sendRequestsAtServiceUrl()
    {
    	// The client is shared by every request with the same urlBase, so the cookie store set
    	// next applies to all of them.
    	AsyncHttpClient wsClient = WSClientManager.getInstance().getClientForBaseUrl(urlBase);
    	
    	setCookies(wsClient);
    	
    	// urlBase is a format pattern with serviceUrl as its only argument: base "api/%s" with
    	// service "items" gives "api/items". A pattern without a specifier leaves serviceUrl out.
    	String URL = String.format(urlBase, serviceUrl);
    	
        // Each case builds a new ResponseHandler bound to the same manager. DELETE sends no
        // params, and a null option throws NullPointerException at the switch.
        switch (option) {
            case httpPost:
                wsClient.post(URL, params, new ResponseHandler(manager));
                break;
            case httpGet:
            	wsClient.get(URL, params, new ResponseHandler(manager));
                break;
            case httpDelete:
            	wsClient.delete(URL, new ResponseHandler(manager));
                break;
            case httpPut:
            	wsClient.put(URL, params, new ResponseHandler(manager));
                break;
            default:
                break;
        }

    }

    /**
     * Installs the app-wide persistent cookie store on the client. Each entry of the cookies table
     * is added as a version-1 cookie with path "/" and urlBase as domain, so these cookies stay in
     * the shared store beyond this request.
     */
    private void setCookies(AsyncHttpClient myClient)
    {
        // create the cookie store for the acyncHttpClient
    	PersistentCookieStore myCookieStore = WSCookie.getInstance(this.context);
        myClient.setCookieStore(myCookieStore);

         //if I need to add some cookies
        if (this.cookies != null && !this.cookies.keySet().isEmpty())
        {
            // cookie.getKey()<=> name   cookie.getValue()<=> value
            for (Map.Entry<String, String> e : this.cookies.entrySet () ) {
                BasicClientCookie newCookie = new BasicClientCookie(e.getKey() , e.getValue());
                newCookie.setVersion(1);
                newCookie.setDomain(urlBase);
                newCookie.setPath("/");
                myCookieStore.addCookie(newCookie);
            }
        }

    }

    /**
     * Callbacks AsyncHttpClient runs for one request; they read the enclosing request's fields to
     * fill the WSResult and report to the manager passed in.
     */
    private class ResponseHandler extends AsyncHttpResponseHandler
    {

    	private BaseWSManager manager;
    	/**
    	 * Stays null unless reachResponseType finds a recognised Content-Type, so
    	 * SuccessWSCallback can receive a null type.
    	 */
    	private ResponseType responseType;
    	
    	/**
    	 * Stops at the first header named exactly "Content-Type" (case-sensitive). text/xml or
    	 * application/xml give XML and application/json gives JSON, so "application/json;
    	 * charset=utf-8" yields JSON; other values leave the type unchanged.
    	 */
    	private void reachResponseType (Header[] headers) {
    		for (Header header : headers) {
    			if (header.getName().equals("Content-Type")) {
    				String contentType = header.getValue();
    				if (contentType.contains("text/xml")) 
    					responseType = ResponseType.XML;
    				else if (contentType.contains("application/xml"))
    					responseType = ResponseType.XML;
    				else if (contentType.contains("application/json"))
    					responseType = ResponseType.JSON;
    				
    				break;
    			}
    				
    		}
    	}
    	
    	public ResponseHandler (BaseWSManager manager)
    	{
    		this.manager = manager;
    	}
    	@Override
    	public void onStart()
    	{
    		
    	}
    	
    	@Override
    	public void onFinish() {
    		
    	}
    	
    	@Override
    	public void onFailure(int error, Header[] headers, byte[] bytes, Throwable throwable)
    	{
    		String response ="Error on response";

    		try
    		{
    			// A body is decoded as UTF-8; otherwise the throwable's message becomes the result
    			// text. If decoding throws, the default text remains.
    			if (bytes!=null) //se ci sono bytes ci sono problemi dal server
    				response = new String(bytes, "UTF-8");
    			else //se non ci sono bytes sicuramente ho un probema di connessione
    				response = throwable.getMessage();
    		}
    		catch (UnsupportedEncodingException e)
    		{
    		}
    		
    		WSResult result = new WSResult();

        	result.setError(true);
        	result.setBaseUrl(urlBase);
        	result.setServiceUrl(serviceUrl);
        	result.setTag(tag);
        	result.setOwners(owners);
        	result.setWs(WSCommunication.this);
    		result.setResult(response);

    		// Host-connection failures, unknown hosts and socket timeouts all map to
    		// RequestErrorNoConnection. HTTP 404 maps to RequestErrorNoData, any other HTTP status
    		// error to RequestErrorServer, and anything else to RequestGenericError; each case
    		// calls ErrorWSCallback once.
    		if (throwable instanceof HttpHostConnectException) {
    			result.setErrorType(RequestError.RequestErrorNoConnection);
    			manager.ErrorWSCallback(result);
    		} else if (throwable instanceof UnknownHostException) { 
    			result.setErrorType(RequestError.RequestErrorNoConnection);
    			manager.ErrorWSCallback(result);
    		} else if (throwable instanceof SocketTimeoutException) {
    			result.setErrorType(RequestError.RequestErrorNoConnection);
    			manager.ErrorWSCallback(result);
    		} else if (throwable instanceof HttpResponseException) {
    			// error 404
    			HttpResponseException HttpEx = (HttpResponseException) throwable;
    			if (HttpEx.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
    				result.setErrorType(RequestError.RequestErrorNoData);
    				manager.ErrorWSCallback(result);
    			} else {
    				result.setErrorType(RequestError.RequestErrorServer);
    				manager.ErrorWSCallback(result);
    			}	
    		} else {
    			result.setErrorType(RequestError.RequestGenericError);
    			manager.ErrorWSCallback(result);
    		}
    	}

    	@Override
    	public void onSuccess(int arg0, Header[] headers, byte[] bytes)
    	{
    		String data = "response to be encoded";

    		try
    		{
    			data = new String(bytes, "UTF-8");

    		}
    		catch (UnsupportedEncodingException e)
    		{
    		}
    		
    		// Runs after decoding so the header-derived type goes to SuccessWSCallback with the
    		// result; the status code is ignored.
    		reachResponseType(headers);

        	WSResult result = new WSResult();

        	result.setError(false);
        	result.setBaseUrl(urlBase);
        	result.setServiceUrl(serviceUrl);
        	result.setTag(tag);
        	result.setOwners(owners);
        	result.setWs(WSCommunication.this);
    		result.setResult(data);

        	manager.SuccessWSCallback(result, responseType);
    	}

    }


}
