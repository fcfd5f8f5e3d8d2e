/*
 * Serializable shape of the ad configuration, stored locally and received from the server.
 */
package com.almevia.msp.auction

import kotlinx.serialization.Serializable

@Serializable
data class AdConfig(
    val orgId: Int,
    val appId: Int,
    val bundle: String,
    val placements: List<Placement>
)
