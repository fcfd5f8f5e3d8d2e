/*
 * Keeps one process-wide ad configuration. initialize reads a saved JSON copy from the app's
 * private files, then launches a coroutine that posts a request to the remote endpoint. That
 * coroutine decodes the returned config string, writes it back to the same file and replaces the
 * in-memory copy. getAdConfig and getPlacementIds read only the in-memory copy, so until a load
 * succeeds they see a default placement or an empty list. The same response may carry log settings
 * that set shouldLogMESEvent, and initialize must run first because the file helpers need
 * appContext.
 */
package com.almevia.msp.auction

import android.content.Context

import com.almevia.msp.adapter.InitializationParameters
import com.almevia.msp.util.Logger
import com.almevia.msp.util.UserId

import kotlin.random.d_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.g1_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import retrofit2.Retrofit

object AdConfigManager {
    private const val configFileName = "msp_ad_config.json"

    /**
     * Volatile so a value written by the background fetch is seen by callers on other threads; it
     * stays null until a file or server config decodes.
     */
    @Volatile
    private var cachedAdConfig: AdConfig? = null
    /**
     * Assigned by initialize before either file helper runs, since reading a lateinit property
     * before assignment throws.
     */
    private lateinit var appContext: Context

    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl("https://ad-config.example/")
            .addConverterFactory(sq.a_2.f())
            .build()
    }

    private val api: AdConfigApi by lazy {
        retrofit.create(AdConfigApi::class.java)
    }

    /**
     * Lets both the stored file and the server string carry fields that AdConfig does not declare
     * without failing the decode.
     */
    private val jsonParser = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Stays false unless a successful response includes log_config, and only the fetch writes it.
     */
    @Volatile
    private var _shouldLogMESEvent: Boolean = false
    val shouldLogMESEvent
        get() = _shouldLogMESEvent

    /**
     * Matches placementId exactly, and falls back to a default when nothing is cached or nothing
     * matches, so this never actually returns null.
     */
    fun getAdConfig(placementId: String): Placement? {
        val adPlacement = cachedAdConfig?.placements?.find { it.placementId == placementId }
        return adPlacement ?: defaultAdConfig(placementId)
    }

    /**
     * For example, getAdConfig("home") with no cache gives timeout 8000 and one bidder "msp" with
     * null and "home".
     */
    private fun defaultAdConfig(placementId: String): Placement {
        return Placement(
            placementId = placementId,
            timeout = 8000,
            bidders = listOf(
                BidderInfo("msp", null, placementId)
            )
        )
    }

    /**
     * The match ignores case, so "Home_Android_1" is kept and "home_ios" is dropped; the result is
     * empty when nothing is cached.
     */
    internal fun getPlacementIds(): List<String> {
        return cachedAdConfig?.placements
            ?.map { it.placementId }
            ?.filter { it.contains("android", ignoreCase = true) }
            ?: emptyList()
    }

    fun initialize(context: Context, initParams: InitializationParameters) {
        appContext = context.applicationContext
        // The file is read on the caller's thread, so any saved config is usable as soon as
        // initialize returns.
        cachedAdConfig = loadConfigFromLocalStorage()
        Logger.verbose("ad config loaded from local file: $cachedAdConfig")

        // fetch latest ad config from remote server, override local file
        CoroutineScope(g1_2.c()).launch {
            Logger.info("Fetching ad config from remote server....")
            // The scope is not kept, so nothing awaits or cancels this fetch, and a second
            // initialize starts another one.
            fetchAdConfigFromServer(
                appId = initParams.appId,
                orgId = initParams.orgId,
                prebidApiKey = initParams.prebidAPIKey
            )
        }
    }

    private fun calculateShouldLogMESEvent(logConfig: LogConfig): Boolean {
        Logger.info("Calculate Should log MES event. logConfig: $logConfig")
        val userId = UserId.getCachedUserId()
        // if msp_id in whitelist, always log event
        userId?.let {
            // The ID passes through toLong() and back to text, so whitelist entries must be plain
            // integer strings.
            if (logConfig.msp_id_whitelist.contains(it.toLong().toString())) {
                return true
            }
        }

        // otherwise log for a random sample of users
        return d_2.b.c() < logConfig.log_sample_rate
    }

    private fun loadConfigFromLocalStorage(): AdConfig? {
        // A missing file, an I/O error or undecodable JSON is swallowed here and gives null.
        try {
            val json =
                appContext.openFileInput(configFileName).bufferedReader()
                    .use { it.readText() }
            return jsonParser.decodeFromString<AdConfig?>(json)
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * Every exception from the call, the decode or the file write is caught and logged, leaving
     * the earlier cached config and flag in place.
     */
    private suspend fun fetchAdConfigFromServer(appId: Int, orgId: Int, prebidApiKey: String) =
        withContext(g1_2.b()) {
            try {
                val response = api.fetchAdConfig(AdConfigRequest(appId, orgId, prebidApiKey))
                // Only code 0 is handled; any other code just logs the message.
                if (response.code == 0) {
                    response.ad_config_settings?.let {
                        Logger.verbose("Ad config returned from remote server: ${it.ad_config}")
                        // ad_config is a JSON string nested in the response, so it needs its own
                        // decode.
                        val adConfig = jsonParser.decodeFromString<AdConfig>(it.ad_config)
                        // The file is written before the cache is replaced, so a failed write
                        // leaves both the cache and the log flag untouched.
                        saveConfigToLocalStorage(adConfig)
                        cachedAdConfig = adConfig
                    } ?: run {
                        Logger.error("Ad Config settings are null.")
                    }

                    // A response without log_config keeps the previous flag value.
                    response.log_config?.let {
                        _shouldLogMESEvent = calculateShouldLogMESEvent(it)
                        Logger.info("Should log MES event: $_shouldLogMESEvent")
                    }
                } else {
                    Logger.error("Failed to fetch ad config: ${response.message}")
                }
            } catch (e: Exception) {
                Logger.error("Exception occurred: ${e.message}")
            }
        }

    private fun saveConfigToLocalStorage(adConfig: AdConfig) {
        Logger.verbose("Save ad config returned from remote server to local file: $adConfig")
        val jsonStr = jsonParser.encodeToString(adConfig)
        // MODE_PRIVATE replaces the whole file, so the next initialize reads back exactly this
        // encoding.
        appContext.openFileOutput(configFileName, Context.MODE_PRIVATE).use {
            it.write(jsonStr.toByteArray())
        }
    }
}
