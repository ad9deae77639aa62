/*
 * Runs the main screen under Robolectric and checks which layout shows, the text and percentage it
 * computes from the saved birth date and life span, and the bar graph it draws. Expected values
 * are recomputed with java.time. The last day is the birth date plus the span, the whole and lived
 * counts are days between dates, and the graph splits the whole span into 15 rows.
 */
package com.garmevel.android.nowinmylife

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.DecimalFormat
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** Jobs 3 to 5: the main screen without and with saved info, and its settings button. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    private fun text(main: MainActivity, id: Int) = main.findViewById<TextView>(id).text.toString()
    private fun rows(main: MainActivity, id: Int) = main.findViewById<LinearLayout>(id).childCount

    @Test
    fun nothingSavedShowsNoInfo() {
        val main = launchMainScreen(app).get()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.display_no_exist_info_layout).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.display_exist_info_layout).visibility)
    }

    @Test
    fun savedInfoShowsTextAndGraph() {
        // Day 1 of a month thirty years back keeps the birth date valid in every month and lets it
        // be passed as a plain 1.
        val birth = LocalDate.now().minusYears(30).withDayOfMonth(1)
        app.savePrefBirthDay(birth.year, birth.monthValue, 1, 80)
        val controller = launchMainScreen(app)
        val main = controller.get()

        val last = birth.plusYears(80)
        val whole = ChronoUnit.DAYS.between(birth, last).toInt()
        val lived = ChronoUnit.DAYS.between(birth, LocalDate.now()).toInt()
        val comma = DecimalFormat("##,###")
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.display_exist_info_layout).visibility)
        assertEquals(String.format(main.getString(R.string.life_info), "80", comma.format(whole)), text(main, R.id.age_info_text_view))
        // The percentage keeps two decimals: 10,957 lived days of 29,220 whole days gives 37.50%.
        assertEquals(DecimalFormat("##.00").format(lived * 100f / whole) + "%", text(main, R.id.life_percent_text_view))
        assertEquals(String.format(main.getString(R.string.you_lived_days), comma.format(lived)), text(main, R.id.percent_info_text_view))
        assertEquals("Birthday : $birth", text(main, R.id.birthday_info_text_view))
        assertEquals("Today : ${LocalDate.now()}", text(main, R.id.today_info_text_view))
        assertEquals("Last day : $last", text(main, R.id.lastday_info_text_view))

        // Another resume rebuilds the graph without piling rows up.
        controller.pause().resume()
        assertEquals(15, rows(main, R.id.background_layout))
        assertEquals(lived / (whole / 15), rows(main, R.id.content_layout))
        assertEquals(2, rows(main, R.id.last_line_layout))
    }

    @Test
    fun graphSplitsIntoFullRowsAndAShareOfTheLastRow() {
        val main = launchMainScreen(app).get()
        // 29,220 days give 1,948 a row: 10,957 lived days are 5 full rows and 1,217 / 1,948 of the last.
        main.drawGraph(10957, 29220)
        assertEquals(5, rows(main, R.id.content_layout))
        val lastRow = main.findViewById<LinearLayout>(R.id.last_line_layout)
        val filled = (lastRow.getChildAt(0).layoutParams as LinearLayout.LayoutParams).weight
        assertEquals(1217f / 1948, filled, 1e-6f)
        // The two weights add up to 1, so the last row is split between the filled share and the
        // rest.
        assertEquals(1 - filled, (lastRow.getChildAt(1).layoutParams as LinearLayout.LayoutParams).weight, 1e-6f)
    }

    @Test
    fun settingsButtonOpensSettingsOnceResumed() {
        // The activity is created and started but not resumed, so the first click is expected to
        // start nothing; only after resume does it open settings.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        val main = controller.get()
        main.findViewById<View>(R.id.setting_button).performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        controller.resume()
        main.findViewById<View>(R.id.setting_button).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
