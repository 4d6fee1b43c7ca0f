/*
 * Subscribes to revenue broadcasts and unicasts for one app id, decodes known command ids into
 * JSON and forwards them to a RevenueDataReceiver. A static block first registers the broadcast
 * and unicast URIs and the service type with SeqHandlerConfig. subscribeBroadcast then installs a
 * SeqHandler on the RevenueService singleton, and unSubscribeBroadcast or destory removes it.
 * Incoming packets go from the handler to decodeBroadcastData or decodeUnicastData, then to
 * handleBroadcastData or handleUnicastData. Those post to the shared executor and forward only
 * messages whose app id equals this instance's appId. The receiver field is shared between the
 * caller's thread and the executor thread.
 */
package tv.athena.gift.signal;

import revenue.RevenueApi;
import revenue.RevenueBroadcastData;
import revenue.RevenueDataReceiver;
import revenue.RevenueUnicastData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.GiftLogger;

import tv.athena.gift.base.baseapi.BaseApiConfig;
import tv.athena.gift.base.baseapi.protocolbase.BroadcastData;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolMessage2;
import tv.athena.gift.base.baseapi.utils.AppExecutors;
import tv.athena.gift.signal.services.yymsg.ComboFinishMessage;
import tv.athena.gift.signal.services.yymsg.GiftConsumeMessage;
import tv.athena.gift.signal.services.yymsg.RefreshPropsListMessage;
import tv.athena.gift.signal.services.yymsg.SignalConsumeConfirmMessage;
import tv.athena.gift.signal.services.yymsg.SignalGiftBagAcquireMessage;
import tv.athena.gift.signal.services.yymsg.UsedMessage;
import tv.athena.gift.signal.services.yymsg.UsedMultipleMessage;
import tv.athena.gift.signal.services.yymsg.UsedPropScreenMessage;
import tv.athena.gift.signal.services.yymsg.UsedPropScreenMessageV2;
import com.yy.mobile.yyprotocol.core.Unpack;
import tv.athena.live.streambase.services.revenue.RevenueService;
import tv.athena.live.streambase.services.revenue.SeqHandler;
import tv.athena.live.streambase.services.revenue.SeqHandlerConfig;

/**
 * 解析送礼通用层的广播、单播消息
 */
public class SignalProtocolAdapter implements RevenueApi {
    /**
     * The app id is appended in the constructor so log lines from different instances can be told
     * apart.
     */
    private String TAG = "SignalProtocolAdapter";
    private int appId;

    /**
     * Holds the handler currently registered with RevenueService, or null when not subscribed;
     * unregisterSubscriber relies on this to know what to remove.
     */
    private SeqHandler revenueService;

    /**
     * Read by the handler and by executor tasks at delivery time, so a receiver set after
     * subscribing still gets later messages.
     */
    private RevenueDataReceiver dataReceiver;

    static {
        // Runs once per class load, before any instance exists, so the URI and service-type lists
        // are set before the first handler is registered.
        initProtocolList();
    }

    public SignalProtocolAdapter(int appId) {
        this.appId = appId;
        TAG += ":" + appId;
        GiftLogger.info(TAG, "new SignalProtocolAdapter appId:" + appId);
        // Obtains the RevenueService singleton up front and discards the result.
        RevenueService.getInstance();
    }

    /**
     * 监听广播和单播
     */
    private void registerSubscriber() {
        GiftLogger.info(TAG, "register appId:" + appId);
        // Removing any previous handler first means repeated subscribe calls leave only one
        // handler registered, so messages are not delivered twice.
        unregisterSubscriber();
        revenueService = new SeqHandler(appId) {
            @Override
            public void onServiceReady() {
                GiftLogger.info(TAG, "onServiceReady appId:" + appId);
                // onServiceReady is forwarded only if a receiver is set at that moment; it is not
                // replayed to a receiver registered later.
                if (null != dataReceiver) {
                    dataReceiver.onServiceReady(appId);
                }
            }

            @Override
            public void onProcessBroadcast(Unpack unpack, long cmd) {
                GiftLogger.info(TAG, "processBro appId:" + appId);
                // Decoding runs on the thread that calls the handler; only the hand-off to the
                // receiver is moved to the executor.
                decodeBroadcastData(cmd, unpack);
            }

            @Override
            public void onProcessUnicast(Unpack unpack, long cmd) {
                GiftLogger.info(TAG, "processUnicast appId:" + appId);
                decodeUnicastData(cmd, unpack);
            }

            @Override
            public int serviceType() {
                // The service type is read from BaseApiConfig on every call, unlike the list set
                // in initProtocolList, which keeps the value seen at class load.
                return BaseApiConfig.getConfig().serviceType;
            }
        };
        // Registering a new handler after unregistering is what makes subscribe idempotent.
        RevenueService.getInstance().registerSeqHandler(revenueService);
    }

    private void unregisterSubscriber() {
        // Safe to call when nothing is registered; it only logs in that case.
        if (null != revenueService) {
            GiftLogger.info(TAG, "unregister appId:" + appId);
            RevenueService.getInstance().unregisterSeqHandler(revenueService);
            revenueService = null;
        } else {
            GiftLogger.info(TAG, "unregister but seqBroAndUast null");
        }
    }

    /**
     * 可以多次调用
     *
     * @param revenueDataReceiver SDK输出数据 ，数据包括解析后的广播/单播
     */
    @Override
    public void registerRevenueDataReceiver(RevenueDataReceiver revenueDataReceiver) {
        // Only swaps the receiver; it does not subscribe, so subscribeBroadcast is still needed
        // before any broadcast or unicast is delivered.
        dataReceiver = revenueDataReceiver;
    }

    /**
     * 注册广播和单播监听，频道号只用于日志
     *
     * @param subSid 子频道号
     */
    @Override
    public void subscribeBroadcast(long topSid, long subSid) {
        GiftLogger.info(TAG, "subscribeBroadcast topSid:" + topSid + " subSid:" + subSid + " appId:" + appId);
        // The channel ids are not passed on, so subscribing for one channel receives whatever
        // RevenueService routes to this app id's handler.
        registerSubscriber();
    }

    @Override
    public void unSubscribeBroadcast(long topSid, long subSid) {
        GiftLogger.info(TAG, "unSubscribeBroadcast topSid:" + topSid + " subSid:" + subSid + " appId:" + appId);
        // Removes the handler whatever topSid and subSid are given, since only one handler is
        // kept.
        unregisterSubscriber();
    }

    /**
     * 注销广播和单播监听
     */
    @Override
    public void destory() {
        GiftLogger.info(TAG, "destory appId:" + appId);
        // Same effect as unsubscribing; the instance can subscribe again afterwards.
        unregisterSubscriber();
    }


    /**
     * Maps each registered broadcast cmd to its message class, which reads the Unpack payload and
     * converts it to JSON. The seven cmds here match the seven registered in initProtocolList.
     */
    private void decodeBroadcastData(long cmd, Unpack payload) {
        GiftLogger.info(TAG, "decodeGiftBroData appId:" + appId + " cmd:" + cmd);
        String jsonData = "";
        if (cmd == 4042323043L) {
            UsedMessage usedMessage = new UsedMessage(payload);
            jsonData = usedMessage.toJsonData();
            GiftLogger.info(TAG, "decodeGiftBroData usedMessage:" + usedMessage);
        } else if (cmd == 4042393955L) {
            UsedMultipleMessage usedMultipleMessage = new UsedMultipleMessage(payload);
            jsonData = usedMultipleMessage.toJsonData();
            GiftLogger.info(TAG, "decodeGiftBroData usedMultipleMessage:" + usedMultipleMessage);
        } else if (cmd == 4042392419L) {
            ComboFinishMessage comboFinishMessage = new ComboFinishMessage(payload);
            jsonData = comboFinishMessage.toJsonData();
            GiftLogger.info(TAG, "decodeGiftBroData comboFinishMessage:" + comboFinishMessage);
        } else if (cmd == 4042453859L) {
            RefreshPropsListMessage rplMessage = new RefreshPropsListMessage(payload);
            jsonData = rplMessage.toJsonData();
            GiftLogger.info(TAG, "decodeGiftBroData rplMessage:" + rplMessage);
        } else if (cmd == 4042454115L) {
            GiftConsumeMessage giftConsumeMessage = new GiftConsumeMessage(payload);
            jsonData = giftConsumeMessage.toJsonData();
            GiftLogger.info(TAG, "decodeGiftBroData rplMessage:" + giftConsumeMessage);
        }
        else if (cmd == 4042454371L) {
            UsedPropScreenMessage giftConsumeMessage = new UsedPropScreenMessage(payload);
            jsonData = giftConsumeMessage.toJsonData();
            GiftLogger.info(TAG, "decodeGiftBroData rplMessage:" + giftConsumeMessage);
        } else if (cmd == 4042454627L) {
            UsedPropScreenMessageV2 giftConsumeMessage = new UsedPropScreenMessageV2(payload);
            jsonData = giftConsumeMessage.toJsonData();
            GiftLogger.info(TAG, "decodeGiftBroData rplMessage:" + giftConsumeMessage);
        } else {
            // An unknown cmd is dropped here without reaching handleBroadcastData or the receiver.
            return;
        }
        // The uid is always 0 here; the data that matters is carried in the JSON.
        handleBroadcastData(cmd, 0, jsonData);
    }

    /**
     * Handles only two unicast cmds. The other URIs registered in initProtocolList, 4042324323L
     * and 4042390371L, fall to the else branch and are dropped.
     */
    private void decodeUnicastData(long cmd, Unpack payload) {
        GiftLogger.info(TAG, "decodeGiftUnicastData appId:" + appId + " cmd:" + cmd);
        String jsonData = "";
        if (cmd == 4042323555L) {
            SignalConsumeConfirmMessage giftGetConsumeScreenMessage = new SignalConsumeConfirmMessage(payload);
            jsonData = giftGetConsumeScreenMessage.toJsonData();
            GiftLogger.info(TAG, "decodeGiftUnicastData consumeConfirmMessageV2:" + giftGetConsumeScreenMessage);
        }  else if (cmd == 4042389603L) {
            SignalGiftBagAcquireMessage giftBagAcquireMessage = new SignalGiftBagAcquireMessage(
                    payload);
            jsonData = giftBagAcquireMessage.toJsonData();
            GiftLogger.info(TAG, "decodeGiftUnicastData giftBagAcquireMessage:" + giftBagAcquireMessage);
        } else {
            return;
        }
        // As with broadcasts, the uid is 0 and the JSON carries the content.
        handleUnicastData(cmd, 0, jsonData);
    }


    /**
     * Wraps the JSON in a RevenueBroadcastData, then on the executor rebuilds it as a
     * BroadcastData with the cmd set before checking the app id.
     */
    private void handleBroadcastData(final long cmd, final int uid, final String jsonData) {
        GiftLogger.info(TAG, "handleBroadcastData cmd：" + cmd);
        final RevenueBroadcastData broadcastData = new RevenueBroadcastData();
        broadcastData.uid = uid;
        broadcastData.payload = jsonData;
        broadcastData.cmd = cmd;
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // If the JSON has no app_id field, optInt gives 0, so the message is forwarded
                // only when this instance's appId is also 0.
                BroadcastData broadcast = new BroadcastData(broadcastData.payload);
                GiftLogger.infoFormat(TAG, "handleBroadcastData: broadcast = %s", broadcast);
                broadcast.setCmd(broadcastData.cmd);
                // app id匹配才转发
                if (broadcast.getJson().optInt("app_id", 0) == appId) {
                    if (dataReceiver != null) {
                        dataReceiver.onBroadcastData(appId, broadcast);
                    } else {
                        GiftLogger.infoFormat(TAG, "handleBroadcastData receiver null broadcast = %s", broadcast);
                    }
                } else {
                    GiftLogger.info(TAG, "handleBroadcastData not match appId");
                }
            }
        });

    }

    /**
     * Mirrors handleBroadcastData, but the app id comes from ProtocolMessage2.getAppId(), and that
     * value is passed to the receiver.
     */
    private void handleUnicastData(final long cmd, final int uid, final String jsonData) {
        GiftLogger.info(TAG, "handleUnicastData cmd：" + cmd);
        final RevenueUnicastData unicastData = new RevenueUnicastData();
        unicastData.uid = uid;
        unicastData.jsonData = jsonData;
        unicastData.cmd = cmd;
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ProtocolMessage2 unicast = new ProtocolMessage2(unicastData.jsonData);
                GiftLogger.infoFormat(TAG, "handleUnicastData: unicast = %s", unicast);
                unicast.setCmd(unicastData.cmd);
                // A unicast whose app id differs from this instance's is logged and dropped, so
                // several adapters with different app ids can share RevenueService.
                if (appId == unicast.getAppId()) {
                    if (dataReceiver != null) {
                        dataReceiver.onUnicastData(unicast.getAppId(), unicast);
                    } else {
                        GiftLogger.infoFormat(TAG, "handleUnicastData receiver null unicast = %s", unicast);
                    }
                } else {
                    GiftLogger.info(TAG, "handleUnicastData not match appId");
                }
            }
        });
    }

    /**
     * Public and static, so calling it again replaces the lists and picks up the current
     * BaseApiConfig service type.
     */
    public static void initProtocolList() {
        GiftLogger.info("SignalProtocolAdapter", "initProtocolList");

        List<Long> seqHandlerBroUri = new ArrayList<>();
        seqHandlerBroUri.add(4042323043L);
        seqHandlerBroUri.add(4042393955L);
        seqHandlerBroUri.add(4042392419L);
        seqHandlerBroUri.add(4042453859L);
        seqHandlerBroUri.add(4042454371L);
        seqHandlerBroUri.add(4042454627L);
        seqHandlerBroUri.add(4042454115L);
        // These broadcast URIs must match the branches in decodeBroadcastData; a URI added only
        // here would reach the decoder but hit its else branch and be dropped.
        SeqHandlerConfig.setSeqHandlerBroUri(seqHandlerBroUri);
        GiftLogger.info("SignalProtocolAdapter", "initProtocol setSeqHandlerBroUri: " + Arrays.toString(seqHandlerBroUri.toArray()));

        List<Long> seqHandlerUnicastUri = new ArrayList<>();
        seqHandlerUnicastUri.add(4042389603L);
        seqHandlerUnicastUri.add(4042324323L);
        seqHandlerUnicastUri.add(4042390371L);
        seqHandlerUnicastUri.add(4042323555L);
        // Four unicast URIs are registered here, while decodeUnicastData handles two of them.
        SeqHandlerConfig.setSeqHandlerUnicastUri(seqHandlerUnicastUri);
        GiftLogger.info("SignalProtocolAdapter", "initProtocol setSeqHandlerUnicastUri");

        List<Integer> seqHandleSvcType = new ArrayList<>();
        // The service type is captured when this runs, normally at class load, so BaseApiConfig
        // must be configured before the class is first used for this list to hold the intended
        // value.
        seqHandleSvcType.add(BaseApiConfig.getConfig().serviceType);

        SeqHandlerConfig.setSeqHandleSvcType(seqHandleSvcType);
        GiftLogger.info("SignalProtocolAdapter", "initProtocol setSeqHandleSvcType ");
    }
}
