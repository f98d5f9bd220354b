/*
 * Captures up to MAX_IMAGE photos with the android.hardware.Camera API and stores them in numbered
 * slots. onCreate reads the launch extras. initData then fills each slot of mImgBitmapMap with a
 * placeholder bitmap, which bitmapEquals recognises by its pixels. A capture tap autofocuses and
 * takes a JPEG, and SaveImageTask decodes and rotates it. putRealImgBtmArray then puts it in the
 * lowest empty slot, writes it to storage and records its location in mImgPathMap under the same
 * key. Saving, or leaving the screen, strips the placeholder slots and hands both maps to the
 * static listener before finishing.
 */
package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Camera.Preview;
import malaysia.skn.sk.sknproject.lib.Download.FileManager;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.ImageUtil;
import malaysia.skn.sk.sknproject.lib.Util.MediaScanner;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCameraImgViewer;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Holder.CamImgDataHolder;

/**
 * Registers itself as the viewer dialog's listener, so deletions and key resets made in
 * DialogCameraImgViewer come back through onDeleteCaptureImage and onResetKeySetting and act on
 * the maps this screen owns.
 */
public class ActivityCamera extends AppCompatActivity implements View.OnClickListener, DialogCameraImgViewer.DeleteCaptureImageListener {

    private static final String TAG = "ActivityCamera";
    Camera camera;
    Preview preview;
    Context context;
    private Context mContext;
    Activity activity;
    Button change_camera, change_flash;
    /**
     * The three flag values double as indices into flashRes, so their order must match the
     * drawable order there and the cycling in the change_flash handler.
     */
    private final int FLAG_FLASH_ON = 0;
    private final int FLAG_FLASH_OFF = 1;
    private final int FLAG_FLASH_AUTO = 2;
    private int currentFlash = FLAG_FLASH_OFF;
    private int[] flashRes = {R.drawable.flash_on_48, R.drawable.flash_off_48, R.drawable.flash_auto_48};
    /**
     * Capture gate. It is set true when a camera opens and again by setCheckText after a photo is
     * handled, and cleared right after takePicture, so a repeated autofocus callback cannot start
     * a second capture while one is in progress.
     */
    private boolean safeToTakePicture;

    private final int CAMERA_REQUEST_CODE = 100;
    private final int REQUEST_CODE_STORAGE_PERMS = 321;

    /**
     * Static, so it outlives this activity and has to be set through setOnSaveEvent before the
     * screen starts. It receives the slot-keyed bitmap and path maps once placeholder slots are
     * removed.
     */
    public static OnCameraSaveEventListener onCameraSaveEventListener;
    /**
     * Slot map keyed 0 to MAX_IMAGE-1. initData puts a placeholder under every key, so the loops
     * here walk keys 0 to size-1 and treat a null or placeholder value as an empty slot.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap;
    /**
     * Holds the storage location of each stored photo under the same key as its bitmap slot;
     * removeImgBtmArray sets an entry to an empty string rather than deleting it. Stays null until
     * putRealImgBtmArray first runs, and savePhoto and saveTempData read that null as nothing
     * stored.
     */
    HashMap<Integer, String> mImgPathMap;
    TextView mBtnImgCheck;
    /**
     * Default slot count of 5, replaced by the MAX_INDEX extra. MIN_IMAGE comes from MIN_INDEX and
     * is only read by savePhoto when RESULT is set.
     */
    private int MAX_IMAGE = 5;
    private int MIN_IMAGE = 0;
    String mType = "";
    /**
     * 111 marks that no camera has been chosen yet. startCamera turns it into 0 on first open, and
     * the switch button toggles between ids 0 and 1.
     */
    int currentCameraId = 111;
    /**
     * Set from the IMAGE_FULL_SIZE extra. When true, SaveImageTask decodes with inSampleSize 1
     * whatever the JPEG size.
     */
    boolean isImageFullSize = false;
    /**
     * Needed because returnImgResult calls finish, and the onPause that follows runs saveTempData,
     * which would otherwise report the same maps a second time.
     */
    private boolean isResultReturned = false;

    public static void setOnSaveEvent(OnCameraSaveEventListener eventListener) {
        onCameraSaveEventListener = eventListener;
    }

    /**
     * Optional per-slot labels from the SUB_TEXT extra. Each map's cmCdNm value is shown in the
     * location bar, and a non-empty list selects the viewer variant that takes labels.
     */
    ArrayList<HashMap<String, String>> text_arry = new ArrayList<>();

    /**
     * A non-empty RESULT shows the image counter and switches savePhoto to the per-slot checks
     * driven by MIN_CHECK, typeService, MIN_IMAGE, mType and ALERT_MSG.
     */
    String RESULT = "";
    String typeService = "";
    String MIN_CHECK = "";
    String ALERT_MSG = "";
    String itemNm = "";
    String prBrcd = "";
    /**
     * Only the value Y makes rl_frameView visible; any other FRAME value, or none, keeps it
     * hidden.
     */
    String hideFrame = "N";

    RelativeLayout rl_frameView;

    /**
     * Preloaded JPEG bytes fetched from CamImgDataHolder with the IMAGE_ARRAY string; initData
     * decodes each one into the next empty slot.
     */
    ArrayList<byte[]> mImgArray;

    LinearLayout ll_count, ll_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        context = this;
        activity = this;

        setContentView(R.layout.lay_camera);

        // Only warns; setup carries on regardless.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            Toast.makeText(this, "Camera not supported", Toast.LENGTH_LONG).show();
        }

        findViewById(R.id.btn_camera_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Shared 500 ms debounce. The capture, check, preview and save handlers all read
                // and reset mLastClickTime, so a tap within 500 ms of any of them is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // Counts only real photos. With MAX_IMAGE 5 and all five slots filled, the alert
                // shows and no capture starts.
                if (getRealImgBtmArray().size() >= MAX_IMAGE) {
                    new DialogMessage(activity).simpleAlert("Cannot capture more than " + MAX_IMAGE);
                    return;
                }

                if (camera != null) {
                    // Focuses first, then captures from the focus callback whether or not focus
                    // succeeded. The loading overlay added there is removed in
                    // SaveImageTask.onPostExecute or saveTempData.
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean b, Camera camera) {
                            Define.addLoading(context, "");
                            if (safeToTakePicture) {
                                camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                                // Cleared after the call so that a repeated focus callback is
                                // ignored until setCheckText reopens the gate.
                                safeToTakePicture = false;
                            }
                        }
                    });
                }
            }
        });

        Define.setTextFromTag(findViewById(R.id.btn_camera_save));
        findViewById(R.id.btn_camera_save).setOnClickListener(saveClickListener);

        mBtnImgCheck = findViewById(R.id.btn_camera_check);
        mBtnImgCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                // The viewer opens only when at least one slot holds a real photo; the labelled
                // variant is used when SUB_TEXT supplied labels.
                if (getRealImgBtmArray().size() > 0) {
                    if(text_arry.size() > 0)
                        openImageCheckPageWithText();
                    else
                        openImageCheckPage();
                }
            }
        });

        // Starts disabled; the first setCheckText call, made from initData, enables it once slots
        // exist.
        mBtnImgCheck.setEnabled(false);
        mBtnImgCheck.setTextColor(getResources().getColor(R.color.camera_button_check_d));

        tv_count_image = findViewById(R.id.tv_count_image);
        tv_max_image = findViewById(R.id.tv_max_image);
        ll_count = findViewById(R.id.ll_count);
        ll_count.setVisibility(View.GONE);
        ll_location = findViewById(R.id.ll_location);
        ll_location.setVisibility(View.GONE);

        rl_frameView = findViewById(R.id.frameView);
        rl_frameView.setVisibility(View.GONE);

        tv_location = findViewById(R.id.tv_location);

        ib_preview = findViewById(R.id.ib_preview);
        ib_save = findViewById(R.id.ib_save);

        ib_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
                mLastClickTime = SystemClock.elapsedRealtime();

                if (getRealImgBtmArray().size() > 0) {
                    if(text_arry.size() > 0)
                        openImageCheckPageWithText();
                    else
                        openImageCheckPage();
                }
            }
        });

        ib_save.setOnClickListener(saveClickListener);

        TextView title =  findViewById(R.id.app_bar_title);
        Button btnClose = findViewById(R.id.app_bar_close);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(this);

        // Every extra is optional; each one read below leaves its field default in place when
        // absent.
        if (getIntent().getExtras() != null) {

            if(getIntent().getExtras().get("TITLE") != null){
                title.setText(getIntent().getExtras().get("TITLE").toString());
            } else {
                title.setText(Define.getTextFromCode(context, "CM0046"));
            }

            if (getIntent().getExtras().get("MAX_INDEX") != null) {
                // Cast to int, so MAX_INDEX has to be put as an Integer extra; any other boxed
                // type throws ClassCastException here. The value also sets how many placeholder
                // slots initData creates.
                MAX_IMAGE = (int) getIntent().getExtras().get("MAX_INDEX");
            }

            if(getIntent().getExtras().get("FRAME") != null){
                // String.valueOf accepts any extra type, so FRAME works as long as its text is Y.
                hideFrame = String.valueOf(getIntent().getExtras().get("FRAME"));
            }

            if(hideFrame.equals("Y")){
                rl_frameView.setVisibility(View.VISIBLE);
            } else  {
                rl_frameView.setVisibility(View.GONE);
            }

            if (getIntent().getExtras().get("IMAGE_ARRAY") != null) {
                // Only the key string travels in the intent. The bytes come from CamImgDataHolder
                // and are decoded later in initData.
                mImgArray = CamImgDataHolder.popDataHolder(getIntent().getStringExtra("IMAGE_ARRAY"));
            }

            if (getIntent().getExtras().get("RESULT") != null) {
                RESULT = getIntent().getStringExtra("RESULT");
            }

            if (getIntent().getExtras().get("TYPE_SERVICE") != null) {
                typeService = getIntent().getStringExtra("TYPE_SERVICE");
            }

            if (getIntent().getExtras().get("MIN_CHECK") != null) {
                MIN_CHECK = getIntent().getStringExtra("MIN_CHECK");
            }

            if (getIntent().getExtras().get("ALERT_MSG") != null) {
                ALERT_MSG = getIntent().getStringExtra("ALERT_MSG");
            }

            if (getIntent().getExtras().get("SUB_TEXT") != null) {
                text_arry = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("SUB_TEXT");
                for(int i=0; i < text_arry.size(); i++){
                    Log.e("Robin", " text_arry :: "+ text_arry.get(i));
                }

                // ITEM_NM and PR_BRCD are read only when SUB_TEXT is present, since they are shown
                // only next to a slot label in the location bar.
                if (getIntent().getExtras().get("ITEM_NM") != null) {
                    itemNm = getIntent().getExtras().getString("ITEM_NM");
                }

                if (getIntent().getExtras().get("PR_BRCD") != null) {
                    prBrcd = getIntent().getExtras().getString("PR_BRCD");
                }
            }

            if (getIntent().getExtras().get("TYPE") != null) {
                mType = getIntent().getStringExtra("TYPE");
            }

            if (getIntent().getExtras().get("MIN_INDEX") != null) {
                MIN_IMAGE = (int) getIntent().getExtras().get("MIN_INDEX");
            }

            if (getIntent().getExtras().get("IMAGE_FULL_SIZE") != null) {
                // Bundle.getBoolean falls back to false when the extra holds a non-boolean value.
                isImageFullSize = getIntent().getExtras().getBoolean("IMAGE_FULL_SIZE", false);
            }

        } else {
            // Without extras, every field keeps its default, including a MAX_IMAGE of 5.
            title.setText("사진촬영");
        }

        // 맥스 이미지 개수 설정
        tv_max_image.setText("" + MAX_IMAGE);

        // Switches between cameras 0 and 1. The current camera is stopped, detached from the
        // preview and released first, because a camera still held cannot be opened again. The new
        // camera only gets its display orientation here.
        change_camera = (Button)findViewById(R.id.change_camera);
        change_camera.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camera != null) camera.stopPreview();
                preview.setCamera(null);
                if (camera != null) camera.release();
                camera = null;

                if (Camera.getNumberOfCameras() > 0) {
                    try {

                        // Any id other than 0, including 111, switches to 0; 0 switches to 1.
                        if (currentCameraId == 0) {
                            currentCameraId = 1;
                        } else {
                            currentCameraId = 0;
                        }

                        camera = Camera.open(currentCameraId);

                        int result = setCameraDisplayOrientation(ActivityCamera.this, currentCameraId, camera);

                        camera.setDisplayOrientation(result);

                        Camera.Parameters params = camera.getParameters();

                        params.setRotation(result);

                        // Reopens the capture gate for the newly opened camera.
                        safeToTakePicture = true;
                    } catch (RuntimeException e) {
                        Toast.makeText(context, "camera_not_found " + e.getMessage().toString(), Toast.LENGTH_LONG).show();
                        Log.d(TAG, "camera_not_found " + e.getMessage().toString());
                    }
                }
                // Runs even when opening failed, in which case the preview receives a null camera.
                preview.setCamera(camera);
            }
        });

        change_flash = (Button)findViewById(R.id.change_flash);
        change_flash.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Post-increment cycles ON, OFF, AUTO, ON. From 1 (OFF), a tap gives 2 (AUTO).
                // From 2, the test matches, the value becomes 3 and is then reset to 0 (ON).
                if (currentFlash++ == FLAG_FLASH_AUTO) {
                    currentFlash = 0;
                }

                change_flash.setBackgroundResource(flashRes[currentFlash]);
                // The new flash mode is applied by reopening the camera in setCameraFlash rather
                // than on the running instance.
                setCameraFlash();
            }
        });

        if(!"".equals(RESULT)){
            ll_count.setVisibility(View.VISIBLE);
        }

        // Runs after the extras are read, because the placeholder count depends on MAX_IMAGE and
        // the location label depends on SUB_TEXT.
        initData();
    }

    long mLastClickTime = 0;

    /**
     * Checks the filled slots against the launch rules and, if they pass, returns the result
     * through returnImgResult. Each failed rule shows an alert and leaves the screen open.
     */
    private void savePhoto(){
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) return;
        mLastClickTime = SystemClock.elapsedRealtime();

        // mImgPathMap is created by the first putRealImgBtmArray call, whether from a capture or a
        // preloaded image, so null means nothing was ever stored.
        if(mImgPathMap == null){
            new DialogMessage(activity).simpleAlert("Capture more than one.");
        } else {
            if(!"".equals(RESULT)){
                // With MIN_CHECK N, only the RS service is checked, by real photo count: one photo
                // alerts and two or more pass. Every other service passes straight through.
                if("N".equals(MIN_CHECK)){
                    if(typeService.equals("RS")){
                        if(getRealImgBtmArray().size() < 2){
                            new DialogMessage(activity).simpleAlert("A minimum of 2 photos is required.");
                            return;
                        }
                    }
                } else {
                    // Requires the first MIN_IMAGE slots to hold real photos. With MIN_IMAGE 3 and
                    // photos only in slots 0 and 1, slot 2 is a placeholder and the alert fires.
                    // The message is the AL0007 text with {S1} replaced by the count phrase.
                    if(MIN_IMAGE > 0){
                        for (int inx = 0; inx < MIN_IMAGE; inx++) {
                            if(mImgBitmapMap.get(inx) == null || bitmapEquals(mImgBitmapMap.get(inx))){
                                String errPhoto = String.valueOf(MIN_IMAGE) + " Delivery Photo";
                                String msg = Define.getTextFromCode(context , "AL0007");
                                msg = msg.replace("{S1}" , errPhoto);
                                new DialogMessage(activity).simpleAlert(msg);
                                return;
                            }
                        }
                    } else {
                        // Without MIN_IMAGE, mType Y with ALERT_MSG demands all MAX_IMAGE slots,
                        // and mType Y without it demands slots 0 and 1. Any other mType demands
                        // slots 0 to 2. A key absent from the map counts as empty because get
                        // returns null.
                        if("Y".equals(mType)){
                            if(!TextUtils.isEmpty(ALERT_MSG)){
                                for (int inx = 0; inx < MAX_IMAGE; inx++) {
                                    if(mImgBitmapMap.get(inx) == null || bitmapEquals(mImgBitmapMap.get(inx))){
                                        String errPhoto = MAX_IMAGE + " "+   ALERT_MSG;
                                        String msg = Define.getTextFromCode(context , "AL0007");
                                        msg = msg.replace("{S1}" , errPhoto);
                                        new DialogMessage(activity).simpleAlert(msg);
                                        return;
                                    }
                                }
                            } else{
                                for (int inx = 0; inx < 2; inx++) {
                                    if(mImgBitmapMap.get(inx) == null || bitmapEquals(mImgBitmapMap.get(inx))){
                                        String errPhoto = 2 + " " + Define.getTextFromCode(context , "OD0017");
                                        String msg = Define.getTextFromCode(context , "AL0007");
                                        msg = msg.replace("{S1}" , errPhoto);
                                        new DialogMessage(activity).simpleAlert(msg);
                                        return;
                                    }
                                }
                            }
                        } else {
                            for (int inx = 0; inx < 3; inx++) {
                                if(mImgBitmapMap.get(inx) == null || bitmapEquals(mImgBitmapMap.get(inx))){
                                    String errPhoto = 3 + " " + Define.getTextFromCode(context , "SV0093");
                                    String msg = Define.getTextFromCode(context , "AL0007");
                                    msg = msg.replace("{S1}" , errPhoto);
                                    new DialogMessage(activity).simpleAlert(msg);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                // Without RESULT, the only check rejects a single-slot map whose one slot still
                // holds the placeholder; with two or more slots nothing blocks here.
                if(mImgBitmapMap.size() == 1 && bitmapEquals(mImgBitmapMap.get(0))){
                    new DialogMessage(activity).simpleAlert("Capture more than one.");
                    return;
                }
            }

            returnImgResult();
        }
    }

    /**
     * Builds the slot layout. It appends MAX_IMAGE placeholders at keys 0 upward, then places each
     * preloaded image in the lowest empty slot. A null preloaded entry is not stored, but the call
     * still creates mImgPathMap and refreshes the counter. Preloaded images are written to storage
     * again by putRealImgBtmArray.
     */
    private void initData(){
        for (int inx = 0; inx < MAX_IMAGE ; inx++) {
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_noimg);
            putImgBtmArray(bm);
        }

        if (mImgArray != null) {
            for (int inx = 0; inx < mImgArray.size(); inx++) {
                byte[] imgArray = mImgArray.get(inx);
                Bitmap bm = null;
                if (imgArray != null) {
                    bm = BitmapFactory.decodeByteArray(imgArray, 0, imgArray.length);
                }

                putRealImgBtmArray(bm);
            }
        }
        if(text_arry != null && text_arry.size() > 0){
            ll_location.setVisibility(View.VISIBLE);
            // Shows the first label until setCheckText moves the bar to the label of the next
            // empty slot.
            tv_location.setText(String.format("%s / %s / %s", itemNm , prBrcd , text_arry.get(0).get("cmCdNm")));
        }
    }

    /**
     * Applies currentFlash by tearing down and reopening the current camera id, setting the
     * orientation and the matching flash mode in a fresh parameter set, then handing the camera to
     * the preview.
     */
    private void setCameraFlash() {
        if (camera != null) camera.stopPreview();
        preview.setCamera(null);
        if (camera != null) camera.release();

        if (Camera.getNumberOfCameras() > 0) {
            try {
                camera = Camera.open(currentCameraId);

                int result = setCameraDisplayOrientation(this, currentCameraId, camera);
                camera.setDisplayOrientation(result);
                Camera.Parameters params = camera.getParameters();

                switch (currentFlash) {
                    case FLAG_FLASH_ON :
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        break;
                    case FLAG_FLASH_OFF :
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        break;
                    case FLAG_FLASH_AUTO :
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        break;
                }

                // The fetched Parameters only take effect once set back on the camera.
                camera.setParameters(params);
            } catch (RuntimeException e) {
                Toast.makeText(context, "camera_not_found " + e.getMessage().toString(), Toast.LENGTH_LONG).show();
                Log.d(TAG, "camera_not_found " + e.getMessage().toString());
            }
        }

        preview.setCamera(camera);
    }

    /**
     * Shared by the save button and the save image button, so both go through the same debounce
     * and validation in savePhoto.
     */
    View.OnClickListener saveClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            savePhoto();
        }
    };

    /**
     * Called from onResume and, through resetCam, after every JPEG. The Preview is built only when
     * null, which happens on the first resume and after saveTempData discards it. Any camera still
     * held is released before a new one is opened with orientation and flash mode, and the preview
     * is started.
     */
    public void startCamera() {
        if(preview == null) {
            preview = new Preview(this, (SurfaceView) findViewById(R.id.surfaceView));
            preview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            ((RelativeLayout)findViewById(R.id.layout_camera_act)).addView(preview);
            preview.setKeepScreenOn(true);
        }

        preview.setCamera(null);
        if (camera != null) {
            camera.release();
            camera = null;
        }

        ((RelativeLayout)findViewById(R.id.layout_camera_act)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a tap anywhere on the camera layout, switches to continuous-video focus when
                // the device lists both auto and continuous-video focus modes. Otherwise the tap
                // changes nothing.
                boolean canAutoFocus = false;

                if(camera != null) {
                    Camera.Parameters params = camera.getParameters();
                    List<String> supportedFocusModes = params.getSupportedFocusModes();
                    canAutoFocus = supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO);

                    if(canAutoFocus) {
                        Camera.Parameters parameters = camera.getParameters();
                        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        }
                        camera.setParameters(parameters);
                    }
                }
            }
        });

        if (Camera.getNumberOfCameras() > 0) {
            try {
                // Turns the no-camera-yet marker into the first camera id.
                if (currentCameraId == 111) {
                    currentCameraId = 0;
                }

                camera = Camera.open(currentCameraId);

                int result = setCameraDisplayOrientation(this, currentCameraId, camera);

                camera.setDisplayOrientation(result);

                Camera.Parameters params = camera.getParameters();

                switch (currentFlash) {
                    case FLAG_FLASH_ON :
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        break;
                    case FLAG_FLASH_OFF :
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        break;
                    case FLAG_FLASH_AUTO :
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        break;
                }

                // The flash mode is applied before startPreview.
                camera.setParameters(params);

                params.setRotation(result);
                camera.startPreview();

                // A successful open allows capturing; on failure the gate keeps whatever value it
                // had.
                safeToTakePicture = true;
            } catch (RuntimeException e) {
                Toast.makeText(context, "camera_not_found " + e.getMessage().toString(), Toast.LENGTH_LONG).show();
                Log.d(TAG, "camera_not_found " + e.getMessage().toString());
            }
        }

        preview.setCamera(camera);
    }

    /**
     * Hands the photos to the listener and closes the screen. Empty slots are collected first and
     * removed afterwards, because the first loop is bounded by the map size, which removal would
     * shrink mid-loop. Remaining keys keep their slot numbers, so photos in slots 0 and 2 arrive
     * as keys 0 and 2.
     */
    private void returnImgResult(){

        ArrayList<Integer> nullKeyArray = new ArrayList<>();
        for(int i =0; i< mImgBitmapMap.size() ; i++){
            if (mImgBitmapMap.get(i) == null || bitmapEquals(mImgBitmapMap.get(i))){
                nullKeyArray.add(i);
            }
        }

        for(int i =0; i < nullKeyArray.size(); i++){
            mImgBitmapMap.remove(nullKeyArray.get(i));
            // The same keys leave the path map, so both maps keep matching keys.
            mImgPathMap.remove(nullKeyArray.get(i));
        }

        if(onCameraSaveEventListener != null && !isResultReturned) {
            onCameraSaveEventListener.onSaveEvent(mImgBitmapMap, mImgPathMap);
        }
        // Set even when no listener is registered, so the saveTempData that follows finish reports
        // nothing.
        isResultReturned = true;

        finish();
    }

    /**
     * The camera is reopened on every resume, because saveTempData releases it and discards the
     * preview on pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        saveTempData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveTempData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on both onPause and onStop. It releases the camera, detaches the preview, and when
     * images exist it reports them to the listener and finishes. Leaving the screen therefore
     * always ends the activity, and the listener is called at most once.
     */
    private void saveTempData(){
        // Drops a loading overlay left by an unfinished capture before the screen goes away.
        if (Define.isLoading()) Define.removeLoading();

        // Stops the preview, detaches the camera, then releases it, so the preview never holds a
        // released camera.
        if (camera != null) {
            camera.stopPreview();
            preview.setCamera(null);
            camera.release();
            camera = null;
        }

        ((RelativeLayout)findViewById(R.id.layout_camera_act)).removeView(preview);
        // Removed from the layout just above and then nulled, so the next startCamera builds a
        // fresh Preview.
        preview = null;

        ArrayList<Integer> nullKeyArray = new ArrayList<>();
        // With no stored photo, finishes without calling the listener.
        if(mImgPathMap == null){
            finish();
        } else {
            for(int i =0; i< mImgBitmapMap.size() ; i++){
                if (mImgBitmapMap.get(i) == null || bitmapEquals(mImgBitmapMap.get(i))){
                    nullKeyArray.add(i);
                }
            }

            for(int i =0; i < nullKeyArray.size(); i++){
                mImgBitmapMap.remove(nullKeyArray.get(i));
                mImgPathMap.remove(nullKeyArray.get(i));
            }

            if(onCameraSaveEventListener != null && !isResultReturned) {
                onCameraSaveEventListener.onSaveEvent(mImgBitmapMap, mImgPathMap);
            }
            isResultReturned = true;
            finish();
        }

    }

    /**
     * 카메라 재 호출
     */
    private void resetCam() {
        // The platform stops the preview after takePicture, so the camera is reopened and its
        // preview restarted for the next shot.
        startCamera();
    }

    // 사용 안함
    private void refreshGallery(File file) {
        // Asks the media scanner, by broadcast, to index the given file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    TextView tv_count_image;
    TextView tv_max_image;
    TextView tv_location;
    ImageButton ib_preview;
    ImageButton ib_save;

    /**
     * Only the app bar close button registers this listener, so any call closes the screen;
     * onPause then reports stored photos through saveTempData.
     */
    @Override
    public void onClick(View view) {
        finish();
    }

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };

    Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
        }
    };

    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        // Receives the JPEG bytes and decodes them off the main thread. resetCam reopens the
        // camera and sets the gate true, so the gate is cleared again afterwards. It reopens only
        // when setCheckText runs after the photo is stored, or in onPostExecute when decoding
        // produced nothing.
        public void onPictureTaken(byte[] data, Camera camera) {
            new SaveImageTask().execute(data);
            resetCam();
            safeToTakePicture = false;
            Log.d(TAG, "onPictureTaken - jpeg");
        }
    };

    public ArrayList<String> map = new ArrayList<>();


    /**
     * Decodes one captured JPEG in the background, then stores it in onPostExecute on the main
     * thread, which is where the slot maps change.
     */
    private class SaveImageTask extends AsyncTask<byte[], Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(byte[]... data) {
            PrintLog.print(TAG, "onPictureTaken - before compress wrote bytes: " + data[0].length);
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Picks a sample size from the JPEG byte length. 3,000,000 bytes is above 2,048,000
            // and not above 4,096,000, so it decodes at 1/8 of the width and height. 300,000 bytes
            // gives 2, and 256,000 or fewer gives 1.
            if(data[0].length > 2048000 * 4){
                options.inSampleSize = 16;
            } else if(data[0].length > 2048000 * 2 && data[0].length <= 2048000 * 4){
                options.inSampleSize = 12;
            } else if(data[0].length > 2048000 && data[0].length <= 2048000 * 2){
                options.inSampleSize = 8;
            } else if(data[0].length > 1024000 && data[0].length <= 2048000){
                options.inSampleSize = 4;
            } else if(data[0].length > 512000 && data[0].length <= 1024000){
                options.inSampleSize = 2;
            } else if(data[0].length > 256000 && data[0].length <= 512000){
                options.inSampleSize = 2;
            } else{
                options.inSampleSize = 1;
            }

            // The full-size flag overrides the table above.
            if(isImageFullSize){
                options.inSampleSize = 1;
            }

            Bitmap bm = null;

            bm = BitmapFactory.decodeByteArray(data[0], 0, data[0].length, options);

            // Camera id 1 and every other id get different rotation arguments for
            // ImageUtil.rotateBitmap.
            if (currentCameraId == 1) {
                bm = ImageUtil.rotateBitmap(bm, 6);
            } else{
                bm = ImageUtil.rotateBitmap(bm, 2);
            }

            PrintLog.print(TAG, "onPictureTaken - after compress wrote bytes: " + bm.getByteCount());
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null bitmap stores nothing, so the gate and overlay are restored here directly.
            // Otherwise putRealImgBtmArray calls setCheckText, which reopens the gate.
            if (result == null) {
                safeToTakePicture = true;
                if (Define.isLoading()) Define.removeLoading();
                return;
            }
            putRealImgBtmArray(result);
            if (Define.isLoading()) Define.removeLoading();
        }


    }

    /**
     * Decodes the whole array at full size with default options.
     */
    public Bitmap byteArrayToBitmap(byte[] $byteArray) {
        Bitmap bitmap = BitmapFactory.decodeByteArray($byteArray, 0, $byteArray.length);

        return bitmap;
    }

    public byte[] bitmapToByteArray(Bitmap $bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 50.
        $bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream) ;
        byte[] byteArray = stream.toByteArray() ;
        return byteArray;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to folder/name.jpg under
     * FileManager.getExternalPath, creating the folder if needed, asks MediaScanner to index it
     * and returns the absolute path. On FileNotFoundException or IOException it logs and returns
     * an empty string, which putRealImgBtmArray stores as the slot's path.
     */
    public String saveBitmaptoJpeg(Bitmap bitmap,String folder, String name){
        String ex_storage = FileManager.getExternalPath();
        // Get Absolute Path in External Sdcard
        String folder_name = "/"+folder+"/";
        String file_name = name+".jpg";
        String string_path = ex_storage+folder_name;

        File file_path;
        String RESULT_PATH = "";
        try{
            file_path = new File(string_path);
            if(!file_path.isDirectory()){
                file_path.mkdirs();
            }
            File file_name_file_path = new File(string_path + file_name);
            FileOutputStream out = new FileOutputStream(string_path + file_name);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            Log.e("Robin", " file_path.toString() :: "+ file_name_file_path.toString());
            RESULT_PATH = file_name_file_path.toString();
            MediaScanner.newInstance(context).mediaScanning(RESULT_PATH);
        } catch(FileNotFoundException exception){
            Log.e("FileNotFoundExceptionaa", exception.getMessage());
        } catch(IOException exception){
            Log.e("IOExceptionaa", exception.getMessage());
        }
        return RESULT_PATH;
    }

    /**
     * Inserts a JPEG into the shared Pictures/folderName collection, named from the prefix plus
     * the current time in milliseconds. Returns the resolved path or the content URI string, or an
     * empty string when the insert gives no URI or writing throws.
     */
    private static String saveBitmapToMediaStore(Context context, Bitmap bitmap, String folderName, String fileNamePrefix) {
        String fileName = fileNamePrefix + "_" + System.currentTimeMillis() + ".jpg";
        String savedImagePath = "";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folderName);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // IS_PENDING 1 keeps the entry hidden from other apps until it is written; it is
            // cleared only after compress reports success.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        }

        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;

        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            if (uri == null) {
                return savedImagePath;
            }

            try (OutputStream fos = resolver.openOutputStream(uri)) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Clearing first makes the update change only IS_PENDING, not the name and
                        // path again.
                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                        resolver.update(uri, values, null, null);
                    }

                    savedImagePath = getPathFromUri(context, uri);
                    if (savedImagePath == null || savedImagePath.isEmpty()) {
                        savedImagePath = uri.toString();
                    }
                    Log.d("SaveImage", "Image saved successfully: " + savedImagePath);
                }
            }
        } catch (IOException e) {
            Log.e("SaveImage", "Error saving image", e);
            if (uri != null) {
                // A failed write deletes the inserted row, so no empty entry is left behind.
                resolver.delete(uri, null, null);
            }
        }

        return savedImagePath;
    }

    /**
     * From Q on it returns the content URI string, so on those versions mImgPathMap holds content
     * URIs. Earlier versions read the DATA column and fall back to the URI string when no row
     * comes back.
     */
    private static String getPathFromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return uri.toString();
        }

        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        }
        return uri.toString();
    }

    /**
     * Computes the preview rotation from the sensor mounting angle and the display rotation. A
     * back camera mounted at 90 on a display at rotation 0 gives (90 - 0 + 360) % 360 = 90. A
     * front camera at 270 gives (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90.
     */
    public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;

        switch (rotation) {
            case Surface.ROTATION_0 :
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        int result = 0;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }

        return result;
    }

    /**
     * Restarts the app by scheduling its launch intent through AlarmManager 100 ms ahead, then
     * ending the process with System.exit. If the context, package manager or launch intent is
     * missing, it only logs. FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same
     * request code.
     */
    public static void doRestart(Context context) {
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    Intent mStartActivity = packageManager.getLaunchIntentForPackage(context.getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        int mPendingIntentId = 223344;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        System.exit(0);
                    } else {
                        Log.e(TAG, "Was not able to restart application, mStartActivity null");
                    }
                } else {
                    Log.e(TAG, "Was not able to restart application, PM null");
                }
            } else {
                Log.e(TAG, "Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            Log.e(TAG, "Was not able to restart application");
        }
    }


    /**
     * Returns the live slot map, creating it if needed. The viewer dialogs receive this same
     * object, not a copy.
     */
    public HashMap<Integer, Bitmap> getImgBtmArray(){
        if (mImgBitmapMap == null) {
            mImgBitmapMap = new HashMap<>();
        }

        return mImgBitmapMap;
    }

    /**
     * Builds a new map holding only real photos, keyed by their slot numbers. It walks keys 0 to
     * size-1, so mImgBitmapMap has to exist and its keys have to start at 0.
     */
    public HashMap<Integer, Bitmap> getRealImgBtmArray(){
        HashMap<Integer, Bitmap> realImgBitmapMap = new HashMap<>();
        Log.e("Robin" , "mImgBitmapMap :: " + mImgBitmapMap);
        for (int inx = 0; inx < mImgBitmapMap.size() ; inx++) {
            if (mImgBitmapMap.get(inx) != null && !bitmapEquals(mImgBitmapMap.get(inx))) {
                realImgBitmapMap.put(inx, mImgBitmapMap.get(inx));
            }
        }
        Log.e("Robin" , "realImgBitmapMap size :: "+ realImgBitmapMap.size());

        return realImgBitmapMap;
    }

    /**
     * Puts the bitmap under a key equal to the current size, so consecutive calls fill keys 0, 1,
     * 2 and so on; initData uses it for the placeholders.
     */
    public void putImgBtmArray(Bitmap $bitmap){
        if (this.mImgBitmapMap == null) {
            this.mImgBitmapMap = new HashMap<>();
        }

        this.mImgBitmapMap.put(this.mImgBitmapMap.size(), $bitmap);

        setCheckText();
    }

    /**
     * Stores a real photo in the lowest empty slot, saves it to storage, then refreshes the
     * counters and the capture gate.
     */
    public void putRealImgBtmArray(Bitmap $bitmap){
        if (this.mImgBitmapMap == null) {
            this.mImgBitmapMap = new HashMap<>();
        }

        if(this.mImgPathMap == null){
            this.mImgPathMap = new HashMap<>();
        }

        // lowest empty slot
        int saveSize = 0;
        // The scan runs downward and overwrites saveSize at each empty slot, so the last hit is
        // the lowest one. With slot 0 filled and slots 1 and 2 empty, it ends at 1. With no empty
        // slot, saveSize stays 0 and slot 0 is replaced.
        for (int inx = this.mImgBitmapMap.size()-1; inx >= 0; inx--) {
            if (this.mImgBitmapMap.get(inx) == null || bitmapEquals(this.mImgBitmapMap.get(inx))) {
                saveSize = inx;
            }
        }

        if ($bitmap != null) {
            this.mImgBitmapMap.put(saveSize, $bitmap);

            // From Q on, the photo goes into MediaStore and the slot records whatever
            // saveBitmapToMediaStore returns. Slashes are stripped from the timestamp prefix
            // because a slash would act as a path separator in the file name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String filePath = saveBitmapToMediaStore(
                        this,
                        this.mImgBitmapMap.get(saveSize),
                        "SKN_FOLDER",
                        DateUtil.getNowDateTimeStr().replaceAll("/", "")
                );
                this.mImgPathMap.put(saveSize, filePath);
            } else {
                // Pre-Q uses a direct file path with a second-precision timestamp plus the slot
                // index, so captures in the same second get distinct names.
                this.mImgPathMap.put(saveSize, saveBitmaptoJpeg($bitmap, "SKN_FOLDER", DateUtil.getNowDateTimeSecondStr().replaceAll("/", "") + "_" + saveSize));
            }
        }

        // Runs even when the bitmap is null, which also reopens the capture gate.
        setCheckText();
    }

    /**
     * getByteCount exists only from Honeycomb MR1 on, so older releases compute row bytes times
     * height.
     */
    protected int sizeOf(Bitmap data) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return data.getRowBytes() * data.getHeight();
        } else {
            return data.getByteCount();
        }
    }

    /**
     * Empties a slot in place. A real photo is replaced by a new placeholder and its path set to
     * an empty string, keeping the key so later slots do not shift. An absent slot, or one already
     * holding the placeholder, is left alone and the counter is not refreshed.
     */
    public void removeImgBtmArray(int position) {
        if (this.mImgBitmapMap == null) return;

        if(this.mImgBitmapMap.get(position) == null) return;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_noimg);
        if(!bitmapEquals(this.mImgBitmapMap.get(position))) {
            this.mImgBitmapMap.put(position, bitmap);
            this.mImgPathMap.put(position,"");
        } else {
            return;
        }

        setCheckText();
    }

    /**
     * Shows the real photo count on the check button, updates the counter when RESULT is set,
     * reopens the capture gate and, when slot labels exist, points the location bar at the next
     * empty slot.
     */
    public void setCheckText(){
        String text = Define.getTextFromCode(this, "CM0047");
        // The map also holds placeholders, so this test is about slots existing, not photos; the
        // number shown comes from getRealImgBtmArray.
        if (mImgBitmapMap.size() > 0) {
            mBtnImgCheck.setEnabled(true);
            mBtnImgCheck.setTextColor(getResources().getColor(R.color.camera_button_check_d));
            mBtnImgCheck.setText(getRealImgBtmArray().size() + " " + text);
            if(!"".equals(RESULT)){
                tv_count_image.setText(getRealImgBtmArray().size()+"");
            }
        } else {
            mBtnImgCheck.setEnabled(false);
            mBtnImgCheck.setTextColor(getResources().getColor(R.color.camera_button_check_d));
            mBtnImgCheck.setText(text);
            if(!"".equals(RESULT)){
                tv_count_image.setText("0");
            }
        }

        safeToTakePicture = true;

        if(text_arry != null && text_arry.size() > 0){
            int idx = 0;
            // Reads the count back from the counter label. With three labels and one photo in slot
            // 0, the count is 1 and the lowest empty slot is 1, so label 1 is shown. Once the
            // count reaches the number of labels, the text stays as it was.
            int cntImage = Integer.parseInt(tv_count_image.getText().toString());

            int saveSize = 0;
            for (int inx = this.mImgBitmapMap.size()-1; inx >= 0; inx--) {
                if (this.mImgBitmapMap.get(inx) == null || bitmapEquals(this.mImgBitmapMap.get(inx))) {
                    saveSize = inx;
                }
            }
            idx = saveSize;

            if(cntImage < text_arry.size()){
                tv_location.setText(String.format("%s / %s / %s", itemNm , prBrcd , text_arry.get(idx).get("cmCdNm")));
            }
        }
    }

    /**
     * Renumbers both maps so their entries sit under consecutive keys from 0, in the order of
     * their old keys: entries at 0 and 2 become 0 and 1. Only keys 0 to MAX_IMAGE-1 are collected,
     * and both maps are cleared before reinsertion. The viewer dialog triggers this through
     * onResetKeySetting.
     */
    public void resetKey(){
        if(mImgBitmapMap != null && mImgPathMap != null){
            ArrayList<Bitmap> arrayListBitmap = new ArrayList<>();
            ArrayList<String> arrayListPaths = new ArrayList<>();

            for (int i = 0; i < MAX_IMAGE; i++){

                if(mImgBitmapMap.containsKey(i)){
                    arrayListBitmap.add(mImgBitmapMap.get(i));
                    mImgBitmapMap.remove(i);
                }

                if(mImgPathMap.containsKey(i)){
                    arrayListPaths.add(mImgPathMap.get(i));
                    mImgPathMap.remove(i);
                }
            }

            mImgBitmapMap.clear(); mImgPathMap.clear();

            for (int i = 0; i < arrayListBitmap.size(); i++){
                mImgBitmapMap.put(i, arrayListBitmap.get(i));
            }

            for (int i = 0; i < arrayListPaths.size(); i++){
                mImgPathMap.put(i, arrayListPaths.get(i));
            }

            setCheckText();
        }
    }

    /**
     * Shows the viewer over the live slot map with MAX_IMAGE and the slot labels; deletions made
     * there come back through onDeleteCaptureImage.
     */
    public void openImageCheckPageWithText() {
        DialogCameraImgViewer imgViewer = new DialogCameraImgViewer(activity, "", getImgBtmArray(), true, MAX_IMAGE , text_arry);
        imgViewer.setOnDeleteCaptureImageListener(this);
        imgViewer.show();
    }

    /**
     * Same viewer, without slot labels.
     */
    public void openImageCheckPage(){
        DialogCameraImgViewer imgViewer = new DialogCameraImgViewer(activity, "", getImgBtmArray(), true, MAX_IMAGE);
        imgViewer.setOnDeleteCaptureImageListener(this);
        imgViewer.show();
    }

    /**
     * The position is used as the slot key in mImgBitmapMap.
     */
    @Override
    public void onDeleteCaptureImage(int position) {
        removeImgBtmArray(position);
    }

    @Override
    public void onResetKeySetting() {
        resetKey();
    }

    /**
     * Receives the photos and their stored locations, both keyed by slot number, with placeholder
     * slots already removed.
     */
    public interface OnCameraSaveEventListener {
        void onSaveEvent(HashMap<Integer, Bitmap> $bitmap, HashMap<Integer, String> $path);
    }

    /**
     * Copies the given file to a timestamped JPEG in the public Pictures folder, then rewrites
     * that copy as a downscaled quality-90 JPEG and returns it. Any exception yields null.
     */
    public File saveBitmapToFile(File file){
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only decode: decodeStream fills outWidth and outHeight without allocating
            // pixels.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File fileRER = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + File.separator +
                    "IMG_"  + timeStamp + ".jpg");
            fileRER.createNewFile();


            // copy the source file into the new file
            FileInputStream inputStream = new FileInputStream(file);
            FileOutputStream outputStream = new FileOutputStream(fileRER);
            FileChannel src = inputStream.getChannel();
            FileChannel dst = outputStream.getChannel();
            src.transferTo(0, src.size(), dst);
            inputStream.close();
            outputStream.close();


            FileInputStream inputStream2 = new FileInputStream(fileRER);
            BitmapFactory.decodeStream(inputStream2, null, o);
            inputStream2.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE=60;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles the scale while both halved sides stay at least 60. A 4000 by 3000 image
            // stops at scale 32, since 3000 / 32 / 2 = 46 is below 60, and decodes to roughly 125
            // pixels wide.
            while(o.outWidth / scale / 2 >= REQUIRED_SIZE &&
                    o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream inputStream3 = new FileInputStream(fileRER);

            Bitmap selectedBitmap = null;
            selectedBitmap = BitmapFactory.decodeStream(inputStream3, null, o2);
            inputStream3.close();


            // overwrite the copied file with the downsized image
            FileOutputStream outputStreamRER = new FileOutputStream(fileRER);
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStreamRER);

            return fileRER;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Tests whether a bitmap is the placeholder by decoding img_noimg afresh and comparing raw
     * pixel bytes; a bitmap of another size gives a buffer of a different length and compares
     * false. The argument cannot be null, so every caller checks for null first and relies on the
     * || short-circuit.
     */
    public boolean bitmapEquals(Bitmap bitmap){
        boolean result = false;

        Bitmap noImgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_noimg);
        ByteBuffer buffer1 = ByteBuffer.allocate(noImgBitmap.getHeight() * noImgBitmap.getRowBytes());
        noImgBitmap.copyPixelsToBuffer(buffer1);

        ByteBuffer buffer2 = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(buffer2);
        result = Arrays.equals(buffer1.array(), buffer2.array());

        return result;
    }
}
