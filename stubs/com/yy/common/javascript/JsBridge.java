// Stand-in for the host's web JS method registry (com.yy.common.javascript.JsBridge): keeps the JS
// API methods the plug-in registers, for the web pages' bridge to find by name.
package com.yy.common.javascript;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JsBridge {
    public static final JsBridge instance = new JsBridge();

    private final List<JsApiMethod> apiMethods = new CopyOnWriteArrayList<>();

    private JsBridge() {
    }

    public static JsBridge getInstance() {
        return instance;
    }

    public static void register(JsApiMethod method) {
        if (method != null && !instance.apiMethods.contains(method)) {
            instance.apiMethods.add(method);
        }
    }

    public static void unregister(JsApiMethod method) {
        instance.apiMethods.remove(method);
    }

    public List<JsApiMethod> getApiMethods() {
        return apiMethods;
    }

    public List<JsApiMethod> getMethods() {
        return apiMethods;
    }

    /** The registered method of that module (any module when empty) and name, or null. */
    public JsApiMethod find(String module, String name) {
        for (JsApiMethod method : apiMethods) {
            boolean moduleMatches = module == null || module.isEmpty() || module.equals(method.getModuleName())
                    || method.getModuleName() == null || method.getModuleName().isEmpty();
            if (moduleMatches && method.getMethodName().equals(name)) {
                return method;
            }
        }
        return null;
    }
}
