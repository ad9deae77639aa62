/*
 * Sets up analytics, ads and remote config when the app process starts, and keeps the user's birth
 * date, life span and ad settings in one private SharedPreferences file. onCreate runs the three
 * init steps in order. initRemoteConfig seeds its defaults from the locally stored ad preferences,
 * so values saved by saveAdViewInfo become the fallback for the remote getters. The
 * adViewEnableStatus and frequency getters read remote config and return null when it was never
 * created. The pref getters read storage on every access, so they always reflect the last commit.
 */
package com.garmevel.android.nowinmylife

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

class MainApplication : Application() {


    /**
     * Stored values are found only under these exact key strings, so changing any of them means
     * earlier saved data is no longer read.
     */
    val STR_PREF_NAME = "com.garmevel.android.nowinmylife"
    val STR_PREF_BIRTH_YEAR = "brith_year"
    val STR_PREF_BIRTH_MONTH = "brith_month"
    val STR_PREF_BIRTH_DAY = "brith_day"
    val STR_PREF_LIFE_SPAN_AGE = "life_span_age"

    val STR_PREF_ADVIEW_ENABLE = "adview_enable"

    val STR_PREF_MAIN_ADVIEW_FREQUENCY = "main_adview_frequency"
    val STR_PREF_SETTING_ADVIEW_FREQUENCY = "setting_adview_frequency"

    val STR_PREF_MAIN_ADVIEW_HIT = "main_adview_hit"
    val STR_PREF_SETTING_ADVIEW_HIT = "setting_adview_hit"

    /**
     * These three stay null until onCreate runs its init steps; callers use safe calls because
     * remoteConfig is left null when Play Services is missing.
     */
    var fireBaseAnalytics :  FirebaseAnalytics? = null

    var adRequest: AdRequest? = null

    var remoteConfig: FirebaseRemoteConfig? = null
    /**
     * Becomes true only after a fetch succeeds and the fetched values are activated; it stays
     * false on failure or when Play Services is unavailable.
     */
    var loadedRemoteConfig: Boolean = false

    public override fun onCreate() {
        super.onCreate()

        // initRemoteConfig comes after the other two steps and reads stored preferences to build
        // its defaults.
        initFirebaseAnalytics()
        initAdMob()
        initRemoteConfig()

    }

    fun initFirebaseAnalytics(){
        DebugLog(":: Init Firebase Analytics Config ::")

        // Obtain the FirebaseAnalytics instance.
        fireBaseAnalytics =  FirebaseAnalytics.getInstance(this)
    }

    fun initAdMob(){

        DebugLog(":: Init AD Mob ::")

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")

        // One request is built here and kept for ad views to reuse.
        adRequest = AdRequest.Builder().build()

    }

    fun initRemoteConfig(){

        // Remote config defaults are strings, so stored values are converted. With nothing stored
        // yet this gives "false", "3" and "3".
        val default_config : MutableMap<String, String> = HashMap()
        default_config.put(STR_PREF_ADVIEW_ENABLE, prefAdViewEnable.toString())
        default_config.put(STR_PREF_MAIN_ADVIEW_FREQUENCY, prefMainAdViewFrequency.toString())
        default_config.put(STR_PREF_SETTING_ADVIEW_FREQUENCY, prefSettingAdViewFrequency.toString())


        DebugLog(":: Init Remote Config ::")

        // Check available play service
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS){
            DebugLog(">> U can use the GooglePlayService")

            // Obtain the FirebaseRemoteConfig singleton.
            remoteConfig = FirebaseRemoteConfig.getInstance()

            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()
            remoteConfig?.setConfigSettings(configSettings)


            // Provide default values
            remoteConfig?.setDefaults(default_config)

            // fetch curent data
            var _remote_update_time = 60L
            // The listener runs later, after onCreate has returned, so early reads of the remote
            // getters see the defaults.
            remoteConfig?.fetch(_remote_update_time)?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // Fetched values take effect only from this point; before it, getString
                    // returns the defaults or values activated earlier.
                    remoteConfig?.activateFetched()

                    loadedRemoteConfig = true
                    DebugLog(">> Remote Config - activateFetched")
                }
            }

        }else{
            DebugLog(">> U can NOT use the GooglePlayService")
        }




    }



    /**
     * Sends a SELECT_CONTENT event whose parameter names are the preference keys for birth year
     * and life span.
     */
    fun printAnalyticsLog(birthYear : String, lifeSpanAge : String){
        val analyticsBundle = Bundle()

        analyticsBundle.putString(STR_PREF_BIRTH_YEAR, birthYear)
        analyticsBundle.putString(STR_PREF_LIFE_SPAN_AGE, lifeSpanAge)

        fireBaseAnalytics?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsBundle)
    }



    fun startMainActivity(activity: Activity) {

        val mIntent = Intent(activity, MainActivity :: class.java)

        activity.startActivity(mIntent)

    }

    fun startSettingActivity(activity: Activity) {

        val mIntent = Intent(activity, SettingActivity :: class.java)

        activity.startActivity(mIntent)

    }

    /**
     * Null only when remoteConfig is null. Otherwise Kotlin's toBoolean gives true just for "true"
     * in any letter case, so "TRUE" gives true and "yes" gives false.
     */
    val adViewEnableStatus : Boolean? get() {

        var _adview_status : Boolean? = null

        var _remote_value = remoteConfig?.getString(STR_PREF_ADVIEW_ENABLE)
        if(_remote_value != null){

            // remote config
            _adview_status = _remote_value.toBoolean()

        }

        return _adview_status
    }


    /**
     * A value that is not an integer falls back to 0 instead of null. For example "5" gives 5, and
     * "abc" or "" gives 0.
     */
    val adViewMainFrequency : Int? get() {
        var _adview_freq : Int? = null

        try {

            var _remote_value = remoteConfig?.getString(STR_PREF_MAIN_ADVIEW_FREQUENCY)

            if( _remote_value != null) {
                _adview_freq = _remote_value.toInt()
            }
        }catch (e :NumberFormatException){
            _adview_freq = 0
        }

        return _adview_freq
    }

    /**
     * Follows the same rules as adViewMainFrequency but reads the setting-screen key.
     */
    val adViewSettingFrequency : Int? get() {
        var _adview_freq : Int? = null

        try {

            var _remote_value = remoteConfig?.getString(STR_PREF_SETTING_ADVIEW_FREQUENCY)

            if( _remote_value != null) {
                _adview_freq = _remote_value.toInt()
            }
        }catch (e :NumberFormatException){
            _adview_freq = 0
        }

        return _adview_freq
    }


    /**
     * commit writes to disk synchronously before returning, so a read straight after this call
     * sees the new values.
     */
    fun savePrefBirthDay(intYear: Int, intMonth: Int, intDay: Int, intLifeSpanAge :Int) {

        Log.d("MainApp", "$intYear. $intMonth, $intDay")

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode
        val editor = pref.edit();

        editor.putInt(STR_PREF_BIRTH_YEAR, intYear);
        editor.putInt(STR_PREF_BIRTH_MONTH, intMonth);
        editor.putInt(STR_PREF_BIRTH_DAY, intDay);
        editor.putInt(STR_PREF_LIFE_SPAN_AGE, intLifeSpanAge);

        editor.commit();
    }

    /**
     * Joins the stored parts with spaces. A stored 1990, 5, 3 gives "1990 5 3", and a fresh
     * install gives "0 0 0".
     */
    fun getPrefFullBirthDay() : String{

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        val _year = pref.getInt(STR_PREF_BIRTH_YEAR,  0)
        val _month = pref.getInt(STR_PREF_BIRTH_MONTH,  0)
        val _day = pref.getInt(STR_PREF_BIRTH_DAY,  0)

        var _birth_date = _year.toString() + " " + _month.toString()

        _birth_date += " " + _day.toString()

        return _birth_date
    }


    /**
     * Returns 0 when nothing has been saved. The month, day and life span getters below follow the
     * same rule.
     */
    val prefBirthYear : Int get() {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        return pref.getInt(STR_PREF_BIRTH_YEAR,  0)
    }

    val prefBirthMonth : Int get() {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        return pref.getInt(STR_PREF_BIRTH_MONTH,  0)
    }

    val prefBirthDay : Int get() {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        return pref.getInt(STR_PREF_BIRTH_DAY,  0)
    }


    val prefLifeSpan : Int get() {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        return pref.getInt(STR_PREF_LIFE_SPAN_AGE,  0)
    }


    /**
     * Frequencies are stored as ints here, while remote config delivers them as strings;
     * initRemoteConfig bridges the two through toString.
     */
    fun saveAdViewInfo(enable: Boolean, mainAdViewFreq :Int, settingAdViewFreq :Int) {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0);
        val editor = pref.edit();

        editor.putBoolean(STR_PREF_ADVIEW_ENABLE, enable);

        editor.putInt(STR_PREF_MAIN_ADVIEW_FREQUENCY, mainAdViewFreq);
        editor.putInt(STR_PREF_SETTING_ADVIEW_FREQUENCY, settingAdViewFreq);

        editor.commit();
    }


    /**
     * Hit counters are written by callers; this class only stores them and reads them back.
     */
    fun saveMainAdViewHit(count :Int) {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0)
        val editor = pref.edit();

        editor.putInt(STR_PREF_MAIN_ADVIEW_HIT, count);

        editor.commit();
    }

    fun saveSettingAdViewHit(count :Int) {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0)
        val editor = pref.edit();

        editor.putInt(STR_PREF_SETTING_ADVIEW_HIT, count);

        editor.commit();
    }


    /**
     * Defaults to false, 3 and 3 when unset. These are the values that seed the remote config
     * defaults on first launch.
     */
    val prefAdViewEnable : Boolean get() {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        return pref.getBoolean(STR_PREF_ADVIEW_ENABLE,  false)
    }

    val prefMainAdViewFrequency : Int get() {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        return pref.getInt(STR_PREF_MAIN_ADVIEW_FREQUENCY,  3)
    }

    val prefSettingAdViewFrequency : Int get() {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        return pref.getInt(STR_PREF_SETTING_ADVIEW_FREQUENCY,  3)
    }


    /**
     * Hit counters start at 1 when nothing has been stored.
     */
    val prefMainAdViewHit : Int get() {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        return pref.getInt(STR_PREF_MAIN_ADVIEW_HIT,  1)
    }

    val prefSettingAdViewHit : Int get() {

        val pref = getSharedPreferences ( STR_PREF_NAME , 0); // 0 - for private mode

        return pref.getInt(STR_PREF_SETTING_ADVIEW_HIT,  1)
    }


    /**
     * From Nougat on, every configured locale is checked as one joined tag string. "en-US,ko-KR"
     * contains "KR" anywhere in it, so it returns true. Older versions check only the single
     * primary locale's language code.
     */
    fun isKoreanLanguage() : Boolean {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // At least Android Nougat
            // multi-language
            val languageList = applicationContext.resources.configuration.locales

            DebugLog("Locale Info : " + languageList.toLanguageTags())

            if(languageList.toLanguageTags().contains("KR"))
                return true
            else
                return false

        }else {
            // Below Android Nougat
            // single language below android nougat
            if(applicationContext.resources.configuration.locale.language.contains("ko") || applicationContext.resources.configuration.locale.language.contains("KR"))
                return true
            else
                return false
        }

    }

}
