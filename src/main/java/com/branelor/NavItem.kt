package com.branelor

/** An entry of the floating navigation: its label, its icon under the assets, and the page it opens. */
data class NavItem(val name: String, val iconPath: String, val navigateToPageId: String)
