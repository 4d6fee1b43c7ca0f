package permissionlist

import android.graphics.drawable.Drawable
import com.yy.common.permission.dialog.PermissionEntry

/** One permission the permission dialog asks for: its icon, title, what it is used for, the Android permission and its kind. */
class PermissionItem(
    val icon: Drawable?,
    val title: String,
    val description: String,
    override val permission: String,
    val type: Int
) : PermissionEntry
