package urisetting

import com.garvato.core.EnvUriSetting

/** The environment (product, test, dev) whose server domains the plug-in's URLs use. */
object UriSettingHelper {

    @JvmField
    @Volatile
    var currentUriSetting: EnvUriSetting = EnvUriSetting.Product

    @JvmStatic
    fun setUriSetting(setting: EnvUriSetting) {
        currentUriSetting = setting
    }
}
