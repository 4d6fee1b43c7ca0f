package tv.athena.gift.core.giftapi.bean;

/** One gift a channel shows, and the tab it shows in. */
public class ShowPropItem {
    public int propsId;
    public int tabId;

    public ShowPropItem() {
    }

    public ShowPropItem(int propsId, int tabId) {
        this.propsId = propsId;
        this.tabId = tabId;
    }

    @Override
    public String toString() {
        return "ShowPropItem{propsId=" + propsId + ", tabId=" + tabId + "}";
    }
}
