/*
 * Holds one path string that any holder of the reference may reassign.
 */
package app.channel.admin

class PathHolder(
    var path: String
)
