// Stand-in for AdMob (Google's ad service, not rebuilt here): the members the app calls. It serves no ad.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

/** A plain view where the ad would show; it keeps the request it was given. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var adRequest: AdRequest? = null

    fun loadAd(request: AdRequest?) {
        adRequest = request
    }
}
