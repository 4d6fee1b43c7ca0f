/*
 * Declares an event argument class with no fields, so an instance carries nothing beyond its type.
 */
package app.channel.bean

class SyriRelStateEmptyEventArgs1    // 无参
