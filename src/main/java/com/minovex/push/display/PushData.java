package com.minovex.push.display;

/**
 * A push handed to a PushDisplay: NotificationBean ("online") or LocalPushData ("local").
 */
public interface PushData {
}
