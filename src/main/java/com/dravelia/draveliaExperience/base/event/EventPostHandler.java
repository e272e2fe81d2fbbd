/*
 * Handler that forwards events to the default EventBus on its Looper's thread. post wraps the
 * event in a message with what 0, and handleMessage posts its object when delivered.
 */
package com.dravelia.draveliaExperience.base.event;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import de.greenrobot.event.EventBus;

@SuppressLint("HandlerLeak")
public class EventPostHandler extends Handler {
	
	public EventPostHandler(Looper looper) {
		super(looper);
	}
	
	@Override
	public void handleMessage(Message msg) {
		EventBus.getDefault().post(msg.obj);
	}
	
	public void post (Object event) {
		sendMessage(obtainMessage(0, event));
	}
}
