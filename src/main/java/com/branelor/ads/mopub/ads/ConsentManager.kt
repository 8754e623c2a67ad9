/*
 * Decides whether GDPR consent must be collected through the MoPub personal-info manager, and
 * drives the consent dialog. isConsentRequired stores that manager in personalInfoManager, which
 * isAdsBlockedByConsent and the dialog callback then read, so it must run first. When the SDK says
 * the dialog should be shown, isAdsBlockedByConsent asks for it to be loaded. Once loaded, the
 * callback shows it and sets consentPending, which makes later checks block ads without loading it
 * again.
 */
package com.branelor.ads.mopub.ads

import android.util.Log
import com.mopub.common.ClientMetadata
import com.mopub.common.MoPub
import com.mopub.common.privacy.ConsentDialogListener
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.mobileads.MoPubErrorCode
import com.branelor.App
import com.branelor.ads.mopub.ConsentCallback
import com.branelor.ads.mopub.ConsentInterface

object ConsentManager : ConsentInterface {

    private var consentPending = false

    private var personalInfoManager: PersonalInfoManager? = null

    override fun isConsentRequired(): Boolean {
        // The !! throws if appConfig has not been set yet.
        if (!App.appConfig!!.isGdprConsentEnabled())
            return false

        personalInfoManager = MoPub.getPersonalInformationManager()
        // Consent counts as not required until the SDK is initialized, so ads are not blocked
        // before then.
        if ( personalInfoManager == null || !MoPub.isSdkInitialized() )
            return false

        val isGdprApplicable = personalInfoManager!!.gdprApplies()

        // gdprApplies may give null; null and false both mean no consent is needed. A do-not-track
        // user also gets false.
        if (isGdprApplicable != null && isGdprApplicable) {
            val clientMetadata = ClientMetadata.getInstance(App.getAppContext())
            if (clientMetadata.moPubIdentifier.advertisingInfo.isDoNotTrack) {
                return false
            }
        } else {
            return false
        }

        return true
    }

    fun isAdsBlockedByConsent(): Boolean {
        // The !! relies on isConsentRequired returning true only after it stored a non-null
        // manager.
        if (isConsentRequired() && personalInfoManager!!.shouldShowConsentDialog()) {
            if (consentPending) {
                // Already asking for consent, don't try to display ads.
                return true
            }
            // Request consent and don't show ads until consent dialog closed.
            requestConsent(null)
            return true
        }
        return false
    }

    override fun requestConsent(callback: ConsentCallback?) {
        // Clearing the flag lets the load callback show the dialog. The call does nothing when no
        // manager was ever stored.
        consentPending = false
        personalInfoManager?.loadConsentDialog(ConsentDialogCallback(callback))
    }

    private class ConsentDialogCallback(private val callback: ConsentCallback?) : ConsentDialogListener {

        override fun onConsentDialogLoaded() {

            if (ConsentManager.personalInfoManager == null) {
                return
            }

            // When the call to load the consent dialog succeeds, display the dialog.
            if (ConsentManager.personalInfoManager!!.isConsentDialogReady
                    && !ConsentManager.consentPending) {
                ConsentManager.personalInfoManager!!.showConsentDialog()
                ConsentManager.consentPending = true
            }
        }

        /**
         * Clearing pending lets the next ad check request the dialog again.
         */
        override fun onConsentDialogLoadFailed(errorCode: MoPubErrorCode) {
            callback?.onConsentError(errorCode.toString())
            Log.i("ConsentManager", "Consent dialog failed to load.$errorCode")
            ConsentManager.consentPending = false
        }
    } // private class ConsentDialogCallback

} // object ConsentManager
