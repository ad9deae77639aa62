package com.garmevel.android.nowinmylife

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

open class BaseAppCompatActivity : AppCompatActivity() {

    var adViewEnable: Boolean = false
    var mainAdViewFrequency: Int = 0
    var settingAdViewFrequency: Int = 0

    //MainApplication class 사용을 위한 instance
    lateinit var mainApp: MainApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //MainApplication class 사용을 위한 instance 생성
        mainApp = application as MainApplication
    }


    /**
     * Starts from the stored pref values. Remote values replace them only when remote config has
     * loaded and reports the ad view enabled; otherwise the pref values are kept.
     */
    fun setRemoteConfig() {

        adViewEnable = mainApp.prefAdViewEnable
        mainAdViewFrequency = mainApp.prefMainAdViewFrequency
        settingAdViewFrequency = mainApp.prefSettingAdViewFrequency

        if (!mainApp.loadedRemoteConfig) {
            return
        }
        if (!mainApp.adViewEnableStatus!!) {
            return
        }

        adViewEnable = mainApp.adViewEnableStatus!!
        mainAdViewFrequency = mainApp.adViewMainFrequency!!
        settingAdViewFrequency = mainApp.adViewSettingFrequency!!

        // Saves the remote values taken above, so that the next start's defaults are these.
        mainApp.saveAdViewInfo(adViewEnable, mainAdViewFrequency, settingAdViewFrequency)
    }
}
