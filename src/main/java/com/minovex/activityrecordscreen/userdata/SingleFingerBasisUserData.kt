/*
 * Single-finger record, built with the "DD2" flag that its encoder and decoder share.
 */
package com.minovex.activityrecordscreen.userdata

import com.minovex.activityrecordscreen.bean.BaseRecordBean

class SingleFingerBasisUserData : BaseRecordBean("DD2")
