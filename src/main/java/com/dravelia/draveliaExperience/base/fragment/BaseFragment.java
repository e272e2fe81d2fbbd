/*
 * Base for fragments that show a full-screen loading indicator and refresh from web-service
 * events. On creation it registers with the default EventBus when attachNotification returns true,
 * and onDestroy unregisters under the same check. Success and error events pass through
 * acceptingUIFromManagerClass before reaching updateUserInterface. onActivityCreated runs initView
 * and then localizeView, and each onStart redraws with a null callback before calling getData.
 */
package com.dravelia.draveliaExperience.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.event.EventErrorUi;
import com.dravelia.draveliaExperience.base.event.EventUpdateUi;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends SherlockFragment{
	private View activityIndicator = null;
	
	protected void getData () {
		showHideProgressHub();
	}
	
	/**
	 * Inflates and attaches the indicator over the activity content on first use. It then shows
	 * the indicator while dataIsUpdating returns true and hides it otherwise; getData and the
	 * default updateUserInterface both route through here.
	 */
	public void showHideProgressHub() {
		
		LayoutInflater lf =  getActivity().getLayoutInflater();
		
		if (activityIndicator == null) {
			
			activityIndicator = lf.inflate(R.layout.activity_indicator, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( 
							 ViewGroup.LayoutParams.MATCH_PARENT,  
							 ViewGroup.LayoutParams.MATCH_PARENT);
			getActivity().addContentView(activityIndicator, params);
		}
		
		if (dataIsUpdating ())
			activityIndicator.setVisibility(View.VISIBLE);
		else
			activityIndicator.setVisibility(View.GONE);
		
	}
	
	/**
	 * Unlike the other two methods, a first call only attaches the new view and leaves its
	 * visibility as the layout defines it.
	 */
	public void showProgressHub () {
		
		LayoutInflater lf =  getActivity().getLayoutInflater();
		
		if (activityIndicator == null) {
			
			activityIndicator = lf.inflate(R.layout.activity_indicator, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( 
							 ViewGroup.LayoutParams.MATCH_PARENT,  
							 ViewGroup.LayoutParams.MATCH_PARENT);
			getActivity().addContentView(activityIndicator, params);
		} else {
			activityIndicator.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Creates and attaches the indicator if needed, only so it can then be hidden.
	 */
	public void hideProgressHub() {
		LayoutInflater lf =  getActivity().getLayoutInflater();
		if (activityIndicator == null) {
			
			activityIndicator = lf.inflate(R.layout.activity_indicator, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( 
							 ViewGroup.LayoutParams.MATCH_PARENT,  
							 ViewGroup.LayoutParams.MATCH_PARENT);
			getActivity().addContentView(activityIndicator, params);
		}
		
		if (activityIndicator !=null)
			activityIndicator.setVisibility(View.GONE);
	}
	

	protected void updateUserInterface (boolean isError, WSCallback callback)
	{
		showHideProgressHub();
	}

	public abstract void initView ();
	
	protected abstract boolean attachNotification();
	protected abstract boolean dataIsUpdating();
	public abstract boolean acceptingUIFromManagerClass(Class<?> managerClass);
	public void localizeView () {};

	public void setCustomTabBar () {};
	
	/**
	 * EventBus finds this handler by name; getCallback() must be non-null, and events from
	 * managers that aren't accepted are dropped.
	 */
	public final void onEventInternalUpdateUserInterface(EventUpdateUi event) {
		if (acceptingUIFromManagerClass(event.getCallback().getManagerClass()))
			updateUserInterface(false, event.getCallback());
	}
	
	//callback when the data update failed
	public final void onEventInternalUpdateErrorUI(EventErrorUi event) {
		if (acceptingUIFromManagerClass(event.getCallback().getManagerClass()))
			updateUserInterface(true, event.getCallback());
		
	}
	
	/**
	 * Registers the two internal handlers by method name, only for subclasses whose
	 * attachNotification returns true.
	 */
	private void registerToNotificationUpdateUi ()
	{
		if (attachNotification ()) {
			EventBus eventbus = EventBus.getDefault();
			eventbus.register(this, "onEventInternalUpdateUserInterface");
			eventbus.register(this, "onEventInternalUpdateErrorUI");
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        registerToNotificationUpdateUi();
    }
	

	@Override 
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);
		initView();
		localizeView ();
	}
	
	@Override
    public void onStart() {
        super.onStart();
        
        // Runs before getData with a null callback, so overrides of updateUserInterface must
        // accept null.
        updateUserInterface (false, null);
        
        getData();
    }
	
	
	@Override
	public void onDestroy ()
	{
		super.onDestroy();
		
		if (attachNotification ()) {
			EventBus eventbus = EventBus.getDefault();
			eventbus.unregister(this);
		}
	}
	
	
}
