/*
 * Full-screen dialog that shows one engineer claim, fetched from the server by acceptance number,
 * together with its attachments, and offers delete and modify actions. setAcptNo starts
 * sendSelectEngrClaimList. On a valid reply that method refills the shared detailData and fileList
 * and calls setData to render them. Delete asks for confirmation and then calls
 * sendDeleteEngrClaim. Modify opens Dialog_MO_SV_CLAIM_REG with the current data and reloads this
 * claim when that dialog saves. A successful delete or modify is reported to the caller's
 * OnSaveSuccessListener.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogImagePreview;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class Dialog_MO_SV_CLAIM_DTLS extends Dialog {

    /**
     * Set only when the constructor receives an Activity; it is used to inflate attachment rows
     * and to build the delete confirmation.
     */
    private Activity mActivity;
    /**
     * Needed to show the modify dialog, which is a DialogFragment.
     */
    private FragmentManager fragmentManager;
    private OnSaveSuccessListener onSaveSuccessListener;

    private TextView
            acptNoTv,
            claimGrpNm,
            claimCatNm,
            ocrDe, ocrAmt, ocrAmt2,
            rmCn, rmTyNm, stsProcDt, stsProcUsrNm,
            reqCn, authStsNm;
    private LinearLayout attachRootLl;

    /**
     * Set by setAcptNo and then overwritten from each fetched record in setData; together with
     * afileNo it forms the delete condition.
     */
    private String acptNo;
    private String afileNo;
    private Button deleteBtn, modifyBtn;

    /**
     * Hold the latest fetched record and its attachment rows. The fetch callback clears and
     * refills them in place, and btnModify passes them to the registration dialog.
     */
    HashMap<String, String> detailData = new HashMap<>();
    ArrayList<HashMap<String,String>> fileList = new ArrayList<>();

    public Dialog_MO_SV_CLAIM_DTLS(Context context, FragmentManager fragmentManager) {
        super(context, R.style.AppTheme);
        if(context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        this.fragmentManager = fragmentManager;
        initView();
    }

    public void setAcptNo(String acptNo) {
        // Storing the number also starts the fetch, so the dialog shows no claim data until this
        // is called.
        this.acptNo = acptNo;
        sendSelectEngrClaimList();
    }

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    // init
    private void initView() {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_sv_claim_dtls);

        TextView titleTv = findViewById(R.id.app_bar_title);
        // The tag holds a text code of the kind Define.getTextFromCode takes, and it is set before
        // Define.getAllTagInView runs at the end of initView.
        titleTv.setTag("SV6017");

        View closeV = findViewById(R.id.app_bar_close);
        closeV.setVisibility(View.VISIBLE);
        closeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        acptNoTv = findViewById(R.id.acptNo);
        claimGrpNm = findViewById(R.id.claimGrpNm);
        claimCatNm = findViewById(R.id.claimCatNm);
        ocrDe = findViewById(R.id.ocrDe);
        ocrAmt = findViewById(R.id.ocrAmt);
        ocrAmt2 = findViewById(R.id.ocrAmt2);
        rmCn = findViewById(R.id.rmCn);
        rmTyNm = findViewById(R.id.rmTyNm);
        stsProcDt = findViewById(R.id.stsProcDt);
        stsProcUsrNm = findViewById(R.id.stsProcUsrNm);
        reqCn = findViewById(R.id.reqCn);
        authStsNm = findViewById(R.id.authStsNm);

        deleteBtn = findViewById(R.id.btn_delete);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnDelete();
            }
        });
        modifyBtn = findViewById(R.id.btn_modify);
        modifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnModify();
            }
        });

        attachRootLl = findViewById(R.id.ll_claim_attach_root);

        Define.getAllTagInView(findViewById(R.id.dialog_content));
    }

    // set data view
    private void setData() {

        // Every field is rendered from detailData as last filled by sendSelectEngrClaimList;
        // missing entries pass through Define.nullCheck before display.
        acptNo = detailData.get("acptNo");
        afileNo = detailData.get("afileNo");

        acptNoTv.setText(Define.nullCheck(acptNo));
        claimGrpNm.setText(Define.nullCheck(detailData.get("claimGrpNm")));
        claimCatNm.setText(Define.nullCheck(detailData.get("claimCatNm")));
        // The stored date is parsed as yyyyMMdd and shown as dd/MM/yyyy.
        ocrDe.setText(DateUtil.dateReformat(Define.nullCheck(detailData.get("ocrDe")), "yyyyMMdd", "dd/MM/yyyy"));
        // Amounts are shown with two decimals, so "1250.5" becomes "1250.50"; ocrAmt2 shows the
        // confirmed amount from "cnfirmAmt".
        ocrAmt.setText(String.format("%.2f",Double.valueOf(Define.nullCheck(detailData.get("ocrAmt")))));
        ocrAmt2.setText(String.format("%.2f",Double.valueOf(Define.nullCheck(detailData.get("cnfirmAmt")))));
        rmCn.setText(Define.nullCheck(detailData.get("rmCn")));
        rmTyNm.setText(Define.nullCheck(detailData.get("rmTyNm")));
        stsProcDt.setText(Define.nullCheck(detailData.get("stsProcDt")));
        stsProcUsrNm.setText(Define.nullCheck(detailData.get("stsProcUsrNm")));
        reqCn.setText(Define.nullCheck(detailData.get("reqCn")));
        authStsNm.setText(Define.nullCheck(detailData.get("authStsNm")));

        // Existing attachment rows are removed first, so a reload after modify does not add them a
        // second time.
        attachRootLl.removeAllViews();

        for (int i = 0; i < fileList.size(); i++) {
            HashMap<String, String> map = fileList.get(i);
            setPhotoView(attachRootLl, map.get("afilePath"), map.get("orgnFileNm"), map.get("extNm"));
        }
        String authStsCd = detailData.get("authStsCd");
        // The modify button is shown only for status codes "10", "30" and "40"; any other or
        // missing code hides it.
        if ("10".equals(authStsCd) || "30".equals(authStsCd) || "40".equals(authStsCd)) {
            modifyBtn.setVisibility(View.VISIBLE);
        }else{
            modifyBtn.setVisibility(View.GONE);
        }
    }

    // photo view
    private void setPhotoView(LinearLayout layout, String afilePath, String orgnFileNm, String extNm) {
        // Each attachment becomes one inflated row added to the given layout: a file-name box for
        // a PDF, otherwise an image loaded by Glide.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.row_image_view_close, null, false);
        // A file counts as a PDF when its path contains "pdf" in any letter case or its extension
        // equals "pdf".
        if(afilePath.toLowerCase().contains("pdf") || "pdf".equals(extNm)) {
            FrameLayout frameLayout = view.findViewById(R.id.fl_row_image_view_cust_reg_pdf);
            frameLayout.setVisibility(View.VISIBLE);
            TextView fileNameTv = view.findViewById(R.id.tv_row_image_view_cust_reg_pdf);
            if(!TextUtils.isEmpty(orgnFileNm)){
                fileNameTv.setText(orgnFileNm);
            }
            else{
                // Without an original name, the last path segment is shown, so "files/claim/a.pdf"
                // gives "a.pdf".
                String[] filePathArr = afilePath.split("/");
                fileNameTv.setText(filePathArr[filePathArr.length - 1]);
            }
        }else{
            ImageView imageView = view.findViewById(R.id.iv_row_image_view);
            Glide.with(getContext()).load(afilePath).into(imageView);
            // The path is kept in the tag so the long-press handler can read it from the view it
            // receives.
            imageView.setTag(afilePath);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    String imagePath = (String)view.getTag();
                    if(!TextUtils.isEmpty(imagePath)){
                        DialogImagePreview dialog = new DialogImagePreview(getContext(),imagePath);
                        // The preview opens from the image's on-screen rectangle, which is passed
                        // as its start bounds.
                        Rect startBounds = new Rect();
                        imageView.getGlobalVisibleRect(startBounds);
                        dialog.setStartBounds(startBounds);
                        dialog.show();
                    }
                    return true;
                }
            });
        }

        layout.addView(view);
    }

    private void btnDelete() {
        if(isValidation()) {
            // The confirmation text comes from code SV6016. Any alert event closes this dialog,
            // but only a confirm sends the delete, and its reply arrives after the dialog has
            // closed.
            new DialogMessage(mActivity).simpleAlert(Define.getTextFromCode(mActivity,"SV6016"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                    if(eventType == DialogMessage.AlertEventType.EventConfirm){
                        sendDeleteEngrClaim();
                    }
                    dismiss();
                }
            });
        }
    }
    private void btnModify() {
        // The registration dialog copies the map entries and list elements into its own containers
        // through putAll and addAll, while the file row maps inside the list stay shared.
        Dialog_MO_SV_CLAIM_REG dialog = new Dialog_MO_SV_CLAIM_REG();
        dialog.setDetailData(detailData);
        dialog.setFileList(fileList);
        dialog.setOnSaveSuccessListener(new OnSaveSuccessListener() {
            @Override
            public void onSaveSuccess() {
                // After a save, the claim is fetched again so this dialog shows the edited values,
                // and the outer listener is told as well.
                sendSelectEngrClaimList();
                if(onSaveSuccessListener != null) onSaveSuccessListener.onSaveSuccess();
            }
        });
        dialog.show(fragmentManager, "Dialog_MO_SV_CLAIM_REG");
    }

    private boolean isValidation(){
        boolean result = true;

        return result;
    }

    private void sendDeleteEngrClaim(){
        ConnectValue connectValue = new ConnectValue(getContext());
        // The delete condition names the claim by acceptance number and attachment number, both
        // taken from the last fetched record.
        Map<String, String> cond = new HashMap<>();
        cond.put("acptNo", Define.nullCheck(acptNo));
        cond.put("afileNo", Define.nullCheck(afileNo));
        connectValue.addConnectMapAll("cond", cond);
        Define.addLoading(getContext(),null);
        new ApiSV(getContext()).deleteEngrClaim(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String data, StringBuffer retCode) {
                JSONObject resultData = Define.validResultData(getContext(), data, retCode);
                if(resultData != null){
                    if(onSaveSuccessListener != null) onSaveSuccessListener.onSaveSuccess();
                }
                // Loading is removed after the listener runs, on both valid and invalid replies.
                Define.removeLoading();
            }
        });
    }

    private void sendSelectEngrClaimList() {
        ConnectValue connectValue = new ConnectValue(getContext());
        Map<String, String> cond = new HashMap<>();
        cond.put("acptNo", Define.nullCheck(acptNo));
        connectValue.addConnectMapAll("cond", cond);
        Define.addLoading(getContext(), null);
        new ApiSV(getContext()).selectEngrClaimList(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String data, StringBuffer retCode) {
                JSONObject resultData = Define.validResultData(getContext(), data, retCode);
                if(resultData != null) {
                    JSONArray list = resultData.optJSONArray("list");
                    JSONArray fileArray = resultData.optJSONArray("fileList");

                    ArrayList<HashMap<String, String>> listData = Define.jsonArrayToArrayList(list);

                    // Both holders are cleared before refilling, so an empty record list leaves
                    // detailData empty rather than keeping the previous claim; only the first list
                    // entry is used.
                    if(detailData.size() > 0){
                        detailData.clear();
                    }
                    if(fileList.size() > 0){
                        fileList.clear();
                    }
                    if(listData != null && listData.size() > 0){
                        detailData.putAll(listData.get(0));
                    }
                    fileList.addAll(Define.jsonArrayToArrayList(fileArray));

                    // setData runs only for a valid reply; after an invalid one the previous view
                    // stays as it was.
                    setData();
                }
                Define.removeLoading();
            }
        });
    }
}
