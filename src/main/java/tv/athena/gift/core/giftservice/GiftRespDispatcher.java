/*
 * Turns raw gift-service replies into typed result objects and completes the pending request each
 * reply belongs to. dispatchResponse is the single entry point. It picks a handler by the reply
 * command number and parses the message with the given protocol type. The handler checks the
 * status code, then builds a result and hands it to CallbackManager under the reply's sequence
 * number, or reports a failure under that same number. Several handlers also send a statistics
 * event when a reporter has been set, and the gift-table handler reads and refreshes the shared
 * GiftCache. The channel given at construction or through setChannelId is stamped onto some
 * results in place of the channel carried in the reply.
 */
package tv.athena.gift.core.giftservice;

import protocol.PropsDataResponse;
import protocol.PropsByAppIdResponse;
import protocol.UserAccountResponse;
import protocol.UserCouponStoreResponse;
import protocol.UserReceivePropsAmountResponse;
import protocol.RankEntranceResponse;
import protocol.SendGiftToMultiUserResponse;
import protocol.ToInfoResponse;
import app.gift.protocol.UseItemResponse;
import protocol.GiftBagResponse;
import protocol.PropRemainNumResponse;
import protocol.UserPropsResponse;

import java.util.ArrayList;
import java.util.List;

import log.GiftLogger;
import common.StatisticsReporter;
import tv.athena.gift.base.baseapi.ProtocolType;
import tv.athena.gift.base.baseapi.protocolbase.ProtocolMessage;
import tv.athena.gift.core.giftapi.IGiftService;
import tv.athena.gift.core.giftapi.bean.Balance;
import tv.athena.gift.core.giftapi.bean.GiftInfo;
import tv.athena.gift.core.giftapi.bean.SendGiftResInfo;
import tv.athena.gift.core.giftapi.bean.UserProps;
import tv.athena.gift.core.giftapi.callbackresult.GetGiftBagInfoResult;
import tv.athena.gift.core.giftapi.callbackresult.GetPropRemainNumResult;
import tv.athena.gift.core.giftapi.callbackresult.GetPropsByAppIdResult;
import tv.athena.gift.core.giftapi.callbackresult.GetPropsDataResult;
import tv.athena.gift.core.giftapi.callbackresult.LoadPackageGiftResult;
import tv.athena.gift.core.giftapi.callbackresult.LoadReceiveGiftAmountResult;
import tv.athena.gift.core.giftapi.callbackresult.MyBalanceResult;
import tv.athena.gift.core.giftapi.callbackresult.RankEntranceResult;
import tv.athena.gift.core.giftapi.callbackresult.SendGiftResult;
import tv.athena.gift.core.giftapi.callbackresult.ToInfoResult;
import tv.athena.gift.core.giftapi.statistics.ITordeRa;

/**
 * 回包解析分发
 */

public class GiftRespDispatcher {
    /**
     * Log tag; the constructor appends to this empty start, so for appId 7 it reads
     * "GiftRespDispatcher:7".
     */
    private String tag = "";
    /**
     * Statistics reporter; it stays null until setStatistics is called, and every report site
     * checks for null, so events are skipped when it is absent.
     */
    private ITordeRa statistics;
    /**
     * App id fixed at construction and copied into results; the appId argument of dispatchResponse
     * is only logged.
     */
    private int appId;
    /**
     * Channel in use; results for package gifts, received amounts and gift sends take this value
     * rather than the reply's channel, so it must be kept current through setChannelId.
     */
    private int channelId;
    /**
     * Used to turn package prop ids into full gift descriptions.
     */
    private IGiftService giftService;
    /**
     * Shared gift table cache, read and refreshed by the gift-table reply handler.
     */
    private GiftCache giftCache;

    /**
     * The service and cache are stored as references, so this dispatcher works on the same
     * instances the caller holds.
     */
    public GiftRespDispatcher(int appId, int usedChannelId, IGiftService giftService, GiftCache giftCache) {
        this.tag += "GiftRespDispatcher:" + appId;
        this.appId = appId;
        this.giftService = giftService;
        this.channelId = usedChannelId;
        this.giftCache = giftCache;
        GiftLogger.info(tag, "construct appId:" + appId + " usedChannel:" + usedChannelId);
    }


    /*获取礼包信息响应*/
    private void handleGiftBagResponse(GiftBagResponse response) {
        // A result of 1 is the only success value; any other value, including 0, fails the request
        // with the server message and null extra data.
        if (response.getResult() == 1) {
            GiftLogger.info(tag, "onGetGiftBagResponse success");
            GetGiftBagInfoResult result = new GetGiftBagInfoResult();
            result.firstCharge = response.getFirstCharge();
            result.hasBuy = response.getHasBuy();
            result.purchasedNum = response.getPurchasedNum();
            result.giftBags = response.getGiftBags();
            result.beginTime = response.getBeginTime();
            result.endTime = response.getEndTime();
            result.currentActivityConf = response.getCurrentActivityConf();
            // The waiting request is matched by the reply's sequence number, so the seq must come
            // back unchanged from the server.
            CallbackManager.getInstance().onCallbackSuccess(response.getSeq(), result);
        } else {
            GiftLogger.errorFormat(tag, "onGetGiftBagResponse fail reason = %s", response.getMessage());
            CallbackManager.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage(), null);
        }
    }

    /*查询限额赠送礼物剩余可赠送数量响应*/
    private void handlePropRemainNumResponse(PropRemainNumResponse response) {
        // The event is created before the status check, so both the success and the failure report
        // carry the server timestamp.
        StatisticsReporter.ReportEvent event = new StatisticsReporter.ReportEvent();
        event.eventTime = response.getTimestamp();
        GiftLogger.info(tag, "onGetPropRemainNumResponse responseData:" + response);
        if (response.getResult() == 1) {
            GetPropRemainNumResult result = new GetPropRemainNumResult();
            result.appId = appId;
            result.channelId = response.getChannelId();
            result.limitCycle = response.getLimitCycle();
            result.limitType = response.getLimitType();
            result.propRemainMap = response.getPropRemainMap();
            // The callback fires before the statistics report, so the caller gets its result
            // whether or not a reporter is set.
            CallbackManager.getInstance().onCallbackSuccess(response.getSeq(), result);
            if (statistics != null) {
                // Event keys come in success and failure pairs per reply type, here 40 and 41; the
                // description text is stored in the event's channelId field, not a channel number.
                event.eventKey = "40";
                event.channelId = "查礼物栏限额赠送的礼物剩余可赠送数量成功";
                event.eventCode = response.getResult() + "";
                event.eventMessage = response.getMessage();
                statistics.onLoadAllGiftResault(event);
            }
            GiftLogger.info(tag, "onGetPropRemainNumResponse sucess, seq:" + response.getSeq() + " result:" + result);
        } else {
            // Failure passes null as extra data, unlike the prop-list and gift-table handlers,
            // which pass the reply's expand field.
            CallbackManager.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage(), null);
            GiftLogger.errorFormat(tag, "onGetPropRemainNumResponse fail reason = " + response.getMessage());
            if (statistics != null) {
                event.eventKey = "41";
                event.channelId = "查礼物栏限额赠送的礼物剩余可赠送数量失败";
                event.eventCode = response.getResult() + "";
                event.eventMessage = response.getMessage();
                statistics.onLoadAllGiftResault(event);
            }
        }
    }

    /**
     * Handles the app's gift list reply. On result 1 it returns the prop ids to show, the md5
     * version and the prop data md5 for the reply's channel. Otherwise it fails with the reply's
     * expand data. Both outcomes report through onLoadAllGiftResault, with key 34 on success and
     * 35 on failure.
     */
    private void handlePropsByAppIdResponse(PropsByAppIdResponse response) {
        StatisticsReporter.ReportEvent event = new StatisticsReporter.ReportEvent();
        event.eventTime = response.getTimestamp();
        GiftLogger.info(tag, "onGetPropsByAppIdResp responseData:" + response);
        if (response.getResult() == 1) {
            GetPropsByAppIdResult result = new GetPropsByAppIdResult();
            result.appId = appId;
            result.channelId = response.getChannelId();
            result.md5Version = response.getMd5Version();
            result.propDataMd5 = response.getPropDataMd5();
            result.showPropIdList = response.getShowPropIdList();
            result.expand = response.getExpand();
            CallbackManager.getInstance().onCallbackSuccess(response.getSeq(), result);
            if (statistics != null) {
                event.eventKey = "34";
                event.channelId = "拉取直播间礼物列表成功";
                event.eventCode = response.getResult() + "";
                event.eventMessage = response.getMessage();
                statistics.onLoadAllGiftResault(event);
            }
            GiftLogger.info(tag, "onGetPropsByAppIdResp sucess, seq:" + response.getSeq() + " result:" + result);
        } else {
            // Extra expand data is passed on failure so the caller still receives it when the
            // request fails.
            CallbackManager.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage(), response.getExpand());
            GiftLogger.errorFormat(tag, "GetPropsByAppIdResp fail reason = " + response.getMessage());
            if (statistics != null) {
                event.eventKey = "35";
                event.channelId = "拉取直播间礼物列表失败";
                event.eventCode = response.getResult() + "";
                event.eventMessage = response.getMessage();
                statistics.onLoadAllGiftResault(event);
            }
        }
    }

    /**
     * Handles the full gift table reply, either serving the cached list or replacing the cache
     * with the list in the reply.
     */
    private void handlePropsDataResponse(PropsDataResponse response) {
        GiftLogger.info(tag, "onGetPropsDataResponse responseData:" + response);
        StatisticsReporter.ReportEvent event = new StatisticsReporter.ReportEvent();
        event.eventTime = response.getTimestamp();
        if (response.getResult() == 1) {
            // Starts from the cached list for the reply's channel; that list is returned unchanged
            // when the reply reports no change.
            List<GiftInfo> giftListTmp = giftCache.getGiftList(response.getChannelId());
            // Empty compress data takes the no-change path and leaves the cache untouched. Any
            // other value replaces the cache entry, even when the new gift list is empty.
            if ("".equals(response.getCompressData())) {
                GiftLogger.info(tag, "onGetPropsDataResponse : md5Hash not change");
            } else {
                //md5Hash有变化，需要拉取全量的数据,并且将数据存入缓存
                giftListTmp = response.getGiftList();
                // The stored version depends on the list size: 12 gifts store the reply's cache
                // version, while 0 gifts store an empty version string.
                giftCache.updateCachedGiftList(response.getChannelId(), response.getGiftList(), response.getUrlPrefix(),
                        response.getCompressData(), response.getExpand(), giftListTmp.isEmpty() ? "" : response.getCacheVersion());
            }

            // The cache may hold nothing for the channel; an empty list is substituted so the
            // result never carries a null gift list.
            if (giftListTmp == null) {
                giftListTmp = new ArrayList<>();
            }

            GetPropsDataResult result = new GetPropsDataResult();
            result.appId = appId;
            result.channelId = response.getChannelId();
            result.giftList = giftListTmp;
            result.expand = response.getExpand();
            // The reply's cache version is reported even when the list came from the cache.
            result.md5Version = response.getCacheVersion();
            result.compressData = response.getCompressData();
            CallbackManager.getInstance().onCallbackSuccess(response.getSeq(), result);
            if (statistics != null) {
                event.eventKey = "38";
                event.channelId = "拉取所有礼物总表成功";
                event.eventCode = response.getResult() + "";
                event.eventMessage = response.getMessage();
                // This handler reports through onGetPropsDataResult, with key 38 on success and 39
                // on failure.
                statistics.onGetPropsDataResult(event);
            }
            GiftLogger.info(tag, "onGetPropsDataResponse sucess, seq:" + response.getSeq());
        } else {
            GiftLogger.errorFormat(tag, "onGetPropsDataResponse fail reason = " + response.getMessage());
            CallbackManager.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage(), response.getExpand());
            if (statistics != null) {
                event.eventKey = "39";
                event.channelId = "拉取所有礼物总表失败";
                event.eventCode = response.getResult() + "";
                event.eventMessage = response.getMessage();
                statistics.onGetPropsDataResult(event);
            }
        }
    }

    /**
     * Reads public fields of the reply instead of getters. Balance, gift balance, free balance and
     * bonus are passed to Balance in that order.
     */
    private void handleUserAccountResponse(UserAccountResponse response) {
        if (response.result == 1) {
            MyBalanceResult result = new MyBalanceResult(new Balance(response.balance, response.giftBalance, response.freeBalance, response.bonus));
            CallbackManager.getInstance().onCallbackSuccess(response.seq, result);
            GiftLogger.info(tag, "onGetUserAccountResponse sucess, seq:" + response.seq + " result:" + result);
        } else {
            GiftLogger.errorFormat(tag, "onGetUserAccountResponse fail reason = %s", response.message);
            CallbackManager.getInstance().onCallbackFail(response.seq, response.result, response.message, null);
        }
    }

    /**
     * Success is decided by isSuccess rather than a result of 1, and the reply's data object is
     * handed over as it is, with no wrapping result type.
     */
    private void handleUserCouponStoreResponse(UserCouponStoreResponse response) {
        GiftLogger.infoFormat(tag, "onGetUserCouponStoreResponse: appId = %d, result = %d, message = %s",
                response.getAppId(), response.getResult(), response.getMessage());
        if (response.isSuccess()) {
            CallbackManager.getInstance().onCallbackSuccess(response.getSeq(), response.getData());
        } else {
            CallbackManager.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage(), null);
        }
    }

    /*获取包裹礼物信息响应*/
    private void handleUserPropsResponse(UserPropsResponse response, int requestCmd) {
        // requestCmd is the command of the originating request, 1012 when called from
        // dispatchResponse, and ends up in the event flags.
        GiftLogger.info(tag, "onGetUserPropsResponse: requestCmd =" + requestCmd + " res:" + response);
        StatisticsReporter.ReportEvent event = new StatisticsReporter.ReportEvent();
        event.eventTime = response.getTimestamp();
        //拉取包裹礼物成功
        if (response.getResult() == 1) {
            // Builds the user's package list. Each prop id is looked up in the gift table for the
            // reply's channel, and ids with no match are dropped. Matched entries take their count
            // and expiry values from the reply.
            List<GiftInfo> packageGiftList = new ArrayList<>();
            // A null item list yields an empty package list that is still reported as success.
            if (response.getUserProps().propsItemList != null) {
                for (UserProps.PropsItem propsItem : response.getUserProps().propsItemList) {
                    GiftInfo giftInfo = giftService.findGiftById(propsItem.propsId, response.getChannelId());
                    if (giftInfo != null) {
                        // These fields are written onto the instance returned by findGiftById
                        // before cloning, so that instance keeps the package values too; only the
                        // clone goes into the list.
                        giftInfo.count = propsItem.count;
                        giftInfo.expireCount = propsItem.expireCount;
                        giftInfo.expireDate = propsItem.expireDate;
                        giftInfo.showPropsId = propsItem.showPropsId;
                        GiftInfo clone = giftInfo.clone();
                        // A null clone is logged and skipped. For example, 5 items with one
                        // unknown id and one failed clone give a list of 3.
                        if (null != clone) {
                            packageGiftList.add(clone);
                        } else {
                            GiftLogger.errorFormat(tag, "onGetUserPropsResponse clone() return null");
                        }
                    }
                }
            }

            LoadPackageGiftResult result = new LoadPackageGiftResult();
            result.appId = appId;
            // The channel comes from the field, not from the reply used for the lookups above.
            result.channelId = channelId;
            result.packageGiftList = packageGiftList;
            result.expand = response.getExpand();
            CallbackManager.getInstance().onCallbackSuccess(response.getSeq(), result);
            if (statistics != null) {
                event.eventKey = "36";
                event.channelId = "拉取包裹礼物成功";
                event.eventCode = response.getResult() + "";
                event.eventMessage = response.getMessage();
                // Flags hold the request command on both outcomes, so events from different
                // requests can be told apart.
                event.flags = requestCmd;
                statistics.onLoadPackageGiftResault(event);
            }
        } else {
            GiftLogger.errorFormat(tag, "onGetUserPropsResponse fail reason = %s", response.getMessage());
            CallbackManager.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage(), response.getExpand());
            if (statistics != null) {
                event.eventKey = "37";
                event.channelId = "拉取包裹礼物失败";
                event.eventCode = response.getResult() + "";
                event.eventMessage = response.getMessage();
                event.flags = requestCmd;
                statistics.onLoadPackageGiftResault(event);
            }
        }
    }

    //拉取主播收到的礼物数量响应
    private void handleUserReceivePropsAmountResponse(UserReceivePropsAmountResponse response) {
        // Result 1 succeeds; the gift list is passed on as it is, with app and channel taken from
        // the fields rather than the reply.
        if (response.getResult() == 1) {
            GiftLogger.infoFormat(tag, "onGetUserReceivePropsAmountResponse:  appId = %d, usedChannel = %d", response.getAppId(), response.getUsedChannel());
            LoadReceiveGiftAmountResult result = new LoadReceiveGiftAmountResult();
            result.appId = appId;
            result.channelId = channelId;
            result.giftList = response.getGiftList();
            CallbackManager.getInstance().onCallbackSuccess(response.getSeq(), result);
        } else {
            GiftLogger.errorFormat(tag, "onGetUserReceivePropsAmountResponse fail reason = %s", response.getMessage());
            // Failure passes null extra data, and this handler sends no statistics event on either
            // outcome.
            CallbackManager.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage(), null);
        }
    }

    /*获取榜单入口信息响应*/
    private void handleRankEntranceResponse(RankEntranceResponse response) {
        if (response.getResult() == 1) {
            GiftLogger.info(tag, "onRankEntranceResponse success");
            // The rank entrance data is wrapped as it comes, with no app or channel attached.
            RankEntranceResult result = new RankEntranceResult(response.getRankEntrance());
            CallbackManager.getInstance().onCallbackSuccess(response.getSeq(), result);
        } else {
            GiftLogger.errorFormat(tag, "onGetUserPropsResponse fail reason = %s", response.getMessage());
            CallbackManager.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage(), null);
        }
    }

    /*送礼物给多人响应*/
    private void handleSendGiftToMultiUserResponse(SendGiftToMultiUserResponse response, int requestCmd) {
        // requestCmd is 1042 when called from dispatchResponse.
        GiftLogger.info(tag, "onSendGiftToMultiUserResponse requestCmd:" + requestCmd + " response:" + response);
        StatisticsReporter.ReportEvent event = new StatisticsReporter.ReportEvent();
        event.eventTime = response.getTimestamp();
        // Flags are set once up front because both outcomes send two events from this one object.
        event.flags = requestCmd;

        String seq = response.getSeq();
        int code = response.getCode();
        String message = response.getMessage();
        // The send info is built whatever the outcome, but it is handed over only on success;
        // failure passes the reply's expend data instead.
        SendGiftResInfo giftHistory = new SendGiftResInfo();
        giftHistory.code = code;
        giftHistory.seq = seq;
        giftHistory.propsId = response.getPropsId();
        giftHistory.count = response.getCount();
        giftHistory.appId = response.getAppId();
        giftHistory.senderuid = response.getSenderUid();
        giftHistory.sendernickname = response.getSenderNickname();
        giftHistory.expend = response.getExpend();
        giftHistory.confirmUrl = response.getConfirmUrl();
        // code 为 1 或 -10 时视为成功，其余均为失败
        if (code == 1
                || code == -10) {
            // App and channel come from the fields, so they reflect the last setChannelId call
            // rather than the reply.
            SendGiftResult giftResult = new SendGiftResult();
            giftResult.appId = appId;
            giftResult.channelId = channelId;
            giftResult.resInfo = giftHistory;
            CallbackManager.getInstance().onCallbackSuccess(seq, giftResult);
            if (statistics != null) {
                event.eventKey = "32";
                event.channelId = "赠送礼物给多个用户成功";
                event.eventCode = code + "";
                event.eventMessage = message;
                statistics.onSendGiftToMultiUserResault(event);
                // The same event object is reused, and only the key and description change, so the
                // second report repeats the code, message, time and flags of the first.
                event.eventKey = "202";
                event.channelId = "赠送礼物给多人成功";
                statistics.onSendSingleSummaryResult(event);
            }
        } else {
            // Any code other than 1 or -10 fails the request, and the raw code is passed as the
            // failure result.
            CallbackManager.getInstance().onCallbackFail(seq, code, message, response.getExpend());
            if (statistics != null) {
                event.eventKey = "33";
                event.channelId = "赠送礼物给多个用户失败";
                event.eventCode = code + "";
                event.eventMessage = message;
                statistics.onSendGiftToMultiUserResault(event);
                // Failure pairs key 33 with key 203 on the same reused event.
                event.eventKey = "203";
                event.channelId = "赠送礼物给多人成功";
                statistics.onSendSingleSummaryResult(event);
            }
        }
    }


    /*获取礼物信息通道响应*/
    private void handleToInfoResponse(ToInfoResponse response) {
        if (response.getResult() == 1) {
            // App and channel here come from the reply, unlike the gift-send results.
            ToInfoResult result = new ToInfoResult(response.getAppId(),
                    response.getChannelId(),
                    response.getUid(),
                    response.getInfo(),
                    response.getExpand());
            CallbackManager.getInstance().onCallbackSuccess(response.getSeq(), result);
            GiftLogger.info(tag, "onGetPropsDataResponse sucess, seq:" + response.getSeq() + " result:" + result);
        } else {
            GiftLogger.errorFormat(tag, "onToInfoResponse fail reason = %s", response.getMessage());
            // Failure passes the reply's expand data along with the result and message.
            CallbackManager.getInstance().onCallbackFail(response.getSeq(), response.getResult(), response.getMessage(), response.getExpand());
        }
    }

    /**
     * 送礼物给单个用户与使用道具共用的响应处理
     */
    private void handleUseItemResponse(UseItemResponse response, int requestCmd) {
        // Serves both reply 2007 and reply 2009. dispatchResponse passes 1007 or 1009, and that
        // value only reaches the event flags, so both paths otherwise behave the same here.
        GiftLogger.info(tag, "onUseItemResponse requestCmd:" + requestCmd + " useItemResponse" + response);
        StatisticsReporter.ReportEvent event = new StatisticsReporter.ReportEvent();
        event.eventTime = response.getTimestamp();
        event.flags = requestCmd;
        String seq = response.getSeq();
        int code = response.getCode();
        String message = response.getMessage();
        // Unlike the multi-user handler, this info also carries the receiver and real receiver ids
        // and names, plus the bought count.
        SendGiftResInfo giftHistory = new SendGiftResInfo();
        giftHistory.code = code;
        giftHistory.seq = seq;
        giftHistory.propsId = response.getPropsId();
        giftHistory.count = response.getCount();
        giftHistory.appId = response.getAppId();
        giftHistory.senderuid = response.getSenderUid();
        giftHistory.sendernickname = response.getSenderNickname();
        giftHistory.recveruid = response.getRecverUid();
        giftHistory.recvernickname = response.getRecverNickname();
        giftHistory.realRecveruid = response.getRealRecverUid();
        giftHistory.realRecvernickname = response.getRealRecverNickname();
        giftHistory.expend = response.getExpand();
        giftHistory.confirmUrl = response.getConfirmUrl();
        giftHistory.buyCount = response.getBuyCount();
        // Same success rule as the multi-user send: code 1 or -10 succeeds, and anything else
        // fails with the reply's expand data.
        if (code == 1
                || code == -10) {
            SendGiftResult giftResult = new SendGiftResult();
            giftResult.appId = appId;
            giftResult.channelId = channelId;
            giftResult.resInfo = giftHistory;
            CallbackManager.getInstance().onCallbackSuccess(seq, giftResult);
            if (statistics != null) {
                event.eventKey = "30";
                event.channelId = "赠送礼物给单个用户成功";
                event.eventCode = code + "";
                event.eventMessage = message;
                statistics.onSendGiftToUserResault(event);

                // Reuses the event, so key 200 goes out with the code, message, time and flags
                // already set for key 30.
                event.eventKey = "200";
                event.channelId = "赠送礼物给个人成功";
                statistics.onSendSingleSummaryResult(event);
            }
        } else {
            CallbackManager.getInstance().onCallbackFail(seq, code, message, response.getExpand());
            if (statistics != null) {
                event.eventKey = "31";
                event.channelId = "赠送礼物给单个用户失败";
                event.eventCode = code + "";
                event.eventMessage = message;
                statistics.onSendGiftToUserResault(event);
                // Failure pairs key 31 with key 201 on the same reused event.
                event.eventKey = "201";
                event.channelId = "赠送礼物给个人成功";
                statistics.onSendSingleSummaryResult(event);
            }
        }
    }

    /**
     * Called once per incoming reply; the appId argument is only logged, while results use the
     * field set at construction.
     */
    public void dispatchResponse(int appId, ProtocolMessage msg, ProtocolType protocolType) {

        //根据协议类型和协议号，进行具体回包的解析
        GiftLogger.info(tag, "onResponseData: appId = " + appId + ", cmd = " + msg.cmd + " seq = " + msg.seq + " protocolType = " + protocolType);

        // Each handled reply command maps to one handler, and the request command passed along is
        // the reply command minus 1000; for example, 2042 gives 1042. Commands not listed fall to
        // default and are dropped without parsing or completing any callback.
        switch (msg.cmd) {
            case 2012://拉取包裹礼物
                // msg.parse is called only inside the matching case, after the command is known,
                // with the caller's protocol type.
                handleUserPropsResponse(new UserPropsResponse(msg.parse(protocolType)),
                        1012);//拉取包裹礼物
                break;
            case 2010:
                handlePropsByAppIdResponse(new PropsByAppIdResponse(msg.parse(protocolType))); //拉取appId下的所有礼物列表
                break;
            case 2087:
                handlePropRemainNumResponse(new PropRemainNumResponse(msg.parse(protocolType)));
                break;
            case 2075:
                handlePropsDataResponse(new PropsDataResponse(msg.parse(protocolType)));
                break;
            case 2005:
                handleUserAccountResponse(new UserAccountResponse(msg.parse(protocolType)));
                break;
            case 2001:
                handleToInfoResponse(new ToInfoResponse(msg.parse(protocolType)));
                break;
            case 2007:
                handleUseItemResponse(new UseItemResponse(msg.parse(protocolType)),1007);
                break;
            case 2009:
                handleUseItemResponse(new UseItemResponse(msg.parse(protocolType)),1009);
                break;
            case 2006:
                handleUserReceivePropsAmountResponse(new UserReceivePropsAmountResponse(msg.parse(protocolType)));
                break;
            case 2042:
                handleSendGiftToMultiUserResponse(new SendGiftToMultiUserResponse(msg.parse(protocolType)), 1042);
                break;
            case 2048:
                handleRankEntranceResponse(new RankEntranceResponse(msg.parse(protocolType)));
                break;
            case 2047:
                handleUserCouponStoreResponse(new UserCouponStoreResponse(msg.parse(protocolType)));
                break;
            case 2049:
                handleGiftBagResponse(new GiftBagResponse(msg.parse(protocolType)));
                break;
            default:
                break;
        }
    }

    /**
     * Handlers read this field on each reply, so a change applies to later replies, and passing
     * null turns reporting off.
     */
    public void setStatistics(ITordeRa statistics) {
        this.statistics = statistics;
    }

    /**
     * Affects only replies handled after the call, in the handlers that stamp the field channel
     * onto their results.
     */
    public void setChannelId(int usedChannel) {
        this.channelId = usedChannel;
    }
}
