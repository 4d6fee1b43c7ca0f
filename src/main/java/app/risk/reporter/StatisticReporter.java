/*
 * Statistics sink that returns a device id for a Context and accepts return codes, content maps
 * keyed by SDK name, and counts, optionally with an int flag.
 */
package app.risk.reporter;

import android.content.Context;

import java.util.Map;

public interface StatisticReporter {

    String getHidoDeviceId(Context context);

    void reportReturnCode(int port, String url, long milisecond, String code);

    void reportStatisticContent(String sdkName, Map<String, String> content);

    void reportCount(int port, String url, String msg, long count);

    void reportCount(int port, String url, String msg, long count, int flag);

}
