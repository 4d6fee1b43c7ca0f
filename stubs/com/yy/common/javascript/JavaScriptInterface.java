// Stand-in for the host's web JS bridge (com.yy.common.javascript.JavaScriptInterface): added to
// a WebView as "AndroidJSInterface"; the page calls invoke(module, method, param, callbackName),
// the module of that name answers (else the first added JS interface that handles it, else the
// method registered in JsBridge), and a callback result is handed to the page function named.
package com.yy.common.javascript;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.yy.common.javascript.apiModule.IApiModule;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class JavaScriptInterface {
    /** Handles a page's call of a module no API module answers: whether it did, and its result. */
    public interface JsInterface {
        kotlin.Pair<Boolean, String> invoke(String module, String name, String parameters, String callback);
    }

    private final WebView webView;
    private final Map<String, IApiModule> modules = new ConcurrentHashMap<>();
    private final List<JsInterface> jsInterfaces = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public JavaScriptInterface(WebView webView) {
        this.webView = webView;
        if (webView != null) {
            webView.addJavascriptInterface(this, "AndroidJSInterface");
        }
    }

    public void addApiModule(IApiModule module) {
        if (module != null) {
            modules.put(module.moduleName(), module);
        }
    }

    public void addJsInterface(JsInterface jsInterface) {
        if (jsInterface != null) {
            jsInterfaces.add(jsInterface);
        }
    }

    public void removeApiModule(IApiModule module) {
        if (module != null) {
            modules.remove(module.moduleName(), module);
        }
    }

    @JavascriptInterface
    public String invoke(String module, String method, String param, String callbackName) {
        IApiModule target = modules.get(module);
        IApiModule.Callback callback = callbackName == null || callbackName.isEmpty() ? null
                : result -> main.post(() -> {
                    if (webView != null) {
                        webView.evaluateJavascript(callbackName + "(" + JSONObject.quote(result) + ")", null);
                    }
                });
        if (target != null) {
            return target.invoke(method, param, callback, webView);
        }
        for (JsInterface jsInterface : jsInterfaces) {
            kotlin.Pair<Boolean, String> handled = jsInterface.invoke(module, method, param, callbackName);
            if (handled != null && Boolean.TRUE.equals(handled.getFirst())) {
                return handled.getSecond();
            }
        }
        JsApiMethod registered = JsBridge.getInstance().find(module, method);
        if (registered != null) {
            return registered.invoke(webView, param, callback);
        }
        return "{\"code\":-1,\"msg\":\"no method " + module + "." + method + "\"}";
    }

    /** Releases every module and forgets them. */
    public void release() {
        for (IApiModule module : modules.values()) {
            module.release();
        }
        modules.clear();
        jsInterfaces.clear();
    }
}
