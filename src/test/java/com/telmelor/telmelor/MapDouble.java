/*
 * Replaces a GoogleMap in tests, where the map fragment never calls back. ready() puts a capturing
 * fragment into the screen, runs the screen's public configMap(), and then passes the deep-stubbed
 * mock to the callback that configMap registered. Every MarkerOptions given to addMarker is kept
 * in markers, in call order, for later checks. tagged() makes bare markers for driving the
 * screen's click listeners.
 */
package com.telmelor.telmelor;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.mockito.MockedStatic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A GoogleMap test double: Play services do not run here, so the map fragment never calls back.
 * ready() hands the double to the screen's own map callback; the markers it adds are kept.
 */
public class MapDouble {
    /**
     * With deep stubs, chained calls such as a settings getter return further mocks rather than
     * null, so the screen's map setup cannot fail on a null.
     */
    public final GoogleMap map = mock(GoogleMap.class, RETURNS_DEEP_STUBS);
    public final List<MarkerOptions> markers = new ArrayList<>();

    public static class CapturingMapFragment extends SupportMapFragment {
        /**
         * Holds whatever callback the screen registered; it stays null until configMap calls
         * getMapAsync.
         */
        OnMapReadyCallback callback;

        @Override
        public void getMapAsync(OnMapReadyCallback callback) {
            this.callback = callback;
        }
    }

    public MapDouble() {
        // The map-type dialog reads this value to pick its checked item, and MapTest expects item
        // 0 for type 1.
        when(map.getMapType()).thenReturn(1);
        // Each marker that comes back reports the position from its own options, so code that
        // reads marker.getPosition() gets the coordinates it asked for.
        when(map.addMarker(any())).thenAnswer(call -> {
            MarkerOptions options = call.getArgument(0);
            markers.add(options);
            Marker marker = mock(Marker.class);
            when(marker.getPosition()).thenReturn(options.getPosition());
            return marker;
        });
    }

    /** Runs the screen's configMap() with a map fragment that hands back this double. */
    public void ready(Fragment screen) throws Exception {
        CapturingMapFragment mapFragment = new CapturingMapFragment();
        // getDeclaredField searches only the screen's own runtime class, so the field must be
        // declared there and not inherited. getMethod below also requires configMap to be public.
        Field field = screen.getClass().getDeclaredField("mapFragment");
        field.setAccessible(true);
        // The fragment has to be in place before configMap runs, because its getMapAsync call is
        // what stores the callback.
        field.set(screen, mapFragment);
        screen.getClass().getMethod("configMap").invoke(screen);
        // While the try block is open, calls on the static factories return mocked defaults
        // instead of needing an initialised maps runtime. The stubbing ends when the block closes.
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class)) {
            mapFragment.callback.onMapReady(map);
        }
    }

    /**
     * The tag carries the model object, such as a park or stop, that the screen's listeners read
     * back from the marker.
     */
    public static Marker tagged(Object tag) {
        Marker marker = mock(Marker.class);
        when(marker.getTag()).thenReturn(tag);
        return marker;
    }
}
