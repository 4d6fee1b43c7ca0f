// Stand-in for the stream SDK wrapper's IPv6 A/B switch (com.yy.mobile.sdkwrapper.flowmanagement): the current A/B value, 0 until one is set, as a subject that replays it.
package com.yy.mobile.sdkwrapper.flowmanagement.api.abtest;

import io.reactivex.subjects.BehaviorSubject;

public class IpV6AbTest {
    private static final IpV6AbTest INSTANCE = new IpV6AbTest();
    private final BehaviorSubject<Integer> abValue = BehaviorSubject.createDefault(0);

    public static IpV6AbTest getInstance() {
        return INSTANCE;
    }

    public BehaviorSubject<Integer> getAbValueBehaviorSubject() {
        return abValue;
    }

    public void setAbValue(int value) {
        abValue.onNext(value);
    }
}
