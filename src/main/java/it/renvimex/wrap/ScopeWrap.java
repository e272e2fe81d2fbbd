/*
 * Carries scope data to and from JSON through Gson, binding each field to a capitalized key with
 * @SerializedName: application code, device id, language, plain section codes and SectionCodeWrap
 * entries. Fields are protected, so subclasses can reach them without the accessors.
 */
package it.renvimex.wrap;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ScopeWrap {

    // APPLICATION CODE
    @SerializedName("ApplicationCode")
    protected String applicationCode;

    // DEVICE ID
    @SerializedName("DeviceId")
    protected String deviceId;

    // LANGUAGE
    @SerializedName("Language")
    protected String language;

    // SECTION CODES
    @SerializedName("SectionCodes")
    protected ArrayList<String> sectionCodes;

    // SECTION CODES WITH BADGE 
    @SerializedName("SectionCodesWithBadge")
    protected List<SectionCodeWrap> SectionCodesWithBadge;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public ArrayList<String> getSectionCodes() {
        return sectionCodes;
    }

    /**
     * Takes an ArrayList rather than any List, matching the field, so a caller holding another
     * List type must copy it first.
     */
    public void setSectionCodes(ArrayList<String> sectionCodes) {
        this.sectionCodes = sectionCodes;
    }

    /**
     * A key absent from the parsed JSON leaves this field, like the others, null.
     */
    public List<SectionCodeWrap> getSectionCodesWithBadge() {
        return SectionCodesWithBadge;
    }

    public void setSectionCodesWithBadge(List<SectionCodeWrap> sectionCodesWithBadge) {
        SectionCodesWithBadge = sectionCodesWithBadge;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
