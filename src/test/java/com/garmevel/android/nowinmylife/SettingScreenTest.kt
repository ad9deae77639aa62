/*
 * Reaches the settings screen the way a user does, by clicking the main screen's button and
 * building SettingActivity from the intent that click started. It then checks what the screen
 * shows, its date picker and the checks its save button runs. Successful saves are read back from
 * the application's preferences and from the last event held by the analytics instance.
 */
package com.garmevel.android.nowinmylife

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** Jobs 6 to 8: the settings screen, its date picker and its save, reached from the main screen. */
@RunWith(RobolectricTestRunner::class)
class SettingScreenTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * The current calendar year, used to place the birth date either this year or twenty years
     * back.
     */
    private val thisYear = Calendar.getInstance().get(Calendar.YEAR)

    private fun openSettings(main: MainActivity): SettingActivity {
        main.findViewById<View>(R.id.setting_button).performClick()
        return Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    private fun dateText(setting: SettingActivity) = setting.findViewById<TextView>(R.id.date_info_text_view).text.toString()

    @Test
    fun showsSavedInfoOrTouchHere() {
        assertEquals(app.getString(R.string.touch_here), dateText(openSettings(launchMainScreen(app).get())))

        app.savePrefBirthDay(1990, 5, 7, 80)
        val setting = openSettings(launchMainScreen(app).get())
        assertEquals("80", setting.findViewById<EditText>(R.id.lifespan_edit_text).text.toString())
        // The date shows as year, month and day separated by dots, with no zero padding.
        assertEquals("1990. 5. 7", dateText(setting))
    }

    @Test
    fun pickerOpensAtSavedDateAndPickedDateIsSaved() {
        app.savePrefBirthDay(1990, 5, 7, 80)
        val setting = openSettings(launchMainScreen(app).get())
        setting.findViewById<View>(R.id.date_info_layout).performClick()

        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The picker's month is zero-based, so saved May opens as 4, and picking 11 shows December
        // as 12.
        assertEquals(listOf(1990, 4, 7), dialog.datePicker.run { listOf(year, month, dayOfMonth) })
        dialog.updateDate(1985, 11, 24)
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals("1985. 12. 24", dateText(setting))

        setting.findViewById<View>(R.id.save_setting_button).performClick()
        assertEquals("1985 12 24", app.getPrefFullBirthDay())
    }

    @Test
    fun saveChecksTheLifeSpanThenSavesAndMainScreenShowsTheGraph() {
        val mainController = launchMainScreen(app)
        // The main screen is paused first, so that resuming it at the end acts as a return from
        // settings.
        val setting = openSettings(mainController.pause().get())
        val field = setting.findViewById<EditText>(R.id.lifespan_edit_text)
        val save = setting.findViewById<View>(R.id.save_setting_button)

        // Each bad entry gets its own message: empty text, spans of 4 and 151, and 19, which is
        // shorter than the twenty years since the default birth date.
        for ((entry, message) in listOf("" to R.string.setting_ages, "4" to R.string.setting_ages_info_01,
                "151" to R.string.setting_ages_info_01, "19" to R.string.setting_ages_info_02)) {
            field.setText(entry)
            save.performClick()
            assertEquals(app.getString(message), ShadowToast.getTextOfLatestToast())
        }
        // A birth year of this year with a span of 80 is refused with its own message, and the
        // screen stays open.
        setting.dateManager.saveYear = thisYear
        field.setText("80")
        save.performClick()
        assertEquals(app.getString(R.string.setting_ages_info_03), ShadowToast.getTextOfLatestToast())
        assertEquals(0, app.prefLifeSpan)
        assertFalse(setting.isFinishing)

        setting.dateManager.saveYear = thisYear - 20
        save.performClick()
        assertTrue(setting.isFinishing)
        assertEquals(thisYear - 20, app.prefBirthYear)
        assertEquals(80, app.prefLifeSpan)
        // Saving also logs one select-content event whose two values are strings.
        val (event, params) = app.fireBaseAnalytics!!.events.last()
        assertEquals(FirebaseAnalytics.Event.SELECT_CONTENT, event)
        assertEquals((thisYear - 20).toString(), params.getString("brith_year"))
        assertEquals("80", params.getString("life_span_age"))

        // Resuming the paused main screen now shows the saved info and its 15-row graph.
        val main = mainController.resume().get()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.display_exist_info_layout).visibility)
        assertEquals(15, main.findViewById<LinearLayout>(R.id.background_layout).childCount)
    }
}
