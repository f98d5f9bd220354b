/*
 * Shows one contract's details in a dialog, lets the user pick an investigation reason, attach
 * proof photos and save an RC investigation record. The constructor builds the views through
 * initView, and attaching to a window starts getData, which fills those views from the server by
 * contract number. Photos from the camera or gallery go through uploadFile one at a time: each
 * upload passes on the attachment number (afileNo) returned by the previous one, and setPhotoView
 * adds a thumbnail and updates the counter. The OK button runs validCheck, which asks for
 * confirmation and then calls saveRCInvestigate, which sends the form along with the last afileNo
 * and notifies the save listener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.rc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChoiceCameraGallery;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogImagePreview;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

import org.json.JSONObject;

public class Dialog_RC_INVESTIGATE extends Dialog implements View.OnClickListener, DialogChoiceCameraGallery.OnSelectListener {

    /**
     * Holds the instance that is currently attached to a window; onAttachedToWindow sets it and
     * onDetachedFromWindow clears it back to null.
     */
    public static Dialog_RC_INVESTIGATE sDialog;


    /**
     * Views are inflated here, before the dialog is shown, because getData (run on attach) writes
     * straight into them. mProductName goes through nullCheck before it is stored, and getData
     * later copies it into instProduct.
     */
    public Dialog_RC_INVESTIGATE(Activity mActivity, HashMap<String, String> mCustInfo, String mProductName) {
        super(mActivity, R.style.AppTheme);
        this.mActivity = mActivity;
        this.mCustInfo = mCustInfo;
        this.mProductName = Define.nullCheck(mProductName);

        mGalleryImgPath = new ArrayList<>();
        mImageFilePath = new SparseArray<>();
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading starts only when the dialog reaches a window, so building an instance without
        // showing it makes no network request.
        sDialog = this;

        getData();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        sDialog = null;
    }


    TextView contractNo, customerName, customerType, instProduct, instDate, salesType, customerNo;

    TextView ok;
    Button btnInvestigateReason;
    LinearLayout llRemarks, llRemarksMandatory, llProof;
    TextView remarks, remarksMandatory, proofTv;

    /**
     * Must run before the dialog is shown: requestWindowFeature only works before setContentView,
     * and every later method relies on the fields bound here.
     */
    public void initView() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_rc_investigate);

        TextView title = (TextView) findViewById(R.id.app_bar_title);
        title.setText("RC Investigate");
        final View close = findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The month/year choice is read from preferences once, when the dialog is built, and
        // saveRCInvestigate later sends it as acptNo.
        String securityCode = SimplePreferences.getStringPreference(getContext(), "selectMonthYear");
        selectedMonthYear = securityCode;

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        contractNo = (TextView) findViewById(R.id.contractNo);
        customerName = (TextView) findViewById(R.id.customerName);
        customerType = (TextView) findViewById(R.id.customerType);
        instProduct = (TextView) findViewById(R.id.instProduct);
        instDate = (TextView) findViewById(R.id.instDate);
        salesType = (TextView) findViewById(R.id.salesType);
        customerNo = (TextView) findViewById(R.id.customerNo);

        btnInvestigateReason = (Button) findViewById(R.id.investigateReasonBtn);
        llRemarks = (LinearLayout) findViewById(R.id.ll_remarks);
        llRemarksMandatory = (LinearLayout) findViewById(R.id.ll_remarks_mandatory);
        remarks = (TextView) findViewById(R.id.remarks);
        remarksMandatory = (TextView) findViewById(R.id.remarks_mandatory);
        llProof = (LinearLayout) findViewById(R.id.ll_proof);
        llProof.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentSelectedImageView = null;
                if (v != null && v instanceof ImageView) {
                    mCurrentSelectedImageView = (ImageView) v;
                }
                choiceCameraGallery();
            }
        });

        // Picking a reason also decides which remarks field is shown and later read, so the reason
        // must be chosen before remarks are validated.
        btnInvestigateReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasons();

            }
        });

        ok = (TextView) findViewById(R.id.ok);
        llProofView = (LinearLayout) findViewById(R.id.ll_proof_view);
        proofTv = (TextView) findViewById(R.id.tv_proof);


        // The OK button is the only view that uses this class's onClick, which runs validation
        // and, on success, the save flow.
        ok.setOnClickListener(this);

        mList = new ArrayList<>();

        selectDate = DateUtil.getNowDate();
        selectDate[1]++;

        View dView = findViewById(R.id.dialog_content);

        Define.getAllTagInView(dView);

    }

    /**
     * Reads the reason choices from the local code table (group "SV227") and shows them in a
     * dropdown under the button. The chosen code is kept in the button tag, and validCheck and
     * saveRCInvestigate read it from there.
     */
    private void showReasons() {
        HashMap<String, String> conds = new HashMap<String, String>();
        conds.put("cmGrpCd", "SV227");
        ArrayList<HashMap<String, String>> arrData = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, conds);

        new DialogSelectWhite(mActivity, "", null, null, arrData) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                btnInvestigateReason.setText(Define.nullCheck(data.get("cmCdNm")));
                btnInvestigateReason.setTag(Define.nullCheck(data.get("cmCd")));

                // Reason code "120" swaps the optional remarks field for the mandatory one.
                // validCheck and saveRCInvestigate test the same code, so the three checks must
                // stay in step.
                if (btnInvestigateReason.getTag().equals("120")) {
                    llRemarks.setVisibility(View.GONE);
                    llRemarksMandatory.setVisibility(View.VISIBLE);
                } else {
                    llRemarks.setVisibility(View.VISIBLE);
                    llRemarksMandatory.setVisibility(View.GONE);
                }

                // Long reason names get a smaller font: a 40-character name is shown at 11sp, and
                // a name of 32 characters or fewer at 13sp.
                if(btnInvestigateReason.getText().length() > 32){
                    btnInvestigateReason.setTextSize(11);
                }else{
                    btnInvestigateReason.setTextSize(13);
                }
            }
        }.showAsDropDown(btnInvestigateReason);
    }

    /**
     * Camera or Gallery call
     */

    private void choiceCameraGallery() {
        // The upload chain is reset here, because uploadFile compares each finished path against
        // mGalleryImgPath at position uploadCount.
        uploadCount = 0;
        new DialogChoiceCameraGallery(getContext(), this, true)
                .show();
    }

    LinearLayout llProofView;
    ImageView mCurrentSelectedImageView;
    ArrayList<String> mGalleryImgPath;
    SparseArray<String> mImageFilePath;
    private String invNo = "";
    private String rciptNo = "";
    private String afileNo = "";
    private int uploadPosition = 0;
    private int uploadCount = 0;
    /**
     * Upper limit on images per pick, passed as MAX_INDEX to both the camera and the gallery
     * screen.
     */
    private final int MAX_IMAGE_COUNT = 5;

    @Override
    public void callCamera() {

        // 6.0 마쉬멜로(23) 이상에서는 Camera 권한 필요.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the camera permission nothing is requested here; the alert only offers to
            // open this app's system settings page, and that happens only when the user confirms.
            new DialogMessage(mActivity).simpleAlertEvent(Define.getTextFromCode(mActivity, "AL0043"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                    if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        mActivity.startActivity(intent);
                    }
                }
            });
        } else {
            // The listener is registered before the camera screen starts, so that the saved result
            // can come back to this dialog. The old thumbnails are removed and the counter reset
            // to "0", and the upload starts with the file stored under key 0.
            ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
                @Override
                public void onSaveEvent(HashMap<Integer, Bitmap> bitmaps, HashMap<Integer, String> mFileName) {
                    mGalleryImgPath.clear();
                    if (mFileName != null && mFileName.size() > 0) {
                        for (int i : mFileName.keySet()) {
                            mGalleryImgPath.add(mFileName.get(i));
                        }
                        llProofView.removeAllViews();
                        proofTv.setText("0");
                        uploadFile(mFileName.get(0), Define.nullCheck(afileNo));
                    }
                }
            });
            Intent intent = new Intent(mActivity, ActivityCamera.class);
            intent.putExtra("MIN_CHECK", "N");
            intent.putExtra("RESULT", "Y");
            intent.putExtra("MAX_INDEX", MAX_IMAGE_COUNT);
            mActivity.startActivity(intent);
        }

    }

    @Override
    public void callGallery() {
        // The list is cleared first. If the gallery returns nothing, the list stays empty and no
        // upload starts.
        mGalleryImgPath.clear();
        CustomGalleryActivity.setOnSaveEvent(new CustomGalleryActivity.OnGallerySaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> img) {
                // The returned list replaces the field, so the upload chain walks the images in
                // the order the gallery returns them.
                mGalleryImgPath = img;
                if (img != null && img.size() > 0) {
                    llProofView.removeAllViews();
                    proofTv.setText("0");
                    uploadFile(img.get(0), Define.nullCheck(afileNo));
                }
            }
        });
        Intent intent = new Intent(getContext(), CustomGalleryActivity.class);
        intent.putExtra("MAX_INDEX", MAX_IMAGE_COUNT);
        mActivity.startActivity(intent);
    }

    @Override
    public void callPdf() {
    }

    /**
     * Uploads one file, tagged with the current afileNo, while a loading overlay is shown. The
     * reply's first FILE_LIST entry holds the afileNo to use from then on. An empty
     * mGalleryImgPath marks a single upload with no chain. Otherwise the finished path must match
     * the image at position uploadCount, and the next image is then sent with the returned
     * afileNo. With three images, for example, uploadCount goes 0→1→2→3, and the chain stops when
     * it reaches 3, the list size.
     */
    public void uploadFile(final String filePath, final String afileNo) {
        final HashMap<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("randomKey", SimplePreferences.getStringPreference(mActivity, Define.RANDOM_KEY));
        valueMap.put("usrId", SimplePreferences.getStringPreference(mActivity, Define.USER_ID));
        valueMap.put("usrLocale", Define.LANGUAGE);
        valueMap.put("themaRelmCd", "RC");
        valueMap.put("regMenuPath", "RC_INVST");
        valueMap.put("afileNo", Define.nullCheck(afileNo));

        Define.addLoading(getContext(), null);
        FileUpload fUpload = new FileUpload(mActivity) {
            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                // validResultData returns null for a failed or invalid reply. In that case no
                // thumbnail is added and the chain stops at this file.
                final JSONObject object = Define.validResultData(Dialog_RC_INVESTIGATE.this.mActivity, "", result);
                if (object != null) {
                    ArrayList<HashMap<String, String>> arrData = Define.jsonArrayToArrayList(object.optJSONArray("FILE_LIST"));


                    if (mGalleryImgPath != null && mGalleryImgPath.size() == 0) {
                        // The returned afileNo is stored on the dialog, not in the parameter, so
                        // that saveRCInvestigate sends the number from the last successful upload.
                        Dialog_RC_INVESTIGATE.this.afileNo = arrData.get(0).get("afileNo");
                        setPhotoView(llProofView, proofTv, filePath, null, null, false);
                        return;
                    } else if (mGalleryImgPath != null && uploadCount < mGalleryImgPath.size() && (filePath).equals(mGalleryImgPath.get(uploadCount))) {
                        Dialog_RC_INVESTIGATE.this.afileNo = arrData.get(0).get("afileNo");
                        setPhotoView(llProofView, proofTv, filePath, null, null, false);
                        uploadCount++;
                        // upload the selected images one after another
                        if (uploadCount != mGalleryImgPath.size()) {
                            uploadFile(mGalleryImgPath.get(uploadCount), arrData.get(0).get("afileNo"));
                        }
                        return;
                    }
                }
            }
        };
        fUpload.setInfo(valueMap);
        fUpload.setImageFullSize(true);
        fUpload.execute(filePath);

    }

    /**
     * Adds one thumbnail row to protectView and stores the new child count in textView. validCheck
     * reads that text, so it must always hold an integer: parseInt throws otherwise. docId,
     * documentLayout and isSetDoc do not affect the result.
     */
    private void setPhotoView(LinearLayout protectView, TextView textView, String filePath, String docId, LinearLayout documentLayout, boolean isSetDoc) {
        final int index = Integer.parseInt(textView.getText().toString());
        View view = LayoutInflater.from(mActivity).inflate(R.layout.row_image_view_close, null, false);

        // Any path containing "pdf" in any letter case shows its file name instead of an image.
        // For example, "/sdcard/docs/report.PDF" is shown as "report.PDF".
        if (filePath.toLowerCase().contains("pdf")) {
            FrameLayout fl = (FrameLayout) view.findViewById(R.id.fl_row_image_view_cust_reg_pdf);
            fl.setVisibility(View.VISIBLE);
            TextView pdfText = (TextView) view.findViewById(R.id.tv_row_image_view_cust_reg_pdf);
            String[] fileName = filePath.split("/");
            pdfText.setText(fileName[fileName.length - 1]);
        } else {
            ImageView iv = (ImageView) view.findViewById(R.id.iv_row_image_view);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the map key given below, so a tap opens a preview of that
                    // row's file, growing out of the thumbnail's on-screen bounds.
                    int idx = (int) v.getTag();
                    String filePath = mImageFilePath.get(idx);

                    if (!TextUtils.isEmpty(filePath)) {
                        DialogImagePreview dialogImagePreview = new DialogImagePreview(getContext(), filePath);
                        if (v instanceof ImageView) {
                            ImageView im = (ImageView) v;
                            Rect startBounds = new Rect();
                            im.getGlobalVisibleRect(startBounds);
                            dialogImagePreview.setStartBounds(startBounds);
                        }
                        dialogImagePreview.show();
                    }
                }
            });

            Glide.with(getContext()).load(filePath).into(iv);

            // The map key is the container id plus the row position at insert time. For example,
            // container id 1000 with counter "2" gives key 1002.
            int idx = (protectView.getId() + index);
            iv.setTag(idx);
            mImageFilePath.put(idx, filePath);
        }

        protectView.addView(view);
        // The counter is taken from the real child count, not from index + 1, so it always matches
        // the rows on screen.
        uploadPosition = protectView.getChildCount();
        textView.setText(String.valueOf(uploadPosition));

        if (llProofView.getTag() == null) {
            llProofView.setTag(protectView.getId());
        }
    }

    /**
     * Collects every missing item before alerting, so the user sees all the problems in one
     * message.
     */
    private void validCheck() {

        String not_valid_message_code = Define.getTextFromCode(getContext(), "AL0007");

        List<String> notValidList = new ArrayList<>();


        // A counter of "0" means no thumbnail has been added since the last reset, even if an
        // upload was started.
        if ("0".equals(proofTv.getText().toString())) {
            notValidList.add("Proof Photo");
        }
        if (btnInvestigateReason.getText().equals("Select") || btnInvestigateReason.getText().equals("")) {
            notValidList.add("Reason");
        }
        // The button tag is set only by a dropdown selection, and code "120" is the one that makes
        // the mandatory remarks required.
        if (btnInvestigateReason.getTag().equals("120")) {
            String remarks = remarksMandatory.getText().toString().trim();
            if (remarks.isEmpty()) {
                notValidList.add("Remarks");
            }
        }


        final DialogMessage dm = new DialogMessage(mActivity);
        if (!notValidList.isEmpty()) {
            // The list's toString output has its brackets removed. For example, [Proof Photo,
            // Reason] becomes "Proof Photo, Reason" inside the AL0007 message at {S1}.
            dm.simpleAlert(not_valid_message_code.replace("{S1}", notValidList.toString()).replace("[", "").replace("]", ""));
        } else {
            // Saving runs only after the user confirms the AL0008 prompt; any other alert event
            // does nothing.
            dm.simpleAlertEvent(Define.getTextFromCode(mActivity, "AL0008"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType alertEventType) {
                    if (alertEventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        saveRCInvestigate();
                    }
                }
            });
        }
    }

    /**
     * Builds the "cond" request. The contract and customer numbers are read from the views that
     * getData filled, so a save before that reply arrives sends whatever those views show. The
     * remarks are read from whichever field matches the reason code, and stsCd "10" and chkYn "N"
     * are always sent. On a valid reply the listener is notified, if one is set.
     */
    protected void saveRCInvestigate() {
        HashMap<String, String> map = new HashMap<>();
        ConnectValue mCv = new ConnectValue(getContext());
        String employeeCode = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);

        map.put("acptNo", Define.nullCheck(selectedMonthYear));

        map.put("cntrNo", Define.nullCheck(contractNo.getText().toString()));
        map.put("custNo", Define.nullCheck(customerNo.getText().toString()));

        map.put("usrId", SimplePreferences.getStringPreference(mActivity, "usrId"));
        map.put("mobProcYn", "Y");
        // This is the afileNo from the last successful upload. It stays empty if no upload
        // finished.
        map.put("afileNo", Define.nullCheck(afileNo));


        map.put("partclrMatter", Define.nullCheck(btnInvestigateReason.getTag().toString()));

        if (Define.nullCheck(btnInvestigateReason.getTag().toString()).equals("120")) {
            map.put("rmEngr", Define.nullCheck(remarksMandatory.getText().toString()));
        } else {
            map.put("rmEngr", Define.nullCheck(remarks.getText().toString()));
        }

        map.put("stsCd", "10");
        map.put("chkYn", "N");


        mCv.addConnectMapAll("cond", map);


        Define.addLoading(getContext(), null);
        new ApiSV(mActivity).saveInvestigateRC(mCv, new ConnectPost(mActivity) {
            @Override
            public void completeSync(String methodName, StringBuffer result) {
                Define.removeLoading();
                JSONObject object = Define.validResultData(Dialog_RC_INVESTIGATE.this.getContext(), methodName, result);
                if (object != null) {
                    if (mListener != null) mListener.onSaveSuccess();
                }
            }
        });
    }


    ArrayList<HashMap<String, String>> mList;
    HashMap<String, String> mData, mCustInfo;
    String selectedMonthYear;
    OnSaveSuccessListener mListener;
    ScrollView scrollView;
    Activity mActivity;
    String mProductName;
    int[] selectDate;

    /**
     * The entry point used on attach. It passes false, so the save listener is not notified once
     * the data is loaded.
     */
    private void getData() {
        getData(false);
    }


    /**
     * Requests the receive-target details for the contract number taken from mCustInfo, then fills
     * the header views. It also replaces mList with the reply's "list" array. When isRefresh is
     * true, it then calls the save listener without checking whether one is set.
     */
    private void getData(final boolean isRefresh) {

        Define.addLoading(getContext(), null);
        ConnectValue mCv = new ConnectValue(getContext());
        mCv.addConnectMap("cond", "cntrNo", mCustInfo.get("cntrNo"));
        new ApiFI(getContext()).getReceiveTargetDtls(mCv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String methodName, StringBuffer result) {
                Define.removeLoading();
                JSONObject object = Define.validResultData(Dialog_RC_INVESTIGATE.this.getContext(), methodName, result);
                if (object != null) {
                    mData = Define.jsonObjectToHashMap(object.optJSONObject("cond"));


                    contractNo.setText(Define.nullCheck(mData.get("cntrNo")));

                    customerNo.setText(Define.nullCheck(mData.get("custNo")));
                    // The customer type comes only from the customer number prefix. For example,
                    // "CU2..." shows Corporate, and any prefix other than CU1 or CU2, including an
                    // empty number, shows Staff/Member.
                    if (Define.nullCheck(mData.get("custNo")).startsWith("CU1")) {
                        customerType.setText("Individual");
                    } else if (Define.nullCheck(mData.get("custNo")).startsWith("CU2")) {
                        customerType.setText("Corporate");
                    } else {
                        customerType.setText("Staff/Member");
                    }


                    customerName.setText(Define.nullCheck(mData.get("custNm")));
                    instProduct.setText(Define.nullCheck(mProductName));
                    instDate.setText(Define.nullCheck(""));
                    salesType.setText(Define.nullCheck(mData.get("saleSeNm")));

                    // The list is cleared before it is refilled, so a repeated load does not add
                    // the rows a second time.
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(object.optJSONArray("list")));

                    if(isRefresh) mListener.onSaveSuccess();

                }
            }
        });
    }


    /**
     * Set this before the user saves; saveRCInvestigate skips the callback when no listener is
     * set.
     */
    public void setOnSaveSuccessListener(OnSaveSuccessListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        validCheck();
    }
}
