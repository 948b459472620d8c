/*
 * Login screen that posts login and password reset requests on the default EventBus and reacts to
 * their response events. The fragment registers with the bus when its view is created and
 * unregisters when the view is destroyed, so replies that arrive after that are not handled. Each
 * request puts a spinner over rlContainer and each response removes it. hasErrors from
 * BaseFragment then either shows the failure as a Crouton or lets the success path run: a finished
 * login closes the hosting activity with RESULT_OK, and a finished reset shows a confirmation
 * dialog.
 */
package za.co.pelnovio.ecommerceframework.presentation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.event.LoginUserRequestEvent;
import za.co.pelnovio.ecommerceframework.event.LoginUserResponseEvent;
import za.co.pelnovio.ecommerceframework.event.ResetPasswordRequestEvent;
import za.co.pelnovio.ecommerceframework.event.ResetPasswordResponseEvent;

public class LoginFragment extends BaseFragment {

    public interface FragmentInteractionListener {
        void onSignUpSelected();
    }

    EditText etEmailAddress;

    EditText etPassword;
    ProgressDialog dialogLogin = null;
    Button bLoginOK;
    private FragmentInteractionListener mListener;
    private Button bForgotPassword;
    private Button bRegisterFromLogin;

    private ProgressBar pbLogin;

    private RelativeLayout rlContainer;
    private TextView tvForgotPassword;

    public LoginFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must stay paired with the register in onCreateView; otherwise a recreated view would
        // register a second time and EventBus would throw.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        EventBus.getDefault().register(this);

        tvForgotPassword = (TextView)view.findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with no parent because MaterialDialog hosts this view as its custom
                // content.
                View promptsView = getActivity().getLayoutInflater().inflate(R.layout.forgot_password_custom_dialog, null);
                final EditText forgotPasswordEmail = (EditText)promptsView.findViewById(R.id.forgot_password_email);

                // autoDismiss is off so that clicking OK with an empty email keeps the dialog open
                // to show the error. For that reason each button dismisses the dialog itself.
                MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                        .theme(Theme.DARK)
                        .title(R.string.forgot_password)
                        .customView(promptsView, false)
                        .autoDismiss(false)
                        .backgroundColorRes(R.color.pageBackgroundColor)
                        .titleColorRes(R.color.colorPrimaryDark)
                        .positiveColorRes(R.color.colorPrimary)
                        .negativeColorRes(R.color.colorPrimary)
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Only an exactly empty string is rejected; spaces pass and are
                                // sent as the email.
                                if (forgotPasswordEmail.getText().toString().equals("")) {
                                    forgotPasswordEmail.setError("Required");
                                } else {
                                    // The spinner stays until the ResetPasswordResponseEvent
                                    // handler below removes it.
                                    setLoading(true, rlContainer);
                                    EventBus.getDefault().post(new ResetPasswordRequestEvent(forgotPasswordEmail.getText().toString()));
                                    dialog.dismiss();
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build();
                dialog.show();
            }
        });

        etEmailAddress = (EditText) view.findViewById(R.id.etLoginEmailAddress);
        // Serves both as the spinner's parent and, through its id R.id.rlContainer, as the area
        // where hasErrors shows Croutons.
        rlContainer = (RelativeLayout)view.findViewById(R.id.rlContainer);

        etPassword = (EditText) view.findViewById(R.id.etLoginPassword);

        bRegisterFromLogin = (Button) view.findViewById(R.id.bRegisterFromLogin);
        bRegisterFromLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts registration on top of this screen without finishing it, so pressing back
                // returns to login.
                Intent intent = new Intent(getActivity(), RegisterUserActivity.class);
                startActivity(intent);
            }
        });

        pbLogin = (ProgressBar) view.findViewById(R.id.pbLogin);

        bLoginOK = (Button) view
                .findViewById(R.id.bLoginOKness);

        bLoginOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are sent as typed. Problems come back as the response's exception
                // and are shown by hasErrors, with a ValidationException in the INFO style.
                setLoading(true, rlContainer);
                LoginUserRequestEvent loginUserRequestEvent = new LoginUserRequestEvent();
                loginUserRequestEvent.setEmailAddress(etEmailAddress.getText().toString());
                loginUserRequestEvent.setPassword(etPassword.getText()
                        .toString());

                EventBus.getDefault().post(loginUserRequestEvent);
            }
        });

        return view;
    }

    /**
     * Returns false and shows a long toast when either the email or the password is empty;
     * whitespace counts as filled.
     */
    private boolean isPageValid() {
        boolean isValid = true;

        if (etEmailAddress.getText().toString().equals("")
                || etPassword.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Fill in all the details",
                    Toast.LENGTH_LONG).show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Returns false with a toast only when the email field is empty.
     */
    private boolean isEmailValid() {
        boolean isValid = true;

        if (etEmailAddress.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Fill in your email address",
                    Toast.LENGTH_LONG).show();
            isValid = false;
        }
        return isValid;
    }

    /**
     * Both font files must exist in the assets, because createFromAsset fails on a missing file.
     * Only the thin font is applied, to both input fields.
     */
    private void setFont() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
                "Roboto-Thin.ttf");
        Typeface tf2 = Typeface.createFromAsset(getActivity().getAssets(),
                "Roboto-Medium.ttf");

        etEmailAddress.setTypeface(tf);
        etPassword.setTypeface(tf);
    }

    /**
     * EventBus picks a handler by its parameter type, so this one receives only
     * LoginUserResponseEvent and never the reset reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginUserResponseEvent loginUserResponseEvent) {
        setLoading(false, rlContainer);

        if (!hasErrors(loginUserResponseEvent, R.id.rlContainer)){
            // Setting the result first lets an activity that started this screen for a result see
            // that login succeeded.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(ResetPasswordResponseEvent resetPasswordResponseEvent){

        // The spinner is removed before the check, so it goes away on both success and failure.
        setLoading(false, rlContainer);

        if (!hasErrors(resetPasswordResponseEvent, R.id.rlContainer)){
            // Shown only on success; a failure has already been shown as a Crouton by hasErrors.
            MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .theme(Theme.LIGHT)
                    .title(R.string.password_reset)
                    .content(R.string.password_reset_explanation)
                    .positiveText(R.string.ok)
                    .build();
            dialog.show();
        }
    }


}
