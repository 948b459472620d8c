/*
 * Builds the side menu inside this RelativeLayout, and all three constructors funnel into
 * setViews. Home posts a NavigationEvent directly. Profile, Your Ads and Wishlist first ask the
 * user storage from DependencyFactory whether a user is logged in, and open LoginActivity when
 * none is. Logout posts a LogoutUserRequestEvent and flips the buttons at once, without waiting
 * for any reply. The menu only posts events and subscribes to none, so the login state it shows
 * comes from the user storage checks alone.
 */
package za.co.pelnovio.ecommerceframework.presentation.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import za.co.pelnovio.ecommerceframework.DependencyFactory;
import za.co.pelnovio.ecommerceframework.R;
import za.co.pelnovio.ecommerceframework.event.LogoutUserRequestEvent;
import za.co.pelnovio.ecommerceframework.event.NavigationAction;
import za.co.pelnovio.ecommerceframework.event.NavigationEvent;
import za.co.pelnovio.ecommerceframework.presentation.LoginActivity;

/**
 * Side menu. Login and logout button visibility is decided when the view is built, again on logout
 * and each time its window is shown.
 */
public class MenuView extends RelativeLayout {

    private Button bLogin;
    private LinearLayout llHome;
    private LinearLayout llProfile;
    private LinearLayout llYourAds;
    private LinearLayout llWishlistMenu;
    private Button bLogout;
    private TextView tvVersionNumber;

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setViews(attrs, defStyleAttr, context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViews(attrs, 0, context);
    }

    public MenuView(Context context) {
        super(context);
        setViews(null, 0, context);
    }

    private void setViews(AttributeSet attrs, int defStyle, final Context context) {
        // attachToRoot is true, so the inflated views become children of this layout, and view
        // refers to this same layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.menu_view, this, true);
        final EventBus eventBus = EventBus.getDefault();
        bLogout = (Button) view.findViewById(R.id.bLogout);
        bLogout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted and the buttons flip immediately, so the menu shows logged
                // out even before the logout is handled.
                eventBus.post(new LogoutUserRequestEvent());
                bLogin.setVisibility(VISIBLE);
                bLogout.setVisibility(INVISIBLE);
                Toast.makeText(context,context.getString(R.string.logged_out),Toast.LENGTH_SHORT).show();
            }
        });

        bLogin = (Button) view.findViewById(R.id.bLogin);
        bLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login button only opens LoginActivity; the buttons are updated when the
                // window becomes visible again.
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });

        llHome = (LinearLayout) view.findViewById(R.id.llHome);
        llHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NavigationEvent(NavigationAction.HOME));
            }
        });

        llProfile = (LinearLayout) view.findViewById(R.id.llProfile);
        llProfile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is read on each click rather than at build time, so a login or
                // logout since the menu was built is respected.
                if(!DependencyFactory.getInstance(context).getUserStorage().isUserLoggedIn()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    EventBus.getDefault().post(new NavigationEvent(NavigationAction.PROFILE));
                }
            }
        });

        llYourAds = (LinearLayout) view.findViewById(R.id.llAdsMenu);
        llYourAds.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DependencyFactory.getInstance(context).getUserStorage().isUserLoggedIn()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    EventBus.getDefault().post(new NavigationEvent(NavigationAction.YOURADS));
                }
            }
        });

        llWishlistMenu = (LinearLayout) view.findViewById(R.id.llWishlistMenu);
        llWishlistMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DependencyFactory.getInstance(context).getUserStorage().isUserLoggedIn()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    EventBus.getDefault().post(new NavigationEvent(NavigationAction.WISHLIST));
                }
            }
        });

        // INVISIBLE keeps the hidden button's space, so the layout does not shift.
        if(DependencyFactory.getInstance(context).getUserStorage().isUserLoggedIn()){
            bLogin.setVisibility(INVISIBLE);
            bLogout.setVisibility(VISIBLE);
        } else {
            bLogin.setVisibility(VISIBLE);
            bLogout.setVisibility(INVISIBLE);
        }
        PackageInfo pInfo = null;
        try {
            // Flags of 0 ask only for the basic package info of this app, which is enough for
            // versionName.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        tvVersionNumber = (TextView) view.findViewById(R.id.tvVersionNumber);
        tvVersionNumber.setText(version);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // This runs for hiding as well as showing, and the buttons are refreshed either way
        // without checking the visibility value.
        super.onWindowVisibilityChanged(visibility);
        // Coming back from the login screen shows the state it left.
        boolean loggedIn = DependencyFactory.getInstance(getContext()).getUserStorage().isUserLoggedIn();
        bLogin.setVisibility(loggedIn ? INVISIBLE : VISIBLE);
        bLogout.setVisibility(loggedIn ? VISIBLE : INVISIBLE);
    }
}
