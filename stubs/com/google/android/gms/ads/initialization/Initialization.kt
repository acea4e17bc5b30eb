// Stand-in for the Google Mobile Ads SDK's initialisation types (an ad service, not rebuilt here).
package com.google.android.gms.ads.initialization

class InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
