/*
 * Turns server gift-list payloads into GiftInfo objects and flattens SparseArrays into lists.
 * parseGiftList decodes Base64, inflates the zlib data through CompressUtil, reads the text as a
 * JSON array and builds one GiftInfo per element, filling its pricing, number and effect
 * sub-lists. The number and effect lists sit inside the desc object as JSON text, so each is
 * parsed separately and sorted ascending before it is attached. Failures inside those nested
 * strings are logged and leave that sub-list empty, while other failures end the whole parse.
 */
package tv.athena.gift.core.giftservice.util;

import android.util.Base64;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.core.giftapi.bean.GiftInfo;

public class GiftListUtil {

    private static final String TAG = "GiftListUtil";

    /**
     * Copies values in index order, which for a SparseArray is ascending key order, so keys 7, 2,
     * 5 give the values for 2, 5, 7. A null array gives null rather than an empty list, and an
     * empty array gives an empty list.
     */
    public static <C> List<C> toList(SparseArray<C> sa) {
        if (sa == null) {
            return null;
        }
        List<C> list = new ArrayList<>(sa.size());
        for (int i = 0; i < sa.size(); i++) {
            list.add(sa.valueAt(i));
        }
        return list;
    }

    /**
     * Returns a new list on every call and never null; useChannel and prefix are copied onto each
     * gift unchanged. Any exception that escapes the per-field guards is caught at the end, so the
     * caller gets the gifts built before the failure, possibly none.
     */
    public static List<GiftInfo> parseGiftList(String propsListStr, int useChannel, String prefix) {
        List<GiftInfo> list = new ArrayList<>();

        try {
            // Base64.decode throws IllegalArgumentException on malformed input; the outer catch
            // handles it and the result is an empty list.
            propsListStr = CompressUtil.zlibDecompress(Base64.decode(propsListStr, Base64.DEFAULT));
            // An empty decompressed string means no gifts and returns early, before JSONArray
            // would reject it.
            if ("".equals(propsListStr)) {
                GiftLogger.info(TAG, "unCompressToStringZLib : string is empty");
                return list;
            }

            GiftLogger.debugFormat(TAG, "propsListStr = %s", propsListStr);

            JSONObject jsonObject;
            JSONArray array = new JSONArray(propsListStr);
            if (array.length() > 0) {
                GiftInfo giftInfo;
                for (int i = 0; i < array.length(); i++) {
                    giftInfo = new GiftInfo();
                    giftInfo.usedChannel = useChannel;

                    // A non-object element gives null here and the next line then throws, so
                    // parsing stops at this gift and earlier gifts are kept.
                    jsonObject = array.optJSONObject(i);

                    giftInfo.propsId = jsonObject.optInt("propsId");
                    giftInfo.name = jsonObject.optString("name");
                    giftInfo.type = jsonObject.optInt("type");
                    // optString turns a JSON boolean true into "true" and a missing key into "",
                    // so both true and "true" count as set and anything else as false; usable
                    // below follows the same rule.
                    giftInfo.visible = jsonObject.optString("visible").equals("true");
                    giftInfo.usable = jsonObject.optString("usable").equals("true");
                    giftInfo.expand = jsonObject.optJSONObject("expand");
                    // desc is required: getJSONObject throws when it is missing or is not an
                    // object, which stops the whole parse, unlike the opt lookups around it.
                    JSONObject descObject = jsonObject.getJSONObject("desc");
                    giftInfo.desc = descObject;
                    giftInfo.description = descObject.optString("description");
                    giftInfo.staticIcon = descObject.optString("staticIcon");
                    giftInfo.priority = descObject.optString("priority");
                    giftInfo.urlPrefix = prefix;
                    giftInfo.usetype = descObject.optString("usetype", "0");

                    // pricingList
                    JSONArray pricingArray = jsonObject.optJSONArray("pricingList");
                    List<GiftInfo.Pricing> pricingList = new ArrayList<>();
                    // pricingList is optional, and without it the gift gets an empty list, never
                    // null; a non-object entry makes getJSONObject throw and ends the whole parse.
                    if (pricingArray != null && pricingArray.length() > 0) {
                        for (int j = 0; j < pricingArray.length(); j++) {
                            jsonObject = pricingArray.getJSONObject(j);
                            GiftInfo.Pricing pricing = new GiftInfo.Pricing();
                            pricing.currencyAmount = jsonObject.optLong("currencyAmount");
                            pricing.revenueAmount = jsonObject.optLong("revenueAmount");
                            pricing.currencyType = jsonObject.optInt("currencyType");
                            pricing.userTypeLimit = jsonObject.optInt("userTypeLimit");
                            pricingList.add(pricing);
                        }
                    }
                    giftInfo.pricingList = pricingList;

                    // numberList: 礼物礼物个数列表
                    List<GiftInfo.GiftAttribute> giftAttributes = new ArrayList<>();
                    JSONArray numberArray = null;
                    try {
                        // numberList is stored as JSON text inside desc, so it is parsed again
                        // here; when it is absent, the "" default makes JSONArray throw, and that
                        // is logged, leaving numberArray null and the list empty.
                        numberArray = new JSONArray(descObject.optString("numberList", ""));
                    } catch (JSONException e) {
                        GiftLogger.debug(TAG, "parse numberList error: propsId = " + giftInfo.propsId);
                    }

                    if (numberArray != null && numberArray.length() > 0) {
                        GiftInfo.GiftAttribute giftAttribute;
                        for (int j = 0; j < numberArray.length(); j++) {
                            jsonObject = numberArray.optJSONObject(j);
                            if (jsonObject != null) {
                                giftAttribute = new GiftInfo.GiftAttribute();
                                // number arrives as a string; a non-numeric value throws
                                // NumberFormatException, which only the outer catch handles, so
                                // the parse stops.
                                giftAttribute.number = Integer.valueOf(jsonObject.optString("number", "0"));
                                giftAttribute.priority = jsonObject.optString("priority", "");
                                giftAttribute.desc = jsonObject.optString("desc", "");
                                giftAttributes.add(giftAttribute);
                            }
                        }
                    }
                    // Sorts quantity options by ascending number, so 99, 1, 10 becomes 1, 10, 99.
                    Collections.sort(giftAttributes, new Comparator<GiftInfo.GiftAttribute>() {
                        @Override
                        public int compare(GiftInfo.GiftAttribute data1, GiftInfo.GiftAttribute data2) {
                            return data1.number - data2.number;
                        }
                    });
                    giftInfo.numberList = giftAttributes;

                    // effectList: 礼物特效
                    List<GiftInfo.Effect> effectList = new ArrayList<>();
                    JSONArray effectArray = null;

                    try {
                        // Uses the same two-step parse as numberList, so a missing or malformed
                        // effectList string gives an empty effect list rather than an error.
                        effectArray = new JSONArray(descObject.optString("effectList", ""));
                    } catch (JSONException e) {
                        GiftLogger.debug(TAG, "parser effectList error: propsId = " + giftInfo.propsId);
                    }

                    if (effectArray != null && effectArray.length() > 0) {
                        for (int j = 0; j < effectArray.length(); j++) {
                            jsonObject = effectArray.optJSONObject(j);
                            GiftInfo.Effect effect = null;

                            if (jsonObject != null) {
                                effect = new GiftInfo.Effect();
                                effect.level = Integer.valueOf(jsonObject.optString("level", "0"));
                                effect.value = Integer.valueOf(jsonObject.optString("value", "0"));
                                effect.large = jsonObject.optBoolean("large", false);
                                effect.image = jsonObject.optString("image", "");
                                effect.effectUrls = jsonObject.optString("effectUrls", "");
                                // effectUrls keeps its raw text and is parsed only to read
                                // displayTime, which stays 0 if the text is not a JSON object or
                                // lacks the key.
                                if (!"".equals(effect.effectUrls)) {
                                    try {
                                        JSONObject effectUrlsObj;
                                        effectUrlsObj = new JSONObject(effect.effectUrls);
                                        effect.displayTime = effectUrlsObj.optLong("displayTime", 0);
                                    } catch (JSONException e) {
                                        GiftLogger.debug(TAG, "parser effectUrls error: propsId = " + giftInfo.propsId);
                                    }
                                }
                                effectList.add(effect);
                            }
                        }
                    }

                    // Orders effects by ascending level, so levels 3, 1, 2 become 1, 2, 3.
                    Collections.sort(effectList, new Comparator<GiftInfo.Effect>() {
                        @Override
                        public int compare(GiftInfo.Effect effect1, GiftInfo.Effect effect2) {
                            return effect1.level - effect2.level;
                        }
                    });

                    giftInfo.effectList = effectList;
                    // A gift is added only after all its sub-lists are built, so a gift that fails
                    // partway is never in the result.
                    list.add(giftInfo);
                }
            }

        } catch (Exception e) {
            GiftLogger.error(TAG, "parserGift error.", e);
        }

        return list;

    }


}
