package protocol;

import org.json.JSONObject;

import java.util.List;

import tv.athena.gift.base.baseapi.protocolbase.ResponseData;
import tv.athena.gift.core.giftapi.bean.GiftInfo;
import tv.athena.gift.core.giftservice.util.GiftListUtil;

/**
 * The whole gift table of a channel (reply 2075 to 1075): "compressData" is the Base64, zlib
 * compressed JSON array of gifts, empty when the md5 the request sent is still current;
 * "urlPrefix" is the prefix of the gifts' picture paths and "md5Hash" the table's md5, which the
 * cache keeps as its version.
 */
public class PropsDataResponse extends ResponseData {
    private String compressData = "";
    private String urlPrefix = "";
    private String md5Hash = "";

    public PropsDataResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    protected void read(JSONObject json) {
        compressData = json.optString("compressData", "");
        urlPrefix = json.optString("urlPrefix", "");
        md5Hash = json.optString("md5Hash", "");
    }

    public String getCompressData() {
        return compressData;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public String getCacheVersion() {
        return md5Hash;
    }

    /** The gifts of compressData, each with this channel and the url prefix. */
    public List<GiftInfo> getGiftList() {
        return GiftListUtil.parseGiftList(compressData, channelId, urlPrefix);
    }
}
