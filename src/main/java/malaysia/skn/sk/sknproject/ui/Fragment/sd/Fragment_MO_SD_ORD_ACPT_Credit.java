/*
 * Credit-check step of the order acceptance flow: it runs a credit lookup for the customer, shows
 * the contract limits and alerts that follow from the result, and checks that each new product has
 * a matching rental price plan before the order can continue. The parent
 * Fragment_MO_SD_ORD_ACPT_Main supplies customer data and the new product list, and the check
 * button wires a processCtosCredit request whose response fills mCreditInfoMap and
 * mExtraCntrRentPrcPlcList. chkCreditProdData, getPlcInfo and isPlcInfo leave their verdict in the
 * shared flag isPrcPlcCheck, which the temp-order button and validationCheck read, and
 * setCreditProdUpdateData merges matched plans into copies of the products. Supporting documents
 * go into three sections: a row tap sets type, a chooser opens gallery, PDF picker or camera, and
 * uploadFile chains the picked files one by one, storing the returned file info and adding a
 * preview row per file.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.NRICEditText;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChoiceCameraGallery;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogImagePreview;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

import org.json.JSONObject;

public class Fragment_MO_SD_ORD_ACPT_Credit extends StepFragment implements View.OnClickListener, DialogChoiceCameraGallery.OnSelectListener, View.OnLongClickListener {
    /**
     * Credit result copied from the "creditRtn" object of the lookup response; null until a lookup
     * returns that object, and chkCreditProdData and setCreditProdUpdateData return early while it
     * is null.
     */
    Map<String, String> mCreditInfoMap;
    /**
     * Request code that onActivityResult uses to recognise the paths returned by
     * CustomGalleryActivity.
     */
    private final int GALLERY_REQUEST_CODE = 768;
    /**
     * Keyed by the id of a section's preview layout (incomeProofViewLl and the others); the value
     * is the first FILE_LIST entry of that section's latest upload, whose "afileNo" is sent with
     * later uploads and read by getAfileNo.
     */
    SparseArray<HashMap<String, String>> mImageMap;
    /**
     * Local file path of each image row, keyed by the preview layout id plus the row index at
     * insertion; the long-click preview looks paths up here.
     */
    SparseArray<String> mImageFilePath;
    TextView maxCntrPsbCntTxt, curValidCntrCntTxt, addCntrPsbCntTxt;
    LinearLayout addCntrPsbCntLl;
    View documentLayout, optionLayout, orderCntLayout, rentalPayLayout, doc1, doc2;
    RadioGroup optionTy;
    /**
     * Grade copied in setUnitChkUpdateUI after a successful lookup; validationCheck and
     * getCdtScoreGradCd read it, so it stays null before the first lookup.
     */
    String mCdtScoreGradCd;
    /**
     * isCreditCheck becomes true once a response carries "creditRtn"; isCtosCheck is set when the
     * check button is pressed while isOverAge is "F" and is never cleared; isHelloMagic comes from
     * the first new product's "isHelloMagic" flag.
     */
    boolean isCreditCheck, isCtosCheck, isHelloMagic;
    RadioGroup radioGroup;
    /**
     * Result of the most recent price-plan lookup; getPlcInfo and isPlcInfo reset it to false and
     * set it back to true only on a matching row.
     */
    boolean isPrcPlcCheck;
    /**
     * Price-plan rows from the credit response, compared field by field against each product in
     * getPlcInfo and isPlcInfo.
     */
    ArrayList<HashMap<String, String>> mExtraCntrRentPrcPlcList;
    Button SD1024Btn;

    /**
     * isRental is refreshed from the parent on every initData call; isNewCustTy is taken from the
     * first new product in setUnitChkUpdateUI.
     */
    boolean isRental, isNewCustTy;

    /**
     * "T" or "F" string flag from the birth-date check in initData; it is sent with the credit
     * request and selects the "24" prepay cycle in the plan lookups.
     */
    public String isOverAge = "F";

    // 문서 업로드 영역
    LinearLayout incomeProofLl, incomeProofViewLl;
    /**
     * Each section has a tappable row, a container that receives one preview row per uploaded
     * file, and a counter TextView.
     */
    LinearLayout bankStatementLl, bankStatementViewLl;
    LinearLayout officeLandlineLl, officeLandlineViewLl;
    /**
     * The counters hold an integer as text; getMaxImageCount and setPhotoView parse them with
     * Integer.parseInt, so any non-numeric text throws.
     */
    TextView incomeProofCountTv, bankStatementCountTv, officeLandlineCountTv;

    // 각종 타입
    final int TYPE_INCOME_PROOF = 0; // 재직증명서
    final int TYPE_BANK_STATEMENT = 1; // 은행거래내역서
    final int TYPE_OFFICE_LANDLINE = 2; // 사무실유선전화

    /**
     * Paths of the batch currently being uploaded; uploadFile treats an empty list as a
     * single-file upload (the PDF case) and a non-empty one as a chain to walk through.
     */
    ArrayList<String> mGalleryImgPath;
    /**
     * Section that the next upload belongs to; the upload callbacks read it when the response
     * arrives, so it must not change while a batch is still uploading.
     */
    int type = TYPE_INCOME_PROOF;

    //ScrllView
    ScrollView scrollView;


    @Override
    public HashMap<String, String> getData() {
        return null;
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_credit;
    }

    @Override
    public void onBack() {

    }

    @Override
    public void onSave() {

    }

    /**
     * uploadPosition holds the child count of the last section that received a row; uploadCount is
     * the index in mGalleryImgPath of the file whose response is awaited and is reset to 0 before
     * each chooser opens.
     */
    int uploadPosition = 0;
    int uploadCount = 0;
    /**
     * Per-section cap; getMaxImageCount subtracts the section's counter from it.
     */
    final int MAX_IMAGE_COUNT = 10;

    @Override
    public void initData() {
        // Only an mType with its lowest bit set recomputes the age flag from the customer's
        // "bthd"; otherwise isOverAge keeps its previous value, "F" at first.
        if ((mType & 1) == 1) {
            isOverAge = DateUtil.isOverAgeChecked(((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getCustData().get("bthd")) ? "T" : "F";
        }

        // Refreshed before the isInit guard so a change of rental state in the parent is seen on
        // every re-entry.
        isRental = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).isRental();

        // On re-entry the maps and path list are kept, so documents already uploaded survive a
        // return to this step.
        if (isInit) return;

        mImageMap = new SparseArray<>();
        mImageFilePath = new SparseArray<>();
        mGalleryImgPath = new ArrayList<>();
    }

    @Override
    public void initView(View view) {
        // Runs before the isInit guard, so the name and NRIC fields and the check button listener
        // are set again every time the view is initialised.
        setCreditCheck();

        if (isInit) return;

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);

        rentalPayLayout = view.findViewById(R.id.rentalPayLayout);

        optionLayout = view.findViewById(R.id.optionLayout);
        documentLayout = view.findViewById(R.id.documentLayout);
        orderCntLayout = view.findViewById(R.id.orderCntLayout);

        doc1 = view.findViewById(R.id.doc1);
        doc2 = view.findViewById(R.id.doc2);

        optionTy = (RadioGroup) view.findViewById(R.id.optionTy);

        maxCntrPsbCntTxt = (TextView) view.findViewById(R.id.maxCntrPsbCntTxt);
        curValidCntrCntTxt = (TextView) view.findViewById(R.id.curValidCntrCntTxt);
        addCntrPsbCntLl = (LinearLayout) view.findViewById(R.id.addCntrPsbCntLl);
        addCntrPsbCntTxt = (TextView) view.findViewById(R.id.addCntrPsbCntTxt);
        SD1024Btn = (Button) view.findViewById(R.id.SD1024);

        /***** 문서 업로드 *****/
        incomeProofLl = (LinearLayout) view.findViewById(R.id.ll_credit_income_proof);
        incomeProofLl.setOnClickListener(this);
        incomeProofCountTv = (TextView) view.findViewById(R.id.tv_credit_income_proof_count);
        incomeProofViewLl = (LinearLayout) view.findViewById(R.id.ll_credit_income_proof_view);
        bankStatementLl = (LinearLayout) view.findViewById(R.id.ll_credit_bank_statement);
        bankStatementLl.setOnClickListener(this);
        bankStatementCountTv = (TextView) view.findViewById(R.id.tv_credit_bank_statement_count);
        bankStatementViewLl = (LinearLayout) view.findViewById(R.id.ll_credit_bank_statement_view);
        officeLandlineLl = (LinearLayout) view.findViewById(R.id.ll_credit_office_landline);
        officeLandlineLl.setOnClickListener(this);
        officeLandlineCountTv = (TextView) view.findViewById(R.id.tv_credit_office_landline_count);
        officeLandlineViewLl = (LinearLayout) view.findViewById(R.id.ll_credit_office_landline_view);

        radioGroup = (RadioGroup) view.findViewById(R.id.rg_mo_sd_ord_acpt_credit);
        // guarenteeLayout shares onClick with the three document rows and also gets the long-click
        // preview.
        view.findViewById(R.id.guarenteeLayout).setOnClickListener(this);
        view.findViewById(R.id.guarenteeLayout).setOnLongClickListener(this);

        view.findViewById(R.id.OD0123).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-runs the price-plan check on the products in the parent; tempOrder is called
                // only when every checked product found a plan, otherwise AL0170 is shown.
                chkCreditProdData();
                if (!isPrcPlcCheck) {
                    DialogMessage dialogMessage = new DialogMessage(getContext());
                    dialogMessage.simpleAlert(Define.getTextFromCode(getContext(), "AL0170"));
                } else {
                    ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).tempOrder();
                }
            }
        });

        Define.getAllTagInView(view);
    }

    /**
     * 옵션 리셋 (전체 비활성, 선택 해제)
     */
    private void setResetOptionTy() {
        // Disables every option and clears any selection, leaving nothing selectable; setGradeZ
        // uses this after showing the document area.
        for (int i = 0; i < optionTy.getChildCount(); i++) {
            View view = optionTy.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton option = (RadioButton) view;
                option.setEnabled(false);
                if (option.isChecked()) {
                    option.setChecked(false);
                }
            }
        }

    }

    /**
     * 요율, 유닛 체크 옵션 세팅
     *
     * @param isUnit 유닛이면 true, else false
     */
    private void setUnitOptionTy(boolean isUnit) {
        // SD1017 is always disabled and unchecked here. With isUnit, SD1018 is disabled and SD1019
        // becomes the selection while the rest are enabled; without it, every other option is
        // enabled and SD1018 is selected. Checking one button in a RadioGroup unchecks the
        // previous one, so no explicit clearing of the others is needed.
        for (int i = 0; i < optionTy.getChildCount(); i++) {
            View view = optionTy.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton option = (RadioButton) view;
                if (option.getId() == R.id.SD1017) {
                    option.setEnabled(false);
                    option.setChecked(false);
                } else {
                    if (isUnit) { // unit
                        if (option.getId() == R.id.SD1018) {
                            option.setEnabled(false);
                            option.setChecked(false);
                        } else {
                            option.setEnabled(true);
                        }

                        if (option.getId() == R.id.SD1019) {
                            option.setChecked(true);
                        }
                    } else {
                        option.setEnabled(true);
                        if (option.getId() == R.id.SD1018) {
                            option.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * SD1017 옵션만 선택, 나머지 옵션 숨김
     */
    private void setCreditOptionTy() {
        // Used when the payment method code is "1": only SD1017 stays and is selected; the other
        // options are hidden as well as disabled, and only setVeryWeakOptionTy makes any of them
        // visible again.
        for (int i = 0; i < optionTy.getChildCount(); i++) {
            View view = optionTy.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton option = (RadioButton) view;
                if (option.getId() == R.id.SD1017) {
                    option.setEnabled(true);
                    option.setChecked(true);
                } else {
                    option.setVisibility(View.GONE);
                    option.setEnabled(false);
                    option.setChecked(false);
                }
            }
        }
    }

    /**
     * Disables SD1017 and SD1020 and selects SD1018, leaving the remaining options enabled.
     */
    private void setSamePersonOptionTy() {
        for (int i = 0; i < optionTy.getChildCount(); i++) {
            View view = optionTy.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton option = (RadioButton) view;
                if (option.getId() == R.id.SD1017
                        || option.getId() == R.id.SD1020) {
                    option.setEnabled(false);
                    option.setChecked(false);
                } else {
                    option.setEnabled(true);
                    if (option.getId() == R.id.SD1018) {
                        option.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Reads the grade from mCreditInfoMap, so a credit response must already be stored. Every
     * option is first hidden and unchecked, then only two are shown again: SD1018 and SD1020 for a
     * unit case with SD1018 selected, or SD1020 and SD1024 otherwise with SD1020 selected.
     */
    private void setVeryWeakOptionTy(boolean isUnit) {

        String scoreGrade = Define.nullCheck(mCreditInfoMap.get("cdtScoreGradCd"));

        for (int i = 0; i < optionTy.getChildCount(); i++) {
            View view = optionTy.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton option = (RadioButton) view;
                option.setVisibility(View.GONE);
                option.setChecked(false);
                if (isUnit) { // unit
                    if (option.getId() == R.id.SD1018 || option.getId() == R.id.SD1020) {
                        option.setVisibility(View.VISIBLE);
                        if (option.getId() == R.id.SD1018) {
                            option.setChecked(true);
                        }
                    }
                } else {
                    if ("Z".equals(scoreGrade)) {
                        // SD1024Btn is the view with id SD1024, so for grade Z the SD1024 option
                        // itself is relabelled; the label is not restored for other grades.
                        SD1024Btn.setText("1 Year Advance");
                    }
                    if (option.getId() == R.id.SD1020 || option.getId() == R.id.SD1024) {
                        option.setVisibility(View.VISIBLE);
                        if (option.getId() == R.id.SD1020) {
                            option.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    // 요율 유닛 체크
    private void setCheckUnit() {
        // Each call replaces the group's listener. Selecting SD1020 shows the document area and
        // doc1, and any other selection hides them again.
        optionLayout.setVisibility(View.VISIBLE);
        optionTy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // SD1020 선택 시에만 서류첨부 노출
                documentLayout.setVisibility(View.GONE);
                doc1.setVisibility(View.GONE);
                if (i == R.id.SD1020) {
                    documentLayout.setVisibility(View.VISIBLE);
                    doc1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 구분 : F
     * 안내 메시지 후 옵션 선택 영역 노출
     */
    private void setGradeF() {
        // setCheckUnit must run before setVeryWeakOptionTy: checking SD1020 inside a RadioGroup
        // fires the listener installed here, and that is what shows the document area. In the
        // reverse order SD1020 would be selected while the documents stayed hidden.
        String msg1 = Define.getTextFromCode(getContext(), "AL0184");
        DialogMessage dm = new DialogMessage(getContext());
        dm.simpleAlert(msg1);

        setCheckUnit();
        setVeryWeakOptionTy(false);
    }

    /**
     * 구분 : Z
     * 안내 메시지 후 서류첨부 영역 노출, 옵션 초기화
     */
    private void setGradeZ() {
        // Unlike setGradeF, this shows the document area directly and then disables every option,
        // so no authorization option can be picked afterwards.
        String msg1 = Define.getTextFromCode(getContext(), "AL0164");
        DialogMessage dm = new DialogMessage(getContext());
        dm.simpleAlert(msg1);

        documentLayout.setVisibility(View.VISIBLE);
        doc1.setVisibility(View.VISIBLE);
        setResetOptionTy();
    }

    /**
     * 구분 : 그 외 등급
     */
    private void setGradeEtc() {
    }

    /**
     * 신용등급별 화면 처리
     */
    private void setCreditChkUI(String cdtScoreGradCd) {
        // Grade Z is routed to setGradeF as well, so this switch never reaches setGradeZ; any
        // other grade, empty included, goes to the empty setGradeEtc.
        switch (cdtScoreGradCd) {
            case "F":
            case "Z":
                setGradeF();
                break;
            default:
                setGradeEtc();
                break;
        }
    }

    /**
     * Fills the contract-count block and then picks at most one alert from the credit result. The
     * counts come through nullCheckForQuantity and are parsed as ints, so they must be numeric
     * text.
     */
    private void setUnitChkUpdateUI() {
        HashMap<String, String> custInfo = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getCustData();
        String maxCntrPsbCnt = Define.nullCheckForQuantity(mCreditInfoMap.get("maxCntrPsbCnt"));
        String maxCntrPsbCntCn = Define.nullCheckForQuantity(mCreditInfoMap.get("maxCntrPsbCntCn"));
        String curValidCntrCnt = Define.nullCheckForQuantity(mCreditInfoMap.get("curValidCntrCnt"));
        String cdtScoreGradCd = Define.nullCheck(mCreditInfoMap.get("cdtScoreGradCd"));
        mCdtScoreGradCd = cdtScoreGradCd; // validationCheck 에서 사용

        String bankruptcy = mCreditInfoMap.get("bankruptcy");
        String legalStat = mCreditInfoMap.get("legalStat");
        String overdueYn = mCreditInfoMap.get("overdueYn");
        String passed6MonthYn = mCreditInfoMap.get("passed6MonthYn");

        int cntrCnt = Integer.parseInt(curValidCntrCnt);

        orderCntLayout.setVisibility(View.VISIBLE);
        maxCntrPsbCntTxt.setText(maxCntrPsbCntCn);
        curValidCntrCntTxt.setText(curValidCntrCnt);

        // The remaining contracts are shown clamped at zero, e.g. max 3 and current 5 give -2,
        // displayed as "0". The whole row is hidden when the max count is the literal "999".
        int canCntr = Integer.parseInt(maxCntrPsbCnt) - Integer.parseInt(curValidCntrCnt);

        addCntrPsbCntTxt.setText(canCntr < 0 ? "0" : String.valueOf(canCntr));
        addCntrPsbCntLl.setVisibility("999".equals(maxCntrPsbCnt) ? View.GONE : View.VISIBLE);

        ArrayList<HashMap<String, String>> addProdList = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getNewProdList();
        // With no new products the counts stay on screen but no alert is shown.
        if (addProdList == null || addProdList.size() < 1) return;

        isNewCustTy = "Y".equals(addProdList.get(0).get("newCustTy"));

        // 추가 후 계약 건수가 최대 가능 건수를 넘는지 여부
        boolean isOverCntr = false;
        // Only products with sale code "1000" count toward the limit, e.g. current 2 plus two such
        // products against max 3 gives 4 > 3, so isOverCntr is true.
        int cntrCnt1 = Integer.parseInt(curValidCntrCnt) + getAddProdCnt();
        int cntrCnt2 = Integer.parseInt(maxCntrPsbCnt);
        if (cntrCnt2 < cntrCnt1) {
            isOverCntr = true;
        }

        // True when the NRIC saved in preferences under "nricNo" equals the customer's NRIC.
        boolean isSelfEntry = SimplePreferences.getStringPreference(getContext(), "nricNo").equals(custInfo.get("nric"));

        // The age alert AL0166 takes priority and suppresses every other alert. The next branch
        // covers mType 1 or self entry, and the final else covers the remaining types, which only
        // warn when the limit is exceeded.
        if ("T".equals(isOverAge)) {
            String msg = Define.getTextFromCode(getContext(), "AL0166");
            DialogMessage dialogMessage = new DialogMessage(getContext());
            dialogMessage.simpleAlert(msg);
        } else if (mType == 1 || isSelfEntry) {
            // The inner block is entered for bankruptcy "0", grades A/B/C, or self entry; all
            // other credit results in this branch get AL0184 whatever the contract count.
            if ("0".equals(bankruptcy)
                    || "A".equals(cdtScoreGradCd) || "B".equals(cdtScoreGradCd) || "C".equals(cdtScoreGradCd)
                    || isSelfEntry) {
                // Self entry with existing contracts gets AL0164 if "passed6MonthYn" is "Y", else
                // AL0184. Without contracts it gets AL0164 only when the limit is exceeded or the
                // grade is Z, F or D.
                if (isSelfEntry) { // 본인 등록
                    if (cntrCnt > 0) {
                        if ("Y".equals(passed6MonthYn)) {
                            this.showAlertMessage("AL0164");
                        } else {
                            this.showAlertMessage("AL0184");
                        }
                    } else {
                        if (isOverCntr || "Z".equals(cdtScoreGradCd) || "F".equals(cdtScoreGradCd) || "D".equals(cdtScoreGradCd)) {
                            this.showAlertMessage("AL0164");
                        }
                    }
                } else {
                    // Reached here without A/B/C only through bankruptcy "0". Z always gets
                    // AL0164, F and D with contracts choose by "passed6MonthYn", and the other
                    // grades warn only on exceeding the limit.
                    if ("Z".equals(cdtScoreGradCd)) {
                        if (cntrCnt > 0) {
                            this.showAlertMessage("AL0164");
                        } else {
                            this.showAlertMessage("AL0164");
                        }
                    } else if ("F".equals(cdtScoreGradCd)) {
                        if (cntrCnt > 0) {
                            if ("Y".equals(passed6MonthYn)) {
                                this.showAlertMessage("AL0164");
                            } else {
                                this.showAlertMessage("AL0184");
                            }
                        }
                    } else if ("D".equals(cdtScoreGradCd)) {
                        if (cntrCnt > 0) {
                            if ("Y".equals(passed6MonthYn)) {
                                this.showAlertMessage("AL0164");
                            } else {
                                this.showAlertMessage("AL0184");
                            }
                        }
                    } else {
                        if (isOverCntr) {
                            this.showAlertMessage("AL0164");
                        }
                    }
                }
            } else {
                if (cntrCnt > 0) {
                    this.showAlertMessage("AL0184");
                } else {
                    this.showAlertMessage("AL0184");
                }
            }
        } else {
            if (isOverCntr) {
                this.showAlertMessage("AL0164");
            }
        }

    }

    /**
     * Looks up the message text for the code and shows it in a plain alert.
     */
    private void showAlertMessage(String msgCode) {
        String msg = Define.getTextFromCode(getContext(), msgCode);
        DialogMessage dialogMessage = new DialogMessage(getContext());
        dialogMessage.simpleAlert(msg);
    }

    private void setUnitChkUI() {
        setUnitChkUpdateUI();
    }

    /**
     * Counts the new products with sale code "1000" that carry a package plan number.
     */
    private int isProdPkgCnt() {
        ArrayList<HashMap<String, String>> prodList = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getNewProdList();

        int pkgCnt = 0;
        if (prodList != null) {
            for (HashMap<String, String> prod : prodList) {
                if ("1000".equals(prod.get("saleSeCd")) && !TextUtils.isEmpty(prod.get("pkgPlcNo"))) {
                    pkgCnt++; // 패키지 건수 카운트
                }
            }
        }

        return pkgCnt;
    }

    /**
     * 판매구분 1000 상품 중 F등급이거나 선납금이 없는 상품 건수
     */
    private int getAddProdPkgCnt() {
        // prepayFee is compared as text, so only the exact string "0.0" counts as no prepayment;
        // with grade B, a product with "0.0" is counted while one with "0" or "500.0" is not.
        String cdtScoreGradCd = Define.nullCheck(mCreditInfoMap.get("cdtScoreGradCd"));

        ArrayList<HashMap<String, String>> prodList = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getNewProdList();

        int pkgCnt = 0;
        if (prodList != null && prodList.size() > 0) {
            for (HashMap<String, String> prod : prodList) {
                if (!"1000".equals(prod.get("saleSeCd"))) continue;
                if ("1000".equals(prod.get("saleSeCd")) && !"F".equals(cdtScoreGradCd)
                        && !"0.0".equals(Define.nullCheck(prod.get("prepayFee")))) continue;

                pkgCnt++;
            }
        }

        return pkgCnt;
    }

    private int getAddProdCnt() {
        // Counts every new product with sale code "1000"; the grade read here does not affect the
        // result.
        String cdtScoreGradCd = Define.nullCheck(mCreditInfoMap.get("cdtScoreGradCd"));

        ArrayList<HashMap<String, String>> prodList = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getNewProdList();

        int pkgCnt = 0;
        if (prodList != null && prodList.size() > 0) {
            for (HashMap<String, String> prod : prodList) {
                if (!"1000".equals(prod.get("saleSeCd"))) continue;

                pkgCnt++; // 판매구분 1000 건수 카운트
            }
        }

        return pkgCnt;
    }

    public ArrayList<HashMap<String, String>> setCreditProdUpdateData() {
        // Without a credit result the parent's own list is returned, not copies; otherwise each
        // product is shallow-copied with clone, so the putAll merges below do not touch the
        // parent's maps.
        HashMap<String, String> custInfo = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getCustData();
        if (mCreditInfoMap == null) return ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getNewProdList();

        int maxCntrPsbCnt = Integer.parseInt(Define.nullCheckForQuantity(mCreditInfoMap.get("maxCntrPsbCnt")));
        int cntrCnt = Integer.parseInt(Define.nullCheckForQuantity(mCreditInfoMap.get("curValidCntrCnt")));
        String cdtScoreGradCd = Define.nullCheck(mCreditInfoMap.get("cdtScoreGradCd"));

        String bankruptcy = mCreditInfoMap.get("bankruptcy");
        String legalStat = mCreditInfoMap.get("legalStat");
        String overdueYn = mCreditInfoMap.get("overdueYn");
        String passed6MonthYn = mCreditInfoMap.get("passed6MonthYn");

        ArrayList<HashMap<String, String>> prodList = new ArrayList<>();

        ArrayList<HashMap<String, String>> addProdList = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getNewProdList();
        if (addProdList != null && addProdList.size() > 0) {
            for (HashMap<String, String> map : addProdList) {
                HashMap<String, String> prod = (HashMap<String, String>) map.clone();
                String saleSeCd = prod.get("saleSeCd");

                // Products with another sale code pass through unchanged; only "1000" products get
                // price-plan data.
                if (!"1000".equals(saleSeCd)) {
                    prodList.add(prod);
                    continue;
                }

                // getAuthOptCd also pushes the selected code to the parent on each call. On a
                // match getPlcInfo returns the plan row and putAll overwrites the product's keys
                // with it, "ordFee" included; on no match it returns an empty map and the product
                // stays as it was.
                if ("2".equals(getAuthOptCd()) && SimplePreferences.getStringPreference(getContext(), "nricNo").equals(custInfo.get("nric"))) {
                    prod.putAll(getPlcInfo(Define.nullCheck(prod.get("itemCd")), "06", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee"))));
                    prodList.add(prod);
                } else if ("3".equals(getAuthOptCd()) && SimplePreferences.getStringPreference(getContext(), "nricNo").equals(custInfo.get("nric"))) {
                    prodList.add(prod);
                } else if ("T".equals(isOverAge)) {
                    prod.putAll(getPlcInfo(Define.nullCheck(prod.get("itemCd")), "24", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee"))));
                    prodList.add(prod);
                } else {
                    prodList.add(prod);
                }
            }
        }

        // The second pass applies the "12" prepay cycle plan, and only when the customer is not
        // over age and the entry is mType 1 or self entry.
        boolean isSelfEntry = SimplePreferences.getStringPreference(getContext(), "nricNo").equals(custInfo.get("nric"));

        // getPlcInfo changes isPrcPlcCheck on every call, so after this method the flag reflects
        // only the last lookup made here.
        if (!"T".equals(isOverAge) && (mType == 1 || isSelfEntry)) {
            for (HashMap<String, String> prod : prodList) {
                if (!"1000".equals(prod.get("saleSeCd"))) continue;

                if ("0".equals(bankruptcy)
                        || ("A".equals(cdtScoreGradCd) || "B".equals(cdtScoreGradCd) || "C".equals(cdtScoreGradCd))
                        || isSelfEntry) {
                    if (isSelfEntry) {
                        // For self entry or grade F/D, the "12" plan is merged only when contracts
                        // exist and "passed6MonthYn" is not "Y"; results outside bankruptcy "0"
                        // and A/B/C always get it in the else branch.
                        if (cntrCnt > 0 && !"Y".equals(passed6MonthYn)) {
                            prod.putAll(getPlcInfo(Define.nullCheck(prod.get("itemCd")), "12", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee"))));
                        }
                    } else if ("F".equals(cdtScoreGradCd)) {
                        if (cntrCnt > 0 && !"Y".equals(passed6MonthYn)) {
                            prod.putAll(getPlcInfo(Define.nullCheck(prod.get("itemCd")), "12", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee"))));
                        }
                    } else if ("D".equals(cdtScoreGradCd)) {
                        if (cntrCnt > 0 && !"Y".equals(passed6MonthYn)) {
                            prod.putAll(getPlcInfo(Define.nullCheck(prod.get("itemCd")), "12", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee"))));
                        }
                    }
                } else {
                    if (cntrCnt > 0) {
                        prod.putAll(getPlcInfo(Define.nullCheck(prod.get("itemCd")), "12", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee"))));
                    } else {
                        prod.putAll(getPlcInfo(Define.nullCheck(prod.get("itemCd")), "12", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee"))));
                    }
                }
            }
        }

        return prodList;
    }

    public ArrayList<HashMap<String, String>> setCreditProdData() {
        return setCreditProdUpdateData();
    }

    private boolean chkCreditPkg() {
        // Shows the raw counts and sets the addable-count text to the number of products being
        // ordered, not the remaining room that setUnitChkUpdateUI shows. Returns true when it
        // handled a package case, otherwise false.
        int maxCntrPsbCnt = Integer.parseInt(Define.nullCheckForQuantity(mCreditInfoMap.get("maxCntrPsbCnt")));
        int cntrCnt = Integer.parseInt(Define.nullCheckForQuantity(mCreditInfoMap.get("curValidCntrCnt")));
        String cdtScoreGradCd = Define.nullCheck(mCreditInfoMap.get("cdtScoreGradCd"));

        int canCntr = 0;
        orderCntLayout.setVisibility(View.VISIBLE);
        maxCntrPsbCntTxt.setText(String.valueOf(maxCntrPsbCnt));
        curValidCntrCntTxt.setText(String.valueOf(cntrCnt));

        // canCntr stays 0 when the max count is 0 or less, otherwise it is max minus current,
        // clamped at 0.
        if (maxCntrPsbCnt > 0) {
            canCntr = maxCntrPsbCnt - cntrCnt;
            if (canCntr < 0) canCntr = 0;
        }

        ArrayList<HashMap<String, String>> addProdList = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getNewProdList();
        if (addProdList == null || addProdList.size() < 1) return true;

        addCntrPsbCntTxt.setText(String.valueOf(addProdList.size())); // 주문하려는 수량

        // 1. 유닛제 패키지 가입여부, 요율건수 체크
        boolean isPkg = false;
        boolean isCntCnt = false;
        int scnt = 0;

        if (addProdList == null || addProdList.size() <= 0) {
            // do nothing
        } else {
            for (HashMap<String, String> map : addProdList) {
                HashMap<String, String> prod = (HashMap<String, String>) map.clone();
                if (!TextUtils.isEmpty(prod.get("pkgPlcNo"))) isPkg = true; // 패키지 가입 유무
                // Becomes true once the product index reaches canCntr, e.g. canCntr 2 with three
                // products sets it at the third, index 2; it is true whenever the list is longer
                // than canCntr.
                if (scnt >= canCntr) isCntCnt = true;  //가입수량 체크

                scnt++;
            }
        }

        if (isPkg) {
            // A package with grade F shows AL0169 as a non-cancelable choice; any response from
            // the dialog disables saving in the parent.
            if ("F".equals(cdtScoreGradCd)) {
                DialogMessage dMessage = new DialogMessage(getContext());
                dMessage.setCancelable(false);
                dMessage.simpleSelectAlertEvent(Define.getTextFromCode(context, "AL0169"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType type) {
                        ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setSaveEnable(false);
                    }
                });
                return true;
            } else if (isCntCnt) {
                String msg = Define.getTextFromCode(getContext(), "AL0164");
                DialogMessage dm = new DialogMessage(getContext());
                dm.simpleAlert(msg);

                // Without payment data the alert has been shown but the options stay untouched. A
                // payment method code of "1" limits the choice to SD1017, any other code shows the
                // unit options.
                HashMap<String, String> paymentInfo = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getPaymentTypeData();
                if (paymentInfo == null) return true;

                setCheckUnit();
                boolean isCredit = "1".equals(Define.nullCheck(paymentInfo.get("fsetlMthCd")));
                if (isCredit) {
                    setCreditOptionTy();
                } else {
                    setUnitOptionTy(true);
                }

                return true;
            }
        }

        return false;
    }

    public void chkCreditProdData() {
        if (mCreditInfoMap == null) return;
        // The flag starts true only if the response carried plan rows. The loop breaks at the next
        // product as soon as a lookup fails, so the final value is false when any checked product
        // lacked a plan. Because a null list also stops the loop before the first isPlcInfo call,
        // isPlcInfo never reads a null list from here.
        isPrcPlcCheck = mExtraCntrRentPrcPlcList != null;
        HashMap<String, String> custInfo = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getCustData();
        int maxCntrPsbCnt = Integer.parseInt(Define.nullCheckForQuantity(mCreditInfoMap.get("maxCntrPsbCnt")));
        int cntrCnt = Integer.parseInt(Define.nullCheckForQuantity(mCreditInfoMap.get("curValidCntrCnt")));
        String cdtScoreGradCd = Define.nullCheck(mCreditInfoMap.get("cdtScoreGradCd"));

        int canCntr = 0;
        if (maxCntrPsbCnt > 0) {
            canCntr = maxCntrPsbCnt - cntrCnt;
            if (canCntr < 0) canCntr = 0;
        }

        // Number of "1000" products that need a plan check, grade F or prepayFee "0.0"; it is
        // compared with canCntr to decide whether packages still fit.
        int chkCnt = getAddProdPkgCnt();

        ArrayList<HashMap<String, String>> addProdList = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getNewProdList();
        if (addProdList == null || addProdList.size() <= 0) {
            // do nothing
        } else {
            int scnt = 0;
            for (HashMap<String, String> map : addProdList) {
                HashMap<String, String> prod = (HashMap<String, String>) map.clone();
                String saleSeCd = prod.get("saleSeCd");

                if (!isPrcPlcCheck) break;

                if (!"1000".equals(saleSeCd)) continue;
                if ("1000".equals(saleSeCd) && !"F".equals(cdtScoreGradCd)
                        && !"0.0".equals(Define.nullCheck(prod.get("prepayFee")))) continue;

                if ("2".equals(getAuthOptCd()) && SimplePreferences.getStringPreference(getContext(), "nricNo").equals(custInfo.get("nric"))) {
                    isPlcInfo(Define.nullCheck(prod.get("itemCd")), "06", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee")));
                } else if ("3".equals(getAuthOptCd()) && SimplePreferences.getStringPreference(getContext(), "nricNo").equals(custInfo.get("nric"))) {
                    // 요율 확인 없음
                } else if ("T".equals(isOverAge)) {
                    isPlcInfo(Define.nullCheck(prod.get("itemCd")), "24", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee")));
                } else {
                    // scnt counts only eligible products in this branch. With canCntr 1 and two
                    // eligible products without a package, the first has scnt 0 and is within the
                    // limit while the second has scnt 1 and falls to the branches below. Within
                    // the limit only grade Z with visible options and code "2", or grade F with
                    // code "2", is checked; every other grade passes without a lookup.
                    if (scnt < canCntr && (TextUtils.isEmpty(prod.get("pkgPlcNo")) || chkCnt <= canCntr)) {
                        if ("Z".equals(cdtScoreGradCd)) {
                            if (optionLayout.getVisibility() == View.VISIBLE && "2".equals(getAuthOptCd())) {
                                isPlcInfo(Define.nullCheck(prod.get("itemCd")), "12", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee")));
                            }
                        } else if ("F".equals(cdtScoreGradCd) && "2".equals(getAuthOptCd())) {
                            isPlcInfo(Define.nullCheck(prod.get("itemCd")), "24", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee")));
                        }
                    } else if ("F".equals(cdtScoreGradCd)) {
                        if ("2".equals(getAuthOptCd())) {
                            isPlcInfo(Define.nullCheck(prod.get("itemCd")), "24", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee")));
                        }
                    } else if ("2".equals(getAuthOptCd())) {
                        isPlcInfo(Define.nullCheck(prod.get("itemCd")), "12", Define.nullCheck(prod.get("pkgPlcNo")), Define.nullCheck(prod.get("agrPd")), Define.nullCheck(prod.get("rentFee")));
                    }

                    scnt++;
                }
            }
        }
    }

    @Override
    public void initViewData() {
        // For types other than 1 the two labels take the texts of codes "OD0105" and "OD0013"
        // instead of their defaults.
        if (mType != 1) {
            View view = getView();
            ((TextView) view.findViewById(R.id.OD0019)).setText(Define.getTextFromCode(getContext(), "OD0105"));
            ((TextView) view.findViewById(R.id.OD0020)).setText(Define.getTextFromCode(getContext(), "OD0013"));
        }
    }

    private void setCreditCheck() {
        // paymentInfo here holds the parent's customer data, not payment data. The product list is
        // read without a null check, so the parent must return a list.
        View view = getView();
        HashMap<String, String> paymentInfo = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getCustData();
        ArrayList<HashMap<String, String>> addProdList = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getNewProdList();
        if (addProdList.size() > 0) isHelloMagic = "Y".equals(addProdList.get(0).get("isHelloMagic"));

        view.findViewById(R.id.nricLayout).setVisibility(View.VISIBLE);

        // 신용정보 체크버튼
        final View checkComplete = view.findViewById(R.id.nricCreditCheckComplete);
        final View checkButton = view.findViewById(R.id.nricCreditCheck);
        checkButton.setVisibility(View.VISIBLE);

        // Without rental and without the isHelloMagic flag the lookup cannot be started: both the
        // check button and the OD0020 label are hidden.
        if (!isRental && !isHelloMagic) {
            view.findViewById(R.id.OD0020).setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
        }

        ((EditText) view.findViewById(R.id.custName)).setText(paymentInfo.get("custNm"));
        NRICEditText nric = (NRICEditText) view.findViewById(R.id.nric);
        // Type 1 shows the NRIC with dividers; other types show the "bsnmNo" value without them.
        if (mType == 1) {
            nric.setDivider(true);
            nric.setText(paymentInfo.get("nric"));
        } else {
            nric.setDivider(false);
            nric.setText(paymentInfo.get("bsnmNo"));
        }

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> custInfo = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getCustData();
                HashMap<String, String> custData = new HashMap<String, String>();
                // Dashes are stripped from the NRIC before sending, and every missing field is
                // passed through Define.nullCheck.
                custData.put("nric", Define.nullCheck(custInfo.get("nric")).replace("-", ""));
                custData.put("custNm", Define.nullCheck(custInfo.get("custNm")));
                custData.put("isOverAge", isOverAge);
                if ("F".equals(custData.get("isOverAge"))) isCtosCheck = true;
                custData.put("custNo", Define.nullCheck(custInfo.get("custNo")));
                custData.put("bsnmNo", Define.nullCheck(custInfo.get("bsnmNo")));
                custData.put("rprsntvNm", Define.nullCheck(custInfo.get("rprsntvNm")));

                ConnectValue conValue = new ConnectValue(getContext());
                conValue.addConnectMapAll("custCond", custData);

                Define.addLoading(getContext(), null);

                ApiSD api = new ApiSD(getContext());
                api.processCtosCredit(conValue, new ConnectPost(getContext()) {
                    @Override
                    public void completeSync(String value, StringBuffer strError) {
                        // The loading overlay is removed before the response is validated, so it
                        // disappears on failure as well.
                        Define.removeLoading();

                        JSONObject result_data = Define.validResultData(Fragment_MO_SD_ORD_ACPT_Credit.this.getContext(), value, strError);
                        if (result_data == null) return;

                        // Any response that has "creditRtn" counts as a completed check: the
                        // button is swapped for the complete marker, isCreditCheck becomes true
                        // and the contract block and alerts are refreshed. The plan list is
                        // replaced only when the response includes "extraCntrRentPrcPlcList".
                        if (result_data.has("creditRtn")) { // 신용정보 성공

                            JSONObject request = result_data.optJSONObject("creditRtn");
                            if (request != null) {
                                mCreditInfoMap = Define.jsonObjectToHashMap(request);
                                if (request.has("extraCntrRentPrcPlcList")) {
                                    mExtraCntrRentPrcPlcList = Define.jsonArrayToArrayList(request.optJSONArray("extraCntrRentPrcPlcList"));
                                    isPrcPlcCheck = true;
                                }
                            }

                            // 신용정보 영역 변경
                            checkButton.setVisibility(View.GONE);
                            checkComplete.setVisibility(View.VISIBLE);

                            isCreditCheck = true;

                            setUnitChkUI();
                        } else {
                            // A valid response without "creditRtn" shows AL0038 and leaves the
                            // step unchecked.
                            String msg = Define.getTextFromCode(Fragment_MO_SD_ORD_ACPT_Credit.this.getContext(), "AL0038");
                            DialogMessage dm = new DialogMessage(Fragment_MO_SD_ORD_ACPT_Credit.this.getContext());
                            dm.simpleAlert(msg);
                        }
                    }

                });

            }
        });

    }

    @Override
    public boolean validationCheck() {
        // For the isHelloMagic flag, grade F blocks the step with AL0193 before any other check.
        if (isHelloMagic) {
            if ("F".equals(mCdtScoreGradCd)) {
                String msg = Define.getTextFromCode(getContext(), "AL0193");
                DialogMessage dm = new DialogMessage(getContext());
                dm.simpleAlert(msg);
                return false;
            }
        }

        List<String> needList = new ArrayList<>();

        // Steps without rental and without the isHelloMagic flag skip every credit check and pass
        // with an empty list.
        if (isRental || isHelloMagic) {

            if (!isCreditCheck) {
                String msg = Define.getTextFromCode(getContext(), "AL0030");
                DialogMessage dm = new DialogMessage(getContext());
                dm.simpleAlert(msg);
                return false;
            } else { // 신용 조회후 확인
                // 요율 정보 확인
                chkCreditProdData();
                if (!isPrcPlcCheck) {
                    DialogMessage dialogMessage = new DialogMessage(getContext());
                    dialogMessage.simpleAlert(Define.getTextFromCode(getContext(), "AL0170"));
                    return false;
                }

                // When the document area is shown, only the income proof is required, and choosing
                // the online radio button waives it; bank statement and office landline are never
                // required here.
                if (documentLayout.getVisibility() == View.VISIBLE) {
                    if (mImageMap.get(incomeProofViewLl.getId()) == null && !isOnlineCheck())
                        needList.add("SD1011");
                }
            }
        }

        return !isNeedMoreInfoDialog(needList); // 체크할 리스트가 없으면 true
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String afileNo = "";
        // The gallery result replaces the batch list, and its first path starts the upload chain
        // that uploadFile continues. The section's existing "afileNo", if any, is sent with the
        // first file.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) { // 갤러리 선택 후 이미지 전송
            mGalleryImgPath = data.getStringArrayListExtra(CustomGalleryActivity.EXTRA_PATH_ARRAY);
            if (mGalleryImgPath != null && mGalleryImgPath.size() > 0) {
                HashMap<String, String> imageInfo = null;
                if (type == TYPE_INCOME_PROOF) {
                    imageInfo = mImageMap.get(incomeProofViewLl.getId());
                } else if (type == TYPE_BANK_STATEMENT) {
                    imageInfo = mImageMap.get(bankStatementViewLl.getId());
                } else {
                    imageInfo = mImageMap.get(officeLandlineViewLl.getId());
                }

                if (imageInfo != null) afileNo = imageInfo.get("afileNo"); // 파일 업로드시 필요
                uploadFile(mGalleryImgPath.get(0), afileNo);
            }

        }else if(resultCode == Activity.RESULT_OK && requestCode == Define.REQUEST_PDF){ // PDF 선택
            if(data != null){
                Uri pdf;
                pdf = data.getData();
                String path = "";
                // From API 29 the PDF path comes from getCachePath33, earlier releases use
                // getCachePath.
                if(Build.VERSION.SDK_INT >= 29){
                    path = DeviceIUtils.getCachePath33(getContext(),pdf);
                }else{
                    path = DeviceIUtils.getCachePath(getContext(),pdf);
                }

                HashMap<String, String> imageInfo = null;
                if (type == TYPE_INCOME_PROOF) {
                    imageInfo = mImageMap.get(incomeProofViewLl.getId());
                } else if (type == TYPE_BANK_STATEMENT) {
                    imageInfo = mImageMap.get(bankStatementViewLl.getId());
                } else {
                    imageInfo = mImageMap.get(officeLandlineViewLl.getId());
                }
                if (imageInfo != null) afileNo = imageInfo.get("afileNo"); // 파일 업로드시 필요
                // Clearing the batch list puts uploadFile in single-file mode, so it stores the
                // response without trying to continue a chain.
                mGalleryImgPath.clear();
               uploadFile(path,Define.nullCheck(afileNo));
            }
        }
    }

    public HashMap<String, String> getCreditInfo(String extraPayCd) {
        // An empty extraPayCd takes the selected option's code, or "2" when none is selected, and
        // sets "extraCntrYn" to "Y". Any other value always sends "2" with "N"; the getAuthOptCd
        // calls there only push the current selection to the parent.
        HashMap<String, String> credit = new HashMap<>();

        if ("".equals(extraPayCd)) {
            credit.put("extraAuthOptCd", !TextUtils.isEmpty(getAuthOptCd()) ? getAuthOptCd() : "2");
            credit.put("extraCntrYn", "Y");
        } else {
            if (optionLayout.getVisibility() == View.VISIBLE) {
                if ("Z".equals(extraPayCd)) {
                    getAuthOptCd();
                } else if ("F".equals(extraPayCd)) {
                    getAuthOptCd();
                }
            }
            credit.put("extraAuthOptCd", "2");
            credit.put("extraCntrYn", "N");
        }

        // Document numbers come from getAfileNo and are empty strings when a section has nothing
        // uploaded; the income proof number is not included.
        credit.put("noscorePfdataAfileNo1", getAfileNo(R.id.ll_credit_bank_statement_view)); // 은행거래내역서
        credit.put("noscorePfdataAfileNo2", getAfileNo(R.id.ll_credit_office_landline_view)); // 사무실유선전화

        return credit;
    }

    public HashMap<String, String> getPlcInfo(String itemCd, String prepayCycl, String pkgPlcNo, String agrPd, String rentFee) {
        // Returns the first row equal on item, prepay cycle, package plan number, agreement period
        // and rent fee, with sales channel "10". Every comparison is exact text, so a rent fee
        // "120" does not match a row holding "120.0".
        isPrcPlcCheck = false;
        HashMap<String, String> rentPrc = new HashMap<>();

        // The list is null when the credit response had no extraCntrRentPrcPlcList, because it is
        // assigned only when that key is present. No row matches then.
        if (mExtraCntrRentPrcPlcList == null) return rentPrc;
        for (HashMap<String, String> map : mExtraCntrRentPrcPlcList) {
            if (itemCd.equals(Define.nullCheck(map.get("itemCd")))
                    && prepayCycl.equals(Define.nullCheck(map.get("prepayCycle")))
                    && pkgPlcNo.toString().equals(Define.nullCheck(map.get("pkgPlcNo")))
                    && "10".equals(Define.nullCheck(map.get("saleChnCd")))
                    && agrPd.toString().equals(Define.nullCheck(map.get("agrPd")))
                    && rentFee.equals(Define.nullCheck(map.get("rentFee")))) {
                isPrcPlcCheck = true;
                // "ordFee" is written into the list's own row, and that same row object is
                // returned, so callers merging it with putAll copy its entries into their product.
                map.put("ordFee", calculate(map));
                rentPrc = map;
                break;
            }
        }

        return rentPrc;
    }

    public void isPlcInfo(String itemCd, String prepayCycl, String pkgPlcNo, String agrPd, String rentFee) {
        // Same matching rule as getPlcInfo, but it only sets isPrcPlcCheck and adds no "ordFee".
        // It loops over mExtraCntrRentPrcPlcList directly, so callers must make sure the list is
        // not null.
        isPrcPlcCheck = false;
        String agrPdCond = agrPd;

        for (HashMap<String, String> map : mExtraCntrRentPrcPlcList) {
            if (itemCd.equals(Define.nullCheck(map.get("itemCd")))
                    && prepayCycl.equals(Define.nullCheck(map.get("prepayCycle")))
                    && pkgPlcNo.toString().equals(Define.nullCheck(map.get("pkgPlcNo")))
                    && "10".equals(Define.nullCheck(map.get("saleChnCd")))
                    && agrPdCond.toString().equals(Define.nullCheck(map.get("agrPd")))
                    && rentFee.equals(Define.nullCheck(map.get("rentFee")))) {
                isPrcPlcCheck = true;
                break;
            }
        }
    }

    private String calculate(HashMap<String, String> rentPrc) {
        float regFee = getFloat(rentPrc, "regfee");
        float istct = getFloat(rentPrc, "istct");
        float dpstAmt = getFloat(rentPrc, "dfee");
        float saleFee = getFloat(rentPrc, "saleFee");
        float rentFee = getFloat(rentPrc, "rentFee");
        float prepayFee = getFloat(rentPrc, "prepayFee");

        // Rent fee is added only without a prepayment, e.g. regfee 50, istct 30, saleFee 0,
        // rentFee 120 and prepayFee 0 give "200.00", while prepayFee 600 gives 680 and ignores the
        // rent fee.
        float price = regFee + istct + saleFee + prepayFee + (prepayFee > 0 ? 0 : rentFee);

        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        return String.format("%.2f", price / 1.f);
    }

    private float getFloat(HashMap<String, String> rentPrc, String key) {
        float val = 0;

        try {
            // A missing key makes parseFloat throw, and that is caught like any unparsable text,
            // so both count as 0.
            val = Float.parseFloat(rentPrc.get(key));
        } catch (Exception e) {
            val = 0;
        }

        return val;
    }

    public String getAfileNo(int key) {
        // Returns an empty string when nothing was uploaded for that layout id or the stored entry
        // has no "afileNo".
        String afileNo = "";

        if (mImageMap != null) {
            HashMap<String, String> imageInfo = mImageMap.get(key);
            if (imageInfo != null && imageInfo.containsKey("afileNo")) {
                afileNo = Define.nullCheck(imageInfo.get("afileNo"));
            }
        }

        return afileNo;
    }

    // 선택된 옵션에 따른 인증 옵션 코드
    @Override
    public String getAuthOptCd() {
        // SD1017 maps to "1", SD1018 and SD1024 both to "2", SD1019 to "3" and SD1020 to "4"; no
        // selection gives "", which getCreditInfo replaces with "2". Every call, reads included,
        // also stores the result in the parent, and optionTy must already be bound by initView.
        String authOptCd = "2";
        switch (optionTy.getCheckedRadioButtonId()) {
            case R.id.SD1017:
                authOptCd = "1";
                break;
            case R.id.SD1018:
                authOptCd = "2";
                break;
            case R.id.SD1019:
                authOptCd = "3";
                break;
            case R.id.SD1020:
                authOptCd = "4";
                break;
            case R.id.SD1024: // 1 Year Advance
                authOptCd = "2";
                break;
            default:
                authOptCd = "";
                break;
        }

        if (getParentFragment() instanceof Fragment_MO_SD_ORD_ACPT_Main) {
            ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).setAuthOptCd(authOptCd);
        }

        return authOptCd;
    }

    // 이미지 업로드
    public void uploadFile(final String filePath, final String afileNo) {

        // The request carries the session key, user id, locale, fixed "SD" and "ORD_REG" values,
        // and the earlier "afileNo" so the server can relate this file to the previous one.
        HashMap<String, String> param = new HashMap<>();
        param.put("randomKey", SimplePreferences.getStringPreference(context, Define.RANDOM_KEY));
        param.put("usrId", SimplePreferences.getStringPreference(context, Define.USER_ID));
        param.put("usrLocale", Define.LANGUAGE);
        param.put("themaRelmCd", "SD");
        param.put("regMenuPath", "ORD_REG");
        param.put("afileNo", Define.nullCheck(afileNo));

        Define.addLoading(getContext(), null);
        FileUpload fileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String res) {

                Define.removeLoading();

                JSONObject result_data = Define.validResultData(Fragment_MO_SD_ORD_ACPT_Credit.this.getContext(), "", res);
                if (result_data == null) return;

                // Each response replaces the section's entry in mImageMap with the first FILE_LIST
                // row, so only the latest upload's "afileNo" is kept.
                ArrayList<HashMap<String, String>> result = Define.jsonArrayToArrayList(result_data.optJSONArray("FILE_LIST"));

                // 단일 파일 업로드
                if (mGalleryImgPath != null && mGalleryImgPath.size() == 0) {
                    if (type == TYPE_INCOME_PROOF) {
                        mImageMap.put(incomeProofViewLl.getId(), result.get(0));
                        setPhotoView(incomeProofViewLl, incomeProofCountTv, filePath, false);
                    } else if (type == TYPE_BANK_STATEMENT) {
                        mImageMap.put(bankStatementViewLl.getId(), result.get(0));
                        setPhotoView(bankStatementViewLl, bankStatementCountTv, filePath, false);
                    } else {
                        mImageMap.put(officeLandlineViewLl.getId(), result.get(0));
                        setPhotoView(officeLandlineViewLl, officeLandlineCountTv, filePath, false);
                    }

                } else if (mGalleryImgPath != null && mGalleryImgPath.size() > uploadCount && filePath.equals(mGalleryImgPath.get(uploadCount))) {
                    if (type == TYPE_INCOME_PROOF) {
                        mImageMap.put(incomeProofViewLl.getId(), result.get(0));
                        setPhotoView(incomeProofViewLl, incomeProofCountTv, filePath, false);
                    } else if (type == TYPE_BANK_STATEMENT) {
                        mImageMap.put(bankStatementViewLl.getId(), result.get(0));
                        setPhotoView(bankStatementViewLl, bankStatementCountTv, filePath, false);
                    } else {
                        mImageMap.put(officeLandlineViewLl.getId(), result.get(0));
                        setPhotoView(officeLandlineViewLl, officeLandlineCountTv, filePath, false);
                    }

                    ++uploadCount; // 몇번 이미지 받았는지 체크
                    if (uploadCount != mGalleryImgPath.size()) { // uploadCount(이전)와 현재 총 사이즈가 같으면 끝
                        uploadFile(mGalleryImgPath.get(uploadCount), result.get(0).get("afileNo"));
                    }
                }
            }
        };

        fileUpload.setInfo(param);
        fileUpload.execute(filePath);
    }

    @Override
    public void onClick(View view) {
        // Only the three document rows change type; a tap on guarenteeLayout keeps the previous
        // section and opens the chooser for it.
        switch (view.getId()) {
            case R.id.ll_credit_income_proof:
                type = TYPE_INCOME_PROOF;
                break;
            case R.id.ll_credit_bank_statement:
                type = TYPE_BANK_STATEMENT;
                break;
            case R.id.ll_credit_office_landline:
                type = TYPE_OFFICE_LANDLINE;
                break;
        }

        choiceCameraGallery();
    }

    @Override
    public boolean onLongClick(View view) {
        // Assumes the pressed view is a ViewGroup whose second child is an ImageView, and shows a
        // preview only if a path is stored under that image's id; the long press is always
        // consumed.
        ViewGroup v = (ViewGroup) view;
        ImageView img = (ImageView) v.getChildAt(1);
        String imgPath = mImageFilePath.get(img.getId());
        if (!TextUtils.isEmpty(imgPath)) {
            DialogImagePreview dip = new DialogImagePreview(getContext(), imgPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Rect startBounds = new Rect();
                img.getGlobalVisibleRect(startBounds);
                dip.setStartBounds(startBounds);
            }
            dip.show();
        }

        return true;
    }

    // 갤러리 또는 카메라에서 선택
    private void choiceCameraGallery() {
        // A full section opens no chooser; otherwise the chain index is reset so the next batch
        // starts at its first path.
        int maxIdx = getMaxImageCount();
        if (maxIdx == 0) return;

        uploadCount = 0;
        new DialogChoiceCameraGallery(getActivity(), this, true,true).show();

    }

    private int getMaxImageCount() {
        // Remaining slots in the selected section, e.g. counter "7" leaves 3; the default branch
        // returns 0 for any type outside the three sections.
        int current = 0;
        switch (type) {
            case TYPE_INCOME_PROOF:
                current = Integer.parseInt(incomeProofCountTv.getText().toString());
                break;
            case TYPE_BANK_STATEMENT:
                current = Integer.parseInt(bankStatementCountTv.getText().toString());
                break;
            case TYPE_OFFICE_LANDLINE:
                current = Integer.parseInt(officeLandlineCountTv.getText().toString());
                break;
            default:
                return 0;
        }

        return MAX_IMAGE_COUNT - current;
    }

    @Override
    public void callGallery() {
        // MAX_INDEX passes the remaining slots to the gallery; nothing opens when the section is
        // full.
        Intent intent = new Intent(getContext(), CustomGalleryActivity.class);
        int maxIdx = getMaxImageCount();
        if (maxIdx == 0) return;

        intent.putExtra("MAX_INDEX", maxIdx);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void callPdf() {
        // The Download folder is given as the starting location and the picker is limited to
        // "application/pdf"; the choice returns with Define.REQUEST_PDF.
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath()+"/Download/");
        Intent intent = new Intent();
        intent.setDataAndType(uri,"application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent,"Select Pdf"),Define.REQUEST_PDF);
    }

    @Override
    public void callCamera() {

        // Before Android M the permission is granted at install, so the camera opens directly;
        // from M on it opens only with CAMERA already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {

            // The listener is registered on ActivityCamera before launch because the camera is
            // started with startActivity and reports its pictures through this callback, not
            // through onActivityResult.
            ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
                @Override
                public void onSaveEvent(HashMap<Integer, Bitmap> selectImage, HashMap<Integer, String> imagePath) {

                    mGalleryImgPath.clear();
                    if (imagePath != null && imagePath.size() > 0) {
                        for (Integer key : imagePath.keySet()) {
                            mGalleryImgPath.add(imagePath.get(key));
                        }
                    }

                    HashMap<String, String> imageInfo = null;
                    if (type == TYPE_INCOME_PROOF) {
                        imageInfo = mImageMap.get(incomeProofViewLl.getId());
                    } else if (type == TYPE_BANK_STATEMENT) {
                        imageInfo = mImageMap.get(bankStatementViewLl.getId());
                    } else {
                        imageInfo = mImageMap.get(officeLandlineViewLl.getId());
                    }

                    String afileNo = "";
                    if (imageInfo != null) afileNo = imageInfo.get("afileNo"); // 파일 업로드시 필요
                    // The first upload uses the picture stored under key 0, and the chain
                    // continues over mGalleryImgPath in the order it was filled.
                    uploadFile(imagePath.get(0), afileNo);

                }
            });

            // 카메라 화면으로 이동
            Intent intent = new Intent(getContext(), ActivityCamera.class);
            String title = Define.getTextFromCode(getContext(), "CM0110");
            String minCheck = "N";
            String result = "Y";
            int maxIdx = getMaxImageCount();

            intent.putExtra("TITLE", title);
            intent.putExtra("MIN_CHECK", minCheck);
            intent.putExtra("RESULT", result);
            intent.putExtra("MAX_INDEX", maxIdx);
            startActivity(intent);

        } else {
            // Without permission, AL0043 is shown and the confirm button opens this app's system
            // settings page.
            DialogMessage message = new DialogMessage(getContext());
            message.simpleAlertEvent(Define.getTextFromCode(context, "AL0043"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType type) {
                    if (type.equals(DialogMessage.AlertEventType.EventConfirm)) { // 권한
                        Intent appDetails = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        appDetails.setData(Uri.parse("package:" + getContext().getPackageName()));
                        getContext().startActivity(appDetails);
                    }
                }
            });
        }
    }

    // Ctos connect 여부 체크
    public String isCtosCheck() {
        // "Y" once the check button was pressed with isOverAge "F"; there is no reset.
        return isCtosCheck ? "Y" : "N";
    }

    private void setPhotoView(LinearLayout layout, TextView counter, String filePath, boolean isOrigin) {
        // current is the count before this row is added, and it is used for the image key.
        int current = Integer.parseInt(counter.getText().toString());
        View view = LayoutInflater.from(context).inflate(R.layout.row_image_view_cust_reg, null, false);
        // Any path containing "pdf", in any case, is shown by file name only and gets no key in
        // mImageFilePath, so PDF rows have no preview.
        if (filePath.toLowerCase().contains("pdf")) { // pdf 는 파일명만 표시
            ((FrameLayout) view.findViewById(R.id.fl_row_image_view_cust_reg_pdf)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_row_image_view_cust_reg_pdf)).setText(filePath.split("/")[filePath.split("/").length - 1]);
        } else {
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_row_image_cust_reg_view);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int key = (int) view.getTag();
                    String imgPath = mImageFilePath.get(key);
                    if (!TextUtils.isEmpty(imgPath)) {
                        DialogImagePreview dip = new DialogImagePreview(getContext(), imgPath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            Rect startBounds = new Rect();
                            if (view instanceof ImageView) {
                                ((ImageView) view).getGlobalVisibleRect(startBounds);
                                dip.setStartBounds(startBounds);
                            }
                        }
                        dip.show();
                    }

                    return true;
                }
            });
            Glide.with(getContext()).load(filePath).into(imageView);
            // The key is the layout id plus the row index, e.g. a layout with two rows gives id +
            // 2; the tag lets the long-click listener find the path again.
            int viewId = layout.getId() + current;
            imageView.setTag(viewId); // 나중에 이미지 바로가져오기 위해서 태그 달아줌
            mImageFilePath.put(viewId, filePath); // 나중에 해당 file에 접근해서 이미지바로보기위해서 임시 저장
        }

        layout.addView(view);
        // The counter is set to the layout's child count, so it always equals the number of rows
        // shown in that section.
        uploadPosition = layout.getChildCount();
        counter.setText(String.valueOf(uploadPosition));
    }

    public boolean isOnlineCheck() {
        // True only when the online radio button is selected; validationCheck then skips the
        // income proof requirement.
        return (radioGroup.getCheckedRadioButtonId() == R.id.rb_mo_sd_ord_acpt_credit_online) ? true : false;
    }

    public String getCdtScoreGradCd() {
        // Null until a lookup has filled setUnitChkUpdateUI's grade.
        return mCdtScoreGradCd;
    }
}
