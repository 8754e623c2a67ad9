/*
 * Exposes the floating navigation item's layout id as a plain property.
 */
package com.branelor

object LayoutIds {
    val floating_navigation_item = R.layout.floating_navigation_item
}
