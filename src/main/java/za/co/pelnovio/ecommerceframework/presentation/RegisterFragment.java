/*
 * Registration screen that checks its five fields locally, posts a RegisterUserRequestEvent on the
 * default EventBus and waits for the reply. The fragment subscribes to the bus when its view is
 * created. A RegisterUserResponseEvent without an exception opens CategoryActivity and closes the
 * current activity. A failed response or a posted IOException removes the spinner and shows its
 * message as a Crouton in rlContainer.
 */
package za.co.pelnovio.ecommerceframework.presentation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.event.RegisterUserRequestEvent;
import za.co.pelnovio.ecommerceframework.event.RegisterUserResponseEvent;
import za.co.pelnovio.ecommerceframework.presentation.category.CategoryActivity;

public class RegisterFragment extends BaseFragment {

    EditText etPassword;
    EditText etConfirmPassword;
    EditText etEmail;
    EditText etContactNumber;
    EditText etFullName;
    ImageView ivPic;
    Bitmap currentPic;
    ProgressDialog dialog;


    Button bRegisterOk;

    private ProgressBar pbRegister;
    private RelativeLayout rlContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Registering makes the onMessage methods below receive matching events posted from
        // anywhere on the default bus.
        EventBus.getDefault().register(this);

        etFullName = (EditText) view.findViewById(R.id.etFullname);

        etPassword = (EditText) view.findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) view.findViewById(R.id.etConfirmPassword);

        etContactNumber = (EditText) view.findViewById(R.id.etPhoneNumber);
        rlContainer = (RelativeLayout)view.findViewById(R.id.rlContainer);

        etEmail = (EditText) view.findViewById(R.id.etEmailAddress);
        bRegisterOk = (Button) view.findViewById(R.id.bRegister);
        bRegisterOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent and no spinner appears unless every local check passes.
                if (isPageValid()) {
                    setLoading(true, rlContainer);

                    RegisterUserRequestEvent registerUserRequestEvent = new RegisterUserRequestEvent();
                    // The full-name field is sent as the username.
                    registerUserRequestEvent.setUsername(etFullName.getText().toString());
                    registerUserRequestEvent.setPassword(etPassword.getText().toString());
                    registerUserRequestEvent.setEmailAddress(etEmail.getText().toString());
                    registerUserRequestEvent.setPhoneNumber(etContactNumber.getText().toString());

                    EventBus.getDefault().post(registerUserRequestEvent);
                }
            }
        });

        return view;
    }

    /**
     * The checks run in order and only the first failure is shown: a password mismatch first, then
     * any empty field, then a password under 5 characters. For example, abc typed in both password
     * fields, with every field filled, passes the first two checks and fails the length check.
     * abcd1 against abcd2 reports the mismatch even if other fields are empty. Two empty password
     * fields match, so they fall through to the empty-field message.
     */
    private boolean isPageValid() {
        boolean isValid = false;

        if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            Crouton.showText(getActivity(), "Your passwords do not match", Style.ALERT);
        } else if (etPassword.getText().toString().equals("")
                || etEmail.getText().toString().equals("")
                || etConfirmPassword.getText().toString().equals("")
                || etContactNumber.getText().toString().equals("")
                || etFullName.getText().toString().equals("")) {
            Crouton.showText(getActivity(), "Fill in all the details", Style.ALERT);
        } else if (etPassword.getText().toString().length() < 5) {
            Crouton.showText(getActivity(), "Your password is too short. 5 characters minimum", Style.ALERT);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(RegisterUserResponseEvent registerUserResponseEvent){
        // The spinner is removed before the result is checked, so it clears on both success and
        // failure.
        setLoading(false, rlContainer);

        if (!hasErrors(registerUserResponseEvent, R.id.rlContainer)){
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            // Finishing after starting CategoryActivity means pressing back from there does not
            // return to registration.
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(IOException exceptionEvent) {
        setLoading(false, rlContainer);
        Crouton.showText(getActivity(), exceptionEvent.getMessage(), Style.ALERT, R.id.rlContainer);
        // String.valueOf turns a null message into the text null before logging.
        Log.d("Error", String.valueOf(exceptionEvent.getLocalizedMessage()));
    }
}
