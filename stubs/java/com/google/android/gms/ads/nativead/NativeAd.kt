// Stands in for Google Mobile Ads' NativeAd: an ad with empty headline and body.
package com.google.android.gms.ads.nativead

import com.google.android.gms.ads.MediaContent

class NativeAd internal constructor() {
    val headline: String? = ""
    val body: String? = ""
    val mediaContent = MediaContent()

    fun destroy() {}

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
