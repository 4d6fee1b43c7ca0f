package permissionlist

import android.graphics.drawable.Drawable

/** One permission the permission dialog asks for: its icon, title, what it is used for, the Android permission and its kind. */
class PermissionItem(
    val icon: Drawable?,
    val title: String,
    val description: String,
    val permission: String,
    val type: Int
)
