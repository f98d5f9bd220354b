/*
 * Shows the detail dialog for an outbound transfer request, with the bottom button's label and
 * action chosen by the status code `trfStsCd`. A request in status "100" can be cancelled through
 * the inherited `cancelRequest()`. A request in status "500" can be confirmed, which posts every
 * loaded row with `reqQy` "0" and then refreshes through the parent fragment. Any other status
 * only closes the dialog. `getData` fills the shared `mList` with the engineer's outbound item
 * rows. `setBottomButtonText` and `onClick` must switch on the same status codes, or the label
 * will not match the action.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.wm;

import android.app.Activity;
import android.view.View;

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

public class Dialog_MO_WM_OUT_REQ_DTLS extends Dialog_MO_WM_REQ_DTLS {

    public Dialog_MO_WM_OUT_REQ_DTLS(Activity activity, Fragment_MO_WM_REQ_LIST parentFragment, HashMap<String, String> data, Fragment_MO_WM_REQ_LIST.Type type) {
        super(activity, parentFragment, data, type);
    }

    @Override
    protected void setBottomButtonText(String trfTyCd, String trfStsCd) {
        // Cases match the `STATE_` string constants by value, so a null `trfStsCd` would throw
        // here rather than reach the default branch.
        switch (trfStsCd) {
            case STATE_REQUEST:
                bottomButton.setBackgroundResource(R.drawable.btn_c_bg);
                bottomButton.setText(Define.getTextFromCode(getContext(), "CM0113"));
                break;
            case STATE_MOVING:
                bottomButton.setBackgroundResource(R.drawable.btn_ok);
                bottomButton.setText(Define.getTextFromCode(getContext(), "CM0032"));
                break;
            default:
                bottomButton.setBackgroundResource(R.drawable.btn_c_bg);
                bottomButton.setText(R.string.ok);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Calling `equals` on the constant keeps this null-tolerant: a missing status falls
        // through to `dismiss()`.
        if (STATE_REQUEST.equals(trfStsCd)) {
            cancelRequest();
        } else if (STATE_MOVING.equals(trfStsCd)) {
            confirmOutbound();
        } else {
            dismiss();
        }
    }

    protected void getData() {
        // The condition pairs the logged-in employee number (as `reqEngr`) with the request
        // number. Both are sent under the single `cond` key.
        HashMap<String, String> condition = new HashMap<>();
        ConnectValue connValue = new ConnectValue(getContext());
        condition.put("reqEngr", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));
        condition.put("trfReqNo", trfReqNo);
        connValue.addConnectMapAll("cond", condition);

        ApiWM api = new ApiWM(getContext());

        Define.addLoading(getContext(), null);
        api.getOutBoundDetails(connValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer code) {
                // The spinner is removed before validation, so it also disappears when the result
                // is rejected.
                Define.removeLoading();
                JSONObject json = Define.validResultData(getContext(), result, code);
                if (json == null)
                    return;
                // The rows are cleared and refilled in place because `mAdapter` was built over
                // this same list object. Assigning a new list would leave the adapter showing
                // stale rows.
                mList.clear();
                mList.addAll(Define.jsonArrayToArrayList(json.optJSONArray("meIvtDetailList")));
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    private void confirmOutbound() {
        ConnectValue connValue = new ConnectValue(getContext());
        connValue.addConnectMap("cond", "trfReqNo", trfReqNo);

        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // Each row sends only `trfDtlNo` and `itemCd` (both passed through `Define.nullCheck`),
        // plus a fixed `reqQy` of "0". Other row fields are not sent.
        for (HashMap<String, String> data : mList) {
            HashMap<String, String> mapData = new HashMap<>();
            mapData.put("trfDtlNo", Define.nullCheck(data.get("trfDtlNo")));
            mapData.put("itemCd", Define.nullCheck(data.get("itemCd")));
            mapData.put("reqQy", String.valueOf(0));
            list.add(mapData);
        }

        connValue.addConnectList("itemList", list);

        ApiWM api = new ApiWM(getContext());
        Define.addLoading(getContext(), null);
        api.confirmOutbound(connValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer code) {
                Define.removeLoading();
                JSONObject json = Define.validResultData(getContext(), result, code);
                if (json == null)
                    return;
                DialogMessage message = new DialogMessage(getContext());
                message.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                        // After the success alert, `refresh()` reloads the header through the
                        // parent fragment, whichever way the alert closes.
                        refresh();
                    }
                });
            }
        });
    }
}
