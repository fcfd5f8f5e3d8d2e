/*
 * Writes the action, timestamp, first-pointer x and y, and source as one comma-separated body, the
 * order SingleFingerBasisUserDecoder reads. No touch event gives an empty body.
 */
package com.minovex.activityrecordscreen.encode

import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.log.Log2

class SingleFingerBasisUserEncoder : UserDataEncoder("DD2") {

    override fun encodeBody(userData: BaseRecordBean): String {
        try {
            val event = userData.touchEvent ?: return ""
            return "${event.action},${userData.timestamp},${event.x},${event.y},${event.source}"
        } catch (e: Exception) {
            Log2.error("SingleFingerBasisUserActionEncode is error : ${e.message}")
        }
        return ""
    }
}
