/*
 * Runs one bid-then-creative load and reports each outcome to the event tracker. loadAd gets a
 * BidLoader and sends a bid request with a local listener. It then records an ad request event
 * whether or not a loader was found. A bid response goes to the adapter for its ad network. The
 * adapter's success or error, or a missing adapter, is tracked as an ad response and then passed
 * on to the caller's AuctionBidListener. Latency in every response event is measured from the
 * moment loadAd began.
 */
package com.almevia.prebidadapter

import android.content.Context
import com.almevia.mes.protos.ErrorCode
import com.almevia.msp.AdCache
import com.almevia.msp.BidListener
import com.almevia.msp.BidLoader
import com.almevia.msp.MSPManager
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter
import com.almevia.msp.api.AdListener
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.MSPAd
import com.almevia.msp.auction.AuctionBid
import com.almevia.msp.auction.AuctionBidListener
import com.almevia.msp.auction.BidderInfo
import com.almevia.msp.util.Logger
import com.almevia.msp.util.MesTrackerExt
import com.almevia.msp.util.getBuckets
import bidding.BidResponse

class PrebidAdLoader {
    /**
     * Replaced on every loadAd call, so it only refers to the loader of the latest request.
     */
    private var bidLoader: BidLoader? = null
    /**
     * Set from the outer object by each bid response. It holds the adapter for the most recent
     * response's network, or null when no adapter provider or adapter exists.
     */
    var adNetworkAdapter: AdNetworkAdapter? = null

    /**
     * The creative load has already reported success here. A null cache entry for the placement id
     * is still tracked as a failed response.
     */
    internal fun trackAdResponse(bidderPlacementId: String, request: AdRequest, bidResponse: BidResponse, startTime: Long) {
        when (val msp = AdCache.peakAd(bidderPlacementId)) {
            null -> trackAdResponseFailed(request, bidResponse, startTime, "Failed to get ad from cache")
            else -> trackAdResponseSuccess(request, bidResponse, msp, startTime)
        }
    }

    /**
     * bidResponse is null when the bid request itself failed, and then the bid and buckets sent
     * are null too. Every failure is reported as no fill.
     */
    internal fun trackAdResponseFailed(
        request: AdRequest,
        bidResponse: BidResponse?,
        startTime: Long,
        errorMessage: String? = null,
    ) {
        Logger.verbose("[Bidder: Prebid] track ad response failed event. errorMessage = $errorMessage")

        MSPManager.mesTracker?.let {
            with(MesTrackerExt) {
                // Latency is now minus the start time, cut to Int. A start of 1000 ms and a call
                // at 1250 ms gives 250.
                it.trackAdResponse(
                    adRequest = request,
                    bid = bidResponse?.mesBid,
                    ad = null,
                    buckets = bidResponse?.targeting?.buckets.getBuckets(),
                    latencyMs = (System.currentTimeMillis() - startTime).toInt(),
                    errorCode = ErrorCode.ERROR_CODE_NO_FILL,
                    errorMessage = errorMessage
                )
            }
        }
    }

    /**
     * Reached only through trackAdResponse, after the cache returned an ad.
     */
    private fun trackAdResponseSuccess(
        request: AdRequest,
        bidResponse: BidResponse,
        msp: MSPAd,
        startTime: Long
    ) {
        Logger.verbose("[Bidder: Prebid] track ad response success event")

        MSPManager.mesTracker?.let {
            with(MesTrackerExt) {
                it.trackAdResponse(
                    adRequest = request,
                    bid = bidResponse.mesBid,
                    ad = msp,
                    buckets = bidResponse.targeting.buckets.getBuckets(),
                    latencyMs = (System.currentTimeMillis() - startTime).toInt(),
                    errorCode = ErrorCode.ERROR_CODE_SUCCESS
                )
            }
        }
    }

    fun loadAd(
        bidderPlacementId: String,
        auctionBidListener: AuctionBidListener,
        context: Context,
        adRequest: AdRequest,
        adListener: AdListener,
        bidderInfo: BidderInfo
    ) {
        // Taken before the loader lookup, so the response latency includes the lookup and the
        // whole bid round trip.
        val adResponseStartTime = System.currentTimeMillis()

        // If the provider or its loader is null, no bid is requested and the caller's
        // AuctionBidListener gets no callback from this call.
        bidLoader = MSPManager.bidLoaderProvider?.getBidLoader()

        Logger.verbose("[Bidder: Prebid] sending bid request for bidderPlacementId: $bidderPlacementId")

        // Declared inside the method so it can call the outer tracking methods and write the outer
        // adNetworkAdapter field.
        bidLoader?.let { bidLoader ->
            class BidListenerImp(
                private val context: Context,
                private val adRequest: AdRequest,
                private val adListener: AdListener,
                private val bidderPlacementId: String,
                private val bidderInfo: BidderInfo,
                private val adResponseStartTime: Long,
                private val auctionBidListener: AuctionBidListener,
            ) : BidListener {
                override fun onError(msg: String) {
                    auctionBidListener.onError("[Bidder: Prebid] Prebid bid request error: $msg")
                    Logger.info("[Bidder: Prebid] Prebid bid request error: $msg")
                    // No bid response exists on this path, so nothing from the bid is tracked.
                    trackAdResponseFailed(adRequest, bidResponse = null, adResponseStartTime, errorMessage = msg)
                }

                override fun onBidResponse(bidResponse: BidResponse, adNetwork: AdNetwork) {
                    Logger.info("[Bidder: Prebid] Loading creative from adNetwork: $adNetwork ...")

                    // The adapter is looked up for each response's own network rather than once
                    // per loader.
                    adNetworkAdapter = MSPManager.adNetworkAdapterProvider?.getAdNetworkAdapter(adNetwork)

                    // The run block handles a null result of this safe call, which includes a
                    // missing adapter.
                    adNetworkAdapter?.loadAdCreative(
                        bid = bidResponse,
                        auctionBidListener = object : AuctionBidListener {
                            override fun onError(error: String) {
                                // The failure is tracked before the caller is told, so the tracker
                                // records it even if the caller's handler throws.
                                trackAdResponseFailed(adRequest, bidResponse, adResponseStartTime, errorMessage = error)
                                auctionBidListener.onError(error)
                            }

                            override fun onSuccess(bid: AuctionBid) {
                                // The cache lookup uses the placement id carried by the returned
                                // bid, not the one passed to loadAd.
                                trackAdResponse(bid.bidderPlacementId, adRequest, bidResponse, adResponseStartTime)
                                auctionBidListener.onSuccess(bid)
                            }
                        },
                        context = context,
                        adRequest = adRequest,
                        adListener = adListener,
                        bidderPlacementId = bidderPlacementId,
                        bidderInfo = bidderInfo
                    ) ?: run {
                        val message = "[Bidder: Prebid] adNetwork Adapter is null for network: $adNetwork"
                        trackAdResponseFailed(adRequest, bidResponse, adResponseStartTime, errorMessage = message)
                        auctionBidListener.onError(message)
                        Logger.info("[Bidder: Prebid] adNetwork Adapter is null for network: $adNetwork")
                    }
                }
            }
            // An empty media template is sent with every bid request.
            bidLoader.loadBid(
                bidderPlacementId = bidderPlacementId,
                mediaTemplate = mapOf(),
                bidListener = BidListenerImp(
                    context = context,
                    adRequest = adRequest,
                    adListener = adListener,
                    bidderPlacementId = bidderPlacementId,
                    bidderInfo = bidderInfo,
                    adResponseStartTime = adResponseStartTime,
                    auctionBidListener = auctionBidListener
                ),
                adRequest = adRequest
            )
        }


        Logger.verbose("[Bidder: Prebid] track ad request event")
        // This event is recorded after loadBid returns. A loader that answers synchronously can
        // therefore produce a response event before this request event.
        MSPManager.mesTracker?.let {
            with(MesTrackerExt) {
                it.trackAdRequest(adRequest = adRequest)
            }
        }

    }
}
