package com.branelor

import android.app.Application
import android.content.Context

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // getAppContext throws until this runs, since appContext is lateinit; appConfig stays null
        // until the next line.
        appContext = this
        appConfig = AppConfig(resources.getBoolean(R.bool.gdpr_consent_enabled))
    }

    companion object {

        private lateinit var appContext: Context

        /** The settings that the ad code reads; set in onCreate. */
        var appConfig: AppConfig? = null

        fun getAppContext(): Context = appContext

        /** The URL of a file under the app's assets. */
        fun getResourceUrl(path: String) = "file:///android_asset/$path"
    }
}
