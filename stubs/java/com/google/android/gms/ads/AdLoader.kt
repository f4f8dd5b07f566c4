// Stands in for Google Mobile Ads' AdLoader: loads a native ad with empty headline and body on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor(private val onNativeAd: NativeAd.OnNativeAdLoadedListener?) {
    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post { onNativeAd?.onNativeAdLoaded(NativeAd()) }
    }

    class Builder(context: Context, adUnitId: String) {
        private var onNativeAd: NativeAd.OnNativeAdLoadedListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onNativeAd = listener }

        // Loading never fails here, so the listener is never called.
        fun withAdListener(listener: AdListener) = this

        fun build() = AdLoader(onNativeAd)
    }
}
