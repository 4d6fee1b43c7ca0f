/*
 * Wraps a replaceable, nullable map of string extended-info entries.
 */
package extinfo

class ExtendInfoContainer(var extendInfo: MutableMap<String, String>?)
