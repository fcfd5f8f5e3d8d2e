/*
 * Builds a vertical pair of buttons that forward clicks to two optional callbacks. start attaches
 * the view to the activity's decor view at the right edge, vertically centred, and release
 * detaches it. A click before its callback is set does nothing, because both callbacks are invoked
 * through ?.
 */
package com.minovex.activityrecordscreen

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Floating replay controls over the activity's window: restart the current touch, or finish
 * (the caller asks through FinishDialog).
 */
class TouchPathView(private val activity: Activity) : LinearLayout(activity) {

    private var restartCallback: FinishCallback? = null
    private var finishDialogCallback: FinishCallback? = null

    init {
        orientation = VERTICAL
        addView(Button(activity).apply {
            text = "Restart"
            setOnClickListener { restartCallback?.onFinish() }
        })
        addView(Button(activity).apply {
            text = "Finish"
            setOnClickListener { finishDialogCallback?.onFinish() }
        })
    }

    fun setRestartCallback(callback: FinishCallback) {
        restartCallback = callback
    }

    fun setFinishDialogCallback(callback: FinishCallback) {
        finishDialogCallback = callback
    }

    fun start() {
        // Already attached, so a second start does nothing; adding a view that already has a
        // parent would throw.
        if (parent != null) return
        val decorView = activity.window.decorView as ViewGroup
        decorView.addView(
            this, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END or Gravity.CENTER_VERTICAL
            )
        )
    }

    /**
     * When not attached, parent is null and this does nothing, so release may be called more than
     * once.
     */
    fun release() {
        (parent as? ViewGroup)?.removeView(this)
    }
}
