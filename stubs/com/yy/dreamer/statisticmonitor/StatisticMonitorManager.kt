// Stand-in for the host app's statistics monitor manager (com.yy.dreamer.statisticmonitor.StatisticMonitorManager):
// what the host tells the monitor, such as the network type it last saw.
package com.yy.dreamer.statisticmonitor

import androidx.lifecycle.MutableLiveData

object StatisticMonitorManager {
    class HostDelegate {
        val networkType = MutableLiveData<Int>()
    }

    @JvmStatic
    val hostDelegate = HostDelegate()
}
