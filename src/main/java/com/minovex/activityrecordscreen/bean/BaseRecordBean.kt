/*
 * Base for reusable records holding a timestamp and optional touch event; the factory builds
 * subclasses by class name through reflection and caches one per name, so callers share that
 * instance and reset() clears it.
 */
package com.minovex.activityrecordscreen.bean

import android.util.ArrayMap
import android.view.MotionEvent

abstract class BaseRecordBean(val beanFlag: String) {
    var timestamp: Long = 0
    var touchEvent: MotionEvent? = null

    open fun reset() {
        timestamp = 0
        touchEvent = null
    }


    companion object Factory {

        private val cache: Lazy<ArrayMap<String, BaseRecordBean>> = lazy { ArrayMap<String, BaseRecordBean>() }

        // Instantiates the bean class by name once and reuses the cached instance afterwards
        fun getOrCreate(className: String): BaseRecordBean {
            if (cacheMap[className] == null) {
                // The name must be fully qualified and the class needs a no-argument constructor;
                // a class that is not a BaseRecordBean fails the cast.
                cacheMap[className] = Class.forName(className).newInstance() as BaseRecordBean
            }
            return cacheMap[className]!!
        }

        private val cacheMap: ArrayMap<String, BaseRecordBean>
            get() = cache.value
    }
}
