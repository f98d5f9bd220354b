/*
 * Shows one order's customer, cancellation, payment and amount details, taken from the
 * "customerInfo" and "prodInfo" argument maps, and lets the user call or text the customer, open a
 * cash payment dialog and share an order link that is fetched in the background. It also lets the
 * user attach supporting document images through the camera or the gallery. Each image is
 * uploaded, and the returned file record is stored under the id of the ImageView that was tapped.
 * The host reads those records back through validationCheck and getDocInfo.
 * mCurrentSelectedImageView is set on tap and read only when the upload completes, which links the
 * two steps.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.lib.Api.ApiCommon;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChoiceCameraGallery;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogImagePreview;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH;

import org.json.JSONObject;

public class Fragment_MO_SD_ORD_DTLS_OrderInfo extends FragmentBase implements View.OnClickListener, DialogChoiceCameraGallery.OnSelectListener, View.OnLongClickListener {
    /**
     * Set in onActivityCreated; once true, onCreateView returns the cached mView and initData and
     * initView return at once, so the image maps and listeners from the first setup are kept.
     */
    boolean isInit = false;
    View mView;
    /**
     * Target of the next upload, set by onClick from child index 1 of the tapped document layout.
     */
    ImageView mCurrentSelectedImageView;

    /**
     * Server file record (which holds "afileNo") for each uploaded image, keyed by the id of the
     * ImageView it was shown in.
     */
    SparseArray<HashMap<String, String>> mImageMap;
    /**
     * Local path of each uploaded image under the same ImageView id, used by onLongClick to
     * preview it.
     */
    SparseArray<String> mImageFilePath;

    TextView orderCancelDate;
    TextView orderCancelReason;
    TextView orderCancelRemark;

    LinearLayout orderCancelDateLlt;
    LinearLayout orderCancelReasonLlt;
    LinearLayout orderCancelRemarkLlt;
    ImageView shareSMS;

    HashMap<String, String> mData;
    ArrayList<HashMap<String, String>> mProdInfo;
    View documentLayout;

    View doc1;
    View doc2;

    /**
     * Used by callGallery and matched in onActivityResult to pick out the gallery result.
     */
    private final int GALLERY_REQUEST_CODE = 768;

    private String appEmployeeNo = "";
    /**
     * Stays "" until getRequestLink's callback succeeds, so sharing before then sends empty text.
     */
    private String orderLink = "";

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_sd_ord_dtls_orderinfo;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!isInit) {
            mView = super.onCreateView(inflater, container, savedInstanceState);
        }

        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       isInit = true;
    }

    @Override
    public void initData() {
        if (isInit)
            return;

        mImageMap = new SparseArray<>();
        mImageFilePath = new SparseArray<>();
        // Compared with the order's orgmbNo in initViewData to decide whether the agent row is
        // shown.
        appEmployeeNo = SimplePreferences.getStringPreference(context, Define.EMPL_NO);
    }

    @Override
    public void initView(View view) {
        if (isInit)
            return;

        orderCancelDateLlt = view.findViewById(R.id.ordCancelDateLlt);
        orderCancelReasonLlt = view.findViewById(R.id.ordCancelReasonLLt);
        orderCancelRemarkLlt = view.findViewById(R.id.ordCancelRemarkLlt);
        orderCancelDate = view.findViewById(R.id.ordCancelDate);
        orderCancelReason = view.findViewById(R.id.ordCancelReason);
        orderCancelRemark = view.findViewById(R.id.ordCancelRemark);

        view.findViewById(R.id.iv_btn_remittance).setOnClickListener(this);
        view.findViewById(R.id.phoneCall).setOnClickListener(this);
        view.findViewById(R.id.sendSMS).setOnClickListener(this);

        shareSMS = view.findViewById(R.id.shareSMS);
        shareSMS.setOnClickListener(this);

        view.findViewById(R.id.incomeProofLayout).setOnClickListener(this);
        view.findViewById(R.id.incomeProofLayout).setOnLongClickListener(this);
        view.findViewById(R.id.bankStatementLayout).setOnClickListener(this);
        view.findViewById(R.id.bankStatementLayout).setOnLongClickListener(this);
        view.findViewById(R.id.officeLandlineLayout).setOnClickListener(this);
        view.findViewById(R.id.officeLandlineLayout).setOnLongClickListener(this);
        view.findViewById(R.id.guarenteeLayout).setOnClickListener(this);
        view.findViewById(R.id.guarenteeLayout).setOnLongClickListener(this);

        documentLayout = view.findViewById(R.id.documentLayout);
        doc1 = view.findViewById(R.id.doc1);
        doc2 = view.findViewById(R.id.doc2);

        Define.getAllTagInView(view);
    }

    @Override
    public void initViewData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getSerializable("customerInfo") != null) {
                // Both arguments are read only when "customerInfo" is present; "prodInfo" is then
                // iterated without a null check.
                mData = (HashMap<String, String>) arguments.getSerializable("customerInfo");
                mProdInfo = (ArrayList<HashMap<String, String>>) arguments.getSerializable("prodInfo");
                // Starts the async link request now, so orderLink is usually ready before the
                // share button is pressed.
                getRequestLink();

                List<String> paymentChannelList = new ArrayList<>();

                for (int i = 0; i < mProdInfo.size(); i++) {
                    paymentChannelList.add(mProdInfo.get(i).get("payMthNm"));
                }
                // Keeps the first occurrence of each channel name in order. For example, ["Cash",
                // "Card", "Cash"] becomes ["Cash", "Card"] and is shown as "Cash, Card". A null
                // payMthNm appears as the text "null".
                paymentChannelList = paymentChannelList.stream().distinct().collect(Collectors.toList());

                // drop the surrounding brackets of the list's text form
                String paymentChannel = paymentChannelList.toString().replaceAll("(^\\[|]$)", "");
                // An empty prodInfo gives "[]", which the strip turns into "", so the field shows
                // "-" instead.
                if (paymentChannel.equals("")) {
                    paymentChannel = "-";
                }

                setText(R.id.custNo, mData.get("custNo"));
                setText(R.id.custName, mData.get("custNm"));
                setText(R.id.custTy, mData.get("custTyNm") + "/" + mData.get("custTyDtlNm"));
                // Builds text such as "[zip]base detail", with a space between the base and detail
                // address parts.
                setText(R.id.custAddr, "[" + mData.get("zip") + "]" + mData.get("bassAddr") + " " + mData.get("dtlAddr"));
                setText(R.id.note, mData.get("rm"));
                setText(R.id.ordNo, mData.get("ordNo"));

                String ordCancelDate = mData.get("ordCnclDe");
                String ordCancelReason = mData.get("ordStsRsnCd");

                // With no cancel date, all three cancellation rows are hidden. Otherwise date and
                // reason are shown, and the remark row appears only for reason code "08".
                if (ordCancelDate == null || ordCancelDate.equals("")) {
                    orderCancelDateLlt.setVisibility(View.GONE);
                    orderCancelReasonLlt.setVisibility(View.GONE);
                    orderCancelRemarkLlt.setVisibility(View.GONE);
                } else {
                    orderCancelDateLlt.setVisibility(View.VISIBLE);
                    orderCancelReasonLlt.setVisibility(View.VISIBLE);

                    orderCancelReason.setText(mData.get("ordStsRsnNm"));
                    // Converts the stored yyyyMMdd form into dd/MM/yyyy for display.
                    orderCancelDate.setText(DateUtil.dateReformat(mData.get("ordCnclDe"), "yyyyMMdd", "dd/MM/yyyy"));

                    if ("08".equals(ordCancelReason)) {
                        orderCancelRemarkLlt.setVisibility(View.VISIBLE);
                        orderCancelRemark.setText(mData.get("ordStsRsnRm"));
                    } else {
                        orderCancelRemarkLlt.setVisibility(View.GONE);
                    }
                }

                setText(R.id.ordStsNm, mData.get("ordStsNm"));
                setText(R.id.paymentChannelTv, paymentChannel);
                setText(R.id.setlStsNm, mData.get("setlStsNm"));
                setText(R.id.regFee, Define.getFloatString(mData.get("regfee")));
                setText(R.id.istct, Define.getFloatString(mData.get("istct")));
                setText(R.id.rentAmt, Define.getFloatString(mData.get("rentAmt")));
                setText(R.id.saleAmt, Define.getFloatString(mData.get("saleAmt")));
                setText(R.id.setlAmt, Define.getFloatString(mData.get("setlAmt")));
                setText(R.id.ordAmt, Define.getFloatString(mData.get("ordAmt")));

                LinearLayout layout_agent = getView().findViewById(R.id.layout_agent);
                // Hidden by default, so it shows only when the condition below holds.
                layout_agent.setVisibility(View.GONE);

                String orgmbNm = mData.get("orgmbNm");
                String orgmbNo = mData.get("orgmbNo");
                String orgzNm = mData.get("orgzNm");

                // Shows the agent only when both number and name exist and the number is not the
                // logged-in employee's. A null orgzNm is printed as "(null)".
                if (orgmbNo != null && orgmbNm != null && !orgmbNo.equals(appEmployeeNo)) {
                    layout_agent.setVisibility(View.VISIBLE);
                    setText(R.id.tv_agent, String.format("%s - %s \n(%s)", orgmbNm, orgmbNo, orgzNm));
                }

                // Only settlement code "20" recolours the status; other codes keep the layout's
                // colour.
                if ("20".equals(mData.get("setlStsCd"))) {
                    TextView setlStsNm = getView().findViewById(R.id.setlStsNm);
                    setlStsNm.setTextColor(getResources().getColor(R.color.color12));
                }

                // The share button is visible only when setlStsCd is "10" and ordStsCd is one of
                // the seven listed codes. Any other pair hides it.
                if ("10".equals(mData.get("setlStsCd")) &&
                        ("10".equals(mData.get("ordStsCd")) || "11".equals(mData.get("ordStsCd")) || "12".equals(mData.get("ordStsCd")) || "13".equals(mData.get("ordStsCd")) || "14".equals(mData.get("ordStsCd")) || "20".equals(mData.get("ordStsCd")) || "30".equals(mData.get("ordStsCd")))) {
                    shareSMS.setVisibility(View.VISIBLE);
                } else {
                    shareSMS.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Posts the order number under "cond" and stores the response's "msg" as the shareable link.
     */
    private void getRequestLink() {
        HashMap<String, String> sendInfo = new HashMap<>();

        sendInfo.put("ordNo", mData.get("ordNo"));

        ConnectValue connectValue = new ConnectValue(getContext());

        connectValue.addConnectMapAll("cond", sendInfo);

        ApiCommon apiCommon = new ApiCommon(getContext());

        apiCommon.getOrderLink(connectValue, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer errString) {
                try {
                    JSONObject jsonObject = Define.validResultData(Fragment_MO_SD_ORD_DTLS_OrderInfo.context, result, errString);
                    // Any failure here, including a null result object or a missing "msg", falls
                    // to the catch, which shows a toast and leaves orderLink unchanged.
                    orderLink = jsonObject.getString("msg");
                } catch (Exception e) {
                    Toast.makeText(Fragment_MO_SD_ORD_DTLS_OrderInfo.context, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void removeDuplicates(int[] arr, int n) {
        HashMap<Integer, Boolean> hashtable = new HashMap<Integer, Boolean>();

        for (int i = 0; i < n; i++) {

            if (hashtable.get(arr[i]) == null) {

                System.out.print(arr[i] + " ");
                hashtable.put(arr[i], true);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only views registered in initView reach here. The last branch therefore serves phoneCall
        // and sendSMS.
        if (v.getId() == R.id.shareSMS) {
            shareSMS();
        } else if (v.getId() == R.id.incomeProofLayout || v.getId() == R.id.bankStatementLayout || v.getId() == R.id.officeLandlineLayout || v.getId() == R.id.guarenteeLayout) {
            ViewGroup layout = (ViewGroup) v;
            // Each document layout must hold its ImageView at child index 1, or this cast fails.
            mCurrentSelectedImageView = (ImageView) layout.getChildAt(1);
            choiceCameraGallery();
        } else if (v.getId() == R.id.iv_btn_remittance) {
            // Hands the whole customer map to the payment dialog; the other two arguments are
            // passed as null.
            Dialog_MO_FI_PAY_CASH d = new Dialog_MO_FI_PAY_CASH(getActivity(), mData, null, null);
            d.show();
        } else {
            HashMap<String, String> customerInfo = new HashMap<>();

            // With no mobile number, an alert is shown and neither the contact nor the SMS dialog
            // opens.
            if (TextUtils.isEmpty(mData.get("mobNo")) || TextUtils.isEmpty(mData.get("mobNo")) || TextUtils.isEmpty(mData.get("mobNo"))) {
                new DialogMessage(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "AL0015"));
                return;
            }

            customerInfo.put("mobNo", mData.get("mobNo"));
            customerInfo.put("telNo", mData.get("telNo"));
            customerInfo.put("wrcTelNo", mData.get("wrcTelNo"));
            customerInfo.put("custNm", mData.get("custNm"));
            customerInfo.put("addr", mData.get("bassAddr"));
            customerInfo.put("dtlAddr", mData.get("dtlAddr"));

            if (v.getId() == R.id.phoneCall) {
                // phoneCall opens the contact dialog. Any other view reaching this branch opens
                // the SMS dialog with the same customer fields.
                new DialogContact(getContext()).simpleAlert(Define.getTextFromCode(getContext(), "OD0027"), customerInfo);
            } else {
                new DialogSendSms(getContext(), customerInfo, null).show();
            }
        }
    }

    private void shareSMS() {
        Intent sendIntent = new Intent();
        // Plain-text ACTION_SEND through a chooser, so the user picks the app that sends the link.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, orderLink);
        sendIntent.setType("text/plain");

        try {
            startActivity(Intent.createChooser(sendIntent, "SK Magic"));
        } catch (Exception e) {
            Toast.makeText(getContext(), "Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        ViewGroup layout = (ViewGroup) v;
        ImageView imageView = (ImageView) layout.getChildAt(1);

        // A path exists only after an upload for this ImageView succeeded, so long-pressing an
        // empty slot does nothing.
        String filePath = mImageFilePath.get(imageView.getId());
        if (!TextUtils.isEmpty(filePath)) {
            DialogImagePreview dialog = new DialogImagePreview(getContext(), filePath);
            Rect startBounds = new Rect();
            imageView.getGlobalVisibleRect(startBounds);
            // Passes the thumbnail's on-screen rectangle so the preview dialog can start from that
            // position.
            dialog.setStartBounds(startBounds);
            dialog.show();
        }

        // Returns true even when no preview is shown, so the long press is reported as handled.
        return true;
    }

    private void setText(int resId, String value) {
        // Needs the fragment's view to exist, so it works only after the view is created.
        TextView tv = (TextView) getView().findViewById(resId);
        tv.setText(value);
    }

    /**
     * Returns true when nothing is missing. Only the income proof is required, and only while
     * documentLayout is visible.
     */
    public boolean validationCheck() {
        List<String> needCodeList = new ArrayList<>();
        if (documentLayout.getVisibility() == View.VISIBLE) {
            // mImageMap is keyed by ImageView id, so R.id.incomeProof must be the ImageView at
            // child index 1 of incomeProofLayout for this check to pass.
            if (mImageMap.get(R.id.incomeProof) == null) {
                needCodeList.add("SD1011");
            }
        }

        // Returns the negation of isNeedMoreInfoDialog for the list of missing message codes.
        return !isNeedMoreInfoDialog(needCodeList);
    }

    private void choiceCameraGallery() {
        DialogChoiceCameraGallery dialog = new DialogChoiceCameraGallery(getActivity(), this);
        dialog.show();
    }

    @Override
    public void callGallery() {
        Intent intent = new Intent(getContext(), CustomGalleryActivity.class);
        // Limits the custom gallery to one picked image; onActivityResult uses only the first path
        // anyway.
        intent.putExtra("MAX_INDEX", 1);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void callCamera() {
        // Runtime permission checks apply only from API 23. Older devices go straight to the
        // camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                new DialogMessage(getContext()).simpleAlertEvent(Define.getTextFromCode(context, "AL0043"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType type) {
                        if (type.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            // On confirm, opens this app's system settings page so the user can
                            // grant the camera permission; no camera is launched on this path.
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                            getContext().startActivity(intent);
                        }
                    }
                });

                return;
            }
        }

        // The listener is registered before the activity starts, because ActivityCamera is started
        // without a result. The saved photo comes back only through this callback, with the first
        // file under key 0.
        ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
            @Override
            public void onSaveEvent(HashMap<Integer, Bitmap> bitmap, HashMap<Integer, String> filePath) {
                uploadFile(filePath.get(0));
            }
        });

        Intent intent = new Intent(getContext(), ActivityCamera.class);
        intent.putExtra("TITLE", Define.getTextFromCode(getContext(), "CM0110"));
        intent.putExtra("MAX_INDEX", 1);
        startActivity(intent);
    }

    @Override
    public void callPdf() {

    }

    public void uploadFile(String filePath) {
        HashMap<String, String> additionalInfo = new HashMap<>();
        // Session and locale fields plus fixed "SD" and "ORD_DTLS" values sent along with the
        // file.
        additionalInfo.put("randomKey", SimplePreferences.getStringPreference(context, Define.RANDOM_KEY));
        additionalInfo.put("usrId", SimplePreferences.getStringPreference(context, Define.USER_ID));
        additionalInfo.put("usrLocale", Define.LANGUAGE);
        additionalInfo.put("themaRelmCd", "SD");
        additionalInfo.put("regMenuPath", "ORD_DTLS");

        // The loading overlay stays up until onComplete removes it.
        Define.addLoading(getContext(), null);
        FileUpload fileUpload = new FileUpload(getContext()) {
            @Override
            protected void onComplete(final String result) {
                Define.removeLoading();
                JSONObject jsonObject = Define.validResultData(Fragment_MO_SD_ORD_DTLS_OrderInfo.this.getContext(), "", result);

                // A null result object leaves the thumbnail and both maps untouched, so a failed
                // upload leaves the slot as it was.
                if (jsonObject != null) {
                    ArrayList<HashMap<String, String>> fileList = Define.jsonArrayToArrayList(jsonObject.optJSONArray("FILE_LIST"));

                    // mCurrentSelectedImageView is read at completion. If another layout was
                    // tapped meanwhile, the image and records attach to that newer view.
                    Glide.with(Fragment_MO_SD_ORD_DTLS_OrderInfo.this.getContext()).load(filePath).into(mCurrentSelectedImageView);

                    // Only the first FILE_LIST entry is kept, replacing any earlier upload for the
                    // same ImageView.
                    mImageMap.put(mCurrentSelectedImageView.getId(), fileList.get(0));
                    mImageFilePath.put(mCurrentSelectedImageView.getId(), filePath);
                }
            }
        };

        fileUpload.setInfo(additionalInfo);
        fileUpload.execute(filePath);
    }

    /**
     * Gathers the server file numbers for three of the document images. A missing upload yields ""
     * for its key.
     */
    public HashMap<String, String> getDocInfo() {
        HashMap<String, String> docInfo = new HashMap<String, String>();

        docInfo.put("proofFileNo", getAfileNo(R.id.incomeProof));
        docInfo.put("noscorePfdataAfileNo1", getAfileNo(R.id.bankStatement));
        docInfo.put("noscorePfdataAfileNo2", getAfileNo(R.id.officeLandline));

        return docInfo;
    }

    public String getAfileNo(int id) {
        HashMap<String, String> fileInfo;

        // Returns "" when the map is not yet created, no file was uploaded for this id, or the
        // record lacks "afileNo".
        if (mImageMap != null && (fileInfo = mImageMap.get(id)) != null && fileInfo.containsKey("afileNo")) {
            return Define.nullCheck(fileInfo.get("afileNo"));
        }

        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored. Only the first selected path is
        // uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            ArrayList<String> arrayList = data.getStringArrayListExtra(CustomGalleryActivity.EXTRA_PATH_ARRAY);
            String filePath = arrayList.get(0);
            uploadFile(filePath);
        }
    }
}
