/*
 * Builds a non-cancelable confirmation dialog in code: a prompt and two buttons whose clicks
 * forward to callbacks set through the setters. Each callback is optional, and one left unset
 * makes its event do nothing. The buttons read their callback fields at click time, but show reads
 * the pause callback when it runs, so set that one before calling show.
 */
package com.minovex.activityrecordscreen.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.minovex.activityrecordscreen.FinishCallback

/**
 * Asks whether to end the replay. Showing it pauses the replay; "Continue" calls the exit
 * callback, "Finish" the confirm callback.
 */
class FinishDialog(activity: Activity) : Dialog(activity) {

    private var confirmCallback: FinishCallback? = null
    private var exitCallback: FinishCallback? = null
    private var pauseCallback: FinishCallback? = null

    init {
        // Back presses and outside taps cannot dismiss it, and neither button dismisses it either,
        // so it only closes through code run from the callbacks.
        setCancelable(false)
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(TextView(activity).apply { text = "Finish the replay?" })
        layout.addView(Button(activity).apply {
            text = "Continue"
            setOnClickListener { exitCallback?.onFinish() }
        })
        layout.addView(Button(activity).apply {
            text = "Finish"
            setOnClickListener { confirmCallback?.onFinish() }
        })
        setContentView(layout)
    }

    fun setConfirmCallback(callback: FinishCallback) {
        confirmCallback = callback
    }

    fun setExitCallback(callback: FinishCallback) {
        exitCallback = callback
    }

    fun setPauseCallback(callback: FinishCallback) {
        pauseCallback = callback
    }

    override fun show() {
        // Fires on every call to show, even a repeated call while the dialog is already showing,
        // and always before the window appears.
        pauseCallback?.onFinish()
        super.show()
    }
}
