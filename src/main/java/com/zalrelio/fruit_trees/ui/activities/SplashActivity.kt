package com.zalrelio.fruit_trees.ui.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.zalrelio.fruit_trees.R
import com.zalrelio.fruit_trees.utils.SharedPreferencesManager

class SplashActivity : AppCompatActivity() {
    private val TAG = "SplashActivity"
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Holds the pending launch of MainActivity, so onStop can drop it.
     */
    private val launchHandler = Handler()

    /**
     * Runs before onCreate, so the fixed font scale applies to every layout inflated here.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(adjustFontScale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "onCreate()")
        sharedPreferencesManager = SharedPreferencesManager(this)


        val skipSplash = sharedPreferencesManager.getSkipSplash()

        Log.d("Test", "Skipping splash screen= $skipSplash")
        // When true, the splash is bypassed and MainActivity opens immediately.
        if (skipSplash) {
            Log.d("Test", "Skipping splash screen")
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish() // Cierra esta actividad para que no pueda volver atrás
            return // Salimos del onCreate si ya decidimos continuar
        }

        // The title layout shows for 3 seconds before the second splash layout replaces it.
        setContentView(R.layout.activity_splash_tittle)
        // Usa un Handler para esperar 3 segundos antes de cambiar el layout
        Handler().postDelayed({
            setContentView(R.layout.activity_splash) // Cambia al siguiente layout de splash
        }, 3000) // 3000 milisegundos = 3 segundos
    }

    override fun onStart() {
        super.onStart()

        val sharedPreferences = getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
        val skipSplash = sharedPreferences.getBoolean("skip_splash", false) // Leer el valor guardado

        if (!skipSplash) {
            // Counted from onStart, so MainActivity opens about 8 seconds in, leaving the second
            // layout visible for roughly 5 seconds.
            launchHandler.postDelayed({
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }, 8000) // Espera 8 segundos antes de continuar
        }
    }

    /**
     * The pending launch is dropped; onStart posts it again when the splash shows once more.
     */
    override fun onStop() {
        super.onStop()
        launchHandler.removeCallbacksAndMessages(null)
    }

    private fun adjustFontScale(baseContext: Context): Context {
        val configuration: Configuration = baseContext.resources.configuration
        // Pins text size at 1.0 so the system font size setting does not resize splash text.
        configuration.fontScale = 1.0f // Escala de fuente constante
        return baseContext.createConfigurationContext(configuration)
    }
}
