/*
 * Shows a list of navigation entries, each with a name and an icon, in a RecyclerView and reports
 * taps to an optional listener. Rows are inflated once per holder and filled by position, and each
 * tap passes the tapped row's target page id to the listener.
 */
package com.branelor.floatingnav

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.branelor.App
import com.branelor.LayoutIds
import com.branelor.NavItem
import com.branelor.ResourceIds

class FloatingNavAdapter(val navItems: List<NavItem>, val context: Context, itemClickListener: NavItemClickListener? = null) : RecyclerView.Adapter<FloatingNavAdapter.NavItemViewHolder>() {

    /**
     * Can be null, in which case taps are ignored; outside code replaces it only through
     * setOnNavItemClickListener.
     */
    var itemClickListener: NavItemClickListener? = itemClickListener
        private set

    inner class NavItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        init {
            // The holder handles clicks on the whole row, not just its text or icon.
            itemView.setOnClickListener(this)
        }

        fun bind(navItems: List<NavItem>, index: Int) {
            itemView.findViewById<TextView>(ResourceIds.tvNavName).setText(navItems[index].name)
            // Glide loads the icon asynchronously from the URL that App.getResourceUrl builds from
            // the item's path.
            Glide.with(context).load(App.getResourceUrl(navItems[index].iconPath)).into(itemView.findViewById<ImageView>(ResourceIds.ivNavIcon))
        }

        // Passes the clicked item's target page id to the listener
        override fun onClick(v: View?) {
            // Copying the listener into a local keeps the null check valid for the call below.
            val listener = itemClickListener
            if (listener != null) {
                val index = adapterPosition
                listener.onNavItemClick(v, index, navItems[index].navigateToPageId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val floatingNavView = inflater.inflate(LayoutIds.floating_navigation_item, parent, false)
        val viewHolder = NavItemViewHolder(floatingNavView)

        val scaledDensity = context.resources.displayMetrics.scaledDensity
        // setTextSize takes sp, so dividing by scaledDensity fixes the size at 37 pixels; with
        // scaledDensity 2.0 it is 18.5 sp, which renders as 37 px.
        viewHolder.itemView.findViewById<TextView>(ResourceIds.tvNavName).setTextSize(37 / scaledDensity)

        return viewHolder
    }

    fun setOnNavItemClickListener(listener: NavItemClickListener) {
        itemClickListener = listener
    }

    override fun onBindViewHolder(holder: NavItemViewHolder, index: Int) {
        holder.bind(navItems, index)
    }

    override fun getItemCount() = navItems.size
}
