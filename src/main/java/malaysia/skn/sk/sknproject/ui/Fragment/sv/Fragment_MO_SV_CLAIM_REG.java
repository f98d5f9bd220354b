/*
 * Runs a form that registers a new claim, or edits an existing one, with group, category,
 * occurrence date, amount, remark type and remark text, plus attached photos and PDFs. initData
 * reads the existing record and its files from the arguments. initViewData fills the form from
 * them, or from defaults, draws the attachment rows and fetches engineer flags that later decide
 * the amount prefilled for some categories. Attachments go up one file at a time through
 * uploadFile, which chains through mGalleryImgPath and stores the server's afileNo so later files
 * join the same group. Saving validates the form, posts every field, including afileNo, under
 * "cond", and notifies the OnSaveSuccessListener once the success alert is closed.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sv;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DeviceIUtils;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.CustomUI.RegMandatoryTextView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChoiceCameraGallery;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogImagePreview;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

import org.json.JSONObject;

public class Fragment_MO_SV_CLAIM_REG extends FragmentBase implements View.OnClickListener, DialogChoiceCameraGallery.OnSelectListener {

    /**
     * Captured in initData and used as the context for dialogs, uploads, Glide-independent
     * inflation and the intents that start the camera, gallery and settings screens.
     */
    private Activity mActivity;
    /** 전표등록번호 */
    private String acptNo;
    /**
     * Values of an existing record, keyed by field name; when non-empty the form switches to edit
     * mode. It can become null if the arguments lack the key, which initViewData checks for.
     */
    private HashMap<String, String> detailData = new HashMap<>();
    /**
     * Stored attachments of the existing record; each map supplies afileNo, afilePath, orgnFileNm
     * and extNm to setFileList.
     */
    private ArrayList<HashMap<String, String>> fileList = new ArrayList<>();

    /**
     * Selection buttons show the display name as text and keep the chosen code in their tag;
     * sendSaveEngrClaim reads the tags, not the texts.
     */
    private Button grpBtn ,catBtn, ocrDeBtn, rmTyCdBtn, productTyBtn, saveBtn;
    private EditText ocrAmtEt, rmCnEt;

    /**
     * Filled by sendSelectEngrInfo and null until that response arrives; carOwnYn and wrhYn equal
     * to "Y" make categories 110 and 120 prefill their amount in showCombo.
     */
    String engrId, wrhYn, carOwnYn;

    /** 조회 Data 그룹코드 */
    private HashMap<String, String> selectedGroup;

    /**
     * Tapping this row opens the camera/gallery/PDF chooser; the rows themselves are added to
     * attachRootLl.
     */
    private LinearLayout attachLl;
    private LinearLayout attachRootLl;
    /**
     * Its text holds the attachment count as a plain integer, which choiceCameraGallery,
     * callCamera and callGallery parse to get the free slots.
     */
    private TextView attachCountTv;

    /**
     * Attachment group number taken from fileList or from the first upload's response; validation
     * refuses to save while it is empty, and each later upload sends it so the server adds to the
     * same group.
     */
    private String afileNo;
    private OnSaveSuccessListener onSaveSuccessListener;

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sv_claim_reg;
    }

    /**
     * Must run before any photo callback, because the camera, gallery and PDF paths all read
     * mGalleryImgPath and setPhotoView writes mImageFilePath.
     */
    @Override
    public void initData() {
        mActivity = getActivity();

        //사진
        mGalleryImgPath = new ArrayList<>();
        mImageMap = new SparseArray<>();
        // Maps each image row's tag to its file path or URL so a long press can open the preview.
        mImageFilePath = new SparseArray<>();

        Bundle bundle =getArguments();
        if(bundle != null) {

            // getSerializable returns null when the key is absent, so detailData and fileList may
            // be null after this and are null-checked before use.
            detailData = (HashMap<String, String>) bundle.getSerializable("detailData");
            fileList = (ArrayList<HashMap<String, String>>) bundle.getSerializable("fileList");
        }

    }

    /**
     * Binds the views that initViewData and every handler use, so it has to run before
     * initViewData.
     */
    @Override
    public void initView(View v) {
        grpBtn = v.findViewById(R.id.btn_claim_grp);
        catBtn = v.findViewById(R.id.btn_claim_cat);
        ocrDeBtn = v.findViewById(R.id.btn_claim_ocr_de);
        ocrAmtEt = v.findViewById(R.id.et_claim_ocr_amt);
        rmTyCdBtn = v.findViewById(R.id.btn_claim_rm_ty_cd);
        productTyBtn = v.findViewById(R.id.btn_claim_rm_pd_ty);
        rmCnEt = v.findViewById(R.id.et_claim_rm_cn);
        saveBtn = v.findViewById(R.id.btn_save);
        attachLl = v.findViewById(R.id.ll_claim_attach);
        attachCountTv = v.findViewById(R.id.tv_claim_attach_count);
        attachRootLl = v.findViewById(R.id.ll_claim_attach_root);

        // The product type selector stays hidden, though its click listener is still wired below.
        productTyBtn.setVisibility(View.GONE);

        ((RegMandatoryTextView) v.findViewById(R.id.SV6006)).isShowAsteirsk(false);
        // The remark text stays disabled until a remark type is chosen in showCombo or loaded in
        // edit mode.
        rmCnEt.setEnabled(false);

        grpBtn.setOnClickListener(this);
        catBtn.setOnClickListener(this);
        ocrDeBtn.setOnClickListener(this);
        rmTyCdBtn.setOnClickListener(this);
        productTyBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        attachLl.setOnClickListener(this);

        Define.getAllTagInView(v.findViewById(R.id.dialog_content));
    }

    @Override
    public void initViewData() {
        // Defaults are written first so that, in edit mode, the record's values below overwrite
        // them.
        defaultData();

        if (detailData != null && detailData.size() > 0) {

            String ocrDe = detailData.get("ocrDe");
            // Reads the stored date positionally: characters 0-3 as year, 4-5 as month and 6-7 as
            // day, so ocrDe must hold at least eight digits or substring/parseInt throws.
            int[] ocrDate = new int[]{Integer.parseInt(ocrDe.substring(0, 4)), Integer.parseInt(ocrDe.substring(4, 6)), Integer.parseInt(ocrDe.substring(6, 8))};

            // In edit mode the save button takes the SV0001 label instead of its layout text.
            saveBtn.setText(Define.getTextFromCode(mActivity, "SV0001"));
            acptNo = detailData.get("acptNo");
            grpBtn.setText(Define.nullCheck(detailData.get("claimGrpNm")));
            grpBtn.setTag(Define.nullCheck(detailData.get("claimGrpCd")));
            catBtn.setText(Define.nullCheck(detailData.get("claimCatNm")));
            catBtn.setTag(Define.nullCheck(detailData.get("claimCatCd")));
            // Shows the amount with two decimals, so a stored "12.5" is displayed as "12.50".
            ocrAmtEt.setText(String.format("%.2f", Double.valueOf(Define.nullCheck(detailData.get("ocrAmt")))));
            // Puts the cursor after the last character so further typing appends.
            ocrAmtEt.setSelection(ocrAmtEt.getText().toString().length());
            rmTyCdBtn.setText(Define.nullCheck(detailData.get("rmTyNm")));
            rmTyCdBtn.setTag(Define.nullCheck(detailData.get("rmTyCd")));
            rmCnEt.setText(Define.nullCheck(detailData.get("rmCn")));
            Define.setButtonDateValueTag(ocrDeBtn, ocrDate);

            // Enabled by default here and disabled again below when the record has no remark type
            // name.
            rmCnEt.setEnabled(true);
            if (TextUtils.isEmpty(detailData.get("rmTyNm"))){
                rmTyCdBtn.setText(Define.getTextFromCode(getContext(), "OD0078"));
                rmCnEt.setEnabled(false);
                ((RegMandatoryTextView) getView().findViewById(R.id.SV6006)).isShowAsteirsk(false);

            } else {
                // Same rule as choosing a remark type in showCombo: code "10" limits the remark to
                // 12 characters and marks it mandatory, any other code allows 300 characters and
                // no asterisk.
                if ("10".equals(detailData.get("rmTyCd"))){
                    rmCnEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                    ((RegMandatoryTextView) getView().findViewById(R.id.SV6006)).isShowAsteirsk(true);

                } else {
                    rmCnEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(300)});
                    ((RegMandatoryTextView) getView().findViewById(R.id.SV6006)).isShowAsteirsk(false);
                }
            }
        }

        /** 파일 list */
        if (fileList != null && fileList.size() > 0) {
            // Draws the stored attachments and picks up their afileNo, which satisfies validation
            // without a new upload.
            setFileList(fileList);
        }

        // Engineer info is requested on each call; until it returns, engrId, wrhYn and carOwnYn
        // stay null and category selection prefills "0".
        sendSelectEngrInfo();
    }

    /**
     * Rebuilds the attachment rows from scratch; the counter is not reset here because
     * setPhotoView derives it from the child count after each add.
     */
    private void setFileList(ArrayList<HashMap<String, String>> fileList) {
        attachRootLl.removeAllViews();

        for (int i = 0; i < fileList.size(); i++) {
            HashMap<String, String> hashMap = fileList.get(i);
            // Only the first non-empty afileNo is kept, so all listed files are treated as one
            // group.
            if (TextUtils.isEmpty(afileNo))
                afileNo = hashMap.get("afileNo");

            // clickAble is false, so stored attachments show no close icon.
            setPhotoView(attachRootLl, attachCountTv, hashMap.get("afilePath"), hashMap.get("orgnFileNm"), hashMap.get("extNm"), false);
        }
    }

    /**
     * Puts the OD0078 placeholder on the selectors and today's date on the date button; only
     * grpBtn gets an empty tag, so the other selector tags stay null until chosen.
     */
    private void defaultData() {
        grpBtn.setText(Define.getTextFromCode(getContext(), "OD0078"));
        grpBtn.setTag("");
        catBtn.setText(Define.getTextFromCode(getContext(), "OD0078"));
        rmTyCdBtn.setText(Define.getTextFromCode(getContext(), "OD0078"));
        productTyBtn.setText(Define.getTextFromCode(getContext(), "OD0078"));

        ocrDeBtn.setText(DateUtil.getNowDateWeekStr());
        // The tag keeps a second date format that sendSaveEngrClaim turns into digits by dropping
        // "/".
        ocrDeBtn.setTag(DateUtil.getNowDateKoreanStr());
    }

    /**
     * Returns false, after one AL0189 alert, if any required value is missing.
     */
    private boolean isValidation() {
        // The selector buttons always carry text, either a name or the placeholder, so these text
        // checks only reject empty date, amount or afileNo; the unselected category is caught by
        // the tag check below.
        boolean noValue = !(
                        !TextUtils.isEmpty(grpBtn.getText().toString()) &&
                        !TextUtils.isEmpty(catBtn.getText().toString()) &&
                        !TextUtils.isEmpty(ocrDeBtn.getText().toString()) &&
                        !TextUtils.isEmpty(ocrAmtEt.getText().toString()) &&
                        !TextUtils.isEmpty(afileNo)
        );
        // A remark type of "10" makes the remark text mandatory.
        if (rmTyCdBtn.getTag() != null &&
                "10".equals(rmTyCdBtn.getTag().toString()) &&
                TextUtils.isEmpty(rmCnEt.getText().toString())) {
            noValue = true;
        }
        // 범주 미선택 시 저장 불가
        if (catBtn.getTag() == null || TextUtils.isEmpty(catBtn.getTag().toString())) {
            noValue = true;
        }

        if (noValue) {
            new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0189"));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_claim_grp:
                showCombo("SV103", grpBtn);
                break;

            case R.id.btn_claim_cat:
                // The category list depends on the chosen group, so taps are ignored until a group
                // code is set. The group's own refCd1 goes second: for example, with group code
                // "A" and refCd1 "X" showCombo filters by refCd2 = "X", and with an empty refCd1
                // it filters by refCd1 = "A". In edit mode selectedGroup is null, so the group
                // code is used.
                if (grpBtn.getTag() != null && !TextUtils.isEmpty(grpBtn.getTag().toString())) {
                    showCombo("SV104", catBtn, grpBtn.getTag().toString(), selectedGroup != null? selectedGroup.get("refCd1"): "");
                }
                break;

            case R.id.btn_claim_ocr_de:
                showCalendar();
                break;

            case R.id.btn_claim_rm_ty_cd:
                showCombo("SV105", rmTyCdBtn);
                break;

            case R.id.btn_claim_rm_pd_ty:
                // Product types come from group WM002 filtered by refCd1 = "1000".
                showCombo("WM002", productTyBtn, "1000");
                break;

            case R.id.btn_save:
                if (isValidation())
                    sendSaveEngrClaim();
                break;

            case R.id.ll_claim_attach:
                choiceCameraGallery();
                break;
        }
    }

    /**
     * Builds the filter for the local code table. At most one of refCd2 (second argument,
     * preferred when non-empty) or refCd1 (first argument) is set, and category lookups also
     * require refCd4 = "Y".
     */
    private void showCombo(String cmGrpCd, Button selectBtn, String... refCd) {
        HashMap<String, String> code = new HashMap<String, String>();
        code.put("cmGrpCd", cmGrpCd);

        if (refCd != null && refCd.length > 1 && !TextUtils.isEmpty(refCd[1])) {
            code.put("refCd2", refCd[1]);
        } else if (refCd != null && refCd.length > 0 && !TextUtils.isEmpty(refCd[0])) {
            code.put("refCd1", refCd[0]);
        }

        ArrayList<HashMap<String, String>> codeList;

        if ("SV104".equals(cmGrpCd)) {
            code.put("refCd4", "Y");
        }

        codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, code);

        // The dropdown is anchored under the button that opened it, and its selection writes the
        // name and code back to that button.
        new DialogSelectWhite(mActivity, "", null, null, codeList) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                String name = data.get("cmCdNm");
                String code = data.get("cmCd");

                selectBtn.setText(name);
                selectBtn.setTag(code);

                // A new group invalidates the chosen category, so the group row is kept for the
                // next category lookup and the category is reset to the placeholder with an empty
                // tag.
                if ("SV103".equals(cmGrpCd)) {
                    // 장려금범주 초기화
                    selectedGroup = data;
                    catBtn.setText(Define.getTextFromCode(Fragment_MO_SV_CLAIM_REG.this.getContext(), "OD0078"));
                    catBtn.setTag("");

                } else if ("SV105".equals(cmGrpCd)) {
                    // 비고코드 값에 따라 입력 길이와 필수 표시 설정.
                    rmCnEt.setText("");
                    if ("10".equals(code)) {
                        rmCnEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                        ((RegMandatoryTextView) Fragment_MO_SV_CLAIM_REG.this.getView().findViewById(R.id.SV6006)).isShowAsteirsk(true);

                        rmCnEt.setEnabled(true);
                    } else {
                        rmCnEt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(300)});
                        ((RegMandatoryTextView) Fragment_MO_SV_CLAIM_REG.this.getView().findViewById(R.id.SV6006)).isShowAsteirsk(false);

                        rmCnEt.setEnabled(true);
                    }
                } else if ("SV104".equals(cmGrpCd)) {
                    // && binds tighter than ||, so this reads (110 and carOwnYn is "Y") or (120
                    // and wrhYn is "Y"); then the row's refCd3 becomes the amount, and otherwise
                    // the amount is reset to "0".
                    if ("110".equals(code) && "Y".equals(carOwnYn) || "120".equals(code) && "Y".equals(wrhYn)) {
                        ocrAmtEt.setText(data.get("refCd3"));
                        ocrAmtEt.setSelection(ocrAmtEt.getText().toString().length());
                    } else {
                        ocrAmtEt.setText("0");
                        ocrAmtEt.setSelection(ocrAmtEt.getText().toString().length());
                    }

                }
            }

        }.showAsDropDown(selectBtn);
    }

    /**
     * Opens a single-day calendar; the picked day is held in firstDate and written to ocrDeBtn
     * only when the dialog closes with CONFIRM.
     */
    public void showCalendar() {
        DialogCalendar dialogCalendar = new DialogCalendar (mActivity) {

            int[] firstDate, lastDate;

            @Override
            public void calendarSelectDate(int[] first, int[] last) {
                firstDate = first;
                lastDate = last;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType closeType) {
                if (closeType == CalendarLayout.CloseType.CONFIRM) {
                    Define.setButtonDateValueTag(ocrDeBtn, firstDate);
                }
                // The keyboard is hidden on every close, confirmed or not.
                DisplayUtil.hideKeyboard(ocrAmtEt, mActivity);
                dismiss();
            }
        };
        dialogCalendar.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);
        dialogCalendar.show();
    }

    /**
     * Shows the loading overlay and removes it in the callback whether or not the result is valid.
     */
    private void sendSelectEngrInfo() {
        ConnectValue connectValue = new ConnectValue(getContext());

        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).selectEngrInfo(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject resultData = Define.validResultData(Fragment_MO_SV_CLAIM_REG.this.getContext(), result, errMsg);
                if (resultData != null) {
                    // Reads the three fields from the "info" object of the response; optString
                    // yields an empty string for a missing field.
                    JSONObject info = resultData.optJSONObject("info");
                    engrId = info.optString("engrId");
                    wrhYn = info.optString("wrhYn");
                    carOwnYn = info.optString("carOwnYn");
                }
                Define.removeLoading();
            }
        });
    }


    /**
     * acptNo is empty for a new claim, which Define.nullCheck passes along; in edit mode it is the
     * record's number.
     */
    private void sendSaveEngrClaim() {
        ConnectValue connectValue = new ConnectValue(getContext());

        Map<String, String> condList = new HashMap<>();
        condList.put("acptNo", Define.nullCheck(acptNo));
        // grpBtn's tag is never null after defaultData, and isValidation has already checked
        // catBtn's tag, so these toString calls have a value.
        condList.put("claimGrpCd", grpBtn.getTag().toString());
        condList.put("claimCatCd", catBtn.getTag().toString());
        // Drops slashes from the date tag, so a slash-separated date is sent as digits only.
        condList.put("ocrDe", ocrDeBtn.getTag().toString().replace("/", ""));
        condList.put("ocrAmt", ocrAmtEt.getText().toString());
        condList.put("afileNo", afileNo);
        condList.put("rmTyCd", rmTyCdBtn.getTag() != null ? rmTyCdBtn.getTag().toString() : "");
        condList.put("rmCn", rmCnEt.getText().toString());

        // All fields travel nested under the "cond" key.
        connectValue.addConnectMapAll("cond", condList);

        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).saveEngrClaim(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer errMsg) {
                JSONObject resultData = Define.validResultData(Fragment_MO_SV_CLAIM_REG.this.getContext(), result, errMsg);
                if (resultData != null) {
                    // The listener is notified only after the user closes the MA1006 success
                    // alert.
                    new DialogMessage(mActivity).simpleAlert(Define.getTextFromCode(mActivity, "MA1006"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType type) {
                            if (onSaveSuccessListener != null)
                                onSaveSuccessListener.onSaveSuccess();

                            DisplayUtil.hideKeyboard(ocrAmtEt, mActivity);
                        }
                    });
                }
                // Removed after the alert is shown, or directly on an invalid result.
                Define.removeLoading();
            }
        });
    }

    // 사진
    private final int MAX_IMAGE_COUNT = 10;

    /**
     * Holds the attachment row count after the latest add; setPhotoView writes it to
     * attachCountTv.
     */
    private int uploadPosition = 0;

    //사진
    private int uploadCount = 0;
    /**
     * Queue of local paths to upload, read by uploadFile in order with uploadCount as the index;
     * an empty list marks a single upload such as a PDF.
     */
    ArrayList<String> mGalleryImgPath;
    SparseArray<HashMap<String,String>> mImageMap;
    SparseArray<String> mImageFilePath;


    /**
     * Free slots are 10 minus the current count, so with 7 attachments 3 remain and at 10 the
     * chooser does not open.
     */
    private void choiceCameraGallery() {
        int uploadable = MAX_IMAGE_COUNT - Integer.parseInt(attachCountTv.getText().toString());
        if (uploadable == 0)
            return;

        // Resets the chain index so a new batch starts from its first path.
        uploadCount = 0;
        new DialogChoiceCameraGallery(mActivity, this, true, true).show();
    }

    /**
     * On API 23 and above, a missing camera permission shows AL0043; confirming opens this app's
     * settings screen, and the camera is not started either way.
     */
    @Override
    public void callCamera() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                new DialogMessage(mActivity).simpleAlertEvent(Define.getTextFromCode(mActivity,"AL0043"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType type) {
                        if (type.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            Intent intent;
                            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                            mActivity.startActivity(intent);
                        }
                    }
                });
                return;
            }
        }
        // The listener is set before the camera starts. On save it copies the returned paths in
        // key-set order and starts the chain with the path under key 0.
        ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {

            @Override
            public void onSaveEvent(HashMap<Integer, Bitmap> mBitmapArray, HashMap<Integer, String> mImagePathArray) {
                mGalleryImgPath.clear();
                if(mImagePathArray !=null && mImagePathArray.size()>0) {
                    for (int k : mImagePathArray.keySet()) {
                        mGalleryImgPath.add(mImagePathArray.get(k));
                    }
                    uploadFile(mImagePathArray.get(0), Define.nullCheck(afileNo));
                }
            }
        });

        Intent intent = new Intent(mActivity, ActivityCamera.class);
        // The free-slot count is checked again and passed as MAX_INDEX, so the camera can return
        // at most that many images.
        int max = MAX_IMAGE_COUNT - Integer.parseInt(attachCountTv.getText().toString());
        if (max == 0)
            return;

        intent.putExtra("MIN_CHECK","N");
        intent.putExtra("RESULT", "Y");
        intent.putExtra("MAX_INDEX",max);
        intent.putExtra("IMAGE_FULL_SIZE", true);
        mActivity.startActivity(intent);
    }


    @Override
    public void callGallery() {
        // The gallery's list replaces mGalleryImgPath, so the chain in uploadFile walks exactly
        // the returned paths, starting with the first.
        CustomGalleryActivity.setOnSaveEvent(new CustomGalleryActivity.OnGallerySaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> realImagePathList) {
                mGalleryImgPath = realImagePathList;
                if(mGalleryImgPath !=null && mGalleryImgPath.size()>0){
                    uploadFile(mGalleryImgPath.get(0), Define.nullCheck(afileNo));
                }
            }
        });

        Intent intent = new Intent(mActivity, CustomGalleryActivity.class);
        int max = MAX_IMAGE_COUNT - Integer.parseInt(attachCountTv.getText().toString());
        if (max == 0)
            return;

        // MAX_INDEX caps the selection at the free slots, for example 4 when 6 attachments exist.
        intent.putExtra("MAX_INDEX", max);
        mActivity.startActivity(intent);
    }

    /**
     * Asks any content picker for a PDF; the result comes back in onActivityResult under
     * Define.REQUEST_PDF.
     */
    @Override
    public void callPdf() {
        Uri selectedUri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Download/");

        Intent intent = new Intent();
        intent.setDataAndType(selectedUri, "application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // PDF 선택 요청 코드
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), Define.REQUEST_PDF);
    }


    /**
     * Uploads one file with the session key, user, locale and the current afileNo; the first row
     * of FILE_LIST in the response supplies the afileNo used from then on.
     */
    public void uploadFile(String filePath, String fileNo) {
        HashMap<String, String> data = new HashMap<>();

        data.put("randomKey", SimplePreferences.getStringPreference(mActivity, Define.RANDOM_KEY));
        data.put("usrId", SimplePreferences.getStringPreference(mActivity, Define.USER_ID));
        data.put("usrLocale", Define.LANGUAGE);
        data.put("themaRelmCd", "SD");
        data.put("regMenuPath", "CUST_REG");
        data.put("afileNo", Define.nullCheck(fileNo));

        Define.addLoading(getContext(), null);
        FileUpload upload = new FileUpload(mActivity) {
            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                JSONObject jsonObject = Define.validResultData(mActivity, "", result);
                if (jsonObject != null) {
                    ArrayList<HashMap<String, String>> fileList = Define.jsonArrayToArrayList(jsonObject.optJSONArray("FILE_LIST"));

                    // An empty queue is a single-file upload, so the file is added and nothing
                    // follows.
                    if (mGalleryImgPath != null && mGalleryImgPath.size() == 0) {
                        afileNo = fileList.get(0).get("afileNo");
                        setPhotoView(attachRootLl, attachCountTv, filePath, null, null, false);

                    } else if (mGalleryImgPath != null && uploadCount < mGalleryImgPath.size() && filePath.equals(mGalleryImgPath.get(uploadCount))) {
                        afileNo = fileList.get(0).get("afileNo");
                        setPhotoView(attachRootLl, attachCountTv, filePath, null, null, false);

                        uploadCount++;
                        if (uploadCount != mGalleryImgPath.size()) {
                            // Each next upload passes the afileNo just returned, so all files of
                            // the batch land in the same group.
                            uploadFile(mGalleryImgPath.get(uploadCount), fileList.get(0).get("afileNo"));
                        }
                    }
                }
            }
        };
        upload.setInfo(data);
        // The upload is set to send images at full size.
        upload.setImageFullSize(true);
        upload.execute(new String[]{filePath});
    }

    /**
     * Appends one attachment row. A path containing "pdf" in any case, or extNm "pdf", gives a
     * named PDF row; anything else gives a thumbnail that can be long-pressed for a preview.
     */
    private void setPhotoView(LinearLayout root, TextView countTv, String tag, String orgnFileNm, String extNm, boolean clickAble) {
        int now = Integer.parseInt(countTv.getText().toString());

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.row_image_view_close,null,false);

        if (tag.toLowerCase().contains("pdf") || "pdf".equals(extNm)) {
            FrameLayout pdfLayout = view.findViewById(R.id.fl_row_image_view_cust_reg_pdf);
            pdfLayout.setVisibility(View.VISIBLE);
            TextView pdfNameTv = view.findViewById(R.id.tv_row_image_view_cust_reg_pdf);
            if (!TextUtils.isEmpty(orgnFileNm)) {
                pdfNameTv.setText(orgnFileNm);
            } else {
                // Without an original name the last path segment is shown, so "a/b/c.pdf" shows
                // "c.pdf".
                pdfNameTv.setText(tag.split("/")[tag.split("/").length - 1]);
            }
        } else {
            ImageView imageView = view.findViewById(R.id.iv_row_image_view);

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The tag set below is the key into mImageFilePath for this row's path.
                    int index = (int) view.getTag();
                    String imagePath = mImageFilePath.get(index);
                    if (!TextUtils.isEmpty(imagePath)) {
                        DialogImagePreview dialogImagePreview = new DialogImagePreview(getContext(), imagePath);
                        Rect startBounds = new Rect();
                        imageView.getGlobalVisibleRect(startBounds);
                        dialogImagePreview.setStartBounds(startBounds);
                        dialogImagePreview.show();
                    }
                    return true;
                }
            });

            // Glide loads the thumbnail from the path or URL stored in tag.
            Glide.with(getContext())
                    .load(tag)
                    .into(imageView);

            ImageView closeIv = view.findViewById(R.id.iv_row_image_view_close);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            // Every call shown here passes false, so the close icon stays hidden.
            closeIv.setVisibility(clickAble ? View.VISIBLE : View.GONE);
            // The key is the root's id plus the count before this row is added, for example id + 2
            // for the third row; it stays unique while rows are only appended.
            int viewTag = root.getId() + now;
            imageView.setTag(viewTag);

            closeIv.setTag(viewTag);
            mImageFilePath.put(viewTag, tag);
        }

        root.addView(view);

        // 사진 전용 카운트
        uploadPosition = root.getChildCount();
        countTv.setText(String.valueOf(uploadPosition));

        // Records the root's id once, on the first row added.
        if (attachRootLl.getTag() == null)
            attachRootLl.setTag(root.getId());
    }

    /**
     * Only handles a successful PDF pick; other request codes and cancelled results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Define.REQUEST_PDF) {
                if (data == null) {
                    return;
                }

                Uri uri = data.getData();
                final String path;

                if(Build.VERSION.SDK_INT>=29){
                    // The content URI is copied to a cache path by a helper chosen by SDK level,
                    // 29 and above versus older.
                    path = DeviceIUtils.getCachePath33(getContext(), uri);
                }else{
                    path = DeviceIUtils.getCachePath(getContext(), uri);
                }
                // Emptying the queue makes uploadFile take its single-file branch for this PDF.
                mGalleryImgPath.clear();
                uploadFile(path, Define.nullCheck(afileNo));
            }
        }

    }

}
