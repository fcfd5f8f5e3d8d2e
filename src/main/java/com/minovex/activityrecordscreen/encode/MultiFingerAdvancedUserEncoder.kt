/*
 * Writes a touch record as an action,timestamp,source header followed by one semicolon-led segment
 * for each pointer. Each segment holds id, x, y, touch and tool axes, pressure, size, orientation
 * and tool type, in the order MultiFingerAdvancedUserDecoder reads them back. A record with no
 * touch event, or any exception, gives an empty body.
 */
package com.minovex.activityrecordscreen.encode

import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.log.Log2

class MultiFingerAdvancedUserEncoder : UserDataEncoder("DD5") {

    override fun encodeBody(userData: BaseRecordBean): String {
        try {
            val event = userData.touchEvent ?: return ""
            return StringBuilder().apply {
                append(event.action)
                append(",")
                append(userData.timestamp)
                append(",")
                append(event.source)
                // This trailing comma leaves an empty fourth header item, which the decoder skips.
                append(",")
                for (index in 0 until event.pointerCount) {
                    // Each segment starts with a semicolon, so two pointers give
                    // "0,500,4098,;id,...;id,...". Pointers appear in index order, not id order.
                    append(";")
                    // Field 0 is the pointer id.
                    append(event.getPointerId(index))
                    append(",")
                    append(event.getX(index))
                    append(",")
                    append(event.getY(index))
                    append(",")
                    append(event.getTouchMajor(index)) // 单个手指的长度
                    append(",")
                    append(event.getTouchMinor(index)) // 单个手指的宽度
                    append(",")
                    append(event.getToolMajor(index))
                    append(",")
                    append(event.getToolMinor(index))
                    append(",")
                    append(event.getPressure(index)) // 按压大小(设备相关)
                    append(",")
                    append(event.getSize(index)) // 按压大小
                    append(",")
                    append(event.getOrientation(index)) // 旋转角度
                    append(",")
                    append(event.getToolType(index))
                }
            }.toString()
        } catch (e: Exception) {
            Log2.error("MultiFingerAdvancedUserActionEncode is error : ${e.message}")
        }
        return ""
    }
}
