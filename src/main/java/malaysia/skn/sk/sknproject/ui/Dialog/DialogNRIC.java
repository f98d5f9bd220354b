/*
 * Collects one or two identity-card photos from the camera or gallery, uploads each photo as it
 * arrives, and shows them in the dialog's two image slots. Tapping the card area opens a
 * camera/gallery chooser. Its callbacks register a static save listener on the picker activity and
 * then start it, and that listener passes the first returned path to uploadFile. When an upload
 * completes, shared state picks the slot: the tapped ImageView, the isOne flag, or a two-path
 * list, and for a pair a second upload is chained. The OK button hands the stored server file
 * records to the result listener only after an upload has succeeded.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.Holder.CamImgDataHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class DialogNRIC extends Dialog implements View.OnClickListener, DialogChoiceCameraGallery.OnSelectListener {
    OnResultListener onResultListener;

    /**
     * Server file record from FILE_LIST for each slot, keyed by the ImageView id; uploading again
     * into the same slot replaces its entry, and OK sends these records as a list.
     */
    SparseArray<HashMap<String, String>> mImageMap = new SparseArray<>();
    /**
     * Set by each successful upload and never cleared, so once one image is stored OK keeps
     * passing the records for the dialog's life.
     */
    boolean isUpload = false;
    /**
     * Single-image mode from setOneImage: uploads fill icCard_1 and the tapped view is neither
     * recorded nor reset.
     */
    boolean isOne = false;

    /**
     * Read when an upload completes, not when it starts, so a tap made while an upload is pending
     * changes which slot receives the result.
     */
    ImageView mCurrentSelectedImageView;

    /**
     * Index-to-path map from the camera; gallery picks set it to null so the completion handler
     * falls through to mGalleryImgPath.
     */
    HashMap<Integer, String> mImgPath;
    ArrayList<String> mGalleryImgPath;

    Context mContext;

    ImageView icCard_1, icCard_2;
    Button okBtn;

    public DialogNRIC(Context context) {
        super(context, R.style.AppTheme);
        mContext = context;
        initView();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_popup_nric);

        String label = Define.getTextFromCode(getContext(), "SV0020");

        TextView headTitle = (TextView) findViewById(R.id.app_bar_title);
        headTitle.setText(label);
        TextView backTxt = (TextView) findViewById(R.id.app_bar_close);
        backTxt.setVisibility(View.VISIBLE);
        backTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.icCard).setOnClickListener(this);

        icCard_1 = findViewById(R.id.icCard_1);
        icCard_2 = findViewById(R.id.icCard_2);

        okBtn = findViewById(R.id.btn_screen_popup_nric_ok);
        okBtn.setOnClickListener(this);

        Define.getAllTagInView(getWindow().getDecorView());
    }

    @Override
    public void onClick(View view) {
        // The tapped view is recorded only when it is an ImageView; any other view clears the
        // selection, which later makes the pickers ask for two images.
        if (!isOne) {
            mCurrentSelectedImageView = null;
            if (view != null && view instanceof ImageView) {
                mCurrentSelectedImageView = (ImageView) view;
            }
        }

        switch (view.getId()) {
            case R.id.btn_screen_popup_nric_ok:
                // Without an upload, an alert is built from the AL0007 text with its {S1}
                // placeholder replaced by the SV1051 text.
                if (isUpload) {
                    if (onResultListener != null)
                        onResultListener.resultCallListener(OnResultListener.ResultType.Success, Define.asList(mImageMap));
                    dismiss();
                } else
                    new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "AL0007").replace("{S1}", Define.getTextFromCode(mContext, "SV1051")));
                break;
            case R.id.icCard:
                DialogChoiceCameraGallery choiceAlert = new DialogChoiceCameraGallery(mContext, this, false);
                choiceAlert.show();
                break;
        }
    }

    @Override
    public void callCamera() {
        // Permission is checked at runtime only from API 23; when it is missing, the user is
        // offered the app's system settings page instead of the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED) {
            DialogMessage dialogMessage = new DialogMessage(mContext);
            dialogMessage.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"),
                    new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                            if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                mContext.startActivity(intent);
                            }
                        }
                    });
        } else {
            // The listener is held statically by ActivityCamera, so it is set before the activity
            // starts, and the last dialog to set it receives the result.
            ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
                @Override
                public void onSaveEvent(HashMap<Integer, Bitmap> sendingImage, HashMap<Integer, String> mImgPath) {
                    DialogNRIC.this.mImgPath = mImgPath;
                    if (mImgPath != null && mImgPath.size() > 0) {
                        uploadFile(mImgPath.get(0), "");
                    }
                }
            });
            Intent it = new Intent(mContext, ActivityCamera.class);
            int length = 1;
            // With no slot chosen in two-image mode the camera is asked for two shots, e.g.
            // tapping a non-image view gives MAX_INDEX 2 while tapping an ImageView slot gives 1.
            if (mCurrentSelectedImageView == null && !isOne) {
                length = 2;
                ArrayList<byte[]> imgArrayList = new ArrayList<>();
                it.putExtra("IMAGE_ARRAY", CamImgDataHolder.putDataHolder(imgArrayList));
                it.putExtra("RESULT", "Y");
                it.putExtra("TYPE", "Y");
            }

            String title = Define.getTextFromCode(mContext, "CM0110");
            it.putExtra("TITLE", title);
            it.putExtra("MAX_INDEX", length);
            if (Define.isFullImageUpload) {
                it.putExtra("IMAGE_FULL_SIZE", true);
            }
            mContext.startActivity(it);
        }
    }

    @Override
    public void callGallery() {
        CustomGalleryActivity.setOnSaveEvent(new CustomGalleryActivity.OnGallerySaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> galleryList) {
                mGalleryImgPath = galleryList;
                // Clearing the camera paths makes a two-image completion match against the gallery
                // list instead.
                mImgPath = null;
                if (galleryList != null && galleryList.size() > 0) {
                    uploadFile(galleryList.get(0), "");
                }
            }
        });

        Intent it = new Intent(mContext, CustomGalleryActivity.class);
        int length = 1;
        if (mCurrentSelectedImageView == null && !isOne) {
            length = 2;
            it.putExtra("TYPE", "Y");
        }

        it.putExtra("MAX_INDEX", length);
        mContext.startActivity(it);
    }

    @Override
    public void callPdf() {

    }

    public void setOneImage(boolean isOne){
        this.isOne = isOne;
    }

    /**
     * afileNo is empty for a first upload; for the second image of a pair it carries the afileNo
     * returned for the first image.
     */
    public void uploadFile(String imgPath, String afileNo) {
        HashMap<String, String> info = new HashMap<>();
        info.put("randomKey", SimplePreferences.getStringPreference(mContext, Define.RANDOM_KEY));
        info.put("usrId", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        info.put("usrLocale", Define.LANGUAGE);
        info.put("themaRelmCd", "SV");
        info.put("regMenuPath", "IST_REG");
        info.put("afileNo", Define.nullCheck(afileNo));

        final String filePath = imgPath;

        // The loading indicator shown here is removed at the start of onComplete.
        Define.addLoading(mContext, null);
        FileUpload fu = new FileUpload(mContext) {
            @Override
            protected void onComplete(String json) {
                Define.removeLoading();
                JSONObject result = Define.validResultData(mContext, "", json);
                if (result != null) {
                    JSONArray array = result.optJSONArray("FILE_LIST");
                    ArrayList<HashMap<String, String>> dataList = Define.jsonArrayToArrayList(array);

                    // Branch order sets the slot: a tapped ImageView wins outside single mode,
                    // single mode uses icCard_1, and otherwise the path is matched against a
                    // two-item camera or gallery list.
                    if (mCurrentSelectedImageView != null && !isOne) {
                        isUpload = true;
                        Glide.with(mContext).load(filePath).into(mCurrentSelectedImageView);
                        mImageMap.put(mCurrentSelectedImageView.getId(), dataList.get(0));
                    } else if (isOne) {
                        isUpload = true;
                        Glide.with(mContext).load(filePath).into(icCard_1);
                        mImageMap.put(icCard_1.getId(), dataList.get(0));
                    } else {
                        // Two images picked: upload the first, then chain the second with the first's afileNo
                        if (mImgPath != null && mImgPath.size() == 2) {
                            // Because the second upload starts only from the first one's
                            // completion, the two run in sequence; e.g. paths [a, b] upload a into
                            // icCard_1, then b with a's afileNo into icCard_2.
                            if (filePath.equals(mImgPath.get(0))) {
                                isUpload = true;
                                Glide.with(mContext).load(filePath).into(icCard_1);
                                mImageMap.put(icCard_1.getId(), dataList.get(0));
                                uploadFile(mImgPath.get(1), dataList.get(0).get("afileNo"));
                            } else if (filePath.equals(mImgPath.get(1))) {
                                isUpload = true;
                                Glide.with(mContext).load(filePath).into(icCard_2);
                                mImageMap.put(icCard_2.getId(), dataList.get(0));
                            }
                        } else if (mGalleryImgPath != null && mGalleryImgPath.size() == 2) {
                            if (filePath.equals(mGalleryImgPath.get(0))) {
                                isUpload = true;
                                Glide.with(mContext).load(filePath).into(icCard_1);
                                mImageMap.put(icCard_1.getId(), dataList.get(0));
                                uploadFile(mGalleryImgPath.get(1), dataList.get(0).get("afileNo"));
                            } else if (filePath.equals(mGalleryImgPath.get(1))) {
                                isUpload = true;
                                Glide.with(mContext).load(filePath).into(icCard_2);
                                mImageMap.put(icCard_2.getId(), dataList.get(0));
                            }
                        }
                    }
                }
            }
        };
        // Full-size upload follows the same global flag that callCamera passes to the camera
        // activity.
        if (Define.isFullImageUpload) {
            fu.setImageFullSize(true);
        }
        fu.setInfo(info);
        fu.execute(filePath);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }
}
