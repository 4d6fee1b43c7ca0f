/*
 * Holds a single mutable int type value.
 */
package app.channel.admin

class TypeHolder (
    var type : Int
)
