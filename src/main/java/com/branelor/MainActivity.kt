/*
 * Builds the whole screen in onCreate: a horizontal navigation list, a banner added to
 * main_layout, and a page list whose adapter shares one native-ad manager with this activity. A
 * navigation tap sets the title to the item's page id and requests an interstitial. When the
 * manager reports loaded ads, the activity passes it the range of rows now on screen.
 * onNativeAdsLoaded reads pageList and pageAdapter, so it relies on onCreate having run.
 */
package com.branelor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branelor.ads.mopub.ads.Util
import com.branelor.ads.nativeads.NativeLoadCallback
import com.branelor.floatingnav.FloatingNavAdapter
import com.branelor.floatingnav.NavItemClickListener

/** The launcher: the floating navigation, the page's rows with native ads, a banner and interstitials. */
class MainActivity : FragmentActivity(), NavItemClickListener, NativeLoadCallback {

    private val interstitial = Util.getAdInterstitialInterface()

    private lateinit var pageList: RecyclerView
    private lateinit var pageAdapter: PageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The three arrays are read by the indices of names, so icons and pages need at least as
        // many entries as names or the mapping throws.
        val names = resources.getStringArray(R.array.nav_names)
        val icons = resources.getStringArray(R.array.nav_icons)
        val pages = resources.getStringArray(R.array.nav_pages)
        findViewById<RecyclerView>(R.id.nav_list).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = FloatingNavAdapter(names.indices.map { NavItem(names[it], icons[it], pages[it]) }, context, this@MainActivity)
        }

        val extras = Bundle()
        extras.putString("ad_unit_id", getString(R.string.banner_ad_unit_id))
        extras.putInt("ad_position", resources.getInteger(R.integer.banner_position))
        Util.getAdBannerInterface().showAds(this, findViewById(R.id.main_layout), extras)

        // this is passed twice, as the host activity and as the NativeLoadCallback; ad_frequency
        // is the row spacing the manager uses between ads.
        val nativeManager = Util.getAdNativeManagerInterface(this, this,
                resources.getInteger(R.integer.ad_frequency), getString(R.string.native_ad_unit_id))
        pageAdapter = PageAdapter(resources.getStringArray(R.array.page_rows).toList(), nativeManager)
        pageList = findViewById<RecyclerView>(R.id.page_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = pageAdapter
        }
        nativeManager.setOnScrollListener(pageList)
    }

    override fun onNavItemClick(v: View?, index: Int, pageId: String) {
        title = pageId
        interstitial.showInterstitial(getString(R.string.interstitial_ad_unit_id), this)
    }

    override fun onNativeAdsLoaded() {
        // The cast holds because onCreate gave pageList a LinearLayoutManager; with no rows laid
        // out, both ends come back as RecyclerView.NO_POSITION, -1.
        val layoutManager = pageList.layoutManager as LinearLayoutManager
        pageAdapter.nativeManager.notifyItemChanged(layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(), pageAdapter)
    }
}
