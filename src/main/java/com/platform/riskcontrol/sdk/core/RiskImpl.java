/*
 * Singleton that turns server challenge JSON into an on-screen verification and reports each
 * outcome. A challenge string is parsed into a ChallengeJsonInfo, checked against a per-key
 * one-minute throttle and queued in pendingChallenges. It is then either launched as H5Activity
 * through an Intent or shown in a per-activity H5ChallengeDialogFragment. Both routes carry the
 * shared resultReceiver, which on the main thread matches the result to its queued entry by the
 * methods+purpose key, calls the caller's VerifyCallback, reports through the reporter built in
 * init, dequeues the entry and launches the next queued one. init, called after getInstance, sets
 * the context and reporter that these paths use.
 */
package com.platform.riskcontrol.sdk.core;

import app.risk.api.RiskLog;
import app.risk.api.RiskLogger;
import app.risk.constants.RiskDefaults;
import app.risk.model.RiskInfo;
import app.risk.reporter.DefaultRiskReporter;
import app.risk.reporter.WellatoReport;
import app.risk.reporter.StatisticReporter;
import app.risk.reporter.VerifyViewHandler;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.platform.riskcontrol.sdk.core.bean.ChallengeJsonInfo;
import com.platform.riskcontrol.sdk.core.net.NetworkReceiver;
import com.platform.riskcontrol.sdk.core.ui.H5Activity;
import com.platform.riskcontrol.sdk.core.ui.H5ChallengeDialogFragment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class RiskImpl implements RiskApi {
    public String tag = "RiskImpl";
    //单例
    private static volatile RiskApi instance = null;
    /**
     * Set by init; until then getRiskConfig returns null.
     */
    public RiskConfig riskConfig;
    public RiskLogger logDelegate = null;
    /**
     * Reporter that reportResult hands each outcome to; it is built in init from the config's
     * StatisticReporter, so reporting relies on init having run.
     */
    private VerifyViewHandler verifyViewManager;
    private Handler mainHandler = null;
    public Context context;
    /**
     * Created and registered for connectivity broadcasts in init.
     */
    protected NetworkReceiver networkReceiver = null;
    // 验证消息结果队列
    private Vector<RiskInfo> pendingChallenges = new Vector<RiskInfo>();
    /**
     * Throttle window for challengeThrottled: a second challenge with the same methods+purpose key
     * within 60000 ms of the stored time is refused.
     */
    private static long challengeIntervalMillis = 60*1000;//一分钟
    /**
     * Maps each methods+purpose key to the millisecond time its last challenge was accepted; an
     * entry is removed when that challenge's result arrives or when it is skipped for an empty
     * h5modeval, which lifts the throttle for that key.
     */
    private ConcurrentHashMap<String,Long> challengeTimes = new ConcurrentHashMap<>();
    /**
     * Sent as riskSDKVer by getDefaultExt and as sdkVersion in every report; same value as
     * VERSION_NAME in BuildConfig2.
     */
    private static final String VERSION = "1.5.9";
    /**
     * Device id taken from the config's StatisticReporter; stays empty if init gets no store, and
     * in reports it replaces the deviceId read from the challenge JSON.
     */
    private String deviceId = "";
    //针对需要弹出验证码的时候，如果存在，则显示，如果不存在，则创建，只保存一个Dialg
    private H5ChallengeDialogFragment currentDialog = null;
    //将Dialog缓存到字典，不同的Activity拿到不同的Dialog
    private Map<String, H5ChallengeDialogFragment > dialogCache = new HashMap<>();

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the second check under the class lock stops two threads that both saw null from
     * creating two instances.
     */
    public static RiskApi getInstance() {
        if (instance == null) {
            synchronized (RiskImpl.class) {
                if (instance == null) {
                    instance = new RiskImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public RiskConfig getRiskConfig() {
        return riskConfig;
    }

    @Override
    public void init(RiskConfig riskConfig) {
        // Does nothing while no singleton exists yet, so init only takes effect after getInstance
        // has been called.
        if (instance == null) {
            return;
        }
        // Same class lock as getInstance, so setup and creation do not interleave.
        synchronized (RiskImpl.class) {
            this.riskConfig = riskConfig;
            // riskConfig must be non-null and carry a context; the handler, receiver registration,
            // device id lookup and later launches all use it.
            context = riskConfig.getContext();
            logDelegate = riskConfig.getListener();
            if(logDelegate != null){
                RiskLog.errorFormat(tag,"iRLogDelegate != null");
                // A non-null listener is added to RiskLog so the SDK's log lines also reach it.
                RiskLog.addLogger(logDelegate);
            }else{
                RiskLog.errorFormat(tag,"iRLogDelegate == null");
            }
            mainHandler = new Handler(context.getMainLooper());

            //网络状态监听器
            networkReceiver = new NetworkReceiver(context);
            networkReceiver.getCurrentNetworkType();
            IntentFilter filter = new IntentFilter();
            // 注册网络变化的广播
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver is registered on the config's context for CONNECTIVITY_ACTION
            // broadcasts only.
            context.registerReceiver(networkReceiver,filter);
            //统计上报器
            StatisticReporter report = riskConfig.getStore();
            if (report != null) {
                // This id becomes hdid in getDefaultExt and deviceId in each report.
                deviceId = report.getHidoDeviceId(context);
            }
            // Built even when the store is null, in which case the reporter receives null.
            verifyViewManager = new DefaultRiskReporter(report);

            //Android端上报 termtype 为 2
            WellatoReport.ReportParams.termType = 2;
            // These ReportParams fields are static, so they apply to every report; on an Android
            // 13 device mbos becomes Android13.
            WellatoReport.ReportParams.mbos = "Android" + android.os.Build.VERSION.RELEASE;
            // Without an app key clientVer keeps whatever value it already had.
            if (this.riskConfig.getAppKey() != null) {
                WellatoReport.ReportParams.clientVer = this.riskConfig.getAppKey();
            }
        }
    }

    @Override
    public Map<String, String> getDefaultExt(){
        // A fresh map on each call; hdid is empty until init has read a device id.
        Map<String, String> extra = new HashMap<>();
        extra.put("riskSDKVer", VERSION);
        extra.put("hdid",deviceId);
        RiskLog.info(tag,"riskSDKVer:" + VERSION);
        return extra;
    }
    /**
     * 验证码结果回调Receiver
     */
    private ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
        // Runs on the main thread through the Handler given to this ResultReceiver; both launch
        // paths deliver their outcome here, and int or long extras absent from the Bundle read as
        // 0.
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            int responeCode = resultData.getInt(RiskDefaults.ParamKeys.responseCode);
            resultData.getString(RiskDefaults.ParamKeys.responseMsg);
            String verifyCode = resultData.getString(RiskDefaults.ParamKeys.verifyCode);
            String riskKey = resultData.getString(RiskDefaults.ParamKeys.riskKey);
            long msChallengeTime =  resultData.getLong(RiskDefaults.ParamKeys.challengeTime);
            String reqState = resultData.getString(RiskDefaults.ParamKeys.reqState);

            int h5VerifyFailCount = resultData.getInt("h5VerifyFailCount");
            int h5UpdateCount = resultData.getInt("h5UpdateCount");

            // Dropping the key's timestamp lets the same methods+purpose be challenged again at
            // once instead of waiting out the minute.
            if (riskKey != null && challengeTimes != null) {
                challengeTimes.remove(riskKey);//解除挑战频率限制
            }

            // Matched by the riskKey extra, which startH5Activity sets to methods+purpose; the
            // first queued entry with that key is used.
            RiskInfo riskInfo = findPendingChallenge(riskKey,pendingChallenges);

            // Clearing currentDialog makes isDialogShow return false until a dialog path sets it
            // again.
            if(currentDialog != null){
                currentDialog = null;
            }
            // A result whose key matches no queued entry gets no callback and no report, for
            // example one whose entry challengeNow cleared for a challenge with a different key.
            if(riskInfo == null){
                RiskLog.errorFormat(tag,"onReceiveResult----riskInfo== null");
                return;
            }
           VerifyCallback  verifyCallback = riskInfo.iResult;
           RiskLog.warnFormat(tag,"onReceiveResult----verifycode:%s---responeCode:%d---riskInfo:%s",verifyCode,responeCode,riskInfo.toString());
            if(verifyCallback != null ){
                // The caller receives the verify code, the request state echoed back and the
                // response code from the result Bundle.
                verifyCallback.onVerifyResult(verifyCode,reqState,responeCode);
            }
            // Reported before the entry is dequeued; the message passed here is empty, and
            // resultCode is the code the ResultReceiver was sent.
            reportResult(riskInfo, responeCode, "", h5VerifyFailCount, h5UpdateCount ,msChallengeTime,resultCode);
            pendingChallenges.remove(riskInfo);//缓存列表中，处理结束，移除
            //如果列表中还有发送非当前riskinfo,则取显示
            if (pendingChallenges.size() > 0) {
                //发下一条回调
                RiskInfo riskInfoIfThere = pendingChallenges.get(0);
                // Queued entries are launched one by one: each is sent when the entry ahead of it
                // gets its result.
                ChallengeJsonInfo challengeJsonInfo = parseChallengeInfo(riskInfoIfThere.challengeInfo);
                sendChallenge(context, challengeJsonInfo, resultReceiver);
            }
        }
    };


    /**
     * With a challenge already queued, the new one is only throttled and queued, to be launched
     * when the results ahead of it arrive; with an empty queue it is throttled, queued and
     * launched at once. Two calls in a row with different keys launch the first and hold the
     * second.
     */
    @Override
    public void showVerifyViewWithInfoString(String jsonString, VerifyCallback<String> callback) {

        if (pendingChallenges.size() > 0) {
            RiskLog.info(tag, "showVerifyViewWithInfoString----addInfoToList:" + jsonString);
            challengeThrottled(jsonString,callback);
        }else{
            RiskLog.info(tag, "showVerifyViewWithInfoString----addInfoToListAndSend:" + jsonString);
            challengeAndSend(context, jsonString, resultReceiver,callback);
        }
    }
    /**
     * Parses the JSON, applies the per-key throttle and appends a RiskInfo to the queue. Returns
     * null when parsing fails or callback is null, and the parsed info otherwise, including the
     * throttled case, where -4 has already been sent and nothing was queued.
     */
    private ChallengeJsonInfo challengeThrottled(String challengeInfo, final VerifyCallback<String> callback){
        //同一个 method+目的（如果有的话）在60秒内只弹一次挑战，否则会返回-4，不进行弹框
        ChallengeJsonInfo challengeJsonInfo = parseChallengeInfo(challengeInfo);
        RiskLog.info(tag,"challengeJsonInfo:"+ challengeJsonInfo);
        if (challengeJsonInfo != null && callback != null ) {
            // The throttle and queue key is the two strings joined, so methods 5 with purpose
            // login gives 5login.
            String methodAndPurpose = challengeJsonInfo.methods + challengeJsonInfo.purpose;
            RiskInfo riskInfo = new RiskInfo<>();
            riskInfo.key = challengeJsonInfo.methods + challengeJsonInfo.purpose;
            riskInfo.challengeInfo = challengeInfo;
            riskInfo.iResult = callback;

            //如果是第一次，不存在，先将其存进去
            if (!challengeTimes.containsKey(methodAndPurpose) ) {
                //添加至最新的时间中
                challengeTimes.put(methodAndPurpose, System.currentTimeMillis());
            } else {
                long oldMsTime = challengeTimes.get(methodAndPurpose);
                long newMsTime = System.currentTimeMillis();
                // Worked case: stored time 0 and now 30000 give an interval of 30000, within
                // 60000, so the call is refused; now 61000 passes and resets the stored time to
                // 61000.
                long msInterval = newMsTime - oldMsTime;
                //60秒内重复请求，直接返回-4
                if (msInterval <= challengeIntervalMillis) {
                    // The refused challenge is answered at once with -4 and its request state,
                    // then reported with resultCode -2.
                    callback.onVerifyResult("",challengeJsonInfo.reqstate,-4);
                    reportResult(riskInfo,-4,"this metods already challenged!",0,0,0,-2);
                    return challengeJsonInfo;
                }

                //否则为新请求，更新最开始请求时间戳
                challengeTimes.put(methodAndPurpose, newMsTime);
            }

            // Only challenges that pass the throttle reach the queue.
            pendingChallenges.add(riskInfo);
        } else {
            if (callback != null) {
                // Reached when parsing failed or callback is null; -3 with empty strings goes out
                // only in the first case, since only then is there a callback.
                callback.onVerifyResult("","",-3);
            }
            return null;
        }
        return  challengeJsonInfo;
    }

    /**
     * Like challengeThrottled but with no throttle check: it empties the queue, so earlier entries
     * can no longer be matched in onReceiveResult, then stamps the key and queues only this
     * challenge.
     */
    private ChallengeJsonInfo challengeNow(String challengeInfo, final VerifyCallback<String> callback){
        ChallengeJsonInfo challengeJsonInfo = parseChallengeInfo(challengeInfo);
        RiskLog.warn(tag,"challengeJsonInfo:"+ challengeJsonInfo);
        if (challengeJsonInfo != null && callback != null ) {
            String methodAndPurpose = challengeJsonInfo.methods + challengeJsonInfo.purpose;
            RiskInfo riskInfo = new RiskInfo<>();
            riskInfo.key = challengeJsonInfo.methods + challengeJsonInfo.purpose;
            riskInfo.challengeInfo = challengeInfo;
            riskInfo.iResult = callback;

            pendingChallenges.clear();

            // The timestamp is still written, so a challengeThrottled call for the same key within
            // the next minute is refused with -4.
            challengeTimes.put(methodAndPurpose, System.currentTimeMillis());
            pendingChallenges.add(riskInfo);
        } else {
            if (callback != null) {
                callback.onVerifyResult("","",-3);
            }
            return null;
        }

        return  challengeJsonInfo;
    }

    /**
     * Throttles and queues, then launches; sending is skipped only when challengeThrottled returns
     * null.
     */
    public void challengeAndSend(Context context, String jsonString,ResultReceiver resultReceiver,VerifyCallback<String> callback) {
        ChallengeJsonInfo challengeJsonInfo = challengeThrottled(jsonString,callback);
        if(challengeJsonInfo ==null ){
            return;
        }
        sendChallenge(context, challengeJsonInfo, resultReceiver);

    }

    /**
     * Launches one parsed challenge through startH5Activity with the given receiver; called for a
     * new challenge and again from onReceiveResult for the next queued one.
     */
    public void sendChallenge(Context context, ChallengeJsonInfo challengeJsonInfo,ResultReceiver resultReceiver) {
        // With an empty h5modeval nothing is launched; its queued entry and timestamp are dropped
        // and the next queued entry is sent.
        String challengeUrl = challengeJsonInfo.h5modeval;
        if (challengeUrl == null || TextUtils.isEmpty(challengeUrl)) {
            //url为空，不进行验证
            RiskInfo emptyInfo = findPendingChallenge(challengeJsonInfo.methods + challengeJsonInfo.purpose, pendingChallenges);
            if (emptyInfo != null) {
                challengeTimes.remove(emptyInfo.key);
                pendingChallenges.remove(emptyInfo);
                if (pendingChallenges.size() > 0) {
                    ChallengeJsonInfo nextInfo = parseChallengeInfo(pendingChallenges.get(0).challengeInfo);
                    if (nextInfo != null) {
                        // Recursion steps past consecutive empty entries; a next entry that fails
                        // to parse stops the chain and stays queued.
                        sendChallenge(context, nextInfo, resultReceiver);
                    }
                }
            }
            return;
        }
        RiskLog.debug(tag,"sendChallenge-type:" + challengeJsonInfo.type);

            // type h5 selects the dialog activity name and h5mode native the native one; any other
            // combination launches nothing.
            if (challengeJsonInfo.type.equals("h5")) {
                if (context == null) {
                    RiskLog.errorFormat(tag,"sendChallenge-----sAppContext == null");
                }
                startH5Activity(context, RiskDefaults.ActivityNames.dialogActivity, resultReceiver, challengeJsonInfo.reqstate, challengeJsonInfo.h5modeval, challengeJsonInfo.methods,challengeJsonInfo.purpose,challengeJsonInfo);
            } else if (challengeJsonInfo.h5mode.equals("native")) {
                // native接入
                startH5Activity(context, RiskDefaults.ActivityNames.nativeActivity, resultReceiver, challengeJsonInfo.reqstate, challengeJsonInfo.h5modeval, challengeJsonInfo.methods,challengeJsonInfo.purpose,challengeJsonInfo);
            }
    }

    /**
     * True only while currentDialog has a created Dialog that is showing; false before any dialog
     * path runs and after onReceiveResult clears currentDialog.
     */
    @Override
    public boolean isDialogShow() {
        if(currentDialog != null && currentDialog.getDialog()!= null && currentDialog.getDialog().isShowing()){
            return true;
        }
        return false;
    }

    /**
     * The outer JSON must hold cainfo, extjson, uiheight, uiwidth and rid; cainfo is itself a JSON
     * string with h5mode, an integer methods, h5modeval, type and reqstate, and a non-empty
     * extjson must hold appId, deviceId, ip, lang, purpose and uid. A missing key or malformed
     * JSON throws, is caught below and yields null.
     */
    private ChallengeJsonInfo parseChallengeInfo(String challengeInfo) {
        try {
            if (challengeInfo == null || challengeInfo.equals("")) {
                return null;
            }
            if (challengeInfo.equals("")) {
                RiskLog.errorFormat(tag,"parseJsonToChallengeInfo-----challenge_extension == null");

                return null;
            }

            JSONObject jsonObject = new JSONObject(challengeInfo);
            String cainfoStr  = jsonObject.getString("cainfo");
            String extjsonStr = jsonObject.getString("extjson");
            int uiheight = jsonObject.getInt("uiheight");
            int uiwidth = jsonObject.getInt("uiwidth");
            //获取ruleid
            int rid =  jsonObject.getInt("rid");

            // An empty cainfo yields null even though the outer keys parsed.
            if (cainfoStr == null || cainfoStr.equals("")) {
                RiskLog.errorFormat(tag,"parseJsonToChallengeInfo-----cainfoJson == null");

                return null;
            }
            RiskLog.info(tag,"parseJsonToChallengeInfo-----cainfoJson:" + cainfoStr);

            jsonObject = new JSONObject(cainfoStr);
            ChallengeJsonInfo challengeJsonInfo = new ChallengeJsonInfo();
            challengeJsonInfo.h5mode = jsonObject.getString("h5mode");
            // methods is read as an int and kept as its decimal string, so 12 becomes 12; this
            // string feeds the throttle key and the reported method.
            challengeJsonInfo.methods = String.valueOf(jsonObject.getInt("methods"));
            challengeJsonInfo.h5modeval = jsonObject.getString("h5modeval");
            challengeJsonInfo.type = jsonObject.getString("type");
            challengeJsonInfo.reqstate = jsonObject.getString("reqstate");
            RiskLog.info(tag,"unpackSvcData-----extjson:" + extjsonStr);


            // With an empty extjson, appId through uid keep their defaults, and purpose enters the
            // methods+purpose key as it stands.
            if (extjsonStr != null && !extjsonStr.equals("")) {
                jsonObject = new JSONObject(extjsonStr);
                challengeJsonInfo.appId = jsonObject.getString("appId");
                challengeJsonInfo.deviceId = jsonObject.getString("deviceId");
                challengeJsonInfo.ip = jsonObject.getString("ip");
                challengeJsonInfo.lang = jsonObject.getString("lang");
                challengeJsonInfo.purpose = jsonObject.getString("purpose");
                challengeJsonInfo.uid = jsonObject.getString("uid");



            }
            challengeJsonInfo.uiHeight = uiheight;
            challengeJsonInfo.uiWidth = uiwidth;
            // rid is kept as its decimal string in ruleid.
            challengeJsonInfo.ruleid = String.valueOf(rid);
            RiskLog.errorFormat(tag,"parseJsonToChallengeInfo-----challengeJsonInfo:" + challengeJsonInfo.toString());

            return challengeJsonInfo;
        } catch (Exception e) {
            e.printStackTrace();
            RiskLog.errorFormat(tag,"unpackSvcData-----e.getMessage():" + e.getMessage());
            return null;
        }
    }


    /**
     * Builds a ReportParams from the entry's challenge JSON, parsed again here, plus the counts
     * and codes passed in, and hands it to the reporter built in init. A null entry reports
     * nothing; JSON that fails to parse leaves the challenge fields unset but is still reported.
     */
    private void reportResult(RiskInfo riskInfo,int verifyCode,String message,int h5VerifyFailCount,int h5UpdateCount,long msChallengeTime,int resultCode) {
        if (riskInfo != null) {
            WellatoReport.ReportParams params = new WellatoReport.ReportParams();
           ChallengeJsonInfo challengeJsonInfo =  parseChallengeInfo(riskInfo.challengeInfo);
            params.respCode = ""+verifyCode;
            params.message = message;
            if (challengeJsonInfo != null) {

                params.appId = challengeJsonInfo.appId;
                params.deviceId = challengeJsonInfo.deviceId;
                params.userIp = challengeJsonInfo.ip;
                params.lang = challengeJsonInfo.lang;

                //扩展字段 赋值
                params.purpose = challengeJsonInfo.purpose;
                params.uid = challengeJsonInfo.uid;
                //事件id 固定为 1
                params.eventId = "1";
                //接口
                params.method = challengeJsonInfo.methods;
                //挑战方式
                params.challengeType = challengeJsonInfo.type;
               //规则id
                params.ruleId = String.valueOf(challengeJsonInfo.ruleid);
            }
            // Set after the challenge fields, so the SDK's own device id replaces the one from
            // extjson.
            params.deviceId = deviceId;
            params.sdkVersion = VERSION;
            //H5 更新次数
            params.h5UpdateCount = String.valueOf(h5UpdateCount);
            //H5 验证失败次数
            params.h5VerifyFailCount = String.valueOf(h5VerifyFailCount);
            //挑战时间
            params.challengeTime = String.valueOf(msChallengeTime);
            //结果码
            params.verifyResultCode =String.valueOf(resultCode);
            verifyViewManager.showVerifyViewWithInfoString(params);
        }
    }

    /**
     * Linear scan in queue order; a null riskKey matches nothing because equals(null) is false.
     */
    private RiskInfo findPendingChallenge(String riskKey,
                                                 Vector<RiskInfo> pendingChallenges) {
        for (Iterator<RiskInfo> iterator = pendingChallenges.iterator(); iterator.hasNext(); ) {
            RiskInfo info = iterator.next();
            if (info.key.equals(riskKey)) {
                return info;
            }
        }
        return null;
    }


    /**
     * The riskKey extra is rebuilt as methods+purpose so that onReceiveResult can match the result
     * to its queued entry; the parsed challenge travels as an extra as well.
     */
    private void startH5Activity(Context context, String activityName, ResultReceiver resultReceiver, String reqState, String h5modeval, String methods,String purpose,ChallengeJsonInfo challengeJsonInfo) {
        String riskKey = methods + purpose;
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra(RiskDefaults.ParamKeys.resultReceiver, resultReceiver);
        intent.putExtra(RiskDefaults.ParamKeys.reqState, reqState);
        intent.putExtra(RiskDefaults.ParamKeys.function, h5modeval);
        intent.putExtra(RiskDefaults.ParamKeys.riskKey, riskKey);
        intent.putExtra(RiskDefaults.ParamKeys.challengeInfoKey, challengeJsonInfo);
        // NEW_TASK is required because context may be the application context rather than an
        // Activity, and starting an Activity from outside an Activity needs it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 弹出验证码界面
     */
    @Override
    public void showVerifyViewWithInfoStringWithDialog(final Activity activity, final String jsonString, final VerifyCallback<String> callback ) {
        // All dialog work runs on the activity's UI thread, as fragment transactions require; the
        // throttle is bypassed through challengeNow, so a challenge that parses replaces the whole
        // queue.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RiskLog.warn(tag, "showVerifyViewWithInfoStringWithDialog----addInfoToListAndSend:" + jsonString);

                ChallengeJsonInfo challengeJsonInfo = challengeNow(jsonString,callback);

                if(challengeJsonInfo == null){
                    RiskLog.errorFormat(tag,"showVerifyViewWithInfoStringWithDialog----challengeJsonInfo is null");
                    return;
                }

                // Dialogs are cached by Activity class name, so two instances of the same Activity
                // class share one fragment.
                String className = activity.getClass().getName();
                RiskLog.warn(tag, "activity----className:" + className);
                H5ChallengeDialogFragment dialog = dialogCache.get(className);
                if(dialog == null){
                    dialog = new H5ChallengeDialogFragment();
                    //将窗体放进集合中
                    dialogCache.put(className,dialog);
                }
                else
                {
                    RiskLog.warn(tag, "get from cache is not null:" + className);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable(RiskDefaults.ParamKeys.resultReceiver, resultReceiver);
                bundle.putSerializable(RiskDefaults.ParamKeys.challengeInfoKey, challengeJsonInfo);
                dialog.setArguments(bundle);

                // Setting currentDialog first makes the following isDialogShow report on this
                // activity's fragment rather than on an earlier one.
                currentDialog = dialog;
                dialog.setActivity(activity);
                RiskLog.warn(tag, "activity11----isDialogShow:" + isDialogShow());

                // A fragment that is not showing is shown with the class name as its tag; one
                // already showing gets the new receiver and challenge through setData instead of
                // being shown twice.
                if(!isDialogShow()){
                    dialog.show(activity.getFragmentManager(), className);
                }else{
                    dialog.setData(resultReceiver,challengeJsonInfo);
                }
                RiskLog.warn(tag, "activity22----isDialogShow:" + isDialogShow());

                // Dialogs cached for other Activity classes are dismissed if visible and removed,
                // leaving only this activity's entry in the cache.
                Iterator<Map.Entry<String, H5ChallengeDialogFragment>> it = dialogCache.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, H5ChallengeDialogFragment> entry = it.next();
                    String key = entry.getKey();
                    DialogFragment value = entry.getValue();
                    RiskLog.warn(tag, "keySet----key:" + key + ","+ "className:"+ className);
                    if(!key.equals(className)){
                        if(value.isVisible()){
                            // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                            // once the owning Activity has saved its state.
                            value.dismissAllowingStateLoss();
                        }
                        it.remove();
                    }
                }
            }
        });
    }

    /**
     * 弹出验证码界面 并关闭当前Dialog
     */
    @Override
    public void showVerifyViewWithInfoStringWithCloseDialog(final Activity activity, final String jsonString, final VerifyCallback<String> callback ) {
        // Same steps as showVerifyViewWithInfoStringWithDialog, except that the fragment's
        // arguments also carry closeDialog set to the string true.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RiskLog.warn(tag, "showVerifyViewWithInfoStringWithDialog----addInfoToListAndSend:" + jsonString);

                ChallengeJsonInfo challengeJsonInfo = challengeNow(jsonString,callback);

                if(challengeJsonInfo == null){
                    RiskLog.errorFormat(tag,"showVerifyViewWithInfoStringWithDialog----challengeJsonInfo is null");
                    return;
                }

                String className = activity.getClass().getName();
                RiskLog.warn(tag, "activity----className:" + className);
                H5ChallengeDialogFragment dialog = dialogCache.get(className);
                if(dialog == null){
                    dialog = new H5ChallengeDialogFragment();
                    //将窗体放进集合中
                    dialogCache.put(className,dialog);
                }
                else
                {
                    RiskLog.warn(tag, "get from cache is not null:" + className);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable(RiskDefaults.ParamKeys.resultReceiver, resultReceiver);
                bundle.putSerializable(RiskDefaults.ParamKeys.challengeInfoKey, challengeJsonInfo);
                // The only argument this path adds; what it changes is decided inside
                // H5ChallengeDialogFragment.
                bundle.putString(RiskDefaults.ParamKeys.closeDialog,"true");
                dialog.setArguments(bundle);

                currentDialog = dialog;
                dialog.setActivity(activity);
                RiskLog.warn(tag, "activity11----isDialogShow:" + isDialogShow());

                if(!isDialogShow()){
                    dialog.show(activity.getFragmentManager(), className);
                }else{
                    dialog.setData(resultReceiver,challengeJsonInfo);
                }
                RiskLog.warn(tag, "activity22----isDialogShow:" + isDialogShow());

                // Same cleanup of other classes' dialogs as in the non-closing variant.
                Iterator<Map.Entry<String, H5ChallengeDialogFragment>> it = dialogCache.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, H5ChallengeDialogFragment> entry = it.next();
                    String key = entry.getKey();
                    DialogFragment value = entry.getValue();
                    RiskLog.warn(tag, "keySet----key:" + key + ","+ "className:"+ className);
                    if(!key.equals(className)){
                        if(value.isVisible()){
                            value.dismissAllowingStateLoss();
                        }
                        it.remove();
                    }
                }
            }
        });
    }
}
