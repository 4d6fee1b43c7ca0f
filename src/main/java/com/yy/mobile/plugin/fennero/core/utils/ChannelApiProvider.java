/*
 * Holds the base hosts and the full request and page URLs for the channel features as public
 * static strings that callers read directly. Class loading builds every URL from production hosts.
 * Some hosts are fixed and some come from ApiAccessor. initialize then picks an environment: the
 * Env setting in debug builds, Product otherwise. For Dev or Test, initTestUri overwrites most URL
 * fields with test-host versions, and initUrlSettings then configures EnvUriSetting and
 * UriSettingHelper. The three host getters read the Env setting at each call and do not depend on
 * initialize.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import urisetting.UriSettingHelper;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.common.util.AppEnvironment;
import com.yy.core.consts.Env;
import com.yy.mobile.dreamer.baseapi.common.ApiAccessor;
import com.yy.mobile.dreamer.baseapi.common.ChannelMaskProvider;
import com.yy.mobile.dreamer.baseapi.common.MaskType;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.EnvUriSetting;

/**
 * Nothing in this class creates an instance, and all of its state is static. Each Path or
 * PathFormat field holds the part after the host, and the matching Url field joins a host to that
 * path. This lets initTestUri rebuild the same URL on another host without repeating the path.
 */
public class ChannelApiProvider {

    /**
     * Used only by the Logger call in initUrlSettings. The LogInjectManager calls pass their own
     * fixed tag string.
     */
    private static final String logTag = "ChannelApiProvider";

    /**
     * These four hosts are compile-time constants, so they are ready before any other static
     * initializer runs. None has a trailing slash, because the paths joined to them start with
     * '/'.
     */
    private static final String webTestHost = "https://webtest.vendor.example";
    private static final String webHost = "https://web.vendor.example";
    private static final String peipeiTestHost = "https://match-test.vendor.example";
    private static final String peipeiHost = "https://match.vendor.example";

    private static final String appTestHost = "https://" + ApiAccessor.getInstance().appTest();
    private static final String appProductHost = "https://" + ApiAccessor.getInstance().appProduct();

    private static final String revenueHost = "https://" + ApiAccessor.getInstance().revenueServer();
    /**
     * Built with the http scheme. In Dev or Test, the three revenue URLs (sysParamConfig,
     * mp4PreLoadList, couponList) therefore change scheme as well as host.
     */
    private static final String revenueTestHost = "http://" + ApiAccessor.getInstance().revenueServerTest();

    private static final String hdActivityHost = "https://" + ApiAccessor.getInstance().hdActivityProduct();
    private static final String hdActivityTestHost = "https://" + ApiAccessor.getInstance().hdActivityTest();

    private static final String hdYoHost = "https://" + ApiAccessor.getInstance().hdYoDomain();
    private static final String hdYoTestHost = "https://" + ApiAccessor.getInstance().hdYoTestDomain();

    /**
     * This pair is never joined to a path in this class. Only getHdMiniGameHost returns one of
     * them, chosen by the current Env setting.
     */
    private static final String hdGatewayTestHost = "https://hd-api-gateway-test.vendor.example";
    private static final String hdGatewayHost = "https://hd-api-gateway.vendor.example";

    private static final String ftsHost = "https://" + ApiAccessor.getInstance().ftsProduct();
    private static final String ftsTestHost = "https://" + ApiAccessor.getInstance().ftsTest();

    /**
     * Every Url field below starts with its production value. For Dev and Test, initTestUri
     * reassigns most of them, and nothing in this class sets them back. Once the test switch has
     * run, the process keeps the test URLs even if initialize runs again with Product.
     */
    private static String expensesQaPath = "/zy_general/expensesQA.html";
    public static String expensesQaUrl = webHost + expensesQaPath;

    /**
     * initTestUri does not reassign this field, so it points to the same page in every
     * environment.
     */
    public static String xnPageUrl = "https://www.vendor.example/xn/2622/";

    public static String challengeTicketPath = "/zw_challengeticket/index.html";
    public static String challengeTicketUrl = webHost + challengeTicketPath;

    /**
     * A format with two %d slots, for String.format with two integral arguments. A String argument
     * makes String.format throw IllegalFormatConversionException. For example, formatting with 12
     * and 34 ends the URL in /switch/cache/white/12/34.
     */
    public static String switchCachePathFormat = "/switch/cache/white/%d/%d";
    /**
     * Built with a literal host rather than a named constant. initTestUri swaps in another literal
     * host and keeps the same format.
     */
    public static String switchCacheUrl = "https://pc.vendor.example/" + switchCachePathFormat;

    public static String gameRecommendPath = "/web/game/pool/public/getGameRecommendList";
    /**
     * App-host URLs are the largest group, and each of them moves to appTestHost in Dev or Test.
     */
    public static String gameRecommendUrl = appProductHost + gameRecommendPath;

    public static String waitingListPath = "/web/channel/public/getWaitingList";
    public static String waitingListUrl = appProductHost + waitingListPath;

    public static String gameTagSloganPath = "/web/game/pool/public/getGameTagSlogan";
    public static String gameTagSloganUrl = appProductHost + gameTagSloganPath;

    /**
     * The sid slot is %d, so callers must pass a number. The Url field stays a format string until
     * the caller fills it.
     */
    public static String checkChannelLegalPath = "/web/rankList/checkChannelLegal?sid=%d";
    public static String checkChannelLegalUrl = peipeiHost + checkChannelLegalPath;

    /**
     * Two %d slots, filled in order sid then asid. For example, arguments 100 and 200 give
     * ?sid=100&asid=200.
     */
    public static String guildPowerBoardPath = "/ge_pw_guild_power_board/room.html?sid=%d&asid=%d";
    public static String guildPowerBoardUrl = webHost + guildPowerBoardPath;

    public static String queryBoostResultPath = "/web/rankList/internal/queryBoostResult";
    public static String queryBoostResultUrl = peipeiHost + queryBoostResultPath;

    public static String feedbackSubmitPath = "/web/game/feedback/internal/submit";
    public static String feedbackSubmitUrl = appProductHost + feedbackSubmitPath;

    public static String tencentCloudSessionPath = "/web/tencentcloud/internal/createSession";
    public static String tencentCloudSessionUrl = appProductHost + tencentCloudSessionPath;

    public static String gamingReportPath = "/web/gaming/internal/report";
    public static String gamingReportUrl = appProductHost + gamingReportPath;

    public static String channelRankInfoPath = "/web/ranks/ambiguous/channelRankInfo";
    public static String channelRankInfoUrl = appProductHost + channelRankInfoPath;

    public static String roomRankInfoPath = "/web/ranks/ambiguous/roomRankInfo";
    public static String roomRankInfoUrl = appProductHost + roomRankInfoPath;

    /**
     * The %s slots take any argument through its toString, so a numeric or a String id both work
     * here. The argument order must be sid then ssid.
     */
    public static String yyfRoomRankPath = "/ge_yyf_room_rank/index.html?sid=%s&ssid=%s";
    public static String yyfRoomRankUrl = webHost + yyfRoomRankPath;

    public static String yyfHoursRankPath = "/ge_yyf_room_rank/hours.html?sid=%s";
    public static String yyfHoursRankUrl = webHost + yyfHoursRankPath;

    public static String lantaRenHoursRankPath = "/voice_room_hours_rank/hours.html";
    /**
     * This rank page uses hdActivityHost, while the neighbouring rank pages use webHost. In Dev or
     * Test it moves to hdActivityTestHost.
     */
    public static String lantaRenHoursRankUrl = hdActivityHost + lantaRenHoursRankPath;

    public static String yyfRoomRankMePath = "/ge_yyf_room_rank/me.html?sid=%s&userUid=%s&tabId=%s";
    public static String yyfRoomRankMeUrl = webHost + yyfRoomRankMePath;

    /**
     * Four %s slots, filled in the order sid, ssid, platform, usedChannel. groupWarPath uses the
     * same query layout.
     */
    public static String hatRulesPath = "/ge_app_rules/hat.html?sid=%s&ssid=%s&platform=%s&usedChannel=%s";
    public static String hatRulesUrl = webHost + hatRulesPath;

    public static String groupWarPath = "/ge_group_war_m/index.html?sid=%s&ssid=%s&platform=%s&usedChannel=%s";
    public static String groupWarUrl = webHost + groupWarPath;

    public static String groupWarRulePath = "/ge_group_war_m/rule.html";
    public static String groupWarRuleUrl = webHost + groupWarRulePath;

    public static String sysParamConfigPath = "/common/querySysParamConfig";
    public static String sysParamConfigUrl = revenueHost + sysParamConfigPath;

    public static String mp4PreLoadListPath = "/web/mp4PreLoad/getMp4PreLoadList";
    public static String mp4PreLoadListUrl = revenueHost + mp4PreLoadListPath;

    public static String couponListPath = "/userprops/coupon/list";
    public static String couponListUrl = revenueHost + couponListPath;

    public static String attentionUidsPath = "/web/attention/internal/queryUserAttentionUids";
    public static String attentionUidsUrl = appProductHost + attentionUidsPath;

    /**
     * ftsHost URLs such as this one move to ftsTestHost in Dev or Test.
     */
    public static String contributionDailyPath = "/billboard/contribution_daily";
    public static String contributionDailyUrl = ftsHost + contributionDailyPath;

    public static String giftRankPath = "/jy_user_gift_rank/mobile/html/index.html";
    /**
     * hdYoHost URLs move to hdYoTestHost in Dev or Test, the same pair that getHdYoHost chooses
     * between.
     */
    public static String giftRankUrl = hdYoHost + giftRankPath;

    /**
     * From here on most Path fields are private final. Callers only need the Url field, because
     * initTestUri rebuilds it from the private path.
     */
    private static final String teamChannelInfoPath = "/web/game/team/channel/public/info";
    public static String teamChannelInfoUrl = appProductHost + teamChannelInfoPath;

    private static final String teamSecondListPath = "/web/game/team/channel/public/second/list";
    public static String teamSecondListUrl = appProductHost + teamSecondListPath;

    private static final String teamHistoryPath = "/web/game/team/channel/public/team/history";
    public static String teamHistoryUrl = appProductHost + teamHistoryPath;

    private static final String teamMsgPushPath = "/web/game/team/channel/public/msg/push";
    public static String teamMsgPushUrl = appProductHost + teamMsgPushPath;

    private static final String prilaRioListPath = "/module_switch/get_module_switch_list";
    public static String prilaRioListUrl = ftsHost + prilaRioListPath;

    private static final String weeklyStarAnchorsPath = "/web/weekly_star/public/getStarAnchors";
    public static String weeklyStarAnchorsUrl = appProductHost + weeklyStarAnchorsPath;

    private static final String weeklyStarGiftsPath = "/web/weekly_star/public/getStarGifts";
    public static String weeklyStarGiftsUrl = appProductHost + weeklyStarGiftsPath;

    private static final String gameTeamMyTeamPath = "/web/gameTeam/internal/myTeam";
    public static String gameTeamMyTeamUrl = appProductHost + gameTeamMyTeamPath;

    private static final String gameTeamWaitIdPath = "/web/gameTeam/internal/getMyWaitTeamId";
    public static String gameTeamWaitIdUrl = appProductHost + gameTeamWaitIdPath;

    private static final String gameTeamDissolvePath = "/web/gameTeam/internal/dissolve";
    public static String gameTeamDissolveUrl = appProductHost + gameTeamDissolvePath;

    private static final String roomTypeUpdatePath = "/web/channel/roomType/internal/updateRoomType";
    public static String roomTypeUpdateUrl = appProductHost + roomTypeUpdatePath;

    private static final String freeRalmeNoInfoPath = "/api/free_gift/user_task_info";
    public static String freeRalmeNoInfoUrl = appProductHost + freeRalmeNoInfoPath;

    private static final String rechargeActInfoPath = "/web/activity/recharge/public/actInfo";
    public static String rechargeActInfoUrl = appProductHost + rechargeActInfoPath;

    public static String karaokeRankingPath = "/karaoke_ranking_list/mobile/html/index.html";
    public static String karaokeRankingUrl = hdActivityHost + karaokeRankingPath;

    public static String prinoLiaNamingPath = "/jy_giftwalllist_naming_mobile/mobile/html/namingPopup.html";
    public static String prinoLiaNamingUrl = hdActivityHost + prinoLiaNamingPath;

    public static String headlinesPath = "/yo_hall_headlines/index.html";
    public static String headlinesUrl = hdYoHost + headlinesPath;

    public static String contributionWeekPath = "/billboard/contribution_last7days";
    public static String contributionWeekUrl = ftsHost + contributionWeekPath;

    public static String contributionRoomListPath = "/billboard/contribution_room_list";
    public static String contributionRoomListUrl = ftsHost + contributionRoomListPath;

    public static String publicScreenExpandPath = "/web/channel/screen/ambiguous/getPublicScreenExpand";
    public static String publicScreenExpandUrl = appProductHost + publicScreenExpandPath;

    public static String frequentChannelPath = "/web/channel/ambiguous/getFrequentlyEnterChannel";
    public static String frequentChannelUrl = appProductHost + frequentChannelPath;

    public static String backgroundPath = "/privilege/background/get_background";
    public static String backgroundUrl = ftsHost + backgroundPath;

    /**
     * Two %s slots, filled in order sid then ssid.
     */
    public static String loveRoomHomePath = "/yo_love_room_home_page/index.html?sid=%s&ssid=%s";
    public static String loveRoomHomeUrl = hdYoHost + loveRoomHomePath;

    /**
     * Seven %d slots, filled in the order the query names them. Flags must be passed as integers
     * such as 0 or 1, because a boolean makes String.format throw. The query comes after '#', so
     * by URL syntax it is a fragment that the page reads and that is not sent in the request.
     */
    public static String roomMainPath = "/yo_yy_channel_page/index.html#/room_main?roomId=%d&isFollow=%d&isBindYyRoom=%d&userRole=%d&isUgc=%d&isAdmin=%d&noneRoomOw=%d";
    public static String roomMainUrl = hdActivityHost + roomMainPath;

    /**
     * The isAdmin slot is %s, so a boolean renders as true or false here, unlike the %d slots of
     * roomMainPath.
     */
    public static String dorlaNiaMainPath = "/yo_basic_channel_page/roomMain.html?isAdmin=%s";
    public static String dorlaNiaMainUrl = hdActivityHost + dorlaNiaMainPath;

    public static String roomManagerPath = "/yo_room_manager_page/index.html?isOwner=%s&defaultTab=%s&noneRoomOw=%s";
    public static String roomManagerUrl = hdYoHost + roomManagerPath;

    /**
     * Three %s slots, filled in order roomId, useBackgroundUrl, id. String.format inserts the
     * values verbatim. A URL argument containing '&' or '?' would therefore split the query unless
     * the caller encodes it first.
     */
    public static String roomBackgroundSettingPath = "/yo_roombackground_setting/index.html?roomId=%s&useBackgroundUrl=%s&id=%s";
    public static String roomBackgroundSettingUrl = hdYoHost + roomBackgroundSettingPath;

    /**
     * The astro pages below keep hdActivityHost in every environment. In Dev or Test, initTestUri
     * appends test markers to their query instead of changing the host. This works because every
     * astro path already contains "?device=h5".
     */
    public static String redPackPath = "/astro/10000141/sendredpack?device=h5";
    public static String redPackUrl = hdActivityHost + redPackPath;

    /**
     * In Dev or Test, serverTestParam is appended after the three %s slots, giving
     * ...&type=%s&ServerTest=1. The appended text has no '%', so String.format still expects three
     * arguments.
     */
    public static String topicPath = "/astro/10001001/TheTopic?device=h5&isManager=%s&roomId=%s&type=%s";
    public static String topicUrl = hdActivityHost + topicPath;

    /**
     * reviewUrl is declared after roomTopicReportPath. Only each path has to come before the Url
     * that reads it, and that holds here.
     */
    public static String reviewPath = "/astro/10000411/review?device=h5";

    public static String roomTopicReportPath = "/astro/10001191/RoomTopicReport?device=h5";
    public static String reviewUrl = hdActivityHost + reviewPath;

    public static String roomTopicReportUrl = hdActivityHost + roomTopicReportPath;

    /**
     * The production literal already carries ServerTest=0. initTestUri therefore writes a whole
     * new literal with ServerTest=1, because appending serverTestParam would leave the key twice
     * in the query.
     */
    public static String balanceUrl = hdActivityHost + "/astro/10000481/balance?device=h5&ServerTest=0";

    public static String flowerRankUrl = hdActivityHost + "/astro/10001041/flowerRank?ServerTest=0&device=h5";

    private static final String astroRoomRankPath = "/astro/10000331/roomrank?device=h5";
    public static String astroRoomRankUrl = hdActivityHost + astroRoomRankPath;

    private static final String astroQuantityNotEnoughPath = "/astro/10000331/quantitynotenough?device=h5";
    public static String astroQuantityNotEnoughUrl = hdActivityHost + astroQuantityNotEnoughPath;

    /**
     * Three %s slots, filled in order gid, sp, size. The test literal keeps them in the same order
     * and only adds astroVersionId=-1 after them, so callers format both versions the same way.
     */
    public static String hyGameMaintUrl = hdActivityHost + "/astro/10001791/HyGameMaint?ServerTest=0&device=h5&gid=%s&sp=%s&size=%s";

    /**
     * The admin image addresses below are fixed literals that initTestUri never touches, so every
     * environment loads the same files.
     */
    public static String adminAssetBg = "https://cdn.vendor.example/adminweb/zfhkmcrhmyq26q3hp6hjmntpscn2amht.png";

    public static String adminAssetBh = "https://cdn.vendor.example/adminweb/ye8ettsckkacbyjf7hfy54c47xqjccc4.png";

    public static String adminAssetBi = "https://cdn.vendor.example/adminweb/ayhhpyzkha3tdcpik2ckxewa7n83sehi.png";

    public static String adminAssetBj = "https://cdn.vendor.example/adminweb/rzmpg2byxcyw35mwbazxqnyrmpctptpe.png";

    public static String adminAssetBk = "https://cdn.vendor.example/adminweb/fdpndb8pzx3y8bfkdw8tq34db8k6asnp.png";

    public static String adminAssetBl = "https://cdn.vendor.example/adminweb/em4dyznamnmsnmt5ssthpmgjbmwjxccs.png";

    public static String adminAssetBm = "https://cdn.vendor.example/adminweb/hjiphqwkjyxfnnzphmfefcxtttfikkk8.png";

    public static String adminAssetBn = "https://cdn.vendor.example/adminweb/yc3zny5qxr6fcwnhkrxrmkifb8cittyn.png";

    public static String adminAssetBo = "https://cdn.vendor.example/adminweb/py2e23dkqzb2mjhqqphaht36rjhbwt5i.png";

    public static String adminAssetBp = "https://cdn.vendor.example/adminweb/53pca2pxbnsyreajjf3espaqje8najyr.png";

    public static String adminAssetBq = "https://cdn.vendor.example/adminweb/waxee6jhsmde26wzxyea4q4zx424xftn.png";

    public static String adminAssetBr = "https://cdn.vendor.example/adminweb/gcwgdjtjzptxc5aydsbnbbjyszf2cny8.png";

    public static String adminAssetBs = "https://cdn.vendor.example/adminweb/sebj5swtyzfxsxyfwwephza4r5mcke63.png";

    public static String adminAssetBt = "https://cdn.vendor.example/adminweb/fjfzbartkxf4ifejpbcknemxcpwtbzk5.png";

    public static String adminAssetBu = "https://cdn.vendor.example/adminweb/bdzrtxcsmzmbbm6sh2jjz3yw6trf7pyz.png";

    public static String adminAssetBv = "https://cdn.vendor.example/adminweb/aaxyegwdnwps7tsns6j2chscscf5idaz.png";

    public static String adminAssetBw = "https://cdn.vendor.example/adminweb/6ehrdacjcnnxziyzthjnckkfc3ezs2bf.png";

    public static String adminAssetBx = "https://cdn.vendor.example/adminweb/2k4a2xtdbpkrwxkczbts5rwm4psc7tgg.png";

    public static String adminAssetBy = "https://cdn.vendor.example/adminweb/cpdbzzpmjr5xijdjq7sbrkam4zkqmpy3.png";

    public static String adminAssetBz = "https://cdn.vendor.example/adminweb/m2tdhhw82snbs8hhyy45dzmym3w5ywjq.png";

    public static String adminAssetBA = "https://cdn.vendor.example/adminweb/pwx2xgd4chs5wsbjrdh4mnez8ca8aebs.png";

    public static String adminAssetBB = "https://cdn.vendor.example/adminweb/znw7knsmpysxxbdapdyz85wkwyyhbdcw.png";

    public static String adminAssetBC = "https://cdn.vendor.example/adminweb/3rsjasbrqj45rebjktp4w5ma3wenh7kw.png";

    public static String adminAssetBD = "https://cdn.vendor.example/adminweb/gpsyfgrbwmmsebsdk85ebencdmdtkarc.png";

    public static String adminAssetBE = "https://cdn.vendor.example/adminweb/4mzjbfrpyzkkn2bypcwcxgwmx76wr7sj.png";

    public static String adminAssetBF = "https://cdn.vendor.example/adminweb/nsz2wjwrxsp8hrqwyrfyceeyzntdsrjc.png";

    public static String adminAssetBG = "https://cdn.vendor.example/adminweb/8sthewtr3zcadjndaepgf4txz68j3b4j.png";

    public static String adminAssetBH = "https://cdn.vendor.example/adminweb/pprm5t7ar37dbryq7aap8sa2xwa7pnh7.png";

    public static String adminAssetBI = "https://cdn.vendor.example/adminweb/wwn5amm5xe48b6wc82srsgafadxf3eys.png";

    public static String adminAssetBJ = "https://cdn.vendor.example/adminweb/yhwfgn2hadexwjwjyyjqdzwgrimbwsnp.png";

    public static String adminAssetBK = "https://cdn.vendor.example/adminweb/q864hsss8fre5zgsn2fanf54rn5zeknm.png";

    public static String adminAssetBL = "https://cdn.vendor.example/adminweb/xtsmsyy3txnaezxsmwxtagq3mztb2aj2.png";

    public static String adminAssetBM = "https://cdn.vendor.example/adminweb/t6fqwgctmmndpjax5567hhxd67z7bbrr.png";

    public static String adminAssetBN = "https://cdn.vendor.example/adminweb/n8fba2f2zhecenhkcag56y2p7mb36yeh.png";

    public static String adminAssetBO = "https://cdn.vendor.example/adminweb/n4jfwmeg37b4gzxt3rka5ntz4my5zhbh.png";

    public static String adminAssetBP = "https://cdn.vendor.example/adminweb/cbsnfgjrztmcsjdhbn8tzezhj8hmkn2n.png";

    public static String adminAssetBQ = "https://cdn.vendor.example/adminweb/whi8ytpxay8fhbsd27aznnd5d3wwj27e.png";

    public static String adminAssetBR = "https://cdn.vendor.example/adminweb/cfie5mpbdxmjpbhc4fjf4nkit3j2cshe.png";

    public static String adminAssetBS = "https://cdn.vendor.example/adminweb/8gsdnyphzsnzeas8zdegaajxzctryqzn.png";

    public static String adminAssetBT = "https://cdn.vendor.example/adminweb/kpgtyyw3thcrrxwbkjnnw6edrmjybftx.png";

    public static String adminAssetBU = "https://cdn.vendor.example/adminweb/scwdtkxh2enmnk4ggzt74ypky6t2hkty.png";

    public static String adminAssetBV = "https://cdn.vendor.example/adminweb/k4thbp5ecgc3isnqrdj5dtzscmmjxjyr.png";

    public static String adminAssetBW = "https://cdn.vendor.example/adminweb/dz2rh8iirwybcybpi7pb4arq3wwdm7ss.png";

    public static String adminAssetBX = "https://cdn.vendor.example/adminweb/htz5mafzabzadj3jcekfsbwxrp6rcxmy.png";

    public static String adminAssetBY = "https://cdn.vendor.example/adminweb/4ssmxcd3xrxybcqn676yjhtdpqeq7jnh.png";

    public static String adminAssetBZ = "https://cdn.vendor.example/adminweb/fhbarrnbtyqmncdtmw6rtfycwch7w8zy.png";

    public static String adminAssetC0 = "https://cdn.vendor.example/adminweb/tfpawhh6emtqr6cdccayydpfbrts3rpp.png";

    public static String adminAssetC1 = "https://cdn.vendor.example/adminweb/qkibermrxdckpmcwzhntichszn5mabkr.png";

    public static String adminAssetC2 = "https://cdn.vendor.example/adminweb/rmabhbhkiftsdy5jj7qapw8wp24waqkd.png";

    public static String adminAssetC3 = "https://cdn.vendor.example/adminweb/adhwtqjzm8nhpkqtiesebsbbgfnjxy2s.png";

    public static String adminAssetC4 = "https://cdn.vendor.example/adminweb/ydi6m36rrqjf5mpkktfaekajp8fn6wsh.png";

    public static String adminAssetC5 = "https://cdn.vendor.example/adminweb/msskem48a4kkzrwatsmdr6x5ejny5t6f.png";

    public static String adminAssetC6 = "https://cdn.vendor.example/adminweb/tssxcej7ajyscdxm65ds7fyfhphwejpp.png";

    public static String adminAssetC7 = "https://cdn.vendor.example/adminweb/j65fifeixakerexjdxbt8kwythxfsyyd.png";

    public static String adminAssetC8 = "https://cdn.vendor.example/adminweb/d4xkwstzcy7tcjzssxfahtfer5wm2ndj.png";

    public static String adminAssetC9 = "https://cdn.vendor.example/adminweb/wewfxys765txx7s8nwaj2bja3xxfdatz.png";

    public static String adminAssetCa = "https://cdn.vendor.example/adminweb/43xsh5fkmz4iwcb6shafmy3bmxenj3hp.png";

    public static String adminAssetCb = "https://cdn.vendor.example/adminweb/dg36hecky26rdcc7yhf7dxtxnyswfxhm.png";

    public static String adminAssetCc = "https://cdn.vendor.example/adminweb/azqxhpe6hhxbbtfpe7pw42s6mphbgph7.png";

    public static String adminAssetCd = "https://cdn.vendor.example/adminweb/t3faq3z3fhfqbwhems3h7sj7pq2bexhb.png";

    public static String adminAssetCe = "https://cdn.vendor.example/adminweb/eaazhxxmzcym3kfkhj3gr6bp3nezawzz.png";

    public static String adminAssetCf = "https://cdn.vendor.example/adminweb/e7zhts23ejxsd55wtfckp3xyew8dnnpt.png";

    public static String adminAssetCg = "https://cdn.vendor.example/adminweb/pszyx3cbwdbkk6wahmzm6k4exz8qpyky.png";

    public static String adminAssetCh = "https://cdn.vendor.example/adminweb/3cywz8cyjryi34ffzrhgdsdzf8npzx5f.png";

    /**
     * The svga files sit in the same folder as the images above and are likewise the same in every
     * environment.
     */
    public static String adminSvgaAssetCi = "https://cdn.vendor.example/adminweb/xcjhndfxmyh36fqj4ppjkip2yjhcjtnm.svga";

    public static String adminSvgaAssetCj = "https://cdn.vendor.example/adminweb/624mf3gwdtbqhfdsxcswxrxyyxs2mf5k.svga";

    public static String adminSvgaAssetCk = "https://cdn.vendor.example/adminweb/tj57bi6knranpzdnwr2dkc8aymmhnxsj.svga";

    /**
     * The voice-changer and ktv URLs follow the app-host pattern and move to appTestHost in Dev or
     * Test.
     */
    private static final String voiceChangerOptionsPath = "/web/voiceChanger/internal/getVoiceChangerOptions";
    public static String voiceChangerOptionsUrl = appProductHost + voiceChangerOptionsPath;

    private static final String voiceChangerSetPath = "/web/voiceChanger/internal/setVoiceChanger";
    public static String voiceChangerSetUrl = appProductHost + voiceChangerSetPath;

    private static final String channelVoiceChangerSettingPath = "/web/voiceChanger/internal/getChannelVoiceChangerSetting";
    public static String channelVoiceChangerSettingUrl = appProductHost + channelVoiceChangerSettingPath;

    private static final String ktvSongPoolPath = "/web/ktv/ambiguous/songPool";
    public static String ktvSongPoolUrl = appProductHost + ktvSongPoolPath;

    private static final String ktvSongDownloadPath = "/web/ktv/song/internal/download";
    public static String ktvSongDownloadUrl = appProductHost + ktvSongDownloadPath;

    private static final String ktvSongPlayPath = "/web/ktv/song/internal/play";
    public static String ktvSongPlayUrl = appProductHost + ktvSongPlayPath;

    /**
     * Starts with '&', so it is only appended to astro paths that already contain a '?' query.
     */
    private static final String serverTestParam = "&ServerTest=1";

    /**
     * Like the admin assets, initTestUri does not reassign this field.
     */
    public static String voiceSeatWaveUrl = "https://cdn.vendor.example/DreamerMobile/voice_chat_seat_wave.svga";

    /**
     * Returns a bare host with no path. Product selects the production gateway, and any other
     * setting selects the test gateway. It reads Env at each call rather than the setting that
     * initialize resolved.
     */
    public static String getHdMiniGameHost() {
        // Each public method first reports its own name to LogInjectManager under one shared tag.
        LogInjectManager.info("Inject_ChannelApiProvider", new Object[]{"getHdMiniGameHost"});
        return Env.UriSetting.Product == Env.getInstance().getUriSetting() ? hdGatewayHost : hdGatewayTestHost;
    }

    /**
     * Makes the same Product-or-test choice as getHdMiniGameHost, over the hdYo pair that the hdYo
     * Url fields also use.
     */
    public static String getHdYoHost() {
        LogInjectManager.info("Inject_ChannelApiProvider", new Object[]{"getHdYoHost"});
        return Env.UriSetting.Product == Env.getInstance().getUriSetting() ? hdYoHost : hdYoTestHost;
    }

    /**
     * Returns appProductHost for Product and appTestHost for every other setting. It does not
     * check isDebug, so in a release build it follows Env directly, while initialize would have
     * forced Product.
     */
    public static String getHost() {
        LogInjectManager.info("Inject_ChannelApiProvider", new Object[]{"getHost"});
        if (Env.UriSetting.Product == Env.getInstance().getUriSetting()) {
            return appProductHost;
        } else {
            return appTestHost;
        }
    }

    /**
     * Call this once before relying on the Url fields, which hold production values until then.
     * Release builds always resolve to Product, so initTestUri never runs for them.
     */
    public static void initialize() {
        LogInjectManager.info("Inject_ChannelApiProvider", new Object[]{"init"});
        Env.UriSetting uriSetting;
        if (AppEnvironment.getInstance().isDebug()) {
            // debug 时使用设置界面选择的环境
            uriSetting = Env.getInstance().getUriSetting();
        } else {
            // 非 debug 模式下使用产品环境
            uriSetting = Env.UriSetting.Product;
        }
        initEnvironment(uriSetting);
    }

    /**
     * 初始化本地url.
     */
    private static void initEnvironment(Env.UriSetting uriSetting) {
        LogInjectManager.info("Inject_ChannelApiProvider", new Object[]{"init", uriSetting});
        // Dev and Test share one test URL set, and the difference between them only matters inside
        // initUrlSettings. Product, or any other value, leaves the class-load values in place.
        if (uriSetting == Env.UriSetting.Dev || uriSetting == Env.UriSetting.Test) {
            initTestUri();
        }
        // Runs for every setting and after the URL rewrite, so initUrlSettings always runs last.
        initUrlSettings(uriSetting);
    }

    /**
     * Only assigns test values. Each line joins the test variant of a host to the same path used
     * at class load. For example, gameRecommendUrl becomes appTestHost plus
     * /web/game/pool/public/getGameRecommendList.
     */
    private static void initTestUri() {
        LogInjectManager.info("Inject_ChannelApiProvider", new Object[]{"initTestUri"});
        expensesQaUrl = webTestHost + expensesQaPath;

        challengeTicketUrl = webTestHost + challengeTicketPath;

        // The test literal host keeps the trailing '/' of the production literal and the same two
        // %d slots.
        switchCacheUrl = "https://pc-test.vendor.example/" + switchCachePathFormat;

        gameRecommendUrl = appTestHost + gameRecommendPath;

        waitingListUrl = appTestHost + waitingListPath;

        gameTagSloganUrl = appTestHost + gameTagSloganPath;

        checkChannelLegalUrl = peipeiTestHost + checkChannelLegalPath;

        guildPowerBoardUrl = webTestHost + guildPowerBoardPath;

        queryBoostResultUrl = peipeiTestHost + queryBoostResultPath;

        feedbackSubmitUrl = appTestHost + feedbackSubmitPath;

        tencentCloudSessionUrl = appTestHost + tencentCloudSessionPath;

        gamingReportUrl = appTestHost + gamingReportPath;

        yyfRoomRankUrl = webTestHost + yyfRoomRankPath;

        yyfHoursRankUrl = webTestHost + yyfHoursRankPath;

        lantaRenHoursRankUrl = hdActivityTestHost + lantaRenHoursRankPath;

        yyfRoomRankMeUrl = webTestHost + yyfRoomRankMePath;

        hatRulesUrl = webTestHost + hatRulesPath;

        channelRankInfoUrl = appTestHost + channelRankInfoPath;

        roomRankInfoUrl = appTestHost + roomRankInfoPath;

        groupWarUrl = webTestHost + groupWarPath;

        groupWarRuleUrl = webTestHost + groupWarRulePath;

        // revenueTestHost uses http, so these three URLs change scheme as well as host.
        sysParamConfigUrl = revenueTestHost + sysParamConfigPath;

        mp4PreLoadListUrl = revenueTestHost + mp4PreLoadListPath;

        couponListUrl = revenueTestHost + couponListPath;

        attentionUidsUrl = appTestHost + attentionUidsPath;

        contributionDailyUrl = ftsTestHost + contributionDailyPath;

        giftRankUrl = hdYoTestHost + giftRankPath;

        teamChannelInfoUrl = appTestHost + teamChannelInfoPath;

        teamSecondListUrl = appTestHost + teamSecondListPath;

        teamHistoryUrl = appTestHost + teamHistoryPath;

        teamMsgPushUrl = appTestHost + teamMsgPushPath;

        prilaRioListUrl = ftsTestHost + prilaRioListPath;

        weeklyStarAnchorsUrl = appTestHost + weeklyStarAnchorsPath;

        weeklyStarGiftsUrl = appTestHost + weeklyStarGiftsPath;

        gameTeamMyTeamUrl = appTestHost + gameTeamMyTeamPath;

        gameTeamWaitIdUrl = appTestHost + gameTeamWaitIdPath;

        roomTypeUpdateUrl = appTestHost + roomTypeUpdatePath;

        freeRalmeNoInfoUrl = appTestHost + freeRalmeNoInfoPath;

        gameTeamDissolveUrl = appTestHost + gameTeamDissolvePath;

        rechargeActInfoUrl = appTestHost + rechargeActInfoPath;

        karaokeRankingUrl = hdActivityTestHost + karaokeRankingPath;

        prinoLiaNamingUrl = hdActivityTestHost + prinoLiaNamingPath;

        headlinesUrl = hdYoTestHost + headlinesPath;

        contributionWeekUrl = ftsTestHost + contributionWeekPath;

        contributionRoomListUrl = ftsTestHost + contributionRoomListPath;

        loveRoomHomeUrl = hdYoTestHost + loveRoomHomePath;

        roomMainUrl = hdActivityTestHost + roomMainPath;

        dorlaNiaMainUrl = hdActivityTestHost + dorlaNiaMainPath;

        publicScreenExpandUrl = appTestHost + publicScreenExpandPath;

        frequentChannelUrl = appTestHost + frequentChannelPath;

        backgroundUrl = ftsTestHost + backgroundPath;

        roomManagerUrl = hdYoTestHost + roomManagerPath;

        roomBackgroundSettingUrl = hdYoTestHost + roomBackgroundSettingPath;

        // astro 页面仍走产品域名，通过 ServerTest 参数切到测试服务
        redPackUrl = hdActivityHost + redPackPath + serverTestParam;

        // review and roomTopicReport also get astroVersionId=-1 after the ServerTest marker.
        // redPack, astroRoomRank, astroQuantityNotEnough and topic get only the marker.
        reviewUrl = hdActivityHost + reviewPath + serverTestParam + "&astroVersionId=-1";

        roomTopicReportUrl = hdActivityHost + roomTopicReportPath + serverTestParam + "&astroVersionId=-1";

        // Key order differs between balance (device first) and flowerRank (ServerTest first). Each
        // test literal keeps the key order of its production literal.
        balanceUrl = hdActivityHost + "/astro/10000481/balance?device=h5&ServerTest=1&astroVersionId=-1";

        flowerRankUrl = hdActivityHost + "/astro/10001041/flowerRank?ServerTest=1&device=h5&astroVersionId=-1";

        astroRoomRankUrl = hdActivityHost + astroRoomRankPath + serverTestParam;

        astroQuantityNotEnoughUrl = hdActivityHost + astroQuantityNotEnoughPath + serverTestParam;

        topicUrl = hdActivityHost + topicPath + serverTestParam;

        voiceChangerOptionsUrl = appTestHost + voiceChangerOptionsPath;

        voiceChangerSetUrl = appTestHost + voiceChangerSetPath;

        channelVoiceChangerSettingUrl = appTestHost + channelVoiceChangerSettingPath;

        ktvSongPoolUrl = appTestHost + ktvSongPoolPath;

        ktvSongDownloadUrl = appTestHost + ktvSongDownloadPath;

        ktvSongPlayUrl = appTestHost + ktvSongPlayPath;

        hyGameMaintUrl = hdActivityHost + "/astro/10001791/HyGameMaint?ServerTest=1&device=h5&gid=%s&sp=%s&size=%s&astroVersionId=-1";

    }

    /**
     * Always sets the app type. The data and idx domains and the helper's active setting only
     * change when the mask type is not YY. Under YY, UriSettingHelper keeps whatever it already
     * holds.
     */
    private static void initUrlSettings(Env.UriSetting uriSetting) {
        LogInjectManager.info("Inject_ChannelApiProvider", new Object[]{"initUrlSettings", uriSetting});
        EnvUriSetting.setUriAppType("mobyy");

        if (ChannelMaskProvider.getMaskType() != MaskType.YY) {
            EnvUriSetting.Product.setDataDomain("data.vendor.example");
            EnvUriSetting.Product.setIdxDomain("data.vendor.example");

            // Dev and Test get the same test domains, matching how initTestUri treats both as one
            // test set.
            EnvUriSetting.Dev.setDataDomain("data-test.vendor.example");
            EnvUriSetting.Dev.setIdxDomain("data-test.vendor.example");

            EnvUriSetting.Test.setDataDomain("data-test.vendor.example");
            EnvUriSetting.Test.setIdxDomain("data-test.vendor.example");

            // Maps Dev to EnvUriSetting.Dev, Test to EnvUriSetting.Test, and every other value,
            // Product included, to EnvUriSetting.Product. The domains are set on all three entries
            // first, so whichever one is chosen already has them.
            UriSettingHelper.setUriSetting(uriSetting == Env.UriSetting.Dev
                    ? EnvUriSetting.Dev : uriSetting == Env.UriSetting.Test
                    ? EnvUriSetting.Test : EnvUriSetting.Product);
        }
        // Logs the helper's current setting in both branches. Under the YY mask, it reports
        // whatever the helper already held rather than a value chosen here.
        Logger.info(logTag, "initUrlSettings = " + UriSettingHelper.currentUriSetting);
    }
}
