// Stand-in for the host app's configuration (com.yy.mobile.dreamer.baseapi.common.ApiConfig): host flavour,
// host and app names, app ids, switches and the server domains the plug-in builds its URLs from. The host (or a test) sets
// each value with set(key, value); domains default to this machine.
package com.yy.mobile.dreamer.baseapi.common

class ApiConfig private constructor() {
    private val values = java.util.concurrent.ConcurrentHashMap(
        mapOf(
            "hostName" to "dreamer",
            "appName" to "dreamer",
            "platformName" to "dreamer",
            "appCnName" to "dreamer",
            "applicationId" to "com.yy.dreamer",
            "privateSchema" to "dreamer://",
            "market" to "",
            "fromFly" to "",
            "systemInfo" to "",
            "appId" to "",
            "testAppId" to "",
        )
    )

    /** Sets a configuration value (a host name, an app id, a domain ...). */
    fun set(key: String, value: String) {
        values[key] = value
    }

    private fun value(key: String): String = values[key] ?: ""

    private fun domain(key: String): String = values[key] ?: "localhost"

    fun hostName() = value("hostName")
    fun appName() = value("appName")
    fun platformName() = value("platformName")
    fun appCnName() = value("appCnName")
    fun applicationId() = value("applicationId")
    fun privateSchema() = value("privateSchema")
    fun market() = value("market")
    fun fromFly() = value("fromFly")
    fun systemInfo() = value("systemInfo")
    fun appId() = value("appId")
    fun testAppId() = value("testAppId")
    fun appCode() = value("appCode")
    fun https() = "https://"

    fun appProduct() = domain("appProduct")
    fun appTest() = domain("appTest")
    fun ftsProduct() = domain("ftsProduct")
    fun ftsTest() = domain("ftsTest")
    fun gatewayDomain() = domain("gatewayDomain")
    fun gatewayTestDomain() = domain("gatewayTestDomain")
    fun hGameDomainProduct() = domain("hGameDomainProduct")
    fun hGameDomainTest() = domain("hGameDomainTest")
    fun hdActivityProduct() = domain("hdActivityProduct")
    fun hdActivityTest() = domain("hdActivityTest")
    fun hdYoDomain() = domain("hdYoDomain")
    fun hdYoTestDomain() = domain("hdYoTestDomain")
    fun peipeiDomain() = domain("peipeiDomain")
    fun peipeiTestDomain() = domain("peipeiTestDomain")
    fun revenueServer() = domain("revenueServer")
    fun revenueServerTest() = domain("revenueServerTest")
    fun webDomain() = domain("webDomain")
    fun webTestDomain() = domain("webTestDomain")

    /** The host flavour the plug-in runs in (setting "maskType", a MaskType name). */
    fun maskType(): MaskType = MaskType.values().firstOrNull { it.name == values["maskType"] } ?: MaskType.ZW

    /** A host switch (setting "flag.<name>", "true" or "false"); off unless set. */
    fun flag(name: String): Boolean = values["flag.$name"] == "true"

    /** The app server's base URL, test or product, ending with a slash (its callers append their paths to it), with the path appended. */
    fun appUrl(path: String?, test: Boolean): String = https() + (if (test) appTest() else appProduct()) + "/" + (path ?: "")

    /** Per-room-kind ids (voice, love, live world, mimi) of one section of the configuration. */
    class RoomIds internal constructor(private val config: ApiConfig, private val section: String) {
        fun voice() = config.values["$section.voice"] ?: "0"
        fun love() = config.values["$section.love"] ?: "0"
        fun liveworld() = config.values["$section.liveworld"] ?: "0"
        fun mimi() = config.values["$section.mimi"] ?: "0"
    }

    fun roomIds(section: String) = RoomIds(this, section)

    companion object {
        private val config = ApiConfig()

        @JvmStatic fun getInstance(): ApiConfig = config
        @JvmStatic fun get(): ApiConfig = config
        @JvmStatic fun app(): ApiConfig = config
        @JvmStatic fun getDomains(): ApiConfig = config
        @JvmStatic fun getPlatform(): ApiConfig = config
        @JvmStatic fun getConfig(): ApiConfig = config
        @JvmStatic fun getAppInfo(): ApiConfig = config
        @JvmStatic fun getBuildConfig(): ApiConfig = config
    }
}
