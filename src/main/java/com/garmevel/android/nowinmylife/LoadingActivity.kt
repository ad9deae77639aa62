/*
 * Shows the loading layout and logs the display size on creation, then on each resume calls the
 * application's startMainActivity with itself and finishes.
 */
package com.garmevel.android.nowinmylife

import android.graphics.Point
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class LoadingActivity : AppCompatActivity() {

    lateinit var mainApp: MainApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_loading)

        mainApp = application as MainApplication

        setDisplaySize()
    }

    override fun onResume() {
        super.onResume()

        //다음 Activity 연결
        startNextActivity()
    }

    fun startNextActivity() {
        mainApp.startMainActivity(this)
        // Finishing right after the hand-off means back navigation cannot return to this screen.
        finish()
    }

    fun setDisplaySize() {
        val point = Point()
        windowManager.defaultDisplay.getSize(point)

        DebugLog("x: " + point.x + ", h: " + point.y)
    }
}
