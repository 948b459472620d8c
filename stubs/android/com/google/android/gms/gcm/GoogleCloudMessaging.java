package com.google.android.gms.gcm;

/**
 * Stand-in for Google Cloud Messaging, a push service that is not rebuilt here; the app only
 * holds a reference of this type.
 */
public class GoogleCloudMessaging {
}
