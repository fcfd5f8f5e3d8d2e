/*
 * Emits the record's JSON text as the body. A record that is not UserContextData gives an empty
 * body, and a null json gives the text null.
 */
package com.minovex.activityrecordscreen.encode

import com.minovex.activityrecordscreen.bean.BaseRecordBean
import com.minovex.activityrecordscreen.userdata.UserContextData

class UserContextEncoder : UserDataEncoder("DD1") {

    override fun encodeBody(userData: BaseRecordBean): String {
        return if (userData is UserContextData) {
            userData.json.toString()
        } else {
            ""
        }
    }
}
