/*
 * Provides one shared SDK initialization listener that ignores completion, for callers that need
 * no follow-up.
 */
package com.branelor.ads.mopub.ads

import com.mopub.common.SdkInitializationListener

internal class NoOpInitListener : SdkInitializationListener {

    override fun onInitializationFinished() {
        // No-op
    }

    companion object {
        val NO_OP = NoOpInitListener()
    }

}
