// Stand-in for Google's User Messaging Platform consent SDK (part of an ad service, not rebuilt here):
// only the members the app calls. The consent update succeeds at once, no form is shown, and ads
// may be requested, so each screen's own initMobileAds() runs. No network.
package com.google.android.ump

import android.app.Activity
import android.content.Context

class FormError(val message: String)

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

class ConsentInformation {
    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    ) {
        onSuccess.onConsentInfoUpdateSuccess()
    }

    fun canRequestAds() = true
}

fun interface OnConsentFormDismissedListener {
    fun onConsentFormDismissed(error: FormError?)
}

object UserMessagingPlatform {
    @JvmStatic
    fun getConsentInformation(context: Context) = ConsentInformation()

    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }
}
