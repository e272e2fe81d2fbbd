package com.dravelia.draveliaExperience.base.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.event.EventErrorUi;
import com.dravelia.draveliaExperience.base.event.EventUpdateUi;

import de.greenrobot.event.EventBus;

/**
 * Fragment-activity counterpart of BaseActivity. It has the same progress overlay and the same
 * EventBus update and error handling, filtered by manager class.
 */
public abstract class BaseFragmentActivity extends SherlockFragmentActivity {
	private View activityIndicator;

	protected void getData() {
		showHideProgressHub();
	}

	public void showProgressHub() {
		LayoutInflater lf = getLayoutInflater();
		// The overlay is added over the content once and only toggled visible on later calls.
		if (activityIndicator == null) {
			activityIndicator = lf.inflate(R.layout.activity_indicator, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			this.addContentView(activityIndicator, params);
		} else {
			activityIndicator.setVisibility(View.VISIBLE);
		}
	}

	public void hideProgressHub() {
		if (activityIndicator != null) {
			activityIndicator.setVisibility(View.GONE);
		}
	}
	
	public void showHideProgressHub() {
        LayoutInflater lf = getLayoutInflater();
        // Created lazily; its visibility then always follows dataIsUpdating().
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
    public void localizeView() {}
	
	// UPDATE UI
    // Whether the progress indicator should be shown
    abstract protected boolean dataIsUpdating();
    /**
     * Call to do something when there is a notification. onStart already call the method
     * Override this in the inherited classes for personalize the action when call
     */
    protected void updateUserInterface(boolean isError, WSCallback callback) {
        showHideProgressHub();
    }

    /**
     * Override in the child classes when you are waiting response from a specific request
     * @param manager
     */
    public abstract boolean acceptingUIFromManagerClass(Class<?> manager);

    /**
     * Override in the child classes if you want to attach NotifyUpdate
     */
    protected abstract boolean attachNotification();

    
    public final void onEventInternalUpdateUserInterface(EventUpdateUi event) {
        // The event must carry a non-null callback; events from managers that are not accepted are
        // ignored.
        if (acceptingUIFromManagerClass(event.getCallback().getManagerClass())) {
            updateUserInterface(false, event.getCallback());
        }
    }

    public final void onEventInternalUpdateErrorUI(EventErrorUi event) {
        if (acceptingUIFromManagerClass(event.getCallback().getManagerClass())) {
            updateUserInterface(true, event.getCallback());
        }
    }



    // LIFECYCLE CALLBACK
    private void registerToNotificationUpdateUi() {
        if (this.attachNotification()) {
            EventBus eventbus = EventBus.getDefault();
            eventbus.register(this, "onEventInternalUpdateUserInterface");
            eventbus.register(this, "onEventInternalUpdateErrorUI");
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same attachNotification() value must hold in onDestroy so that unregister matches
        // this registration.
        registerToNotificationUpdateUi();
        this.initView();
        this.localizeView();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The callback is null here, so overrides of updateUserInterface must accept null.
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
