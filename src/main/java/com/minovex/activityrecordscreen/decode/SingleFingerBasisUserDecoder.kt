/*
 * Turns a comma-separated single-touch record of action, timestamp, x, y and optional source into
 * a one-pointer MotionEvent. The event is held by a SingleFingerBasisUserData, or null is returned
 * after any parse error is logged.
 */
package com.minovex.activityrecordscreen.decode

import android.annotation.SuppressLint
import android.view.MotionEvent
import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.log.Log2
import com.minovex.activityrecordscreen.userdata.SingleFingerBasisUserData

class SingleFingerBasisUserDecoder : UserDataDecoder("DD2") {

    @SuppressLint("Recycle")
    override fun decode(data: String): BaseRecordBean? {
        try {
            val singleFingerData = data.split(",")
            val userActionData = SingleFingerBasisUserData()
            // For "1,900,12.0,34.0,4098" this obtains action 1 at (12.0, 34.0) with zero times.
            // The time 900 goes to timestamp.
            val motionEvent = MotionEvent.obtain(
                0,
                0,
                singleFingerData[0].toInt(),
                singleFingerData[2].toFloat(),
                singleFingerData[3].toFloat(),
                0
            )
            // Unlike the multi-finger decoders, a non-numeric source throws here, and the whole
            // record becomes null.
            if (singleFingerData.size >= 5) {
                motionEvent.source = singleFingerData[4].toInt()
            }
            userActionData.touchEvent = motionEvent
            userActionData.timestamp = singleFingerData[1].toLong()

            return userActionData
        } catch (e: Exception) {
            Log2.error("SingleFingerBasisUserActionDecode decode error : ${e.message}")
        }
        return null
    }
}
