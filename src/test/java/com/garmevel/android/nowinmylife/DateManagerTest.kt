/*
 * Builds DateManager over the application's preferences and checks its defaults and its month
 * mapping.
 */
package com.garmevel.android.nowinmylife

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DateManagerTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun defaultIsTwentyYearsAgoTodayWithNoSpan() {
        // Robolectric gives each test empty preferences, so this is the nothing-saved case.
        val dateManager = DateManager(app)
        val expected = LocalDate.now().minusYears(20)
        assertEquals(listOf(expected.year, expected.monthValue, expected.dayOfMonth, 0),
                dateManager.run { listOf(saveYear, saveMonth, saveDay, lifespan) })
    }

    @Test
    fun monthIsZeroBasedOverTheOneBasedSavedMonth() {
        app.savePrefBirthDay(1990, 3, 7, 80)
        val dateManager = DateManager(app)
        // month is one less than saveMonth in both directions: saved March reads as 2, and writing
        // 11 stores December.
        assertEquals(2, dateManager.month)
        dateManager.month = 11
        assertEquals(12, dateManager.saveMonth)
    }
}
