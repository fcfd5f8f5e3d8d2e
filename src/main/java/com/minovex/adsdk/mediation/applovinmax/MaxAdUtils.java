/*
 * Static helpers for the MAX adapter that turn a MaxError into the SDK's own AdError, build
 * analytics Bundles describing an ad, its error or its revenue, and keep a process-wide map of
 * random ids keyed by ad unit and network placement. The Bundle builders share valueOrVoid, so a
 * null or empty text field is written as "void". They also share the rule that an APS unit id
 * replaces the network placement only for Amazon-network ads. getOrCreateUuid and putUuid work on
 * the same static cache, and after putUuid swaps in a fresh id, later getOrCreateUuid calls return
 * it.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.os.Bundle;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.minovex.adsdk.common.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MaxAdUtils {

    /**
     * Shared by getOrCreateUuid and putUuid for the life of the class; nothing in this class
     * removes entries.
     */
    private final static Map<String, String> uuidCache = new HashMap<>();

    /**
     * A null error maps to AdLoadFail tagged "unknown". Code 204 maps to NoFill, -1000 and -1009
     * to NetwrokError, and -1001 to Timeout. Any other code maps to AdLoadFail carrying code and
     * message, so code 500 gives "errorCode=500 msg :" followed by the message.
     */
    public static AdError toAdError(MaxError maxError) {
        if (maxError == null) {
            return AdError.AdLoadFail.extra("unknown");
        }
        int errCode = maxError.getCode();
        switch (errCode) {
            case 204:
                return AdError.NoFill;
            case -1009:
            case -1000:
                return AdError.NetwrokError;
            case -1001:
                return AdError.Timeout;
            default:
                return AdError.AdLoadFail.extra("errorCode=" + errCode + " msg :" + maxError.getMessage());
        }
    }

    public static String randomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns one random id per adUnitId and networkPlacement pair, kept in the static cache until
     * putUuid replaces it. A null argument becomes the text "null" in the key.
     */
    public static String getOrCreateUuid(String adUnitId, String networkPlacement) {
        if (!uuidCache.containsKey(adUnitId + networkPlacement)) {
            uuidCache.put(adUnitId + networkPlacement, UUID.randomUUID().toString());
        }
        return uuidCache.get(adUnitId + networkPlacement);
    }

    private static String valueOrVoid(String value) {
        return TextUtils.isEmpty(value) ? "void" : value;
    }

    /**
     * Starts from buildAdBundle, so ad must be non-null, then adds four error fields. With a null
     * error all four are "void", and numeric codes are written as decimal strings.
     */
    public static Bundle buildErrorBundle(MaxAd ad, String apsAdUnitId, MaxError maxError) {
        Bundle b = buildAdBundle(ad, apsAdUnitId);
        if (maxError == null) {
            b.putString("error_code", "void");
            b.putString("error_message", "void");
            b.putString("secondary_error_code", "void");
            b.putString("secondary_error_message", "void");
        } else {
            b.putString("error_code", String.valueOf(maxError.getCode()));
            b.putString("error_message", valueOrVoid(maxError.getMessage()));
            b.putString("secondary_error_code", String.valueOf(maxError.getMediatedNetworkErrorCode()));
            b.putString("secondary_error_message", valueOrVoid(maxError.getMediatedNetworkErrorMessage()));
        }
        return b;
    }

    public static Bundle buildAdBundle(MaxAd ad, String apsAdUnitId) {
        Bundle b = new Bundle();
        b.putString("creative_id", valueOrVoid(ad.getCreativeId()));
        b.putString("secondary_network", valueOrVoid(ad.getNetworkName()));
        // For Amazon-network ads with a non-empty apsAdUnitId, that id is reported. Otherwise the
        // network placement is used.
        b.putString("secondary_ad_unit_id", TextUtils.isEmpty(apsAdUnitId) || !isAmazonAd(ad) ? valueOrVoid(ad.getNetworkPlacement()) : apsAdUnitId);
        return b;
    }

    public static Bundle buildRevenueBundle(MaxAd ad, String apsAdUnitId) {
        Bundle b = new Bundle();
        // Revenue goes in as a raw double, and currency is always the fixed text USD.
        b.putDouble("ad_value", ad.getRevenue());
        b.putString("currency", "USD");
        b.putInt("precision", toPrecisionValue(ad.getRevenuePrecision()));
        b.putString("secondary_network", valueOrVoid(ad.getNetworkName()));
        b.putString("creative_id", valueOrVoid(ad.getCreativeId()));
        b.putString("secondary_ad_unit_id", TextUtils.isEmpty(apsAdUnitId) || !isAmazonAd(ad) ? valueOrVoid(ad.getNetworkPlacement()) : apsAdUnitId);
        return b;
    }

    /**
     * publisher_defined gives 2, exact gives 3 and estimated gives 1. undisclosed, null and any
     * other text give 0.
     */
    private static int toPrecisionValue(String revenuePrecision) {
        if (TextUtils.equals("publisher_defined", revenuePrecision)) {
            return 2;
        } else if (TextUtils.equals("exact", revenuePrecision)) {
            return 3;
        } else if (TextUtils.equals("estimated", revenuePrecision)) {
            return 1;
        } else if (TextUtils.equals("undisclosed", revenuePrecision)) {
            return 0;
        }
        return 0;
    }

    public static boolean isAmazonAd(MaxAd ad) {
        // The network name must match exactly, case included.
        return TextUtils.equals(ad.getNetworkName(), "AMAZON_MARKETPLACE_NETWORK");
    }

    /**
     * Only a stored Integer equal to 0 counts as immediate, and a missing key or null value gives
     * false. A value of another type makes the cast throw.
     */
    public static boolean isImmediateRetry(Map<String, Object> data) {
        Integer retryType = (Integer) data.get("retryType");
        if (retryType == null)
            return false;
        return retryType == 0;
    }

    /**
     * Unlike getOrCreateUuid, always overwrites the entry, so the next getOrCreateUuid for this
     * pair returns the new id.
     */
    public static void putUuid(String adUnitId, String networkPlacement) {
        uuidCache.put(adUnitId + networkPlacement, UUID.randomUUID().toString());
    }

}
