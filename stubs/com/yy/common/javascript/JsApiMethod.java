// Stand-in for the host's web JS method (com.yy.common.javascript.JsApiMethod; also imported as
// jsapi.JsApiMethod): one method a page can call by name. A method overrides the one invoke form
// whose arguments it takes; the bridge calls invoke(webView, param, callback), and each form a
// method leaves alone hands the call on to the next form, so the overridden one answers.
package com.yy.common.javascript;

import android.webkit.WebView;

import com.yy.common.javascript.apiModule.IApiModule;

public interface JsApiMethod extends IApiModule.ApiMethod {

    /** A callback usable as every callback type, passing results to the one it wraps. */
    final class AnyCallback implements IApiModule.Callback {
        private final IApiModule.JsCallback callback;

        private AnyCallback(IApiModule.JsCallback callback) {
            this.callback = callback;
        }

        static AnyCallback of(IApiModule.JsCallback callback) {
            return callback instanceof AnyCallback ? (AnyCallback) callback : new AnyCallback(callback);
        }

        @Override
        public void invokeCallback(String result) {
            if (callback != null) {
                callback.invokeCallback(result);
            }
        }
    }

    default String invoke(WebView webView, String param, IApiModule.Callback callback) {
        return invoke(webView, param, (IApiModule.ApiCallback) AnyCallback.of(callback));
    }

    default String invoke(WebView webView, String param, IApiModule.ApiCallback callback) {
        return invoke(param, (IApiModule.Callback) AnyCallback.of(callback));
    }

    default String invoke(String param, IApiModule.Callback callback) {
        return invoke(param, (IApiModule.JsCallback) AnyCallback.of(callback));
    }

    default String invoke(String param, IApiModule.JsCallback callback) {
        return invoke(param, (IApiModule.ApiCallback) AnyCallback.of(callback));
    }

    /** The last form: a method that overrides none answers nothing. */
    default String invoke(String param, IApiModule.ApiCallback callback) {
        return "";
    }
}
