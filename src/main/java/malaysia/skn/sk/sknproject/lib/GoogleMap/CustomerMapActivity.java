/*
 * Shows a map where the user picks a customer location and saves it. The device position, once
 * location permission is held, and map taps both write the shared cLatitude and cLongitude fields.
 * A map tap also looks up an address and opens a ConfirmAddress dialog. The update button stores
 * those coordinates in preferences. If a DATA_LIST was passed in, it also posts an equipment
 * change with them to the server and finishes with RESULT_OK.
 */
package malaysia.skn.sk.sknproject.lib.GoogleMap;

import android.Manifest;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

public class CustomerMapActivity extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback {

    /**
     * Matches the permission request made in onCreate with its callback in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_REQUEST_CODE = 23;

    /**
     * Assigned only in onMapReady; the listeners and the permission callback all reach the map
     * through it.
     */
    private GoogleMap mMap;
    /**
     * Boxed so that null means no position yet; the location listeners and getAddress write these
     * fields, and onClick reads them.
     */
    private Double cLatitude;
    private Double cLongitude;

    /**
     * Both come from intent extras; cntrNo is sent as both cntrNo and eqpNo in the update request.
     */
    private String cntrNo, custNm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_map);

        cntrNo = getIntent().getStringExtra("cntrNo");

        custNm = getIntent().getStringExtra("custNm");

        // Without this extra, dataList2 stays an empty list, which onClick reads as the mode where
        // it only stores the coordinates and closes.
        if(getIntent().getSerializableExtra("DATA_LIST") != null)
            dataList2 = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("DATA_LIST");

        SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.customer_map);
        mapFrag.getView().setClickable(false);
        mapFrag.getView().setClickable(false);

        cLocationBtn = findViewById(R.id.update_curr_location_btn);
        cLocationBtn.setOnClickListener(this);


        final TextView appBarTitle = findViewById(R.id.app_bar_title);
        appBarTitle.setTag("Update Location");

        final Button appBarClose = findViewById(R.id.app_bar_close);
        appBarClose.setVisibility(View.VISIBLE);
        appBarClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The map arrives later through onMapReady, so mMap is unset for the rest of onCreate.
        mapFrag.getMapAsync(this);


        // Only coarse location is requested here; a grant is handled in
        // onRequestPermissionsResult, which sets up location tracking and tap selection.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_REQUEST_CODE);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the permission check required before setMyLocationEnabled and
                    // returns without change if neither fine nor coarse location is held.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mMap.setMyLocationEnabled(true);
                    // This listener replaces the one from onMapReady and, like it, stores each
                    // position for the update button.
                    mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                        @Override
                        public void onMyLocationChange(Location location) {
                            LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                            cLatitude = latlng.latitude;
                            cLongitude = latlng.longitude;
                            // Follows the device at zoom 16, where the onMapReady listener uses
                            // 17.
                            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlng, 16);
                            mMap.animateCamera(update);

                        }
                    });
                    mMap.getMyLocation();

                    // Tap selection is set up only on this path, so it exists only after this
                    // request's dialog returns a grant, not when permission was already held at
                    // onMapReady.
                    mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng latLng) {
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            // Calling getAddress also stores the tapped point as the current
                            // coordinates and may open the confirmation dialog; the title is the
                            // first address line or "No Address Found".
                            markerOptions.title(getAddress(latLng));
                            // Clearing the map before adding the new marker leaves at most one tap
                            // marker showing.
                            mMap.clear();
                            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                            mMap.animateCamera(update);
                            mMap.addMarker(markerOptions);
                        }
                    });
                }
                return;
            }
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // Without either permission this returns early, so rotate gestures stay enabled and no
        // location listener is set until a grant arrives.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        } else {
            mMap.setMyLocationEnabled(true);
        }

        mMap.getUiSettings().setRotateGesturesEnabled(false);

        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());
                cLatitude = latlng.latitude;
                cLongitude = latlng.longitude;
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latlng, 17);
                mMap.animateCamera(update);
            }
        });

        // The returned location is not used; positions come in through the listener above.
        mMap.getMyLocation();

    }



    /**
     * Stores the point as the current coordinates, then asks the Geocoder for one address. If one
     * is found, it shows a ConfirmAddress dialog with lat, long and address arguments and returns
     * the first address line. An empty or null result returns "No Address Found" without a dialog.
     * An IOException is logged and also returns that text, but the coordinates have already been
     * stored.
     */
    private String getAddress(LatLng latlng) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        String addressText = "No Address Found";
        try {
            cLatitude = latlng.latitude;
            cLongitude = latlng.longitude;
            // Blocking network lookup on the main thread; an empty result returns the default text.
            List<Address> addresses = geocoder.getFromLocation(latlng.latitude, latlng.longitude, 1);
            if (addresses == null || addresses.isEmpty())
                return addressText;
            Address address = addresses.get(0);
            addressText = address.getAddressLine(0);
            // Removing any fragment tagged "dialog" first means repeated taps leave only the
            // newest confirmation dialog showing.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null)
                ft.remove(prev);

            ft.addToBackStack(null);
            DialogFragment newFragment = new ConfirmAddress();

            Bundle locationBundle = new Bundle();
            locationBundle.putDouble("lat", latlng.latitude);
            locationBundle.putDouble("long", latlng.longitude);
            locationBundle.putString("address", addressText);

            newFragment.setArguments(locationBundle);
            newFragment.show(ft, "dialog");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return addressText;
    }

    private static final int PLACE_PICKER_REQUEST = 999;
    Button cLocationBtn;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts as an empty list, so isEmpty in onClick is safe when no DATA_LIST extra was given.
     */
    ArrayList<HashMap<String, String>> dataList2 = new ArrayList<>();

    @Override
    public void onClick(View v) {

        // cLongitude and cLatitude are still null until a location fix or a map tap sets them, so
        // pressing this button before then shows a message and does nothing else.
        if(v.equals(cLocationBtn)) {

            if (cLongitude == null || cLatitude == null) {
                Toast.makeText(this, "Location not available yet", Toast.LENGTH_SHORT).show();
                return;
            }

            // These same strings go both to preferences and into the request, so the saved and
            // sent values match.
            String Longitude = cLongitude.toString();
            String Latitude = cLatitude.toString();

            SimplePreferences.setPreferences(this, Define.CURRENT_LONGITUDE, Longitude);
            SimplePreferences.setPreferences(this, Define.CURRENT_LATITUDE, Latitude);

            Toast.makeText(this, "Update current location " + Double.toString(cLongitude) + "/" + Double.toString(cLatitude), Toast.LENGTH_SHORT).show();

            // Opened from the customer edit dialog (no DATA_LIST): that dialog saves the stored coordinates.
            if (dataList2.isEmpty()) {
                finish();
                return;
            }

            // Any existing loading overlay is removed before a new one is added, so only one
            // shows.
            if (Define.isLoading())
                Define.removeLoading();

            Define.addLoading(this, "");

            // Only the first row of dataList2 supplies the postal, address and mobile fields;
            // chgRsn and chgRsnDtl are fixed values sent as they are.
            HashMap<String, String> cond = new HashMap<String, String>();

            cond.put("cntrNo", cntrNo);
            cond.put("eqpNo", cntrNo);
            cond.put("istCustNm", custNm);
            cond.put("postNo", dataList2.get(0).get("postNo"));
            cond.put("bassAddr", dataList2.get(0).get("addr"));
            cond.put("dtlAddr", dataList2.get(0).get("dtlAddr"));

            cond.put("emplNo", SimplePreferences.getStringPreference(this, Define.EMPL_NO));

            cond.put("longitude", Longitude);
            cond.put("latitude", Latitude);

            cond.put("mobNo", dataList2.get(0).get("mobNo"));
            cond.put("chgRsn", "20");
            cond.put("chgRsnDtl", "Update Current Location");

            // The whole cond map goes into the request under the single key "cond".
            ConnectValue conn = new ConnectValue(this);
            conn.addConnectMapAll("cond", cond);

            ApiSV api = new ApiSV(this);
            api.saveEqpChg(conn, new ConnectPost(this) {
                @Override
                public void completeSync(String output, StringBuffer errLog) {
                    // When the result is not valid, only the overlay is removed and the activity
                    // stays open, so the user can press the button again.
                    if (Define.validResultData(CustomerMapActivity.this, output, errLog) == null) {
                        Define.removeLoading();
                        return;
                    }

                    Intent intent = new Intent();
                    // The caller gets RESULT_OK with an empty intent; the saved coordinates live
                    // in preferences, not in the intent.
                    setResult(RESULT_OK, intent);
                    finish();

                    Define.removeLoading();

                }
            });

        }
    }
}
