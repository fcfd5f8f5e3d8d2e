package com.almevia.msp.util

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import kotlinx.coroutines.CoroutineScope

// Falls back to the all-zero id when no advertising id is available; only a real id is cached.
suspend fun CoroutineScope.AdIdRepoGet3(appCtx: Context) = runCatching {
    // Any exception from the advertising id client is caught by runCatching and also yields the
    // all-zero id.
    val info = AdvertisingIdClient.getAdvertisingIdInfo(appCtx)
    val adId = info?.id?.ifBlank { null } ?: "00000000-0000-0000-0000-000000000000"
    if (adId != "00000000-0000-0000-0000-000000000000") AdIdRepo.cache = adId
    adId
}.getOrElse { "00000000-0000-0000-0000-000000000000" }
