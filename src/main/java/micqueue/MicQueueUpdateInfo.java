package micqueue;

import java.util.List;

/** The mic queue after a change: its uids, the previous and the new top uid, and whether the top changed. */
public class MicQueueUpdateInfo {
    private final List<Long> micList;
    private final long oldTopUid;
    private final long newTopUid;
    private final boolean changeTop;

    public MicQueueUpdateInfo(List<Long> micList, long oldTopUid, long newTopUid, boolean changeTop) {
        this.micList = micList;
        this.oldTopUid = oldTopUid;
        this.newTopUid = newTopUid;
        this.changeTop = changeTop;
    }

    public List<Long> getMicList() { return micList; }
    public long getOldTopUid() { return oldTopUid; }
    public long getNewTopUid() { return newTopUid; }
    public boolean isChangeTop() { return changeTop; }

    @Override
    public String toString() {
        return "MicQueueUpdateInfo{micList=" + micList + ", oldTopUid=" + oldTopUid + ", newTopUid=" + newTopUid + ", changeTop=" + changeTop + "}";
    }
}
