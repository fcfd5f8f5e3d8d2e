/*
 * Context record that holds a JSON object under the "DD1" flag. reset also clears json, and
 * toString prints the JSON text or "null".
 */
package com.minovex.activityrecordscreen.userdata

import com.minovex.activityrecordscreen.bean.BaseRecordBean
import org.json.JSONObject

class UserContextData : BaseRecordBean("DD1") {

    var json: JSONObject? = null

    override fun reset() {
        super.reset()
        json = null
    }

    override fun toString(): String {
        return json.toString()
    }
}
