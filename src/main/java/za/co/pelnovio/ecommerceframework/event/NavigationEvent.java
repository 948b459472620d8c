/*
 * Event asking for a screen change, pairing a NavigationAction with an optional Bundle of extra
 * data.
 */
package za.co.pelnovio.ecommerceframework.event;

import android.os.Bundle;

public class NavigationEvent {
    private final NavigationAction navigationAction;
    private final Bundle bundle;

    /**
     * Bundle is null here, so readers of getBundle must handle null.
     */
    public NavigationEvent(NavigationAction navigationAction) {
        this.navigationAction = navigationAction;
        this.bundle = null;
    }

    public NavigationEvent(NavigationAction action, Bundle data) {
        this.navigationAction = action;
        this.bundle = data;
    }

    public NavigationAction getNavigationAction(){
        return this.navigationAction;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
