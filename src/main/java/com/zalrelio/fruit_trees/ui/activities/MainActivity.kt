/*
 * Hosts the main screen and keeps the app's ad settings in step with Firebase Remote Config. On
 * creation it reads the saved flags from SharedPreferencesManager and uses them as Remote Config
 * defaults. After a successful fetch it writes each fetched ad flag and the recognition count back
 * into preferences, so other screens read the remote values. Fragments request an interstitial
 * through the AdShowListener interfaces, and a main-thread timer can also open
 * InterstitialActivity while this activity exists.
 */
package com.zalrelio.fruit_trees.ui.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.zalrelio.fruit_trees.databinding.ActivityMainBinding
import com.zalrelio.fruit_trees.ui.fragments.AddTreeFragment
import com.zalrelio.fruit_trees.ui.fragments.EditTreeFragment
import com.zalrelio.fruit_trees.ui.fragments.MenuFragment
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager

class MainActivity : AppCompatActivity(), MenuFragment.AdShowListener ,AddTreeFragment.AdShowListener,EditTreeFragment.AdShowListener {

    companion object {
        /**
         * Set to wall-clock milliseconds on every onCreate; being in the companion object, it
         * holds one value shared by all instances.
         */
        var appStartTime: Long = 0
    }
    private lateinit var binding: ActivityMainBinding
    /**
     * Bound to the main looper so the timer runnable runs on the UI thread, where starting an
     * activity is allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Stays null when interstitials are off at creation, which is why onDestroy uses a safe call.
     */
    private var runnable: Runnable? = null
    private lateinit var remoteConfig: FirebaseRemoteConfig
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    private lateinit var firebaseAnalytics: FirebaseAnalytics


    /**
     * Runs before onCreate, so every resource and layout inflated later, including the binding,
     * uses the pinned font scale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(adjustFontScale(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be built before setupRemoteConfig, because the defaults map reads its stored
        // values.
        sharedPreferencesManager = SharedPreferencesManager(this)

        setupRemoteConfig()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configureCrashlytics()
        setupFirebaseEvents()

        // Read before the asynchronous fetch completes, so a remotely changed flag only affects
        // the timer on a later onCreate.
        if (sharedPreferencesManager.showInterstitialAds) {
            Log.d("Test","Test get show interstitial ads: ${sharedPreferencesManager.showInterstitialAds}")
            // First interstitial after 4 minutes, then every 7 minutes
            runnable = Runnable {
                launchInterstitialActivity()
                // Reposting itself gives launches at 4, 11 and 18 minutes after creation, and so
                // on; it keeps running while InterstitialActivity covers this one.
                handler.postDelayed(runnable!!, 420 * 1000L)
            }
            handler.postDelayed(runnable!!, 240 * 1000L)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("Test","Stop timer")
        // Without this, the pending post would keep launching interstitials and hold a reference
        // to the destroyed activity.
        runnable?.let { handler.removeCallbacks(it) }
    }
    private fun setupFirebaseEvents() {
        appStartTime = System.currentTimeMillis()
    }

    private fun setupRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = remoteConfigSettings {
            // Within an hour of the last successful fetch, fetchAndActivate serves cached values
            // instead of contacting the server.
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Defaults mirror the stored values, so a key with no remote value resolves to what
        // preferences already hold and the write-back leaves it unchanged.
        val defaultConfigMap = mapOf(
            "show_ads" to sharedPreferencesManager.showAds,
            "show_banner_ads" to sharedPreferencesManager.showBannerAds,
            "show_menu_banner_ads" to sharedPreferencesManager.showMenuBannerAds,
            "show_native_ads" to sharedPreferencesManager.showNativeAds,
            "show_interstitial_ads" to sharedPreferencesManager.showInterstitialAds,
            "times_of_recognition_to_show_ad" to sharedPreferencesManager.timesOfRecognition
        )


        remoteConfig.setDefaultsAsync(defaultConfigMap)
        // Only a successful task updates preferences; on failure the previously saved values stay
        // in effect.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                checkIfShouldShowAds()
                setNumberOfDetectionsAllowed()
            }
        }
    }

    private fun checkIfShouldShowAds() {
        Log.d("AdsManager", "Checking remote config for ads settings")

        // Each key is paired with the setters for its true and false cases; a new flag needs an
        // entry here and a default in setupRemoteConfig.
        val adConfigs = listOf(
            Triple("show_ads", ::showAdvertisements, ::hideAdvertisements),
            Triple("show_banner_ads", ::showBannerAds, ::hideBannerAds),
            Triple("show_menu_banner_ads", ::showMenuBannerAds, ::hideMenuBannerAds),
            Triple("show_interstitial_ads", ::showInterstitialAds, ::hideInterstitialAds),
            Triple("show_native_ads", ::showNativeAds, ::hideNativeAds)
        )

        for ((key, showAction, hideAction) in adConfigs) {
            val shouldShow = remoteConfig.getBoolean(key)
            Log.d("AdsManager", "$key: $shouldShow")

            if (shouldShow) {
                showAction()
            } else {
                hideAction()
            }
        }
    }

    fun showNativeAds() {
        sharedPreferencesManager.saveShowNativeAds(true)
    }

    fun hideNativeAds() {
        sharedPreferencesManager.saveShowNativeAds(false)

    }
    fun showInterstitialAds() {
        sharedPreferencesManager.saveShowInterstitialAds(true)
    }

    fun hideInterstitialAds() {
        sharedPreferencesManager.saveShowInterstitialAds(false)
    }

    fun showBannerAds() {
        sharedPreferencesManager.saveShowBannerAds(true)

    }

    fun hideBannerAds() {
        sharedPreferencesManager.saveShowBannerAds(false)
    }
    fun showMenuBannerAds() {
        sharedPreferencesManager.saveShowMenuBannerAds(true)

    }

    fun hideMenuBannerAds() {
        sharedPreferencesManager.saveShowMenuBannerAds(false)
    }

    fun showAdvertisements() {
        sharedPreferencesManager.saveShowAds(true)
    }

    fun hideAdvertisements() {
        sharedPreferencesManager.saveShowAds(false)
    }
    private fun setNumberOfDetectionsAllowed() {
        // The Long is narrowed to Int, so values outside Int range wrap instead of being clamped.
        val timesOfRecognition = remoteConfig.getLong("times_of_recognition_to_show_ad").toInt()
        Log.d("Test","Test number of detections allowed: $timesOfRecognition")
        numberOfDetectionsAllowed(timesOfRecognition)
    }
    private fun numberOfDetectionsAllowed(times: Int) {

        sharedPreferencesManager.saveTimesOfRecognition(times)
    }
    fun configureCrashlytics() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // Tests FLAG_DEBUGGABLE in the installed application info, so the result follows the built
        // manifest rather than any source constant.
        if (isDebugBuild()) {
            Log.d("Test","Test BuildConfig.DEBUG not to send crashlytics ")
            crashlytics.setCrashlyticsCollectionEnabled(false)
        } else {
            Log.d("Test","Test Not BuildConfig.DEBUG send crashlytics ")
            crashlytics.setCrashlyticsCollectionEnabled(true)
            // firebaseAnalytics is assigned only here, so in a debuggable build reading it would
            // throw UninitializedPropertyAccessException.
            firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        }
    }

    fun isDebugBuild(): Boolean {
        return (applicationContext.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /**
     * Called from the fragments; it launches at once and does not itself consult
     * showInterstitialAds.
     */
    override fun showInterstitialAd() {
       launchInterstitialActivity()
    }
    private fun launchInterstitialActivity() {
        val intent = Intent(this, InterstitialActivity::class.java)
        startActivity(intent)
    }

    // Ignore the system font size setting so layouts keep their intended size
    private fun adjustFontScale(context: Context): Context {
        val configuration = context.resources.configuration
        // For example, a system setting of 1.3 becomes 1.0, so 16sp text renders as it would at
        // the default size.
        configuration.fontScale = 1.0f
        return context.createConfigurationContext(configuration)
    }

}
