/*
 * Exposes the navigation item's name and icon view ids as properties.
 */
package com.branelor

object ResourceIds {
    val tvNavName = R.id.tvNavName
    val ivNavIcon = R.id.ivNavIcon
}
