/*
 * Writes a touch record as an action,timestamp,source header followed by one semicolon-led id,x,y
 * segment for each pointer, the layout MultiFingerBasisUserDecoder parses. No touch event, or an
 * exception, gives an empty body.
 */
package com.minovex.activityrecordscreen.encode

import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.log.Log2

class MultiFingerBasisUserEncoder : UserDataEncoder("DD4") {

    override fun encodeBody(userData: BaseRecordBean): String {
        try {
            val event = userData.touchEvent ?: return ""
            return StringBuilder().apply {
                append(event.action)
                append(",")
                append(userData.timestamp)
                append(",")
                append(event.source)
                append(",")
                // For example, two pointers yield "2,500,4098,;0,1.0,2.0;1,3.0,4.0", with the
                // header keeping its trailing comma.
                for (index in 0 until event.pointerCount) {
                    append(";")
                    append(event.getPointerId(index))
                    // Each pointer segment is id,x,y.
                    append(",")
                    append(event.getX(index))
                    append(",")
                    append(event.getY(index))
                }
            }.toString()
        } catch (e: Exception) {
            Log2.error("MultiFingerBasisUserActionEncode is error : ${e.message}")
        }
        return ""
    }
}
