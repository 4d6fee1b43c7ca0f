/*
 * Holds a slide tab's fixed id together with a title that can be reassigned.
 */
package app.zenbeza

data class SlideTabTitleInfo(val id: Int, var title: String)
