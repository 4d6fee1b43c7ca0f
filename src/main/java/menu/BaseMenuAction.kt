package menu

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import channel.menu.factory.DefaultMenuAction
import channel.menu.factory.MenuActionCallback

/**
 * A menu action whose click takes the activity the menu shows in: the menu clicks it with its
 * context and fragment manager, and this hands the click on to the activity form.
 */
open class BaseMenuAction : DefaultMenuAction() {

    open fun onClick(activity: FragmentActivity?, callback: MenuActionCallback) {
    }

    override fun onClick(context: Context?, fragmentManager: FragmentManager, callback: MenuActionCallback) {
        super.onClick(context, fragmentManager, callback)
        onClick(context as? FragmentActivity, callback)
    }
}
