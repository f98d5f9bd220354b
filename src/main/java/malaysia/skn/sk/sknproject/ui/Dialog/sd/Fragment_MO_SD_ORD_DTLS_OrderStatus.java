/*
 * Shows the status of one sales order and lets the user attach NRIC, SSM, supporting-document,
 * customer-product and consent-letter files to it. initData reads orderNo from the arguments and
 * requests the order details. The response fills the status texts, contract rows, change history
 * and payment channels, and adds thumbnails for files already on the server. Picking or shooting a
 * file sets the shared currentType and currentPosition, and the getCurrent* helpers use that pair
 * to choose the target container, its count TextView and its key in mImageMap. Uploads chain
 * through uploadFile, and getDocInfo and getCcsInfo later read the stored file numbers back out of
 * mImageMap.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DeviceIUtils;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChoiceCameraGallery;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogImagePreview;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosted inside Dialog_MO_SD_ORD_DTLS, since setOrdInfoData casts getParentFragment to that type.
 * As the chooser dialog's listener it receives callCamera, callGallery and callPdf.
 */
public class Fragment_MO_SD_ORD_DTLS_OrderStatus extends FragmentBase implements View.OnClickListener, View.OnTouchListener, DialogChoiceCameraGallery.OnSelectListener {

    TextView custType, ccsResultTv,detailStatus, ccsRemarkTv;
    LinearLayout ccsLl, callVerificationLl, installationLl, operationChangeHistoryLl, changeHistoryLl, llPendingEcash;
    TextView orderStatusProgressive,paymentStatusProgressive,paymentChannelProgressive,pendingEcashProgressive;
    LinearLayout poNamecardLl;
    ScrollView scrollView;

    // NRIC
    private LinearLayout rootNricLl;
    private LinearLayout nricLl;
    private TextView nricCountTv;
    private LinearLayout nricViewLl;

    // SSM
    private LinearLayout rootSsmLl;
    private LinearLayout ssmLl;
    private TextView ssmCountTv;
    private LinearLayout ssmViewLl;

    // SUPPORT DOC
    private LinearLayout rootSupportDocLl;
    private LinearLayout supportDocLl;
    private TextView supportDocCountTv;
    private LinearLayout supportDocViewLl;

    /**
     * Request code that onActivityResult matches to read the paths picked in
     * CustomGalleryActivity.
     */
    private final int GALLERY_REQUEST_CODE = 768;
    /**
     * Cap on files per container. The chooser, camera and gallery open only while the container's
     * count is below it, and they are told how many more files may be picked.
     */
    private final int MAX_IMAGE_COUNT = 10;

    // Gallery & Camera DATA
    ArrayList<String> mGalleryImgPath;
    /**
     * mImageFilePath maps a thumbnail's tag to its image path for the long-press preview.
     * mGalleryImgPath holds the batch being uploaded, and an empty list marks a single-file
     * upload.
     */
    SparseArray<String> mImageFilePath;
    /**
     * Latest server file record per container, keyed by getCurrentPhotoViewId. Each new file in
     * the same container replaces the record, so a key keeps only the last afileNo, which
     * getDocInfo, getCcsInfo and the next upload read.
     */
    SparseArray<HashMap<String, String>> mImageMap;

    ArrayList<HashMap<String,String>> ordInfo;
    /**
     * Supporting files already on the server, set by the order response. When it is empty, each
     * new support document also calls updateAFileNo.
     */
    ArrayList<HashMap<String,String>> supportFileList;
    /**
     * One holder per evidList row, in row order, so currentPosition indexes it directly.
     */
    ArrayList<CcsViewHolder> ccsViewHolderArrayList = new ArrayList<>();

    ArrayList<HashMap<String,String>> mCntrList;

    /**
     * afileNo from the last completed upload of any type, not only support documents.
     * updateAFileNo sends it as the customer's supportFileNo.
     */
    String supportDocAfileNo = "";
    String orderNo;

    /**
     * Child count of the container after the latest thumbnail was added.
     */
    int uploadPosition = 0;
    /**
     * Index into mGalleryImgPath of the file the chained upload expects next. choiceCameraGallery
     * resets it to 0.
     */
    int uploadCount = 0;
    /**
     * Shared selector read by every getCurrent* helper. currentPosition matters only for the two
     * per-row types and must be a valid index into ccsViewHolderArrayList while rows exist.
     */
    int currentType = 0;
    int currentPosition = 0;

    /**
     * Values of currentType. The first two address per-row containers in ccsViewHolderArrayList,
     * and the other three address the fixed NRIC, SSM and support-document sections.
     */
    final int TYPE_CUSTOMER_PRODUCTS = 0;
    final int TYPE_CONSENT_LETTER = 1;
    final int TYPE_NRIC = 2;
    final int TYPE_SSM= 3;
    final int TYPE_SD= 4;

    private int typeDoc = 99;

    @Override
    public void initData() {
        // The maps are created before the request goes out because its callback fills them through
        // setCcsImage.
        mImageMap = new SparseArray<>();
        mImageFilePath = new SparseArray<>();
        mGalleryImgPath = new ArrayList<>();

        Bundle extras = getArguments();
        if(extras != null) {
            orderNo = extras.getString("orderNo");
        }

        sendSelectOrdDtlLst();
    }

    @Override
    public void initView(View _rootView) {
        scrollView = _rootView.findViewById(R.id.scrollview);
        custType = _rootView.findViewById(R.id.tv_orderstatus_cust_type);

        ccsResultTv = _rootView.findViewById(R.id.tv_ccs_result);
        detailStatus = _rootView.findViewById(R.id.tv_ccm_status);
        ccsRemarkTv = _rootView.findViewById(R.id.tv_ccs_remark);
        ccsLl = _rootView.findViewById(R.id.ll_ccs_status);
        callVerificationLl = _rootView.findViewById(R.id.ll_call_verification_status);
        installationLl = _rootView.findViewById(R.id.ll_installation_status);
        operationChangeHistoryLl = _rootView.findViewById(R.id.ll_operation_change_history);
        changeHistoryLl = _rootView.findViewById(R.id.ll_screen_change_history);
        // Stays hidden until setOperationChangeHistoryView receives at least one history entry.
        changeHistoryLl.setVisibility(View.GONE);
        llPendingEcash= _rootView.findViewById(R.id.ll_pending_ecash);

        orderStatusProgressive = _rootView.findViewById(R.id.orderStatusProgressive);
        paymentStatusProgressive = _rootView.findViewById(R.id.paymentStatusProgressive);
        paymentChannelProgressive = _rootView.findViewById(R.id.paymentChannelProgressive);
        pendingEcashProgressive = _rootView.findViewById(R.id.pendingEcashProgressive);

        // NRIC
        rootNricLl = _rootView.findViewById(R.id.ll_nric_root);
        nricLl = _rootView.findViewById(R.id.ll_nric);
        // Each fixed section opens the chooser for its own type, and the position argument of 0 is
        // not used for these types.
        nricLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceCameraGallery(TYPE_NRIC, 0);
            }
        });
        nricCountTv = _rootView.findViewById(R.id.tv_nric_count);
        nricViewLl = _rootView.findViewById(R.id.ll_nric_view);

        // SUPPORT DOC
        rootSupportDocLl = _rootView.findViewById(R.id.ll_support_doc_root);
        supportDocLl = _rootView.findViewById(R.id.ll_support_doc);
        supportDocLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceCameraGallery(TYPE_SD, 0);
            }
        });
        supportDocCountTv = _rootView.findViewById(R.id.tv_support_doc_count);
        supportDocViewLl = _rootView.findViewById(R.id.ll_support_doc_view);

        // SSM
        rootSsmLl = _rootView.findViewById(R.id.ll_ssm_root);
        ssmLl = _rootView.findViewById(R.id.ll_ssm);
        ssmLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choiceCameraGallery(TYPE_SSM, 0);
            }
        });
        ssmCountTv = _rootView.findViewById(R.id.tv_ssm_count);
        ssmViewLl = _rootView.findViewById(R.id.ll_ssm_view);

        poNamecardLl = _rootView.findViewById(R.id.ll_orderstatus_po_namecard);


        // 밑줄
        TextView tvOD0017 = _rootView.findViewById(R.id.OD0017);
        // setPaintFlags replaces the whole flag set with the underline flag alone.
        tvOD0017.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tvOD0154 = _rootView.findViewById(R.id.OD0154);
        tvOD0154.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tvOD0137 = _rootView.findViewById(R.id.OD0137);
        tvOD0137.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tvOD0138 = _rootView.findViewById(R.id.OD0138);
        tvOD0138.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tvOD0139 = _rootView.findViewById(R.id.OD0139);
        tvOD0139.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        TextView tvOD0140 = _rootView.findViewById(R.id.OD0140);
        tvOD0140.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tvOD0143 = _rootView.findViewById(R.id.OD0143);
        tvOD0143.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView tvOD0143_1 = _rootView.findViewById(R.id.OD0143);
        tvOD0143_1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        TextView supportLabelTv = _rootView.findViewById(R.id.support_label_tv);
        supportLabelTv.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Runs once over the whole root after all lookups. The row builders call it again on each
        // row they inflate.
        Define.getAllTagInView(_rootView);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the ScrollView and its ancestors from intercepting the rest of this gesture, so
        // the touched view keeps receiving it. Returning false leaves the event to the view's own
        // handling.
        scrollView.requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onClick(View v) {

        if(this.isCcsStatusCompleteCancel()) {
        }

    }

    /**
     * Always reports the screen as valid.
     */
    public boolean validationCheck() {
        return true;
    }

    /**
     * Stores type and position first, because the count check and every later callback read them
     * through the getCurrent* helpers. If the target already holds MAX_IMAGE_COUNT files, nothing
     * opens. For NRIC the chooser's last flag is false; every other type passes true.
     */
    private void choiceCameraGallery(int type, int position){
        currentType = type;
        currentPosition = position;
        if((MAX_IMAGE_COUNT - this.getCurrentCountViewValue()) == 0) {
            return;
        }
        // Each new selection starts its batch at the first path.
        uploadCount = 0;
        if (type == TYPE_NRIC) {
            DialogChoiceCameraGallery dlg = new DialogChoiceCameraGallery(getActivity(), this, true,false);
            dlg.show();
        } else {
            DialogChoiceCameraGallery dlg = new DialogChoiceCameraGallery(getActivity(), this, true, true);
            dlg.show();
        }
    }

    @Override
    public void callCamera() {

        // Camera permission is checked at runtime only from API 23. Without it an alert is shown,
        // and confirming it opens this app's system settings page.
        if (Build.VERSION.SDK_INT >= 23 &&
                ActivityCompat.checkSelfPermission(context,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            DialogMessage dlg = new DialogMessage(context);
            dlg.simpleAlertEvent(Define.getTextFromCode(context,"AL0043"),new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    if(eventType.equals(DialogMessage.AlertEventType.EventConfirm)){
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // The save listener is registered statically on ActivityCamera before launch. On save
            // it copies the returned paths into mGalleryImgPath in the map's key iteration order.
            // It then starts the chain with the path under key 0, reusing the container's current
            // afileNo, or "" when there is none.
            ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
                @Override
                public void onSaveEvent(HashMap<Integer, Bitmap> _bitmap, HashMap<Integer, String> _path) {

                    mGalleryImgPath.clear();
                    if (_path != null && _path.size() > 0) {
                        for (int v : _path.keySet()) {
                            mGalleryImgPath.add(_path.get(v));
                        }
                        HashMap<String, String> map = mImageMap.get(getCurrentPhotoViewId());
                        String afileNo = map != null ? map.get("afileNo") : "";
                        uploadFile(_path.get(0), Define.nullCheck(afileNo));
                    }
                }
            });
            Intent intent = new Intent(context, ActivityCamera.class);
            // Remaining room in the container. For example, 7 thumbnails shown gives MAX_INDEX 10
            // - 7 = 3.
            int fileImageCount = MAX_IMAGE_COUNT-getCurrentCountViewValue();
            if(fileImageCount == 0) {
                return;
            }
            intent.putExtra("MIN_CHECK", "N");
            intent.putExtra("RESULT", "Y");
            intent.putExtra("MAX_INDEX",fileImageCount);
            startActivity(intent);
        }
    }

    @Override
    public void callGallery() {
        // Uses the same room calculation as the camera. The picked paths come back in
        // onActivityResult under GALLERY_REQUEST_CODE.
        Intent intent = new Intent(context, CustomGalleryActivity.class);
        int fileImageCount = MAX_IMAGE_COUNT-getCurrentCountViewValue();
        if(fileImageCount == 0) {
            return;
        }
        intent.putExtra("MAX_INDEX",fileImageCount);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    /**
     * Request code for the PDF chooser result.
     */
    int TAKE_PDF = 2304;

    @Override
    public void callPdf() {
        // Asks any content picker for application/pdf through a chooser titled "Select Pdf". The
        // result arrives under TAKE_PDF.
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/Download/");
        Intent intent = new Intent();
        intent.setDataAndType(uri, "application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), TAKE_PDF);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first gallery path is uploaded here. uploadFile moves on to the next path as
        // each upload completes.
        if(resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            {


                mGalleryImgPath = data.getStringArrayListExtra(CustomGalleryActivity.EXTRA_PATH_ARRAY);
                if(mGalleryImgPath == null || mGalleryImgPath.size() <= 0) {
                    return;
                }

                HashMap<String, String> map = mImageMap.get(getCurrentPhotoViewId());
                String afileNo = map != null ? map.get("afileNo") : "";

                uploadFile(mGalleryImgPath.get(0),Define.nullCheck(afileNo));

            }
        }else if(resultCode == Activity.RESULT_OK && requestCode == TAKE_PDF) {

            if(data == null) {
                return;
            }

            Uri uri = data.getData();
            // Copies the content URI to a local cache file so FileUpload gets a file path.
            // getCachePath33 is used from Android 10 (Q), getCachePath before that.
            String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? DeviceIUtils.getCachePath33(getContext(), uri) : DeviceIUtils.getCachePath(getContext(), uri);

            HashMap<String, String> map = mImageMap.get(getCurrentPhotoViewId());
            String afileNo = map != null ? map.get("afileNo") : "";

            // Emptying the batch list makes onComplete treat this as a single-file upload.
            mGalleryImgPath.clear();
            uploadFile(path,Define.nullCheck(afileNo));
        }
    }

    /**
     * Posts one file together with the session keys, locale and the group number afileNo, showing
     * a loading indicator meanwhile. On success, the first FILE_LIST entry becomes the container's
     * record and a thumbnail. With an empty mGalleryImgPath one file is shown. Otherwise the
     * result is shown only if path is the one at uploadCount, and the next path is then uploaded
     * with the returned afileNo. Example: for p0, p1 and p2 with no prior record, p0 goes with ""
     * and returns A, p1 goes with A, p2 goes with p1's afileNo, and uploadCount reaches 3 and
     * stops.
     */
    public void uploadFile(String path, String afileNo){
        HashMap<String,String> info = new HashMap<>();
        info.put("randomKey", SimplePreferences.getStringPreference(getActivity(), Define.RANDOM_KEY));
        info.put("usrId",SimplePreferences.getStringPreference(getActivity(), Define.USER_ID));
        info.put("usrLocale", Define.LANGUAGE);
        info.put("themaRelmCd","SD");
        info.put("regMenuPath","CUST_REG");
        info.put("afileNo",Define.nullCheck(afileNo));

        Define.addLoading(getContext(),null);
        FileUpload fileUpload = new FileUpload(getActivity()) {
            @Override
            protected void onComplete(String _result) {
                Define.removeLoading();
                JSONObject data = Define.validResultData(getActivity(), "",_result);
                if(data != null){
                    ArrayList<HashMap<String,String>> list = Define.jsonArrayToArrayList(data.optJSONArray("FILE_LIST"));

                    // Recorded for every upload, whatever the current type.
                    supportDocAfileNo = String.valueOf(list.get(0).get("afileNo"));

                    if(mGalleryImgPath != null && mGalleryImgPath.size() == 0){
                        mImageMap.put(getCurrentPhotoViewId(), list.get(0));
                        setPhotoView(getCurrentPhotoView(), getCurrentTextView(), path, null, null, false);
                    }else if(mGalleryImgPath != null && uploadCount < mGalleryImgPath.size() && path.equals(mGalleryImgPath.get(uploadCount))){
                        mImageMap.put(getCurrentPhotoViewId(), list.get(0));
                        setPhotoView(getCurrentPhotoView(), getCurrentTextView(), path, null, null, false);
                        uploadCount++;
                        if(uploadCount != mGalleryImgPath.size()) {
                            uploadFile(mGalleryImgPath.get(uploadCount), list.get(0).get("afileNo"));
                        }
                    }

                }
            }
        };

        fileUpload.setInfo(info);
        fileUpload.execute(path);
    }

    /**
     * Inflates one row, appends it to _LinearLayout and sets textView to the container's child
     * count, so the count text must parse as an integer before the call. A path containing "pdf"
     * in any case, or extNm "pdf", gets a file-name tile. Anything else gets an image thumbnail
     * with a long-press preview and a close button. Example: if the count reads "2" and the
     * container id is X, the thumbnail's tag is X+2.
     */
    private void setPhotoView(LinearLayout _LinearLayout, TextView textView, String imgPath, String orgnFileNm, String extNm, boolean isShowIv){
        int count = Integer.parseInt(textView.getText().toString());
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.row_image_view_close, null, false);

        if(imgPath.toLowerCase().contains("pdf") || "pdf".equals(extNm)){
            FrameLayout fl = view.findViewById(R.id.fl_row_image_view_cust_reg_pdf);
            fl.setVisibility(View.VISIBLE);
            TextView tvPdf = view.findViewById(R.id.tv_row_image_view_cust_reg_pdf);
            if(!TextUtils.isEmpty(orgnFileNm)){
                tvPdf.setText(orgnFileNm);
            }else {
                // Without an original name, the text after the last slash is shown, so
                // "/cache/a/b.pdf" shows "b.pdf".
                tvPdf.setText(imgPath.split("/")[imgPath.split("/").length-1]);
            }
        } else {
            ImageView photoIv = (ImageView) view.findViewById(R.id.iv_row_image_view);
            photoIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The tag assigned below leads to the image path in mImageFilePath. The
                    // preview dialog starts from the thumbnail's on-screen bounds.
                    int id = (int) v.getTag();
                    String path = mImageFilePath.get(id);
                    if(!TextUtils.isEmpty(path)) {
                        DialogImagePreview dlg = new DialogImagePreview(getContext(), path);

                        Rect startBounds = new Rect();
                        photoIv.getGlobalVisibleRect(startBounds);
                        dlg.setStartBounds(startBounds);

                        dlg.show();
                    }
                    return true;
                }
            });
            if (getContext() != null) {
                Glide.with(getContext())
                        .load(imgPath)
                        .into(photoIv);
            }
            ImageView closeIv = (ImageView) view.findViewById(R.id.iv_row_image_view_close);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Lowers the displayed count by one. The mImageMap and mImageFilePath entries
                    // are left as they are.
                    getCurrentPhotoView().removeView(view);
                    int count = Integer.parseInt(textView.getText().toString()) - 1;
                    textView.setText(String.valueOf(count));
                }
            });
            // Every call in this class passes false, so the close button stays hidden.
            closeIv.setVisibility(isShowIv ? View.VISIBLE : View.GONE);

            int tagId = count + _LinearLayout.getId();
            photoIv.setTag(tagId);
            closeIv.setTag(tagId);

            mImageFilePath.put(tagId, imgPath);
        }

        _LinearLayout.addView(view);
        // The count text becomes the container's actual child count, which includes PDF tiles.
        uploadPosition = _LinearLayout.getChildCount();
        textView.setText(String.valueOf(uploadPosition));


        // Tags the current container with the id of _LinearLayout the first time it receives a
        // row.
        if(getCurrentPhotoView().getTag() == null) {
            getCurrentPhotoView().setTag(_LinearLayout.getId());
        }

        // When the order had no supporting files on the server, each support document added also
        // saves its afileNo to the customer record.
        if(supportFileList.size() == 0 && currentType == TYPE_SD){
            updateAFileNo();
        }


    }

    /**
     * Posts custNo from the first ordInfo row together with supportDocAfileNo through
     * saveCustDetail. The result is only validated, and nothing on screen changes.
     */
    private void updateAFileNo(){
        ConnectValue v = new ConnectValue(getContext());
        Map<String, String> map = new HashMap<>();
        map.put("custNo",ordInfo.get(0).get("custNo"));
        map.put("supportFileNo",supportDocAfileNo);
        v.addConnectMapAll("cond",map);

        Define.addLoading(getContext(),null);
        new ApiSD(getContext()).saveCustDetail(v, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer b) {
                Define.validResultData(getContext(), result ,b);
                Define.removeLoading();
            }
        });
    }

    /**
     * Always returns a new empty map.
     */
    public HashMap<String,String> getData(){
        HashMap<String,String> map = new HashMap<>();
        return map;
    }

    /**
     * Each value is the afileNo last stored for that section, or "" when there is none.
     */
    public HashMap<String,String> getDocInfo(){
        HashMap<String,String> map = new HashMap<>();
        map.put("nricFileNo",getAfileNo(nricViewLl.getId()));
        map.put("ssmFileNo",getAfileNo(ssmViewLl.getId()));
        map.put("supportFileNo",getAfileNo(supportDocViewLl.getId()));
        return map;
    }

    /**
     * Builds one map per CCS row. Its keys use the same view id plus row index as
     * getCurrentPhotoViewId, and a file key is left out when that row has no record.
     */
    public ArrayList<HashMap<String,String>> getCcsInfo(){
        ArrayList<HashMap<String,String>> list = new ArrayList<>();
        for (int i = 0; i < ccsViewHolderArrayList.size(); i++) {
            HashMap<String,String> map = new HashMap<>();
            CcsViewHolder holder = ccsViewHolderArrayList.get(i);
            map.put("prcPlcNo",holder.prcPlcNo);
            if(mImageMap.get(holder.customerProductsViewLl.getId() + i) != null) {
                map.put("usedPrFileNo", mImageMap.get(holder.customerProductsViewLl.getId() + i).get("afileNo"));
            }
            if(mImageMap.get(holder.consentLetterViewLl.getId() + i) != null) {
                map.put("letterFileNo", mImageMap.get(holder.consentLetterViewLl.getId() + i).get("afileNo"));
            }
            list.add(map);
        }
        return list;
    }

    /**
     * Returns "" when there is no record for resId or the record has no afileNo key.
     */
    public String getAfileNo(int resId){
        String result = "";
        if(mImageMap != null) {
            HashMap<String, String> map = mImageMap.get(resId);
            if(map != null && map.containsKey("afileNo")){
                result = Define.nullCheck(map.get("afileNo"));
            }
        }

        return result;
    }

    // API
    private void sendSelectOrdDtlLst(){
        // Fetches the order by orderNo and builds the screen from the response. The loading
        // indicator is removed at the end whether or not the data was valid.
        ConnectValue v = new ConnectValue(getContext());
        Map<String, String> map = new HashMap<>();
        map.put("ordNo",orderNo);
        v.addConnectMapAll("cond",map);

        Define.addLoading(getContext(),null);
        new ApiSD(getContext()).selectOrdDtlList(v, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer b) {
                JSONObject data = Define.validResultData(getContext(), result ,b);

                if(data != null){
                    ArrayList<HashMap<String, String>> ssmList = Define.jsonArrayToArrayList(data.optJSONArray("ssmFileList"));
                    ArrayList<HashMap<String, String>> nricList = Define.jsonArrayToArrayList(data.optJSONArray("nricFileList"));
                    supportFileList= Define.jsonArrayToArrayList(data.optJSONArray("supportFileList"));
                    ordInfo = Define.jsonArrayToArrayList(data.optJSONArray("ordInfo"));
                    ArrayList<HashMap<String, String>> cntrStsList = Define.jsonArrayToArrayList(data.optJSONArray("selectCntrStsList"));
                    ArrayList<HashMap<String, String>> asignHstList = Define.jsonArrayToArrayList(data.optJSONArray("asignHstList"));
                    ArrayList<HashMap<String, String>> evidList = Define.jsonArrayToArrayList(data.optJSONArray("evidList"));
                    mCntrList = Define.jsonArrayToArrayList(data.optJSONArray("cntrList"));

                    // Status texts and section visibility are set first.
                    if(ordInfo != null && ordInfo.size() > 0){
                        setOrdInfoData(ordInfo.get(0));
                    }

                    // Each file list is shown by setting currentType before setCcsImage, because
                    // setPhotoView finds its container, count view and map key through that field.
                    // These three lists read their paths from imgPath.
                    if(nricList != null && nricList.size() > 0){
                        currentType = TYPE_NRIC;
                        setCcsImage(nricList,"imgPath");
                    }

                    if(ssmList != null && ssmList.size() > 0){
                        currentType = TYPE_SSM;
                        setCcsImage(ssmList,"imgPath");
                    }

                    if(supportFileList != null && supportFileList.size() > 0){
                        currentType = TYPE_SD;
                        setCcsImage(supportFileList,"imgPath");
                    }

                    // Rows must exist before their files are added, because the per-row helpers
                    // index ccsViewHolderArrayList by currentPosition. Each row's two file lists
                    // are read from the raw evidList JSON under afilePath. A JSONException skips
                    // that row's files, and the loop goes on.
                    if(evidList != null && evidList.size() > 0){
                        setCcsView(evidList);
                        for (int i = 0; i < evidList.size(); i++) {
                            try {
                                ArrayList<HashMap<String, String>> usedPrFileNoList = Define.jsonArrayToArrayList(data.optJSONArray("evidList").getJSONObject(i).getJSONArray("usedPrFileNoList"));
                                ArrayList<HashMap<String, String>> letterFileNoList = Define.jsonArrayToArrayList(data.optJSONArray("evidList").getJSONObject(i).getJSONArray("letterFileNoList"));

                                currentPosition = i;
                                currentType = TYPE_CUSTOMER_PRODUCTS;
                                setCcsImage(usedPrFileNoList,"afilePath");

                                currentType = TYPE_CONSENT_LETTER;
                                setCcsImage(letterFileNoList,"afilePath");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The same contract list fills both the call-verification section and the
                    // installation section.
                    if(cntrStsList != null && cntrStsList.size() > 0){
                        setCallVerificationView(cntrStsList);
                        setInstallationView(cntrStsList);
                    }

                    if(asignHstList != null && asignHstList.size() > 0){
                        setOperationChangeHistoryView(asignHstList);
                    }

                    //payment list
                    List<String> paylist =new ArrayList<>();
                    // Channel names are de-duplicated in first-seen order and joined by
                    // List.toString with its brackets stripped. For example, A, A, B gives "A, B",
                    // and no contracts gives "[]", which ends up as "-".
                    for (int i=0;i<mCntrList.size();i++){
                        paylist.add(mCntrList.get(i).get("payMthNm"));
                    }

                    List<String> distinctMethod = paylist.stream().distinct().collect(Collectors.toList());
                    String arrToStr = distinctMethod.toString();
                    arrToStr = arrToStr.replaceAll("(^\\[|]$)", "");
                    arrToStr = arrToStr.equals("") ? "-" : arrToStr;
                    paymentChannelProgressive.setText(arrToStr);

                    // E-cash
                    String payMethString = mCntrList.size() > 0 ? mCntrList.get(0).get("payMthCd") : null;
                    // Shown only when the first contract's payMthCd is "2"; nothing in this class
                    // hides it again.
                    if("2".equals(payMethString)){
                        llPendingEcash.setVisibility(View.VISIBLE);
                    }

                }

                Define.removeLoading();
            }
        });
    }

    /**
     * With ccsStsNm "Pending" the result text depends on setlStsNm. "Payment Complete" gives "In
     * Progress", "Outstanding" gives "Pending Payment", and any other value leaves the text
     * unchanged. Any status other than "Pending" is shown as is.
     */
    private void setOrdInfoData(HashMap<String, String> ordInfo){
        String ccsStsNm = Define.nullCheck(ordInfo.get("ccsStsNm"));
        String setlStsNm = Define.nullCheck(ordInfo.get("setlStsNm"));

        if( ccsStsNm.equals("Pending")){
            if( setlStsNm.equals("Payment Complete")){
                ccsResultTv.setText("In Progress");
            }else if( setlStsNm.equals("Outstanding")){
                ccsResultTv.setText("Pending Payment");
            }
        }else{
            ccsResultTv.setText(Define.nullCheck(ordInfo.get("ccsStsNm")));
        }
        detailStatus.setText(Define.nullCheck(ordInfo.get("ccmDtlStsNm")));
        ccsRemarkTv.setText(Define.nullCheck(ordInfo.get("ccsStsRm")));

        orderStatusProgressive.setText(Define.nullCheck(ordInfo.get("ordStsNm")));
        // The parent fragment, which must be a Dialog_MO_SD_ORD_DTLS, receives true exactly when
        // isCcsStatusCompleteCancel returns false.
        paymentStatusProgressive.setText(Define.nullCheck(ordInfo.get("setlStsNm")));

        ((Dialog_MO_SD_ORD_DTLS) getParentFragment()).setProgressiveStatusBottom(!isCcsStatusCompleteCancel());

        // Customer Type
        if("1".equals(ordInfo.get("custTyCd"))){
            // custTyCd "1" shows the NRIC and supporting-document sections and hides SSM. Any
            // other code shows SSM and supporting documents.
            custType.setText(String.format("(%s)", Define.getTextFromCode(getContext(),"OD0001")));
            rootNricLl.setVisibility(View.VISIBLE);
            rootSupportDocLl.setVisibility(View.VISIBLE);
            rootSsmLl.setVisibility(View.GONE);
        }else{
            custType.setText(String.format("(%s)", Define.getTextFromCode(getContext(),"OD0002")));
            rootSsmLl.setVisibility(View.VISIBLE);
            rootSupportDocLl.setVisibility(View.VISIBLE);
            // For custTyDtlCd "2001" the NRIC section also shows, and its OD0017 label takes the
            // text of code OD0155.
            if("2001".equals(ordInfo.get("custTyDtlCd"))){
                ((TextView)getView().findViewById(R.id.OD0017)).setText(Define.getTextFromCode(getContext(), "OD0155"));
                rootNricLl.setVisibility(View.VISIBLE);
            }else{
                rootNricLl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds a thumbnail for each entry whose key field is non-empty, storing the entry in mImageMap
     * first. Since the map key is the same for the whole list, the last shown entry's record is
     * the one kept.
     */
    private void setCcsImage(ArrayList<HashMap<String,String>> list, String key){
        for (int i = 0; i < list.size(); i++) {
            HashMap<String,String> map = list.get(i);
            String imgPath = map.get(key);
            if(!TextUtils.isEmpty(imgPath)) {
                mImageMap.put(getCurrentPhotoViewId(), map);
                setPhotoView(getCurrentPhotoView(), getCurrentTextView(), imgPath, map.get("orgnFileNm"),map.get("extNm"), false);
            }
        }
    }

    /**
     * Appends one row per evidList entry to ccsLl. The captured position lets each row's clicks
     * open the chooser for that row's own containers.
     */
    private void setCcsView(ArrayList<HashMap<String,String>> list){
        for (int i = 0; i < list.size(); i++) {
            HashMap<String,String> map = list.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.row_order_ccs_status, null, false);
            CcsViewHolder holder = new CcsViewHolder(view);

            holder.prcPlcNo = map.get("prcPlcNo");
            holder.prcPlcNmTv.setText(Define.nullCheck(map.get("modelNm")));

            holder.brandCdTv.setText(Define.nullCheck(map.get("brandCd")));
            holder.modelCdTv.setText(Define.nullCheck(map.get("modelCd")));

            final int position = i;
            holder.customerProductsLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceCameraGallery(TYPE_CUSTOMER_PRODUCTS, position);
                }
            });
            holder.consentLetterLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choiceCameraGallery(TYPE_CONSENT_LETTER, position);
                }
            });

            Define.getAllTagInView(view);

            ccsViewHolderArrayList.add(holder);
            ccsLl.addView(view);
        }
    }

    private void setCallVerificationView(ArrayList<HashMap<String,String>> list){
        for (HashMap<String,String> map: list) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_order_status, null, false);
            TextView ordNoTv = view.findViewById(R.id.tv_ord_no);
            TextView itemNmTv = view.findViewById(R.id.tv_item_nm);
            TextView resultTv = view.findViewById(R.id.tv_result);
            TextView remarkTv = view.findViewById(R.id.tv_remark);

            LinearLayout llRemark = view.findViewById(R.id.ll_remarks);

            ordNoTv.setText(Define.nullCheck(map.get("cntrNo")));
            itemNmTv.setText(Define.nullCheck(map.get("itemNm")));
            resultTv.setText(Define.nullCheck(map.get("custCntcStsNm")));
            remarkTv.setText(Define.nullCheck(map.get("cntcReqCn")));

            Define.getAllTagInView(view);

            callVerificationLl.addView(view);

            // The remark block is hidden on every call-verification row, even though its text is
            // filled.
            llRemark.setVisibility(View.GONE);
        }
    }

    private void setInstallationView(ArrayList<HashMap<String,String>> list){
        for (HashMap<String,String> map: list) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_order_status, null, false);
            TextView ordNoTv = view.findViewById(R.id.tv_ord_no);
            TextView itemNmTv = view.findViewById(R.id.tv_item_nm);
            TextView resultTv = view.findViewById(R.id.tv_result);
            TextView remarkTv = view.findViewById(R.id.tv_remark);

            ordNoTv.setText(Define.nullCheck(map.get("cntrNo")));
            itemNmTv.setText(Define.nullCheck(map.get("itemNm")));
            // Uses the same row layout as call verification, but with the installation status and
            // engineer remark, and the remark block stays visible.
            resultTv.setText(Define.nullCheck(map.get("istStsCdNm")));
            remarkTv.setText(Define.nullCheck(map.get("istRmEngr")));

            Define.getAllTagInView(view);
            installationLl.addView(view);
        }
    }

    /**
     * Makes the section visible even if every entry is skipped. Entries with an empty appnChgRsn
     * get no row.
     */
    private void setOperationChangeHistoryView(ArrayList<HashMap<String,String>> list){
        changeHistoryLl.setVisibility(View.VISIBLE);
        for (HashMap<String,String> map: list) {
            if(map.get("appnChgRsn").equals("")){
            }else{
                View view = LayoutInflater.from(context).inflate(R.layout.row_order_status, null, false);
                TextView tvTitleOrdNo = view.findViewById(R.id.OD0036);
                // The title tags are set to "" before Define.getAllTagInView runs on the row, and
                // the titles get fixed English text instead.
                tvTitleOrdNo.setTag("");
                tvTitleOrdNo.setText("Update Date");
                TextView tvTitleItemNm = view.findViewById(R.id.OD0037);
                tvTitleItemNm.setTag("");
                tvTitleItemNm.setText("Appointment Date");
                TextView tvTitleResult = view.findViewById(R.id.title_result);
                tvTitleResult.setText("Due ME");
                TextView tvTitleRemark = view.findViewById(R.id.OD0033);
                tvTitleRemark.setTag("");
                tvTitleRemark.setText("Reason Details");

                TextView ordNoTv = view.findViewById(R.id.tv_ord_no);
                TextView itemNmTv = view.findViewById(R.id.tv_item_nm);
                TextView resultTv = view.findViewById(R.id.tv_result);
                TextView remarkTv = view.findViewById(R.id.tv_remark);

                // updDt is parsed as a long and passed to Date.setTime. It is then formatted as
                // dd-MM-yyyy HH:mm:ss in the device's default time zone.
                long unixSeconds = Long.valueOf(map.get("updDt"));

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                Date date = new Date();
                date.setTime(unixSeconds);
                String dateStr = sdf.format(date);

                ordNoTv.setText(dateStr);
                // dueDe is reformatted from yyyyMMdd to dd/MM/yyyy, and an absent value goes
                // through Define.nullCheck first.
                itemNmTv.setText(DateUtil.dateReformat(Define.nullCheck(map.get("dueDe"))
                        , "yyyyMMdd", "dd/MM/yyyy"));
                resultTv.setText(Define.nullCheck(map.get("procDueEngrId")));
                remarkTv.setText(Define.nullCheck(map.get("appnChgRsn")));

                Define.getAllTagInView(view);
                operationChangeHistoryLl.addView(view);
            }
        }
    }

    /**
     * Returns false only when ordStsCd is "11", or when ordStsCd is "12" with ccsStsCd "30". With
     * no ordInfo, or any other codes, it returns true.
     */
    public boolean isCcsStatusCompleteCancel(){
        if(ordInfo != null && ordInfo.size() > 0){
            HashMap<String, String> map = ordInfo.get(0);
            if("11".equals(map.get("ordStsCd"))) {
                return false;
            } else if("12".equals(map.get("ordStsCd")) && "30".equals(map.get("ccsStsCd"))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Parses the count TextView of the current target. It returns 0 for a per-row type when no
     * rows exist, or for an unknown type.
     */
    private int getCurrentCountViewValue(){
        CcsViewHolder holder = null;
        if(ccsViewHolderArrayList.size() > 0) {
            holder = ccsViewHolderArrayList.get(currentPosition);
        }

        switch (currentType){
            case TYPE_CUSTOMER_PRODUCTS:
                if(holder != null) {
                    return Integer.parseInt(holder.customerProductsTv.getText().toString());
                }
                break;
            case TYPE_CONSENT_LETTER:
                if(holder != null) {
                    return Integer.parseInt(holder.consentLetterTv.getText().toString());
                }
                break;
            case TYPE_NRIC:
                return Integer.parseInt(nricCountTv.getText().toString());
            case TYPE_SSM:
                return Integer.parseInt(ssmCountTv.getText().toString());
            case TYPE_SD:
                return Integer.parseInt(supportDocCountTv.getText().toString());
        }

        return 0;
    }

    /**
     * Follows the same routing as getCurrentCountViewValue, returning null where that method
     * returns 0.
     */
    private LinearLayout getCurrentPhotoView(){
        CcsViewHolder holder = null;
        if(ccsViewHolderArrayList.size() > 0) {
            holder = ccsViewHolderArrayList.get(currentPosition);
        }
        switch (currentType){
            case TYPE_CUSTOMER_PRODUCTS:
                if(holder != null) {
                    return holder.customerProductsViewLl;
                }
                break;
            case TYPE_CONSENT_LETTER:
                if(holder != null) {
                    return holder.consentLetterViewLl;
                }
                break;
            case TYPE_NRIC:
                return nricViewLl;
            case TYPE_SSM:
                return ssmViewLl;
            case TYPE_SD:
                return supportDocViewLl;
        }

        return null;
    }

    /**
     * Per-row keys add the row index to the view id because every row is inflated from the same
     * layout and carries the same id. For example, row 2's consent-letter key is that view's id
     * plus 2.
     */
    private int getCurrentPhotoViewId(){
        CcsViewHolder holder = null;
        if(ccsViewHolderArrayList.size() > 0) {
            holder = ccsViewHolderArrayList.get(currentPosition);
        }
        switch (currentType){
            case TYPE_CUSTOMER_PRODUCTS:
                if(holder != null) {
                    return holder.customerProductsViewLl.getId() + currentPosition;
                }
                break;
            case TYPE_CONSENT_LETTER:
                if(holder != null) {
                    return holder.consentLetterViewLl.getId() + currentPosition;
                }
                break;
            case TYPE_NRIC:
                return nricViewLl.getId();
            case TYPE_SSM:
                return ssmViewLl.getId();
            case TYPE_SD:
                return supportDocViewLl.getId();
        }

        return 0;
    }

    /**
     * Follows the same routing and returns the count TextView that setPhotoView updates.
     */
    private TextView getCurrentTextView(){
        CcsViewHolder holder = null;
        if(ccsViewHolderArrayList.size() > 0) {
            holder = ccsViewHolderArrayList.get(currentPosition);
        }
        switch (currentType){
            case TYPE_CUSTOMER_PRODUCTS:
                if(holder != null) {
                    return holder.customerProductsTv;
                }
                break;
            case TYPE_CONSENT_LETTER:
                if(holder != null) {
                    return holder.consentLetterTv;
                }
                break;
            case TYPE_NRIC:
                return nricCountTv;
            case TYPE_SSM:
                return ssmCountTv;
            case TYPE_SD:
                return supportDocCountTv;
        }

        return null;
    }

    /**
     * View references of one row_order_ccs_status row, plus its prcPlcNo, which getCcsInfo returns
     * with the row's file numbers.
     */
    public class CcsViewHolder{
        public String prcPlcNo;
        public TextView prcPlcNmTv;
        public TextView brandCdTv;
        public TextView modelCdTv;

        public LinearLayout customerProductsLl;
        public TextView customerProductsTv;
        public LinearLayout customerProductsViewLl;

        public LinearLayout consentLetterLl;
        public TextView consentLetterTv;
        public LinearLayout consentLetterViewLl;

        public CcsViewHolder(View view) {
            prcPlcNmTv = view.findViewById(R.id.tv_row_order_ccs_prc_plc_nm);
            brandCdTv = view.findViewById(R.id.tv_row_order_ccs_brand_cd);
            modelCdTv = view.findViewById(R.id.tv_row_order_ccs_model_cd);
            customerProductsLl = view.findViewById(R.id.ll_row_order_ccs_customer_products);
            customerProductsTv = view.findViewById(R.id.tv_row_order_ccs_customer_products_count);
            customerProductsViewLl = view.findViewById(R.id.ll_row_order_ccs_customer_products_view);

            consentLetterLl = view.findViewById(R.id.ll_row_order_ccs_consent_letter);
            consentLetterTv = view.findViewById(R.id.tv_row_order_ccs_consent_letter);
            consentLetterViewLl = view.findViewById(R.id.ll_row_order_ccs_consent_letter_view);
        }
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_dtls_orderstatus;
    }
}
