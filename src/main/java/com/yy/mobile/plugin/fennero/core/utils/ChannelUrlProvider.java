/*
 * Holds the channel-related endpoint and page URLs as static strings, each built by joining a host
 * read from ApiConfig with a path, and production hosts are filled in when the class initializes.
 * init() picks a URI setting and passes it to applySetting. For Dev or Test, useTestUrls rewrites
 * the public URL fields in place, and configureDomains then sets the data and index domains and
 * the AudioMicApi setting. Callers read the public fields directly, so any value read before
 * init() runs keeps its production host. The four *Url() methods work apart from init: they check
 * Env's current setting on every call.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import ServiceLocator2.AudioMicApi;

import com.yy.common.util.AppContextHolder;
import com.yy.core.consts.Env;
import com.yy.mobile.dreamer.baseapi.common.MaskType;
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil;
import com.yy.mobile.dreamer.baseapi.common.ApiConfig;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.EnvUriSetting;

/**
 * 渠道相关的URL集中在这里管理
 */
public class ChannelUrlProvider {
    /**
     * Log tag used only by the Logger call at the end of configureDomains.
     */
    private static final String TAG = "ChannelApiProvider";

    /**
     * The paths are kept apart from their hosts because both the field initializers and
     * useTestUrls join them to a base URL. Changing a path here changes both the production and
     * the test result.
     */
    private static final String channelInfoPath = "/web/game/team/channel/public/info";
    private static final String secondListPath = "/web/game/team/channel/public/second/list";
    private static final String teamHistoryPath = "/web/game/team/channel/public/team/history";
    private static final String msgPushPath = "/web/game/team/channel/public/msg/push";
    private static final String prilaRioListPath = "/module_switch/get_module_switch_list";
    private static final String starAnchorsPath = "/web/weekly_star/public/getStarAnchors";
    private static final String starGiftsPath = "/web/weekly_star/public/getStarGifts";
    private static final String myTeamPath = "/web/gameTeam/internal/myTeam";
    private static final String myWaitTeamIdPath = "/web/gameTeam/internal/getMyWaitTeamId";
    private static final String dissolvePath = "/web/gameTeam/internal/dissolve";
    private static final String updateRoomTypePath = "/web/channel/roomType/internal/updateRoomType";

    private static final String userTaskInfoPath = "/api/free_gift/user_task_info";
    private static final String actInfoPath = "/web/activity/recharge/public/actInfo";
    /**
     * This path already carries a query string. In test mode roomRankUrl is rebuilt from a full
     * literal rather than from this path plus serverTestSuffix.
     */
    private static final String roomRankPath = "/astro/10000331/roomrank?device=h5";
    private static final String quantityNotEnoughPath = "/astro/10000331/quantitynotenough?device=h5";
    private static final String getVoiceChangerOptionsPath = "/web/voiceChanger/internal/getVoiceChangerOptions";
    private static final String setVoiceChangerPath = "/web/voiceChanger/internal/setVoiceChanger";
    private static final String getChannelVoiceChangerSettingPath =
            "/web/voiceChanger/internal/getChannelVoiceChangerSetting";
    private static final String songPoolPath = "/web/ktv/ambiguous/songPool";
    private static final String songDownloadPath = "/web/ktv/song/internal/download";
    private static final String songPlayPath = "/web/ktv/song/internal/play";
    /**
     * Starts with '&', so it only fits after a path that already has a '?'. For example,
     * redPackPath plus this suffix gives "/astro/10000141/sendredpack?device=h5&ServerTest=1".
     */
    private static final String serverTestSuffix = "&ServerTest=1";


    /**
     * All base URLs are computed once, at class initialization, from the ApiConfig singleton, so
     * ApiConfig must answer before this class is first touched. Each production base has a test
     * twin, and useTestUrls chooses between them.
     */
    private static final String webBaseUrl = "https://" + ApiConfig.getInstance().webDomain();
    private static final String webTestBaseUrl = "https://" + ApiConfig.getInstance().webTestDomain();
    private static final String appBaseUrl = "https://" + ApiConfig.getInstance().appProduct();
    private static final String appTestBaseUrl = "https://" + ApiConfig.getInstance().appTest();
    private static final String peipeiBaseUrl = "https://" + ApiConfig.getInstance().peipeiDomain();
    private static final String peipeiTestBaseUrl = "https://" + ApiConfig.getInstance().peipeiTestDomain();
    private static final String gatewayTestBaseUrl = "https://" + ApiConfig.getInstance().gatewayTestDomain();
    private static final String gatewayBaseUrl = "https://" + ApiConfig.getInstance().gatewayDomain();
    private static final String revenueBaseUrl = "https://" + ApiConfig.getInstance().revenueServer();
    private static final String revenueTestBaseUrl = "http://" + ApiConfig.getInstance().revenueServerTest();
    private static final String hdActivityBaseUrl = "https://" + ApiConfig.getInstance().hdActivityProduct();
    private static final String hdActivityTestBaseUrl = "https://" + ApiConfig.getInstance().hdActivityTest();
    private static final String hdYoBaseUrl = "https://" + ApiConfig.getInstance().hdYoDomain();
    private static final String hdYoTestBaseUrl = "https://" + ApiConfig.getInstance().hdYoTestDomain();
    private static final String ftsBaseUrl = "https://" + ApiConfig.getInstance().ftsProduct();
    private static final String ftsTestBaseUrl = "https://" + ApiConfig.getInstance().ftsTest();

    /**
     * These fields are not final, so useTestUrls can swap the host after class initialization.
     * Their initial values all point at production hosts.
     */
    private static String expensesQaPath = "/zy_general/expensesQA.html";
    public static String expensesQaUrl = webBaseUrl + expensesQaPath;
    /**
     * A fixed literal that no code here reassigns, so it stays the same in every environment.
     */
    public static String yyXnUrl = "https://www.streamhub.example/xn/2622/";

    public static String challengeTicketPath = "/zw_challengeticket/index.html";
    public static String challengeTicketUrl = webBaseUrl + challengeTicketPath;

    /**
     * Holds two %d placeholders that carry over into whiteCacheUrl. That URL must be passed
     * through String.format with two integer arguments before it is requested.
     */
    public static String whiteCachePathFormat = "/switch/cache/white/%d/%d";
    /**
     * The host is a literal here rather than an ApiConfig value, and useTestUrls replaces it with
     * a different literal host.
     */
    public static String whiteCacheUrl = "https://pc.streamhub.example/" + whiteCachePathFormat;

    public static String gameRecommendListPath = "/web/game/pool/public/getGameRecommendList";
    public static String gameRecommendListUrl = appBaseUrl + gameRecommendListPath;

    public static String waitingListPath = "/web/channel/public/getWaitingList";
    public static String waitingListUrl = appBaseUrl + waitingListPath;

    public static String gameTagSloganPath = "/web/game/pool/public/getGameTagSlogan";
    public static String gameTagSloganUrl = appBaseUrl + gameTagSloganPath;

    /**
     * %d needs an integral argument when formatted. A String sid would throw
     * IllegalFormatConversionException.
     */
    public static String channelLegalPath = "/web/rankList/checkChannelLegal?sid=%d";
    public static String channelLegalUrl = peipeiBaseUrl + channelLegalPath;

    public static String guildPowerBoardPath = "/ge_pw_guild_power_board/room.html?sid=%d&asid=%d";
    public static String guildPowerBoardUrl = webBaseUrl + guildPowerBoardPath;

    public static String boostResultPath = "/web/rankList/internal/queryBoostResult";
    public static String boostResultUrl = peipeiBaseUrl + boostResultPath;

    public static String feedbackSubmitPath = "/web/game/feedback/internal/submit";
    public static String feedbackSubmitUrl = appBaseUrl + feedbackSubmitPath;

    public static String tencentSessionPath = "/web/tencentcloud/internal/createSession";
    public static String tencentSessionUrl = appBaseUrl + tencentSessionPath;

    public static String gamingReportPath = "/web/gaming/internal/report";
    public static String gamingReportUrl = appBaseUrl + gamingReportPath;

    public static String channelRankInfoPath = "/web/ranks/ambiguous/channelRankInfo";
    public static String channelRankInfoUrl = appBaseUrl + channelRankInfoPath;

    public static String roomRankInfoPath = "/web/ranks/ambiguous/roomRankInfo";
    public static String roomRankInfoUrl = appBaseUrl + roomRankInfoPath;

    /**
     * The %s placeholders take any object, which String.format turns into text through
     * String.valueOf.
     */
    public static String roomRankPagePath = "/ge_yyf_room_rank/index.html?sid=%s&ssid=%s";
    public static String roomRankPageUrl = webBaseUrl + roomRankPagePath;

    public static String hoursRankPagePath = "/ge_yyf_room_rank/hours.html?sid=%s";
    public static String hoursRankPageUrl = webBaseUrl + hoursRankPagePath;

    public static String lantaRenHoursPath = "/voice_room_hours_rank/hours.html";
    /**
     * Built on the hdActivity host, unlike the neighbouring rank pages, which use the web host.
     * useTestUrls keeps the same split.
     */
    public static String lantaRenHoursUrl = hdActivityBaseUrl + lantaRenHoursPath;

    public static String mySeatRankPagePath = "/ge_yyf_room_rank/me.html?sid=%s&userUid=%s&tabId=%s";
    public static String mySeatRankPageUrl = webBaseUrl + mySeatRankPagePath;

    public static String hatRulesPagePath = "/ge_app_rules/hat.html?sid=%s&ssid=%s&platform=%s&usedChannel=%s";
    public static String hatRulesPageUrl = webBaseUrl + hatRulesPagePath;

    public static String groupWarPagePath = "/ge_group_war_m/index.html?sid=%s&ssid=%s&platform=%s&usedChannel=%s";
    public static String groupWarPageUrl = webBaseUrl + groupWarPagePath;

    public static String groupWarRulePath = "/ge_group_war_m/rule.html";
    public static String groupWarRuleUrl = webBaseUrl + groupWarRulePath;

    public static String sysParamConfigPath = "/common/querySysParamConfig";
    public static String sysParamConfigUrl = revenueBaseUrl + sysParamConfigPath;

    public static String mp4PreloadListPath = "/web/mp4PreLoad/getMp4PreLoadList";
    public static String mp4PreloadListUrl = revenueBaseUrl + mp4PreloadListPath;

    public static String couponListPath = "/userprops/coupon/list";
    public static String couponListUrl = revenueBaseUrl + couponListPath;

    public static String attentionUidsPath = "/web/attention/internal/queryUserAttentionUids";
    public static String attentionUidsUrl = appBaseUrl + attentionUidsPath;


    public static String dailyContributionPath = "/billboard/contribution_daily";
    public static String dailyContributionUrl = ftsBaseUrl + dailyContributionPath;

    public static String giftRankPagePath = "/jy_user_gift_rank/mobile/html/index.html";
    public static String giftRankPageUrl = hdYoBaseUrl + giftRankPagePath;


    /**
     * Each of these fields has a matching line in useTestUrls. A new URL added here needs a line
     * there as well, or it will stay on production in Dev and Test.
     */
    public static String channelInfoUrl = appBaseUrl + channelInfoPath;
    public static String secondListUrl = appBaseUrl + secondListPath;
    public static String teamHistoryUrl = appBaseUrl + teamHistoryPath;
    public static String msgPushUrl = appBaseUrl + msgPushPath;
    public static String prilaRioListUrl = ftsBaseUrl + prilaRioListPath;
    public static String starAnchorsUrl = appBaseUrl + starAnchorsPath;
    public static String starGiftsUrl = appBaseUrl + starGiftsPath;
    public static String myTeamUrl = appBaseUrl + myTeamPath;
    public static String myWaitTeamIdUrl = appBaseUrl + myWaitTeamIdPath;
    public static String dissolveUrl = appBaseUrl + dissolvePath;
    public static String updateRoomTypeUrl = appBaseUrl + updateRoomTypePath;
    public static String userTaskInfoUrl = appBaseUrl + userTaskInfoPath;
    public static String actInfoUrl = appBaseUrl + actInfoPath;
    public static String karaokeRankingPath = "/karaoke_ranking_list/mobile/html/index.html";
    public static String karaokeRankingUrl = hdActivityBaseUrl + karaokeRankingPath;
    public static String prinoLiaNamingPath = "/jy_giftwalllist_naming_mobile/mobile/html/namingPopup.html";
    public static String prinoLiaNamingUrl = hdActivityBaseUrl + prinoLiaNamingPath;
    public static String headlinesPath = "/yo_hall_headlines/index.html";
    public static String headlinesUrl = hdYoBaseUrl + headlinesPath;
    public static String last7DaysContributionPath = "/billboard/contribution_last7days";
    public static String last7DaysContributionUrl = ftsBaseUrl + last7DaysContributionPath;
    public static String contributionRoomListPath = "/billboard/contribution_room_list";
    public static String contributionRoomListUrl = ftsBaseUrl + contributionRoomListPath;
    public static String publicScreenExpandPath = "/web/channel/screen/ambiguous/getPublicScreenExpand";
    public static String publicScreenExpandUrl = appBaseUrl + publicScreenExpandPath;
    public static String frequentChannelPath = "/web/channel/ambiguous/getFrequentlyEnterChannel";
    public static String frequentChannelUrl = appBaseUrl + frequentChannelPath;
    public static String elreDorPath = "/web/channel/manage/internal/createElreDor";
    public static String elreDorUrl = appBaseUrl + elreDorPath;
    public static String backgroundPath = "/privilege/background/get_background";
    public static String backgroundUrl = ftsBaseUrl + backgroundPath;
    public static String loveRoomPagePath = "/yo_love_room_home_page/index.html?sid=%s&ssid=%s";
    public static String loveRoomPageUrl = hdYoBaseUrl + loveRoomPagePath;
    /**
     * All seven placeholders are %d and sit after the '#', so they form part of the page's
     * fragment route rather than a server query. Formatting needs seven integer arguments, in this
     * order.
     */
    public static String roomMainPagePath =
            "/yo_yy_channel_page/index.html#/room_main?roomId=%d&isFollow=%d&isBindYyRoom=%d&userRole=%d&isUgc=%d&isAdmin=%d&noneRoomOw=%d";
    public static String roomMainPageUrl = hdActivityBaseUrl + roomMainPagePath;
    public static String basicChannelPagePath = "/yo_basic_channel_page/roomMain.html?isAdmin=%s";
    public static String basicChannelPageUrl = hdActivityBaseUrl + basicChannelPagePath;
    public static String roomManagerPagePath =
            "/yo_room_manager_page/index.html?isOwner=%s&defaultTab=%s&noneRoomOw=%s";
    public static String roomManagerPageUrl = hdYoBaseUrl + roomManagerPagePath;
    public static String roomBackgroundSettingPath =
            "/yo_roombackground_setting/index.html?roomId=%s&useBackgroundUrl=%s&id=%s";
    public static String roomBackgroundSettingUrl = hdYoBaseUrl + roomBackgroundSettingPath;
    /**
     * The astro URLs keep hdActivityBaseUrl even in test mode. useTestUrls switches them only by
     * changing the query, never the host.
     */
    public static String redPackPath = "/astro/10000141/sendredpack?device=h5";
    public static String redPackUrl = hdActivityBaseUrl + redPackPath;
    public static String topicPath = "/astro/10001001/TheTopic?device=h5&isManager=%s&roomId=%s&type=%s";
    public static String topicUrl = hdActivityBaseUrl + topicPath;
    public static String reviewPath = "/astro/10000411/review?device=h5";
    public static String roomTopicReportPath = "/astro/10001191/RoomTopicReport?device=h5";
    public static String reviewUrl = hdActivityBaseUrl + reviewPath;
    public static String roomTopicReportUrl = hdActivityBaseUrl + roomTopicReportPath;
    /**
     * The production query holds ServerTest=0 inline, so test mode replaces the whole string
     * rather than appending serverTestSuffix.
     */
    public static String balanceUrl = hdActivityBaseUrl + "/astro/10000481/balance?device=h5&ServerTest=0";
    public static String flowerRankUrl =
            hdActivityBaseUrl + "/astro/10001041/flowerRank?ServerTest=0&device=h5";
    public static String roomRankUrl =
            hdActivityBaseUrl + roomRankPath;
    public static String quantityNotEnoughUrl =
            hdActivityBaseUrl + quantityNotEnoughPath;
    /**
     * Needs three arguments for gid, sp and size. The test variant adds only a fixed parameter, so
     * the argument count stays three.
     */
    public static String hyGameMaintUrl =
            hdActivityBaseUrl + "/astro/10001791/HyGameMaint?ServerTest=0&device=h5&gid=%s&sp=%s&size=%s";
    public static String getVoiceChangerOptionsUrl = appBaseUrl + getVoiceChangerOptionsPath;
    public static String setVoiceChangerUrl = appBaseUrl + setVoiceChangerPath;
    public static String channelVoiceChangerSettingUrl = appBaseUrl + getChannelVoiceChangerSettingPath;
    public static String songPoolUrl = appBaseUrl + songPoolPath;
    public static String songDownloadUrl = appBaseUrl + songDownloadPath;
    public static String songPlayUrl = appBaseUrl + songPlayPath;
    public static String voiceSeatWaveUrl =
            "https://cdn.streamhub.example/DreamerMobile/voice_chat_seat_wave.svga";

    /**
     * Decides on each call from Env's current setting. It ignores both init() and isTestMode, so
     * Dev and Test both return gatewayTestBaseUrl, and only Product returns gatewayBaseUrl.
     */
    public static String gatewayUrl() {
        if (Env.UriSetting.Product == Env.getCurrent().getUriSetting()) {
            return gatewayBaseUrl;
        } else {
            return gatewayTestBaseUrl;
        }
    }

    /**
     * Follows the same per-call rule as gatewayUrl: Product returns hdYoBaseUrl, and any other
     * setting returns hdYoTestBaseUrl.
     */
    public static String hdYoUrl() {
        if (Env.UriSetting.Product == Env.getCurrent().getUriSetting()) {
            return hdYoBaseUrl;
        } else {
            return hdYoTestBaseUrl;
        }
    }

    /**
     * Product returns appBaseUrl, and every other setting returns appTestBaseUrl. The public
     * fields above are not consulted.
     */
    public static String appUrl() {
        if (Env.UriSetting.Product == Env.getCurrent().getUriSetting()) {
            return appBaseUrl;
        } else {
            return appTestBaseUrl;
        }
    }

    /**
     * Product returns webBaseUrl, and every other setting returns webTestBaseUrl, read fresh from
     * Env on each call.
     */
    public static String webUrl() {
        if (Env.UriSetting.Product == Env.getCurrent().getUriSetting()) {
            return webBaseUrl;
        } else {
            return webTestBaseUrl;
        }
    }

    /**
     * Forces Product unless the app reports test mode. For example, with isTestMode false and Env
     * set to Test, the URLs stay on production and configureDomains still receives Product. A
     * second call with Product does not undo an earlier switch to test, because only Dev and Test
     * trigger any URL writes.
     */
    public static void init() {
        Env.UriSetting setting = Env.UriSetting.Product;
        if (AppContextHolder.get().isTestMode()) {
            setting = Env.getCurrent().getUriSetting();
        }
        applySetting(setting);
    }

    /**
     * Dev and Test get the same set of test URLs, and any other value leaves the field
     * initializers untouched. configureDomains runs in every case.
     */
    private static void applySetting(final Env.UriSetting uriSetting) {
        if (uriSetting == Env.UriSetting.Dev || uriSetting == Env.UriSetting.Test) {
            useTestUrls();
        }
        configureDomains(uriSetting);
    }

    /**
     * Each field is rebuilt from its path and a constant base, never from its current value.
     * Calling this more than once therefore gives the same strings, and "&ServerTest=1" never
     * stacks.
     */
    private static void useTestUrls() {
        expensesQaUrl = webTestBaseUrl + expensesQaPath;
        challengeTicketUrl = webTestBaseUrl + challengeTicketPath;
        // Replaces the literal production host with its literal test counterpart. The placeholders
        // in whiteCachePathFormat are unchanged.
        whiteCacheUrl = "https://pc-test.streamhub.example/" + whiteCachePathFormat;

        gameRecommendListUrl = appTestBaseUrl + gameRecommendListPath;
        waitingListUrl = appTestBaseUrl + waitingListPath;
        gameTagSloganUrl = appTestBaseUrl + gameTagSloganPath;
        channelLegalUrl = peipeiTestBaseUrl + channelLegalPath;
        guildPowerBoardUrl = webTestBaseUrl + guildPowerBoardPath;
        boostResultUrl = peipeiTestBaseUrl + boostResultPath;

        feedbackSubmitUrl = appTestBaseUrl + feedbackSubmitPath;
        tencentSessionUrl = appTestBaseUrl + tencentSessionPath;
        gamingReportUrl = appTestBaseUrl + gamingReportPath;

        roomRankPageUrl = webTestBaseUrl + roomRankPagePath;
        hoursRankPageUrl = webTestBaseUrl + hoursRankPagePath;
        lantaRenHoursUrl = hdActivityTestBaseUrl + lantaRenHoursPath;
        mySeatRankPageUrl = webTestBaseUrl + mySeatRankPagePath;
        hatRulesPageUrl = webTestBaseUrl + hatRulesPagePath;

        channelRankInfoUrl = appTestBaseUrl + channelRankInfoPath;
        roomRankInfoUrl = appTestBaseUrl + roomRankInfoPath;

        groupWarPageUrl = webTestBaseUrl + groupWarPagePath;
        groupWarRuleUrl = webTestBaseUrl + groupWarRulePath;

        // All three revenue URLs use revenueTestBaseUrl, so in Dev and Test they are requested
        // over http.
        sysParamConfigUrl = revenueTestBaseUrl + sysParamConfigPath;
        mp4PreloadListUrl = revenueTestBaseUrl + mp4PreloadListPath;
        couponListUrl = revenueTestBaseUrl + couponListPath;

        attentionUidsUrl = appTestBaseUrl + attentionUidsPath;
        dailyContributionUrl = ftsTestBaseUrl + dailyContributionPath;
        giftRankPageUrl = hdYoTestBaseUrl + giftRankPagePath;


        channelInfoUrl = appTestBaseUrl + channelInfoPath;
        secondListUrl = appTestBaseUrl + secondListPath;
        teamHistoryUrl = appTestBaseUrl + teamHistoryPath;
        msgPushUrl = appTestBaseUrl + msgPushPath;
        prilaRioListUrl = ftsTestBaseUrl + prilaRioListPath;
        starAnchorsUrl = appTestBaseUrl + starAnchorsPath;
        starGiftsUrl = appTestBaseUrl + starGiftsPath;
        myTeamUrl = appTestBaseUrl + myTeamPath;
        myWaitTeamIdUrl = appTestBaseUrl + myWaitTeamIdPath;
        updateRoomTypeUrl = appTestBaseUrl + updateRoomTypePath;
        userTaskInfoUrl = appTestBaseUrl + userTaskInfoPath;
        dissolveUrl = appTestBaseUrl + dissolvePath;
        actInfoUrl = appTestBaseUrl + actInfoPath;
        karaokeRankingUrl = hdActivityTestBaseUrl + karaokeRankingPath;
        prinoLiaNamingUrl = hdActivityTestBaseUrl + prinoLiaNamingPath;
        headlinesUrl = hdYoTestBaseUrl + headlinesPath;
        last7DaysContributionUrl = ftsTestBaseUrl + last7DaysContributionPath;
        contributionRoomListUrl = ftsTestBaseUrl + contributionRoomListPath;
        publicScreenExpandUrl = appTestBaseUrl + publicScreenExpandPath;
        frequentChannelUrl = appTestBaseUrl + frequentChannelPath;
        elreDorUrl = appTestBaseUrl + elreDorPath;
        backgroundUrl = ftsTestBaseUrl + backgroundPath;
        loveRoomPageUrl = hdYoTestBaseUrl + loveRoomPagePath;
        roomMainPageUrl = hdActivityTestBaseUrl + roomMainPagePath;
        basicChannelPageUrl = hdActivityTestBaseUrl + basicChannelPagePath;
        roomManagerPageUrl = hdYoTestBaseUrl + roomManagerPagePath;
        roomBackgroundSettingUrl = hdYoTestBaseUrl + roomBackgroundSettingPath;
        // The host stays the production hdActivity base, and only the suffix marks the request as
        // test. For example, this gives hdActivityBaseUrl +
        // "/astro/10000141/sendredpack?device=h5&ServerTest=1".
        redPackUrl = hdActivityBaseUrl + redPackPath + serverTestSuffix;
        // Unlike redPackUrl and topicUrl, review and roomTopicReport also receive
        // "&astroVersionId=-1" after the suffix.
        reviewUrl = hdActivityBaseUrl + reviewPath + serverTestSuffix + "&astroVersionId=-1";
        roomTopicReportUrl = hdActivityBaseUrl + roomTopicReportPath + serverTestSuffix + "&astroVersionId=-1";
        // Written as full literals because the production strings embed ServerTest=0. Appending
        // the suffix would leave both ServerTest=0 and ServerTest=1 in the query.
        balanceUrl = hdActivityBaseUrl + "/astro/10000481/balance?device=h5&ServerTest=1&astroVersionId=-1";
        flowerRankUrl =
                hdActivityBaseUrl + "/astro/10001041/flowerRank?ServerTest=1&device=h5&astroVersionId=-1";
        roomRankUrl =
                hdActivityBaseUrl + "/astro/10000331/roomrank?device=h5&ServerTest=1";
        quantityNotEnoughUrl =
                hdActivityBaseUrl + "/astro/10000331/quantitynotenough?device=h5&ServerTest=1";
        // The suffix lands after the three %s placeholders, so String.format still fills
        // isManager, roomId and type in order. The result ends in "&type=<value>&ServerTest=1".
        topicUrl = hdActivityBaseUrl + topicPath + serverTestSuffix;
        getVoiceChangerOptionsUrl = appTestBaseUrl + getVoiceChangerOptionsPath;
        setVoiceChangerUrl = appTestBaseUrl + setVoiceChangerPath;
        channelVoiceChangerSettingUrl = appTestBaseUrl + getChannelVoiceChangerSettingPath;
        songPoolUrl = appTestBaseUrl + songPoolPath;
        songDownloadUrl = appTestBaseUrl + songDownloadPath;
        songPlayUrl = appTestBaseUrl + songPlayPath;
        // astroVersionId is placed after the last placeholder, so callers keep passing the same
        // three arguments as in production.
        hyGameMaintUrl =
                hdActivityBaseUrl + "/astro/10001791/HyGameMaint?ServerTest=1&device=h5&gid=%s&sp=%s&size=%s&astroVersionId=-1";
    }

    private static void configureDomains(final Env.UriSetting uriSetting) {
        // Runs before the mask check, so the app type is set for every mask type.
        EnvUriSetting.setUriAppType("mobyy");

        // When the mask type is YY, nothing below runs. The log line then prints whatever
        // AudioMicApi.uriSetting already held.
        if (PlatformUtil.getMaskType() != MaskType.YY) {
            // The code fills in all three EnvUriSetting entries whatever the selected setting is.
            // Product gets the production data host, while Dev and Test share the test data host.
            EnvUriSetting.Product.setDataDomain("data.streamhub.example");
            EnvUriSetting.Product.setIdxDomain("data.streamhub.example");

            EnvUriSetting.Dev.setDataDomain("data-test.streamhub.example");
            EnvUriSetting.Dev.setIdxDomain("data-test.streamhub.example");

            EnvUriSetting.Test.setDataDomain("data-test.streamhub.example");
            EnvUriSetting.Test.setIdxDomain("data-test.streamhub.example");

            // Maps Env.UriSetting onto EnvUriSetting: Dev goes to Dev, Test goes to Test, and
            // anything else goes to Product. For example, init() outside test mode passes Product,
            // so AudioMicApi receives EnvUriSetting.Product.
            AudioMicApi.setUriSetting(uriSetting == Env.UriSetting.Dev ? EnvUriSetting.Dev :
                    (uriSetting == Env.UriSetting.Test ? EnvUriSetting.Test : EnvUriSetting.Product));
        }

        // Reads the AudioMicApi.uriSetting field directly, so on the YY path it shows the value
        // that was set before this call.
        Logger.info(TAG, "initUrlSettings = " + AudioMicApi.uriSetting);
    }
}
