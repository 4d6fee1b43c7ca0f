package revenue;

import tv.athena.gift.base.baseapi.protocolbase.BroadcastData;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolMessage;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolMessage2;

/**
 * Callbacks registered through RevenueApi or RevenueSender. Send requests only after
 * onServiceReady fires. onRequestError takes the same arguments as
 * RevenueDataParser.onRequestError.
 */
public interface RevenueDataReceiver {

    /**
     * 返回请求业务数据
     *
     * @param resType      业务返回类型
     * @param respProtocol 返回的业务数据
     */
    void onResponseData(int resType, ProtocolMessage respProtocol);

    /**
     * 返回业务广播数据
     *
     * @param resType       业务返回类型
     * @param broadcastData 返回的业务数据
     */
    void onBroadcastData(int resType, BroadcastData broadcastData);

    /**
     * 单播协议数据
     *
     * @param resType      业务返回类型
     * @param unicastProto 返回的业务数据
     */
    void onUnicastData(int resType, ProtocolMessage2 unicastProto);

    /**
     * 时间服务就绪的时候才可以开始发送协议请求
     *
     * @param resType 业务返回类型
     */
    void onServiceReady(int resType);

    /**
     * 业务请求之后的错误返回
     *
     * @param resCode  业务返回码
     * @param reqUrl   业务请求地址
     * @param seqId    业务流水id
     * @param uid      业务请求人uid
     * @param jsonData 业务返回数据
     */
    void onRequestError(int resCode, String reqUrl, int seqId, int uid, String jsonData);

}
