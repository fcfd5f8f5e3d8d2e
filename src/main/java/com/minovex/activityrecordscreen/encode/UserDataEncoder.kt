/*
 * Base for encoders that prefix each body with their flag and a colon, such as "DD2:" plus the
 * body. matches picks the encoder whose flag equals the record's beanFlag.
 */
package com.minovex.activityrecordscreen.encode

import com.minovex.activityrecordscreen.bean.BaseRecordBean

abstract class UserDataEncoder(private val dataFlag: String) {

    fun encode(userData: BaseRecordBean): String {
        return "$dataFlag:${encodeBody(userData)}"
    }

    protected abstract fun encodeBody(userData: BaseRecordBean): String

    fun matches(userData: BaseRecordBean): Boolean {
        return dataFlag == userData.beanFlag
    }
}
