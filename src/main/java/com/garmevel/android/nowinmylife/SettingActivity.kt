/*
 * Lets the user edit a birth date and an expected lifespan, held in a DateManager built from
 * mainApp in onCreate. Each onResume applies remote config and ad visibility, fills the fields
 * from DateManager and attaches the click listeners. Tapping the date area opens a picker that
 * writes the chosen day into DateManager and the label. Saving runs checkBasicInfo on the birth
 * year and the typed lifespan, and only on success stores the lifespan, calls saveDateInfo and
 * closes the screen.
 */
package com.garmevel.android.nowinmylife

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SettingActivity : BaseAppCompatActivity() {
    lateinit var dateManager: DateManager
    /**
     * Gate for the save handler; it is false while onResume rebuilds the screen, so a click in
     * that span does nothing.
     */
    var buttonEnable : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initAdView()
        dateManager = DateManager(mainApp)
    }

    override fun onResume() {
        super.onResume()
        buttonEnable = false
        setRemoteConfig()
        setAdView()
        // Fields are refilled on every resume, so values typed but not saved are replaced by
        // DateManager's values.
        initData()
        initButton()
        buttonEnable = true
    }

    fun initData(){
        // A positive stored birth year is taken to mean a previous save exists; otherwise the
        // label shows the touch prompt.
        if(mainApp.prefBirthYear > 0) {
            // 저장된 정보가 있는 경우
            val lifeEditText = findViewById<EditText>(R.id.lifespan_edit_text)
            lifeEditText.setText(dateManager.lifespan.toString())

            val dateInfoTextView = findViewById<TextView>(R.id.date_info_text_view)
            dateInfoTextView.text = dateManager.saveYear
                    .toString() + ". " + dateManager.saveMonth.toString() + ". " + dateManager.saveDay.toString()
        }
        else {
            DebugLog("There is no info : saved year = ${mainApp.prefBirthYear}")
            // 저장된 정보가 없는 경우
            val dateInfoTextView = findViewById<TextView>(R.id.date_info_text_view)
            dateInfoTextView.setText(R.string.touch_here)
        }
    }

    fun initAdView() {
        findViewById<AdView>(R.id.ad_view).loadAd(mainApp.adRequest)
    }

    fun setAdView() {
        if(adViewEnable) {
            // Stored hit counter compared against the frequency to show the ad every Nth resume.
            val adViewHit : Int = mainApp.prefSettingAdViewHit
            // The frequency must be non-null, or this line throws; a zero frequency never shows the ad.
            val adViewAccessFrequency : Int = mainApp.adViewSettingFrequency!!

            // Example with frequency 3: hit 1 hides and stores 2, hit 2 hides and stores 3, hit 3
            // shows and resets to 1, so the ad appears on every third resume.
            if(adViewAccessFrequency != 0 && adViewHit.rem(adViewAccessFrequency) == 0) {
                // 광고 보여주기 (광고를 표시하고 횟수를 초기화)
                findViewById<AdView>(R.id.ad_view).visibility = View.VISIBLE
                mainApp.saveSettingAdViewHit(1)
            }
            else {
                // 광고 보여주지 않기 (광고를 표시하지 않고 횟수를 +1)
                findViewById<AdView>(R.id.ad_view).visibility = View.GONE
                mainApp.saveSettingAdViewHit((mainApp.prefSettingAdViewHit)+1)
            }
        }
        else {
            findViewById<AdView>(R.id.ad_view).visibility = View.GONE
        }
    }

    fun initButton() {
        // 테두리 부분 클릭
        val dateInfoLayout = findViewById<RelativeLayout>(R.id.date_info_layout)
        dateInfoLayout.setOnClickListener { popupEditBirthday() }

        // 저장 버튼 클릭
        val saveButton = findViewById<Button>(R.id.save_setting_button)
        saveButton.setOnClickListener {
            if(buttonEnable) {
                val inputYear = dateManager.saveYear
                val inputLifespan = findViewById<EditText>(R.id.lifespan_edit_text).text.toString()

                // The birth year comes from DateManager, which holds what the picker last set, and
                // the lifespan comes from the raw text.
                if(checkBasicInfo(inputYear, inputLifespan)) {
                    dateManager.lifespan = findViewById<EditText>(R.id.lifespan_edit_text).text
                            .toString().toInt()
                    dateManager.saveDateInfo()
                    finish()
                }
            }
        }

    }

    /**
     * Builds a picker seeded with today's date, then moves it to DateManager's stored day before
     * showing it.
     */
    fun popupEditBirthday() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DATE)

        val popupDialog = DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                DatePickerDialog.OnDateSetListener { datePicker, pickedYear, pickedMonth, pickedDay ->
                    try {
                        val date = "Date : $pickedYear - $pickedMonth - $pickedDay"
                        DebugLog(date)
                        dateManager.saveYear = pickedYear
                        // The picker's month is zero-based and goes into dateManager.month, the
                        // same field used to seed the picker.
                        dateManager.month = pickedMonth
                        dateManager.saveDay = pickedDay

                        val dateInfo = findViewById<TextView>(R.id.date_info_text_view)
                        dateInfo.text = "${dateManager.saveYear}. ${dateManager.saveMonth}. ${dateManager.saveDay}"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, year, month, day)
        popupDialog.updateDate(dateManager.saveYear, dateManager.month, dateManager.saveDay)
        popupDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        popupDialog.show()
    }

    /**
     * Checks run in order and the first failure shows its toast and returns false: empty text,
     * lifespan outside 5 to 150 inclusive, birth year plus lifespan before the current year, then
     * a birth year that is not before the current year.
     */
    fun checkBasicInfo(year : Int, strAge: String) : Boolean {

        if(strAge.isEmpty()) {
            // 기대 수명을 설정하지 않은 경우
            Toast.makeText(this, R.string.setting_ages, Toast.LENGTH_SHORT).show()
            return false
        }

        val lifespan = strAge.toInt()
        if(lifespan < 5 || lifespan > 150) {
            // 입력한 수명이 유효하지 않은경우
            Toast.makeText(this, R.string.setting_ages_info_01, Toast.LENGTH_SHORT).show()
            return false
        }

        val today = Date(System.currentTimeMillis())
        val todayString = SimpleDateFormat("yyyy-MM-dd").format(today)
        // The current year is read by formatting today as year-month-day and taking the part
        // before the first dash.
        val todayYear : Int = todayString.split("-")[0].toInt()
        // Example: lifespan 80 with a birth year 90 years ago gives a sum 10 below the current
        // year, so it is rejected.
        if(lifespan + year < todayYear) {
            // 수명이 생년과 맞지 않음
            Toast.makeText(this, R.string.setting_ages_info_02, Toast.LENGTH_SHORT).show()
            return false
        }

        if(year >= todayYear) {
            // 생년이 올해 이후인 경우
            Toast.makeText(this, R.string.setting_ages_info_03, Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

}
