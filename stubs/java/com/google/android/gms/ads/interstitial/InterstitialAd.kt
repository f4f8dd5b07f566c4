// Stands in for Google Mobile Ads' InterstitialAd: loads on the main looper, or fails there with no network;
// show reports shown, then dismissed.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        fullScreenContentCallback?.run {
            onAdShowedFullScreenContent()
            onAdDismissedFullScreenContent()
        }
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            val online = context.getSystemService(ConnectivityManager::class.java)?.activeNetwork != null
            Handler(Looper.getMainLooper()).post {
                if (online) loadCallback.onAdLoaded(InterstitialAd()) else loadCallback.onAdFailedToLoad(LoadAdError("No network"))
            }
        }
    }
}
