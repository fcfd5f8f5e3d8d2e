/*
 * Parses a record body as a JSON object and stores it on a new UserContextData. Text that
 * JSONObject rejects is logged and yields null.
 */
package com.minovex.activityrecordscreen.decode

import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.log.Log2
import com.minovex.activityrecordscreen.userdata.UserContextData
import org.json.JSONObject

class UserContextDecoder : UserDataDecoder("DD1") {

    override fun decode(data: String): BaseRecordBean? {
        try {
            val json = JSONObject(data)
            val userContextData = UserContextData()
            userContextData.json = json
            return userContextData
        } catch (e: Exception) {
            Log2.error("UserContextDecode decode error : ${e.message}")
        }
        return null
    }
}
