// Stands in for Google Mobile Ads' AdRequest: an ad request carrying no targeting.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
