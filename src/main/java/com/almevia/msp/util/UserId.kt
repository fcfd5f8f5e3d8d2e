/*
 * Fetches a numeric user ID from a remote endpoint through a Retrofit client that is built lazily,
 * and keeps the last successful ID in SharedPreferences. initialize must run first, because until
 * then preferences is null: caching does nothing and getCachedUserId returns null.
 * fetchAndCacheUserId writes to the cache only when the response code is zero, so any earlier
 * value stays in place.
 */
package com.almevia.msp.util

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import sq.a_2

/**
 *  Manage User Id
 *
 */

object UserId {
    private const val  USER_ID_CACHE_KEY = "cached_user_id"
    private var preferences: SharedPreferences? = null

    private val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://userid.example")
            .addConverterFactory(a_2.f())
            .build()
    }
    private val api by lazy { retrofit.create(UserIdApi::class.java) }

    /**
     * Initializes the UserId object with the provided context.
     * Should be called before any other method in this object is used.
     *
     * @param context The context used to obtain the SharedPreferences.
     */
    fun initialize(context: Context) {
        preferences = context.getSharedPreferences("msp_sdk_userId", Context.MODE_PRIVATE)
    }

    private fun cacheUserId(id: Long) {
        preferences?.edit()?.putLong(USER_ID_CACHE_KEY, id)?.apply()
    }

    suspend fun fetchAndCacheUserId(request: UserIdRequest): Long? = withContext(Dispatchers.IO) {
        // Network and conversion exceptions are caught and logged here, so callers get null
        // instead of a thrown error.
        try {
            val response = api.fetchUserId(request)
            if (response.code == 0) {
                cacheUserId(response.id)
                response.id
            } else {
                Logger.error("Failed to fetch user ID: ${response.code} - ${response.message}")
                null
            }
        } catch (e: Exception) {
            Logger.error("Failed to fetch user ID: exception - ${e.message}")
            null
        }
    }

    fun getCachedUserId(): Long? {
        // -1 is the default for a missing key, so a stored ID of -1 also reads back as null.
        val userId = preferences?.getLong(USER_ID_CACHE_KEY, -1L)
        return userId?.takeIf { it != -1L }
    }
}
