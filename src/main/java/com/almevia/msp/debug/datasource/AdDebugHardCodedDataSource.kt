/*
 * Serves fixed debug option lists for each ad category and passes placement ids through from
 * AdConfigManager. fetchAdDebugResources picks a private builder by category, and each builder
 * returns a new list on every call in which exactly one entry is marked selected.
 */
package com.almevia.msp.debug.datasource

import com.almevia.msp.auction.AdConfigManager
import com.almevia.msp.debug.AdDebugCategory
import com.almevia.msp.debug.models.AdDebugResource

class AdDebugHardCodedDataSource : AdDebugDataSource {
    override suspend fun fetchAdDebugResources(category: AdDebugCategory): List<AdDebugResource> {
        // This when is an expression over the enum, so it must cover every AdDebugCategory; a new
        // category will not compile until it has a branch here.
        return when(category) {
            AdDebugCategory.NETWORK -> fetchAdDebugNetworkResources()
            AdDebugCategory.FORMAT -> fetchAdDebugFormatResources()
            AdDebugCategory.CREATIVE_TYPE -> fetchAdDebugCreativeTypeResources()
            AdDebugCategory.LAYOUT -> fetchAdDebugLayoutResources()
            AdDebugCategory.HIGH_ENGAGEMENT -> fetchAdDebugHighEngagementResources()
        }
    }


    /**
     * Nothing is hard-coded here; the ids come from AdConfigManager.
     */
    override suspend fun fetchPlacementIds(): List<String> {
        return AdConfigManager.getPlacementIds()
    }


    /**
     * Every list marks one entry as the default, here "Nova". The view model later re-marks
     * entries by comparing their text, so these strings also act as match keys.
     */
    private fun fetchAdDebugNetworkResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("Google"),
            AdDebugResource("Facebook"),
            AdDebugResource("Nova", selected = true),
            AdDebugResource("Pubmatic")
        )
    }

    private fun fetchAdDebugFormatResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("Native"),
            AdDebugResource("Interstitial", selected = true)
        )
    }

    private fun fetchAdDebugCreativeTypeResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("Image"),
            AdDebugResource("Video", selected = true)
        )
    }

    private  fun fetchAdDebugLayoutResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("Horizontal"),
            AdDebugResource("Vertical", selected = true)
        )
    }

    /**
     * "yes" and "no" are plain option texts, not booleans. A selection must pass this exact text
     * to match.
     */
    private fun fetchAdDebugHighEngagementResources(): List<AdDebugResource> {
        return listOf(
            AdDebugResource("yes"),
            AdDebugResource("no", selected = true)
        )
    }
}
