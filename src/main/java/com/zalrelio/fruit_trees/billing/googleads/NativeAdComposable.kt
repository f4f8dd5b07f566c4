/*
 * Loads one native ad for the given ad unit when the composable enters composition, then shows it
 * in an inflated NativeAdView once it arrives. The loaded ad is held in Compose state, so its
 * arrival recomposes the function and adds the AndroidView. A disposed flag is shared between the
 * load callback and onDispose, so the ad is destroyed whether it arrives before or after the
 * composable leaves. Nothing is drawn until an ad loads, and nothing is drawn if loading fails.
 */
package com.zalrelio.fruit_trees.billing.googleads

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.zalrelio.fruit_trees.R

@Composable
fun NativeAdComposable(
    context: Context,
    adUnitId: String
) {
    var nativeAd by remember { mutableStateOf<NativeAd?>(null) }

    // Because the key is Unit, the effect runs once per entry into composition, and a later change
    // to context or adUnitId starts no new load.
    DisposableEffect(Unit) {
        // Written only by onDispose and read by the load callback.
        var disposed = false
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forNativeAd { ad ->
                // An ad that arrives after the composable has left is destroyed at once.
                if (disposed) ad.destroy() else nativeAd = ad
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // On failure the error is only logged: nativeAd stays null, so nothing is
                    // shown.
                    Log.e("NativeAdComposable", "Ad failed to load: ${adError.message}")
                }
            })
            .build()

        adLoader.loadAd(AdRequest.Builder().build())

        onDispose {
            disposed = true
            // Releases an ad that was stored before disposal; if none loaded, nativeAd is null and
            // nothing happens.
            nativeAd?.destroy()
        }
    }

    if (nativeAd != null) {
        // The factory runs when the view is created and binds the ad current at that moment.
        AndroidView(
            factory = { ctx ->
                val inflater = LayoutInflater.from(ctx)
                val adView = inflater.inflate(R.layout.native_banner_ad, null) as NativeAdView
                val mediaView = adView.findViewById<MediaView>(R.id.ad_media)
                val headlineView = adView.findViewById<TextView>(R.id.ad_headline)
                val bodyView = adView.findViewById<TextView>(R.id.ad_body)

                adView.mediaView = mediaView
                adView.headlineView = headlineView
                adView.bodyView = bodyView

                headlineView.text = nativeAd?.headline
                bodyView.text = nativeAd?.body
                mediaView.setMediaContent(nativeAd!!.mediaContent)
                adView.setNativeAd(nativeAd!!)
                adView
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
        )
    }
}
