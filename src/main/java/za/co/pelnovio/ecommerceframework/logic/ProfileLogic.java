/*
 * Handles profile and device requests posted on the default EventBus, each on a background thread,
 * by calling ProfileGateway and writing results into UserStorage. The current-user lookup stores
 * the user id and profile updates replace the stored token, so later readers of storage see the
 * new values. Push and device registration both identify the device by the UUID kept in
 * UserStorage and the platform name android. Every handler except device registration posts a
 * response event, which carries the exception when one is caught. startListening must have
 * registered the instance first.
 */
package za.co.pelnovio.ecommerceframework.logic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import za.co.pelnovio.ecommerceframework.event.GetAndroidVersionRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetAndroidVersionResponseEvent;
import za.co.pelnovio.ecommerceframework.event.GetCurrentUserRequestEvent;
import za.co.pelnovio.ecommerceframework.event.GetCurrentUserResponseEvent;
import za.co.pelnovio.ecommerceframework.event.RegisterDeviceForPushRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RegisterDeviceForPushResponseEvent;
import za.co.pelnovio.ecommerceframework.event.RegisterDeviceRequestEvent;
import za.co.pelnovio.ecommerceframework.event.ResetPasswordRequestEvent;
import za.co.pelnovio.ecommerceframework.event.ResetPasswordResponseEvent;
import za.co.pelnovio.ecommerceframework.event.UpdateProfileRequestEvent;
import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.gateway.ProfileGateway;
import za.co.pelnovio.ecommerceframework.persistantstorage.UserStorage;

public class ProfileLogic {
    private final ProfileGateway profileGateway;
    private final UserStorage userStorage;
    /**
     * Used only to look up this app's package version when registering the device.
     */
    private final Context context;

    public ProfileLogic(ProfileGateway profileGateway, UserStorage userStorage, Context context) {
        this.profileGateway = profileGateway;
        this.userStorage = userStorage;
        this.context = context;
    }

    /**
     * Guarded so repeated calls do not trigger the exception EventBus raises when a subscriber is
     * registered twice.
     */
    public void startListening() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(GetCurrentUserRequestEvent getCurrentUserRequestEvent) {
        try {
            // The gateway returns the response event itself, and the user id is saved before
            // posting so it is already in storage when subscribers run.
            GetCurrentUserResponseEvent getCurrentUserResponseEvent = profileGateway.getUser();
            userStorage.saveUserId(getCurrentUserResponseEvent.getUser().getID());
            EventBus.getDefault().post(getCurrentUserResponseEvent);
        } catch (JSONException e) {
            // JSON parse errors are wrapped in IOException so subscribers handle them like any
            // transport failure.
            EventBus.getDefault().post(new GetCurrentUserResponseEvent(new IOException(e)));
            e.printStackTrace();
        } catch (IOException e) {
            EventBus.getDefault().post(new GetCurrentUserResponseEvent(e));
            e.printStackTrace();
        } catch (ValidationException e) {
            EventBus.getDefault().post(new GetCurrentUserResponseEvent(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(UpdateProfileRequestEvent updateProfileRequestEvent) {
        try {
            String newToken = profileGateway.updateProfile(updateProfileRequestEvent.getUsername(), updateProfileRequestEvent.getPhonenumber());
            // The gateway answers an update with a new token, which replaces the stored one before
            // success is reported.
            userStorage.saveToken(newToken);
            EventBus.getDefault().post(new UpdateProfileResponseEvent());
        } catch (JSONException e) {
            EventBus.getDefault().post(new UpdateProfileResponseEvent(e));
            e.printStackTrace();
        } catch (Exception e) {
            EventBus.getDefault().post(new UpdateProfileResponseEvent(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(ResetPasswordRequestEvent resetPasswordRequestEvent) {
        try {
            profileGateway.resetPassword(resetPasswordRequestEvent.getEmail());
            EventBus.getDefault().post(new ResetPasswordResponseEvent());
        } catch (JSONException e) {
            EventBus.getDefault().post(new ResetPasswordResponseEvent(e));
            e.printStackTrace();
        } catch (Exception e) {
            EventBus.getDefault().post(new ResetPasswordResponseEvent(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(GetAndroidVersionRequestEvent getAndroidVersionRequestEvent) {
        try {
            // As with the current user, the gateway builds the response event, which is posted
            // unchanged.
            GetAndroidVersionResponseEvent getAndroidVersionResponseEvent = profileGateway.getAndroidVersion();
            EventBus.getDefault().post(getAndroidVersionResponseEvent);
        } catch(Exception e){
            EventBus.getDefault().post(new GetAndroidVersionResponseEvent(e));
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(RegisterDeviceForPushRequestEvent registerForPushRequestEvent) {
        try {
            // The push token comes from the request, while the device UUID comes from storage.
            profileGateway.registerPush("android",registerForPushRequestEvent.getToken(),userStorage.getUUID());
            EventBus.getDefault().post(new RegisterDeviceForPushResponseEvent());
        }
        catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new RegisterDeviceForPushResponseEvent(e));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(RegisterDeviceRequestEvent registerDeviceRequestEvent) {
        try {
            // If the package lookup fails, pInfo stays null and reading versionName throws; the
            // outer catch absorbs that, so the device is not registered.
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = pInfo.versionName;
            // A null versionName is sent as 1.0. Nothing is posted afterwards, on success or
            // failure, so no subscriber hears the outcome.
            profileGateway.
                    registerDevice("android",(version==null)?"1.0":version
                            ,userStorage.getUUID());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
