package tv.athena.gift.core.giftapi.bean;

import java.util.ArrayList;
import java.util.List;

/** The gifts a user holds in the package of one app: each gift's count and expiry. */
public class UserProps {
    public int appId;
    public List<? extends PropsItem> propsItemList = new ArrayList<>();

    /** One held gift: how many, how many of them expire and when, and the id it shows as. */
    public static class PropsItem {
        public int propsId;
        public int count;
        public int expireCount;
        public String expireDate = "";
        public int showPropsId;
    }

    /** A held gift as the account query reads it (props id, count, expire count, date, shown id). */
    public static class QueriedPropsItem extends PropsItem {
        public int queriedPropsId;
        public int queriedCount;
        public int queriedExpireCount;
        public String queriedExpireDate = "";
        public int queriedShowPropsId;
    }
}
