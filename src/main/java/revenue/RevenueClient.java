/*
 * Extends RevenueSender with an init call that takes keys, source info and protocol type.
 */
package revenue;

import tv.athena.gift.base.baseapi.ProtocolType;

public interface RevenueClient extends RevenueSender {
    void init(String ak, String sk, String appSrcInfo, ProtocolType protocolType);
}
