/*
 * Holds the resource ids and the tab text size that style the gift panel. Each value has a
 * constructor default that callers can override by name or change later through its setter, and a
 * paired getter reads it back. Nothing is validated, so any Int is accepted as an id. Three
 * defaults are 0 rather than a resource: quadeLioItemBg, quadeLioSendBtBgDisable and
 * quadeLioSendBtFontColor. Since valid Android resource ids are nonzero, 0 there names no
 * resource, and how it is handled is left to whoever reads the value.
 */
package com.solvario.giftlib.uiwrapper

import com.yy.mobile.lib.dorviria.R

/**
 * 支持自定义控制UI 库中样式
 */
class SkinStyle(
  private var slidingTabLayoutTextSelectColor: Int = R.color.channel_old_primary,
  private var slidingTabLayoutTextUnSelectColor:Int = R.color.color_gift_panel_gray,
  private var quadeLioNormalMainBg:Int = R.color.color_gift_panel_bg,
  private var slidingTabLayoutTextSize: Float = 12f,
  private var emptyDrawableBg:Int = R.drawable.com_gift_panel_empty,
  private var itemSelectedBg:Int = R.drawable.com_gift_panel_select_bg,
  private var quadeLioItemBg:Int = 0,
  private var iconGiftDefault: Int = R.drawable.com_icon_gift_default,
  private var giftNameTextColor: Int = R.color.gift_panel_text,
  private var giftPriceOrNumColor: Int = R.color.color_white_60,
  private var quadeLioSendBtBgEnable :Int = R.drawable.bg_gift_panel_send_btn,
  private var quadeLioSendBtBgDisable :Int = 0,
  private var quadeLioSendBtFontColor :Int =  0
) {

  fun getSlidingTabLayoutTextSelectColor(): Int {
    return slidingTabLayoutTextSelectColor
  }

  fun setSlidingTabLayoutTextSelectColor(slidingTabLayoutTextSelectColor: Int) {
    this.slidingTabLayoutTextSelectColor = slidingTabLayoutTextSelectColor
  }

  fun getSlidingTabLayoutTextUnSelectColor(): Int {
    return slidingTabLayoutTextUnSelectColor
  }

  fun setSlidingTabLayoutTextUnSelectColor(slidingTabLayoutTextUnSelectColor: Int) {
    this.slidingTabLayoutTextUnSelectColor = slidingTabLayoutTextUnSelectColor
  }

  /**
   * Unlike the other fields, this is a plain value, not a resource id; it defaults to 12f.
   */
  fun getSlidingTabLayoutTextSize(): Float {
    return slidingTabLayoutTextSize
  }

  fun setSlidingTabLayoutTextSize(slidingTabLayoutTextSize: Float) {
    this.slidingTabLayoutTextSize = slidingTabLayoutTextSize
  }

  fun getEmptyDrawableBg(): Int {
    return emptyDrawableBg
  }

  fun setEmptyDrawableBg(emptyDrawableBg: Int) {
    this.emptyDrawableBg = emptyDrawableBg
  }

  fun getItemSelectedBg(): Int {
    return itemSelectedBg
  }

  fun setItemSelectedBg(itemSelectedBg: Int) {
    this.itemSelectedBg = itemSelectedBg
  }

  fun getQuadeLioNormalMainBg(): Int {
    return quadeLioNormalMainBg
  }

  fun setQuadeLioNormalMainBg(quadeLioNormalMainBg: Int) {
    this.quadeLioNormalMainBg = quadeLioNormalMainBg
  }

  fun getIconGiftDefault(): Int {
    return iconGiftDefault
  }

  fun setIconGiftDefault(iconGiftDefault: Int) {
    this.iconGiftDefault = iconGiftDefault
  }

  fun getGiftNameTextColor(): Int {
    return giftNameTextColor
  }

  fun setGiftNameTextColor(giftNameTextColor: Int) {
    this.giftNameTextColor = giftNameTextColor
  }

  fun getGiftPriceOrNumColor(): Int {
    return giftPriceOrNumColor
  }

  fun setGiftPriceOrNumColor(giftPriceOrNumColor: Int) {
    this.giftPriceOrNumColor = giftPriceOrNumColor
  }

  fun getQuadeLioItemBg(): Int {
    return quadeLioItemBg
  }

  fun setQuadeLioItemBg(quadeLioItemBg: Int) {
    this.quadeLioItemBg = quadeLioItemBg
  }

  fun getQuadeLioSendBtBgEnable(): Int {
    return quadeLioSendBtBgEnable
  }

  fun setQuadeLioSendBtBgEnable(quadeLioSendBtBgEnable: Int) {
    this.quadeLioSendBtBgEnable = quadeLioSendBtBgEnable
  }

  /**
   * Defaults to 0, so a reader expecting a drawable id gets no resource unless a caller sets one.
   */
  fun getQuadeLioSendBtBgDisable(): Int {
    return quadeLioSendBtBgDisable
  }

  fun setQuadeLioSendBtBgDisable(quadeLioSendBtBgDisable: Int) {
    this.quadeLioSendBtBgDisable = quadeLioSendBtBgDisable
  }

  /**
   * Also defaults to 0 and is returned exactly as stored; no fallback to another colour is applied
   * here.
   */
  fun getQuadeLioSendBtFontColor(): Int {
    return quadeLioSendBtFontColor
  }

  fun setQuadeLioSendBtFontColor(quadeLioSendBtFontColor: Int) {
    this.quadeLioSendBtFontColor = quadeLioSendBtFontColor
  }
  companion object{
    /**
     * Builds a new instance on every call, with every field at its constructor default, so setters
     * called on one returned style never affect another.
     */
    fun obtainDefaultSkinStyle():SkinStyle{
      return SkinStyle()
    }
  }
}
