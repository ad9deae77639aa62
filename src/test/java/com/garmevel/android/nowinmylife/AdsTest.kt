/*
 * Drives MainApplication and both screens under Robolectric to check that the ad views follow the
 * ad settings. Tests seed the shared remote-config server map and rerun the application's
 * remote-config setup. They then pause and resume activities and read the ad visibility or the
 * values an activity took. The map is emptied after each test.
 */
package com.garmevel.android.nowinmylife

import android.view.View
import com.google.android.gms.ads.AdView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Jobs 9 and 10: the ad views and the remote switch for them. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * One shared remote-config instance holds this map, so it outlives each test.
     */
    private val server = FirebaseRemoteConfig.getInstance().serverValues

    @After
    fun emptyServer() = server.clear()

    /**
     * Puts the three ad keys on the server as strings and reruns the setup; the tests expect these
     * values to be in effect afterwards.
     */
    private fun remoteStart(enable: String, mainFrequency: String, settingFrequency: String) {
        server += mapOf("adview_enable" to enable, "main_adview_frequency" to mainFrequency,
                "setting_adview_frequency" to settingFrequency)
        app.initRemoteConfig()
    }

    /**
     * The visibility after each of three pause-resume cycles shows which resumes display the ad.
     */
    private fun visibilityOnResumes(controller: ActivityController<out BaseAppCompatActivity>, id: Int) =
            (1..3).map { controller.pause().resume().get().findViewById<View>(id).visibility }

    private fun taken(activity: BaseAppCompatActivity) =
            activity.run { listOf(adViewEnable, mainAdViewFrequency, settingAdViewFrequency) }

    @Test
    fun adViewsShowOnEveryNthResumeWhileEnabled() {
        val main = launchMainScreen(app)
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup()
        for ((controller, id) in listOf(main to R.id.main_ad_view, setting to R.id.ad_view)) {
            val adView = controller.get().findViewById<AdView>(id)
            assertSame(app.adRequest, adView.adRequest)
            assertEquals(View.GONE, adView.visibility)
        }

        // With the server map empty, the saved values stand: the main view shows on the second of
        // the three resumes, and the settings view on the third.
        app.saveAdViewInfo(true, 2, 3)
        app.initRemoteConfig()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), visibilityOnResumes(main, R.id.main_ad_view))
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), visibilityOnResumes(setting, R.id.ad_view))
    }

    @Test
    fun remoteValuesAreTakenAndSavedOnlyWhenLoadedAndEnablingAds() {
        remoteStart("true", "4", "5")
        // Marked not loaded, the new screen keeps false, 3 and 3 despite the server. A disabled
        // switch also keeps them, and only an enabled switch on a loaded config is taken and
        // saved.
        app.loadedRemoteConfig = false
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(listOf(false, 3, 3), taken(main.get()))

        remoteStart("false", "4", "5")
        main.pause().resume()
        assertEquals(listOf(false, 3, 3), taken(main.get()))

        remoteStart("true", "4", "5")
        main.pause().resume()
        assertEquals(listOf(true, 4, 5), taken(main.get()))
        assertEquals(listOf(true, 4, 5), listOf(app.prefAdViewEnable, app.prefMainAdViewFrequency, app.prefSettingAdViewFrequency))
    }

    @Test
    fun remoteFrequencyThatIsNotAWholeNumberReadsAsZeroAndNeverShowsTheAdViews() {
        remoteStart("true", "abc", "1.5")
        // Both "abc" and "1.5" read as 0, and a frequency of 0 leaves the views gone.
        assertEquals(0, app.adViewMainFrequency)
        assertEquals(0, app.adViewSettingFrequency)
        assertEquals(View.GONE, launchMainScreen(app).get().findViewById<View>(R.id.main_ad_view).visibility)
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup()
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), visibilityOnResumes(setting, R.id.ad_view))
    }
}
