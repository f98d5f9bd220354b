/*
 * Demo screen whose buttons each open one sample dialog, screen, device feature, local-database
 * routine or payment flow. initView binds every button to a handler, and most handlers build
 * hard-coded sample maps before showing a dialog. In the payment path, gotoIpay88 asks the server
 * for payment fields for the static orderNo, fills the static payment object and launches
 * checkout. The SDK then calls ResultDelegate, whose static gotoIpay88Success reads that same
 * payment object back and posts the outcome. The temp-save path (saveTemp, checkHasData,
 * showaAlertMessageReset) reads a local table to choose a resume step. The barcode path merges
 * scanned rows into the adapter and resizes the list so it fits inside the scroll view.
 */
package malaysia.skn.sk.sknproject.ui.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.dorbetor.IPayIH;
import com.dorbetor.IPayIHPayment;
import com.dorbetor.IPayIHR;
import com.dorbetor.IPayIHResultDelegate;
import com.dorbetor.obj.MCTokenizationRet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.GalleryMainActivity;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Download.PdfDownloadManager;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentMessage;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentObject;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WorkResultFilterListAdapter20;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityLogin;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityMapBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.CustomUI.TabBar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogAddressSearch;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCall;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogDateTime;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogKeypad;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogLanuage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage2;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogQuickEvent;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSaveTempSample;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectBlack;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogTime;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkChange;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.KeypadLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.QuickEventLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.as.DialogWorkASResult;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_CUST_LIST;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_EMAIL_POP;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_EMPTY_POP;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ZIP_POP;
import malaysia.skn.sk.sknproject.ui.Dialog.mc.DialogWorkMCSDetail;
import malaysia.skn.sk.sknproject.ui.Fragment.etc.Fragment_MO_ETC_NOTICE_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.etc.Fragment_MO_ETC_PUSH_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.etc.Fragment_MO_ETC_SETTINGS;
import malaysia.skn.sk.sknproject.ui.Fragment.main.Fragment_MO_MAIN_SALES;
import malaysia.skn.sk.sknproject.ui.Fragment.or.Fragment_MO_OG_ORGMB_REG;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSample extends FragmentBase {
    /**
     * Public and not final; ResultDelegate uses it as the tag for its payment log lines.
     */
    public static String TAG = FragmentSample.class.getSimpleName();

    /**
     * The list views below are looked up in initView. adapter is created only in openBarcodeScan,
     * and setListViewHeightBasedOnItems and the scan-save listener both read it, so they depend on
     * openBarcodeScan having run first.
     */
    ListView itemListView;
    LinearLayout result_nodata;
    ScrollView scrollView;
    WorkResultFilterListAdapter20 adapter;

    /**
     * Sent as ordNo both when fetching payment fields and when saving the payment result. It is
     * static so that the static gotoIpay88Success can read it.
     */
    static String orderNo = "OR1018000379";
    /**
     * Null until gotoIpay88 receives the server reply and builds it. gotoIpay88Success reads the
     * merchant code, amount, currency and remark from this instance, so a result can only be saved
     * after a checkout has been started from gotoIpay88 in the same process.
     */
    static IPayIHPayment payment = null;

    /**
     * Set by the cast in initView. Most dialog helpers pass it as their host, so they depend on
     * initView having run.
     */
    ActivityRoot activity;
    ImageView iv_test;

    /**
     * Holds the last fix delivered to locationListener; only the listener reads it, to build its
     * toast.
     */
    Location mlocation;

    private final int MY_PERMISSION_REQUEST_STORAGE = 100;

    /**
     * Passed to requestSingleUpdate by the getLocation button. Only onLocationChanged acts on the
     * fix; the other three callbacks just log.
     */
    final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The fix is stored first because the toast and log lines below read the field rather
            // than the parameter.
            mlocation = location;
            Toast.makeText(context, mlocation.getLatitude() + " / " + mlocation.getLongitude(), Toast.LENGTH_SHORT).show();
            Log.e("DevTag", "위도: " + mlocation.getLatitude() + " / " + mlocation.getLongitude());
            Log.d("Location Changes", location.toString());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("Status Changed", String.valueOf(status));
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("Provider Enabled", provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("Provider Disabled", provider);
        }
    };

    /**
     * Column list for the temp-save table, used by checkHasData and the reset path when they
     * create it. checkHasData maps the sample1x, sample2x and sample3x groups to steps 0, 1 and 2;
     * the sample4x columns are created but no step check reads them.
     */
    String[] memberColum = {"tempNum", "sample11", "sample12", "sample13", "sample21", "sample22", "sample23", "sample31", "sample32", "sample33", "sample41", "sample42", "sample43"};

    /**
     * Both are fields, so they keep state across calls. Each checkHasData call puts tempNum=A into
     * the same map and appends that same map reference again, so after three calls the list holds
     * three references to one map.
     */
    ArrayList<HashMap<String, String>> tempNumArry = new ArrayList<>();
    HashMap<String, String> tempNumHashMap = new HashMap<>();

    @Override
    public int getXmlLayout() {
        // Layout inflated for this fragment; every id looked up in initView must exist in it.
        return R.layout.lay_sample_component;
    }

    /**
     * Looks up views, stores the host activity and attaches one click handler per demo button. The
     * casts inside the handlers (Button, EditText) must match the widget types those ids have in
     * the layout, or the click throws ClassCastException.
     */
    @Override
    public void initView(View view) {
        iv_test = view.findViewById(R.id.iv_test);
        // Assumes the host activity is an ActivityRoot; any other host makes this cast throw when
        // the view is built.
        activity = (ActivityRoot) getActivity();

        final TabBar tabBar = view.findViewById(R.id.tabBar);
        // Four fixed tab labels. The listener casts the clicked tab view to TextView and toasts
        // its label, so each tab view must be a TextView.
        tabBar.setTabText("고정탭1", "고정탭2", "고정탭3", "고정탭4");
        tabBar.setOnTabClickListener(new TabBar.OnTabClickListener() {
            @Override
            public void onTabClickListener(View imgView) {
                TextView tabTextView = (TextView)imgView;
                Toast.makeText(context, tabTextView.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });

        Log.e("DevTag", "sample screeen");


        // Opens the MCS work-detail dialog with one sample row.
        view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMCS();
            }
        });

        // Both input_select and showCodePopup open the same white code popup, anchored under
        // whichever button was pressed.
        view.findViewById(R.id.input_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWhiteCodePopup((Button)v);
            }
        });

        // Single-day calendar; the picked date is written onto the pressed button.
        view.findViewById(R.id.showCalendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalendar((Button)v);
            }
        });

        view.findViewById(R.id.showQuickEvent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickEvent((Button)v);
            }
        });

        view.findViewById(R.id.showKeypad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view itself is the target field, so showKeypad writes the chosen
                // value back into the same EditText.
                showKeypad((EditText)v);
            }
        });

        view.findViewById(R.id.showTimeKeypad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-fills the time dialog from the field's current "hour:minute" text and writes
                // the picked time back into the field.
                showTimeKeypad((EditText)v);
            }
        });

        view.findViewById(R.id.showCodePopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWhiteCodePopup((Button)v);
            }
        });

        view.findViewById(R.id.showCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCamera();
            }
        });

        view.findViewById(R.id.showSignpad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignPad();
            }
        });

        view.findViewById(R.id.showAlertMessge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showaAlertMessage();
            }
        });

        view.findViewById(R.id.showAddressSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressSearch();
            }
        });

        view.findViewById(R.id.showProgress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
            }
        });

        view.findViewById(R.id.phoneCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing two nulls makes showPhoneCall fill in its built-in sample numbers.
                showPhoneCall(null, null);
            }
        });

        view.findViewById(R.id.showAlertMessgePlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showaAlertMessagePlus();
            }
        });

        view.findViewById(R.id.showSMSpopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The work result dialog is built with empty maps, lists and bitmap map; the
                // success branch of its listener does nothing.
                DialogWorkASResult resultPopup = new DialogWorkASResult(FragmentSample.this, new HashMap<String, String>(), new HashMap<String, String>(),
                        new ArrayList<HashMap<String, String>>(), new ArrayList<HashMap<String, String>>(), new HashMap<Integer, Bitmap>());
                resultPopup.setOnResultListener(new OnResultListener() {
                    @Override
                    public void resultCallListener(ResultType result, ArrayList<HashMap<String, String>> resultData) {
                        if(result.equals(ResultType.Success)) {

                        }
                    }
                });
                resultPopup.show();
            }
        });

        view.findViewById(R.id.showPromissPopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showaPromissPopup();
            }
        });

        view.findViewById(R.id.showCalendarMulti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Range calendar (first and last day) instead of the single-day variant above.
                showCalendarMulti((Button)v);
            }
        });

        view.findViewById(R.id.showNavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoogleNaviation();
            }
        });

        view.findViewById(R.id.downloadPdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadPdf();
            }
        });

        view.findViewById(R.id.createDb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the bundled menu JSON into the local tables; selectDb below reads the menu
                // table back.
                createAndInsertDb();
            }
        });

        view.findViewById(R.id.selectDb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDb();
            }
        });

        view.findViewById(R.id.saveTemp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the temp-save check, which may open the step dialog directly or first ask
                // whether to continue.
                saveTemp();
            }
        });

        view.findViewById(R.id.openGoogleMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoogleMap();
            }
        });

        // These three views are looked up after the barcode-related handlers are attached, but
        // before any click can run, so openBarcodeScan and moveListViewBottom find them set.
        itemListView = (ListView) view.findViewById(R.id.result_listview);
        result_nodata = (LinearLayout) view.findViewById(R.id.result_nodata);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        view.findViewById(R.id.openBarcodeScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pressed view is handed on to openBarcodeScan, whose save listener passes it
                // to moveListViewBottom.
                openBarcodeScan(v);
            }
        });

        view.findViewById(R.id.openListSample).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openListSample();
            }
        });

        view.findViewById(R.id.openLanguage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        view.findViewById(R.id.openGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        view.findViewById(R.id.openContactDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openContactDialog();
            }
        });

        view.findViewById(R.id.openChangeDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeDialog();
            }
        });

        view.findViewById(R.id.openWorkDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWorkDetail();
            }
        });

        view.findViewById(R.id.salesMainMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation buttons replace the current fragment through the host activity; see
                // gotoMainSales.
                gotoMainSales();
            }
        });

        view.findViewById(R.id.orgReg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrgReg();
            }
        });

        view.findViewById(R.id.etcNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNotice();
            }
        });

        view.findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSettings();
            }
        });

        view.findViewById(R.id.pushList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPush();
            }
        });

        view.findViewById(R.id.zipcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the postcode search dialog on the host activity with no result handling.
                final Dialog_MO_CM_SEARCH_ZIP_POP p = new Dialog_MO_CM_SEARCH_ZIP_POP(getActivity());
                p.show();
            }
        });

        view.findViewById(R.id.webViewDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_MO_CM_EMPTY_POP p = new Dialog_MO_CM_EMPTY_POP(getActivity());
                // Passes a title tag code to the empty dialog before showing it.
                p.setTitleTag("OD0058");
                p.show();
            }
        });

        view.findViewById(R.id.cusDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anonymous subclass of the customer list dialog; a selection is only logged and
                // dismissal is ignored.
                Dialog_MO_CM_CUST_LIST p = new Dialog_MO_CM_CUST_LIST(FragmentSample.this, new HashMap<String, String>()) {
                    @Override
                    public void onDismiss(Boolean isDataChange) {

                    }

                    @Override
                    public void codeSelectData(HashMap<String, String> codeInfo, String regCls, String orgmbNo, String paName, String paTelNo, String adrZip) {
                        Log.e("DevTag", "sample codeData :: " + codeInfo);
                    }
                };
                p.show();
            }
        });

        view.findViewById(R.id.getLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coarse overall accuracy with low power, while horizontal and vertical accuracy
                // are set to high; the location manager picks a provider from this mix.
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setSpeedRequired(false);
                criteria.setCostAllowed(true);
                criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
                criteria.setVerticalAccuracy(Criteria.ACCURACY_HIGH);

                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // The alert is shown only when both fine and coarse location are denied; holding
                // either one is enough to request a fix.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    new DialogMessage(FragmentSample.this.activity).simpleAlertEvent("", new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                // The package: URI opens this app's own details page in system
                                // settings, where the user can grant the permission.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                            }
                        }
                    });
                } else {
                    // A null looper makes the callback arrive on the calling thread, here the UI
                    // thread, so the listener may show a toast directly.
                    locationManager.requestSingleUpdate(criteria, locationListener, null);
                    // When the GPS provider is off, the alert offers the system location-source
                    // settings; when it is on, another single update is requested with the same
                    // listener.
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        new DialogMessage(FragmentSample.this.activity).simpleAlertEvent("", new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            }
                        });
                    } else
                        locationManager.requestSingleUpdate(criteria, locationListener, null);
                }
            }
        });

        view.findViewById(R.id.ipay88).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoIpay88();
            }
        });

        view.findViewById(R.id.emailPopup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On OK the returned map is serialized to JSON with Gson and shown as a toast.
                Dialog_MO_CM_EMAIL_POP p = new Dialog_MO_CM_EMAIL_POP(getContext(), new Dialog_MO_CM_EMAIL_POP.OnOKClickListener() {
                    @Override
                    public void onOKClick(HashMap<String, String> codeInfo) {
                        String json = new Gson().toJson(codeInfo);
                        Toast.makeText(getContext(),json,Toast.LENGTH_SHORT).show();
                    }
                });

                p.setTitleTag("OD0032");
                p.show();
            }
        });

        view.findViewById(R.id.saleQuot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        view.findViewById(R.id.webviewpdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a web-view dialog on a remote PDF address with a fixed title; the listener
                // ignores every event.
                DialogWebView dialogWebView = new DialogWebView(context, "http://www.africau.edu/images/default/sample.pdf", "Hello");
                dialogWebView.showFrag(Define.ALERT_EXIT, new DialogWebView.AlertFragmentListener() {
                    @Override
                    public void onAlertEvent(DialogWebView.AlertEventType eventType) {
                    }
                });
            }
        });

        // Passes the window's root decor view rather than this fragment's view, so the whole
        // window's view tree is handed over once all handlers are set.
        Define.getAllTagInView(getActivity().getWindow().getDecorView());
    }

    /**
     * On KitKat and above it reads the LOCATION_MODE setting: a missing setting returns false, and
     * any mode other than off (battery saving, for example) returns true. Below KitKat it reads
     * the allowed-providers string, where null or empty means false.
     */
    public static boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Builds a one-row list (opertSe 40, opertSts 10) and opens the MCS detail dialog at index 0
     * with an empty second list; its success branch does nothing.
     */
    public void showMCS() {
        ArrayList<HashMap<String, String>> listData = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("opertSe", "40");
        map.put("opertSts", "10");
        listData.add(map);
        DialogWorkMCSDetail mcsDetail =
                new DialogWorkMCSDetail(this, listData, 0, new ArrayList<>());
        mcsDetail.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType result, ArrayList<HashMap<String, String>> resultData) {
                if (result.equals(ResultType.Success)) {

                }
            }
        });
        mcsDetail.show();
    }

    /**
     * Requests the payment fields for orderNo, copies them into a string map, builds the static
     * payment object and starts checkout with request code 1. The SDK later reports the outcome
     * through ResultDelegate, not through the reply handled here.
     */
    public void gotoIpay88() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ordNo", orderNo);

        ConnectValue connectValue = new ConnectValue(context);
        // The order number travels under the "cond" group of the request.
        connectValue.addConnectMapAll("cond", param);

        new ApiFI(context).getIpayInfo(connectValue, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer methodTag) {
                // When the reply is not valid this yields null, the map stays empty, every lookup
                // below gets null, and the values come from Define.nullCheck. A non-numeric amount
                // then makes parseDouble throw NumberFormatException, which is caught at the end,
                // so checkout is not started.
                JSONObject resultObejct = Define.validResultData(context, result, methodTag);
                HashMap<String, String> ipay88Map = new HashMap<String, String>();
                if(resultObejct != null) {
                    if(resultObejct != null) {
                        Iterator<String> iterator = resultObejct.keys();
                        while(iterator.hasNext()) {
                            String key = iterator.next();
                            // optString turns each value into text, nested objects and arrays
                            // included, so every value fits the string map.
                            String value = resultObejct.optString(key);
                            ipay88Map.put(key, Define.nullCheck(value));
                        }
                    }
                }

                try {
                    // Assigned to the static field before it is filled, so gotoIpay88Success later
                    // reads this exact instance.
                    payment = new IPayIHPayment();
                    payment.setMerchantKey(Define.nullCheck(ipay88Map.get("merchantkey")));
                    payment.setMerchantCode(Define.nullCheck(ipay88Map.get("merchantcode")));
                    // Payment id, fixpaymentid and remark are sent as empty strings;
                    // gotoIpay88Success reads the remark back from here.
                    payment.setPaymentId("");
                    payment.setCurrency(Define.nullCheck(ipay88Map.get("currency")));
                    payment.setRefNo(Define.nullCheck(ipay88Map.get("refno")));
                    // Amount is normalized to two decimals; for example a server value "12.5"
                    // becomes "12.50" and "100" becomes "100.00".
                    payment.setAmount(String.format("%.2f", Double.parseDouble(Define.nullCheck(ipay88Map.get("amount")))));
                    payment.setProdDesc(Define.nullCheck(ipay88Map.get("proddesc")));
                    payment.setUserName(Define.nullCheck(ipay88Map.get("username")));
                    payment.setUserEmail(Define.nullCheck(ipay88Map.get("useremail")));
                    payment.setCountry(Define.nullCheck(ipay88Map.get("country")));
                    payment.setBackendPostURL(Define.nullCheck(ipay88Map.get("backendPostUrl")));
                    payment.setFixpaymentid("");
                    payment.setRemark("");
                    payment.setLang(Define.nullCheck(ipay88Map.get("lang")));

                    // Logs each field as read back from the payment object, after setting.
                    Log.e("ipay88Map", " setMerchantCode :: " + payment.getMerchantCode());
                    Log.e("ipay88Map", " setPaymentId :: " + payment.getPaymentId());
                    Log.e("ipay88Map", " setCurrency :: " + payment.getCurrency());
                    Log.e("ipay88Map", " setRefNo :: " + payment.getRefNo());
                    Log.e("ipay88Map", " setAmount :: " + payment.getAmount());
                    Log.e("ipay88Map", " setProdDesc :: " + payment.getProdDesc());
                    Log.e("ipay88Map", " setUserName :: " + payment.getUserName());
                    Log.e("ipay88Map", " setUserEmail :: " + payment.getUserEmail());
                    Log.e("ipay88Map", " setCountry :: " + payment.getCountry());
                    Log.e("ipay88Map", " setBackendPostURL :: " + payment.getBackendPostURL());
                    Log.e("ipay88Map", " setRemark :: " + payment.getRemark());
                    Log.e("ipay88Map", " setLang :: " + payment.getLang());

                    IPayIHR iPayIHR = new IPayIHR();
                    iPayIHR.setMerchantCode(Define.nullCheck(ipay88Map.get("merchantcode")));
                    iPayIHR.setRefNo(Define.nullCheck(ipay88Map.get("refno")));
                    iPayIHR.setAmount(String.format("%.2f", Double.parseDouble(Define.nullCheck(ipay88Map.get("amount")))));

                    // The returned intent is launched with request code 1, which is the code
                    // onActivityResult checks. Success and failure arrive at the new
                    // ResultDelegate.
                    Intent checkoutIntent = IPayIH.getInstance().checkout(payment, getContext(), new ResultDelegate(), 0);
                    startActivityForResult(checkoutIntent, 1);
                } catch (UnsupportedEncodingException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static because the static ResultDelegate calls it. It merges the callback map with orderNo
     * and the static payment object and posts the result with the user name and employee number.
     * It requires payment to be non-null, which holds only when checkout came from gotoIpay88.
     */
    public static void gotoIpay88Success(HashMap<String, String> ipay88Map, String strResultCode) {
        HashMap<String, String> param = new HashMap<String, String>();

        // Merchant code, amount, currency and remark come from the request object, while reference
        // number and transaction id come from the SDK callback map.
        param.put("ordNo", orderNo);
        param.put("merchantcode", Define.nullCheck(payment.getMerchantCode()));
        param.put("paymentid", "");
        param.put("refno", Define.nullCheck(ipay88Map.get("RefNo")));
        param.put("amount", Define.nullCheck(payment.getAmount()));
        param.put("currency", Define.nullCheck(payment.getCurrency()));
        param.put("remark", Define.nullCheck(payment.getRemark()));
        param.put("transid", Define.nullCheck(ipay88Map.get("TransId")));

        // The status is sent as received. Code "1" sends the auth code with an empty error text;
        // any other code (the delegate uses "2") sends ErrDesc with an empty auth code.
        param.put("status", strResultCode);
        if("1".equals(strResultCode)) { //성공
            param.put("errdesc", "");
            param.put("authcode", Define.nullCheck(ipay88Map.get("AuthCode")));
        }else { //실패
            param.put("errdesc", Define.nullCheck(ipay88Map.get("ErrDesc")));
            param.put("authcode", "");
        }

        // Signature is always sent empty from this method.
        param.put("signature", "");

        // Key names here match the keys the delegate puts in its map (ccName, ccNo, SBankName,
        // SCountry). A lookup only
        // finds a value when the spelling matches exactly, and Define.nullCheck handles the
        // missing case.
        param.put("ccname", Define.nullCheck(ipay88Map.get("ccName")));
        param.put("ccno", Define.nullCheck(ipay88Map.get("ccNo")));
        param.put("sBankname", Define.nullCheck(ipay88Map.get("SBankName")));
        param.put("sCountry", Define.nullCheck(ipay88Map.get("SCountry")));

        // context here is a static member reached from a static method, so it holds whatever
        // context was last stored there.
        ConnectValue connectValue = new ConnectValue(context);
        connectValue.addConnectMapAll("cond", param);
        // User name and employee number come from stored preferences under "cmCond", separate from
        // the payment fields under "cond".
        connectValue.addConnectMap("cmCond", "usrNm", SimplePreferences.getStringPreference(context, Define.USER_NM));
        connectValue.addConnectMap("cmCond", "orgmbNo", SimplePreferences.getStringPreference(context, Define.EMPL_NO));

        new ApiFI(context).saveIpayResponse(connectValue, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer methodTag) {
                JSONObject resultObejct = Define.validResultData(context, result, methodTag);
                HashMap<String, String> resultMap = new HashMap<String, String>();
                if(resultObejct != null) {
                    if(resultObejct != null) {
                        Iterator<String> iterator = resultObejct.keys();
                        while(iterator.hasNext()) {
                            String key = iterator.next();
                            String value = resultObejct.optString(key);
                            resultMap.put(key, Define.nullCheck(value));
                        }
                    }
                }
            }
        });
    }

    /**
     * Request code 1 is the checkout launch from gotoIpay88. The values logged come from a newly
     * built ResultPaymentMessage, and data is only checked for null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1)
        {
            if (data != null)
            {
                ResultPaymentMessage msgResultPayment = new ResultPaymentMessage();
                Log.v("testfairy-checkpoint", "Payment Response Message");
                ResultPaymentObject objResultPayment = new ResultPaymentObject(msgResultPayment);

                Log.e("DevTag", " getStrResultExtra :: " + msgResultPayment.getStrResultExtra());
                Log.e("DevTag", " getStrResultInfo :: " + msgResultPayment.getStrResultInfo());
                Log.e("DevTag", " getMcTokenizationRet :: " + msgResultPayment.getMcTokenizationRet());
            }
        }
    }

    /**
     * Static nested callback, so it holds no reference to the fragment and reaches shared state
     * only through static members. Success and failure build a string map and hand it to
     * gotoIpay88Success with "1" or "2". Cancel and requery do nothing, and a connection error is
     * only logged.
     */
    public static class ResultDelegate implements IPayIHResultDelegate, Serializable
    {
        /**
         * The codes passed to gotoIpay88Success, "1" and "2", match STATUS_OK and STATUS_FAILED
         * written as text.
         */
        public static final int STATUS_CANCELED = 0;
        public static final int STATUS_OK = 1;
        public static final int STATUS_FAILED = 2;

        @Override
        public void onPaymentSucceeded(String transId, String refNo, String amount,
                                       String remark, String authCode,
                                       MCTokenizationRet mcTokenizationRet) {

            // Multi-line message for the debug log only; nothing below reads it.
            String msg;
            msg = "TransId\t= " + transId + "\n";
            msg += "RefNo\t\t= " + refNo + "\n";
            msg += "Amount\t= " + amount + "\n";
            msg += "Remark\t= " + remark + "\n";
            msg += "AuthCode\t= " + authCode + "\n";
            msg += "AuthCmcTokenizationRetode\t= " + mcTokenizationRet + "\n";
            Log.d(TAG, "onPaymentSucceeded : " + msg);

            // gotoIpay88Success reads the RefNo, TransId and AuthCode keys, plus the card and bank
            // keys, from this map; the key spelling must match there exactly.
            HashMap<String, String> map = new HashMap<>();
            map.put("TransId", transId);
            map.put("RefNo", refNo);
            map.put("Amount", amount);
            map.put("Remark", remark);
            map.put("AuthCode", authCode);

            // Calls a getter on mcTokenizationRet directly, so the SDK must pass a non-null
            // object, or this callback throws before anything is saved.
            map.put("actionType", mcTokenizationRet.getActionType());
            map.put("tokenId", mcTokenizationRet.getTokenId());
            map.put("ccName", mcTokenizationRet.getCcName());
            map.put("ccNo", mcTokenizationRet.getCcNo());
            map.put("SBankName", mcTokenizationRet.getSBankName());
            map.put("SCountry", mcTokenizationRet.getSCountry());
            map.put("BindCardErrDesc", mcTokenizationRet.getBindCardErrDesc());

            // "1" marks success, so the auth code is saved and the error text is left empty.
            gotoIpay88Success(map, "1");
        }

        @Override
        public void onPaymentFailed(String transId, String refNo, String amount, String remark,
                                    String errDesc, MCTokenizationRet mcTokenizationRet) {
            String msg;
            msg = "TransId\t= " + transId + "\n";
            msg += "RefNo\t\t= " + refNo + "\n";
            msg += "Amount\t= " + amount + "\n";
            msg += "Remark\t= " + remark + "\n";
            msg += "ErrDesc\t= " + errDesc + "\n";
            msg += "AuthCmcTokenizationRetode\t= " + mcTokenizationRet + "\n";
            Log.d(TAG, "onPaymentFailed : " + msg);

            // Same shape as the success map, but it carries ErrDesc instead of AuthCode, which
            // fills the errdesc field of the saved result.
            HashMap<String, String> map = new HashMap<>();
            map.put("TransId", transId);
            map.put("RefNo", refNo);
            map.put("Amount", amount);
            map.put("Remark", remark);
            map.put("ErrDesc", errDesc);

            map.put("actionType", mcTokenizationRet.getActionType());
            map.put("tokenId", mcTokenizationRet.getTokenId());
            map.put("ccName", mcTokenizationRet.getCcName());
            map.put("ccNo", mcTokenizationRet.getCcNo());
            map.put("SBankName", mcTokenizationRet.getSBankName());
            map.put("SCountry", mcTokenizationRet.getSCountry());
            map.put("BindCardErrDesc", mcTokenizationRet.getBindCardErrDesc());

            // "2" marks failure, so the error description is saved and the auth code is left
            // empty.
            gotoIpay88Success(map, "2");
        }

        /**
         * A cancelled payment is neither saved nor logged.
         */
        @Override
        public void onPaymentCanceled(String transId, String refNo, String amount, String remark, String errDesc, MCTokenizationRet mcTokenizationRet) {
        }

        /**
         * Only logs the request fields with a fixed error line; no result is posted to the server.
         */
        @Override
        public void onConnectionError(String merchantCode, String unused, String refNo,
                                      String amount, String remark, String lang, String country) {
            String msg;
            msg = "Merchant Code\t= " + merchantCode + "\n";
            msg += "RefNo\t\t= " + refNo + "\n";
            msg += "Amount\t= " + amount + "\n";
            msg += "Remark\t= " + remark + "\n";
            msg += "Language\t= " + lang + "\n";
            msg += "Country\t= " + country + "\n";
            msg += "ErrDesc\t= Had connection error while connecting to IPay server";
            Log.e(TAG, "onConnectionError: " + msg);
        }

        @Override
        public void onRequeryResult(String merchantCode, String refNo, String amount, String result) {
        }
    }

    /**
     * When contactsList is null, one sample recipient is added. The settings map passed to the
     * dialog is empty.
     */
    public void showSmsSendPopup(ArrayList<HashMap<String, String>> contactsList) {
        ArrayList<HashMap<String, String>> sendList = new ArrayList<>();
        if(contactsList == null) {
            HashMap<String, String> data = new HashMap<>();
            data.put("CM_NM", "Hello");
            data.put("CM_CD", "1");
            data.put("CM_RMK1", "REMARK1");
            sendList.add(data);
        }

        HashMap<String, String> settings = new HashMap<>();

        DialogSendSms sendSmsDialog = new DialogSendSms(context, settings, sendList);
        sendSmsDialog.show();
    }

    /**
     * Single-day picker. The selection writes the start array onto the button first and the end
     * array second, so whatever the second call sets is what remains; closing the calendar in any
     * way dismisses it.
     */
    public void showCalendar(final Button btn) {
        DialogCalendar dialogCalendar = new DialogCalendar(activity){
            @Override
            public void calendarSelectDate(int[] startArr, int[] endArr) {
                Define.setButtonDateValueTag(btn, startArr);
                Define.setButtonDateValueTag(btn, endArr);
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType type) {
                dismiss();
            }
        };

        dialogCalendar.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
        dialogCalendar.show();
    }

    /**
     * Same as showCalendar but uses the first/last-day range mode, so start and end can differ.
     */
    public void showCalendarMulti(final Button btn) {
        DialogCalendar dialogCalendar = new DialogCalendar(activity){
            @Override
            public void calendarSelectDate(int[] startArr, int[] endArr) {
                Define.setButtonDateValueTag(btn, startArr);
                Define.setButtonDateValueTag(btn, endArr);
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType type) {
                dismiss();
            }
        };

        dialogCalendar.setCalendarType(CalendarAdapter.CalendarType.FIRST_LAST_DAY);
        dialogCalendar.show();
    }

    /**
     * Shows the quick-event popup as a dropdown anchored under the pressed button.
     */
    private void showQuickEvent(Button button) {
        DialogQuickEvent dialogQuickEvent = new DialogQuickEvent(activity) {
            @Override
            public void quickSelectValue(QuickEventLayout.QuickType type) {
                if(type != QuickEventLayout.QuickType.QUICK_DELETE) {
                    QuickEventLayout.QuickType quickType = QuickEventLayout.QuickType.QUICK_SEARCH;
                }
            }
        };
        dialogQuickEvent.showAsDropDown(button);
    }

    /**
     * Numeric keypad; the dialog hands back the target EditText and its value tag, and the value
     * is written into that field.
     */
    private void showKeypad(EditText edittext) {
        DialogKeypad dialogKeypad = new DialogKeypad(activity, edittext, KeypadLayout.KEYPAD_TYPE.NUMBER) {
            @Override
            public void selectKeypadEvent(EditText KEY_EDITTEXT, String KEY_TAG, String VALUE_TAG) {
                KEY_EDITTEXT.setText(VALUE_TAG);
            }
        };
        dialogKeypad.show();
    }

    /**
     * Splits the current text at the colon to pre-fill the dialog. The -1 limit keeps trailing
     * empties, so "09:" gives hour "09" and minute "", "1:2:3" gives 1 and 2, and text without a
     * colon leaves both empty. The result is joined as hour:minute exactly as the dialog returns
     * it.
     */
    private void showTimeKeypad(final EditText edt) {
        String time = edt.getText().toString();

        String hour = "";
        String minute = "";

        if(!time.isEmpty()) {
            if(time.contains(":")) {
                String[] tmp = time.split(":", -1);
                hour = tmp[0];
                minute = tmp[1];
            }
        }
        DialogTime p = new DialogTime(context) {
            @Override
            public void selectTime(String hour, String minute) {
                String time = hour + ":" + minute;
                edt.setText(time);
            }
        };

        p.setTime(hour, minute);
        p.show();
    }

    /**
     * Seven hard-coded CM_NM/CM_CD entries; the last two share code 006, so they can only be told
     * apart by name. The selection callback is empty.
     */
    private void showWhiteCodePopup(Button btn) {
        //테스트코드
        ArrayList<HashMap<String, String>> codeList = new ArrayList<>();

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("CM_NM", "가나");
        map1.put("CM_CD", "001");
        codeList.add(map1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("CM_NM", "다라");
        map2.put("CM_CD", "002");
        codeList.add(map2);

        HashMap<String, String> map3 = new HashMap<>();
        map3.put("CM_NM", "마바");
        map3.put("CM_CD", "003");
        codeList.add(map3);

        HashMap<String, String> map4 = new HashMap<>();
        map4.put("CM_NM", "사아");
        map4.put("CM_CD", "004");
        codeList.add(map4);

        HashMap<String, String> map5 = new HashMap<>();
        map5.put("CM_NM", "자차");
        map5.put("CM_CD", "005");
        codeList.add(map5);

        HashMap<String, String> map6 = new HashMap<>();
        map6.put("CM_NM", "타파");
        map6.put("CM_CD", "006");
        codeList.add(map6);

        HashMap<String, String> map7 = new HashMap<>();
        map7.put("CM_NM", "하하");
        map7.put("CM_CD", "006");
        codeList.add(map7);

        // The nulls and the single-space string are passed through as given; the popup is shown as
        // a dropdown under the button.
        DialogSelectWhite dialogSelectWhite = new DialogSelectWhite(activity, null, null, " ", codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> codeInfo) {
            }
        };
        dialogSelectWhite.showAsDropDown(btn);
    }

    /**
     * Same sample list, but the entries use CD_NM/CD keys instead of the CM_ keys given to the
     * white popup.
     */
    private void showBlackCodePopup(LinearLayout linearLayout) {
        ArrayList<HashMap<String, String>> codeList = new ArrayList<>();

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("CD_NM", "가나");
        map1.put("CD", "001");
        codeList.add(map1);

        HashMap<String, String> map2 = new HashMap<>();
        map2.put("CD_NM", "다라");
        map2.put("CD", "002");
        codeList.add(map2);

        HashMap<String, String> map3 = new HashMap<>();
        map3.put("CD_NM", "마바");
        map3.put("CD", "003");
        codeList.add(map3);

        HashMap<String, String> map4 = new HashMap<>();
        map4.put("CD_NM", "사아");
        map4.put("CD", "004");
        codeList.add(map4);

        HashMap<String, String> map5 = new HashMap<>();
        map5.put("CD_NM", "자차");
        map5.put("CD", "005");
        codeList.add(map5);

        HashMap<String, String> map6 = new HashMap<>();
        map6.put("CD_NM", "타파");
        map6.put("CD", "006");
        codeList.add(map6);

        HashMap<String, String> map7 = new HashMap<>();
        map7.put("CD_NM", "하하");
        map7.put("CD", "006");
        codeList.add(map7);

        DialogSelectBlack dialogSelectBlack = new  DialogSelectBlack(activity, false, "", "", 0, codeList){
            @Override
            public void codeSelectData(HashMap<String, String> codeInfo) {
            }
        };
        dialogSelectBlack.showAsDropDown(linearLayout);
    }

    /**
     * From Android M on, CAMERA is a runtime permission. If it is missing, an alert offers this
     * app's settings page; otherwise the camera screen starts. Below M the permission is granted
     * at install, so the screen starts directly.
     */
    private void showCamera() {
        Intent cameraIntent = new Intent(activity, ActivityCamera.class);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                new DialogMessage(activity).simpleAlertEvent(Define.getTextFromCode(context, "AL0043"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if(eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(intent);
                        }
                    }
                });
            }else {
                startActivity(cameraIntent);
            }
        }else {
            startActivity(cameraIntent);
        }
    }

    /**
     * Shows the sign dialog, then registers an observer under the "WorkDetailDialog" key whose
     * bitmap is shown in iv_test. The registration happens right after show, before the user can
     * finish signing.
     */
    private void showSignPad() {
        DialogSign dialogSign = new DialogSign(context, "dd", new HashMap<String, String>(), new ArrayList<HashMap<String, String>>());
        dialogSign.show();

        SignObserver.getInstance().registerObserver("WorkDetailDialog", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String str, String str2, Bitmap bitmap) {
                iv_test.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Simple message popup with fixed title, button and body text; the listener ignores the
     * result.
     */
    private void showaAlertMessage() {
        DialogMessage dialogMessage = new DialogMessage(context);

        dialogMessage.simpleAlert("도착등록", "저장", "메세지 팝업 테스트입니다.", new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
            }
        });
    }
    /**
     * Variant with two text-code strings, a long body, an extra detail line and a title from
     * another text code, used to check layout with long content.
     */
    private void showaAlertMessagePlus() {
        String title = Define.getTextFromCode(context, "SV0019");

        DialogMessage dialogMessage = new DialogMessage(context);
        dialogMessage.simpleAlert(Define.getTextFromCode(context, "SV0018"), Define.getTextFromCode(context, "CM0032"), "Dr.Year Month Day Date Long Name More sdfsdfsldjfdslkfjlsdjf", "1234000012340000 / DST-300", title, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
            }
        });
    }

    /**
     * Date-time picker started from an empty map; the chosen date and time are ignored.
     */
    private void showaPromissPopup() {
        DialogDateTime dialogDateTime = new DialogDateTime(context, new HashMap<String, String>());
        dialogDateTime.setOnAlertListener(new DialogDateTime.AlertListener() {
            @Override
            public void onAlertEvent(DialogDateTime.AlertEventType eventType, String date, String time) {
            }
        });

        dialogDateTime.show();
    }

    /**
     * Opens address search; the selected address map is ignored.
     */
    private void showAddressSearch() {
        new DialogAddressSearch(context) {
            @Override
            public void addressSearchSelectInfo(HashMap<String, String> resultInfo) {

            }
        }.show();
    }

    /**
     * Shows the loading overlay and removes it 3000 ms later. The Handler is created on the UI
     * thread and uses its looper, and the removal runs even if the fragment has been left in the
     * meantime.
     */
    private void showProgress() {
        Define.addLoading(context, "로딩바 테스트입니다.");

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Define.removeLoading();
            }
        }, 3000);

    }

    /**
     * Only when both arguments are null is the contact map filled with sample numbers under the
     * regular and hid_ keys; the same map is passed as both the visible and hidden contact data.
     */
    public void showPhoneCall(HashMap<String, String> custInfo, HashMap<String, String> hiddenInfo) {
        HashMap<String, String> contact = new HashMap<>();
        if(custInfo == null && hiddenInfo == null) {
            contact.put("phone", "01012345678");
            contact.put("home", "01012345678");
            contact.put("office", "01012345678");
            contact.put("hid_phone", "01012345678");
            contact.put("hid_home", "01012345678");
            contact.put("hid_office", "01012345678");
        }
        DialogCall dialog = new DialogCall(context, contact, contact);
        dialog.show();
    }

    /**
     * The navigation URI is limited to the maps app package; if that app is not installed,
     * startActivity throws ActivityNotFoundException.
     */
    private void showGoogleNaviation() {
        Uri gmmIntentUri = Uri.parse("google.navigation:q=명동 롯데호텔");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    /**
     * Hands the PDF download to PdfDownloadManager.downloadCheck with the fragment's context.
     */
    public void downloadPdf() {
        PdfDownloadManager download = new PdfDownloadManager(context);
        download.downloadCheck();
    }

    /**
     * Reads the bundled JSON asset and turns each object under the menu-list key into a string
     * map. When createTable reports CREATE, it clears the table and inserts the rows, first for
     * the menu table and then, using the same menu rows and first-row keys, for the code table. An
     * empty asset makes the JSONObject constructor throw, which is caught below.
     */
    public void createAndInsertDb() {
        AssetManager am = getResources().getAssets();
        InputStream is = null;
        try {
            is = am.open("menu2.json");
            String jsonText = "";
            if (is != null) {
                // Closing the reader after the loop also closes the asset stream it wraps.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer fileContent = new StringBuffer("");
                String line;
                while ((line = reader.readLine()) != null) {
                    fileContent.append(line);
                    // A carriage return is appended after each line so tokens on adjacent lines do
                    // not run together; JSON treats it as whitespace.
                    fileContent.append('\r');
                }
                reader.close();

                jsonText = fileContent.toString();
            }

            //Json 가져와서 값 분리
            JSONObject result = new JSONObject(jsonText);
            if(!jsonText.isEmpty() && result.has(DatabaseInfo.tableMenuList)){

                // Each entry is copied with optString, so numbers and nested values are stored as
                // text. Table columns come from the keys of the first array element.
                ArrayList<HashMap<String, String>> arrMenuList = new ArrayList<>();
                JSONArray arrMenu = result.optJSONArray(DatabaseInfo.tableMenuList);
                for(int i=0; i<arrMenu.length(); i++){

                    // Non-object array elements give null here and are skipped, so arrMenuList can
                    // be shorter than arrMenu.
                    JSONObject jsMenu = arrMenu.optJSONObject(i);
                    if(jsMenu != null){
                        HashMap<String, String> mapMenu = new HashMap<>();

                        Iterator<String> keyIt = jsMenu.keys();
                        while (keyIt.hasNext()){
                            String key = keyIt.next();
                            String value = jsMenu.optString(key);
                            mapMenu.put(key, value);
                        }
                        arrMenuList.add(mapMenu);
                    }

                }

                // table 생성
                if(arrMenuList.size() > 0 && DataBaseManager.getInstance().createTable(DatabaseInfo.tableMenuList, arrMenu.optJSONObject(0).keys()) == DataBaseManager.DB_CODE.CREATE) {
                    // 모든 데이터 삭제하기
                    DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableMenuList);
                    // 데이터 insert
                    Boolean resultOfInsert = DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableMenuList, arrMenuList, 0);
                }

                // table 생성
                if(arrMenuList.size() > 0 && DataBaseManager.getInstance().createTable(DatabaseInfo.tableCodeList, arrMenu.optJSONObject(0).keys()) == DataBaseManager.DB_CODE.CREATE) {
                    // 모든 데이터 삭제하기
                    DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableCodeList);
                    // 데이터 insert
                    Boolean resultOfInsert = DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableCodeList, arrMenuList, 0);
                }
            }

        } catch (IOException ex) {
            // A missing asset ends here; the error is only printed and no table is touched.
            ex.printStackTrace();
        } catch (JSONException e) {
            // Malformed or empty JSON ends here before any table work.
            e.printStackTrace();
        }
    }

    /**
     * Reads every row of the menu table with an empty condition map and logs each row map.
     */
    public void selectDb() {

        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("SCREEN1_CD", "100");
        ArrayList<HashMap<String, String>> arrList = new ArrayList<>();
        arrList.addAll(DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableMenuList, new HashMap<String, String>()));
        for(int i=0; i<arrList.size(); i++){
            HashMap<String, String> mapInfo = arrList.get(i);
            Log.e("DevTag", "mapInfo :: " + mapInfo);
        }

    }

    /**
     * Entry point for the temp-save demo; all decisions happen in checkHasData.
     */
    public void saveTemp() {
        checkHasData();
    }

    /**
     * stepOpt selects the step the dialog opens at; 0 is the first step.
     */
    public void openDialogSaveTempSample(int stepOpt){
        new DialogSaveTempSample(context, new HashMap<String, String>(), stepOpt).show();
    }

    /**
     * Reads the temp-save table. If it is missing or has no rows, the table is created with
     * memberColum, seeded with tempNum rows, and the dialog opens at step 0. Otherwise, non-empty
     * columns other than _id go into hasKey, and the step is chosen from which sample groups have
     * data. Example: a row with tempNum=A, sample12=x and sample22=y gives hasKey [tempNum,
     * sample12, sample22] and step 1.
     */
    public void checkHasData(){
        // Runs on every call, appending another reference to the same map before any insert below
        // uses the list.
        tempNumHashMap.put("tempNum", "A");
        tempNumArry.add(tempNumHashMap);

        String valueNull="";
        ArrayList<String> hasKey = new ArrayList<String>();
        ArrayList<HashMap<String, String>> tempList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> tempMap = new HashMap<String, String>();
        //데이터 가져오기
        String sql = String.format(Locale.getDefault(), "select * from %s", DatabaseInfo.tableMemberSaveTemp);
        // A missing table can yield null as well as an empty list; both are handled by the check
        // below.
        ArrayList<HashMap<String, String>> arrSample = DataBaseManager.getInstance().excuteSQLQuery(sql);

        if(arrSample == null || arrSample.size() == 0){
            DataBaseManager.getInstance().createTable(DatabaseInfo.tableMemberSaveTemp, memberColum);
            DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableMemberSaveTemp, tempNumArry, 0);
            openDialogSaveTempSample(0);
        }else{

            tempList.addAll(DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableMemberSaveTemp, tempMap));

            for(int i=0; i<arrSample.size(); i++){
                for (String strKey : arrSample.get(i).keySet()) {
                    // Null values become whatever Define.nullCheck returns before comparing; a
                    // value counts as present only when it differs from the empty string.
                    String strValue = Define.nullCheck(arrSample.get(i).get(strKey));
                    if(!"".equals(strValue) && !"_id".equals(strKey)){
                        hasKey.add(strKey);
                    }
                    // Every column's value, _id included, is concatenated, so valueNull is empty
                    // only when every value of every row is empty.
                    valueNull += strValue;
                    Log.e("DevTag", "strKey :: " + strKey + " strValue :: " + strValue);
                }
            }

            Log.e("DevTag", "valueNull :: " + valueNull);
            Log.e("DevTag", "hasKey :: " + hasKey);

            if(!"".equals(valueNull)){



                //데이터가 있으면 완료한 스텝의 다음 스텝으로 이동
                int stepOpt = 0;

                if(hasKey.contains("sample11") || hasKey.contains("sample12") || hasKey.contains("sample13")){
                    stepOpt = 0;
                }

                if(hasKey.contains("sample21") || hasKey.contains("sample22") || hasKey.contains("sample23")){
                    stepOpt = 1;
                }

                if(hasKey.contains("sample31") || hasKey.contains("sample32") || hasKey.contains("sample33")){
                    stepOpt = 2;
                }

                // Existing data leads to a continue-or-restart prompt instead of opening the
                // dialog directly.
                showaAlertMessageReset(stepOpt);

            }else{
                // Rows exist but are all empty, so the dialog opens at step 0 without asking.
                openDialogSaveTempSample(0);
            }
        }
    }

    /**
     * Two-button prompt. The left button continues at the computed step. The right button clears
     * the temp table, creates it again with memberColum, re-inserts the tempNum rows, and starts
     * at step 0.
     */
    private void showaAlertMessageReset(int stepOpt) {
        // Copied to a final local so the anonymous left-button listener can capture it.
        final int step = stepOpt;
        String right_text = "처음부터 하기";
        String message = "기존에 저장된 데이터가 있습니다. \n이어서 등록하시겠습니까?";

        DialogMessage2 dialogMessage = new DialogMessage2(context);
        dialogMessage.simpleTowButtonAlert("알림", "이어서 하기", right_text, message, new DialogMessage2.AlertLeftListener() {
            @Override
            public void onAlertLeftEvent(DialogMessage2.AlertEventType eventType) {
                openDialogSaveTempSample(step);
            }
        }, new DialogMessage2.AlertRightListener() {
            @Override
            public void onAlertRightEvent(DialogMessage2.AlertEventType eventType) {
                // Clearing comes before the create and insert, so the restart begins with only the
                // tempNum seed rows.
                DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableMemberSaveTemp);
                DataBaseManager.getInstance().createTable(DatabaseInfo.tableMemberSaveTemp, memberColum);
                DataBaseManager.getInstance().insertTableColumnData(DatabaseInfo.tableMemberSaveTemp, tempNumArry, 0);
                openDialogSaveTempSample(0);
            }
        });
    }



    /**
     * Starts the map screen directly from the fragment's context.
     */
    public void openGoogleMap() {
        Intent intent = new Intent(context, ActivityMapBase.class);
        context.startActivity(intent);
    }

    /**
     * Creates a fresh adapter on an empty list, sizes the list view, and starts the multi-scan
     * reader with a limit of 100 scans. The save listener is installed through a static setter
     * before the reader starts, so it is already in place when the reader saves.
     */
    public void openBarcodeScan(final View view) {
        ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("ITEM_NM", "aaaaaaa");
        map.put("ORDER_NO", "111111");
        map.put("ACPT_NM1", "11");

        adapter = new WorkResultFilterListAdapter20(context, arrayList, true, true);
        itemListView.setAdapter(adapter);
        itemListView.setItemsCanFocus(true);
        // Sizing right after setAdapter fixes the list height to the empty adapter's contents.
        setListViewHeightBasedOnItems(itemListView);

        Intent barcodeIntent = new Intent(context, ActivityBarcodeReader.class);
        barcodeIntent.putExtra("TITLE", "Barcode scanning");
        barcodeIntent.putExtra("IS_MULTI", true);

        ArrayList<HashMap<String, String>> barcodeInfoList = new ArrayList<>();

        // The stored barcode list is sent as an extra only when it has entries; otherwise the
        // reader gets no BARCODE_INFO_LIST extra.
        if (barcodeInfoList.size() > 0)
            barcodeIntent.putExtra("BARCODE_INFO_LIST", barcodeInfoList);

        barcodeIntent.putExtra("MAX_SCAN", 100);

        ActivityBarcodeReader.setOnSaveEvent(new ActivityBarcodeReader.OnBarcodeSaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> barcodeInfoList, final ArrayList<HashMap<String, String>> scanInfoList) {
                // A null or empty scan list leaves the adapter and list unchanged.
                if (scanInfoList == null) {
                    return;
                }

                if (scanInfoList.size() > 0) {
                    final ArrayList<HashMap<String, String>> tempRemoveList = new ArrayList<>();
                    ArrayList<HashMap<String, String>> itemList = adapter.getItemList();
                    // Compares every current item with every scanned row by ITEM_CD, so it runs
                    // items times scans comparisons. Each current item must carry ITEM_CD, because
                    // get returns null otherwise and the equals call throws. Matches are cloned so
                    // later adapter changes do not alter the scanned maps.
                    for (int i = 0; i < itemList.size(); i++) {
                        for (int j = 0; j < scanInfoList.size(); j++) {
                            if (itemList.get(i).get("ITEM_CD").equals(scanInfoList.get(j).get("ITEM_CD"))) {
                                tempRemoveList.add((HashMap<String, String>) scanInfoList.get(j).clone());
                            }
                        }
                    }

                    if (tempRemoveList.size() > 0) {
                        // Overlapping codes prompt the user. Confirm removes the matching old
                        // items before adding the scans, so the scans replace them. The other
                        // answer adds the scans first and then removes checked items using the
                        // same list. Both paths resize and scroll.
                        new DialogMessage(context).simpleAlertEvent("", new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    adapter.removeSameItems(tempRemoveList);
                                    adapter.addBarcodeItem(scanInfoList);
                                    moveListViewBottom(view, itemListView);
                                } else {
                                    adapter.addBarcodeItem(scanInfoList);
                                    adapter.removeCheckedItems(tempRemoveList);
                                    moveListViewBottom(view, itemListView);
                                }
                            }
                        });
                    } else {
                        // No overlap, so the scans are simply appended.
                        adapter.addBarcodeItem(scanInfoList);
                        moveListViewBottom(view, itemListView);
                    }
                }
            }
        });

        context.startActivity(barcodeIntent);
    }

    /**
     * Resizes the list. A positive height hides the no-data view and, after 500 ms, scrolls to
     * four times that height; for example, a 300 px list scrolls toward y = 1200. Zero or less
     * shows the no-data view instead.
     */
    private void moveListViewBottom(View view, ListView listView) {
        final int height = setListViewHeightBasedOnItems(listView);
        if (height > 0) {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, height*4);
                }
            }, 500);
            result_nodata.setVisibility(View.GONE);
        }else {
            result_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Measures each row unconstrained (measure(0,0) means unspecified in both directions), sums
     * the heights and adds one divider between each pair of rows. The result becomes the list's
     * fixed height so the whole list shows inside the outer ScrollView. For example, three 100 px
     * rows with a 2 px divider give 304. It reads the adapter field, not the list's own adapter.
     */
    private int setListViewHeightBasedOnItems(ListView listView) {
        int totalHeight = 0;
        for (int size = 0; size < adapter.getCount(); size++) {
            View listItem = adapter.getView(size, null, listView);
            listItem.measure(0,0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // For an empty adapter the divider term is multiplied by -1, so a 2 px divider gives -2;
        // moveListViewBottom treats any height of zero or less as no data.
        totalHeight = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
        listView.requestLayout();

        return  params.height;
    }


    /**
     * Opens the temp-save dialog at step 0 with an empty map, skipping the stored-data check done
     * in checkHasData.
     */
    public void openListSample() {

        new DialogSaveTempSample(context, new HashMap<String, String>(), 0).show();

    }
    /**
     * On confirm it starts the login screen as a new task, finishes the host if it is an Activity,
     * then ends the process with exit(0). The start request has already gone to the system before
     * the process ends, so the login screen comes up in a new process.
     */
    public void openLanguage() {
        Log.e("DevTag", "뭐야 :: " + Define.getTextFromCode(context, "A0004"));

        new DialogLanuage(context).simpleAlert(Define.getTextFromCode(context, "A0004"), Define.getTextFromCode(context, "A0005"), "", "", new DialogLanuage.AlertListener() {
            @Override
            public void onAlertEvent(DialogLanuage.AlertEventType eventType) {
                if (eventType == DialogLanuage.AlertEventType.EventConfirm) {

                    Intent intent = new Intent(context, ActivityLogin.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    if (context instanceof Activity)
                        ((Activity) context).finish();

                    Runtime.getRuntime().exit(0);

                }
            }
        });
    }

    /**
     * Starts the gallery screen from the host activity.
     */
    public void openGallery() {

        startActivity(new Intent(activity, GalleryMainActivity.class));

    }

    /**
     * Contact dialog with long sample name and address strings, titled from a text code.
     */
    public void openContactDialog() {
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", "SK-00000000000000");
        map.put("cusName", "Dr.Year Month Day Date Long name More Name Name");
        map.put("cusAddress", "address addressaddress address address address address address address address");
        map.put("phoneNum", "01000000000");
        map.put("homeNum", "01000000000");
        map.put("officeNum", "01000000000");

        new DialogContact(context).simpleAlert(Define.getTextFromCode(context, "OD0027"), map);
    }

    /**
     * Opens the change dialog with one placeholder row; its success branch does nothing.
     */
    public void openChangeDialog() {
        ArrayList<HashMap<String, String>> arrWorkResult = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("aaa", "aaa");
        arrWorkResult.add(map);

        DialogWorkChange dialogWorkChange = new DialogWorkChange(context, arrWorkResult);
        dialogWorkChange.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType result, ArrayList<HashMap<String, String>> resultData) {
                if(result.equals(ResultType.Success)) {

                }
            }
        });
        dialogWorkChange.show();

    }



    /**
     * Opens work detail on a one-row list with JOB_TYPE 10 at index 0; the result listener ignores
     * success.
     */
    public void openWorkDetail() {

        ArrayList<HashMap<String, String>> listData = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("JOB_TYPE", "10");
        listData.add(map);
        DialogWorkDetail workDetail =
                new DialogWorkDetail(this, listData, 0, new ArrayList<HashMap<String, String>>());
        workDetail.setOnResultListener(new OnResultListener() {
            @Override
            public void resultCallListener(ResultType result, ArrayList<HashMap<String, String>> resultData) {
                if (result.equals(ResultType.Success)) {

                }
            }
        });
        workDetail.show();
    }

    /**
     * Like the other goto methods below, it casts the host to ActivityBase and asks it to swap in
     * a new fragment instance; a host of another type makes the cast throw.
     */
    public void gotoMainSales () {
        ((ActivityBase)getActivity()).changeFragment( new Fragment_MO_MAIN_SALES());
    }

    public void gotoOrgReg () {
        ((ActivityBase)getActivity()).changeFragment( new Fragment_MO_OG_ORGMB_REG());
    }

    public void gotoNotice() {
        ((ActivityBase)getActivity()).changeFragment( new Fragment_MO_ETC_NOTICE_LIST());
    }

    public void gotoSettings() {
        ((ActivityBase)getActivity()).changeFragment( new Fragment_MO_ETC_SETTINGS());
    }

    public void gotoPush() {
        ((ActivityBase)getActivity()).changeFragment( new Fragment_MO_ETC_PUSH_LIST());
    }

    /**
     * Nothing is loaded before the views are filled.
     */
    @Override
    public void initData() { }


    /**
     * Waits 100 ms on a handler bound to the current thread's looper, then reads the saved screen
     * code from preferences and asks the host activity to build the fragment for that code. It
     * relies on activity having been set in initView.
     */
    @Override
    public void initViewData() {

        //탭바나 화면 초기화
        //현재 보고있는 화면코드
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String screenCd = SimplePreferences.getStringPreference(activity, "screen");
                String screenNm = SimplePreferences.getStringPreference(activity, "screenNm");

                activity.makeFragmentToScreenCode(screenCd);
            }
        }, 100);

    }

}
