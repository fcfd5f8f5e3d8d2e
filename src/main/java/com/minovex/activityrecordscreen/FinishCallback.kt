/*
 * No-argument callback that TouchPathView invokes when one of its buttons is pressed.
 */
package com.minovex.activityrecordscreen

interface FinishCallback {
    fun onFinish()
}
