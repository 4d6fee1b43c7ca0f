package tv.athena.gift.core.giftapi.bean;

/** The combo state carried in a gift broadcast's expand: hits so far, whether it ended, interval. */
public class GiftComboInfo {
    public long comboHits;
    public boolean isFinishCombo;
    public long intervalTime;
    public int comboTimesToBroadcastAll;

    @Override
    public String toString() {
        return "GiftComboInfo{comboHits=" + comboHits + ", isFinishCombo=" + isFinishCombo + ", intervalTime="
                + intervalTime + ", comboTimesToBroadcastAll=" + comboTimesToBroadcastAll + "}";
    }
}
