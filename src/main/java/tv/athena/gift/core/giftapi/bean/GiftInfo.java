package tv.athena.gift.core.giftapi.bean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One gift (prop) of the catalogue, as GiftListUtil reads it from the server list, with the
 * user's own counts (package gifts) and the tab it shows in.
 */
public class GiftInfo implements Cloneable {
    public int propsId;
    public String name = "";
    public int type;
    public int appId;
    public int usedChannel;
    public boolean visible;
    public boolean usable;
    public JSONObject expand;
    public JSONObject desc;
    public String description = "";
    public String staticIcon = "";
    public String priority = "";
    public String urlPrefix = "";
    public String usetype = "0";
    public int tabId;
    public int showPropsId;
    public int count;
    public int expireCount;
    public String expireDate = "";
    public List<Pricing> pricingList = new ArrayList<>();
    public List<? extends NumberItem> numberList = new ArrayList<>();
    public List<Effect> effectList = new ArrayList<>();

    /** Amount of the first pricing entry of the given currency type, 0 when there is none. */
    public long getPriceByType(int currencyType) {
        if (pricingList == null) {
            return 0L;
        }
        for (Pricing pricing : pricingList) {
            if (pricing != null && pricing.currencyType == currencyType) {
                return pricing.currencyAmount;
            }
        }
        return 0L;
    }

    /** Whether the gift is shown in the panel (the server's visible flag). */
    public boolean isShowable() {
        return visible;
    }

    @Override
    public GiftInfo clone() {
        try {
            return (GiftInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "GiftInfo{propsId=" + propsId + ", name='" + name + "', type=" + type
                + ", usedChannel=" + usedChannel + ", count=" + count + "}";
    }

    /**
     * One price of the gift. Older callers read the currency type as type/currency, the amount as
     * price/value/amount and the user limit as limit/count/chargeMode (-1: no limit).
     */
    public static class Pricing {
        public long currencyAmount;
        public long revenueAmount;
        public int currencyType;
        public int userTypeLimit;

        public int getType() {
            return currencyType;
        }

        public int getCurrency() {
            return currencyType;
        }

        public long getPrice() {
            return currencyAmount;
        }

        public long getValue() {
            return currencyAmount;
        }

        public long getAmount() {
            return currencyAmount;
        }

        public int getLimit() {
            return userTypeLimit;
        }

        public int getCount() {
            return userTypeLimit;
        }

        public int getChargeMode() {
            return userTypeLimit;
        }
    }

    /** One entry of a gift's quick number list (for example 1, 10, 99). */
    public static class NumberItem {
        public int number;
        public String priority = "";
        public String desc = "";
    }

    /** A number entry from the gift's desc numberList. */
    public static class GiftAttribute extends NumberItem {
    }

    /** A number entry from the expand numberList configuration. */
    public static class GiftNumberItem extends NumberItem {
    }

    /**
     * One effect level of the gift: the level reached by count or total price (threshold), its
     * effect resources and display time.
     */
    public static class GiftEffect {
        public int level;
        public int value;
        public boolean large;
        public String image = "";
        public String effectUrls = "";
        public String effectUrl = "";
        public String effectJson = "";
        public String effectId = "";
        public int effectType;
        public long displayTime;
        public long duration;
        public int priority;
        public long count;
        public Long levelPrice;

        /** The total price (unit price times count) that reaches this level: the parsed value. */
        public long getThreshold() {
            return value;
        }

        /** The level's rated value, as the stream-light queue keeps it per level. */
        public long getEffectValue() {
            return value;
        }
    }

    /** An effect level as the stream-light queue reads it (level, threshold, effect value). */
    public static class EffectConfig extends GiftEffect {
    }

    public static class EffectItem extends EffectConfig {
    }

    public static class Effect extends EffectItem {
    }

    /** A gift kept in the cached gift list. */
    public static class Item extends GiftInfo {
    }

    /** A gift offered in the number selection. */
    public static class GiftItem extends GiftInfo {
    }
}
