package com.google.android.gms.maps;

/**
 * Stand-in for the map's gesture settings; the stand-in map takes no gestures.
 */
public class UiSettings {

    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
