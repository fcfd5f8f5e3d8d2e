/*
 * Picks a bidder for each auction entry: the entry named "msp" gets an instance of a class loaded
 * by name, and every other entry gets a DefaultBidder built from its info.
 */
package com.almevia.prebidadapter

import com.almevia.msp.auction.Bidder
import com.almevia.msp.auction.BidderInfo
import com.almevia.msp.auction.BidderProvider
import com.almevia.msp.auction.DefaultBidder

internal class BidderProviderImp : BidderProvider {
    companion object {
        private const val PREBID_BIDDER_CLASS_NAME = "com.almevia.prebidadapter.PrebidBidder"
    }

    override fun getBidder(bidderInfo: BidderInfo): Bidder? {
        // The Prebid bidder is looked up by class name; any failure yields no bidder.
        return if (bidderInfo.name == "msp") {
            runCatching {
                // A loaded class whose instance is not a Bidder also yields null, through the safe
                // cast.
                createInstanceWithParameters(Class.forName(PREBID_BIDDER_CLASS_NAME).kotlin, bidderInfo) as? Bidder
            }.getOrNull()
        } else {
            DefaultBidder(bidderInfo)
        }
    }
}
