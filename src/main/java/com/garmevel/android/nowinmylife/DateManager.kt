package com.garmevel.android.nowinmylife

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 생일과 기대 수명 정보를 보관하고
 * 설정 된 값이 없을 경우, 기본 값 20살을 제공한다.
 */

class DateManager(var mainApp: MainApplication) {

    var saveYear: Int = 0
    var saveMonth: Int = 0
    var saveDay: Int = 0
    var lifespan: Int = 0

    //0부터 시작하는 월 값으로 변환
    var month: Int
        get() = saveMonth - 1
        set(value) {
            // saveMonth is 1-based (1–12), as the "MM" pattern gives it. month exposes it 0-based,
            // e.g. saveMonth 3 reads as month 2.
            this.saveMonth = value + 1
        }

    init {

        //이전 생년월일 정보를 SharedPreference로 불러온다.
        lifespan = mainApp.prefLifeSpan
        // A lifespan of 0 means nothing was saved yet, so the birth fields are not read from
        // prefs.
        if (lifespan == 0) { //이전 정보가 없을 경우
            //오늘 기준 20년 전
            set20yearsAgoToday()
        } else { //이전 정보가 있을 경우
            saveYear = mainApp.prefBirthYear
            saveMonth = mainApp.prefBirthMonth
            saveDay = mainApp.prefBirthDay
        }
    }

    fun saveDateInfo(): Boolean {
        //사용자가 설정한 생년월일 정보를 SharedPreference로 저장한다.
        mainApp.savePrefBirthDay(saveYear, saveMonth, saveDay, lifespan)
        //사용자가 설정 시그널을 분석한다.
        mainApp.printAnalyticsLog(saveYear.toString(), lifespan.toString())
        return true
    }

    fun set20yearsAgoToday() {

        val date = Date(System.currentTimeMillis())
        val sdfNow = SimpleDateFormat("yyyy-MM-dd")
        val strDate = sdfNow.format(date)
        val parts = strDate.split("-")
        if (parts.size != 3)
            return
        // Year minus 20. Month and day stay 1-based from the string, and lifespan is left at 0.
        saveYear = Integer.parseInt(parts[0]) - 20
        saveMonth = Integer.parseInt(parts[1])
        saveDay = Integer.parseInt(parts[2])
    }

}
