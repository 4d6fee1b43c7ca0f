/*
 * Holds a mutable pair of int fields, res and cmd.
 */
package app.channel.admin

class ResCmdPair(
    var res: Int,
    var cmd: Int
)
