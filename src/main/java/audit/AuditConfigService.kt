package audit

/**
 * Keeps the recommendation screen token of the live room entered last, as the entry reporter hands
 * it over before each report.
 */
object AuditConfigService {
    @Volatile
    var token: String? = null
        private set

    fun handleToken(token: String?) {
        this.token = token
    }
}
