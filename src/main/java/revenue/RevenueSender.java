/*
 * Sends a request's JSON bytes for a business and sub-business to a URL, and registers a
 * RevenueDataReceiver.
 */
package revenue;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;

public interface RevenueSender {
    void registerRevenueDataReceiver(RevenueDataReceiver receiver);

    void sendData(int biz, int subBiz, String requestUrl, PropsCacheInfo mRuntimeContext, ProtocolType type, byte[] jsonBytes);
}
