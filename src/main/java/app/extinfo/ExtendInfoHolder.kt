/*
 * Holds a mutable, nullable map of string extra info.
 */
package app.extinfo

class ExtendInfoHolder(var extendInfo: Map<String, String>?)
