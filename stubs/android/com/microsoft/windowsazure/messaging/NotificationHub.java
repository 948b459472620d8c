package com.microsoft.windowsazure.messaging;

/**
 * Stand-in for the Azure notification hub, a push service that is not rebuilt here; the app only
 * holds a reference of this type.
 */
public class NotificationHub {
}
