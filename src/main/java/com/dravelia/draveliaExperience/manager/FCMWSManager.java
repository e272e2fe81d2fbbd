/*
 * Sends device requests for push notifications to the server at fcm_url_base and hands every reply
 * to FCMSaveOperation. The four request methods build the same JSON body from the stored
 * registration token, the application code, the device type and a language that is either IT or
 * EN. Where the handler needs it, they add a SectionCodes list. Each body is POSTed as the single
 * form field postData. No request carries a tag and saveData ignores the tag, so listing,
 * registering, unregistering and clearing replies all take one path. Without a token each method
 * only shows a toast.
 */
package com.dravelia.draveliaExperience.manager;

import android.content.Context;
import android.widget.Toast;

import com.dravelia.draveliaExperience.DraveliaExpo;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.Utility;
import com.dravelia.draveliaExperience.base.communication.WSCommunication;
import com.dravelia.draveliaExperience.base.manager.ws.BaseWSManager;
import com.dravelia.draveliaExperience.operations.FCMSaveOperation;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import it.renvimex.wrap.ScopeWrap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class FCMWSManager extends BaseWSManager {

    private static final String TAG = "TAGFCMWsManager";
    private static final String TAGListScopes = "TAGlistScopes";
    private static final String TAGRegistrationScope = "TAGRegistrationScope";
    private static final String TAGUnRegistrationScope = "TAGUnRegistrationScope";
    private static final String TAGClearBadge = "TAGClearBadge";
    private static volatile FCMWSManager instance = null;

    private FCMWSManager(Context context) {
        super(context);
        instance = this;
    }

    public static FCMWSManager getInstance() {

        if (instance == null) {
            synchronized (FCMWSManager.class) {
                if (instance == null) {
                    instance = new FCMWSManager (DraveliaExpo.getAppContext ());
                }
            }
        }
        return instance;
    }

    /**
     * Calls run() directly, so the operation executes within this call. It runs with ScopeWrap as
     * the entity type and this manager attached, and the response type is forwarded unchanged.
     */
    @Override
    public void saveData(final Object data, String tag, WSCommunication.ResponseType type) {

        FCMSaveOperation fsOp = new FCMSaveOperation();

        fsOp.setApplicationContext(this.context);
        fsOp.setManager(this);
        fsOp.setEntityType(ScopeWrap.class);
        fsOp.setType(type);
        fsOp.setData(data);
        fsOp.run();

    }

    /**
     * Any language other than Italian maps to EN. For example, a German locale gives DE and then
     * EN, so the server only receives IT or EN.
     */
    public String getLanguage() {
        String L = Locale.getDefault().getLanguage().toUpperCase();
        if (!L.equals("IT"))
            L = "EN";
        return L;
    }
    /**
     * Posts to ListScopes.ashx with no SectionCodes key at all, unlike the other three requests. A
     * null or empty token means no request is sent.
     */
    public void listFCMDevice(Boolean isManual) {
        String registrationToken = Utility.getFCMRegistrationToken(context);
        if (registrationToken != null && !registrationToken.equals("")) {
            Gson gson = new Gson();
            RequestParams par = new RequestParams();
            HashMap<Object, Object> hashFCM = new HashMap<>();
            hashFCM.put ("Language", getLanguage());
            hashFCM.put ("ApplicationCode", context.getString(R.string.fcm_application_code));
            hashFCM.put ("DeviceId", registrationToken);
            hashFCM.put ("DeviceType", context.getString(R.string.fcm_source));

            String postData = gson.toJson(hashFCM);

            par.put ("postData",postData);
            String urlRequest = context.getString(R.string.fcm_url_base);
            // This overload takes no tag argument, unlike the calls in the listing managers.
            super.getDataWithServiceUrl(context,
                    isManual,
                    urlRequest,
                    "ListScopes.ashx",
                    par,
                    null,
                    WSCommunication.HttpMethods.httpPost,
                    true);
        }else{
            // Only the toast is shown: isManual plays no part, and saveData is never reached for
            // this call.
            Toast.makeText(context, "Error device id not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * scopeList becomes the SectionCodes JSON array, and an empty list is sent as an empty array.
     */
    public void registerFCMDevice(Boolean isManual, ArrayList<String> scopeList) {
        String registrationToken = Utility.getFCMRegistrationToken(context);
        if (registrationToken != null && !registrationToken.equals("")) {
            Gson gson = new Gson();
            RequestParams par = new RequestParams();
            HashMap<Object, Object> hashFCM = new HashMap<> ();
            hashFCM.put("Language", getLanguage());
            hashFCM.put("ApplicationCode", context.getString(R.string.fcm_application_code));
            hashFCM.put("DeviceId", registrationToken);
            hashFCM.put("DeviceType", context.getString(R.string.fcm_source));
            hashFCM.put("SectionCodes", scopeList);

            String postData = gson.toJson(hashFCM);
            par.put("postData",postData);
            String urlRequest = context.getString(R.string.fcm_url_base);
            super.getDataWithServiceUrl(context, isManual, urlRequest, "RegisterDevice.ashx", par, null, WSCommunication.HttpMethods.httpPost, true);
        }else{
            Toast.makeText(context, "Error device id not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same body as registerFCMDevice; the two differ only in the handler name,
     * UnRegisterDevice.ashx.
     */
    public void unregisterFCMDevice(Boolean isManual, ArrayList<String> scopeList) {
        String registrationToken = Utility.getFCMRegistrationToken(context);
        if (registrationToken != null && !registrationToken.equals("")) {
            Gson gson = new Gson();
            RequestParams par = new RequestParams();
            HashMap<Object, Object> hashFCM = new HashMap<>();
            hashFCM.put("Language", getLanguage());
            hashFCM.put("ApplicationCode", context.getString(R.string.fcm_application_code));
            hashFCM.put("DeviceId", registrationToken);
            hashFCM.put("DeviceType", context.getString(R.string.fcm_source));
            hashFCM.put("SectionCodes", scopeList);

            String postData = gson.toJson(hashFCM);
            par.put("postData", postData);

            String urlRequest = context.getString(R.string.fcm_url_base);
            super.getDataWithServiceUrl(context,
                    isManual,
                    urlRequest,
                    "UnRegisterDevice.ashx",
                    par,
                    null,
                    WSCommunication.HttpMethods.httpPost,
                    true);
        }else{
            Toast.makeText(context, "Error device id not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends SectionCodes as an explicit empty array to ClearCounter.ashx, so the body has the same
     * shape as register and unregister but names no sections.
     */
    public void clearBadgeFCM(Boolean isManual) {
        String registrationToken = Utility.getFCMRegistrationToken(context);
        if (registrationToken != null && !registrationToken.equals("")) {
            Gson gson = new Gson();
            RequestParams par = new RequestParams();
            HashMap<Object, Object> hashFCM = new HashMap<>();
            hashFCM.put("Language", getLanguage());
            hashFCM.put("ApplicationCode", context.getString(R.string.fcm_application_code));
            hashFCM.put("DeviceId", registrationToken);
            hashFCM.put("DeviceType", context.getString(R.string.fcm_source));
            hashFCM.put("SectionCodes", new ArrayList <String>());

            String postData = gson.toJson(hashFCM);
            par.put("postData", postData);

            String urlRequest = context.getString(R.string.fcm_url_base);
            super.getDataWithServiceUrl(context,
                    isManual,
                    urlRequest,
                    "ClearCounter.ashx",
                    par,
                    null,
                    WSCommunication.HttpMethods.httpPost,
                    true);
        }else{
            Toast.makeText(context, "Error device id not found", Toast.LENGTH_SHORT).show();
        }
    }
}
