/*
 * Runs one step of a customer registration flow: the user picks a customer kind and attaches
 * identity or company documents as photos or PDFs. The radio group and two code-list dropdowns set
 * mType, report it to the parent Fragment_MO_SD_CUST_REG_P through changeType, and changeLayout
 * shows only the document sections that fit. Tapping a section records it in `type` and opens a
 * camera, gallery or PDF chooser, and the picked files come back through a camera save listener or
 * onActivityResult. uploadFile then sends them one at a time and keeps the server's file row in
 * mImageMap, keyed by the section's container id. validationCheck and getData read those rows to
 * check and build the step's payload.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DeviceIUtils;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChoiceCameraGallery;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogImagePreview;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;

import org.json.JSONObject;

public class Fragment_MO_SD_CUST_REG_P_Basic extends StepFragment implements View.OnClickListener, DialogChoiceCameraGallery.OnSelectListener, View.OnLongClickListener {
    public Fragment_MO_SD_CUST_REG_P_Basic() {}

    RadioGroup custTy;
    RadioButton individual, corporation;
    Button individualSelect, corporationSelect;
    TextView nricTv, ssmTv;
    /**
     * Each document section has four views: a root that changeLayout shows or hides, a tap target
     * that opens the chooser, a container that holds the uploaded thumbnails and whose id keys
     * mImageMap, and a count label.
     */
    LinearLayout nricRootLl, nricLl, nricViewLl, passportRootLl, passportLl, passportViewLl, ssmRootLl, ssmLl, ssmViewLl, visaRootLl, visaLl, visaViewLl;
    ImageView mCurrentSelectedImageView;
    View icCardLayout, accountLayout;
    TextView nricCountTv, passportCountTv, visaCountTv, ssmCountTv;

    private Activity mActivity;
    private Context mContext;
    /**
     * Code-list rows chosen in the two dropdowns, holding keys such as cmCd, cmCdNm, refCd3,
     * refCd4 and refCd6. Each stays null until a choice is made.
     */
    HashMap<String, String> mSelectedIndividual, mSelectedCorp;
    /**
     * Keyed by a section container's view id, it holds the first FILE_LIST row of the last
     * successful upload for that section. validationCheck treats the presence of an entry as
     * "section done", and getData reads its afileNo.
     */
    SparseArray<HashMap<String, String>> mImageMap;
    /**
     * Maps a thumbnail key (container id plus the child index at insertion) to the local file
     * path, which the preview dialog uses.
     */
    SparseArray<String> mImageFilePath;

    /**
     * The paths of the current upload batch, in upload order, with uploadCount as the index of the
     * next expected one. An empty list marks a PDF upload in uploadFile's completion handler.
     */
    ArrayList<String> mGalleryImgPath;
    private final int GALLERY_REQUEST_CODE = 0x300;

    final int TYPE_NRIC = 0;
    final int TYPE_PASSPORT = 1;
    final int TYPE_VISA = 2;
    final int TYPE_SSM = 3;
    /**
     * Which section the pending pick belongs to. It is read again when results arrive, so a result
     * always goes to the section tapped last.
     */
    int type = TYPE_NRIC;

    final int MAX_IMAGE_NRIC_COUNT = 1;
    final int MAX_IMAGE_PASSPORT = 1;
    final int MAX_IMAGE_COMPANY_NO_COUNT = 10;
    /**
     * uploadPosition is the child count after the last thumbnail was added. uploadCount is how
     * many files of the current batch have finished uploading, and choiceCameraGallery resets it
     * for each new pick.
     */
    int uploadPosition = 0;
    int uploadCount = 0;

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_cust_reg_p_basic;
    }

    @Override
    public void initView(View view) {
        // Returns early once isInit is set, so the views are not rebound and the listeners are not
        // attached a second time.
        if(isInit) return;
        // Starts in the individual mode, so layout and validation follow the individual rules
        // until the radio group changes.
        mType = 1;
        Define.getAllTagInView(view);
        icCardLayout = view.findViewById(R.id.icCardLayout);
        accountLayout = view.findViewById(R.id.accountLayout);
        custTy = view.findViewById(R.id.custTy);
        individual = view.findViewById(R.id.individual);
        corporation = view.findViewById(R.id.corporation);
        individualSelect = view.findViewById(R.id.individualSelect);
        corporationSelect = view.findViewById(R.id.corporationSelect);

        nricTv = view.findViewById(R.id.OD0017);
        ssmTv = view.findViewById(R.id.OD0154);
        nricRootLl = view.findViewById(R.id.nricRootLl);
        // All four sections start hidden, and changeLayout reveals them only after a matching
        // selection.
        nricRootLl.setVisibility(View.GONE);
        nricLl = view.findViewById(R.id.nricLl);
        nricLl.setOnClickListener(this);
        nricViewLl = view.findViewById(R.id.nricViewLl);
        nricCountTv = view.findViewById(R.id.nricCountTv);

        passportRootLl = view.findViewById(R.id.passportRootLl);
        passportRootLl.setVisibility(View.GONE);
        passportLl = view.findViewById(R.id.passportLl);
        passportLl.setOnClickListener(this);
        passportViewLl = view.findViewById(R.id.passportViewLl);
        passportCountTv = view.findViewById(R.id.passportCountTv);

        visaRootLl = view.findViewById(R.id.visaRootLl);
        visaRootLl.setVisibility(View.GONE);
        visaLl = view.findViewById(R.id.visaLl);
        visaLl.setOnClickListener(this);
        visaViewLl = view.findViewById(R.id.visaViewLl);
        visaCountTv = view.findViewById(R.id.visaCountTv);

        ssmRootLl = view.findViewById(R.id.ssmRootLl);
        ssmRootLl.setVisibility(View.GONE);
        ssmLl = view.findViewById(R.id.ssmLl);
        ssmLl.setOnClickListener(this);
        ssmViewLl = view.findViewById(R.id.ssmViewLl);
        ssmCountTv = view.findViewById(R.id.ssmCountTv);

        custTy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The parent must be a Fragment_MO_SD_CUST_REG_P, or this cast throws
                // ClassCastException.
                Fragment_MO_SD_CUST_REG_P par = (Fragment_MO_SD_CUST_REG_P) getParentFragment();
                int type = 0;
                if(checkedId == R.id.individual) {
                    type = 1;
                    par.changeType(mType = type);
                    // Only the dropdown that matches the checked radio button stays enabled, so a
                    // selection can't be made for the other kind.
                    corporationSelect.setEnabled(false);
                    individualSelect.setEnabled(true);
                } else {
                    // Corporation defaults to mType 2 and moves to 3 when an already chosen row's
                    // refCd3 is anything but "3000". For example, picking a row with refCd3
                    // "2000", switching to individual and back gives mType 3 again.
                    type = 2;
                    if(mSelectedCorp != null && !mSelectedCorp.get("refCd3").equals("3000")) type = 3;
                    par.changeType(mType = type);
                    corporationSelect.setEnabled(true);
                    individualSelect.setEnabled(false);
                }
                changeLayout();
            }
        });
        individualSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> temp = new HashMap<>();
                // Loads the code-list rows of group SD013 from the local database and shows them
                // as a dropdown under the button.
                temp.put("cmGrpCd", "SD013");
                ArrayList<HashMap<String, String>> data = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, temp);
                DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, data) {
                    @Override
                    public void codeSelectData(HashMap<String, String> data) {
                        // The choice only changes which sections show, because mType stays 1 and
                        // the parent is not notified again.
                        mSelectedIndividual = data;
                        individualSelect.setText(Define.nullCheck(data.get("cmCdNm")));
                        changeLayout();
                    }
                };
                select.showAsDropDown(individualSelect);
            }
        });

        corporationSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> temp = new HashMap<>();
                // Corporation rows are filtered by group SD003 and refCd1 "2".
                temp.put("cmGrpCd", "SD003");
                temp.put("refCd1", "2");
                ArrayList<HashMap<String, String>> data = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, temp);
                DialogSelectWhite select = new DialogSelectWhite(mContext, "", null, null, data) {
                    @Override
                    public void codeSelectData(HashMap<String, String> data) {
                        mSelectedCorp = data;
                        corporationSelect.setText(Define.nullCheck(data.get("cmCdNm")));
                        Fragment_MO_SD_CUST_REG_P par = (Fragment_MO_SD_CUST_REG_P) getParentFragment();
                        // refCd3 "2000" gives mType 3 and "3000" gives mType 2. Any other value
                        // keeps the current mType, and the parent still receives it together with
                        // the row's cmCd and refCd6.
                        switch (mSelectedCorp.get("refCd3")) {
                            case "2000":
                                mType = 3;
                                break;
                            case "3000":
                                mType = 2;
                                break;
                        }
                        par.changeType(mType);
                        par.setCmCd(mSelectedCorp.get("cmCd"));
                        par.setRefCd6(mSelectedCorp.get("refCd6"));
                        changeLayout();
                    }
                };
                select.showAsDropDown(corporationSelect);
            }
        });
    }

    /**
     * Resets both labels and hides every section, then shows the sections for the current mode.
     * Individual with cmCd "1001" shows NRIC only, and "2001" shows passport and visa. Corporation
     * with a row shows SSM, plus NRIC relabelled OD0155 when cmCd is "2001". mType 3 shows NRIC
     * and SSM even before a row is chosen. The label reset undoes an earlier OD0155 relabel.
     */
    public void changeLayout() {
        nricTv.setText(Define.getTextFromCode(mContext, "OD0017"));
        ssmTv.setText(Define.getTextFromCode(mContext, "OD0154"));
        nricRootLl.setVisibility(View.GONE);
        passportRootLl.setVisibility(View.GONE);
        visaRootLl.setVisibility(View.GONE);
        ssmRootLl.setVisibility(View.GONE);
        if(mType == 1) { //개인
            if(mSelectedIndividual != null) {
                if("1001".equals(mSelectedIndividual.get("cmCd"))) {
                    nricRootLl.setVisibility(View.VISIBLE);
                } else if("2001".equals(mSelectedIndividual.get("cmCd"))) {
                    passportRootLl.setVisibility(View.VISIBLE);
                    visaRootLl.setVisibility(View.VISIBLE);
                }
            }
        } else if(mType == 2) { //법인
            if(mSelectedCorp != null) {
                ssmRootLl.setVisibility(View.VISIBLE);
                if("2001".equals(mSelectedCorp.get("cmCd"))) {
                    nricTv.setText(Define.getTextFromCode(mContext, "OD0155"));
                    nricRootLl.setVisibility(View.VISIBLE);
                }
            }
        } else if(mType == 3) { //개인사업자
            nricRootLl.setVisibility(View.VISIBLE);
            ssmRootLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Guarded like initView, so uploaded rows and thumbnails kept in these maps survive when
        // the step is shown again.
        if(isInit) return;
        mActivity = getActivity();
        mImageMap = new SparseArray<>();
        mImageFilePath = new SparseArray<>();
        mGalleryImgPath = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        mCurrentSelectedImageView = null;
        if(v != null && v instanceof ImageView) {
            mCurrentSelectedImageView = (ImageView)v;
        }
        switch (v.getId()) {
            case R.id.nricLl:
                type = TYPE_NRIC;
                break;
            case R.id.passportLl:
                type = TYPE_PASSPORT;
                break;
            case R.id.visaLl:
                type = TYPE_VISA;
                break;
            case R.id.ssmLl:
                type = TYPE_SSM;
                break;
        }
        choiceCameraGallery();
    }

    @Override
    public boolean onLongClick(View v) {
        ImageView image = (ImageView) v;
        int imageViewId = image.getId();
        String filePath = mImageFilePath.get(imageViewId);
        if(!TextUtils.isEmpty(filePath)) {
            final DialogImagePreview preview = new DialogImagePreview(getContext(), filePath);
            // Get the bounds of the ImageView in GLOBAL coordinates.
            final Rect startBounds = new Rect();
            image.getGlobalVisibleRect(startBounds);
            preview.setStartBounds(startBounds);
            preview.show();
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, database dropdowns, Glide and launching intents.
        mContext = context;
    }

    /**
     * Every section gets a non-zero limit, so the early return fires only for a `type` outside the
     * four constants. SSM uses the constructor with one more true argument.
     */
    private void choiceCameraGallery() {
        int maxIndex = 0;
        switch (type) {
            case TYPE_PASSPORT:
            case TYPE_NRIC:
            case TYPE_VISA:
                maxIndex = MAX_IMAGE_NRIC_COUNT;
                break;
            case TYPE_SSM:
                maxIndex = MAX_IMAGE_COMPANY_NO_COUNT;
                break;
        }

        if (maxIndex == 0) return;

        // A new pick starts a new batch, so the chain in uploadFile counts from the first path
        // again.
        uploadCount = 0;
        if(type != TYPE_SSM) {
            DialogChoiceCameraGallery choice = new DialogChoiceCameraGallery(getActivity(), this, true);
            choice.show();
        } else {
            DialogChoiceCameraGallery choice = new DialogChoiceCameraGallery(getActivity(), this, true, true);
            choice.show();
        }
    }

    @Override
    public void callCamera() {
        // Marshmallow version check
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without camera permission, it shows an alert whose confirm opens this app's system
            // settings page, then returns without starting the camera. The user must grant
            // permission and tap again.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        if (eventType.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                            mContext.startActivity(intent);
                        }
                    }
                });

                return;
            }
        }

        // The listener is set on ActivityCamera before launch, because the result comes back
        // through it and not through onActivityResult. The batch order follows the HashMap's key
        // iteration, and the chain in uploadFile continues only if bmpPath.get(0) is also the
        // first path collected here.
        ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
            @Override
            public void onSaveEvent(HashMap<Integer, Bitmap> bmpList, HashMap<Integer, String> bmpPath) {
                mGalleryImgPath.clear();
                if(bmpPath != null && bmpPath.size() > 0) {
                    for (int idx : bmpPath.keySet()) {
                        mGalleryImgPath.add(bmpPath.get(idx));
                    }
                    initPhotoView();
                    uploadFile(bmpPath.get(0), "");
                }
            }
        });
        Intent intent = new Intent(mContext, ActivityCamera.class);
        int maxIndex = 0;
        // Every section sends MIN_CHECK "N". FRAME is "Y" only for NRIC, "N" for passport and
        // visa, and absent for SSM. MAX_INDEX is 1, or 10 for SSM.
        switch (type) {
            case TYPE_NRIC:
                maxIndex = 1;
                intent.putExtra("MIN_CHECK", "N");
                intent.putExtra("FRAME", "Y");
                break;
            case TYPE_PASSPORT:
                maxIndex = 1;
                intent.putExtra("MIN_CHECK", "N");
                intent.putExtra("FRAME", "N");
                break;
            case TYPE_VISA:
                maxIndex = 1;
                intent.putExtra("MIN_CHECK", "N");
                intent.putExtra("FRAME", "N");
                break;
            case TYPE_SSM:
                maxIndex = 10;
                intent.putExtra("MIN_CHECK", "N");
                break;
        }
        if (maxIndex == 0) return;
        intent.putExtra("RESULT", "Y");
        intent.putExtra("MAX_INDEX", maxIndex);
        startActivity(intent);
    }

    @Override
    public void callGallery() {
        // The gallery returns its picks through onActivityResult under GALLERY_REQUEST_CODE, with
        // at most 1 path, or 10 for SSM.
        Intent intent = new Intent(mContext, CustomGalleryActivity.class);
        int maxIndex = 0;
        switch (type) {
            case TYPE_NRIC:
            case TYPE_PASSPORT:
            case TYPE_VISA:
                maxIndex = 1;
                break;
            case TYPE_SSM:
                maxIndex = 10;
                break;
        }
        if (maxIndex == 0) return;
        intent.putExtra("MAX_INDEX", maxIndex);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void callPdf() {
        // Opens a chooser over ACTION_GET_CONTENT with the PDF MIME type, with the Download folder
        // path as the starting URI.
        Uri uri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Download/");
        Intent intent = new Intent();
        intent.setDataAndType(uri, "application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code REQUEST_PDF is matched in onActivityResult to tell a PDF pick apart from a gallery
        // pick.
        startActivityForResult(Intent.createChooser(intent, "Select Pdf"), Define.REQUEST_PDF);
    }

    @Override
    public HashMap<String, String> getData() {
        HashMap<String, String> result = new HashMap<>();
        result.put("custSeCd", "1"); //1고정
        result.put("custCntrSeCd", "1"); //1고정

        if(mType == 1) {
            result.put("refCd3", "1000");
            result.put("custTyCd", "1"); //개인
            result.put("custTyDtlCd", "1001");
            // Any individual cmCd other than "1001" takes the passport and visa file numbers.
            if("1001".equals(mSelectedIndividual.get("cmCd"))) {
                result.put("icFileno", mImageMap.get(nricViewLl.getId()).get("afileNo"));
            } else {
                result.put("passportFileNo", mImageMap.get(passportViewLl.getId()).get("afileNo"));
                result.put("visaFileNo", mImageMap.get(visaViewLl.getId()).get("afileNo"));
            }
            result.put("refCd4", "1001");
            // The chosen individual cmCd is sent as frgnCustSeCd, while custTyDtlCd stays fixed at
            // "1001".
            result.put("frgnCustSeCd", mSelectedIndividual.get("cmCd"));
        } else {
            result.put("refCd3", "3000");
            result.put("custTyCd", "2"); //법인
            result.put("custTyDtlCd", mSelectedCorp.get("cmCd")); //법인종류
            result.put("bsnmCertFileno", mImageMap.get(ssmViewLl.getId()).get("afileNo"));
            result.put("refCd4", mSelectedCorp.get("refCd4"));
            if(mType == 3) {
                result.put("refCd3", "2000");
                result.put("icFileno", mImageMap.get(nricViewLl.getId()).get("afileNo")); //NRIC
            } else if(mType == 2 && "2001".equals(mSelectedCorp.get("cmCd"))) { //법인
                result.put("icFileno", mImageMap.get(nricViewLl.getId()).get("afileNo")); //NRIC
            }
        }

        return result;
    }

    @Override
    public boolean validationCheck() {
        List<String> result = new ArrayList<>();

        if(mType == 1) {
            if(mSelectedIndividual != null) {
                if("1001".equals(mSelectedIndividual.get("cmCd"))) {
                    if(mImageMap.get(nricViewLl.getId()) == null) {
                        result.add("OD0017");
                    }
                } else if("2001".equals(mSelectedIndividual.get("cmCd"))) {
                    if(mImageMap.get(passportViewLl.getId()) == null) {
                        result.add("TMP001");
                    }
                    if(mImageMap.get(visaViewLl.getId()) == null) {
                        result.add("TMP002");
                    }
                }
            } else {
                result.add("OD0018");
            }
        } else if(mType == 2) {
            if(mSelectedCorp != null) {
                if("2001".equals(mSelectedCorp.get("cmCd"))) {
                    if(mImageMap.get(nricViewLl.getId()) == null) {
                        result.add("OD0017");
                    }
                    if(mImageMap.get(ssmViewLl.getId()) == null) {
                        result.add("OD0154");
                    }
                } else {
                    if(mImageMap.get(ssmViewLl.getId()) == null) {
                        result.add("OD0154");
                    }
                }
            } else {
                result.add("OD0018");
            }
        } else {
            // For type 3, the corporation selection and both the NRIC and SSM images are checked here.
            if(mSelectedCorp == null) {
                result.add("OD0018");
            }
            if(mImageMap.get(nricViewLl.getId()) == null) {
                result.add("OD0017");
            }
            if(mImageMap.get(ssmViewLl.getId()) == null) {
                result.add("OD0154");
            }
        }
        return !isNeedMoreInfoDialog(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            ArrayList<String> imagesPath = data.getStringArrayListExtra(CustomGalleryActivity.EXTRA_PATH_ARRAY);
            // Assigned before the null check, so a null result also leaves the batch null, and
            // uploadFile's completion handler then stores nothing.
            mGalleryImgPath = imagesPath;
            if (imagesPath != null && imagesPath.size() > 0) {
                HashMap<String, String> uploadInfo;
                switch (type) {
                    case TYPE_NRIC:
                        uploadInfo = mImageMap.get(nricViewLl.getId());
                        break;
                    case TYPE_PASSPORT:
                        uploadInfo = mImageMap.get(passportViewLl.getId());
                        break;
                    case TYPE_VISA:
                        uploadInfo = mImageMap.get(visaViewLl.getId());
                        break;
                    default:
                        uploadInfo = mImageMap.get(ssmViewLl.getId());
                        break;
                }
                initPhotoView();
                uploadFile(imagesPath.get(0), "");
            }
        } else if(resultCode == Activity.RESULT_OK && requestCode == Define.REQUEST_PDF && data != null) {
            Uri uri = data.getData();
            String path;
            // From Android Q on, the picked URI is resolved through getCachePath33, and otherwise
            // through getCachePath. Either one yields a local file path for the upload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = DeviceIUtils.getCachePath33(getContext(), uri);
            } else {
                path = DeviceIUtils.getCachePath(getContext(), uri);
            }
            HashMap<String, String> uploadInfo;
            switch (type) {
                case TYPE_NRIC:
                    uploadInfo = mImageMap.get(nricViewLl.getId());
                    break;
                case TYPE_PASSPORT:
                    uploadInfo = mImageMap.get(passportViewLl.getId());
                    break;
                case TYPE_VISA:
                    uploadInfo = mImageMap.get(visaViewLl.getId());
                    break;
                default:
                    uploadInfo = mImageMap.get(ssmViewLl.getId());
                    break;
            }
            // Emptying the batch is what makes uploadFile's completion handler take its PDF
            // branch, which files the result under the SSM container.
            mGalleryImgPath.clear();
            if(path == null) {
                new DialogMessage(context).simpleAlert("Unable to get PDF data. Ask the development team.\n\nuri : " + uri + "\nisDocumentUri : " + (DocumentsContract.isDocumentUri(context, uri)) + "\nBuild.VERSION : " + Build.VERSION.SDK_INT + "\n");
            } else {
                // Sends the section's existing afileNo along with the PDF, or an empty string when
                // the section has no upload yet.
                uploadFile(path, uploadInfo != null ? Define.nullCheck(uploadInfo.get("afileNo")) : "");
            }
        }
    }

    /**
     * Builds the upload parameters from stored preferences and shows a loading overlay until the
     * response arrives. watermarkYn "Y" is sent only for NRIC, passport and visa. Uploads run one
     * after another: each next file starts only from the previous completion.
     */
    public void uploadFile(String path, String afileNo) {
        HashMap<String, String> temp = new HashMap<>();
        temp.put("randomKey", SimplePreferences.getStringPreference(mActivity, Define.RANDOM_KEY));
        temp.put("usrId", SimplePreferences.getStringPreference(mActivity, Define.USER_ID));
        temp.put("usrLocale", Define.LANGUAGE);
        temp.put("themaRelmCd", "SD");
        if(type == TYPE_NRIC || type == TYPE_PASSPORT || type == TYPE_VISA) {
            temp.put("watermarkYn", "Y");
        }
        temp.put("regMenuPath", "CUST_REG");
        temp.put("afileNo", Define.nullCheck(afileNo));
        Define.addLoading(mContext, null);
        FileUpload upload = new FileUpload(mActivity) {
            @Override
            protected void onComplete(String results) {
                Define.removeLoading();
                // A response that fails validation leaves obj null. The loading overlay is already
                // removed, and the chain stops with no row stored.
                JSONObject obj = Define.validResultData(mActivity, "", results);
                if(obj != null) {
                    ArrayList<HashMap<String, String>> list = Define.jsonArrayToArrayList(obj.optJSONArray("FILE_LIST"));
                    if(mGalleryImgPath != null && mGalleryImgPath.size() == 0) {
                        int id = ssmViewLl.getId();
                        mImageMap.put(id, list.get(0));
                        setPhotoView(ssmViewLl, ssmCountTv, path, false);
                    } else if(mGalleryImgPath != null && uploadCount < mGalleryImgPath.size() && path.equals(mGalleryImgPath.get(uploadCount))) {
                        int id;
                        if(type == TYPE_NRIC) {
                            id = nricViewLl.getId();
                            mImageMap.put(id, list.get(0));
                            setPhotoView(nricViewLl, nricCountTv, path, false);
                        } else if(type == TYPE_PASSPORT) {
                            id = passportViewLl.getId();
                            mImageMap.put(id, list.get(0));
                            setPhotoView(passportViewLl, passportCountTv, path, false);
                        } else if(type == TYPE_VISA) {
                            id = visaViewLl.getId();
                            mImageMap.put(id, list.get(0));
                            setPhotoView(visaViewLl, visaCountTv, path, false);
                        } else {
                            id = ssmViewLl.getId();
                            mImageMap.put(id, list.get(0));
                            setPhotoView(ssmViewLl, ssmCountTv, path, false);
                        }
                        uploadCount += 1;
                        if(uploadCount != mGalleryImgPath.size()) {
                            // Passes the afileNo from this response with the next file of the
                            // batch.
                            uploadFile(mGalleryImgPath.get(uploadCount), list.get(0).get("afileNo"));
                        }
                    }
                }
            }
        };
        upload.setInfo(temp);
        upload.execute(new String[]{path});
    }

    /**
     * Clears the target section before a new batch, so its thumbnails and count start again at 0.
     */
    private void initPhotoView() {
        if(type == TYPE_NRIC) {
            initPhotoView(nricViewLl, nricCountTv);
        }  else if(type == TYPE_PASSPORT) {
            initPhotoView(passportViewLl, passportCountTv);
        } else if(type == TYPE_VISA) {
            initPhotoView(visaViewLl, visaCountTv);
        } else {
            initPhotoView(ssmViewLl, ssmCountTv);
        }
    }

    private void initPhotoView(LinearLayout linearLayout, TextView countTv) {
        linearLayout.removeAllViews();
        countTv.setText("0");
    }

    /**
     * Takes the thumbnail index from the count label, which must hold an integer string;
     * initPhotoView sets it to "0". Any path whose lowercased text contains "pdf" is shown as its
     * last path segment. Other paths load through Glide under key container id plus index, for
     * example container id X with two thumbnails gives X+2. A tap previews the file from the
     * tapped view's global bounds.
     */
    private void setPhotoView(LinearLayout linearLayout, TextView countTv, String path, boolean addPhotoYn) {
        int beforeCount = Integer.parseInt(countTv.getText().toString());
        LayoutInflater inflater = LayoutInflater.from(context);
        View uploadPhotoRootView = inflater.inflate(R.layout.row_image_view_cust_reg, null, false);
        if(path.toLowerCase().contains("pdf")) {
            uploadPhotoRootView.findViewById(R.id.fl_row_image_view_cust_reg_pdf).setVisibility(View.VISIBLE);
            TextView tvPdf = uploadPhotoRootView.findViewById(R.id.tv_row_image_view_cust_reg_pdf);
            String[] split = path.split("/");
            tvPdf.setText(path.split("/")[split.length -1]);
        } else {
            ImageView uploadPhoto = uploadPhotoRootView.findViewById(R.id.iv_row_image_cust_reg_view);
            Glide.with(mContext).load(path).into(uploadPhoto);

            int uploadImageId = linearLayout.getId() + beforeCount;
            uploadPhoto.setTag(uploadImageId);
            mImageFilePath.put(uploadImageId, path);
            uploadPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = (int) v.getTag();
                    String filePath = mImageFilePath.get(id);
                    if(!TextUtils.isEmpty(filePath)) {
                        final DialogImagePreview preview = new DialogImagePreview(context, filePath);
                        if(v instanceof ImageView) {
                            ImageView image = (ImageView) v;
                            // Get the bounds of the ImageView in GLOBAL coordinates.
                            final Rect startBounds = new Rect();
                            image.getGlobalVisibleRect(startBounds);
                            preview.setStartBounds(startBounds);
                        }
                        preview.show();
                    }
                }
            });
        }
        linearLayout.addView(uploadPhotoRootView);
        // Syncs uploadPosition and the label to the real child count, which is the index the next
        // thumbnail will read.
        uploadPosition = linearLayout.getChildCount();
        countTv.setText(uploadPosition + "");
    }

    public HashMap<String, String> getSelectedIndividual() {
        // Returns the live selected row, which is null until an individual type is chosen.
        return mSelectedIndividual;
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onSave() {

    }
    @Override
    public void onBack() {

    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }
}
