// Stand-in for the MoPub SDK, an ad service that no registry serves: only what the app calls.
package com.mopub.common.logging

object MoPubLog {
    enum class LogLevel { DEBUG }
}
