// Stand-in for the host app's remote configuration (ConfigModule.ConfigService): each config class is
// served from the config centre stand-in (Publess: its declared default until the host puts values);
// config items fetched by key are kept in process, set with putItem; the audit state is the market
// audit config's.
package hostapp

import ConfigModule.ConfigService
import com.example.configcenter.Publess
import com.yy.core.config.entity.ConfessionTextConfig
import com.yy.core.perf.PerformanceConfig
import com.yy.mobile.publess.WebViewTimeoutConfig
import io.reactivex.Observable
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

object HostConfigService : ConfigService {
    private val items = ConcurrentHashMap<String, Any>()

    /** Sets a config item (a JSON value: string, number, object ...) that getConfig answers by its key. */
    @JvmStatic
    fun putItem(key: String, value: Any) {
        items[key] = value
    }

    private fun <T> config(type: Class<T>): T = Publess.of(type).data

    override fun isZWAudit(): Boolean = config(ConfigService.MarketAuditConfig::class.java).isMarketAudit

    override fun getZWAuditConfig() = config(ConfigService.ZWAuditConfig::class.java)

    override fun getZWSwitchConfig() = config(ConfigService.ZWSwitchConfig::class.java)

    override fun getMarketAuditConfig() = config(ConfigService.MarketAuditConfig::class.java)

    override fun getPerformanceConfig() = config(PerformanceConfig::class.java)

    override fun getVoiceLiveConfig() = config(ConfigService.VoiceLiveConfig::class.java)

    override fun getRedPackageConfig() = config(ConfigService.RedPackageConfig::class.java)

    override fun getConfessionWallConfig() = config(ConfigService.ConfessionWallConfig::class.java)

    override fun getConfessionConfig() = config(ConfessionTextConfig::class.java)

    override fun getApmConfig() = config(ConfigService.ApmConfig::class.java)

    override fun getForceFefreshUrlConfig() = config(ConfigService.ForceRefreshUrlConfig::class.java)

    override fun getWebOrNativeConfig() = config(ConfigService.WebOrNativeConfig::class.java)

    override fun getWebViewTimeoutConfig() = config(WebViewTimeoutConfig::class.java)

    /** The items of these keys that are set, as one JSON object. */
    override fun getConfig(vararg keys: String): Observable<ConfigService.ConfigResult> = Observable.fromCallable {
        val data = JSONObject()
        keys.forEach { key -> items[key]?.let { data.put(key, it) } }
        ConfigService.ConfigResult().apply { this.data = data }
    }
}
