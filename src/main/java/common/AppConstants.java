package common;

import com.yy.common.http.HttpServiceFactory;

import kotlin.Pair;

/**
 * The app's web pages, HTTP endpoints and keys. Every address hangs off the HTTP setting
 * "fennero.http.baseUrl" (HttpServiceFactory.defaultBaseUrl()), so that a run points them at this
 * machine. URL_EFFECT_MANAGER takes the love-room and chat-room flags in that order.
 */
public final class AppConstants {
    private AppConstants() {
    }

    /** The HTTP host, without the trailing slash. */
    public static final String BASE_URL = trimSlash(HttpServiceFactory.defaultBaseUrl());
    public static final String HTTP_SERVICE_TYPE = BASE_URL;

    public static final String RECHARGE_RESULT_URL = BASE_URL + "/recharge/result";
    public static final String URL_QUERY_VOUCHER_SWITCH = BASE_URL + "/voucher/switch";
    public static final String URL_QUERY_VALID_VOUCHER = BASE_URL + "/voucher/valid";
    public static final String VOICE_ROOM_BACKGROUND_CHANGE = BASE_URL + "/room/background/change";

    public static final String NOBLE_URL = BASE_URL + "/noble/index.html";
    public static final String NOBLE_PAGE_URL = BASE_URL + "/noble/page.html";
    public static final String HONOR_URL = BASE_URL + "/honor/index.html";
    public static final String HONOR_LEVEL_URL = BASE_URL + "/honor/level.html";
    public static final String BIG_PERSON_LEVEL_URL = BASE_URL + "/bigperson/level.html";
    public static final String MY_DECORATION_URL = BASE_URL + "/decoration/mine.html";
    public static final String URL_EFFECT_MANAGER = BASE_URL + "/effect/manager.html?isLoveRoom=%s&isChatRoom=%s";
    public static final String ANCHOR_ZHUANG_PAN = BASE_URL + "/zhuanpan/anchor.html";
    public static final String USER_ZHUANG_PAN = BASE_URL + "/zhuanpan/user.html";

    /** The WeChat app id and its key: payment is not rebuilt, so there is none. */
    public static final Pair<String, String> WX_APPID = new Pair<>("", "");

    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
