/*
 * Adapts a list of text rows to a RecyclerView while the native-ad manager decides where ads sit.
 * Item count, view type, holder creation and binding each ask the manager to translate between
 * adapter positions and content indexes.
 */
package com.branelor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.ads.nativeads.AdNativeManagerInterface

/** A page's rows, with the native ads that the manager places among them. */
class PageAdapter(private val rows: List<String>, val nativeManager: AdNativeManagerInterface)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A position is an ad's when no content row maps back to it.
    private fun isAd(position: Int) = nativeManager.getPositionFromIndex(nativeManager.getIndex(position)) != position

    /**
     * With frequency 4, 10 rows become 13 items once ads load, and stay 10 while none have.
     */
    override fun getItemCount() = nativeManager.getCount(rows.size)

    override fun getItemViewType(position: Int) = if (isAd(position)) nativeManager.itemViewType else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Content rows use type 0, so the manager's itemViewType must differ from 0 or every row
        // would get an ad holder.
        if (viewType == nativeManager.itemViewType)
            return nativeManager.getAdViewHolder(parent)
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isAd(position))
            nativeManager.onBindViewHolder(holder, position)
        else
            (holder.itemView as TextView).text = rows[nativeManager.getIndex(position)]
    }
}
