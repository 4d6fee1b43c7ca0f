// Stand-in for the sniper library's Darts entry (com.yy.android.sniper.api.darts), written from
// the generated *$$$DartsFactory$$$proxy classes that build it.
package com.yy.android.sniper.api.darts;

/**
 * One registry entry: a factory's InnerClass hands out the implementation (the factories keep it
 * a lazy, thread-safe singleton); lazyLoad tells whether the factory builds it at once.
 */
public class Darts {
    private final boolean lazyLoad;
    private final InnerClass innerClass;

    public Darts(boolean lazyLoad, InnerClass innerClass) {
        this.lazyLoad = lazyLoad;
        this.innerClass = innerClass;
    }

    public boolean isLazyLoad() {
        return lazyLoad;
    }

    public Object getDartsInstance() {
        return innerClass == null ? null : innerClass.getImplInstance();
    }

    public interface InnerClass {
        Object getImplInstance();
    }
}
