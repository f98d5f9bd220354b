/*
 * Lets the user edit the item quantities of a transfer request and save them. It reuses the detail
 * layout, with a close button and a save button. The caller passes the header row and a prepared
 * item list, which becomes the adapter's data directly. Saving stops with an alert if the list is
 * empty or any quantity is empty or "0". Otherwise it asks for confirmation and posts `trfReqNo`
 * and the items through `reqInvMe`. After the success alert it notifies `OnSaveSuccessListener`,
 * if one is set, and dismisses.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.wm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Adapter.WmItemReqAdapter;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_REQ_LIST;

public class Dialog_MO_WM_REQ_EDIT extends Dialog implements View.OnClickListener {
    Activity activity;

    private HashMap<String, String> mData;
    private Fragment_MO_WM_REQ_LIST.Type mType;

    protected EmptyRecyclerView list;
    protected TextView saveButton;
    protected String trfReqNo, trfTyCd, trfStsCd;


    protected WmItemReqAdapter mAdapter;
    protected ArrayList<HashMap<String, String>> mList;


    private TextView transferNo, date, category, state, destinationWrh, destinationLabel, dateLabel;

    public Dialog_MO_WM_REQ_EDIT(Activity activity, HashMap<String, String> data, ArrayList<HashMap<String, String>> list, Fragment_MO_WM_REQ_LIST.Type type) {
        super(activity, R.style.AppTheme);
        this.activity = activity;
        this.mData = data;
        // The list is used as-is as the adapter's data. The detail dialog passes cloned rows, so
        // its own list stays separate.
        this.mList = list;
        this.mType = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_mo_wm_req_dtls);
    }

    /**
     * Optional; when none is set, a successful save only closes this dialog.
     */
    private OnSaveSuccessListener onSaveSuccessListener;

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        TextView title = findViewById(R.id.app_bar_title);
        title.setTag(mType.getEditTitle());

        // The close icon is used here, where the detail dialog uses the back icon.
        View close = findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        trfReqNo = mData.get("trfReqNo");
        trfTyCd = mData.get("trfTyCd");
        trfStsCd = mData.get("trfStsCd");


        destinationLabel = findViewById(R.id.destinationLabel);
        dateLabel = findViewById(R.id.dateLabel);


        destinationWrh = findViewById(R.id.destinationWrh);
        transferNo = findViewById(R.id.transferNo);
        date = findViewById(R.id.date);
        category = findViewById(R.id.category);
        state = findViewById(R.id.state);

        destinationLabel.setTag(mType.getDestinationLabel());
        dateLabel.setTag(mType.getDateLabel());

        list = findViewById(R.id.list);
        list.setEmptyView(findViewById(R.id.emptyView));
        mAdapter = new WmItemReqAdapter(activity, mList, 8);
        list.setAdapter(mAdapter);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        saveButton = findViewById(R.id.ok);
        // The save label is given as a tag code, set before `Define.getAllTagInView` is called
        // over `dialog_contents`.
        saveButton.setTag("CM0025");
        saveButton.setBackgroundResource(R.drawable.btn_ok);
        saveButton.setOnClickListener(this);

        Define.getAllTagInView(findViewById(R.id.dialog_contents));

        displayData();
    }

    private void displayData() {
        transferNo.setText(trfReqNo);
        destinationWrh.setText(mData.get(mType.getTargetNm()));
        date.setText(DateUtil.dateReformat(mData.get("trfReqDe"), "yyyyMMdd", "dd/MM/yyyy"));
        category.setText(mData.get("trfTyNm"));
        state.setText(mData.get("trfStsNm"));
    }

    @Override
    public void onClick(View v) {
        // This listener is registered only on the save button, so every click here means save.
        saveRequest();
    }


    private void saveRequest() {
        // An empty list shows alert AL0045 and nothing is sent.
        if (mList.size() == 0) {
            DialogMessage notice = new DialogMessage(getContext());
            notice.simpleAlert(Define.getTextFromCode(getContext(), "AL0045"));
            return;
        }
        // The payload is built up front and captured by the confirm callback, so the values sent
        // are those present when save was pressed.
        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (HashMap<String, String> item : mList) {
            HashMap<String, String> data = new HashMap<>();
            data.put("itemCd", item.get("itemCd"));
            data.put("reqQy", item.get("qty"));
            data.put("itemGrade", item.get("itemGrade"));

            // Only the exact string "0", or an empty or null `qty`, is rejected. The first such
            // row aborts the whole save; for example, quantities "3" then "0" stop at the second
            // row with nothing sent.
            if ("0".equals(item.get("qty")) || TextUtils.isEmpty(item.get("qty"))) {
                DialogMessage notice = new DialogMessage(getContext());
                // The alert text is AL0007 with its `{S1}` placeholder replaced by the text for
                // WM4010.
                notice.simpleAlert(Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "WM4010")));
                return;
            }
            list.add(data);
        }


        DialogMessage notice = new DialogMessage(getContext());
        notice.simpleAlert(Define.getTextFromCode(getContext(), "AL0008"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                // Only an explicit confirm posts the request; any other alert event leaves the
                // edits unsaved.
                if (eventType == DialogMessage.AlertEventType.EventConfirm) {
                    ConnectValue connValue = new ConnectValue(getContext());
                    connValue.addConnectMap("cond", "trfReqNo", trfReqNo);
                    connValue.addConnectList("itemList", list);

                    ApiWM api = new ApiWM(getContext());
                    // Logs the outgoing item list as JSON at debug level.
                    Log.d("TAG", "onAlertEvent: " + new Gson().toJson(list));
                    Define.addLoading(getContext(), null);

                    api.reqInvMe(connValue, new ConnectPost(getContext()) {
                        @Override
                        public void completeSync(String result, StringBuffer code) {
                            // The spinner is removed before validation, so a rejected result also
                            // clears it.
                            Define.removeLoading();
                            JSONObject json = Define.validResultData(getContext(), result, code);
                            if (json == null)
                                return;
                            DialogMessage message = new DialogMessage(getContext());
                            // Prevents dismissing the success alert by tapping outside it.
                            message.setCanceledOnTouchOutside(false);
                            message.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                                @Override
                                public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                                    // The listener runs before `dismiss()`, so the detail dialog
                                    // refetches its items while this dialog is still closing.
                                    if (onSaveSuccessListener != null) {
                                        onSaveSuccessListener.onSaveSuccess();
                                    }
                                    dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });
    }


    /**
     * Implemented by `Dialog_MO_WM_REQ_DTLS`, which refetches its item rows in response.
     */
    public interface OnSaveSuccessListener {
        void onSaveSuccess();
    }

}
