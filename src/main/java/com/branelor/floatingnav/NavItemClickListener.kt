/*
 * Receives a navigation tap with the tapped view, its index and page id.
 */
package com.branelor.floatingnav

import android.view.View

interface NavItemClickListener {
    fun onNavItemClick(v: View?, index: Int, pageId: String)
}
