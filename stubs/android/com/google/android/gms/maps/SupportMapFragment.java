package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the Google Maps fragment, which no registry here serves for the support library:
 * it draws no map, only a line of text that says where the camera is centred and what is marked.
 */
public class SupportMapFragment extends Fragment {

    private TextView view;
    private OnMapReadyCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new TextView(getActivity());
        view.setText("Map");
        deliver();
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
        deliver();
    }

    private void deliver() {
        if (view != null && callback != null) {
            OnMapReadyCallback ready = callback;
            callback = null;
            ready.onMapReady(new GoogleMap(view));
        }
    }
}
