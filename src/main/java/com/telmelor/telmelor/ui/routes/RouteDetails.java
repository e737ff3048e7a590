/*
 * Shows one route as a list of its start, sections and stops, plus a Google map with one marker
 * per point. Tapping a list row or a marker opens the route's holder fragment at that point's
 * page. onActivityCreated reads the route from the arguments and builds the toolbar and list.
 * onResume then reuses the map kept in DataManager or creates a map fragment, whose ready callback
 * adds the markers, fits the camera and checks the location permission. The options menu downloads
 * the route's GPX file on a background thread and opens it in another app, or shows the route's
 * description and comments in a dialog.
 */
package com.telmelor.telmelor.ui.routes;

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
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.util.ByteArrayBuffer;
import com.telmelor.telmelor.AppLog;
import com.telmelor.telmelor.DataManager;
import com.telmelor.telmelor.Navigator;
import com.telmelor.telmelor.R;
import com.telmelor.telmelor.data.model.Route;
import com.telmelor.telmelor.data.model.Section;
import com.telmelor.telmelor.data.model.SectionOrRow;
import com.telmelor.telmelor.data.model.Start;
import com.telmelor.telmelor.data.model.Stop;
import com.telmelor.telmelor.ui.base.BaseFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import com.google.maps.android.ui.IconGenerator;

/**
 * Fragment that also receives Google API client connection callbacks; most methods need route to
 * have been set from the "route" argument first.
 */
public class RouteDetails extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

  /**
   * List of the route's start, sections and stops, filled by RouteDetailsAdapter in
   * onActivityCreated.
   */
  @BindView(R.id.routeDetailList)
  RecyclerView routeDetailList;

  /**
   * Button that opens the map type selector; its listener is attached only once a map is
   * available.
   */
  @BindView(R.id.changeMapIV)
  CircleImageView changeMapIV;

  /**
   * Play services client for the location API, created in onResume or buildGoogleApiClient and
   * disconnected in onDestroyView.
   */
  private GoogleApiClient apiClient;
  private SupportMapFragment mapFragment;
  /**
   * Set in onMapReady or taken from DataManager in onResume; null again after onDestroyView, which
   * decides whether configMap waits for a new map or redraws the current one.
   */
  private GoogleMap myMap;
  /**
   * Markers added by the last addMarkers call, start first and then stops in route order.
   */
  private List<Marker> markers = new ArrayList<>();
  /**
   * Holds the positions of all current markers; replaced by each addMarkers call and read by
   * updateMapCamera to fit them all in view.
   */
  private LatLngBounds.Builder builder;

  LocationRequest mLocationRequest;

  /**
   * Info dialog kept so that a second open dismisses the first instead of stacking them.
   */
  MaterialDialog dialog;
  private Route route;
  private RouteDetailsAdapter adapter;

  /**
   * Asks only for fine location under request code 99, the code onRequestPermissionsResult
   * handles; nothing happens if the permission is already granted.
   */
  private void checkLocationPermission() {

    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
      // When the system says a rationale should be shown, an explanation dialog comes first and
      // its OK button makes the same request.
      if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Location Permission Needed")
                .setMessage(
                        "This app needs the Location permission, please accept to use location functionality")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    // The fragment's own requestPermissions is used, so the answer arrives in this
                    // fragment's onRequestPermissionsResult.
                    requestPermissions(new String[]
                                    { Manifest.permission.ACCESS_FINE_LOCATION },
                            99);
                  }
                })
                .create()
                .show();
      } else {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                99);
      }
    }
  }

  /**
   * Chooses between a notice and a download: a null or empty GPX URL shows an info dialog, any
   * other URL starts downloadGpx.
   */
  private void createGpxIntent() {
    if (route.getGpxUrl() == null || route.getGpxUrl().isEmpty()) {
      View titleView = getLayoutInflater().inflate(R.layout.dialog_title, null);
      View bodyView = getLayoutInflater().inflate(R.layout.body_alert, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      ((TextView) titleView.findViewById(R.id.text)).setText(getString(R.string.dialog_title_info));
      ((TextView) bodyView.findViewById(R.id.text)).setText(getString(R.string.dialog_title_info_body_no_gpx));
      builder.setCustomTitle(titleView);
      // Cannot be dismissed by back or an outside tap; the OK button, whose listener does nothing,
      // is the only way to close it.
      builder.setCancelable(false);
      builder.setView(bodyView);
      builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {

        }
      }).create().show();
    }

    else {
      Toast.makeText(requireContext(), "Iniciando descarga", Toast.LENGTH_LONG).show();
      saveGPX(route.getGpxUrl());

    }
  }

  /**
   * Counts the holder fragment's pages: one for the start, one per section and one per stop. For
   * example, two sections with 3 and 2 stops give 1 + 2 + 5 = 8.
   */
  private int getSectionsSize() {
    int size = 1;
    for (Section section : route.getSections()) {
      size++;
      for (Stop stop : section.getStops()) {
        size++;
      }
    }
    return size;
  }

  @Override
  protected int getContentViewResource() {
    return R.layout.fragment_route_details;
  }

  /**
   * Always puts a new SupportMapFragment in the map container, replacing whatever was there, and
   * then asks it for its map through configMap.
   */
  private void initMap() {
    final androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
    mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);

    mapFragment = SupportMapFragment.newInstance();

    fm.beginTransaction().replace(R.id.map, mapFragment).commit();

    configMap();
  }

  /**
   * Makes the activity's appbar the action bar, titled with the route name, with an up arrow that
   * pops this fragment.
   */
  private void initToolbar() {
    Toolbar toolbar = getActivity().findViewById(R.id.appbar);

    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(route.getName());
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        backStep();
      }
    });
  }

  private void saveGPX(final String linkGPX) {
    downloadGpx(linkGPX);
  }

  /**
   * Offers normal, satellite and terrain; choosing one applies it at once and closes the dialog,
   * and any index outside 0 to 2 falls back to normal.
   */
  private void showMapTypeSelectorDialog() {

    CharSequence[] mapTypeItems = { getString(R.string.map_type_normal),
            getString(R.string.map_type_satellite), getString(R.string.map_type_terrain)};

    String dialogTitle = getString(R.string.map_type_dialog_title);
    View titleView = getLayoutInflater().inflate(R.layout.dialog_title, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    ((TextView) titleView.findViewById(R.id.text)).setText(dialogTitle);
    builder.setCustomTitle(titleView);
    // The custom title view is the one shown; the plain title is set too.
    builder.setTitle(dialogTitle);
    // Map types: 1 normal, 2 satellite, 3 terrain
    builder.setSingleChoiceItems(mapTypeItems, myMap.getMapType() - 1,
            (dialog, item) -> {
              switch (item) {
                case 0:
                  myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                  break;
                case 1:
                  myMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                  break;
                case 2:
                  myMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                  break;

                default:
                  myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                  break;
              }
              dialog.dismiss();
            });
    AlertDialog alert = builder.create();
    alert.setCanceledOnTouchOutside(true);
    alert.show();
  }

  /**
   * Rebuilds the markers and the bounds builder from the route. The start gets a wood-coloured
   * label with its name; each stop gets a primary-coloured label with a running number that
   * continues across sections, 1, 2, 3 and so on. Each marker's tag holds its Start or Stop
   * object, which the marker click listener reads to tell them apart.
   */
  public void addMarkers() {
    markers.clear();
    builder = new LatLngBounds.Builder();

    resizeMapIcons("pin_trekking", (int) convertDpToPixel(36, getActivity()), (int) convertDpToPixel(50, getActivity()));
    resizeMapIcons("pin_trekking_start", (int) convertDpToPixel(36, getActivity()), (int) convertDpToPixel(50, getActivity()));
    // Takes the second word when the name has a space, so "Ruta Norte" gives "Norte".
    String startMarker = route.getName().contains(" ") ? (route.getName().split(" "))[1] : route.getName();

    Double lat;
    Double lon;

    lat = route.getStart().getLat();
    lon = route.getStart().getLng();
    // One icon generator per marker, styled with white text on the label colour.
    IconGenerator tc = new IconGenerator(getActivity());
    int color = ContextCompat.getColor(getActivity(), R.color.colorWood);
    tc.setColor(color);
    tc.setTextAppearance(R.style.WhiteText);

    Bitmap bm = tc.makeIcon(route.getStart().getName());

    MarkerOptions markerOptions1 = new MarkerOptions().position(new LatLng(lat, lon));

    markerOptions1.icon(BitmapDescriptorFactory.fromBitmap(bm));

    Marker marker = myMap.addMarker(markerOptions1);
    marker.setTag(route.getStart());

    // Every marker's position is added to the bounds, so the final camera fits the start and all
    // stops.
    builder.include(marker.getPosition());
    markers.add(marker);

    // Stop labels start at 1; the start marker shows its name instead of a number.
    int count = 1;
    for (Section section : route.getSections()) {
      for (Stop stop : section.getStops()) {

        IconGenerator tcs = new IconGenerator(getActivity());
        int colorS = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        tcs.setColor(colorS);
        tcs.setTextAppearance(R.style.WhiteText);

        Bitmap bms = tcs.makeIcon(String.valueOf(count));

        lat = stop.getLat();
        lon = stop.getLng();
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(lat, lon));

        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bms));

        marker = myMap.addMarker(markerOptions);
        marker.setTag(stop);

        builder.include(marker.getPosition());
        markers.add(marker);
        count++;
      }
    }

  }

  /**
   * Returns to the previous screen by popping the activity's fragment back stack, which the
   * toolbar's up arrow also uses.
   */
  public void backStep() {
    getFragmentManager().popBackStack();
  }

  /**
   * Synchronized so two callers cannot replace apiClient at the same moment; the new client
   * reports both success and failure to this fragment and connects at once.
   */
  protected synchronized void buildGoogleApiClient() {
    // The client that onResume built, and onStart may have connected, is replaced, so it is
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
   * With no map yet, it waits for the fragment's map and does all setup there. With a map already
   * present, it only clears it, redraws the markers and refits the camera.
   */
  public void configMap() {
    if (myMap == null) {

      mapFragment.getMapAsync(new OnMapReadyCallback() {

        @SuppressLint("PotentialBehaviorOverride")
        @Override
        public void onMapReady(GoogleMap map) {


          // Normal type is the starting point, so the selector's checked item starts at index 0;
          // the map toolbar of directions buttons is turned off.
          myMap = map;
          myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
          myMap.getUiSettings().setMapToolbarEnabled(false);

          // Marker taps open the holder fragment with the same bundle keys the list uses: "route",
          // "size", "position" and either "start" or "stop".
          myMap.setOnMarkerClickListener(marker -> {
            Bundle bundle = new Bundle();
            int position = 0;
            // Start markers are tagged with a Start in addMarkers; every other marker carries a
            // Stop.
            if (marker.getTag() instanceof Start) {
              Start start = (Start) marker.getTag();
              AppLog.d(RouteDetails.this.getClass().getSimpleName(),
                      "Click on marker guide: " + start.getName());
              bundle.putParcelable("start", start);
              bundle.putParcelable("route", route);
              bundle.putInt("position", position);
              bundle.putInt("size", getSectionsSize());
              Navigator.goToRouteDetailsHolderFragment(getActivity().getSupportFragmentManager(),
                      bundle, false);
              AppLog.d(RouteDetails.this.getClass().getSimpleName(), "Click on marker guide: " + start.getName());
            } else {
              boolean titleFound = false;
              Stop stop = (Stop) marker.getTag();
              AppLog.d(RouteDetails.this.getClass().getSimpleName(),
                      "Click on marker guide: " + stop.getName());
              bundle.putParcelable("stop", stop);
              bundle.putParcelable("route", route);
              bundle.putInt("size", getSectionsSize());
              // The position is the stop's page: the start, then each section and its stops up to
              // the match. Stops are matched by name, so with duplicate names the first matching
              // stop sets the position. The start marker always uses position 0.
              for (Section section : route.getSections()) {
                // Example: with sections A (a1, a2) and B (b1), tapping b1 counts A to 1, a1 to 2,
                // a2 to 3, B to 4 and b1 to 5. That matches pages 0 start, 1 A, 2 a1, 3 a2, 4 B, 5
                // b1. A name found nowhere leaves position at size minus one.
                if (!titleFound) {
                  position++;
                }
                for (Stop iStop : section.getStops()) {
                  if (!titleFound) {
                    position ++;
                  }
                  if (iStop.getName().equals(stop.getName())) {
                    titleFound = true;
                  }
                }
              }
              bundle.putInt("position", position);
              Navigator.goToRouteDetailsHolderFragment(getActivity().getSupportFragmentManager(),
                      bundle, false);
              AppLog.d(RouteDetails.this.getClass().getSimpleName(), "Click on marker guide: " + stop.getName());
            }

            // Returning false lets the map's default marker behaviour, centring and the info
            // window, still run after navigation starts.
            return false;
          });

          // Markers must be added first because updateMapCamera builds its bounds from what
          // addMarkers collected.
          addMarkers();

          LatLng startPoint = new LatLng(route.getStart().getLat(), route.getStart().getLng());
          // Jumps to the start at zoom 7 straight away; updateMapCamera later animates to fit all
          // markers once the map has loaded.
          map.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 7f));

          updateMapCamera();

          // Location is treated as denied only when neither fine nor coarse is granted; either one
          // is enough to build the client and show the my-location layer and button.
          if (ContextCompat.checkSelfPermission(getActivity(),
                  Manifest.permission.ACCESS_FINE_LOCATION)
                  != PackageManager.PERMISSION_GRANTED &&
                  ContextCompat.checkSelfPermission(getActivity(),
                          Manifest.permission.ACCESS_COARSE_LOCATION)
                          != PackageManager.PERMISSION_GRANTED) {
            //Request Location Permission
            checkLocationPermission();
          } else {
            //Location Permission already granted
            buildGoogleApiClient();

            myMap.setMyLocationEnabled(true);
            myMap.getUiSettings().setMyLocationButtonEnabled(true);
          }

          // The map type button is wired only here, and in onResume when a kept map is reused,
          // since the selector reads myMap.
          changeMapIV.setOnClickListener(view -> showMapTypeSelectorDialog());
          // Keeps the map in DataManager while this view shows it; onDestroyView lets it go.
          DataManager.getInstance().map = myMap;
        }
      });
    } else {

      // Clearing first keeps old markers from staying on the map next to the redrawn ones.
      myMap.clear();
      addMarkers();
      updateMapCamera();
    }
  }

  /**
   * Scales by screen density against the 160 dpi baseline; for example 36 dp at 480 dpi is 36 * 3
   * = 108 px.
   */
  public float convertDpToPixel(float dp, Activity context) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
  }

  /**
   * Synchronized so a repeated call replaces the dialog field cleanly; the continue button only
   * closes the dialog.
   */
  public synchronized void createInfoDialog() {

    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }

    dialog = new MaterialDialog.Builder(getActivity())
            .title("DESCRIPCIÓN Y OBSERVACIONES")
            .titleColorRes(R.color.black)
            .contentColor(Color.BLACK)
            .positiveColorRes(R.color.colorPrimary)
            .negativeColorRes(R.color.colorPrimary)
            .neutralColorRes(R.color.colorPrimary)
            .backgroundColorRes(R.color.white)
            .content(createInfoText())
            .positiveText(R.string.continue_action)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
              }
            }).build();

    dialog.show();
  }

  /**
   * Description, a blank line, then the comments; string concatenation writes a null field as the
   * text "null".
   */
  public String createInfoText() {
    return route.getDescription() + "\n" + "\n" + route.getComments();
  }

  /**
   * Runs on a new thread because Android rejects network access on the main thread. The body is
   * read into a growable buffer, written to the path from getGPXPath, and then offered to an app
   * that views "text/xml".
   */
  public void downloadGpx(String urlServer) {

    Thread downloadThread = new Thread(new Runnable() {
      @Override
      public void run() {

        try {
          URL url = new URL(urlServer);
          File file = new File(getGPXPath());
          // Creates missing parent directories so the output stream can open the file.
          file.getParentFile().mkdirs();

          /* Open a connection to that URL. */
          URLConnection ucon = url.openConnection();

          // Five-second limits for both connecting and reading, so a stalled server ends in the
          // failure toast.
          ucon.setReadTimeout(5000);
          ucon.setConnectTimeout(5000);

          InputStream is = ucon.getInputStream();
          BufferedInputStream bis = new BufferedInputStream(is);

          ByteArrayBuffer baf = new ByteArrayBuffer(5000);
          int current = 0;
          // Reads one byte at a time through the buffered stream until end of stream; the buffer
          // grows past its 5000-byte starting size as needed.
          while ((current = bis.read()) != -1) {
            baf.append((byte) current);
          }
          bis.close();

          FileOutputStream fos = new FileOutputStream(file);
          fos.write(baf.toByteArray());
          fos.flush();
          fos.close();

          Intent intent = new Intent(Intent.ACTION_VIEW);
          // Lets the receiving app read the content URI without its own storage permission.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          // The authority must match the FileProvider declared for this app, or getUriForFile
          // throws, which the catch below handles.
          Uri uri = FileProvider.getUriForFile(
                  requireActivity(), "com.telmelor.telmelor.provider",
                  new File(getGPXPath()));
          intent.setDataAndType(uri, "text/xml");
          startActivity(intent);

        } catch (IOException | RuntimeException e) {
          // Also reached when no app opens the file or the screen was left. Toasts must be shown
          // from the main thread, and only while the screen still has its activity.
          Activity activity = getActivity();
          if (activity != null) {
            activity.runOnUiThread(
                    () -> Toast.makeText(activity, "Descarga fallida", Toast.LENGTH_LONG).show());
          }
          e.printStackTrace();
        }
      }
    });
    downloadThread.start();

  }

  /**
   * Builds a Maps directions URL that has an empty origin, the destination as "lat,lng", driving
   * mode and the navigate action. A destination of (40.1, -3.5) gives the parameters
   * "&origin=&destination=40.1,-3.5&travelmode=driving&&dir_action=navigate".
   */
  public String getExternalSimpleNavMapUri(LatLng dest) {
    String destN = "destination=" + dest.latitude + "," + dest.longitude;
    AppLog.d(getClass().getSimpleName(), "Origin: " + "origin=" + " to " + "destination: " +
            destN);
    String baseUrlDir = "https://www.google.com/maps/dir/?api=1";
    String params = "&" + "origin=" + "&" + destN;
    String travelDriving = "&travelmode=driving";
    String dir_action = "&&dir_action=navigate";
    return baseUrlDir + params + travelDriving + dir_action;
  }

  /**
   * Does nothing beyond list setup unless the arguments hold a "route"; toolbar, options menu and
   * adapter all depend on it.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Fixed size tells the RecyclerView that item changes do not alter its own size, so it can
    // skip relayout.
    routeDetailList.setHasFixedSize(true);
    // use a linear layout manager
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    routeDetailList.setLayoutManager(layoutManager);
    Bundle args = getArguments();
    if (args.containsKey("route")) {
      route = args.getParcelable("route");
      initToolbar();
      setHasOptionsMenu(true);
      adapter = new RouteDetailsAdapter(getActivity(), route);
      // List clicks open the holder fragment; the position comes from the adapter, and size comes
      // from getSectionsSize so the pager knows its page count.
      adapter.setOnClickListener(new RouteDetailsAdapter.OnItemClickListener() {
        @Override
        public void onStartClick(Start start, int position) {
          Bundle bundle = new Bundle();
          bundle.putParcelable("start", start);
          bundle.putParcelable("route", route);
          bundle.putInt("position", position);
          bundle.putInt("size", getSectionsSize());
          Navigator.goToRouteDetailsHolderFragment(getActivity().getSupportFragmentManager(),
                  bundle, false);
        }

        @Override
        public void onStopClick(Stop stop, int position) {
          Bundle bundle = new Bundle();
          bundle.putParcelable("stop", stop);
          bundle.putParcelable("route", route);
          bundle.putInt("position", position);
          bundle.putInt("size", getSectionsSize());
          Navigator.goToRouteDetailsHolderFragment(getActivity().getSupportFragmentManager(),
                  bundle, false);
        }

        @Override
        public void onSectionClick(Section section, int position) {
          Bundle bundle = new Bundle();
          bundle.putParcelable("section", section);
          bundle.putParcelable("route", route);
          bundle.putInt("position", position);
          bundle.putInt("size", getSectionsSize());
          Navigator.goToRouteDetailsHolderFragment(getActivity().getSupportFragmentManager(),
                  bundle, false);
        }

        // Opens turn-by-turn navigation to the tapped start or stop in the Google Maps app.
        @Override
        public void onNavClick(View view, SectionOrRow sectionOrRow) {
          Intent browserIntent = null;
          if (sectionOrRow.isStart()) {
            Start start = sectionOrRow.getStart();
            LatLng startLatLng= new LatLng(start.getLat(), start.getLng());
            String uriString = getExternalSimpleNavMapUri(startLatLng);

            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
          } else {
            Stop stop = sectionOrRow.getRow();
            LatLng  stopLatLng=new LatLng(stop.getLat(), stop.getLng());
            String uriString = getExternalSimpleNavMapUri(stopLatLng);
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
          }

          // Make the Intent explicit by setting the Google Maps package
          browserIntent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");

          startActivity(browserIntent);

        }
      });
      routeDetailList.setAdapter(adapter);

    }
  }

  @Override
  public void onConnected(Bundle bundle) {

    // Location request at 1-second intervals with balanced power and accuracy; it is built each
    // time the client connects.
    mLocationRequest = new LocationRequest();
    mLocationRequest.setInterval(1000);
    mLocationRequest.setFastestInterval(1000);
    mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    // Only logged; the fragment carries on without location services.
    AppLog.e(getClass().getSimpleName(), "Error grave al conectar con Google Play Services");
  }

  @Override
  public void onConnectionSuspended(int i) {
    AppLog.e(getClass().getSimpleName(), "Se ha interrumpido la conexión con Google Play Services");
  }

  /**
   * Adds the route menu, which has the GPX and info actions handled in onOptionsItemSelected.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_route, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Inflates the same layout that getContentViewResource names.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_route_details, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The map belongs to the destroyed view: clearing it here and in DataManager makes the next
    // onResume create a new map fragment.
    myMap = null;
    DataManager.getInstance().map = null;

    if (apiClient != null) {
      apiClient.disconnect();
      AppLog.e(getClass().getSimpleName(), "apiClient disconnected");
    }
  }

  /**
   * GPX and info are handled here and consume the event; any other item, such as home, goes to the
   * superclass.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    AppLog.d(getClass().getSimpleName(), "selected " + item.getTitle());

    switch (item.getItemId()) {
      case R.id.action_gpx:
        createGpxIntent();

        return true;
      case R.id.action_info:
        createInfoDialog();

        return true;

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Forces the info action to be visible every time the menu is prepared.
   */
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    MenuItem item = menu.findItem(R.id.action_info);
    item.setVisible(true);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      // Request code 99 is the one used by checkLocationPermission and by the rationale dialog
      // below.
      case 99: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          //Permission Granted
          if (ContextCompat.checkSelfPermission(getActivity(),
                  Manifest.permission.ACCESS_FINE_LOCATION)
                  != PackageManager.PERMISSION_GRANTED &&
                  ContextCompat.checkSelfPermission(getActivity(),
                          Manifest.permission.ACCESS_COARSE_LOCATION)
                          != PackageManager.PERMISSION_GRANTED) {
            // Granted but neither location permission is actually held, so the map's location
            // layer must not be turned on.
            return;
          }
          //Check if apiClient exists
          if (apiClient == null) {
            // An existing client is kept; only a missing one is created and connected.
            buildGoogleApiClient();
          }
        } else {

          // Denied with no location permission held: either explain and ask again for fine and
          // coarse, or, when the system will no longer show the dialog, send the user to the
          // settings screen.
          if (ContextCompat.checkSelfPermission(getActivity(),
                  Manifest.permission.ACCESS_FINE_LOCATION)
                  != PackageManager.PERMISSION_GRANTED &&
                  ContextCompat.checkSelfPermission(getActivity(),
                          Manifest.permission.ACCESS_COARSE_LOCATION)
                          != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
              //Show dialog explaining why we need location services
              View titleView = getLayoutInflater().inflate(R.layout.dialog_title, null);
              View bodyView = getLayoutInflater().inflate(R.layout.body_alert, null);
              ((TextView) titleView.findViewById(R.id.text)).setText(getString(R.string.permission_title));
              ((TextView) bodyView.findViewById(R.id.text)).setText(getString(R.string.permission_body));

              AlertDialog alert = new AlertDialog.Builder(getActivity())
                      .setCustomTitle(titleView)
                      .setView(bodyView)
                      .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                          requestPermissions(new String[]
                                          {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
                                  99);
                        }
                      })
                      .create();
              alert.show();

            } else {

              View titleView = getLayoutInflater().inflate(R.layout.dialog_title, null);
              View bodyView = getLayoutInflater().inflate(R.layout.body_alert, null);
              ((TextView) titleView.findViewById(R.id.text)).setText(getString(R.string.permission_title));
              ((TextView) bodyView.findViewById(R.id.text)).setText(getString(R.string.permission_settings));

              AlertDialog alert = new AlertDialog.Builder(getActivity())
                      .setCustomTitle(titleView)
                      .setView(bodyView)
                      .setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                          Intent myAppSettings = new Intent(
                                  android.provider.Settings.ACTION_SETTINGS);
                          startActivityForResult(myAppSettings, 0);
                        }
                      })
                      .create();
              alert.show();
            }
            // Leaves without touching the map, since location is still unavailable.
            return;
          }
          // Denied here but a location permission is held, such as coarse alone, so location is
          // set up as if granted.
          if (apiClient == null) {
            buildGoogleApiClient();
          }
        }


        // Reached only when a location permission is held, after the client exists; turns on the
        // blue location dot and its button.
        myMap.setMyLocationEnabled(true);
        myMap.getUiSettings().setMyLocationButtonEnabled(true);
      }

    }
  }

  /**
   * Ensures a client exists, then either reuses the map kept in DataManager, creates a new map
   * fragment, or, with a map already present, publishes it to DataManager.
   */
  @Override
  public void onResume() {
    super.onResume();

    if (apiClient == null) {
      // This client has no failure listener and is not connected here; onStart connects it, and
      // buildGoogleApiClient disconnects and replaces it.
      apiClient = new GoogleApiClient.Builder(getActivity())
              .addConnectionCallbacks(this)
              .addApi(LocationServices.API)
              .build();
    }

    if (myMap == null) {

      // A kept map still holds its markers and camera, so only the map type button needs wiring.
      if (DataManager.getInstance().map != null) {
        myMap = DataManager.getInstance().map;
        changeMapIV.setOnClickListener(view -> showMapTypeSelectorDialog());
      }
      else {
        initMap();
      }

    } else {

      DataManager.getInstance().map = myMap;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // On the first start the client is still null because onResume runs afterwards; a client built
    // in onResume is connected on the next start.
    if (apiClient != null) {
      apiClient.connect();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * Finds the drawable by its name at run time and scales it to exact pixel sizes without
   * filtering.
   */
  public Bitmap resizeMapIcons(String iconName, int width, int height) {

    int background = getResources().getIdentifier(iconName, "drawable", getActivity()
            .getPackageName());
    Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), background);

    return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
  }

  /**
   * Defers the bounds animation until the map has loaded, because bounds-based camera updates need
   * the map's size. The try catches a builder that is null or has no points.
   */
  public void updateMapCamera() {

    if (myMap != null) {

      try {

        final LatLngBounds bounds = builder.build();

        final GoogleMap.OnMapLoadedCallback ml = new GoogleMap.OnMapLoadedCallback() {

          @Override
          public void onMapLoaded() {

            final CameraUpdate cu =
                    CameraUpdateFactory
                            .newLatLngBounds(bounds, 80);
            // Checked again because the map may be released in onDestroyView before the load
            // callback fires.
            if (myMap != null) {

              myMap.animateCamera(cu);
            }

          }
        };
        myMap.setOnMapLoadedCallback(ml);

      } catch (Exception e) {
        AppLog.e(getClass().getSimpleName(), e.getLocalizedMessage());
      }
    }
  }
}
