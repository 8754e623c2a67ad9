/*
 * Carries the consent switch that App.onCreate reads from the gdpr_consent_enabled boolean
 * resource.
 */
package com.branelor

class AppConfig(private val gdprConsentEnabled: Boolean) {

    fun isGdprConsentEnabled() = gdprConsentEnabled
}
