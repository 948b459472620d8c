package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CircleOptions;

import java.util.Locale;

/**
 * Stand-in for the Google Maps map: keeps the marked circle and the camera's centre and shows them
 * as text in the stand-in fragment's view.
 */
public class GoogleMap {

    private final TextView view;
    private final UiSettings uiSettings = new UiSettings();
    private CircleOptions circle;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void clear() {
        circle = null;
        view.setText("");
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void addCircle(CircleOptions options) {
        circle = options;
    }

    public void setMaxZoomPreference(float zoom) {
    }

    public void setMinZoomPreference(float zoom) {
    }

    public void moveCamera(CameraUpdate update) {
        String text = String.format(Locale.US, "Map centred on %.4f, %.4f",
                update.target.latitude, update.target.longitude);
        if (circle != null) {
            text += String.format(Locale.US, ", area of %.0f km around %.4f, %.4f", circle.radius / 1000,
                    circle.center.latitude, circle.center.longitude);
        }
        view.setText(text);
    }
}
