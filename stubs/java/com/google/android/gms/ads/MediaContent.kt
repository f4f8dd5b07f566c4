// Stands in for Google Mobile Ads' MediaContent: the (empty) media of a native ad.
package com.google.android.gms.ads

class MediaContent internal constructor()
