package tv.athena.gift.core.giftapi.bean;

/** The server asks the app to load its gift list again (broadcast); -1 when a field was absent. */
public class RefreshPropsListEvent {
    public int appId = -1;
    public int businessType = -1;
    public String extendJson = "";

    @Override
    public String toString() {
        return "RefreshPropsListEvent{appId=" + appId + ", businessType=" + businessType + ", extendJson='"
                + extendJson + "'}";
    }
}
