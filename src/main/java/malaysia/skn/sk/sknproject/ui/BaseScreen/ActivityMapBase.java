/*
 * Shows a map with one marker per entry of the "MAP_LIST" extra, and a panel with the selected
 * entry's name, address and whether a current position is stored. onCreate reads the extras and
 * wires the buttons. onMapReady then places the markers, fits the camera to them and selects the
 * last one. onMarkerClick and clickMarker keep only the tapped marker highlighted and refill the
 * panel by matching its title against the list's "name" values. The direction button navigates to
 * the first entry, and the other button opens CustomerMapActivity, whose RESULT_OK for request
 * code 10 also closes this screen with RESULT_OK.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.GoogleMap.CustomerMapActivity;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.ui.Adapter.CustomInfoWindowGoogleMap;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both map callbacks itself, so the map fragment's ready event and every marker tap
 * come back to this activity.
 */
public class ActivityMapBase extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {


    GoogleMap mGoogleMapView;
    OnResultListener onResultListener;
    TextView app_bar_title;
    TextView mMapAddress;
    ImageView mMapDirection;
    ImageView mMapCurrent;
    TextView mMapCustName;
    protected LocationManager locationManager;
    /**
     * Set in onCreate from the GPS provider and later kept in step by locationSwitchStateReceiver;
     * both buttons refuse to proceed while it is false.
     */
    boolean isGPSEnabled = false;
    String mAddrZip = "";
    String mAddrDoro = "";
    String mCustName = "";
    double mLat = 0.0d;
    double mLong = 0.0d;
    String currLongitude = "";
    String currLatitude = "";
    /**
     * These six are overwritten from dataList2 on every pass of the onMapReady loop, so afterwards
     * they hold the last entry's values, which the current-location button sends on and logs.
     */
    String opertStsNm = "";
    String opertSeNm = "";
    String cntrNo = "";
    String custNm = "";
    String opertSe = "";
    String opertSts = "";
    SupportMapFragment mapFragment;
    LatLng location;
    private String statusCurrLocation = "";

    /**
     * Entries from the "MAP_LIST" extra; the keys read are "name", "addr", "lat", "lng",
     * "currLatitude" and "currLongitude", and each map also becomes its marker's tag.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Entries from the "DATA_LIST" extra, read at the same index as dataList in onMapReady; it is
     * null when that extra is missing.
     */
    ArrayList<HashMap<String, String>> dataList2 = new ArrayList<>();
    /**
     * Markers in dataList order, rebuilt on each onMapReady; onMarkerClick resets the icon of
     * every marker in it.
     */
    private ArrayList<Marker> mMarkerArray = new ArrayList<>();
    int mWorkListSize = 0;
    int mCount = 0;
    ArrayList<HashMap<String, String>> addrList = new ArrayList<>();
    int mSelectPosition = 0;

    /**
     * Reacts only to PROVIDERS_CHANGED_ACTION and copies whether the GPS provider is on into
     * isGPSEnabled, so the next tap on either button sees the new state.
     */
    private BroadcastReceiver locationSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (isGpsEnabled) {
                    isGPSEnabled = true;
                } else {
                    isGPSEnabled = false;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_mapview);

        // Starting GPS state; if it is off, a button tap shows alert AL0610 and starts listening
        // for the switch.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        isGPSEnabled  = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // May be null when the extra is absent; onMapReady turns null into an empty list and then
        // draws nothing.
        dataList = (ArrayList<HashMap<String, String>>) this.getIntent().getSerializableExtra("MAP_LIST");

        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_view);
        // Marker placement and camera work happen in onMapReady once the map is available.
        mapFragment.getMapAsync(this);

        mMapCustName = findViewById(R.id.tv_map_customer_name);
        mMapAddress = findViewById(R.id.tv_map_address);
        mMapDirection = findViewById(R.id.tv_map_direction);
        mMapCurrent = findViewById(R.id.tv_map_current_location);

        // Both views are overwritten by clickMarker once onMapReady selects the last marker.
        mMapCustName.setText(Define.nullCheck(mCustName));
        mMapAddress.setText(Define.nullCheck(mAddrZip) + Define.nullCheck(mAddrDoro));

        mMapDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When GPS is off, the receiver is registered here and stays registered until the
                // next onResume, so a switch made in the meantime updates isGPSEnabled.
                if(isGPSEnabled){
                    openNavigation();
                }else{
                    IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
                    intentFilter.addAction(Intent.ACTION_PROVIDER_CHANGED);
                    registerReceiver(locationSwitchStateReceiver, intentFilter);
                    new DialogMessage(ActivityMapBase.this).simpleAlert(Define.getTextFromCode(ActivityMapBase.this, "AL0610"));
                }
            }
        });

        mMapCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Customer =",custNm+"-"+opertSe+"-"+opertSts);
                // When the last loaded entry's opertSts is "30" or "40", alert AL0609 is shown and
                // CustomerMapActivity is not opened.
                if("30".equals(opertSts) || "40".equals(opertSts)){
                    new DialogMessage(ActivityMapBase.this).simpleAlert(Define.getTextFromCode(ActivityMapBase.this, "AL0609"));
                }else{
                    if(isGPSEnabled){
                        Intent intent = new Intent(ActivityMapBase.this, CustomerMapActivity.class);
                        intent.putExtra("cntrNo", cntrNo);
                        intent.putExtra("custNm", custNm);
                        intent.putExtra("DATA_LIST", dataList2);
                        // Request code 10 is the one onActivityResult checks before closing this
                        // screen.
                        startActivityForResult(intent, 10);
                    }else {
                        IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
                        intentFilter.addAction(Intent.ACTION_PROVIDER_CHANGED);
                        registerReceiver(locationSwitchStateReceiver, intentFilter);
                        new DialogMessage(ActivityMapBase.this).simpleAlert(Define.getTextFromCode(ActivityMapBase.this, "AL0610"));
                    }
                }
            }
        });

        // With no "DATA_LIST" extra, dataList2 stays null, which makes onMapReady skip the opert
        // fields, and the current-location button is hidden; INVISIBLE keeps its layout space.
        if (this.getIntent().getSerializableExtra("DATA_LIST") != null) {
            dataList2 = (ArrayList<HashMap<String, String>>) this.getIntent().getSerializableExtra("DATA_LIST");
        }else{
            dataList2 = null;
            mMapCurrent.setVisibility(View.INVISIBLE);
        }

        app_bar_title = (TextView) findViewById(R.id.app_bar_title);

        Button app_bar_close = (Button) findViewById(R.id.app_bar_close);

        app_bar_title.setText("Map");
        app_bar_close.setVisibility(View.VISIBLE);

        app_bar_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Parses the buffer into a JSONObject and logs it pretty-printed with indent 4 in chunks of at
     * most 4000 characters; it returns null for null input or unparsable text.
     */
    public JSONObject validResultData(StringBuffer output) {


        JSONObject jsonData = null;

        if (output == null) return jsonData;

        try {

            jsonData = new JSONObject(output.toString());

            PrintLog.print("OUTPUT START JSON", "=================================================");
            int chunkSize = 4000;
            int index = 0;
            String sOutput = jsonData.toString(4);
            // At most four chunks are logged. A 16000-character dump prints 4000-character chunks
            // at index 0, 1 and 2, then the last 4000 with the END line. A 20000-character dump
            // prints four chunks, then the "Many Log" line, and drops the rest.
            while (sOutput.length() > 0) {

                if (sOutput.length() <= chunkSize) {
                    PrintLog.print("OUTPUT JSON", sOutput);
                    PrintLog.print("OUTPUT END JSON", "=================================================");
                    break;
                } else {
                    PrintLog.print("OUTPUT JSON", sOutput.substring(0, chunkSize));
                    sOutput = sOutput.substring(chunkSize);
                }

                if (index > 2) {
                    PrintLog.print("OUTPUT JSON", "Many Log ㅠ----ㅠ");
                    break;
                }

                index++;
            }

        } catch (JSONException e) {
            e.getMessage();
            e.printStackTrace();
        }

        return jsonData;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Starts a fresh list so each map-ready call tracks only the markers it adds.
        mMarkerArray = new ArrayList<>();

        this.mGoogleMapView = googleMap;
        mGoogleMapView.setOnMarkerClickListener(this);

        // A null or empty list leaves the map without markers and skips the camera move, since
        // builder.build() needs at least one point.
        if (dataList == null)
            dataList = new ArrayList<>();

        if (dataList.isEmpty())
            return;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < dataList.size(); i++) {

            // dataList2 is indexed by the dataList position, so both lists are expected to line up
            // entry by entry.
            if(dataList2 != null){
                opertStsNm = Define.nullCheck(dataList2.get(i).get("opertStsNm"));
                opertSeNm = Define.nullCheck(dataList2.get(i).get("opertSeNm"));
                cntrNo= Define.nullCheck(dataList2.get(i).get("cntrNo"));
                custNm = Define.nullCheck(dataList2.get(i).get("custNm"));
                opertSe = Define.nullCheck(dataList2.get(i).get("opertSe"));
                opertSts = Define.nullCheck(dataList2.get(i).get("opertSts"));
            }

            currLongitude = dataList.get(i).get("currLongitude");
            currLatitude = dataList.get(i).get("currLatitude");

            // An entry with a stored current position is placed there; otherwise it falls back to
            // "lat"/"lng".
            if(currLongitude == null || currLongitude.equals("")) {
                location = new LatLng(Double.valueOf(Define.nullCheckForQuantity(dataList.get(i).get("lat"))), Double.valueOf(Define.nullCheckForQuantity(dataList.get(i).get("lng"))));
            }else{
                location = new LatLng(Double.valueOf(Define.nullCheckForQuantity(dataList.get(i).get("currLatitude"))), Double.valueOf(Define.nullCheckForQuantity(dataList.get(i).get("currLongitude"))));
            }

            MarkerOptions markerOpt = new MarkerOptions()
                    .position(location)
                    .title(Define.nullCheck(dataList.get(i).get("name")))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.img_location_3));

            CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(ActivityMapBase.this);
            // Each pass installs a new adapter; only the last one stays set on the map.
            mGoogleMapView.setInfoWindowAdapter(customInfoWindow);

            Marker marker = mGoogleMapView.addMarker(markerOpt);
            mMarkerArray.add(marker);
            // The tag carries the entry's whole map; clickMarker logs it but finds the entry by
            // title instead.
            marker.setTag(dataList.get(i));
            // The map shows one info window at a time, so after the loop only the last marker's
            // window stays open.
            marker.showInfoWindow();
            builder.include(location);
        }

        // The 30 is padding in pixels. builder.build() throws when no point was included, so an
        // empty list returns early above.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 30);
        // newLatLngBounds without a size needs the map view to have been laid out, so the move is
        // posted to the main thread 100 ms later instead of being made right away.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoogleMapView.moveCamera(cameraUpdate);
            }
        }, 100);

        // Selecting the last marker fills the panel with the same entry whose values the loop left
        // in the opert fields.
        if (mMarkerArray != null && mMarkerArray.size() >= 1) {
            clickMarker(mMarkerArray.get(mMarkerArray.size() - 1));
        }

    }

    /**
     * Resets every marker to the normal icon before highlighting the tapped one, so only one
     * marker looks selected.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        for (int i = 0; i < mMarkerArray.size(); i++) {
            mMarkerArray.get(i).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_location_3));

        }
        clickMarker(marker);
        // Returning false keeps the map's default tap behaviour of centring on the marker and
        // opening its info window.
        return false;
    }

    /**
     * Sets the panel name from the marker title, then scans the whole list for entries whose
     * "name" equals that title.
     */
    public void clickMarker(Marker marker) {

        marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.img_location_sel));
        Log.e("MapBase", "getMarker :: " + marker.getId() +
                " getTitle :: " + marker.getTitle() + " getTag :: " + marker.getTag() + " getPosition :: " + marker.getPosition());
        mMapCustName.setText(marker.getTitle());

        String pAddr = "";
        String getMarkerName;

        // With duplicate names, the last match wins; for example, entries 0 and 2 both named "A"
        // give entry 2's address. With no match, the address is empty and statusCurrLocation keeps
        // its previous text.
        for(int i=0; i< dataList.size(); i++){

            getMarkerName = Define.nullCheck(dataList.get(i).get("name"));

            if(marker.getTitle().equals(getMarkerName)){
                pAddr = Define.nullCheck(dataList.get(i).get("addr"));
                if(dataList.get(i).get("currLongitude") == null || dataList.get(i).get("currLongitude").equals("")) {
                    statusCurrLocation = "Current Location Not Updated";
                }else{
                    statusCurrLocation = "Current Location Updated" ;
                }
            }
        }

        mMapAddress.setText(pAddr+"\n("+ statusCurrLocation +")");
    }

    /**
     * Always targets dataList entry 0, not the selected marker, and prefers
     * currLatitude/currLongitude over lat/lng in the same way onMapReady does.
     */
    public void openNavigation() {

        String lat = "";
        String lng = "";

        if(dataList.get(0).get("currLongitude") == null || dataList.get(0).get("currLongitude").equals("")) {
            lat = Define.nullCheckForQuantity(dataList.get(0).get("lat"));
            lng = Define.nullCheckForQuantity(dataList.get(0).get("lng"));
        }else{
            lat = Define.nullCheckForQuantity(dataList.get(0).get("currLatitude"));
            lng = Define.nullCheckForQuantity(dataList.get(0).get("currLongitude"));
        }

        // The google.navigation URI starts turn-by-turn directions to "lat,lng", and setPackage
        // limits the intent to the Google Maps app.
        Uri navigationIntentUri = Uri.parse("google.navigation:q=" + lat + "," + lng);
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }


    /**
     * Ends the listening started by a button tap; the empty catch absorbs the exception thrown
     * when the receiver was never registered, as on the first resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        try{
            unregisterReceiver(locationSwitchStateReceiver);
        }catch(Exception e){
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Passes a successful result from CustomerMapActivity (request 10) back to this activity's
     * caller and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10 && resultCode == RESULT_OK ){
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
