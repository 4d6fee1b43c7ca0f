/*
 * Turns the JSON reply of an account query into read-only fields in one pass, run from the
 * constructor. Scalars fall back to fixed defaults when a key is missing. Three arrays are each
 * turned into a list of beans, and elements that are not JSON objects are skipped. Any exception
 * during parsing is logged and swallowed, so a bad reply gives a partly filled object rather than
 * an error, and the caller must check getResult and for null lists.
 */
package app.gift.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.core.giftapi.bean.AccountCurrencyInfo;
import tv.athena.gift.core.giftapi.bean.AccountPeriodInfo;
import tv.athena.gift.core.giftapi.bean.UserProps;

public class QueryAccountResponse implements tv.athena.gift.base.baseapi.protocolbase.ProtocolResponse {
    private String seq;
    private long uid;
    /**
     * Defaults to 0 when the key is absent, unlike the use-item reply, which defaults to -1.
     */
    private int result;
    private String message;

    private long minAmountLimit;
    /**
     * One AccountCurrencyInfo per object element of the "accountList" array, in array order.
     */
    private List<AccountCurrencyInfo> accountList;

    /**
     * One UserProps per object element of the top-level "userPropsList"; each one carries its own
     * nested item list.
     */
    private List<UserProps> userPropsList;
    private List<AccountPeriodInfo> accountPeriodList;
    private String expand;

    /**
     * Parses right away; malformed text leaves every field at its Java default, so the strings and
     * all three lists stay null.
     */
    public QueryAccountResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public long getMinAmountLimit() {
        return minAmountLimit;
    }

    /**
     * Returns the internal list itself, so changes the caller makes show up in this response.
     */
    public List<AccountCurrencyInfo> getAccountList() {
        return accountList;
    }

    public List<UserProps> getUserPropsList() {
        return userPropsList;
    }

    public List<AccountPeriodInfo> getAccountPeriodList() {
        return accountPeriodList;
    }

    public String getExpand() {
        return expand;
    }

    @Override
    public void parserResponse(String jsonStr) {
        try {
            // Throws on text that is not a JSON object; the catch below then skips every
            // assignment.
            JSONObject json = new JSONObject(jsonStr);
            seq = json.optString("seq", "");
            uid = json.optLong("uid", 0);
            result = json.optInt("result", 0);
            message = json.optString("message", "");

            minAmountLimit = json.optLong("minAmountLimit", 0);
            expand = json.optString("expand", "");

            // Created before the array is read, so a missing or empty "accountList" gives an empty
            // list, not null.
            accountList = new ArrayList<>();
            JSONArray accountListJSONArray = json.optJSONArray("accountList");
            if (accountListJSONArray != null && accountListJSONArray.length() > 0) {
                for (int i=0; i<accountListJSONArray.length(); i++) {
                    JSONObject obj = accountListJSONArray.optJSONObject(i);
                    // optJSONObject yields null for non-object elements, so for
                    // [{"currencyType":1}, 5] only one bean is added.
                    if (obj != null){
                        AccountCurrencyInfo bean = new AccountCurrencyInfo();
                        bean.currencyType = obj.optInt("currencyType", 0);
                        bean.amount = obj.optLong("amount", 0);
                        bean.freezed = obj.optLong("freezed", 0);
                        bean.accountFrozen = obj.optInt("accountFrozen", 0);

                        bean.expireAmount = obj.optInt("expireAmount", 0);
                        bean.expireDate = obj.optString("expireDate", "");

                        accountList.add(bean);
                    }
                }
            }
            userPropsList = new ArrayList<>();
            JSONArray userPropsListJSONArray = json.optJSONArray("userPropsList");
            if (userPropsListJSONArray != null && userPropsListJSONArray.length() > 0) {
                for (int i=0; i<userPropsListJSONArray.length(); i++) {
                    JSONObject obj = userPropsListJSONArray.optJSONObject(i);
                    if (obj != null){
                        UserProps bean = new UserProps();
                        bean.appId = obj.optInt("appId", 0);
                        // Created for every outer entry, so an entry with no nested array still
                        // gets an empty propsItemList.
                        List<UserProps.QueriedPropsItem> list = new ArrayList<>();

                        // Each outer element holds its items under the same key "userPropsList"
                        // that names the outer array.
                        JSONArray roomSeatUserInfoJSONArray = obj.optJSONArray("userPropsList");
                        if (roomSeatUserInfoJSONArray != null && roomSeatUserInfoJSONArray.length() > 0) {
                            for (int j=0; j<roomSeatUserInfoJSONArray.length(); j++) {
                                JSONObject itemObj = roomSeatUserInfoJSONArray.optJSONObject(j);
                                if (itemObj != null){
                                    UserProps.QueriedPropsItem info = new UserProps.QueriedPropsItem();
                                    // JSON keys map onto differently named fields: "propsId" to
                                    // queriedPropsId, "count" to queriedCount, and so on.
                                    info.queriedPropsId = itemObj.optInt("propsId", 0);
                                    info.queriedCount = itemObj.optInt("count", 0);
                                    info.queriedExpireCount = itemObj.optInt("expireCount", 0);
                                    // Read without a default, so org.json yields an empty string
                                    // when "expireDate" is missing.
                                    info.queriedExpireDate = itemObj.optString("expireDate");
                                    info.queriedShowPropsId = itemObj.optInt("showPropsId", 0);
                                    list.add(info);
                                }
                            }
                        }
                        bean.propsItemList = list;
                        userPropsList.add(bean);
                    }
                }
            }
            accountPeriodList = new ArrayList<>();
            JSONArray accountPeriodListJSONArray = json.optJSONArray("accountPeriodList");
            if (accountPeriodListJSONArray != null && accountPeriodListJSONArray.length() > 0) {
                for (int i=0; i<accountPeriodListJSONArray.length(); i++) {
                    JSONObject obj = accountPeriodListJSONArray.optJSONObject(i);
                    if (obj != null){
                        // The constructor takes currencyType, amount, startTime and endTime in
                        // that order; amount is read as an int here.
                        AccountPeriodInfo bean = new AccountPeriodInfo(
                                obj.optInt("currencyType", 0),
                                obj.optInt("amount", 0),
                                obj.optLong("startTime", 0),
                                obj.optLong("endTime", 0)
                        );

                        accountPeriodList.add(bean);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure part way leaves earlier fields set and lists not yet reached null, for
            // example a bad element in "accountPeriodList" after both other lists were built.
            GiftLogger.error("ToInfoResponse", "parserResponse error.", e);
        }
    }


}
