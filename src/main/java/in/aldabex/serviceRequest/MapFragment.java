/*
 * Hosts a MapView and turns on location, zoom, compass and my-location controls once the map is
 * ready. On API 23 and above, onCreateView requests the map at once if location permission is
 * already held. Otherwise it asks for the permission and leaves mapRequested false, so onResume
 * can request the map once the permission is found. The fragment's lifecycle callbacks are
 * forwarded to the MapView, and the close button takes the same path as the back key.
 */
package in.aldabex.serviceRequest;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import in.aldabex.R;
import in.aldabex.common.helpers.PermissionHelper;

public final class MapFragment extends Fragment implements OnMapReadyCallback {

    MapView mapView;
    PermissionHelper permissionHelper;
    GoogleMap googleMap;
    private View rootView;
    private ImageView closeButton;
    /**
     * Set once getMapAsync has been called, so that onResume does not request the map a second
     * time.
     */
    private boolean mapRequested;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map, container, false);

        permissionHelper = new PermissionHelper(getActivity());

        mapView = rootView.findViewById(R.id.trackingView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mapRequested = permissionHelper.hasLocationPermission();
            if (mapRequested) {
                mapView.getMapAsync(this);
            } else {
                // After a grant, onResume requests the map.
                permissionHelper.requestLocationPermission();
            }
        }
        closeButton = rootView.findViewById(R.id.mapClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView needs onCreate with the saved state before it can draw; the lifecycle
        // overrides below forward the remaining calls.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        // setMyLocationEnabled throws SecurityException when location permission is missing. The
        // exception is caught so that the MapsInitializer step below still runs, although the
        // loaded callback after it in this block is skipped.
        try {
            this.googleMap = googleMap;

            this.googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            this.googleMap.getUiSettings().setZoomGesturesEnabled(true);
            this.googleMap.getUiSettings().setZoomControlsEnabled(true);
            this.googleMap.getUiSettings().setCompassEnabled(true);
            this.googleMap.setMyLocationEnabled(true);

            this.googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public final void onMapLoaded() {
                }
            });
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        try {
            // Exceptions from MapsInitializer are caught separately so they cannot escape the map
            // callback.
            com.google.android.gms.maps.MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Lets the MapView write its own state into the same bundle that onViewCreated later hands
        // back to it.
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
        // Handles the return from the permission dialog. When the fragment resumes with the
        // permission now granted and the map not yet requested, the map is requested here exactly
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mapRequested
                && permissionHelper.hasLocationPermission()) {
            mapRequested = true;
            mapView.getMapAsync(this);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
