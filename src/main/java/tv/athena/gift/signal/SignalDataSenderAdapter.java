/*
 * Sends gift requests over the service channel and passes the results back to a registered
 * RevenueDataReceiver. sendData forces the protocol type to SERVICE and calls sendByService.
 * sendByService re-wraps the raw bytes in a ProtocolPacket, clamps the retry settings and hands a
 * ServicePacket to the RevenueService singleton. Its LaunchCallback routes response bytes to
 * parseRevenueResponseData and failures to notifyRequestError. Both post to the AppExecutors
 * executor and read dataReceiver there, so registerRevenueDataReceiver must be called before
 * results arrive, or they are only logged.
 */
package tv.athena.gift.signal;

import revenue.RevenueClient;
import revenue.RevenueDataReceiver;

import app.gift.serial.ServicePacket;
import log.GiftLogger;

import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolData;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolMessage;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolPacket;
import tv.athena.gift.base.baseapi.utils.AppExecutors;
import tv.athena.gift.core.giftapi.bean.PropsCacheInfo;
import tv.athena.live.streambase.services.base.LaunchCallback;
import tv.athena.live.streambase.services.base.LaunchFailure;
import tv.athena.live.streambase.services.retrystrategies.RetryStrategy;
import tv.athena.live.streambase.services.revenue.RevenueService;

/**
 * 发送送礼相关的数据，并把响应或错误回调给数据接收者
 */
public class SignalDataSenderAdapter implements RevenueClient {
    /**
     * The tag gets the app id appended in the constructor, so for appId 7 each log line is tagged
     * "SignalDataSenderAdapter:7".
     */
    private String TAG = "SignalDataSenderAdapter";

    public SignalDataSenderAdapter(int appId) {
        GiftLogger.info("SignalDataSenderAdapter", "new SignalDataSenderAdapter");
        TAG += ":" + appId;
    }

    /**
     * Read on the executor thread when a result arrives; a later register call replaces it, and
     * any result that arrives while it is null is logged and dropped.
     */
    private RevenueDataReceiver dataReceiver;

    /**
     * 错误处理
     */
    private void notifyRequestError(final int appId, final String seq,
                                    final int uri, final int errCode, final String errMsg) {
        GiftLogger.info(TAG, "onRequestError call");
        // The error is reported on the shared executor, not on the thread that ran the failure
        // callback, so receivers should not assume the caller's thread.
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (null != dataReceiver) {
                    dataReceiver.onRequestError(appId, seq, uri, errCode, errMsg);
                } else {
                    GiftLogger.errorFormat(TAG, "onRequestError error dataReceiver null");
                }
            }
        });
    }

    /**
     * Parses the raw response into a ProtocolMessage and forwards it to the receiver; both steps
     * run on the executor, so the parse cost stays off the callback thread.
     */
    private void parseRevenueResponseData(final int appId, final byte[] bytes) {
        GiftLogger.info(TAG, "parserRevenueResponseData call");

        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ProtocolMessage protocolMessage = new ProtocolMessage(bytes);
                GiftLogger.info(TAG, "parserRevenueResponseData seq=" + protocolMessage.seq);
                if (null != dataReceiver) {
                    dataReceiver.onResponseData(appId, protocolMessage);
                } else {
                    GiftLogger.errorFormat(TAG, "parserRevenueResponseData error dataReceiver null");
                }
            }
        });
    }

    /**
     * 初始化，这里只打印版本号和服务器地址
     *
     * @param server       服务器地址
     * @param protocolType 底层通道协议
     */
    @Override
    public void init(String appKey, String appSecret, String server, ProtocolType protocolType) {
        GiftLogger.info(TAG, "init versionName:" + SignalBuildConfig.VERSION_NAME
                + " server:" + server);
    }

    @Override
    public void registerRevenueDataReceiver(RevenueDataReceiver receiver) {
        GiftLogger.info(TAG, "registerRevenueDataReceiver");
        // Replaces any earlier receiver; passing null makes later results only log an error.
        dataReceiver = receiver;
    }

    /**
     * 发送数据，只支持 service 通道，其它协议类型也按 service 发送
     *
     * @param useChannel   使用的通道
     * @param seq          流水号
     * @param data         重试配置，可为空
     * @param protocolType 底层使用协议类型
     */
    @Override
    public void sendData(int appId, int useChannel, String seq, PropsCacheInfo data, ProtocolType protocolType, byte[] serviceData) {
        GiftLogger.info(TAG, "sendData seq:" + seq + " appId:" + appId + " useChannel:" + useChannel + " protocolType:" + protocolType + " retry:" + data);

        // Any type other than SERVICE is logged as an error but still sent, rewritten to SERVICE,
        // so a caller never gets a failure for a wrong type.
        if (protocolType != ProtocolType.SERVICE) {
            GiftLogger.errorFormat(TAG, "sendData error paramas protocolType:" + protocolType);
            protocolType = ProtocolType.SERVICE;
        }
        sendByService(appId, useChannel, seq, data, serviceData, protocolType);
    }

    /**
     * SDK使用service通道发送数据
     */
    private void sendByService(final int appId, final int useChannel, final String seq, PropsCacheInfo data, byte[] serviceData, ProtocolType protocolType) {
        // ProtocolData splits the caller's bytes into uri, service type, seq id and payload, which
        // are packed again into a SERVICE packet; the uri also becomes the cmd reported on errors.
        final ProtocolData protocolData = new ProtocolData(serviceData, protocolType);
        ProtocolPacket protocolPacket = new ProtocolPacket(
                ProtocolType.SERVICE, protocolData.getUri(), protocolData.getServiceType()
                , protocolData.getSeqId(), protocolData.getPayload());
        byte[] packetData = protocolPacket.marshall();

        final int cmd = protocolData.getUri();
        // Defaults when no PropsCacheInfo is given: no retries and a 10000 ms interval.
        int retryCount = 0;
        long intervalMill = 10000l;
        if (data != null) {
            // A negative retry count becomes 0, and a non-positive interval keeps the 10000 ms
            // default.
            retryCount = data.getRetryCount() >= 0 ? data.getRetryCount() : 0;
            intervalMill = data.getIntervalMills() > 0 ? data.getIntervalMills() : intervalMill;
        }
        // Clamping example: retryCount 8 with interval 500 becomes 5 retries at 5000 ms; an
        // interval of exactly 1000 is also raised to 5000, while 1001 is kept.
        if (retryCount > 5) {
            retryCount = 5;
        }
        if (intervalMill <= 1000) {
            intervalMill = 5000l;
        }
        GiftLogger.info(TAG, "sendByService seq:" + seq + " cmd:" + protocolData.getUri() + " appId:" + appId + " useChannel:" + useChannel
                + " retry:" + data + " retryCount:" + retryCount + " intervalMills:" + intervalMill);


        // Inside this callback, seq and data are the callback's own parameters and shadow the
        // outer ones; data here is the response byte array, not the retry config.
        LaunchCallback callback = new LaunchCallback() {
            @Override
            public void onLaunchStatus(int status) {
                super.onLaunchStatus(status);
            }

            @Override
            public void onLaunchSuccess(final String seq, final byte[] data) {
                super.onLaunchSuccess(seq, data);
                GiftLogger.info(TAG, "onLaunchSuccess seq：" + seq);
                parseRevenueResponseData(appId, data);
            }

            @Override
            public void onLaunchFailed(LaunchFailure resultCode, String msg) {
                super.onLaunchFailed(resultCode, msg);
                GiftLogger.errorFormat(TAG, "onLaunchFailed seq:" + seq + " msg:" + msg);
                // Every launch failure is reported with the fixed code -500; the LaunchFailure
                // value is passed only as text in the message.
                notifyRequestError(appId, seq, cmd, -500, "ResultCode = " + resultCode);
            }
        };

        GiftLogger.info(TAG, "sendByService seq:" + seq + " cmd:" + protocolData.getUri());
        // 这几个协议不重试，间隔固定为 10 秒
        if (cmd == 1042 || cmd == 1009 || cmd == 1007) {
            // For these three cmds the retry settings computed above are discarded, so they are
            // sent once with a 10000 ms interval.
            retryCount = 0;
            intervalMill = 10000;
        }
        RetryStrategy retry = new RetryStrategy(retryCount, intervalMill);
        // The seq passed to the ServicePacket is the caller's string, not the seq id parsed from
        // the payload.
        RevenueService.getInstance().sendRequest(new ServicePacket(appId, cmd, seq, packetData), callback, retry);
    }
}
