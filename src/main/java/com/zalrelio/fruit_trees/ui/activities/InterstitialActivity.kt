package com.zalrelio.fruit_trees.ui.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.zalrelio.fruit_trees.databinding.ActivityInterstitialBinding

/**
 * Loads one interstitial ad, shows it, then closes.
 */
class InterstitialActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInterstitialBinding
    private var interstitial: InterstitialAd? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInterstitialBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The ad is shown as soon as it loads, so this layout stays visible until then.
        loadInterstitialAd()
    }

    private fun loadInterstitialAd() {
        // Crear la solicitud de anuncio
        val adRequest = AdRequest.Builder().build()

        // Cargar el anuncio intersticial
        InterstitialAd.load(
            this,
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", // ID del anuncio intersticial
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    // El anuncio ha sido cargado exitosamente
                    interstitial = interstitialAd
                    // Only reached after a successful load, so interstitial is non-null here.
                    showInterstitialAd()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Error al cargar el anuncio
                    interstitial = null
                    finish()
                }
            }
        )
    }

    private fun showInterstitialAd() {
        // Configurar el FullScreenContentCallback
        interstitial?.fullScreenContentCallback = object : FullScreenContentCallback() {
            // Closing the ad is what ends this activity.
            override fun onAdDismissedFullScreenContent(){
                // Finalizar la actividad cuando el usuario cierre el anuncio
                finish()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                finish()
            }

            // An interstitial can be shown only once, so the reference is cleared after it
            // appears.
            override fun onAdShowedFullScreenContent(){
                // Liberar la referencia al anuncio
                interstitial = null
            }
        }

        // Mostrar el anuncio si está cargado
        interstitial?.show(this)
    }
}
