package com.branelor.ads.mopub;

/** The user's consent to personalised ads. */
public interface ConsentInterface {

    /**
     * False when consent is off in AppConfig, as ConsentTest checks.
     */
    boolean isConsentRequired();

    void requestConsent(ConsentCallback callback);
}
