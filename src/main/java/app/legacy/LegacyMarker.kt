/*
 * Declares an empty marker interface that is flagged as deprecated.
 */
package app.legacy

@Deprecated("金贝充值相关，已废弃")
interface LegacyMarker
