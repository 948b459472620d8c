/*
 * Collects the settings push messaging needs: a sender id, a hub name and listen connection string
 * for an Azure Notification Hub, and fields for the hub and Google Cloud Messaging clients.
 */
package za.co.pelnovio.ecommerceframework.notification;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.microsoft.windowsazure.messaging.NotificationHub;

public class PushNotificationHelper {

    private static Boolean isVisible = false;
    private  String SENDER_ID = "<your project number>"; // Replace with proper id
    private NotificationHub hub;
    private String HubName = "<Enter Your Hub Name>"; // Replace
    private String HubListenConnectionString = "<Your default listen connection string>"; // Replace
    private GoogleCloudMessaging gcm;


}
