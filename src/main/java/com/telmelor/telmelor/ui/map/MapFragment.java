/*
 * Shows parks on a Google map as pin markers and colored polygons read from DataManager's park
 * list, and lets the user open a park or pick the map type. The map arrives asynchronously in
 * configMap's onMapReady, which draws the overlays, wires the info-window click and the map-type
 * button, and starts the location permission flow. Clicking a marker's info window either opens
 * the item list directly or, when the park needs a download, asks first. If the user agrees, the
 * park is fetched by URL, replaced in the shared list, and its assets are downloaded and unzipped
 * before the list opens. The selected park id travels to the item list in the bundle field, and a
 * GoogleApiClient for location services is connected in onStart and disconnected in onDestroyView.
 */
package com.telmelor.telmelor.ui.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.telmelor.telmelor.AppLog;
import com.telmelor.telmelor.DataManager;
import com.telmelor.telmelor.Navigator;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.RAApiService;
import com.telmelor.telmelor.data.model.Park;
import com.telmelor.telmelor.data.model.Point;
import com.telmelor.telmelor.data.network.RestDataSource;
import com.telmelor.telmelor.ui.base.BaseFragment;
import com.telmelor.telmelor.utils.FileDownloadService;
import com.telmelor.telmelor.utils.FileUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.List;
import java.util.Random;

import androidx.core.content.ContextCompat;

import retrofit2.Response;

/**
 * Registered as connection and failure listener on the GoogleApiClient; the callbacks below only
 * log or build a location request.
 */
public class MapFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {
    /**
     * Filled by MapFragment_ViewBinding; it opens the map-type dialog once its click listener is
     * set in onMapReady or onViewCreated.
     */
    @BindView(R.id.changeMapIV)
    CircleImageView changeMapIV;

    /**
     * Null until onMapReady delivers the map or onViewCreated takes the cached one from
     * DataManager, and reset to null in onDestroyView; drawing and the map-type dialog need it
     * set.
     */
    private GoogleMap myMap;
    private SupportMapFragment mapFragment;
    /**
     * Rebuilt on each addMarkers call and collects every marker position of that pass.
     */
    private LatLngBounds.Builder builder;
    /**
     * Carries the clicked park's id under the key "park"; set by the info-window click and handed
     * to the item list by both download callbacks and the direct navigations.
     */
    private Bundle bundle = null;
    /**
     * Built in onViewCreated or replaced by buildGoogleApiClient; connected in onStart and
     * disconnected in onDestroyView.
     */
    private GoogleApiClient apiClient;
    LocationRequest mLocationRequest;
    /**
     * Retrofit service created in onActivityCreated; getParkByUrl needs it set.
     */
    RAApiService apiInterface;

    public MapFragment() {
    }

    /**
     * Scales only the alpha channel and keeps red, green and blue: for 0x80FF0000 with factor 0.5,
     * alpha 128 becomes 64, giving 0x40FF0000.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Acts only when neither fine nor coarse location is granted. Both branches request both
     * permissions with code 99, which onRequestPermissionsResult handles; when a rationale is due,
     * the request waits until the user taps OK in the explanation dialog.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Provide an additional rationale to the user. This would happen if the user denied the
                // request previously but didn't check the "Don't ask again" checkbox.

                LayoutInflater inflater = getLayoutInflater();
                // The title and body layouts each hold a TextView with id text, filled below.
                View layout = inflater.inflate(R.layout.dialog_title, null);

                View layout2 = inflater.inflate(R.layout.body_alert, null);

                TextView titleId = layout.findViewById(R.id.text);
                titleId.setText(getString(R.string.permission_title));

                TextView bodyId = layout2.findViewById(R.id.text);
                bodyId.setText(getString(R.string.permission_body));

                AlertDialog permissionDialog = new AlertDialog.Builder(getActivity())
                        .setCustomTitle(layout)
                        .setView(layout2)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // User clicked OK button
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                        99);
                            }
                        })
                        .create();
                permissionDialog.show();

            } else {

                // Request permission. It's possible this can be auto answered if device policy
                // sets the permission in a given state or the user denied the request
                // previously and ticked the 'Don't ask again' checkbox.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        99);
            }
        }
    }

    /**
     * Shows the loader. The failure path hides it here, and so does an error reply or a park with
     * no matching id; on success it is hidden by the download callbacks in saveImages. Nothing is
     * done once the screen has been left.
     */
    private void getParkByUrl(String url) {
        showLoader();
        apiInterface.getPark(url).enqueue(new retrofit2.Callback<Park>() {
            @Override
            public void onResponse(retrofit2.Call<Park> call, Response<Park> response) {
                if (getActivity() == null) return;
                boolean found = false;

                // A null body() leaves the stored park list untouched.
                if (response.body() != null){
                    Park newPark = response.body();
                    List<Park> parks = DataManager.getInstance().getNewParkList();
                    int position = 0;
                    // Every park with the same id is replaced in place and the whole list is saved
                    // under "getParks", and each match starts its own saveImages download. set
                    // does not change the list size, so the for-each iteration goes on.
                    for (Park park: parks ) {
                        if (park.getId().intValue() == newPark.getId().intValue()){
                            found = true;
                            parks.set(position,newPark);
                            DataManager.getInstance().setList("getParks",parks);
                            saveImages(newPark.getAssetsDownloadUrl());
                        }
                        position++;
                    }
                }
                // No match, or a null body, reuses onFailure with a null throwable just to hide
                // the loader.
                if (!found) onFailure(call, null);
            }

            @Override
            public void onFailure(retrofit2.Call<Park> call, Throwable t) {
                if (getActivity() == null) return;
                hideLoader();
            }
        });
    }

    private void initMap() {
        androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        // A new SupportMapFragment replaces whatever sits in R.id.map, so the lookup result above
        // is not kept.
        mapFragment = SupportMapFragment.newInstance();
        fm.beginTransaction()
                .replace(R.id.map, mapFragment).commit();
        // configMap calls getMapAsync on mapFragment, so it must run after the assignment above.
        configMap();
    }

    /**
     * The host activity must be an AppCompatActivity with a support action bar, or the cast or the bar access
     * fails.
     */
    private void initToolbar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Mapa");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * Downloads the park's asset zip to dataDir/sample_download and extracts it into the
     * ExtractLoc data directory. Both completion and failure hide the loader and open the item
     * list with the bundle set by the info-window click, so the user reaches the list even when
     * the download fails.
     */
    private void saveImages(String url) {
        String dir = FileUtils.getDataDir(requireContext()).getAbsolutePath();
        // path of the downloaded zip inside the app data directory
        File downloadSampleFile = new File(dir, "sample_download");
        String downloadFilePath = downloadSampleFile.getAbsolutePath();

        // directory where the downloaded zip is extracted
        String unZipLocation = FileUtils.getDataDir(requireContext(), "ExtractLoc").getAbsolutePath();

        FileDownloadService.DownloadRequest request = new FileDownloadService.DownloadRequest(url, downloadFilePath);

        request.setRequiresUnzip(true);
        // Keep the downloaded zip after extracting it
        request.setDeleteZipAfterExtract(false);
        request.setUnzipAtFilePath(unZipLocation);


        FileDownloadService.FileDownloader fileDownloader = FileDownloadService.FileDownloader.getInstance(request, new FileDownloadService.OnDownloadStatusListener() {
            // The started and progress callbacks are left empty; only completion and failure act.
            @Override
            public void onDownloadStarted() {

            }

            @Override
            public void onDownloadCompleted() {
                if (getActivity() == null) return;
                hideLoader();
                Navigator.goToItemListFragment(getActivity().getSupportFragmentManager(),
                        bundle, false);
            }

            @Override
            public void onDownloadProgress(int i) {

            }

            @Override
            public void onDownloadFailed() {
                if (getActivity() == null) return;
                hideLoader();
                Navigator.goToItemListFragment(getActivity().getSupportFragmentManager(),
                        bundle, false);
            }
        });

        fileDownloader.download(requireContext());
    }

    /**
     * Launches a modal dialog to ask the user for the desired type of map.
     */
    private void showMapTypeSelectorDialog() {
        CharSequence[] items = {getString(R.string.map_type_normal), getString(R.string.map_type_satellite), getString(R.string.map_type_terrain)};
        String title = getString(R.string.map_type_dialog_title);

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.dialog_title, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        ((TextView) layout.findViewById(R.id.text)).setText(title);
        dialogBuilder.setCustomTitle(layout);
        dialogBuilder.setTitle(title);
        // The checked row is the current map type minus one, since GoogleMap's NORMAL, SATELLITE
        // and TERRAIN constants are 1, 2 and 3 and match rows 0, 1 and 2 of items. The switch maps
        // back: row 1 gives satellite, row 2 terrain, anything else normal.
        dialogBuilder.setSingleChoiceItems(items, myMap.getMapType() - 1, (dialog, item) -> {
            switch (item) {
                case 1:
                    // map type satellite
                    myMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                case 2:
                    // map type terrain selected
                    myMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                    break;
                default:
                    // map type normal selected
                    myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
            }
            dialog.dismiss();
        });

        AlertDialog dialog = dialogBuilder.create();
        // Tapping outside closes the dialog without changing the map type.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Draws one pin per park in DataManager's list, tags it with its Park so the info-window
     * listener can read it back, and feeds each position into a fresh bounds builder.
     */
    public void addMarkers() {

        builder = new LatLngBounds.Builder();

        // The pin drawable is scaled once to 36 x 50 dp and shared by every marker; at densityDpi
        // 480 that is 108 x 150 px.
        Bitmap bmp = resizeMapIcons("pin", (int) convertDpToPixel(36, getActivity()),
                (int) convertDpToPixel(50, getActivity()));

        // Each park needs non-null lat and lng, because unboxing a null Double throws.
        List<Park> parks = DataManager.getInstance().getNewParkList();

        for (Park park : parks) {
            Double lat = park.getLat();
            Double lng = park.getLng();
            LatLng latLng = new LatLng(lat, lng);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .title(park.getName());

            // Set the icon for the marker
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));

            // Add the marker to the map
            Marker marker = myMap.addMarker(markerOptions);

            // The info-window click in configMap casts this tag back to Park.
            marker.setTag(park);

            // Add the marker's location to the LatLngBounds.Builder
            builder.include(marker.getPosition());
        }
    }

    /**
     * Adds one polygon per park in two passes: parks colored #27AE60 first, then all others, with
     * zIndex counting up across both passes so the others are drawn above. With two green parks
     * and one red one, the greens get zIndex 0 and 1 and the red gets 2. Each park needs a
     * non-null color and point list.
     */
    public void addPolygons(GoogleMap map) {

        int index = 0;
        List<Park> parks = DataManager.getInstance().getNewParkList();

        for (Park park : parks) {
            if (park.getColor().equals("#27AE60")) {
                // The fill keeps the park color at 0.9 of its alpha, so the opaque #27AE60 gets
                // alpha round(229.5) = 230, while the stroke stays fully opaque.
                int color = adjustAlpha(Color.parseColor(park.getColor()), 0.9f);
                PolygonOptions rectOptions = new PolygonOptions()
                        .strokeColor(Color.parseColor(park.getColor()))
                        .fillColor(color)
                        .strokeWidth(5f);

                for (Point point : park.getPoints())
                    rectOptions.add(new LatLng(point.getLat(), point.getLng()));

                rectOptions.zIndex(index);
                map.addPolygon(rectOptions);
                index++;
            }
        }
        for (Park park : parks) {
            if (!park.getColor().equals("#27AE60")) {
                int color = adjustAlpha(Color.parseColor(park.getColor()), 0.9f);
                PolygonOptions rectOptions = new PolygonOptions()
                        .strokeColor(Color.parseColor(park.getColor()))
                        .fillColor(color)
                        .strokeWidth(5f);

                for (Point point : park.getPoints())
                    rectOptions.add(new LatLng(point.getLat(), point.getLng()));

                rectOptions.zIndex(index);
                map.addPolygon(rectOptions);
                index++;
            }
        }
    }

    /**
     * Connects right after building, so location services are requested at once; synchronized
     * stops two threads from building clients on this fragment at the same time.
     */
    protected synchronized void buildGoogleApiClient() {
        // The client that onViewCreated built and onStart connected is replaced, so it is
        // disconnected first.
        if (apiClient != null) apiClient.disconnect();
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();

    }

    /**
     * With no map yet it asks mapFragment for one asynchronously and does all setup in onMapReady;
     * with a map already present it only clears it and redraws the markers, without polygons or
     * listeners.
     */
    public void configMap() {
        // set up the map
        if (myMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @SuppressLint("PotentialBehaviorOverride")
                @Override
                public void onMapReady(GoogleMap map) {
                    myMap = map;
                    myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    myMap.getUiSettings().setMapToolbarEnabled(false);

                    // Set before the markers are added; it reads the Park from the marker tag, so
                    // every marker needs one.
                    myMap.setOnInfoWindowClickListener(marker -> {

                        Park park = (Park) marker.getTag();

                        AppLog.d(MapFragment.this.getClass().getSimpleName(), "Click on marker park: " + park.getName());

                        // A new bundle on each click, holding the park id that the item list and
                        // the download callbacks pass on.
                        bundle = new Bundle();
                        bundle.putInt("park", park.getId());
                        // When the park needs a download, a non-cancelable dialog asks first: yes
                        // fetches the park through its latest manifest URL, and no opens the list
                        // only if the park may be entered without it. Otherwise the list opens at
                        // once.
                        if (DataManager.getInstance().parkShouldDownload(park)) {

                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.dialog_title, null);

                            View layout2 = inflater.inflate(R.layout.body_alert, null);

                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

                            TextView titleId = layout.findViewById(R.id.text);
                            titleId.setText(getString(R.string.dialog_title_info));

                            TextView bodyId = layout2.findViewById(R.id.text);
                            // The body text is set only when the park cannot be entered yet.
                            if (!DataManager.getInstance().allowEnterPark(park))
                                bodyId.setText(getString(R.string.dialog_title_info_body_new));

                            dialogBuilder.setCustomTitle(layout)
                                    .setCancelable(false)
                                    .setView(layout2)
                                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            getParkByUrl(DataManager.getInstance().getLastParkById(park).getManifestUrl());
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            if (DataManager.getInstance().allowEnterPark(park))
                                                Navigator.goToItemListFragment(getActivity().getSupportFragmentManager(),
                                                        bundle, false);
                                        }
                                    })
                                    .create().show();
                        } else
                            Navigator.goToItemListFragment(getActivity().getSupportFragmentManager(),
                                    bundle, false);
                    });

                    // The camera starts at a fixed point with zoom 7.
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(37.3084402, -4.6651947), 7f));

                    // Clearing first removes markers or polygons already on the map, so they are
                    // not drawn twice.
                    myMap.clear();

                    addMarkers();
                    addPolygons(myMap);

                    // The location layer needs fine or coarse permission; without both, the
                    // permission flow runs and onRequestPermissionsResult enables the layer later.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        checkLocationPermission();

                    } else {
                        buildGoogleApiClient();
                        // The location button is displayed by default when myLocationEnabled is true
                        myMap.setMyLocationEnabled(true);
                        myMap.getUiSettings().setMyLocationButtonEnabled(true);
                    }

                    // Wired only after myMap is set, because the selector dialog reads the map's
                    // current type.
                    changeMapIV.setOnClickListener(view -> showMapTypeSelectorDialog());
                }
            });

        } else {
            myMap.clear();
            addMarkers();
        }
    }

    /**
     * Scales dp by densityDpi over the 160 dpi baseline, so 36 dp at 480 dpi gives 36 * 3 = 108
     * px. The result is fractional and callers truncate it with an int cast.
     */
    public float convertDpToPixel(float dp, Activity context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    @Override
    protected int getContentViewResource() {
        return R.layout.fragment_map;
    }

    /**
     * Picks a random 24-bit RGB value and puts alpha 20 hex in front of it; c = 0xABC yields
     * "#20000abc". The same string is logged and returned.
     */
    public String getRandomColor() {
        Random random = new Random();
        int c = random.nextInt(0x1000000);
        AppLog.e("MapFragment",String.format("#20%06x", c));

        return String.format("#20%06x", c);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The service must exist before any info-window click can reach getParkByUrl.
        apiInterface = RestDataSource.getClient().create(RAApiService.class);
        initToolbar();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Builds a location request with one-second normal and fastest intervals and balanced
        // accuracy, and keeps it in mLocationRequest.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1 * 1000); // 1 segundo
        mLocationRequest.setFastestInterval(1 * 1000); // 1 segundo
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        AppLog.e(getClass().getSimpleName(), "Error grave al conectar con Google Play Services");
    }

    @Override
    public void onConnectionSuspended(int i) {
        AppLog.e(getClass().getSimpleName(), "Se ha interrumpido la conexi\u00f3n con Google Play Services");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // With the map nulled, the next onViewCreated takes the DataManager copy or builds a new
        // map fragment.
        myMap = null;
        // A download still running ends without this screen, so its loader goes with it.
        hideLoader();

        // The client reference is kept after disconnect(), so onStart calls connect() on the same instance again.
        if (apiClient != null) {
            apiClient.disconnect();
            AppLog.e(getClass().getSimpleName(), "apiClient disconnected");
        }
    }

    /**
     * Handles code 99, sent by checkLocationPermission and the re-request dialog. A grant, or
     * either permission still held, builds the client if it is missing and falls through to enable
     * the location layer. When both stay denied, a dialog either sends the user to system settings
     * (no rationale is due) or asks again, and the method returns without enabling the layer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 99:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The grant is rechecked against both permissions, since either one is enough
                    // for the location layer.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (apiClient == null) {
                            buildGoogleApiClient();
                        }

                    } else {
                        return;
                    }

                } else {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // permission denied

                        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // "Never ask again" was checked, so redirect the user
                            // directly to the settings page.

                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.dialog_title, null);

                            View layout2 = inflater.inflate(R.layout.body_alert, null);

                            TextView titleId = layout.findViewById(R.id.text);
                            titleId.setText(getString(R.string.permission_title));

                            TextView bodyId = layout2.findViewById(R.id.text);
                            bodyId.setText(getString(R.string.permission_settings));

                            AlertDialog permissionDialog = new AlertDialog.Builder(getActivity())
                                    .setCustomTitle(layout)
                                    .setView(layout2)
                                    .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Take the user to the settings page
                                            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                                        }
                                    })
                                    .create();
                            permissionDialog.show();
                        } else {
                            LayoutInflater inflater = getLayoutInflater();
                            View layout = inflater.inflate(R.layout.dialog_title, null);

                            View layout2 = inflater.inflate(R.layout.body_alert, null);

                            TextView titleId = layout.findViewById(R.id.text);
                            titleId.setText(getString(R.string.permission_title));

                            TextView bodyId = layout2.findViewById(R.id.text);
                            bodyId.setText(getString(R.string.permission_body));

                            AlertDialog permissionDialog = new AlertDialog.Builder(getActivity())
                                    .setCustomTitle(layout)
                                    .setView(layout2)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // User clicked OK button
                                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                                    99);
                                        }
                                    })
                                    .create();
                            permissionDialog.show();
                        }
                        return;
                    } else {
                        if (apiClient == null) {
                            buildGoogleApiClient();
                        }
                    }
                }
                // Reached only with a permission held; myMap is set by then when the request
                // started from onMapReady.
                myMap.setMyLocationEnabled(true);
                myMap.getUiSettings().setMyLocationButtonEnabled(true);
                return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (apiClient != null)
            apiClient.connect();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client built here registers only one callback and is not started. onStart calls connect()
        // on it.
        if (apiClient == null)
            apiClient = new GoogleApiClient.Builder(getActivity())
                    .addConnectionCallbacks(this)
                    .addApi(LocationServices.API)
                    .build();

        // A map cached in DataManager is reused instead of creating a new SupportMapFragment, and
        // only the map-type button is wired for it. Without a cache, initMap builds the map
        // fragment, which draws the overlays once ready. A non-null myMap is stored into the
        // cache.
        if (myMap == null) {
            if (DataManager.getInstance().map != null) {
                myMap = DataManager.getInstance().map;
                changeMapIV.setOnClickListener(view1 -> showMapTypeSelectorDialog());
            } else
                initMap();
        } else {
            DataManager.getInstance().map = myMap;
        }

    }

    /**
     * Looks the drawable up by name at runtime, so it must exist under that name in this package's
     * resources; scaling runs without bilinear filtering.
     */
    public Bitmap resizeMapIcons(String iconName, int width, int height) {
        Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(),
                getResources().getIdentifier(iconName, "drawable", getActivity().getPackageName()));
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
    }
}
