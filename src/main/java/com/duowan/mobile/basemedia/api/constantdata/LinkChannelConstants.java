/*
 * Maps channel template id strings to LinkChannelType ordinals in both directions, using a
 * BiDirectionalMap filled once in the static block. The lookup methods check membership first and
 * fall back to BASIC or TEMPLATE_BASIC ("0") when an id, ordinal or type has no entry. Only the
 * template ids listed in the static block resolve. Other TEMPLATE_ constants, such as TEMPLATE_PK,
 * come back as BASIC. WO_DI and DREAMER are never mapped, so their ordinals (10 and 16) resolve to
 * BASIC and "0".
 */
package com.duowan.mobile.basemedia.api.constantdata;

import com.yy.mobile.util.DontProguardClass;

import java.util.HashMap;
import java.util.Map;

@DontProguardClass
public class LinkChannelConstants {

    /**
     * Keeps a forward map and a reverse map, both written by put. If two keys share a value, the
     * reverse map keeps only the last key put, while the forward map keeps both.
     */
    public static class BiDirectionalMap<K, V> {
        Map<K, V> forwardMap;
        Map<V, K> reverseMap;
        public BiDirectionalMap() {
            forwardMap = new HashMap<>();
            reverseMap = new HashMap<>();
        }
        public boolean hasKey(K key) {
            return forwardMap.containsKey(key);
        }
        /**
         * Answered from the forward map's values, so this is a linear scan rather than a hash
         * lookup.
         */
        public boolean hasValue(V value) {
            return forwardMap.containsValue(value);
        }
        public V getValue(K key) {
            return lookupValue(key);
        }
        public K getKey(V value) {
            return reverseMap.get(value);
        }
        public V lookupValue(K key) {
            return forwardMap.get(key);
        }
        /**
         * Locks on the class object, which is shared by all instances; the read methods take no
         * lock. Re-putting a key with a new value leaves the old value's reverse entry in place.
         */
        public void put(K key, V value) {
            synchronized (BiDirectionalMap.class) {
                this.forwardMap.put(key, value);
                this.reverseMap.put(value, key);
            }
        }
    }

    public static enum LinkChannelType {
        BASIC,
        MOBILE_LIVE,
        GAME_VOICE,
        MOBILE_LIVE_HOST,
        ENTERTAINMENT,
        GAME_LIVE,
        FRIEND,
        EDUCATION,
        RUI_XUE,
        FINANCE,
        WO_DI,
        CONCERT,
        ENT_1931,
        NEW_1931,
        JU_BA,
        VOICE_ROOM,
        DREAMER
    }

    private static BiDirectionalMap<String, Integer> linkChannelTypeMaps = new BiDirectionalMap<>();

    static {
        // The values stored are enum ordinals, so reordering or inserting constants in
        // LinkChannelType changes what every key resolves to.
        linkChannelTypeMaps.put("0", LinkChannelType.BASIC.ordinal());
        linkChannelTypeMaps.put("1", LinkChannelType.MOBILE_LIVE.ordinal());
        linkChannelTypeMaps.put("2", LinkChannelType.GAME_VOICE.ordinal());
        linkChannelTypeMaps.put("3", LinkChannelType.MOBILE_LIVE_HOST.ordinal());
        linkChannelTypeMaps.put("16777217", LinkChannelType.ENTERTAINMENT.ordinal());
        linkChannelTypeMaps.put("67108867", LinkChannelType.GAME_LIVE.ordinal());
        linkChannelTypeMaps.put("268435460", LinkChannelType.FRIEND.ordinal());
        linkChannelTypeMaps.put("33554434", LinkChannelType.EDUCATION.ordinal());
        linkChannelTypeMaps.put("33554487", LinkChannelType.RUI_XUE.ordinal());
        linkChannelTypeMaps.put("268435457", LinkChannelType.FINANCE.ordinal());
        linkChannelTypeMaps.put("33554490", LinkChannelType.CONCERT.ordinal());
        linkChannelTypeMaps.put("33554452", LinkChannelType.ENT_1931.ordinal());
        linkChannelTypeMaps.put("33554493", LinkChannelType.NEW_1931.ordinal());
        linkChannelTypeMaps.put("33554494", LinkChannelType.JU_BA.ordinal());
        linkChannelTypeMaps.put("33554519", LinkChannelType.VOICE_ROOM.ordinal());
        // Both voice ids map to VOICE_ROOM (ordinal 15). Because this put comes last, the reverse
        // lookup for ordinal 15 returns "33554520", not "33554519".
        linkChannelTypeMaps.put("33554520", LinkChannelType.VOICE_ROOM.ordinal());
    }

    /**
     * An ordinal counts as valid only if some template id maps to it. For example, 11 gives
     * CONCERT, while 10 gives BASIC even though WO_DI exists.
     */
    public static LinkChannelType getLinkChannelTypeFromOrdinal(final int ordinal) {
        if (linkChannelTypeMaps.hasValue(ordinal)) {
            return LinkChannelType.values()[ordinal];
        }
        return LinkChannelType.BASIC;
    }

    /**
     * Null or unmapped ids give BASIC; mapped ids go through the ordinal check again, which always
     * passes for values taken from the map.
     */
    public static LinkChannelType getLinkChannelTypeFromTemplateId(final String id) {
        if (id != null && linkChannelTypeMaps.hasKey(id)) {
            return getLinkChannelTypeFromOrdinal(linkChannelTypeMaps.getValue(id));
        }
        return LinkChannelType.BASIC;
    }

    /**
     * For example, "33554519" yields 15, and an unknown id yields 0.
     */
    public static int getLinkChannelTypeOrdinalFromTemplateId(final String id) {
        if (id != null && linkChannelTypeMaps.hasKey(id)) {
            return linkChannelTypeMaps.getValue(id);
        }
        return LinkChannelType.BASIC.ordinal();
    }

    /**
     * lChannelType must not be null, since ordinal() is called on it; VOICE_ROOM yields "33554520"
     * here.
     */
    public static String getTemplataIdFromLChannelType(final LinkChannelType lChannelType) {
        if (linkChannelTypeMaps.hasValue(lChannelType.ordinal())) {
            return linkChannelTypeMaps.getKey(lChannelType.ordinal());
        }
        return TEMPLATE_BASIC;
    }

    public static String getTemplateIdFromLChannelTypeOrdinal(final int ordinal) {
        if (linkChannelTypeMaps.hasValue(ordinal)) {
            return linkChannelTypeMaps.getKey(ordinal);
        }
        return TEMPLATE_BASIC;
    }

    /**
     * Template id constants. Only those that also appear in the static block resolve to a
     * non-BASIC type through the lookups above.
     */
    public final static String TEMPLATE_BASIC = "0";

    public final static String TEMPLATE_MOBILE_LIVE = "1";

    public final static String TEMPLATE_GAME_VOICE = "2";

    public final static String TEMPLATE_MOBILE_LIVE_HOST = "3";

    public final static String TEMPLATE_ENTERTAINMENT = "16777217";

    public final static String TEMPLATE_GAME_LIVE = "67108867";

    public final static String TEMPLATE_FRIEND = "268435460";

    public static final String TEMPLATE_EDUCATION = "33554434";

    public static final String TEMPLATE_RUI_XUE = "33554487";

    public static final String TEMPLATE_FINANCE = "268435457";

    public static final String TEMPLATE_CONCERT = "33554490";

    public static final String TEMPLATE_GAME_BABY = "268435466";

    public static final String TEMPLATE_ENT_1931 = "33554452";

    public static final String TEMPLATE_NEW_1931 = "33554493";

    public static final String TEMPLATE_JU_BA = "33554494";

    public static final String TEMPLATE_PK = "33554465";

    public static final String TEMPLATE_YUE_ZHAN = "33554522";

    public static final String TEMPLATE_VOICE_ROOM = "33554519";
    public static final String TEMPLATE_VOICE_HOME = "33554520";
    public static final String TEMPLATE_BDGAME = "33554533";
    public static final String TEMPLATE_BASIC_NEW = "33554528";
    public static final String TEMPLATE_DREAMER_VOICE_ROOM = "33554530";
    public static final String TEMPLATE_DREAMER_SKILL_ROOM = "33554540";
    public static final String TEMPLATE_GAME = "33554521";

    public static final String TEMPLATE_FRIEND2 = "33554516";

    public final static String TEMPLATE_ANNUAL_FESTIVAL = "99999997";

}
