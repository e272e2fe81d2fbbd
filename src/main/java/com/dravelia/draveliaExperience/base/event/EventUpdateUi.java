package com.dravelia.draveliaExperience.base.event;

import com.dravelia.draveliaExperience.base.communication.WSCallback;

/**
 * Event delivered to fragments registered for onEventInternalUpdateUserInterface
 * when a data update succeeded.
 */
public class EventUpdateUi {
	
	/**
	 * Must not be null when posted, since BaseFragment reads its manager class unconditionally.
	 */
	WSCallback callback;

	public WSCallback getCallback() {
		return callback;
	}

	public void setCallback(WSCallback callback) {
		this.callback = callback;
	}
	
	public EventUpdateUi (WSCallback callback)
	{
		this.callback = callback;
	}
	

}
