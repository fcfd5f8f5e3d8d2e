/*
 * Implemented by the host app; PurchaseManager.sendEvent calls it for purchase_success,
 * purchase_pending and purchase_fail.
 */
package com.drarania.purchase.event;

import android.os.Bundle;

/**
 * 购买库的打点事件交给宿主上报，eventParams 不为 null
 */
public interface IEventListener {
    void sendEvent(String eventName, Bundle eventParams);
}
