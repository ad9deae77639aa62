package com.garmevel.android.nowinmylife

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.gms.ads.AdView

import java.text.DecimalFormat
import java.util.Date

//앱의 메인 Activity Class
class MainActivity : BaseAppCompatActivity() {

    var birthYear: Int = 0
    var birthMonth: Int = 0
    var birthDay: Int = 0

    var lifeExpectancy: Int = 0

    //중복 버튼 입력 방지
    var buttonEnable: Boolean = false

    //그래프 색 변수
    val graphBackgroundColor = Color.rgb(246, 218, 202)
    val graphColor = Color.rgb(184, 217, 201)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        initAdView()
        initButtons()

    }

    /**
     * Clicks are blocked while prefs are reloaded and views rebuilt, so values changed in settings
     * show up on return.
     */
    override fun onResume() {
        super.onResume()

        // 중복 버튼 입력 방지 Flag Setting
        buttonEnable = false

        //Remote Config info 받아와서 Setting
        setRemoteConfig()

        //Advertisment Setting
        setAdView()

        initDateInfo()
        setDateView()

        buttonEnable = true
    }

    fun setAdView() {

        if (adViewEnable) {
            // This hit counter shows the ad on every Nth resume. Showing resets it to 1 and hiding
            // increments it. With frequency 3, hits 3→1→2→3 show the ad once every three resumes.
            // The frequency must be non-null here; a zero frequency never shows the ad.
            val adViewFrequency = mainApp.adViewMainFrequency!!
            if (adViewFrequency != 0 && mainApp.prefMainAdViewHit % adViewFrequency == 0) {
                //MainAdView Visible
                val mainAdView = findViewById(R.id.main_ad_view) as AdView
                mainAdView.visibility = View.VISIBLE
                mainApp.saveMainAdViewHit(1)
            } else {
                //MainAdView InVisible
                findViewById<View>(R.id.main_ad_view).visibility = View.GONE
                mainApp.saveMainAdViewHit(mainApp.prefMainAdViewHit + 1)
            }
        } else {
            //MainAdView Invisible
            findViewById<View>(R.id.main_ad_view).visibility = View.GONE
        }
    }

    fun initDateInfo() {
        //SharedPreference로 이전 정보를 불러온다.
        birthYear = mainApp.prefBirthYear
        birthMonth = mainApp.prefBirthMonth
        birthDay = mainApp.prefBirthDay
        lifeExpectancy = mainApp.prefLifeSpan

        DebugLog(birthYear.toString() + "-" + TwoNumberFormat(birthMonth) + "-"
                + TwoNumberFormat(birthDay) + " / " + lifeExpectancy.toString())
    }

    fun setDateView() {

        // A birth year above 1920 together with a positive lifespan counts as saved info.
        // DateManager's default leaves lifespan at 0.
        if (birthYear > 1920 && lifeExpectancy > 0) {
            //사용자가 설정한 정보가 있는 경우
            findViewById<View>(R.id.display_no_exist_info_layout).visibility = View.GONE
            findViewById<View>(R.id.display_exist_info_layout).visibility = View.VISIBLE

            calcurateDate()
        } else {
            //사용자가 설정한 정보가 없는 경우
            findViewById<View>(R.id.display_no_exist_info_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.display_exist_info_layout).visibility = View.GONE
        }
    }

    fun deleteImageViews() {
        (findViewById(R.id.background_layout) as LinearLayout).removeAllViews()
        (findViewById(R.id.content_layout) as LinearLayout).removeAllViews()
        (findViewById(R.id.last_line_layout) as LinearLayout).removeAllViews()
    }

    /**
     * The graph is rebuilt on every resume, so views from the previous pass are cleared first.
     * Otherwise the rows would keep piling up.
     */
    fun calcurateDate() {

        // Same guard as setDateView, so this method never parses an unset birth date.
        if (birthYear <= 1920 || lifeExpectancy <= 0) return

        //그래프 초기화
        deleteImageViews()

        //날짜 정보 계산
        val today = Date(System.currentTimeMillis())

        val dob = dateFormat.parse(birthYear.toString() + "-" + TwoNumberFormat(birthMonth) + "-"
                + TwoNumberFormat(birthDay))
        // Last day is the birth month and day, lifeExpectancy years later.
        val lastDay = dateFormat.parse((birthYear + lifeExpectancy).toString() + "-" + TwoNumberFormat(birthMonth) + "-"
                + TwoNumberFormat(birthDay))

        val todayMilliSec = today.time
        val dobMilliSec = dob.time
        val lastDayMilliSec = lastDay.time

        val birthTodayMilliSecGap = todayMilliSec - dobMilliSec
        val todayLastMilliSecGap = lastDayMilliSec - todayMilliSec

        val birthTodayGap = MilliSecConvertToDays(birthTodayMilliSecGap)
        // The sum equals lastDay minus dob, the whole span in days. For example, 80 years is about
        // 29,220 days.
        val birthLastGap = MilliSecConvertToDays(birthTodayMilliSecGap + todayLastMilliSecGap)

        // toFloat keeps the fraction. For example, 10,957 of 29,220 days gives about 37.50.
        val livedPercent = (birthTodayGap.toFloat() / birthLastGap * 100)

        //1. 그래프 제목 설정
        //2. 생존율 설정
        setTextInfo(livedPercent, dob, today, lastDay, birthTodayGap, birthLastGap - birthTodayGap)
        //3. 그래프
        drawGraph(birthTodayGap, birthLastGap)
    }

    fun setTextInfo(livedPercent: Float, birthDate: Date, todayDate: Date, lastDate: Date,
                    birthToNowdays: Int, nowToDieDays: Int) {

        // Always prints two decimals, e.g. 37.498 gives "37.50".
        val df = DecimalFormat("##.00")
        val commaFormat = DecimalFormat("##,###")

        //resource string
        val r = resources

        //1. 그래프 제목 설정
        var text = String.format(r.getString(R.string.life_info),
                commaFormat.format(lifeExpectancy).toString(),
                commaFormat.format(nowToDieDays + birthToNowdays).toString())

        (findViewById(R.id.age_info_text_view) as TextView).text = text

        //2. 생존율 설정
        (findViewById(R.id.life_percent_text_view) as TextView).text = df.format(livedPercent) + "%"

        //3. 현재까지 살아온 일 수
        text = String.format(r.getString(R.string.you_lived_days),
                commaFormat.format(birthToNowdays).toString())

        (findViewById(R.id.percent_info_text_view) as TextView).text = text

        //4. Birth day, Today, Last day info
        //4-1. Birthday Info Text
        (findViewById(R.id.birthday_info_text_view) as TextView).text = r.getString(R.string.birthday) + " : " + dateFormat.format(birthDate)

        //4-2. Today Info Text
        (findViewById(R.id.today_info_text_view) as TextView).text = r.getString(R.string.today) + " : " + dateFormat.format(todayDate)

        //4-3. Last day Info Text
        (findViewById(R.id.lastday_info_text_view) as TextView).text = r.getString(R.string.lastday) + " : " + dateFormat.format(lastDate)
    }

    /**
     * The span is split into 15 rows of oneLineLength days each. Full rows are drawn for the days
     * lived, and the remainder fills part of the last row. For example, 29,220 days gives 1,948
     * per row, and 10,957 lived days give 5 full rows plus 1,217 days, so the last row is about
     * 0.62 filled.
     */
    fun drawGraph(birthToNowdays: Int, birthToDieDays: Int) {

        //한 줄 당 길이 계산, 전체 기간을 15줄로 나눈다
        val oneLineLength = birthToDieDays / 15

        //꽉 찬 라인 수 계산 @1
        val fullLineCount = birthToNowdays / oneLineLength

        //그래프 조각 이미지 높이 (픽셀) @2
        var height = 65

        //가장 나머지 그래프 계산 @3
        val excessLineLength = birthToNowdays % oneLineLength

        //디버깅 로그 출력
        DebugLog("Line Length: $oneLineLength ~ $excessLineLength + $fullLineCount")

        //그래프 막대 이미지 초기화 Layout
        var layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)

        //그래프 막대 이미지 공통 배경 생성 (15줄)
        for (j in 1..15) {
            val imageView = ImageView(this)

            // Every row view shares this one LayoutParams instance, 65 pixels high.
            imageView.layoutParams = layoutParams

            //전체 배경 이미지 Color 설정
            imageView.setBackgroundColor(graphBackgroundColor)

            (findViewById(R.id.background_layout) as LinearLayout).addView(imageView)
        }

        //그래프 막대 이미지 꽉찬 라인의 개수 만큼 생성 (fullLineCount만큼)
        for (i in 1..fullLineCount) {
            val imageView = ImageView(this)
            imageView.layoutParams = layoutParams

            //그래프 이미지 Color 설정
            imageView.setBackgroundColor(graphColor)

            (findViewById(R.id.content_layout) as LinearLayout).addView(imageView)
            DebugLog("Line Index: $i")
        }

        //그래프 마지막 1줄 만들기
        //LayoutInflater 생성 진행
        val inflater = (this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)) as LayoutInflater

        //마지막 1줄 Layout XML 적용
        val last_line_graph_img_layout = inflater.inflate(R.layout.last_line_graph_layout, null) as RelativeLayout

        //마지막 1줄 배경 Layout XML 적용
        val last_line_bg_graph_img_layout = inflater.inflate(R.layout.last_line_bg_layout, null) as RelativeLayout

        //마지막 1줄에서 채워진 비율
        val lastLinePercent = excessLineLength.toFloat() / oneLineLength
        DebugLog("Last Line Percent: $lastLinePercent")

        //새로운 비율의 Layout Params 정의 (width = 0, weight = 채워진 비율)
        last_line_graph_img_layout.layoutParams = LinearLayout.LayoutParams(0, height, lastLinePercent)

        //기존 레이아웃에 새로 정의한 레이아웃 적용
        (findViewById(R.id.last_line_layout) as LinearLayout).addView(last_line_graph_img_layout)

        //배경 Layout은 나머지 비율
        val last_line_bg_graph_img_layout_param: LinearLayout.LayoutParams = LinearLayout.LayoutParams(0, height,
                1f - lastLinePercent)

        // The two weights sum to 1, so the filled part and the background split the last row by
        // lastLinePercent.
        last_line_bg_graph_img_layout.layoutParams = last_line_bg_graph_img_layout_param

        (findViewById(R.id.last_line_layout) as LinearLayout).addView(last_line_bg_graph_img_layout)
    }

    fun initButtons() {
        //설정 버튼
        (findViewById(R.id.setting_button) as Button).setOnClickListener {
            // Ignored until onResume has finished refreshing the views.
            if (buttonEnable) startSettingActivity()
        }
    }

    /**
     * The ad is requested once per creation. Whether it shows is decided on each resume by
     * setAdView.
     */
    fun initAdView() {
        val mainAdView = findViewById(R.id.main_ad_view) as AdView
        mainAdView.loadAd(mainApp.adRequest)
    }

    fun startSettingActivity() {
        mainApp.startSettingActivity(this)
    }
}
