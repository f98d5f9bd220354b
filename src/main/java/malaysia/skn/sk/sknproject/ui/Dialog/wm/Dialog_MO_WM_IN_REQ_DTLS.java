/*
 * Specialises the transfer-request detail dialog for inbound requests, using the parent's shared
 * bottomButton, mList, mAdapter and request fields. setBottomButtonText picks the button label and
 * style from the transfer type and status code. Only type "30" with status "100" also shows a
 * rejection button. onClick uses the same two codes to confirm, cancel or just close. getData
 * posts the user, request number and warehouse to the inbound-details API and refills mList in
 * place. confirmMeToMe posts every row back as a confirmation, shows an alert on success, and then
 * refreshes the dialog.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.wm;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_REQ_LIST;

import org.json.JSONObject;

public class Dialog_MO_WM_IN_REQ_DTLS extends Dialog_MO_WM_REQ_DTLS {

    private TextView rejection;

    public Dialog_MO_WM_IN_REQ_DTLS(Activity context, Fragment_MO_WM_REQ_LIST fReqList, HashMap<String, String> item, Fragment_MO_WM_REQ_LIST.Type type) {
        super(context, fReqList, item, type);
        rejection = (TextView) findViewById(R.id.rejection);
    }

    @Override
    protected void setBottomButtonText(String trfTyhCd, String stsCd) {
        // The rejection button is hidden first so that it stays visible only in the type "30",
        // status "100" case below.
        rejection.setVisibility(View.GONE);

        // A null trfTyhCd or stsCd throws NullPointerException here and in the string switches
        // below.
        if (trfTyhCd.equals("30")) {
            switch (stsCd) {
                case "100" :
                    bottomButton.setBackgroundResource(R.drawable.btn_ok);
                    bottomButton.setText(Define.getTextFromCode(getContext(), "ET2008"));
                    rejection.setVisibility(View.VISIBLE);
                    rejection.setOnClickListener(this);
                    rejection.setText(Define.getTextFromCode(getContext(), "ET2007"));
                    rejection.setBackgroundResource(R.drawable.btn_c_bg);
                    break;

                // These listed codes fall through to default, so they look the same as any unknown
                // status: an OK label on the neutral background.
                case "500" :
                case "150" :
                case "250" :
                case "900" :
                default :
                    bottomButton.setText(R.string.ok);
                    bottomButton.setBackgroundResource(R.drawable.btn_c_bg);
                    break;
            }
        } else {
            switch (stsCd) {
                case "100" :
                    bottomButton.setBackgroundResource(R.drawable.btn_c_bg);
                    bottomButton.setText(Define.getTextFromCode(getContext(), "CM0113"));
                    break;

                case "500" :
                case "150" :
                case "250" :
                case "900" :
                default :
                    bottomButton.setText(R.string.ok);
                    bottomButton.setBackgroundResource(R.drawable.btn_c_bg);
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == bottomButton) {
            // The status is compared as "100".equals(trfStsCd), so a null status just leads to
            // dismiss. A null trfTyCd still throws.
            if (trfTyCd.equals("30")) {
                if ("100".equals(trfStsCd)) {
                    confirmMeToMe();
                } else {
                    this.dismiss();
                }
            } else {
                if ("100".equals(trfStsCd)) {
                    cancelRequest();
                } else {
                    this.dismiss();
                }
            }
        } else {
            cancelRequest(true);
        }
    }

    @Override
    protected void getData() {
        HashMap<String, String> cond = new HashMap<>();
        ConnectValue cv = new ConnectValue(getContext());
        String emplNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        String wrhCd = SimplePreferences.getStringPreference(getContext(), Define.WRH_CD); // 창고코드
        cond.put("usrId", emplNo); // 사용자 ID
        cond.put("trfReqNo", trfReqNo); // 이동요청번호
        cond.put("wrhCd", wrhCd); // 창고코드
        cv.addConnectMapAll("cond", cond);
        ApiWM api = new ApiWM(getContext());
        // The loading indicator is removed first thing in the callback, whatever the result, so it
        // never outlives the request.
        Define.addLoading(getContext(), null);
        api.getInBoundDetails(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String data, StringBuffer errorResult) {
                Define.removeLoading();
                JSONObject result = Define.validResultData(Dialog_MO_WM_IN_REQ_DTLS.this.getContext(), data, errorResult);
                // A null result leaves mList and the table unchanged.
                if (result != null) {
                    // mList is cleared and refilled in place rather than replaced. setTrfTyCd is
                    // set before notifyDataSetChanged so the redrawn rows use the current transfer
                    // type.
                    mList.clear();
                    mList.addAll(Define.jsonArrayToArrayList(result.optJSONArray("itemList")));
                    mAdapter.setTrfTyCd(trfTyCd);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Sends the request number under "cond" together with one entry per row of mList.
     */
    private void confirmMeToMe() {
        ConnectValue cv = new ConnectValue(getContext());
        cv.addConnectMap("cond", "trfReqNo", trfReqNo);

        ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
        // Each row is copied down to four keys, and qty is renamed to reqDrctQy. For example,
        // {trfDtlNo:"1", itemCd:"A", qty:"3", itemGrade:"B", other:"x"} becomes {trfDtlNo:"1",
        // itemCd:"A", reqDrctQy:"3", itemGrade:"B"}. A missing key is sent as a null value. An
        // empty mList sends an empty itemList.
        for (HashMap<String, String> item : mList) {
            HashMap<String, String> i = new HashMap<>();
            i.put("trfDtlNo", item.get("trfDtlNo")); // 이동요청상세번호
            i.put("itemCd", item.get("itemCd")); // 물품코드
            i.put("reqDrctQy", item.get("qty")); // 이동요청직수량
            i.put("itemGrade", item.get("itemGrade")); // 불량등급

            itemList.add(i);
        }

        cv.addConnectList("itemList", itemList);

        ApiWM api = new ApiWM(getContext());
        Define.addLoading(getContext(), null);
        api.confirmMeToMe(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String data, StringBuffer errorResult) {
                Define.removeLoading();
                JSONObject result = Define.validResultData(Dialog_MO_WM_IN_REQ_DTLS.this.getContext(), data, errorResult);
                // On failure no alert is shown and the dialog keeps its current data.
                if (result != null) {
                    DialogMessage dm = new DialogMessage(Dialog_MO_WM_IN_REQ_DTLS.this.getContext());
                    dm.simpleAlert(Define.getTextFromCode(Dialog_MO_WM_IN_REQ_DTLS.this.getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            // refresh runs for whatever event the alert reports, so the dialog
                            // reloads once the user leaves the alert.
                            Dialog_MO_WM_IN_REQ_DTLS.this.refresh();
                        }
                    });
                }
            }
        });
    }
}
