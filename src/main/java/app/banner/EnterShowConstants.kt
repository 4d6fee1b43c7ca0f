/*
 * File-private constant: top-level private scope hides it from other files.
 */
package app.banner

private const val ENTER_SHOW_TAG = "#EnterShow#"
