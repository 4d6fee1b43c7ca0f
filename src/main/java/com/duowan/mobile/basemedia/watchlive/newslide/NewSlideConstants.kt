/*
 * Empty class with no members; nothing in it runs or holds state.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

class NewSlideConstants {
}
