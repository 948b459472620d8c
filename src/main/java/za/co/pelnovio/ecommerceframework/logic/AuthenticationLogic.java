/*
 * Turns login, registration and logout requests arriving on the default EventBus into AuthGateway
 * calls and UserStorage writes, and answers each login or registration with a response event.
 * startListening must run before any request is handled, and stopListening ends that. Login and
 * registration run on background threads and follow one flow: call the gateway and treat a null
 * token as failure; otherwise store the token, then the email address, then post a success
 * response. Any exception becomes a response that carries it. Logout runs on the main thread and
 * only calls deleteUser on storage.
 */
package za.co.pelnovio.ecommerceframework.logic;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.event.LoginUserRequestEvent;
import za.co.pelnovio.ecommerceframework.event.LoginUserResponseEvent;
import za.co.pelnovio.ecommerceframework.event.LogoutUserRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RegisterUserRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RegisterUserResponseEvent;
import za.co.pelnovio.ecommerceframework.exception.ValidationException;
import za.co.pelnovio.ecommerceframework.gateway.AuthGateway;
import za.co.pelnovio.ecommerceframework.persistantstorage.UserStorage;

public class AuthenticationLogic {

    private final AuthGateway authGateway;
    private final UserStorage userStorage;

    public AuthenticationLogic(AuthGateway authGateway, UserStorage userStorage) {
        this.authGateway = authGateway;
        this.userStorage = userStorage;
    }

    /**
     * Guards against double registration, which the default EventBus rejects with an exception, so
     * calling this more than once is harmless.
     */
    public void startListening() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Logged-in state is only whether a token is stored; whether that token is still valid is not
     * checked here.
     */
    public boolean isUserLoggedIn() {
        return userStorage.getToken() != null;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LogoutUserRequestEvent logoutUserRequestEvent) {
        userStorage.deleteUser();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(LoginUserRequestEvent loginUserRequestEvent) {
        try {
            String token = authGateway.loginUser(loginUserRequestEvent.getEmailAddress(), loginUserRequestEvent.getPassword());
            // A null token is turned into an exception so it takes the same path as a gateway
            // failure, and the caller receives a response carrying that exception.
            if (token == null)
                throw new IOException("Authentication failed");
            else {
                userStorage.saveToken(token);
                userStorage.saveEmailAddress(loginUserRequestEvent.getEmailAddress());
                EventBus.getDefault().post(new LoginUserResponseEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new LoginUserResponseEvent(e));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(RegisterUserRequestEvent registerUserRequestEvent) {
        try {
            String token = authGateway.registerUser(registerUserRequestEvent.getUsername(), registerUserRequestEvent.getPassword(), registerUserRequestEvent.getEmailAddress(), registerUserRequestEvent.getPhoneNumber());
            // Same rule as login, except a missing token is reported as a ValidationException
            // rather than an IOException.
            if (token == null) {
                throw new ValidationException("Registration failed");
            }
            else {
                userStorage.saveToken(token);
                userStorage.saveEmailAddress(registerUserRequestEvent.getEmailAddress());
                EventBus.getDefault().post(new RegisterUserResponseEvent());
            }

        } catch (Exception e) {
            EventBus.getDefault().post(new RegisterUserResponseEvent(e));
            e.printStackTrace();
        }
    }
}
