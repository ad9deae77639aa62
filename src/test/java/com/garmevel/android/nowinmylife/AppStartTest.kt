package com.garmevel.android.nowinmylife

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Jobs 1, 2 and 11: the application the manifest names starts, the launcher passes on to the main screen, and the application's other calls. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun applicationSetsUpAnalyticsAdsAndRemoteConfig() {
        assertNotNull(app.fireBaseAnalytics)
        assertNotNull(app.adRequest)
        assertTrue(app.loadedRemoteConfig)
        // Defaults come from the preferences: nothing saved gives "false", "3" and "3".
        assertEquals("false", app.remoteConfig!!.getString("adview_enable"))
        assertEquals("3", app.remoteConfig!!.getString("main_adview_frequency"))
        assertEquals("3", app.remoteConfig!!.getString("setting_adview_frequency"))
    }

    @Test
    fun fullBirthDayAndKoreanLanguage() {
        assertEquals("0 0 0", app.getPrefFullBirthDay())
        app.savePrefBirthDay(1990, 5, 7, 80)
        assertEquals("1990 5 7", app.getPrefFullBirthDay())

        RuntimeEnvironment.setQualifiers("en-rUS")
        assertFalse(app.isKoreanLanguage())
        RuntimeEnvironment.setQualifiers("ko-rKR")
        assertTrue(app.isKoreanLanguage())
    }

    @Test
    fun loadingScreenPassesOnToMainScreen() {
        val main = launchMainScreen(app).get()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.setting_button).visibility)
    }
}

/** Starts the manifest's launcher activity, checks that it passes on and finishes, and starts the screen it passes to. */
fun launchMainScreen(app: MainApplication): ActivityController<MainActivity> {
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
    val loading = Robolectric.buildActivity(LoadingActivity::class.java, launch).setup().get()
    assertTrue(loading.isFinishing)

    val next = shadowOf(loading).nextStartedActivity
    assertEquals(MainActivity::class.java.name, next.component!!.className)
    return Robolectric.buildActivity(MainActivity::class.java, next).setup()
}
