/*
 * Turns the SDK's ad request, loaded ad and optional bid into MES event objects and passes them to
 * MesTracker. Every public extension builds the request part with getMesAdRequest and, when there
 * is an ad, the response part with getMesAdResponse. When no bid is known, getMesAdResponse
 * substitutes the placeholder from getMockedBid. trackAdRequest, trackAdResponse, trackGetAd and
 * trackLoadAd send nothing unless AdConfigManager.shouldLogMESEvent is true; the click, hide,
 * impression, report and SDK-init events are not gated. Hide, report and getAd events are silently
 * dropped when adRequest is null.
 */
package com.almevia.msp.util

import android.Manifest
import android.content.Context

import androidx.annotation.RequiresPermission

import com.almevia.mes.android.MesTracker
import com.almevia.mes.android.data.MesAdClickEvent
import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdReportEvent
import com.almevia.mes.android.data.MesAdRequest
import com.almevia.mes.android.data.MesAdRequestEvent
import com.almevia.mes.android.data.MesAdRequestExt
import com.almevia.mes.android.data.MesAdResponse
import com.almevia.mes.android.data.MesAdResponseEvent
import com.almevia.mes.android.data.MesAdType
import com.almevia.mes.android.data.MesGetAdEvent
import com.almevia.mes.android.data.MesLoadAdEvent
import com.almevia.mes.android.data.MesSdkInitEvent
import com.almevia.mes.protos.ErrorCode
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.BannerAdView
import com.almevia.msp.api.MSPAd
import com.almevia.msp.api.NativeAd
import com.almevia.msp.auction.AdConfigManager

import bidrequest.MesRequestInfo

import org.json.JSONObject

import bidding.MesBid

object MesTrackerExt {
    /**
     * Merges the request, the bid and the ad's info into one MesAdRequest. filledFromCache is true
     * exactly when a bid is passed. Position is parsed from its string form, so "3" or the integer
     * 3 give 3, while "abc" or a missing key give 0. userId falls back from the custom param to
     * the cached UserId and then to an empty string.
     */
    private fun getMesAdRequest(
        adRequest: AdRequest,
        bid: MesBid?,
        mspAd: MSPAd?,
        ipAddressBuckets: List<String>,
    ): MesAdRequest {
        return MesAdRequest(
            0L,
            requestInfo = MesRequestInfo().apply {
                // A bid's id takes precedence over the request's own uuid, so events for a cached
                // fill carry the bid's identifier.
                setUuid(bid?.id ?: adRequest.uuid)
            },
            mesAdRequestExt = MesAdRequestExt(
                placementId = adRequest.placementId,
                position = adRequest.customParams["position"]?.toString()?.toIntOrNull() ?: 0,
                adnetworkPlacementId = mspAd?.adInfo?.get("adnetwork_placement_id")?.toString() ?: adRequest.placementId,
                ipAddressBuckets = ipAddressBuckets,
                adSlotId = adRequest.customParams["ad_slot_id"] as? String ?: "",
                userId = adRequest.customParams["user_id"] as? String ?: UserId.getCachedUserId()?.toString() ?: ""
            ),
            org = adRequest.org,
            app = adRequest.app,
            filledFromCache = bid != null
        )
    }

    /**
     * The ad type comes from the ad's runtime class: BannerAdView maps to display, NativeAd to
     * native, and anything else to unspecified. Title, description and advertiser stay null for
     * non-native ads. loadedAtInMillis is read only if ad_loaded_at is stored as a Long; an Int
     * value there yields 0.
     */
    private fun getMesAdResponse(mspAd: MSPAd, bid: MesBid?): MesAdResponse =
        MesAdResponse(
            loadedAtInMillis = mspAd.adInfo["ad_loaded_at"] as? Long ?: 0L,
            adType = when (mspAd) {
                is BannerAdView -> MesAdType.AD_TYPE_DISPLAY
                is com.almevia.msp.api.NativeAd -> MesAdType.AD_TYPE_NATIVE
                else -> MesAdType.AD_TYPE_UNSPECIFIED
            },
            bid = bid ?: getMockedBid(mspAd),
            title = (mspAd as? com.almevia.msp.api.NativeAd)?.title,
            description = (mspAd as? com.almevia.msp.api.NativeAd)?.body,
            advertiserName = (mspAd as? com.almevia.msp.api.NativeAd)?.advertiser,
        )

    // Placeholder bid carrying the ad's price and bidder, used when no real bid is known.
    private fun getMockedBid(mspAd: MSPAd): MesBid =
        MesBid.fromJSONObject(
            """
{
  "id": "",
  "impid": "",
  "adm": "",
  "adomain": [
  ],
  "crid": "",
  "ext": {
    "prebid": {
      "meta": {
        "adaptercode": "mockSeatPlaceholder"
      }
    }
  }
}
""".let(::JSONObject).apply {
                // The template has no price key, so this adds one. The price is taken only when
                // adInfo holds a Double; an Int or Float price becomes 0.0.
                put(
                    "price",
                    mspAd.adInfo["price"] as? Double ?: 0.0
                )
                // Replaces the template's adapter code with the ad's client_bidder. With org.json,
                // putting a null value removes the key, so the adaptercode entry disappears when
                // adInfo has no client_bidder.
                optJSONObject("ext")
                    ?.optJSONObject("prebid")
                    ?.optJSONObject("meta")
                    ?.put(
                        "adaptercode",
                        mspAd.adInfo["client_bidder"]
                    )
            }
        )

    /**
     * The inner call resolves to MesTracker's own method that takes the event object, not back to
     * this extension, because the argument type differs.
     */
    fun MesTracker.trackAdClick(
        adRequest: AdRequest,
        bid: MesBid?,
        ad: MSPAd,
        buckets: List<String>,
    ) {
        trackAdClick(
            MesAdClickEvent(
                adRequest = getMesAdRequest(adRequest, bid, ad, buckets),
                adResponse = getMesAdResponse(ad, bid),
                sdkVersion = "2.7.1"
            )
        )
    }

    /**
     * When adRequest is null, no hide event is built or sent. The optional image and icon bytes
     * are attached by copying the built response.
     */
    fun MesTracker.trackAdHide(
        adRequest: AdRequest?,
        bid: MesBid?,
        ad: MSPAd,
        reason: String,
        imageBytes: ByteArray? = null,
        iconBytes: ByteArray? = null,
        buckets: List<String>,
    ) {
        adRequest?.let {
            trackAdHide(
                MesAdHideEvent(
                    adRequest = getMesAdRequest(it, bid, ad, buckets),
                    adResponse = getMesAdResponse(ad, bid).copy(
                        imageBytes = imageBytes,
                        iconBytes = iconBytes
                    ),
                    feedbackCode = reason,
                    sdkVersion = "2.7.1"
                )
            )
        }
    }

    /**
     * Same request and response pair as a click, wrapped as an impression event. This event is not
     * gated by shouldLogMESEvent.
     */
    fun MesTracker.trackAdImpression(
        adRequest: AdRequest,
        bid: MesBid?,
        ad: MSPAd,
        buckets: List<String>,
    ) {
        trackAdImpression(
            MesAdImpressionEvent(
                adRequest = getMesAdRequest(adRequest, bid, ad, buckets),
                adResponse = getMesAdResponse(ad, bid),
                sdkVersion = "2.7.1"
            )
        )
    }

    /**
     * Like trackAdHide, but also carries the user's free-text feedback. It is likewise skipped
     * when adRequest is null.
     */
    fun MesTracker.trackAdReport(
        adRequest: AdRequest?,
        bid: MesBid?,
        ad: MSPAd,
        reason: String,
        feedbackText: String?,
        imageBytes: ByteArray? = null,
        iconBytes: ByteArray? = null,
        buckets: List<String>,
    ) {
        adRequest?.let {
            trackAdReport(
                MesAdReportEvent(
                    adRequest = getMesAdRequest(it, bid, ad, buckets),
                    adResponse = getMesAdResponse(ad, bid).copy(
                        imageBytes = imageBytes,
                        iconBytes = iconBytes
                    ),
                    feedbackCode = reason,
                    feedbackText = feedbackText,
                    sdkVersion = "2.7.1"
                )
            )
        }
    }

    /**
     * No ad exists at request time, so adnetworkPlacementId falls back to the placement id and
     * buckets come from getBuckets(null). With the default null bid, filledFromCache is false.
     */
    fun MesTracker.trackAdRequest(adRequest: AdRequest, bid: MesBid? = null) {
        if (AdConfigManager.shouldLogMESEvent) {
            trackAdRequest(
                MesAdRequestEvent(
                    adRequest = getMesAdRequest(
                        adRequest,
                        bid,
                        null,
                        getBuckets(null)
                    ),
                    sdkVersion = "2.7.1"
                )
            )
        }
    }

    /**
     * adResponse is null when no ad was produced, so a failed response carries only the request,
     * the latency and the error fields.
     */
    fun MesTracker.trackAdResponse(
        adRequest: AdRequest,
        bid: MesBid?,
        ad: MSPAd?,
        buckets: List<String>,
        latencyInMillis: Int,
        errorCode: ErrorCode,
        errorMessage: String? = null,
    ) {
        if (AdConfigManager.shouldLogMESEvent) {
            trackAdResponse(
                MesAdResponseEvent(
                    adRequest = getMesAdRequest(adRequest, bid, ad, buckets),
                    adResponse = ad?.let { getMesAdResponse(it, bid) },
                    latencyInMillis = latencyInMillis,
                    errorCode = errorCode,
                    errorMessage = errorMessage,
                    sdkVersion = "2.7.1"
                )
            )
        }
    }

    /**
     * Two conditions must both hold before anything is sent: the logging flag must be on and
     * adRequest must be non-null.
     */
    fun MesTracker.trackGetAd(
        adRequest: AdRequest?,
        bid: MesBid?,
        ad: MSPAd,
        buckets: List<String>,
        errorCode: ErrorCode,
        errorMessage: String? = null,
    ) {
        if (AdConfigManager.shouldLogMESEvent) {
            adRequest?.let {
                trackGetAd(
                    MesGetAdEvent(
                        adRequest = getMesAdRequest(it, bid, ad, buckets),
                        adResponse = getMesAdResponse(ad, bid),
                        errorCode = errorCode,
                        errorMessage = errorMessage,
                        sdkVersion = "2.7.1"
                    )
                )
            }
        }
    }

    /**
     * Org and app are sent at the top level of the event as well as inside the embedded request.
     * errorRetrievedFromAdServer defaults to false.
     */
    fun MesTracker.trackLoadAd(
        adRequest: AdRequest,
        bid: MesBid?,
        ad: MSPAd?,
        buckets: List<String>,
        latencyInMillis: Int,
        errorCode: ErrorCode,
        errorRetrievedFromAdServer: Boolean = false,
        errorMessage: String? = null,
    ) {
        if (AdConfigManager.shouldLogMESEvent) {
            trackLoadAd(
                MesLoadAdEvent(
                    adRequest = getMesAdRequest(adRequest, bid, ad, buckets),
                    adResponse = ad?.let { getMesAdResponse(it, bid) },
                    org = adRequest.org,
                    app = adRequest.app,
                    latencyInMillis = latencyInMillis,
                    errorCode = errorCode,
                    errorMessage = errorMessage,
                    errorRetrievedFromAdServer = errorRetrievedFromAdServer,
                    sdkVersion = "2.7.1"
                )
            )
        }
    }

    /**
     * The annotation passes the ACCESS_NETWORK_STATE requirement on to callers for lint checks.
     * The device readings are taken when the event is built, not when the SDK starts.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    fun MesTracker.trackSdkInit(
        org: String,
        app: String,
        latency: Int,
        totalCompleteTime: Int,
        completeTimeByAdNetwork: Map<String, Int>,
        mspId: String,
        context: Context,
        adId: String
    ) {
        // The low-power and low-data flags are true only when their helpers return exactly the
        // string "true"; any other value counts as false.
        trackSdkInit(
            MesSdkInitEvent(
                org = org,
                app = app,
                totalInitTime = latency,
                totalCompleteTime = totalCompleteTime,
                completeTimeByAdNetwork = completeTimeByAdNetwork,
                sdkVersion = "2.7.1",
                deviceId = mspId,
                lastIosBootTimeInMillis = getLastSystemBootTime(),
                lastIosDbUpdateTimeInMillis = getLastSystemUpdateTime(context),
                ifa = adId,
                batteryLevel = getBatteryLevel(context),
                batteryStatus = getBatteryStatus(context),
                fontSize = getFontSize(context),
                timeZone = getDeviceTimezone(),
                availableMemory = getAvailableMemory(context),
                isLowPower = getIsLowPowerMode(context) == "true",
                isLowData = getIsLowDataMode(context) == "true"
            )
        )
    }
}
