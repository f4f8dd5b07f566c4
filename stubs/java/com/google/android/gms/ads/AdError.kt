// Stands in for Google Mobile Ads' AdError and LoadAdError.
package com.google.android.gms.ads

open class AdError(val message: String)

class LoadAdError(message: String) : AdError(message)
