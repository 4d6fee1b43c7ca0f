package revenue;

/**
 * Each kind of data has its own method. Responses arrive as raw JSON bytes. Broadcast and unicast
 * data arrive already converted into objects.
 */
public interface RevenueDataParser {

    /**
     * 解析并且上报请求数据返回数据
     *
     * @param resType  业务返回类型
     * @param jsonData 业务返回数据
     */
    void parserRevenueResponseData(int resType, byte[] jsonData);

    /**
     * 解析并且上报广播数据
     *
     * @param resType      业务返回类型
     * @param broadcastRes 业务已经转换好的数据
     */
    void parserRevenueBroadcastData(int resType, RevenueBroadcastData broadcastRes);

    /**
     * 解析并且上报单播协议数据
     *
     * @param resType    业务返回类型
     * @param unicastRes 业务已经转换好的数据
     */
    void parserRevenueUnicastData(int resType, RevenueUnicastData unicastRes);

    /**
     * 向web上报请求业务错误码
     *
     * @param resCode  错误信息码
     * @param reqUrl   请求的url地址
     * @param seqId    流水id
     * @param uid      当前用户uid
     * @param jsonData 返回业务请求的json数据
     */
    void onRequestError(int resCode, String reqUrl, int seqId, int uid, String jsonData);
}
