// Stand-in for the host's start-up step (com.yy.mobile.start.InitStep): a named piece of start-up
// work; lower priorities run first.
package com.yy.mobile.start;

public abstract class InitStep implements Runnable {
    public abstract String getName();

    public abstract int getPriority();

    public abstract String getClassName();
}
