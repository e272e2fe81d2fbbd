/*
 * Base for activities that show a full-screen progress overlay while data loads and refresh
 * themselves when update or error events arrive on the default EventBus. onCreate registers the
 * two handler methods by name when attachNotification returns true, then calls initView and
 * localizeView. onStart calls updateUserInterface(false, null) and then getData, and by default
 * both end in showHideProgressHub. Incoming events reach updateUserInterface only if
 * acceptingUIFromManagerClass accepts the manager class of the event's callback. onDestroy
 * unregisters under the same attachNotification check.
 */
package com.dravelia.draveliaExperience.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockActivity;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.event.EventErrorUi;
import com.dravelia.draveliaExperience.base.event.EventUpdateUi;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends SherlockActivity {
    /**
     * Overlay created on the first show call and reused after that; while it is null,
     * hideProgressHub does nothing.
     */
    private View activityIndicator;

    /**
     * By default this only puts the overlay in step with dataIsUpdating; subclasses start their
     * requests here, and onStart calls it after the first UI refresh.
     */
    protected void getData() {
        showHideProgressHub();
    }

    public void showProgressHub() {
        LayoutInflater lf = getLayoutInflater();
        // The first call inflates the overlay and adds it over the existing content at full size;
        // later calls only make that same view visible again.
        if (activityIndicator == null) {
            activityIndicator = lf.inflate(R.layout.activity_indicator, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            this.addContentView(activityIndicator, params);
        }
        else {
            activityIndicator.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressHub() {
        if (activityIndicator != null) {
            activityIndicator.setVisibility(View.GONE);
        }
    }
    
    /**
     * Creates the overlay lazily the same way as showProgressHub, then lets dataIsUpdating decide
     * visibility, so repeated calls just track the loading state.
     */
    public void showHideProgressHub() {
        LayoutInflater lf = getLayoutInflater();
        if (activityIndicator == null) {
            activityIndicator = lf.inflate(R.layout.activity_indicator, null);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            this.addContentView(activityIndicator, params);
        }
        
        if (dataIsUpdating()) {
            activityIndicator.setVisibility(View.VISIBLE);
        }
        else {
            activityIndicator.setVisibility(View.GONE);
        }
    }
    
    // To use every time we must localize different string outside onCreate, for ex rotation
    public void initView() {}
    
    /**
     * Empty hook called in onCreate right after initView; because the localized strings live here
     * on their own, they can be set again without rebuilding the view.
     */
    public void localizeView() {}


    // UPDATE UI
    // Whether the progress indicator should be shown
    abstract protected boolean dataIsUpdating();
    /**
     * Call to do something when there is a notification. onStart already call the method
     * Override this in the inherited classes for personalize the action when call
     */
    protected void updateUserInterface(boolean isError, WSCallback callback) {
        // Default refresh ignores isError and callback and only syncs the overlay; overrides must
        // accept a null callback, which onStart passes.
        showHideProgressHub();
    }

    /**
     * Override in the child classes when you are waiting response from a specific request
     * @param manager
     */
    public abstract boolean acceptingUIFromManagerClass(Class<?> manager);


    /**
     * Read in both onCreate and onDestroy, so it should return the same value each time for
     * registration and unregistration to match.
     */
    protected abstract boolean attachNotification();

    /**
     * event.getCallback() must be non-null here; events from managers this activity does not
     * accept are dropped without any UI change.
     */
    public final void onEventInternalUpdateUserInterface(EventUpdateUi event) {
        if (acceptingUIFromManagerClass(event.getCallback().getManagerClass())) {
            updateUserInterface(false, event.getCallback());
        }
    }

    /**
     * Same filter as the update handler, but the refresh is flagged as an error.
     */
    public final void onEventInternalUpdateErrorUI(EventErrorUi event) {
        if (acceptingUIFromManagerClass(event.getCallback().getManagerClass())) {
            updateUserInterface(true, event.getCallback());
        }
    }



    // LIFECYCLE CALLBACK
    private void registerToNotificationUpdateUi() {
        // Each handler is registered under its own method name, so only these two methods receive
        // events.
        if (this.attachNotification()) {
            EventBus eventbus = EventBus.getDefault();
            eventbus.register(this, "onEventInternalUpdateUserInterface");
            eventbus.register(this, "onEventInternalUpdateErrorUI");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerToNotificationUpdateUi();
        this.initView();
        this.localizeView();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // A null callback marks a refresh caused by the lifecycle rather than by an event.
        updateUserInterface(false, null);
        getData();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.attachNotification()) {
            EventBus.getDefault().unregister(this);
        }
    }


    
}
