/*
 * Maps a JSON object whose only key, SectionCodesWithBadge, holds SectionCodeWrap entries;
 * ScopeWrap binds the same key.
 */
package it.renvimex.wrap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionCodeListWrap {

    @SerializedName("SectionCodesWithBadge")
    private List<SectionCodeWrap> sectionCodeList;

    public List<SectionCodeWrap> getSectionCodeList() {
        return sectionCodeList;
    }

    public void setSectionCodeList(List<SectionCodeWrap> sectionCodeList) {
        this.sectionCodeList = sectionCodeList;
    }
}
