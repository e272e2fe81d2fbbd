package it.renvimex.wrap;

import com.google.gson.annotations.SerializedName;

/**
 * One section code of a device's push scopes, with the count of its unread notifications.
 */
public class SectionCodeWrap {

    @SerializedName("SectionCode")
    private String sectionCode;

    @SerializedName("Badge")
    private int badge;

    public String getSectionCode() {
        return sectionCode;
    }

    public int getBadge() {
        return badge;
    }
}
