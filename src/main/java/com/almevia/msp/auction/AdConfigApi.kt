package com.almevia.msp.auction

import tq.a_2
import tq.o_2

interface AdConfigApi {
    /**
     * Any non-zero response code counts as a failed fetch.
     */
    @o_2("getAdConfig")
    suspend fun fetchAdConfig(@a_2 request: AdConfigRequest): AdConfigResponse
}
