/*
 * Rebuilds a multi-pointer MotionEvent from one recorded line and wraps it in a
 * MultiFingerAdvancedUserData. Each pointer carries full geometry, pressure, orientation and tool
 * type. The text before the first semicolon is a header of action, timestamp and optional source.
 * Each later segment fills the same slot of two parallel arrays, which MotionEvent.obtain then
 * takes together. Any parse or index error is logged, and null is returned.
 */
package com.minovex.activityrecordscreen.decode

import android.annotation.SuppressLint
import android.view.MotionEvent
import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.log.Log2
import com.minovex.activityrecordscreen.userdata.MultiFingerAdvancedUserData

/**
 * Pointer segments are
 * id,x,y,touchMajor,touchMinor,toolMajor,toolMinor,pressure,size,orientation,toolType, in the
 * encoder's order.
 */
class MultiFingerAdvancedUserDecoder : UserDataDecoder("DD5") {

    /**
     * The obtained event is kept on the returned record instead of being recycled here, so the
     * recycle lint check is silenced.
     */
    @SuppressLint("Recycle")
    override fun decode(data: String): BaseRecordBean? {
        try {
            val fingersData = data.split(";")
            val userActionData = MultiFingerAdvancedUserData()

            // There is one slot for each segment after the header. "0,500,4098,;3,10.0,..." splits
            // into two parts, so both arrays have size 1. Slot i of each array describes the same
            // pointer.
            val pointerProperties = arrayOfNulls<MotionEvent.PointerProperties>(fingersData.size - 1)
            val pointerCoords = arrayOfNulls<MotionEvent.PointerCoords>(fingersData.size - 1)

            for (indexFingers in 1 until fingersData.size) {
                val fingersDataValues = fingersData[indexFingers].split(",")
                val location = indexFingers - 1
                pointerCoords[location] = MotionEvent.PointerCoords()
                pointerCoords[location]?.x = fingersDataValues[1].toFloat()
                pointerCoords[location]?.y = fingersDataValues[2].toFloat()
                pointerCoords[location]?.touchMajor = fingersDataValues[3].toFloat()
                pointerCoords[location]?.touchMinor = fingersDataValues[4].toFloat()
                pointerCoords[location]?.toolMajor = fingersDataValues[5].toFloat()
                pointerCoords[location]?.toolMinor = fingersDataValues[6].toFloat()
                pointerCoords[location]?.pressure = fingersDataValues[7].toFloat()
                pointerCoords[location]?.size = fingersDataValues[8].toFloat()
                pointerCoords[location]?.orientation = fingersDataValues[9].toFloat()

                pointerProperties[location] = MotionEvent.PointerProperties()
                pointerProperties[location]?.id = fingersDataValues[0].toInt()
                pointerProperties[location]?.toolType = fingersDataValues[10].toInt()
            }

            // The encoder ends its header with a comma, so "0,500,4098," splits into four items.
            // The empty fourth item is never read.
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
            // obtain was given zero down and event times and a source of 0. The source is replaced
            // only when the third header item parses as an int.
            if (timeAndType.size >= 3 && timeAndType[2].toIntOrNull() != null) {
                motionEvent.source = timeAndType[2].toInt()
            }
            userActionData.touchEvent = motionEvent
            // A missing or non-numeric time throws after the event is obtained, and the catch then
            // returns null.
            userActionData.timestamp = timeAndType[1].toLong()

            return userActionData
        } catch (e: Exception) {
            Log2.error("MultiFingerAdvancedUserActionDecode decode error : ${e.message}")
        }
        return null
    }
}
