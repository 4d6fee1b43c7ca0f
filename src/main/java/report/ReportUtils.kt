package report

import com.yy.hiidostatis.api.WellatoSDK

/** Reports a result code of a step (its uri, time taken and code) to the statistics SDK under the given scode. */
object ReportUtils {
    @JvmStatic
    fun report(uri: String, timeConsumption: Long, code: String, scode: Int) {
        WellatoSDK.instance().reportReturnCode(scode, uri, timeConsumption, code)
    }
}
