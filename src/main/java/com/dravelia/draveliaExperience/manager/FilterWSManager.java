/*
 * Passes a filter value to UI listeners through the same EventUpdateUi event the web-service
 * managers use, with no network call. applyFilter wraps the string in a successful WSCallback
 * tagged with the public TAG and posts it on the main looper. saveData is empty because this
 * manager makes no request.
 */
package com.dravelia.draveliaExperience.manager;

import android.content.Context;
import android.os.Looper;

import com.dravelia.draveliaExperience.DraveliaExpo;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.communication.WSCommunication;
import com.dravelia.draveliaExperience.base.event.EventPostHandler;
import com.dravelia.draveliaExperience.base.event.EventUpdateUi;
import com.dravelia.draveliaExperience.base.manager.ws.BaseWSManager;

public class FilterWSManager extends BaseWSManager {

    public static final String TAG = "FilterWSManager";
    private static volatile FilterWSManager instance = null;

    /**
     * The value is posted as is, whether null or empty. TAG is public, so other classes can
     * compare the callback's tag against it.
     */
    public void applyFilter (String value) {

        WSCallback wsCallback = new WSCallback ();
        wsCallback.setTag (TAG);
        wsCallback.setOk (true);
        wsCallback.setData (value);
        wsCallback.setManagerClass(this.getClass ());

        EventPostHandler ep = new EventPostHandler (Looper.getMainLooper ());
        ep.post (new EventUpdateUi (wsCallback));
    }

    private FilterWSManager(Context context) {
        super(context);
        instance = this;
    }

    public static FilterWSManager getInstance() {

        if (instance == null) {
            synchronized (FilterWSManager.class) {
                if (instance == null) {
                    instance = new FilterWSManager (DraveliaExpo.getAppContext ());
                }
            }
        }
        return instance;
    }

    @Override
    public void saveData(final Object data, String tag, WSCommunication.ResponseType type) {
    }
}
