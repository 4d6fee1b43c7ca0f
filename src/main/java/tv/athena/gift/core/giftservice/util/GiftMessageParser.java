/*
 * Maps JSON notification bodies onto gift message beans: consume confirmations, gift bag
 * acquisitions, gift bag additions and wallet or package updates. Each method reads fields through
 * opt lookups with defaults, so missing keys leave zeros or empty strings instead of throwing, and
 * array entries that are not objects are skipped. The methods share no state and can be called in
 * any order.
 */
package tv.athena.gift.core.giftservice.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.gift.core.giftapi.bean.ConsumeConfirmMessageV2;
import tv.athena.gift.core.giftapi.bean.GiftBagAcquireMessage;
import tv.athena.gift.core.giftapi.bean.GiftBagAddMessage;
import tv.athena.gift.core.giftapi.bean.PackageWalletUpdateMessage;

public class GiftMessageParser {

   // 消耗确认回包
    public static ConsumeConfirmMessageV2 parseConsumeConfirm(JSONObject resp) {
        ConsumeConfirmMessageV2 message = null;
        if (resp != null) {
            message = new ConsumeConfirmMessageV2();
            message.result = resp.optInt("result", 0);
            // For example, 2 becomes -2, and a missing result gives 0 because negating 0 leaves 0.
            if (message.result != 1) {//非 1 的结果码取负数
                message.result = -message.result;
            }
            message.seq = resp.optString("seq", "");
            message.uid = resp.optLong("uid", 0);

            message.user_yy_num = resp.optString("user_yy_num", "");
            message.user_nick_name = resp.optString("user_nick_name", "");

            message.recv_uid = resp.optLong("recv_uid", 0);
            message.recv_yy_num = resp.optString("recv_yy_num", "");
            message.recv_nick_name = resp.optString("recv_nick_name", "");

            message.business_type = resp.optInt("business_type", 0);
            message.props_id = resp.optInt("props_id", 0);
            message.props_count = resp.optInt("props_count", 0);

            message.props_buy_count = resp.optInt("props_buy_count", 0);
            message.props_buy_currency_type = resp.optInt("props_buy_currency_type", 0);
            // Read as a double, so a fractional amount is kept as sent.
            message.props_buy_currency_amount = resp.optDouble("props_buy_currency_amount", 0);

            message.version = resp.optInt("version", 0);
            message.expand = resp.optString("expand", "");
            message.appid = resp.optInt("appid", 0);
            message.message = resp.optString("message", "");
        }
        return message;
    }

    //礼包(包裹)获得通知
    public static GiftBagAcquireMessage parseGiftBagAcquire(JSONObject json) {
        GiftBagAcquireMessage message = new GiftBagAcquireMessage();
        message.giftBagId = json.optLong("giftBagId", 0);
        message.giftBagName = json.optString("giftBagName", "");
        List<GiftBagAcquireMessage.GiftBagPropMessage> acquires = new ArrayList<>();
        JSONArray acquiresArray = json.optJSONArray("acquires");
        if (acquiresArray != null && acquiresArray.length() > 0) {
            for (int i = 0; i < acquiresArray.length(); i++) {
                JSONObject propJSON = acquiresArray.optJSONObject(i);
                if (propJSON != null) {
                    GiftBagAcquireMessage.GiftBagPropMessage prop = new GiftBagAcquireMessage.GiftBagPropMessage();
                    prop.propId = propJSON.optInt("propId", 0);
                    prop.propName = propJSON.optString("propName", "");
                    prop.count = propJSON.optInt("count", 0);
                    acquires.add(prop);
                }
            }
        }
        message.acquires = acquires;
        // acquireCount is read on its own and is not derived from the size or counts of the
        // acquires list.
        message.acquireCount = json.optLong("acquireCount", 0);
        message.expand = json.optString("expand", "");
        return message;
    }


    //礼包(包裹)增长通知
    public static GiftBagAddMessage parseGiftBagAdd(JSONObject json) {
        GiftBagAddMessage message = new GiftBagAddMessage();
        message.uid = json.optLong("uid", 0);
        message.giftBagId = json.optLong("giftBagId", 0);
        message.giftBagName = json.optString("giftBagName", "");
        message.addCount = json.optLong("addCount", 0);
        message.expand = json.optString("expand", "");
        return message;
    }

    /**
     * 包裹、钱包增量更新通知
     */
    public static PackageWalletUpdateMessage parsePackageWalletUpdate(JSONObject json){

        PackageWalletUpdateMessage message = new PackageWalletUpdateMessage();

        if(json != null){
            JSONArray accArray = json.optJSONArray("accountList");
            if(accArray != null && accArray.length() > 0){
                int size = accArray.length();
               List<PackageWalletUpdateMessage.WalletItem> walletItemList = new ArrayList<>(size);
                for (int i=0; i<size; i++){
                    JSONObject accObject = accArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can end up
                    // shorter than size.
                    if(accObject != null){
                        PackageWalletUpdateMessage.WalletItem walletItem = new PackageWalletUpdateMessage.WalletItem();
                        walletItem.setType(accObject.optInt("currencyType"));
                        walletItem.setBalance(accObject.optLong("amount"));
                        walletItem.setStatus(accObject.optInt("freezed"));
                        walletItem.setUpdateTime(accObject.optInt("accountFrozen"));
                        walletItem.setExpireTime(accObject.optInt("expireAmount"));
                        walletItem.setRemark(accObject.optString("expireDate"));
                        walletItemList.add(walletItem);
                    }
                }
                message.setUserWallet(walletItemList);
            }

            JSONArray packageArray = json.optJSONArray("propList");
            if(packageArray != null && packageArray.length() > 0){
                int size = packageArray.length();
                List<PackageWalletUpdateMessage.PackageItem> propAmountList = new ArrayList<>();
                for(int i=0; i<size; i++){
                    JSONObject object = packageArray.optJSONObject(i);
                    if(object != null){
                        PackageWalletUpdateMessage.PackageItem packageItem = new PackageWalletUpdateMessage.PackageItem();
                        packageItem.setAmount(object.optInt("propId"));
                        packageItem.setPackageId(object.optInt("pricingId"));
                        packageItem.setQuantity(object.optInt("count"));
                        propAmountList.add(packageItem);
                    }
                }
                message.setUserPackage(propAmountList);
            }
            // optString without a default gives "" when expand is absent.
            message.setExpand(json.optString("expand"));
        }
        return message;
    }
}
