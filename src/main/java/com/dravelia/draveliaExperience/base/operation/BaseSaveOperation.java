/*
 * Runs a parse-then-save job and reports the outcome to the UI through EventBus, on the main
 * thread. A subclass supplies parseData, saveInStorage and onSaveFinish, and run calls them in
 * that order. A parse failure skips the save, and any failure skips onSaveFinish. When built with
 * a manager, the operation adds itself to the manager's operation list and removes itself before
 * reporting. The outcome travels as a WSCallback wrapped in EventUpdateUi or EventErrorUi, and it
 * passes through a main-looper Handler before it is posted.
 */
package com.dravelia.draveliaExperience.base.operation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.communication.WSCommunication;
import com.dravelia.draveliaExperience.base.event.EventErrorUi;
import com.dravelia.draveliaExperience.base.event.EventUpdateUi;
import com.dravelia.draveliaExperience.base.manager.ws.BaseWSManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class BaseSaveOperation implements Runnable {

	// LOG
	private static final String TAG = "BaseSaveOperations";

	/*******************************************************************************************************
	 * LOCAL VARIABLE *
	 ******************************************************************************************************/
	// base
	protected BaseWSManager manager;
	protected Context applicationContext;
	/**
	 * Sent as the callback tag only on the manager path; an operation without a manager reports a
	 * null tag even if this is set.
	 */
	private String tag;
	/**
	 * Raw input that run hands to parseData; it must be set before run is called.
	 */
	protected Object data;
	protected WSCommunication.ResponseType type;
	protected Class<?> entityType;

	protected Object parsedData;

	/*******************************************************************************************************
	 * GETTER & SETTER *
	 ******************************************************************************************************/
	public Context getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public BaseWSManager getManager() {
		return manager;
	}

	public void setManager(BaseWSManager manager) {
		this.manager = manager;
	}

	public WSCommunication.ResponseType getType() {
		return type;
	}

	public void setType(WSCommunication.ResponseType type) {
		this.type = type;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public void setEntityType(Class<?> entityType) {
		this.entityType = entityType;
	}

	protected Object getParsedData() {
		return parsedData;
	}

	protected void setParsedData(Object parsedData) {
		this.parsedData = parsedData;
	}

	/*******************************************************************************************************
	 * COSTRUCTOR *
	 ******************************************************************************************************/
	protected BaseSaveOperation() {

	}

	/**
	 * Operation for asyncronous parse and save inside DB
	 * 
	 * @param manager
	 * 
	 */
	protected BaseSaveOperation(BaseWSManager manager) {
		// manager must be non-null here because it is dereferenced at once; use the no-argument
		// constructor for an operation without a manager.
		this.manager = manager;

		// Creates the shared list lazily so the first operation for a manager can register itself.
		if (this.manager.getOperationList() == null) {
			this.manager.operationList = new ArrayList<>();
		}

		// Registration happens at construction, so the operation is listed as pending before run
		// is ever called.
		this.manager.getOperationList().add(this);
	}

	/*******************************************************************************************************
	 * HANDLE OPERATIONS *
	 ******************************************************************************************************/
	public void run() {

		// Stays null on success; on failure it holds the thrown exception, which becomes the error
		// event's data.
		Object resultData = null;

		try {
			// deafult operation in parent
			parseData(data);
		} catch (Exception e) {
			resultData = e;
		}

		// Saving is skipped when parsing threw, so saveInStorage can rely on parseData having
		// completed.
		try {
			// deafult operation in parent
			if (resultData == null)
				saveInStorage();
		} catch (Exception e) {
			resultData = e;
		}

		// An exception from either step lands here; whether a manager is set decides the tag sent
		// and whether the list is cleaned up.
		if (resultData != null) {
			// in case of operation done by runnable and manager == null (call
			// from worker) then communicate error to UI
			if (manager == null) {
				// On this branch resultData is non-null and manager is null, so the event carries
				// the exception with a null tag.
				sendErrorUpdateUIWithData((resultData == null ? "noresult" : resultData), (manager == null ? null : getTag()));
			}

			// in case of operation done within manager (call from operation
			// from manager), then remove operation from list
			if (manager != null) {
				// If the manager's list has been set to null since construction, nothing is
				// removed and no error event is posted.
				if (manager.getOperationList() != null) {
					manager.getOperationList().remove(this);
					sendErrorUpdateUIWithData((resultData == null ? "noresult" : resultData), (manager == null ? null : getTag()));
				}
			}
		} else {
			// default operation. specific operation is done on each entity in
			// subclass
			onSaveFinish();

			// in case of operation done by runnable and manager == null (call
			// from worker) then communicate ok to UI
			if (manager == null) {
				// On success resultData is null, so the event data is the string noresult, not the
				// parsed result.
				sendSuccedUpdateUIWithData((resultData == null ? "noresult" : resultData), (manager == null ? null : getTag()));
			}

			// in case of operation done within manager (call from operation
			// from manager), then remove operation from list
			if (manager != null) {
				if (manager.getOperationList() != null) {
					manager.getOperationList().remove(this);
					// Removal comes before the event, so a UI handler that inspects the manager's
					// list no longer finds this operation.
					sendSuccedUpdateUIWithData((resultData == null ? "noresult" : resultData), (manager == null ? null : getTag()));
				}
			}
		}
	}

	/*******************************************************************************************************
	 * COMUNICATION PROTOCOL (WS -> UI) *
	 ******************************************************************************************************/

	private void sendSuccedUpdateUIWithData(Object data, String tag) {
		WSCallback c = new WSCallback();
		c.setOk(true);
		c.setTag(tag);
		c.setData(data);
		if (getManager() != null)
			c.setManagerClass(getManager().getClass());

		// A Handler on the main looper makes the EventBus post happen on the UI thread, whatever
		// thread ran the operation.
		EventPostHandler eventHandler = new EventPostHandler(Looper.getMainLooper());
		EventUpdateUi eventUpdate = new EventUpdateUi(c);
		eventHandler.post(eventUpdate);

	}

	private void sendErrorUpdateUIWithData(Object data, String tag) {
		WSCallback c = new WSCallback();
		c.setOk(false);
		c.setTag(tag);
		c.setData(data);
		if (getManager() != null)
			c.setManagerClass(getManager().getClass());

		EventPostHandler eventHandler = new EventPostHandler(Looper.getMainLooper());
		EventErrorUi eventErrorUi = new EventErrorUi(c);
		eventHandler.post(eventErrorUi);

	}

	/**
	 * Inner helper that moves an event onto its looper's thread before handing it to EventBus.
	 */
	@SuppressLint("HandlerLeak")
	class EventPostHandler extends Handler {

		public EventPostHandler(Looper looper) {
			super(looper);

		}

		@Override
		public void handleMessage(Message msg) {
			EventBus.getDefault().post(msg.obj);
		}

		void post(Object b) {
			// The what code 0 is not read anywhere; the event rides in obj, which handleMessage
			// forwards unchanged.
			Message msg = obtainMessage(0, b);
			sendMessage(msg);
		}
	}

	/**
	 * Called first in run, with data. Throwing here reports an error, and then neither
	 * saveInStorage nor onSaveFinish runs.
	 */
	public abstract void parseData(Object data) throws Exception;

	/**
	 * Runs only after both parse and save succeed, on the thread that ran run, before the success
	 * event is posted.
	 */
	public abstract void onSaveFinish();

	/**
	 * Runs only after parseData returned normally; throwing here sends an error event and skips
	 * onSaveFinish.
	 */
	public abstract void saveInStorage() throws Exception;

}
