/*
 * Stand-in for the RongCloud push SDK's PushNotificationMessage, which no registry serves: the
 * notification that a push broadcast stands for (the app reads none of its parts).
 */
package io.rong.push.notification;

public class PushNotificationMessage {
}
