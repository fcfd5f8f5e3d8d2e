/*
 * Rebuilds a multi-pointer MotionEvent with only pointer id and x,y for each finger, wrapped in a
 * MultiFingerBasisUserData. The header before the first semicolon gives action, timestamp and an
 * optional source. Each later segment fills one slot of the parallel properties and coords arrays.
 * A parse or index error is logged and yields null.
 */
package com.minovex.activityrecordscreen.decode

import android.annotation.SuppressLint
import android.view.MotionEvent
import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.log.Log2
import com.minovex.activityrecordscreen.userdata.MultiFingerBasisUserData

class MultiFingerBasisUserDecoder : UserDataDecoder("DD4") {

    @SuppressLint("Recycle")
    override fun decode(data: String): BaseRecordBean? {
        try {
            val fingersData = data.split(";")
            val userActionData = MultiFingerBasisUserData()

            val pointerProperties = arrayOfNulls<MotionEvent.PointerProperties>(fingersData.size - 1)
            val pointerCoords = arrayOfNulls<MotionEvent.PointerCoords>(fingersData.size - 1)

            // Only fields 0 to 2 of a segment are read, so any extra fields are ignored. For
            // example, "2,15.5,40.0" becomes pointer id 2 at (15.5, 40.0).
            for (indexFingers in 1 until fingersData.size) {
                val fingersDataValues = fingersData[indexFingers].split(",")
                val location = indexFingers - 1
                pointerCoords[location] = MotionEvent.PointerCoords()
                pointerCoords[location]?.x = fingersDataValues[1].toFloat()
                pointerCoords[location]?.y = fingersDataValues[2].toFloat()

                pointerProperties[location] = MotionEvent.PointerProperties()
                pointerProperties[location]?.id = fingersDataValues[0].toInt()
            }

            val timeAndType = fingersData[0].split(",")
//            timeAndType[0] = event action
//            timeAndType[1] = time
//            timeAndType[2] = action source

            val motionEvent = MotionEvent.obtain(
                0,
                0,
                timeAndType[0].toInt(),
                fingersData.size - 1,
                pointerProperties,
                pointerCoords,
                0,
                0,
                1F,
                1F,
                0,
                0,
                0,
                0
            )
            // The event was obtained with source 0, and it keeps that value unless the third
            // header item is an int.
            if (timeAndType.size >= 3 && timeAndType[2].toIntOrNull() != null) {
                motionEvent.source = timeAndType[2].toInt()
            }
            userActionData.touchEvent = motionEvent
            // The event times passed to obtain are zero, so the recorded time is kept only here.
            userActionData.timestamp = timeAndType[1].toLong()

            return userActionData
        } catch (e: Exception) {
            Log2.error("MultiFingerBasisUserActionDecode decode error : ${e.message}")
        }
        return null
    }
}
