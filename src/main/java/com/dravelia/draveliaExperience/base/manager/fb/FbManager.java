/*
 * Wraps the Facebook SDK Session API for sign-in, login, posting a feed story, showing the app's
 * signing-key hash, and logout. SignIn and login both open a read session that asks for the email
 * permission. Once a session is open, a "me" request fetches the user, whose name, id and email
 * are saved as string preferences before the delegate's loginCallback runs. logout clears the
 * token and empties the same three preferences. statusCallback is static and is replaced by each
 * SignIn call.
 */
package com.dravelia.draveliaExperience.base.manager.fb;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Debug;
import android.util.Base64;
import android.widget.Toast;

import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.Utility;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class FbManager {
	
	private static final String TAG="FbManager";
	/**
	 * Shared by every caller; each SignIn call replaces it with a callback bound to that call's
	 * activity and delegate.
	 */
	private static Session.StatusCallback statusCallback;
	
	/**
	 * Reuses the active session or builds a new one. A session that is neither opened nor closed
	 * is opened for read with the email permission; any other session goes through
	 * openActiveSession with allowLoginUI true. Synchronized on the class, like login.
	 */
	public static synchronized void SignIn(final Activity activity, final FbManagerDelegate fbManagerDelegate)
	{
			
			
		final String[] PERMISSIONS = new String[] { "email" };

	    // SessionStatusCallback is a non-static inner class, so a throwaway FbManager has to be
	    // created to serve as its enclosing instance.
	    statusCallback = new FbManager().new SessionStatusCallback(activity, fbManagerDelegate);
	    Session session = Session.getActiveSession();
        if (session == null) {
            session = new Session(activity);
        }

        // se la sessione non è aperta, inizio talking
        if (!session.isOpened() && !session.isClosed()) {

        	Session.OpenRequest or = new Session.OpenRequest(activity);
        	List<String> list = Arrays.asList(PERMISSIONS);

            or.setPermissions(list);
            session.openForRead(or.setCallback(statusCallback));
            

            
        } else {
            // Reached when the session is already opened or closed; allowLoginUI true lets the SDK
            // show the login screen, and the result goes to the same statusCallback.
            Session.openActiveSession(activity, true, statusCallback);
            
        }
	}
	
	
	/**
	 * Builds a new Session with the application id from resources, whatever the active session is,
	 * and opens it for read. The callback repeats inline the user-detail flow of
	 * SessionStatusCallback.
	 */
	public static synchronized void login(final Activity activity, final FbManagerDelegate fbManagerDelegate)
	{
	    if(Session.getActiveSession() !=null)
	    {
	    } 
	    	
	    Session session = new Session.Builder(activity)
	    .setApplicationId(activity.getString(R.string.app_id))
	    .build();
	                        // Creo l'oggetto che poi aprirà la sessione
	    Session.OpenRequest opnReq = new Session.OpenRequest(activity);
	    opnReq.setCallback(new Session.StatusCallback() { // callback dopo il login
	    @Override
	    public void call(Session session, SessionState state,Exception exception) {
	        // The callback can also run for states such as closed or failed; only an opened
	        // session triggers the user request.
	        if (session.isOpened()) {
	            // Request al server per ottenere i dati dell'utente
	            Request req = Request.newMeRequest(session,new Request.GraphUserCallback() {
	                    @Override
	                    public void onCompleted(GraphUser user,Response response) {
	                    // A null user means the request brought no user back; nothing is saved and
	                    // loginCallback is not called.
	                    if (user != null) {
	                    	
	                    	Utility.savePreferenceString(activity, activity.getString(R.string.prf_fb_loggedUser), user.getName());
	                    	Utility.savePreferenceString(activity, activity.getString(R.string.prf_fb_loggedUserId), user.getId());
	                    	// the email is missing when the user has none or did not grant it
	                    	Object email = user.asMap().get("email");
	                    	// Saves an empty string instead of null, which matches what logout
	                    	// writes.
	                    	Utility.savePreferenceString(activity, activity.getString(R.string.prf_fb_loggedUserMail), email != null ? email.toString() : "");
                            
	                    	fbManagerDelegate.loginCallback();
	                    }
	                }
	            });
	            // Runs the request in the background; onCompleted is delivered later.
	            Request.executeBatchAsync(req);
	        }
	    }
	    });
	                        // Setto i permessi richiesti
	    opnReq.setPermissions(Arrays.asList("email"));
	    opnReq.setDefaultAudience(SessionDefaultAudience.EVERYONE);
	    // SSO_WITH_FALLBACK tries the installed Facebook app first and falls back to a web login
	    // dialog.
	    opnReq.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
	    session.openForRead(opnReq);
	    }
	
	/**
	 * Opens the active session, which may show the login screen, then shows a feed dialog built
	 * from params. Only success reaches the delegate; a cancel or any other error only shows a
	 * toast, and only while a debugger is attached.
	 */
	public static void publishFeed(final Activity activity, final Bundle params, final FbManagerDelegate fbManagerDelegate) {
		
		Session.openActiveSession(activity, true, new Session.StatusCallback() {

	     @SuppressWarnings("deprecation")
		@Override
	     public void call(Session session, SessionState state, Exception exception) {
	         if (session.isOpened()) {
	             WebDialog feedDialog = (
	                 new WebDialog.FeedDialogBuilder(activity,
	                     session,
	                     params))
	                     .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	                    	 @Override
	                    	 public void onComplete(Bundle values, FacebookException error) {
	                    		 // When the story is posted, pass the result to the delegate
	                    		 if (error == null) {
	                    			 // error is null on this branch, so the delegate always gets
	                    			 // null as its second argument.
	                    			 fbManagerDelegate.publishFeedCallback(values, error);
	                    		 } else if (error instanceof FacebookOperationCanceledException) {
	                    			 // User clicked the "x" button
	                    			 if (Debug.isDebuggerConnected()) 
	                    				 Toast.makeText(activity, "Publish cancelled", Toast.LENGTH_SHORT).show();
	                    		 } else {
	                    			// Generic, ex: network error
	                    			 if (Debug.isDebuggerConnected()) 
	                    				 Toast.makeText(activity, "Error posting story", Toast.LENGTH_SHORT).show();
	                    		 }
	                    	 }

	                     })
	                     .build();
	                        feedDialog.show();
	                    }
	                }
	            });
	}
	
	/**
	 * For each signing certificate of the package named in the call, takes the SHA-1 digest ("SHA"
	 * is the Java alias), Base64-encodes it, and shows it in a toast while a debugger is attached.
	 * If the package or the algorithm is not found, the method ends silently.
	 */
	public static void ToastFacebookHashKey(Activity activity)
	{
		try {
		    PackageInfo info = activity.getPackageManager().getPackageInfo(
		            "it.f6.template", 
		            PackageManager.GET_SIGNATURES);
		    for (Signature signature : info.signatures) {
		        MessageDigest md = MessageDigest.getInstance("SHA");
		        md.update(signature.toByteArray());
		        // Base64.DEFAULT ends the text with a line break.
		        String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
		        if (Debug.isDebuggerConnected()) 
		        	Toast.makeText(activity, hashKey, Toast.LENGTH_SHORT).show();

		    }
		    
		} catch (PackageManager.NameNotFoundException e1) {
			
		} catch (NoSuchAlgorithmException e) {
			
		}
	}
	
	

	/**
	 * Closes and clears the token of the session restored from cache and of the active session,
	 * then empties the three user preferences that the login flows fill.
	 */
	public static void logout(final Activity activity)
	{
		// logout
		Session.openActiveSessionFromCache(activity).closeAndClearTokenInformation();
		Session.getActiveSession().closeAndClearTokenInformation();
		
		
		Utility.savePreferenceString(activity, activity.getString(R.string.prf_fb_loggedUserId), "");
		Utility.savePreferenceString(activity, activity.getString(R.string.prf_fb_loggedUser), "");
		Utility.savePreferenceString(activity, activity.getString(R.string.prf_fb_loggedUserMail), "");
		
	}
	
	/**
	 * Keeps the activity and delegate from SignIn so its nested request callback can write
	 * preferences and notify that delegate.
	 */
	class SessionStatusCallback implements Session.StatusCallback {

		 private Activity activity;
		 private FbManagerDelegate fbManagerDelegate;

		 
		 public SessionStatusCallback(Activity activity, FbManagerDelegate fbManagerDelegate) {
		  this.activity = activity;
		  this.fbManagerDelegate = fbManagerDelegate;
		 }

		 @Override
		 public void call(Session session, SessionState state, Exception exception) {
		  // Only an opened session starts the user request; callbacks for other states do nothing.
		  if (session.isOpened()) {
		   Request req = Request.newMeRequest(session, new UserDetailsRequestCallback());
		   Request.executeBatchAsync(req);
		  }
		 }

		 /**
		  * Saves name, id and email (empty if absent) and then calls loginCallback. A null user
		  * skips both.
		  */
		 private class UserDetailsRequestCallback implements Request.GraphUserCallback {
		  @Override
		  public void onCompleted(GraphUser graphUser, Response response) {
		   if (graphUser != null) {
		       Utility.savePreferenceString(activity, activity.getString(R.string.prf_fb_loggedUser), graphUser.getName());
		       Utility.savePreferenceString(activity, activity.getString(R.string.prf_fb_loggedUserId), graphUser.getId());
		       // the email is missing when the user has none or did not grant it
		       Object email = graphUser.asMap().get("email");
		       Utility.savePreferenceString(activity, activity.getString(R.string.prf_fb_loggedUserMail), email != null ? email.toString() : "");
               
		       fbManagerDelegate.loginCallback();
		   }
		  }
		 }
		}
	
	
	/**
	 * loginCallback runs after the three preferences are saved; publishFeedCallback runs only when
	 * the feed story is posted.
	 */
	public interface FbManagerDelegate
	{
		public void loginCallback();
		public void publishFeedCallback(Bundle values, FacebookException error);
	}
}
