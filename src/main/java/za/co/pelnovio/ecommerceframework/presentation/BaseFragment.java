/*
 * Fragment base that shows a centred loading spinner and turns a response event's exception into a
 * Crouton message.
 */
package za.co.pelnovio.ecommerceframework.presentation;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import za.co.pelnovio.ecommerceframework.event.ResponseEventBase;
import za.co.pelnovio.ecommerceframework.exception.ValidationException;

public class BaseFragment extends Fragment {

    private ProgressBar progressBar;

    /**
     * The previous bar is removed first, so a later call must pass the same ViewGroup to hide it.
     * A new 100 by 100 pixel bar is added only when isLoading is true.
     */
    protected void setLoading(boolean isLoading, ViewGroup view) {
        view.removeView(progressBar);

        if (isLoading) {
            this.progressBar = new ProgressBar(getActivity(),
                    null,
                    android.R.attr.progressBarStyleLarge);

            this.progressBar.setIndeterminate(true);
            this.progressBar.setVisibility(View.VISIBLE);

            if (view instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.addView(this.progressBar, params);

            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
                params.gravity = Gravity.CENTER;
                view.addView(this.progressBar, params);
            }
        }
    }

    /**
     * Returns false only when the event carries no exception. Otherwise it shows the exception's
     * localized message in the view whose id is container and returns true. A ValidationException
     * is shown in the INFO style and any other exception in the ALERT style.
     */
    protected boolean hasErrors(ResponseEventBase responseEventBase, int container) {
        boolean hasErrors = true;

        if (responseEventBase.getException() != null) {
            if (responseEventBase.getException() instanceof ValidationException) {
                Crouton.showText(getActivity(), responseEventBase.getException().getLocalizedMessage(), Style.INFO, container);
            } else {
                Crouton.showText(getActivity(), responseEventBase.getException().getLocalizedMessage(), Style.ALERT, container);
            }
        } else {
            hasErrors = false;
        }

        return hasErrors;
    }
}
