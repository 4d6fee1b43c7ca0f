// Stand-in for the host's web JS API module (com.yy.common.javascript.apiModule.IApiModule): a
// module answers the page's calls of its methods by name; callbacks hand a result back to the
// page. A module overrides the invoke form whose callback type it takes.
package com.yy.common.javascript.apiModule;

import android.webkit.WebView;

public interface IApiModule {
    /** Hands a result string back to the calling page. */
    interface JsCallback {
        void invokeCallback(String result);
    }

    /** A JsCallback; a Callback can go wherever an ApiCallback or a JsCallback is taken. */
    interface ApiCallback extends JsCallback {
    }

    interface Callback extends ApiCallback {
    }

    /** One JS method of a module. */
    interface ApiMethod {
        String getMethodName();

        default String getModuleName() {
            return "";
        }
    }

    String moduleName();

    default String invoke(String method, String param, JsCallback callback, WebView webView) {
        return "";
    }

    default String invoke(String method, String param, ApiCallback callback, WebView webView) {
        return invoke(method, param, (JsCallback) callback, webView);
    }

    default String invoke(String method, String param, Callback callback, WebView webView) {
        return invoke(method, param, (ApiCallback) callback, webView);
    }

    default void release() {
    }
}
