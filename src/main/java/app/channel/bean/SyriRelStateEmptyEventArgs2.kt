/*
 * A second field-less event argument class, told apart from the first only by its type.
 */
package app.channel.bean

class SyriRelStateEmptyEventArgs2    // 无参
