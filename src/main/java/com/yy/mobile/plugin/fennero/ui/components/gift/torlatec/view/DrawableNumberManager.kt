/*
 * Supplies remote image addresses for combo gift number display. Two ten-entry digit lists are
 * indexed by digit value 0 to 9. Per-level lookups return background and "scan" images with a
 * shared fallback, and an animation address for levels 5 to 8. getImageViews turns a number into
 * one ImageView per decimal digit, loading each from whichever digit list the caller passes. Each
 * digit list is built anew on every call, so a caller may change its copy without affecting
 * others.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.view

import android.content.Context
import android.widget.ImageView

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.NumberUtil
import com.yy.peiwan.util.ImageLoader

/**
 * Holds no state; every call logs through LogInjectManager and then builds or selects its result.
 */
object DrawableNumberManager {

    /**
     * 普数字字体取图片
     */
    fun getNormalNumList(): MutableList<String> {
        LogInjectManager.info("Inject_DrawableNumberManager", arrayOf<Any?>("getNormalNumList"))
        // The list position is the digit, so the add order below must stay 0 to 9; getImageViews
        // reads drawableList[digit].
        val list = mutableListOf<String>()

        //0-9
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/gpsyfgrbwmmsebsdk85ebencdmdtkarc.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/4mzjbfrpyzkkn2bypcwcxgwmx76wr7sj.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/nsz2wjwrxsp8hrqwyrfyceeyzntdsrjc.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/8sthewtr3zcadjndaepgf4txz68j3b4j.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/pprm5t7ar37dbryq7aap8sa2xwa7pnh7.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/wwn5amm5xe48b6wc82srsgafadxf3eys.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/yhwfgn2hadexwjwjyyjqdzwgrimbwsnp.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/q864hsss8fre5zgsn2fanf54rn5zeknm.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/xtsmsyy3txnaezxsmwxtagq3mztb2aj2.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/t6fqwgctmmndpjax5567hhxd67z7bbrr.png")

        return list
    }

    /**
     * 高数字字体取图片
     */
    fun getHighNumList(): MutableList<String> {
        LogInjectManager.info("Inject_DrawableNumberManager", arrayOf<Any?>("getHighNumList"))
        // Same rule as the normal list: entry i is the image for digit i, and all ten entries are
        // needed for any digit to resolve.
        val list = mutableListOf<String>()
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/n8fba2f2zhecenhkcag56y2p7mb36yeh.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/n4jfwmeg37b4gzxt3rka5ntz4my5zhbh.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/cbsnfgjrztmcsjdhbn8tzezhj8hmkn2n.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/whi8ytpxay8fhbsd27aznnd5d3wwj27e.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/cfie5mpbdxmjpbhc4fjf4nkit3j2cshe.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/8gsdnyphzsnzeas8zdegaajxzctryqzn.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/kpgtyyw3thcrrxwbkjnnw6edrmjybftx.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/scwdtkxh2enmnk4ggzt74ypky6t2hkty.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/k4thbp5ecgc3isnqrdj5dtzscmmjxjyr.png")
        list.add("https://zhuiya.bs2cdn.yy.com/adminweb/dz2rh8iirwybcybpi7pb4arq3wwdm7ss.png")
        return list
    }

    /**
     * 根据数字取准备好的图片并包装成ImageView
     * @param number 当前的数字
     * @param drawableList 提供数字图片的数据源
     * @return 填充好图片的图片列表
     */
    fun getImageViews(context: Context, number: Int, drawableList: MutableList<String>): MutableList<ImageView> {
        LogInjectManager.info("Inject_DrawableNumberManager", arrayOf<Any?>("getImageViews", context, number, drawableList))
        val viewList = mutableListOf<ImageView>()
        // Splits the decimal text into characters. For example, 307 gives '3', '0' and '7', which
        // yield three views loaded from drawableList[3], [0] and [7], in that order.
        number.toString().forEachIndexed { index, c ->
            val digit = NumberUtil.toDigit(c.toString())
            val iv = ImageView(context)
            ImageLoader.load(iv, drawableList[digit])
            // adjustViewBounds lets the view size itself to the image's aspect ratio, and FIT_XY
            // then stretches the image to fill those bounds.
            iv.adjustViewBounds = true
            iv.scaleType = ImageView.ScaleType.FIT_XY
            // Views are returned unattached and left to right in digit order; the caller adds them
            // to a parent.
            viewList.add(iv)
        }

        return viewList
    }

    fun getSvgaUrl(level: Int): String? {
        LogInjectManager.info("Inject_DrawableNumberManager", arrayOf<Any?>("getSvgaUrl", level))
        // Levels 5 and 6 share one animation and 7 and 8 another. Any other level, such as 0, 4 or
        // 9, returns null, so callers must handle having no animation.
        return when (level) {
            5, 6 -> "https://zhuiya.bs2cdn.yy.com/adminweb/xcjhndfxmyh36fqj4ppjkip2yjhcjtnm.svga"
            7, 8 -> "https://zhuiya.bs2cdn.yy.com/adminweb/624mf3gwdtbqhfdsxcswxrxyyxs2mf5k.svga"
            else -> {
                null
            }
        }
    }

    /**
     * 根据连击次数获取ImageView的背景
     * @param level 当前Combo等级
     * @return 背景图片地址
     */
    fun getBgByLevel(level: Int): String {
        LogInjectManager.info("Inject_DrawableNumberManager", arrayOf<Any?>("getBgByLevel", level))
        // Levels 1 to 8 each have their own background. Any other value, such as 0 or 9, gets the
        // shared fallback, so the result is never null.
        return when (level) {
            1 -> "https://zhuiya.bs2cdn.yy.com/adminweb/fdpndb8pzx3y8bfkdw8tq34db8k6asnp.png"
            2 -> "https://zhuiya.bs2cdn.yy.com/adminweb/em4dyznamnmsnmt5ssthpmgjbmwjxccs.png"
            3 -> "https://zhuiya.bs2cdn.yy.com/adminweb/hjiphqwkjyxfnnzphmfefcxtttfikkk8.png"
            4 -> "https://zhuiya.bs2cdn.yy.com/adminweb/yc3zny5qxr6fcwnhkrxrmkifb8cittyn.png"
            5 -> "https://zhuiya.bs2cdn.yy.com/adminweb/py2e23dkqzb2mjhqqphaht36rjhbwt5i.png"
            6 -> "https://zhuiya.bs2cdn.yy.com/adminweb/53pca2pxbnsyreajjf3espaqje8najyr.png"
            7 -> "https://zhuiya.bs2cdn.yy.com/adminweb/waxee6jhsmde26wzxyea4q4zx424xftn.png"
            8 -> "https://zhuiya.bs2cdn.yy.com/adminweb/gcwgdjtjzptxc5aydsbnbbjyszf2cny8.png"
            else -> "https://zhuiya.bs2cdn.yy.com/adminweb/rzmpg2byxcyw35mwbazxqnyrmpctptpe.png"
        }
    }

    /**
     * 根据连击次数获取”赠送扫光“图片
     * @param level 当前Combo等级
     * @return 图片地址
     */
    fun getScanResByLevel(level: Int): String {
        LogInjectManager.info("Inject_DrawableNumberManager", arrayOf<Any?>("getScanResByLevel", level))
        // Same shape as getBgByLevel: levels 1 to 8 each map to their own image, and every other
        // level falls back to one shared image.
        return when (level) {
            1 -> "https://zhuiya.bs2cdn.yy.com/adminweb/fjfzbartkxf4ifejpbcknemxcpwtbzk5.png"
            2 -> "https://zhuiya.bs2cdn.yy.com/adminweb/bdzrtxcsmzmbbm6sh2jjz3yw6trf7pyz.png"
            3 -> "https://zhuiya.bs2cdn.yy.com/adminweb/aaxyegwdnwps7tsns6j2chscscf5idaz.png"
            4 -> "https://zhuiya.bs2cdn.yy.com/adminweb/6ehrdacjcnnxziyzthjnckkfc3ezs2bf.png"
            5 -> "https://zhuiya.bs2cdn.yy.com/adminweb/2k4a2xtdbpkrwxkczbts5rwm4psc7tgg.png"
            6 -> "https://zhuiya.bs2cdn.yy.com/adminweb/cpdbzzpmjr5xijdjq7sbrkam4zkqmpy3.png"
            7 -> "https://zhuiya.bs2cdn.yy.com/adminweb/m2tdhhw82snbs8hhyy45dzmym3w5ywjq.png"
            8 -> "https://zhuiya.bs2cdn.yy.com/adminweb/pwx2xgd4chs5wsbjrdh4mnez8ca8aebs.png"
            else -> "https://zhuiya.bs2cdn.yy.com/adminweb/sebj5swtyzfxsxyfwwephza4r5mcke63.png"
        }
    }

}
