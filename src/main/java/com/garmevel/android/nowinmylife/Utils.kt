/*
 * Shared top-level helpers for day arithmetic, two-digit formatting, toasts and debug-only
 * logging, built on one millisecond-per-day constant and shared format objects.
 */
package com.garmevel.android.nowinmylife

import android.content.Context
import android.util.Log
import android.widget.Toast

import java.text.DecimalFormat
import java.text.SimpleDateFormat

val APP_TAG = "garmevel_now_in_my_life"
/**
 * 24 × 60 × 60 × 1000 milliseconds; only this file can reassign it.
 */
var milliSecondsInOneDay : Int = 86400000
    private set
val dateFormat : SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
val numberFormat : DecimalFormat = DecimalFormat("00")


/**
 * Clamps to 0..99 and zero-pads, so 7 gives "07", 150 gives "99" and -3 gives "00".
 */
internal fun TwoNumberFormat(value : Int) : String {
    if(value <= 0)
        return numberFormat.format(0).toString()
    else if(value >= 100)
        return numberFormat.format(99).toString()
    else
        return numberFormat.format(value).toString()
}

/**
 * Integer division truncates, so 1.5 days' worth of milliseconds gives 1.
 */
internal fun MilliSecConvertToDays(value : Long) : Int {
    return (value / milliSecondsInOneDay).toInt()
}

/**
 * Truncates, so 13 days gives 1 week.
 */
internal fun DaysConvertToWeeks(value : Int) : Int {
    return value / 7
}

/**
 * Uses a 365-day year, so 730 days gives 2.0.
 */
internal fun DaysConvertToYears(value : Int) : Float {
    return value / 365f
}

internal fun MyToast(context : Context, msg : String) {
    Toast.makeText(context,msg, Toast.LENGTH_SHORT).show()
}

internal fun MyLongToast(context : Context, msg : String) {
    Toast.makeText(context,msg, Toast.LENGTH_LONG).show()
}

/**
 * Logs under APP_TAG only in debug builds.
 */
internal fun DebugLog(msg : String) {
    if(BuildConfig.DEBUG) {
        Log.d(APP_TAG,msg)
    }
}

internal fun DebugLog(tag : String, msg : String) {
    if(BuildConfig.DEBUG) {
        Log.d(tag,msg)
    }
}
