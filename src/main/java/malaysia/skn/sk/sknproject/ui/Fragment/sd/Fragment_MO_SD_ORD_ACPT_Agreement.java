/*
 * Runs a two-page step inside the order-acceptance parent. Products and the customer's name come
 * from getParentFragment cast to Fragment_MO_SD_ORD_ACPT_Main. Photos and the signature go up
 * through FileUpload, and the returned file numbers land in signFileNo and in the consentLetter
 * entries. isEvidReqPage moves forward between the pages and isFirstPageTypeBackView moves back.
 * Camera results arrive through the static ActivityCamera listener and signatures through
 * SignObserver, so each is registered before its screen reports back.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.sd;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;

import org.json.JSONObject;

/**
 * Agreement step of order acceptance. The first page holds the six order terms and the customer's
 * signature; when a product needs evidence, a second page takes a photo of the customer's used
 * product and of the consent letter for each such product.
 */
public class Fragment_MO_SD_ORD_ACPT_Agreement extends StepFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Only the evidence page's visibility is tested to tell which page is showing.
     */
    View agreePage, evidPage;
    CheckBox allCb;
    /**
     * The six term boxes; validationCheck reports each unchecked one by its resource entry name.
     */
    CheckBox[] termCbs;
    ImageView signIv;
    LinearLayout evidListLl;
    /**
     * Stays empty until a signature upload succeeds; validationCheck treats empty as "no
     * signature", and getData passes the value on as it is.
     */
    String signFileNo = "";
    /** One entry per product that needs evidence: prcPlcNo, usedPrFileNo, letterFileNo. */
    ArrayList<HashMap<String, String>> consentLetter = new ArrayList<>();

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_acpt_agreement;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View v) {
        // Returns at once when isInit is true, so a repeated initView keeps the bound views, the
        // ticked terms and the uploaded numbers.
        if (isInit) return;
        agreePage = v.findViewById(R.id.ll_agree_page);
        evidPage = v.findViewById(R.id.ll_evid_page);
        evidListLl = v.findViewById(R.id.ll_evid_list);
        allCb = v.findViewById(R.id.cb_agree_all);
        allCb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read once: each term's change sets allCb again
                boolean all = allCb.isChecked();
                // Each setChecked that changes a box fires onCheckedChanged, which resets allCb
                // during the loop: checking all six from none sets allCb false after the first
                // term and true after the sixth.
                for (CheckBox cb : termCbs) cb.setChecked(all);
            }
        });
        termCbs = new CheckBox[]{v.findViewById(R.id.cb_mth_pay_prc), v.findViewById(R.id.cb_min_cntr_per),
                v.findViewById(R.id.cb_auto_debit_mode), v.findViewById(R.id.cb_hotline),
                v.findViewById(R.id.cb_svc_term), v.findViewById(R.id.cb_pnlt_term)};
        for (CheckBox cb : termCbs) cb.setOnCheckedChangeListener(this);
        signIv = v.findViewById(R.id.iv_agree_sign);
        signIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSignPad();
            }
        });
        Define.getAllTagInView(v);
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setChecked does not fire allCb's click listener, so this cannot loop back into setting
        // the terms.
        allCb.setChecked(checkAllAgree());
    }

    public boolean checkAllAgree() {
        // Stops at the first unchecked term, so one gap among the six is enough to return false.
        for (CheckBox cb : termCbs) {
            if (!cb.isChecked()) return false;
        }
        return true;
    }

    public ArrayList<HashMap<String, String>> getConsentLetter() {
        return consentLetter;
    }

    /**
     * Back from the evidence page returns to the first page and stays in this step.
     */
    public boolean isFirstPageTypeBackView() {
        // True lets the back action leave the step; false means the back press was used up
        // switching pages.
        if (evidPage.getVisibility() == View.VISIBLE) {
            evidPage.setVisibility(View.GONE);
            agreePage.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * True once the evidence page is complete, so the order can be saved. From the first page it
     * checks the terms and signature and opens the evidence page instead.
     */
    public boolean isEvidReqPage() {
        // From the first page this always returns false: it stays put when validationCheck fails,
        // or otherwise opens the evidence page, so a second call is needed to pass the step.
        if (evidPage.getVisibility() != View.VISIBLE) {
            if (validationCheck()) {
                // The list is rebuilt on every entry, so photos uploaded on an earlier visit are
                // dropped with the old entries.
                buildEvidList();
                agreePage.setVisibility(View.GONE);
                evidPage.setVisibility(View.VISIBLE);
            }
            return false;
        }
        List<String> need = new ArrayList<>();
        for (HashMap<String, String> evid : consentLetter) {
            // A single missing photo is enough, and break adds the key once; for example, three
            // products with one letter missing give need = [tv_evid_title].
            if (evid.get("usedPrFileNo") == null || evid.get("letterFileNo") == null) {
                need.add("tv_evid_title");
                break;
            }
        }
        return !isNeedMoreInfoDialog(need);
    }

    private void buildEvidList() {
        consentLetter.clear();
        evidListLl.removeAllViews();
        // The cast throws unless this fragment sits inside Fragment_MO_SD_ORD_ACPT_Main.
        for (HashMap<String, String> prod : ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getProdAllData()) {
            // Only an evidReqYn of exactly "Y" gets an entry; null or any other value is skipped.
            if (!"Y".equals(prod.get("evidReqYn"))) continue;
            HashMap<String, String> evid = new HashMap<>();
            evid.put("prcPlcNo", Define.nullCheck(prod.get("prcPlcNo")));
            // The same map is captured by both buttons below, so an upload writes straight into
            // this consentLetter entry.
            consentLetter.add(evid);

            TextView name = new TextView(getContext());
            name.setText(Define.nullCheck(prod.get("itemNm")));
            evidListLl.addView(name);
            evidListLl.addView(makePhotoButton(evid, "usedPrFileNo", "Customer's used product"));
            evidListLl.addView(makePhotoButton(evid, "letterFileNo", "Consent letter"));
        }
    }

    private Button makePhotoButton(final HashMap<String, String> evid, final String key, final String title) {
        final Button button = new Button(getContext());
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is static and set just before launch, so a saved photo goes to the
                // last button pressed, with its entry and key.
                ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
                    @Override
                    public void onSaveEvent(HashMap<Integer, Bitmap> bitmap, HashMap<Integer, String> path) {
                        // Only the first path is used, matching MAX_INDEX 1; a save with no path
                        // leaves the entry as it was.
                        if (path != null && path.get(0) != null) {
                            uploadFile(path.get(0), evid, key, button);
                        }
                    }
                });
                Intent intent = new Intent(getContext(), ActivityCamera.class);
                intent.putExtra("TITLE", title);
                intent.putExtra("MAX_INDEX", 1);
                startActivity(intent);
            }
        });
        return button;
    }

    private void showSignPad() {
        String custNm = ((Fragment_MO_SD_ORD_ACPT_Main) getParentFragment()).getCustData().get("custNm");
        new DialogSign(getContext(), custNm, new HashMap<String, String>(), new ArrayList<HashMap<String, String>>()).show();
        // Registered after the pad is shown, under this class's fixed key; each signature reported
        // under that key starts an upload.
        SignObserver.getInstance().registerObserver("Fragment_MO_SD_ORD_ACPT_Agreement", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String key, String name, Bitmap sign) {
                // The timestamp name gives each signature its own cache file, written as JPEG at
                // quality 100. If writing throws, the trace is printed and the upload still runs
                // with that path.
                File f = new File(getContext().getCacheDir(), System.currentTimeMillis() + ".jpeg");
                try (FileOutputStream out = new FileOutputStream(f)) {
                    sign.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null evid and a null button send the result down the signature branch of
                // uploadFile.
                uploadFile(f.getAbsolutePath(), null, "signFileNo", null);
            }
        });
    }

    /**
     * Uploads one image; its file number goes to evid under key, or becomes the signature when evid
     * is null.
     */
    private void uploadFile(final String filePath, final HashMap<String, String> evid, final String key, final Button button) {
        HashMap<String, String> param = new HashMap<>();
        param.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        param.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        param.put("usrLocale", Define.LANGUAGE);
        param.put("themaRelmCd", "SD");
        param.put("regMenuPath", "ORD_REG");
        // The loading overlay stays up until onComplete removes it, which is its first step
        // whatever the response.
        Define.addLoading(getContext(), null);
        FileUpload fileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(String res) {
                Define.removeLoading();
                JSONObject result = Define.validResultData(getContext(), "", res);
                // A response that validResultData rejects, or one with no FILE_LIST entries,
                // stores nothing, so the photo or signature still counts as missing.
                if (result == null) return;
                ArrayList<HashMap<String, String>> files = Define.jsonArrayToArrayList(result.optJSONArray("FILE_LIST"));
                if (files.isEmpty()) return;
                String afileNo = files.get(0).get("afileNo");
                if (evid == null) {
                    signFileNo = afileNo;
                    // Shows the local file that was just uploaded.
                    Glide.with(getContext()).load(filePath).into(signIv);
                } else {
                    evid.put(key, afileNo);
                    // The selected state marks the button as done; the key now present is what
                    // isEvidReqPage checks.
                    button.setSelected(true);
                }
            }
        };
        fileUpload.setInfo(param);
        fileUpload.execute(filePath);
    }

    @Override
    public HashMap<String, String> getData() {
        // Only the signature number goes out here; evidence numbers are read through
        // getConsentLetter.
        HashMap<String, String> sign = new HashMap<>();
        sign.put("signFileNo", signFileNo);
        return sign;
    }

    @Override
    public ArrayList<HashMap<String, String>> getDataList() {
        return null;
    }

    @Override
    public boolean validationCheck() {
        List<String> need = new ArrayList<>();
        for (CheckBox cb : termCbs) {
            // For example, an unchecked hotline term and no signature give need = [cb_hotline,
            // tv_agree_sign].
            if (!cb.isChecked()) need.add(getResources().getResourceEntryName(cb.getId()));
        }
        if (signFileNo.isEmpty()) need.add("tv_agree_sign");
        return !isNeedMoreInfoDialog(need);
    }

    @Override
    public void onSave() {
    }

    @Override
    public void onBack() {
    }
}
