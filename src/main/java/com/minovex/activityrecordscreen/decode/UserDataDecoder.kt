/*
 * Base for flag-keyed decoders: matches tests a line's prefix, and decode builds its record or
 * returns null.
 */
package com.minovex.activityrecordscreen.decode

import com.minovex.activityrecordscreen.bean.BaseRecordBean

abstract class UserDataDecoder(val dataFlag: String) {

    fun matches(data: String): Boolean {
        return data.startsWith(dataFlag)
    }

    abstract fun decode(data: String): BaseRecordBean?
}
