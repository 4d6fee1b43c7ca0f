/*
 * Holds a mutable, nullable map of string extra info.
 */
package app.extinfo

class ExtendInfoCarrier(var extendInfo: Map<String, String>?)
