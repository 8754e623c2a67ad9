// Stand-in for the MoPub SDK, an ad service that no registry serves: only what the app calls.
// It answers later, as the SDK does, by posting each callback to the main looper.
package com.mopub.common.privacy

import android.os.Handler
import android.os.Looper
import com.mopub.mobileads.MoPubErrorCode

interface ConsentDialogListener {
    fun onConsentDialogLoaded()
    fun onConsentDialogLoadFailed(errorCode: MoPubErrorCode)
}

object PersonalInfoManager {

    /** Whether GDPR applies to the user, null while not known; only a test sets it. */
    var gdprApplying: Boolean? = null

    /** Whether the user has answered the consent dialog; only a test sets it. */
    var userAnswered = false

    var isConsentDialogReady = false
        private set

    var consentDialogsShown = 0
        private set

    fun gdprApplies() = gdprApplying

    fun shouldShowConsentDialog() = gdprApplying == true && !userAnswered

    fun loadConsentDialog(listener: ConsentDialogListener) {
        Handler(Looper.getMainLooper()).post {
            if (gdprApplying == true) {
                isConsentDialogReady = true
                listener.onConsentDialogLoaded()
            } else {
                listener.onConsentDialogLoadFailed(MoPubErrorCode.GDPR_DOES_NOT_APPLY)
            }
        }
    }

    /**
     * This stub only counts the call, while MoPub's opens the consent dialog.
     */
    fun showConsentDialog() {
        isConsentDialogReady = false
        consentDialogsShown++
    }
}
