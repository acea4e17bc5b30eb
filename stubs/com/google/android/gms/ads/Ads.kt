// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only the members the app calls.
// The banner is an empty View that loads nothing, and initialisation completes at once. No network.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun loadAd(request: AdRequest) {}
    fun destroy() {}
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener? = null) {
        listener?.onInitializationComplete(InitializationStatus())
    }
}
