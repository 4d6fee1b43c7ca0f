/*
 * Carries one page of audience entries for a channel, identified by sid and subSid, plus whether
 * this page ends the listing. All fields are final and set once in the constructor.
 */
package app.channel.model;

import com.duowan.mobile.basemedia.api.channel.audience.AudienceInfo;
import com.yy.mobile.util.DontProguardMethod;

import java.util.List;

public final class AudienceListPage {

    private final long sid;
    private final long subSid;
    private final List<AudienceInfo> audiences;
    private final boolean lastPage;

    public AudienceListPage(final long sid, final long subSid, final List<AudienceInfo> audiences, final boolean lastPage) {
        this.sid = sid;
        this.subSid = subSid;
        // The list is stored by reference, not copied, so later changes made by the caller show
        // through getAudiences.
        this.audiences = audiences;
        this.lastPage = lastPage;
    }

    public List<AudienceInfo> getAudiences() {
        return audiences;
    }

    public long getSubSid() {
        return subSid;
    }

    public long getSid() {
        return sid;
    }

    @DontProguardMethod
    public boolean getIsLastPage() {
        return lastPage;
    }
}
