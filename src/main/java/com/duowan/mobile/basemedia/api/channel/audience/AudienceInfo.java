/*
 * Mutable record with public fields; copyFrom overwrites this instance from another one, and
 * toString wraps fieldsToString, which subclasses can extend.
 */
package com.duowan.mobile.basemedia.api.channel.audience;

/** One user of the channel's audience list: who, their level, mic, role, icons and guard. */
public class AudienceInfo {
    public long uid;
    public String nickName;
    public int level;
    public int mic;
    public int role;
    public String icon;
    public int guard;
    public int sex;
    /**
     * Boxed and starting as FALSE; it is null only if it is set so or copied from an instance
     * holding null.
     */
    public Boolean anonymous = Boolean.FALSE;
    public String levelIconUrl;
    public String mobIconUrl;
    public String guardianIconUrl;

    public void copyFrom(AudienceInfo info) {
        // A null source is ignored and leaves every field as it was.
        if (info == null) {
            return;
        }
        uid = info.uid;
        nickName = info.nickName;
        level = info.level;
        mic = info.mic;
        role = info.role;
        icon = info.icon;
        guard = info.guard;
        sex = info.sex;
        anonymous = info.anonymous;
        levelIconUrl = info.levelIconUrl;
        mobIconUrl = info.mobIconUrl;
        guardianIconUrl = info.guardianIconUrl;
    }

    /**
     * Leaves out the three icon URL fields.
     */
    protected String fieldsToString() {
        return "uid = " + uid + " nickName = " + nickName + " level = " + level + " mic = " + mic + " role = " + role
                + " icon = " + icon + " guard = " + guard + " sex = " + sex + " anonymous = " + anonymous;
    }

    @Override
    public String toString() {
        return "AudienceInfo { " + fieldsToString() + " }";
    }
}
