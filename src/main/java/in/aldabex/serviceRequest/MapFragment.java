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

/**
 * Full-screen map with a close button; the MapView lifecycle is forwarded by hand from the
 * fragment callbacks below.
 */
public final class MapFragment extends Fragment implements OnMapReadyCallback {

    MapView mapView;
    PermissionHelper permissionHelper;
    GoogleMap googleMap;
    private View rootView;
    private ImageView closeButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map, container, false);

        permissionHelper = new PermissionHelper(k());

        mapView = rootView.findViewById(R.id.trackingView);

        // Below API 23 the map is never requested asynchronously, so onMapReady does not run
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionHelper.hasLocationPermission()) {
                mapView.getMapAsync(this);
            } else {
                // After a grant, nothing shown here calls getMapAsync again.
                permissionHelper.requestLocationPermission();
            }
        }
        closeButton = rootView.findViewById(R.id.mapClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                k().onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView needs its create callback with the saved state before it can render.
        mapView.a(savedInstanceState);
    }

    @Override
    public final void onMapReady(GoogleMap googleMap) {

        // Map setup calls can throw SecurityException when location permission is missing, so they
        // are caught rather than crashing the screen.
        try {
            this.googleMap = googleMap;

            this.googleMap.b().c();
            this.googleMap.b().d();
            this.googleMap.b().a();
            this.googleMap.b().b();
            this.googleMap.a();

            this.googleMap.a(new GoogleMap.a_2() {
                @Override
                public final void a() {
                }
            });
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Map initialisation failure is only logged.
        try {
            com.google.android.gms.maps.d.a(k());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // Forwards the save-state callback to the MapView.
        mapView.b(savedInstanceState);
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        // The MapView needs this forwarded to release memory.
        mapView.c();
    }

    @Override
    public final void q() {
        super.q();
        mapView.a.a();
    }

    @Override
    public final void r() {
        super.r();
        mapView.a();
    }

    @Override
    public final void s() {
        super.s();
        mapView.b();
    }

}
