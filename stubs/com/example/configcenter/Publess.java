// Stand-in for the config centre (com.example.configcenter.Publess): keeps one value for each
// config data class, starting from the default its BaseConfig (found through the class's generated
// "$$Initializer" or "Initializer") declares, or from a new instance of the class. Config
// properties set with put() are read by the BaseConfig and served from then on: pull() gives the
// current value, concern() the current value and every later one.
package com.example.configcenter;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public final class Publess {
    private static final String TAG = "Publess";

    public enum State {
        Init, Ready
    }

    private static final BehaviorSubject<State> STATE = BehaviorSubject.createDefault(State.Init);
    /** Ready once the plug-in has started the config centre. */
    public static final Observable<State> state = STATE.hide();

    private static final Map<Class<?>, Config<?>> CONFIGS = new ConcurrentHashMap<>();

    private Publess() {
    }

    /** Called by the plug-in entry on start; the config centre is ready from then on. */
    public static void initPlugin(Object plugin) {
        Log.i(TAG, "initPlugin " + (plugin == null ? null : plugin.getClass().getName()));
        if (STATE.getValue() != State.Ready) {
            STATE.onNext(State.Ready);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> Config<T> of(Class<T> type) {
        return (Config<T>) CONFIGS.computeIfAbsent(type, t -> new Config<>(type));
    }

    /** Sets the config's properties (property name to JSON text); the new value is served at once. */
    public static <T> void put(Class<T> type, Map<String, String> properties) {
        of(type).set(properties);
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseConfig<T> findBaseConfig(Class<T> type) {
        for (String suffix : new String[]{"$$Initializer", "Initializer"}) {
            try {
                Class<?> initializer = Class.forName(type.getName() + suffix, true, type.getClassLoader());
                Map<Class<?>, BaseConfig<?>> map = new HashMap<>();
                ((PluginInitialization) initializer.getDeclaredConstructor().newInstance()).loadInto(map);
                BaseConfig<?> config = map.get(type);
                if (config != null) {
                    return (BaseConfig<T>) config;
                }
            } catch (ReflectiveOperationException | ClassCastException ignored) {
                // no generated initializer under this name
            }
        }
        return null;
    }

    /** The kept value of one config data class. */
    public static final class Config<T> {
        private final Class<T> type;
        private final BaseConfig<T> base;
        private final BehaviorSubject<T> subject;

        Config(Class<T> type) {
            this.type = type;
            this.base = findBaseConfig(type);
            T initial = base != null ? base.defaultValue() : newInstance(type);
            this.subject = initial == null ? BehaviorSubject.create() : BehaviorSubject.createDefault(initial);
        }

        private static <T> T newInstance(Class<T> type) {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }

        /** The current value: what was set last, else the default. */
        public T getData() {
            return subject.getValue();
        }

        /** The current value, once. */
        public Observable<T> pull() {
            return Observable.defer(() -> {
                T data = subject.getValue();
                return data == null ? Observable.<T>empty() : Observable.just(data);
            });
        }

        /** The current value and each later one. */
        public Observable<T> concern() {
            return subject.hide();
        }

        /** Hands the current value to everyone who watches it again. */
        public void update() {
            T data = subject.getValue();
            if (data != null) {
                subject.onNext(data);
            }
        }

        void set(Map<String, String> properties) {
            if (base == null) {
                Log.w(TAG, "no config description for " + type.getName());
                return;
            }
            T data = base.parse(properties);
            if (data != null) {
                subject.onNext(data);
            }
        }
    }
}
