/*
 * Collects a new organisation member's basic details for one step of a registration flow: name,
 * NRIC, passport, birth date, gender, race, country, previous occupation, years of experience, and
 * three images (portrait, IC card, bank account). Tapping an image frame sets `type` and
 * `mCurrentSelectedImageView`. The camera or gallery then hands back a local path to `uploadFile`,
 * which stores the server's file entry in `mImageMap` under that ImageView's id. Fields can be
 * pre-filled from the parent's `orgmbVo`, refilled by the NRIC check through `setData`, or
 * restored from a saved draft in `loadData`. `getData` and `validationCheck` read the same fields
 * and selected code rows to build and check the submission.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.or;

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
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.EditTextUtil;

import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.lib.Api.ApiInfo;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;
import malaysia.skn.sk.sknproject.lib.Util.watcher.DateFormatTextWatcher;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.NRICEditText;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChoiceCameraGallery;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogImagePreview;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;

import org.json.JSONObject;

public class Fragment_MO_OG_ORGMB_REG_Basic extends StepFragment implements View.OnClickListener, DialogChoiceCameraGallery.OnSelectListener, View.OnLongClickListener {
    EditText mName;
    NRICEditText mNric;
    Button btnNricCheck;
    EditText mBirthDay;
    EditText passport;
    RadioGroup mRadioGroup;
    Button mRaceSelect;
    Button mCountrySelect;
    /**
     * Maps an ImageView id (portrait, icCard, account) to the server file entry whose "afileNo" is
     * submitted; `validationCheck` counts an image as supplied only when its key is present here.
     */
    SparseArray<HashMap<String, String>> mImageMap;
    /**
     * Maps an ImageView id to the local path or download URL last shown in it; `onLongClick` reads
     * it to decide whether a preview can open.
     */
    SparseArray<String> mImageFilePath;
    /**
     * Set on each image-frame tap and read again when the upload finishes, so the result lands in
     * whichever frame was tapped most recently.
     */
    ImageView mCurrentSelectedImageView;
    Button preOccupation;
    EditText preOccupationOpt;
    Button yearsExperienceButton;
    /**
     * Default to "" so that `getData` and `getSaveData` put an empty string, not null, when no
     * existing record was loaded.
     */
    String orgmbNo = "";
    String hffcSts = "";

    /**
     * Each selection is a full code-table row holding at least "cmCd" and "cmCdNm"; null means
     * nothing has been chosen, which `validationCheck` reports.
     */
    HashMap<String, String> mSelectedRace;
    HashMap<String, String> mSelectedCountry;
    HashMap<String, String> mSelectedOccupation;
    HashMap<String, String> mSelectedYearsExperience;

    /**
     * Lets `onActivityResult` recognise the result coming back from `CustomGalleryActivity`.
     */
    private final int GALLERY_REQUEST_CODE = 768;

    /**
     * Image slot kinds; `type` holds the current one, and `TYPE_NRIC` adds the camera "FRAME"
     * extra and the upload's "watermarkYn" flag.
     */
    final int TYPE_PHOTO = 0;
    final int TYPE_NRIC = 1;
    final int TYPE_BANK = 2;

    int type = TYPE_PHOTO;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_og_orgmb_reg_basic;
    }

    @Override
    public void initData() {
        // When `isInit` is already set, the existing maps are kept, so uploads made before the
        // view is rebuilt are not lost.
        if (isInit) return;

        mImageMap = new SparseArray<>();
        mImageFilePath = new SparseArray<>();
    }

    @Override
    public void initView(View v) {
        // Skips rebinding views and listeners when the fragment was already initialised.
        if (isInit) return;

        mName = v.findViewById(R.id.name);
        mNric = v.findViewById(R.id.nric);
        passport = v.findViewById(R.id.passport);
        mBirthDay = v.findViewById(R.id.date);
        mRaceSelect = v.findViewById(R.id.raceSelect);
        mCountrySelect = v.findViewById(R.id.countrySelect);
        btnNricCheck = v.findViewById(R.id.btn_nric_check);
        btnNricCheck.setVisibility(View.GONE);
        btnNricCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dashes are stripped before the length test, e.g. "900101-14-5679" becomes the 12
                // digits "900101145679"; any other length only shows a toast and sends nothing.
                if(mNric.getText().toString().replace("-", "").length() == 12) {
                    sendSelectOrgmbNricCheck(mNric.getText().toString().replace("-", ""));
                } else {
                    Toast.makeText(getContext(), "NRIC를 입력해주세요", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mRadioGroup = v.findViewById(R.id.radioGroup);

        // Hands the birth-date field and gender group to the NRIC field.
        mNric.setmDate(mBirthDay);
        mNric.setmRadioGroup(mRadioGroup);

        DateFormatTextWatcher dateFormatTextWatcher = new DateFormatTextWatcher(mBirthDay);

        mCountrySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryCombo();
            }
        });

        mRaceSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRaceCombo();
            }
        });

        // Each frame gets both listeners: a click picks a new image and a long click previews the
        // current one. Both handlers take child index 1 as the ImageView, so each layout must keep
        // its ImageView second.
        v.findViewById(R.id.portraitLayout).setOnClickListener(this);
        v.findViewById(R.id.portraitLayout).setOnLongClickListener(this);
        v.findViewById(R.id.icCardLayout).setOnClickListener(this);
        v.findViewById(R.id.icCardLayout).setOnLongClickListener(this);
        v.findViewById(R.id.accountLayout).setOnClickListener(this);
        v.findViewById(R.id.accountLayout).setOnLongClickListener(this);

        preOccupation = (Button) v.findViewById(R.id.preOccupation);
        preOccupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviousOccupation();
            }
        });

        preOccupationOpt = (EditText) v.findViewById(R.id.preOccupationOpt);
        yearsExperienceButton = (Button) v.findViewById(R.id.yearsExperienceButton);
        yearsExperienceButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showYearsExperience();
            }
        });

        Define.getAllTagInView(v);
        Define.getAllCapsInEditText(v);

        // The name accepts only what `EditTextUtil.filterAlpha` lets through, and is upper-cased
        // as it is typed.
        mName.setFilters(new InputFilter[]{EditTextUtil.filterAlpha, new InputFilter.AllCaps()});
    }

    @Override
    public void onClick(View v) {
        // Ids outside the three frames leave `type` unchanged.
        switch (v.getId()) {
            case R.id.portraitLayout:
                type = TYPE_PHOTO;
                break;
            case R.id.icCardLayout:
                type = TYPE_NRIC;
                break;
            case R.id.accountLayout:
                type = TYPE_BANK;
                break;
        }

        // Casts child 1 to ImageView; if the frame layout changed order this throws a
        // ClassCastException.
        mCurrentSelectedImageView = (ImageView) ((ViewGroup) v).getChildAt(1);
        choiceCameraGallery();
    }

    @Override
    public boolean onLongClick(View v) {
        ViewGroup view = (ViewGroup) v;
        ImageView imageView = (ImageView) view.getChildAt(1);

        // A path exists only after an upload completes or a draft is loaded. Images pre-filled in
        // `initViewData` record no path, so long-pressing them does nothing.
        String path = mImageFilePath.get(imageView.getId());
        if (!TextUtils.isEmpty(path)) {
            DialogImagePreview dialogImagePreview = new DialogImagePreview(getContext(), path);
            Rect startBounds = new Rect();
            imageView.getGlobalVisibleRect(startBounds);
            dialogImagePreview.setStartBounds(startBounds);
            dialogImagePreview.show();
        }

        // Returning true consumes the long press, so the frame's click handler does not also fire
        // and open the camera/gallery chooser.
        return true;
    }

    private void choiceCameraGallery() {
        DialogChoiceCameraGallery dialog = new DialogChoiceCameraGallery(getActivity(), this);
        dialog.show();
    }

    @Override
    public void callCamera() {
        // Runtime permission only applies on API 23 and above. When camera permission is missing,
        // the camera is not opened; the alert's confirm button opens this app's system settings
        // page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            new DialogMessage(getContext()).simpleAlertEvent(Define.getTextFromCode(context, "AL0043"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType type) {
                    if (type.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        Uri uri = Uri.parse("package:" + getContext().getPackageName());
                        intent.setData(uri);
                        getContext().startActivity(intent);
                    }
                }
            });
        } else {
            // The save listener is set statically on `ActivityCamera` before launching it. Only
            // the first captured path (key 0) is uploaded, matching `MAX_INDEX` 1.
            ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
                @Override
                public void onSaveEvent(HashMap<Integer, Bitmap> bitmapHashMaps, HashMap<Integer, String> uriPaths) {
                    uploadFile(uriPaths.get(0));
                }
            });

            Intent intent = new Intent(getContext(), ActivityCamera.class);
            intent.putExtra("TITLE", Define.getTextFromCode(getContext(), "CM0110"));
            intent.putExtra("MAX_INDEX", 1);
            // Only the IC card slot asks the camera for a frame overlay.
            if(type == TYPE_NRIC) intent.putExtra("FRAME", "Y");
            startActivity(intent);
        }
    }

    /**
     * Offers every row of code group SD006 as a drop-down under the button; a pick stores the
     * whole row and shows its "cmCdNm".
     */
    private void showCountryCombo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd", "SD006");
        ArrayList<HashMap<String, String>> earlyBirds = DataBaseManager.getInstance()
                .selectTableData(DatabaseInfo.tableCodeList, map);
        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, earlyBirds) {
            @Override
            public void codeSelectData(HashMap<String, String> comboData) {
                mSelectedCountry = comboData;
                mCountrySelect.setText(Define.nullCheck(comboData.get("cmCdNm")));
            }
        };
        dialog.showAsDropDown(mCountrySelect);
    }

    /**
     * Same drop-down pattern for code group SD007; the row becomes `mSelectedRace`.
     */
    private void showRaceCombo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd", "SD007");
        ArrayList<HashMap<String, String>> earlyBirds = DataBaseManager.getInstance()
                .selectTableData(DatabaseInfo.tableCodeList, map);
        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, earlyBirds) {
            @Override
            public void codeSelectData(HashMap<String, String> comboData) {
                mSelectedRace = comboData;
                mRaceSelect.setText(Define.nullCheck(comboData.get("cmCdNm")));
            }
        };
        dialog.showAsDropDown(mRaceSelect);
    }

    /**
     * Same drop-down pattern for code group OG241; the row becomes `mSelectedYearsExperience`.
     */
    private void showYearsExperience() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd", "OG241");
        ArrayList<HashMap<String, String>> earlyBirds = DataBaseManager.getInstance()
             .selectTableData(DatabaseInfo.tableCodeList, map);

        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, earlyBirds) {
            @Override
            public void codeSelectData(HashMap<String, String> comboData) {
                mSelectedYearsExperience = comboData;
                yearsExperienceButton.setText(Define.nullCheck(comboData.get("cmCdNm")));
            }
        };
        dialog.showAsDropDown(yearsExperienceButton);
    }

    /**
     * Looks up one OG241 row by code and also sets `mSelectedYearsExperience` as a side effect, so
     * `getData` later submits the pre-filled code. An empty or unknown code returns the OD0078
     * text and leaves the previous selection untouched.
     */
    private String getYearExperience(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd", "OG241");
        map.put("cmCd", code);
        if (!TextUtils.isEmpty(code)) {
            ArrayList<HashMap<String, String>> comboList = DataBaseManager.getInstance()
                .selectTableData(DatabaseInfo.tableCodeList, map);
            if (comboList != null && comboList.size() > 0) {
                mSelectedYearsExperience = comboList.get(0);
                return Define.nullCheck(comboList.get(0).get("cmCdNm"));
            }
        }
        return Define.getTextFromCode(context, "OD0078");
    }

    /**
     * Same lookup for race in group SD007, setting `mSelectedRace`; empty or unknown codes return
     * the OD0078 text.
     */
    private String getRaceCombo(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd", "SD007");
        map.put("cmCd", code);
        if (!TextUtils.isEmpty(code)) {
            ArrayList<HashMap<String, String>> comboList = DataBaseManager.getInstance()
                    .selectTableData(DatabaseInfo.tableCodeList, map);

            if (comboList != null && comboList.size() > 0) {
                mSelectedRace = comboList.get(0);
                return Define.nullCheck(comboList.get(0).get("cmCdNm"));
            }
        }
        return Define.getTextFromCode(context, "OD0078");
    }

    private void showPreviousOccupation() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd", "SD225");
        ArrayList<HashMap<String, String>> earlyBirds = DataBaseManager.getInstance()
                .selectTableData(DatabaseInfo.tableCodeList, map);

        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, earlyBirds) {
            @Override
            public void codeSelectData(HashMap<String, String> comboData) {
                mSelectedOccupation = comboData;
                preOccupation.setText(Define.nullCheck(comboData.get("cmCdNm")));
                // Code "50" reveals the free-text box. Any other code clears and hides it, so
                // stale text is not submitted as "pvOccpEtc".
                if("50".equals(mSelectedOccupation.get("cmCd"))) {
                    preOccupationOpt.setVisibility(View.VISIBLE);
                } else {
                    preOccupationOpt.setText("");
                    preOccupationOpt.setVisibility(View.GONE);
                }
            }
        };

        dialog.showAsDropDown(preOccupation);
    }

    /**
     * Lookup for group SD225 that also sets `mSelectedOccupation` and applies the same code "50"
     * show/hide rule to the free-text box.
     */
    private String getPreviousOccupation(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cmGrpCd", "SD225");
        map.put("cmCd", code);
        if (!TextUtils.isEmpty(code)) {
            ArrayList<HashMap<String, String>> comboList = DataBaseManager.getInstance()
                    .selectTableData(DatabaseInfo.tableCodeList, map);

            if (comboList != null && comboList.size() > 0) {
                mSelectedOccupation = comboList.get(0);
                if("50".equals(mSelectedOccupation.get("cmCd"))) {
                    preOccupationOpt.setVisibility(View.VISIBLE);
                } else {
                    preOccupationOpt.setText("");
                    preOccupationOpt.setVisibility(View.GONE);
                }
                return Define.nullCheck(comboList.get(0).get("cmCdNm"));
            }
        }
        return Define.getTextFromCode(context, "OD0078");
    }

    @Override
    public void callGallery() {
        // Allows a single pick; the chosen path comes back through `onActivityResult`.
        Intent intent = new Intent(getContext(), CustomGalleryActivity.class);
        intent.putExtra("MAX_INDEX", 1);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void callPdf() {
        // Builds a content chooser for PDFs, pointing at the Download folder of external storage,
        // and uses `Define.REQUEST_PDF` as its request code.
        String url = Environment.getExternalStorageDirectory().getPath() + "/Download/";
        Uri uri = Uri.parse(url);
        Intent downloadIntent = new Intent();
        downloadIntent.setDataAndType(uri, "application/pdf");
        downloadIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(downloadIntent, "Select Pdf"), Define.REQUEST_PDF);
    }

    @Override
    public void initViewData() {
        if (isInit) return;

        // Assumes the parent fragment is `Fragment_MO_OG_ORGMB_REG`; any other host makes this
        // cast throw.
        HashMap<String, Object> orgmbVo = ((Fragment_MO_OG_ORGMB_REG) getParentFragment()).getOrgmbVo();

        if (orgmbVo != null) {
            orgmbNo = orgmbVo.get("orgmbNo") == null ? "" : orgmbVo.get("orgmbNo").toString();
            hffcSts = orgmbVo.get("hffcSts") == null ? "" : orgmbVo.get("hffcSts").toString();

            mName.setText((String) orgmbVo.get("newName"));
            mName.setSelection(mName.getText().toString().length());
            passport.setText((String) orgmbVo.get("newPassport"));
            mNric.setText((String) orgmbVo.get("newNRIC"));
            // A pre-filled NRIC cannot be edited.
            mNric.setEnabled(false);
            // A length of 14 means the 12 digits with two dashes, e.g. "900101-14-5679", which
            // `split("-")` turns into three parts.
            if (!TextUtils.isEmpty(mNric.getText().toString())
                    && mNric.getText().toString().length() == 14) {
                // NRIC begins with the birth date as YYMMDD
                String[] nric = mNric.getText().toString().split("-");
                String year = nric[0].substring(0, 2);
                String month = nric[0].substring(2, 4);
                String day = nric[0].substring(4, 6);

                Calendar calendar = Calendar.getInstance();
                // Century pivot: a two-digit year above the current year minus 2000 is read as
                // 19xx, otherwise 20xx. With yearInt 24, "90" gives 1990 and "05" gives 2005.
                int yearInt = calendar.get(Calendar.YEAR) - 2000;

                // Builds dd/MM/yyyy, the pattern `getData` later converts to yyyyMMdd.
                String birthDay = day + "/" + month + "/" +
                        (Integer.parseInt(year) > yearInt ? "19" : "20") + year;
                mBirthDay.setText(birthDay);

                // Both gender buttons are disabled first; only the one derived from the NRIC is
                // checked and re-enabled, so the user cannot pick the other.
                if (nric.length == 3) {
                    mRadioGroup.findViewById(R.id.male).setEnabled(false);
                    mRadioGroup.findViewById(R.id.female).setEnabled(false);

                    // Needs at least four characters; e.g. "5679" gives '9', which is odd, so male
                    // is checked.
                    if (nric[2].length() > 3) {
                        // last NRIC digit: even is female, odd is male
                        int checkId = Integer.parseInt(nric[2].substring(3, 4)) % 2 == 0 ? R.id.female : R.id.male;

                        mRadioGroup.check(checkId);
                        mRadioGroup.findViewById(checkId).setEnabled(true);
                    }
                }
            }

            // These lookups run for their side effects too: they set the selected rows, which
            // `getData` and `validationCheck` read.
            yearsExperienceButton.setText(getYearExperience((String) orgmbVo.get("pvYearsExpCd")));
            mRaceSelect.setText(getRaceCombo((String) orgmbVo.get("newRace")));
            preOccupation.setText(getPreviousOccupation((String) orgmbVo.get("pvOccpCd")));
            preOccupationOpt.setText((String) orgmbVo.get("pvOccpEtc"));

            // A pre-filled image is drawn from its URL, and its file number goes into `mImageMap`,
            // so validation passes without a new upload.
            if (!TextUtils.isEmpty((String) orgmbVo.get("aFileNoPortraitPath"))) {
                Glide.with(context).load(orgmbVo.get("aFileNoPortraitPath")).into((ImageView) getView().findViewById(R.id.portrait));

                HashMap<String, String> aFileNo = new HashMap<>();
                aFileNo.put("afileNo", (String) orgmbVo.get("aFileNoPortrait"));
                mImageMap.put(R.id.portrait, aFileNo);
            }
            if (!TextUtils.isEmpty((String) orgmbVo.get("aFileNoICPath"))) {
                Glide.with(context).load(orgmbVo.get("aFileNoICPath")).into((ImageView) getView().findViewById(R.id.icCard));

                HashMap<String, String> aFileNo = new HashMap<>();
                aFileNo.put("afileNo", (String) orgmbVo.get("aFileNoIC"));
                mImageMap.put(R.id.icCard, aFileNo);
            }
            if (!TextUtils.isEmpty((String) orgmbVo.get("aFileNoBankPath"))) {
                Glide.with(context).load(orgmbVo.get("aFileNoBankPath")).into((ImageView) getView().findViewById(R.id.account));

                HashMap<String, String> aFileNo = new HashMap<>();
                aFileNo.put("afileNo", (String) orgmbVo.get("aFileNoBank"));
                mImageMap.put(R.id.account, aFileNo);
            }
        }
    }

    public String getCustName() {
        return mName.getText().toString();
    }

    /**
     * Applies the record returned by the NRIC check. It refills name, passport, race and
     * experience, then blanks all three image views and empties `mImageMap`, so every image must
     * be uploaded again before validation passes.
     */
    private void setData(HashMap<String, Object> orgmbVo) {
        if (orgmbVo != null) {
            mName.setText((String) orgmbVo.get("newName"));
            mName.setSelection(mName.getText().toString().length());
            passport.setText((String) orgmbVo.get("newPassport"));
            mRaceSelect.setText(getRaceCombo((String) orgmbVo.get("newRace")));
            yearsExperienceButton.setText(getYearExperience((String) orgmbVo.get("pvYearsExpCd")));

            ((ImageView) getView().findViewById(R.id.portrait)).setImageResource(0);
            ((ImageView) getView().findViewById(R.id.icCard)).setImageResource(0);
            ((ImageView) getView().findViewById(R.id.account)).setImageResource(0);

            mImageMap.clear();
        }
    }

    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> data = new HashMap<>();

        // Each slot sends its server file number, or "" when nothing was uploaded for it.
        data.put("aFileNoPortrait", mImageMap.get(R.id.portrait) != null ? mImageMap.get(R.id.portrait).get("afileNo") : "");
        data.put("aFileNoIc", mImageMap.get(R.id.icCard) != null ? mImageMap.get(R.id.icCard).get("afileNo") : "");
        data.put("aFileNoBank", mImageMap.get(R.id.account) != null ? mImageMap.get(R.id.account).get("afileNo") : "");

        data.put("newName", mName.getText().toString());
        // The NRIC is sent as digits only.
        data.put("newNRIC", mNric.getText().toString().replace("-", ""));
        data.put("newPassport", passport.getText().toString());
        // Reformats the shown dd/MM/yyyy text to yyyyMMdd, e.g. "01/01/1990" to "19900101".
        data.put("newDOB", DateUtil.dateReformat(mBirthDay.getText().toString(), "dd/MM/yyyy", "yyyyMMdd"));
        // Any state other than male, including nothing checked, sends "F".
        data.put("newGender", mRadioGroup.getCheckedRadioButtonId() == R.id.male ? "M" : "F");
        data.put("newNationCd", mSelectedCountry == null ? "" : mSelectedCountry.get("cmCd"));
        data.put("newRace", mSelectedRace == null ? "" : mSelectedRace.get("cmCd"));
        data.put("pvOccpCd", mSelectedOccupation == null ? "" : mSelectedOccupation.get("cmCd"));
        data.put("pvOccpEtc", preOccupationOpt.getText().toString());
        data.put("orgmbNo", orgmbNo);
        data.put("hffcSts", hffcSts);
        data.put("pvYearsExpCd", mSelectedYearsExperience != null ? mSelectedYearsExperience.get("cmCd") : "");
        return data;
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        // This step supplies a single map through `getData` rather than a list.
        return null;
    }

    @Override
    public boolean validationCheck() {
        // Missing-field message codes are collected and passed together to `isNeedMoreInfoDialog`;
        // the step passes only when that returns false.
        List<String> needInfoList = new ArrayList<>();

        if (mImageMap.get(R.id.portrait) == null) {
            needInfoList.add("OG0073");
        }

        if (mImageMap.get(R.id.icCard) == null) {
            needInfoList.add("OD0017");
        }

        if (mImageMap.get(R.id.account) == null) {
            needInfoList.add("OG0012");
        }

        if (TextUtils.isEmpty(mName.getText())) {
            needInfoList.add("CM0060");
        }

        if (mNric.getText().toString().replace("-", "").length() != 12) {
            needInfoList.add("OD0020");
        }

        // Age gate from the NRIC year only, ignoring month and day. With yearInt 24, "10" becomes
        // 2010; if `getNowDate()[0]` is 2024, the age is 14 and below 18. In that case the AL0053
        // alert shows and the method returns false at once, before the missing-field dialog.
        if (mNric.getText().toString().replace("-", "").length() == 12) {
            String checkNRIC = mNric.getText().toString().replace("-", "").substring(0, 2);
            int nowDate = DateUtil.getNowDate()[0];
            Calendar calendar = Calendar.getInstance();
            int yearInt = calendar.get(Calendar.YEAR) - 2000;

            if (nowDate - Integer.valueOf((Integer.parseInt(checkNRIC) > yearInt ? "19" : "20") + checkNRIC) < 18) {
                DialogMessage dialogSimple = new DialogMessage(context);
                dialogSimple.simpleAlert(Define.getTextFromCode(context, "AL0053"));
                return false;
            }
        }

        if (!ValidateUtils.isAvailableDate(mBirthDay.getText().toString())) {
            needInfoList.add("OD0012");
        }

        if (mRadioGroup.getCheckedRadioButtonId() == -1) {
            needInfoList.add("OD0022");
        }

        if (mSelectedRace == null) {
            needInfoList.add("OD0025");
        }

        // Occupation code "50" also requires the free-text box to be filled.
        if (mSelectedOccupation == null || ("50".equals(mSelectedOccupation.get("cmCd")) && TextUtils.isEmpty(preOccupationOpt.getText().toString()))) {
            needInfoList.add("OD0159");
        }

        if (mSelectedYearsExperience == null) {
            needInfoList.add("OD0162"); // Years Of Experience
        }

        return !isNeedMoreInfoDialog(needInfoList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery result is handled, and only its first path is uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            ArrayList<String> filePaths = data.getStringArrayListExtra(CustomGalleryActivity.EXTRA_PATH_ARRAY);
            uploadFile(filePaths.get(0));
        }
    }

    /**
     * Sends the file with session values from preferences, tagged with the theme code OG and the
     * menu path ORGMB_REG. On completion it removes the loading overlay, validates the reply and
     * binds the first "FILE_LIST" entry to `mCurrentSelectedImageView` as it is at that moment.
     * The local path is recorded for preview; an invalid reply leaves the frame unchanged.
     */
    public void uploadFile(final String filePath) {
        HashMap<String, String> info = new HashMap<>();
        info.put("randomKey", SimplePreferences.getStringPreference(context, Define.RANDOM_KEY));
        info.put("usrId", SimplePreferences.getStringPreference(context, Define.USER_ID));
        info.put("usrLocale", Define.LANGUAGE);
        info.put("themaRelmCd", "OG");
        if(type == TYPE_NRIC) info.put("watermarkYn", "Y");
        info.put("regMenuPath", "ORGMB_REG");
        Define.addLoading(getContext(), null);
        FileUpload fileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String result) {
                Define.removeLoading();
                JSONObject obj = Define.validResultData(getContext(), "", result);

                if (obj != null) {
                    ArrayList<HashMap<String, String>> data = Define.jsonArrayToArrayList(obj.optJSONArray("FILE_LIST"));
                    Glide.with(getContext()).load(filePath).into(mCurrentSelectedImageView);
                    mImageMap.put(mCurrentSelectedImageView.getId(), data.get(0));
                    mImageFilePath.put(mCurrentSelectedImageView.getId(), filePath);
                }
            }
        };
        fileUpload.setInfo(info);
        fileUpload.execute(filePath);
    }

    @Override
    public boolean hasData() {
        // True when any of these fields holds something; occupation and years of experience are
        // not considered.
        return !(TextUtils.isEmpty(mName.getText()) && TextUtils.isEmpty(mNric.getText())
                && TextUtils.isEmpty(mBirthDay.getText())&& TextUtils.isEmpty(passport.getText())
                && mSelectedRace == null && mSelectedCountry == null && mImageMap.size() <= 0 && mRadioGroup.getCheckedRadioButtonId() == -1);
    }

    @Override
    public HashMap<String, Object> getSaveData() {
        // Draft snapshot: selections are stored as their row maps and `mImageMap` as the
        // `SparseArray` itself, in the shapes `loadData` and `convertImageMap` read back.
        HashMap<String, Object> data = new HashMap<>();
        data.put("mName", mName.getText().toString());
        data.put("mNric", mNric.getText().toString());
        data.put("mBirthDay", mBirthDay.getText().toString());
        data.put("passport", passport.getText().toString());
        data.put("mSelectedRace", mSelectedRace);
        data.put("mSelectedCountry", mSelectedCountry);
        data.put("mImageMap",  mImageMap);
        data.put("mRadioGroup", mRadioGroup.getCheckedRadioButtonId());
        data.put("mSelectedOccupation", mSelectedOccupation);
        data.put("pvOccpEtc", preOccupationOpt.getText().toString());
        data.put("orgmbNo", orgmbNo);
        data.put("hffcSts", hffcSts);
        data.put("pvYearsExpCd", mSelectedYearsExperience);
        return data;
    }

    @Override
    public void loadData() {
        // Runs only with pending draft data and a live view. `mLoadData` is cleared at the end, so
        // a draft is applied once.
        if (mLoadData != null && getView() != null) {
            mName.setText(mLoadData.get("mName").toString());
            mNric.setText(mLoadData.get("mNric").toString());
            mBirthDay.setText(mLoadData.get("mBirthDay").toString());
            passport.setText(mLoadData.get("passport").toString());

            mSelectedRace = convert(mLoadData.get("mSelectedRace"));
            mSelectedCountry = convert(mLoadData.get("mSelectedCountry"));
            mSelectedOccupation = convert(mLoadData.get("mSelectedOccupation"));
            mSelectedYearsExperience = convert(mLoadData.get("pvYearsExpCd"));
            // Besides rebuilding the map, this redraws each saved image and refills
            // `mImageFilePath` with its download URL.
            mImageMap = convertImageMap(mLoadData.get("mImageMap"));
            
            if (mSelectedRace != null) {
                mRaceSelect.setText(mSelectedRace.get("cmCdNm"));
            }

            if (mSelectedCountry != null) {
                mCountrySelect.setText(mSelectedCountry.get("cmCdNm"));
            }

            if (mSelectedOccupation != null) {
                preOccupation.setText(mSelectedOccupation.get("cmCdNm"));
                // The free-text occupation is restored only when an occupation row was saved.
                preOccupationOpt.setText(mLoadData.get("pvOccpEtc").toString());
            }

            if (mSelectedYearsExperience != null) {
                yearsExperienceButton.setText(mSelectedYearsExperience.get("cmCdNm"));
            }

            orgmbNo = mLoadData.get("orgmbNo").toString();
            hffcSts = mLoadData.get("hffcSts").toString();

            mLoadData = null;
        }
    }

    @Override
    public void onSave() {

    }

    @Override
    public void onBack() {

    }

    /**
     * Expects the saved `SparseArray` back as a map with parallel "mKeys" and "mValues" lists,
     * with numeric keys as Double; entries with key 0 are skipped. A null input returns null,
     * which leaves `mImageMap` null after `loadData`.
     */
    protected SparseArray<HashMap<String, String>> convertImageMap(Object object) {
        if (object == null) {
            return null;
        }

        SparseArray<HashMap<String, String>> map = new SparseArray<>();
        AbstractMap<String, ArrayList<Object>> imageData = (AbstractMap<String, ArrayList<Object>>) object;

        ArrayList<Object> keys = imageData.get("mKeys");
        ArrayList<Object> values = imageData.get("mValues");

        for (int i = 0; i < keys.size(); i++) {
            Double temp = (Double) keys.get(i);

            if (temp != 0) {
                int key = temp.intValue();
                HashMap<String, String> value = convert(values.get(i));

                ImageView imageView = getView().findViewById(key);

                if (imageView != null && value != null) {
                    // Builds a download URL from the `download_url_dev` string format, the API
                    // base URL, the entry's "afileNo" and "1". It is stored as the preview path,
                    // so long-press works for restored images.
                    String imagePath = getString(R.string.download_url_dev, new ApiInfo(context).getUrl(""),
                            value.get("afileNo"), "1");
                    Glide.with(getContext()).load(imagePath).into(imageView);

                    map.put(key, value);

                    mImageFilePath.put(key, imagePath);
                }
            }
        }
        return map;
    }

    /**
     * Posts the NRIC under "cond". On a valid reply with an "orgmbVo" object, it fills the form
     * through `setData` and passes the record to the parent. Any valid reply locks the NRIC field
     * and marks the button "Complete"; the loading overlay is removed whatever the outcome.
     */
    public void sendSelectOrgmbNricCheck(String newNRIC) {
        HashMap<String, String> info = new HashMap<>();
        info.put("newNRIC", newNRIC);

        ConnectValue connectValue = new ConnectValue(context);
        connectValue.addConnectMapAll("cond", info);

        Define.addLoading(context, null);
        new ApiOG(context).selectOrgmbNricCheck(connectValue, new ConnectPost(context) {
            @Override
            public void completeSync(String tag, StringBuffer data) {
                JSONObject obj = Define.validResultData(context, tag, data);
                if(obj != null) {
                    Gson gson = new Gson();
                    // This local `type` shadows the image-slot field of the same name inside the
                    // callback.
                    Type type = new TypeToken<HashMap<String, String>>() {
                    }.getType();

                    if (obj.has("orgmbVo")) {
                        JSONObject orgmbVo = obj.optJSONObject("orgmbVo");
                        if (orgmbVo != null) {
                            HashMap<String, Object> orgmb = gson.fromJson(orgmbVo.toString(), type);
                            setData(orgmb);
                            ((Fragment_MO_OG_ORGMB_REG) getParentFragment()).setOrgmbVo(orgmb);
                        }
                    }

                    mNric.setEnabled(false);
                    btnNricCheck.setEnabled(false);
                    btnNricCheck.setText("Complete");
                }

                Define.removeLoading();
            }
        });
    }
}
