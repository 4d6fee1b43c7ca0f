package revenue;

public interface RevenueApi {
    /**
     * 抽离出某个收礼人数据
     *
     * @param topSid 业务的topSid
     * @param subSid 业务的subSid
     */
    void subscribeBroadcast(long topSid, long subSid);

    /**
     * 将某个收礼人数据抽离出去
     *
     * @param topSid 业务的topSid
     * @param subSid 业务的subSid
     */
    void unSubscribeBroadcast(long topSid, long subSid);

    void registerRevenueDataReceiver(RevenueDataReceiver revenueDataReceiver);

    /**
     * destory is the declared name, so implementations must use this exact spelling to override
     * it.
     */
    void destory();
}
