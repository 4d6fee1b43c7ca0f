/*
 * Carries a nullable, mutable string map of extended info, reassignable anytime.
 */
package extinfo

class ExtendInfoHolder(var extendInfo: MutableMap<String, String>?)
