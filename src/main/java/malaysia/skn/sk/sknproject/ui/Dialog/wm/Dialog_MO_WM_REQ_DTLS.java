/*
 * Provides the base full-screen dialog for a transfer request. It shows header fields from the row
 * map it was opened with, plus an item list. Subclasses supply the bottom button text and action
 * and fetch the rows. The constructor inflates the layout, `onCreate` runs `initView` to bind
 * views and build the adapter over a fresh `mList`, and `onAttachedToWindow` then calls `getData`.
 * Cancel and edit flows end by reloading: `refresh` asks the parent fragment for the updated row,
 * and the listener rebuilds the adapter, redraws the header and refetches items. After a
 * successful edit, only the items are refetched.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.wm;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiWM;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.WmItemReqBaseAdapter;
import malaysia.skn.sk.sknproject.ui.Adapter.WmItemReqDetailAdapter;
import malaysia.skn.sk.sknproject.ui.CustomUI.EmptyRecyclerView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Fragment.wm.Fragment_MO_WM_REQ_LIST;

public abstract class Dialog_MO_WM_REQ_DTLS extends Dialog implements View.OnClickListener
        , WmItemReqBaseAdapter.OnClickModifyListener, Dialog_MO_WM_REQ_EDIT.OnSaveSuccessListener {
    /**
     * Status codes are kept as strings because they are compared directly with the `trfStsCd`
     * value taken from the row map.
     */
    public static final String STATE_REQUEST = "100";
    public static final String STATE_CANCEL = "150";
    public static final String STATE_REJECT = "250";
    public static final String STATE_APPROVAL = "300";
    public static final String STATE_MOVING = "500";
    public static final String STATE_COMPLETE = "900";

    /**
     * Passed on to the adapters and the edit dialog as their context.
     */
    Activity activity;

    private Fragment_MO_WM_REQ_LIST mParentFragment;
    private HashMap<String, String> mData;
    private Fragment_MO_WM_REQ_LIST.Type mType;

    protected EmptyRecyclerView list;
    protected TextView bottomButton;
    /**
     * Read from `mData` in `initView` and overwritten in `onRefresh`. Subclasses read `trfStsCd`
     * to pick the button action.
     */
    protected String trfReqNo, trfTyCd, trfStsCd;


    protected WmItemReqDetailAdapter mAdapter;
    /**
     * Shared with `mAdapter`. It is only replaced together with the adapter, as `onRefresh` does;
     * otherwise subclasses must change it in place.
     */
    protected ArrayList<HashMap<String, String>> mList;


    private TextView transferNo, date, category, state, destinationWrh, destinationLabel, dateLabel;

    public Dialog_MO_WM_REQ_DTLS(Activity activity, Fragment_MO_WM_REQ_LIST parentFragment, HashMap<String, String> data, Fragment_MO_WM_REQ_LIST.Type type) {
        super(activity, R.style.AppTheme);
        this.activity = activity;
        this.mData = data;
        this.mType = type;
        this.mParentFragment = parentFragment;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set in the constructor so the `findViewById` calls in `initView` find
        // their views during `onCreate`.
        setContentView(R.layout.screen_mo_wm_req_dtls);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loading happens on attach, which follows `onCreate`, so `mList` and `mAdapter` already
        // exist when `getData` fills them.
        getData();
    }

    public void initView() {
        TextView title = findViewById(R.id.app_bar_title);
        // Title and labels receive tags rather than text. All of them are set before
        // `Define.getAllTagInView` is run over `dialog_contents` at the end of this method.
        title.setTag(mType.getDetailTitle());

        View close = findViewById(R.id.app_bar_back);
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
        // The adapter receives the status and type codes when it is built. A status change
        // therefore needs a new adapter, which is what `onRefresh` does.
        mAdapter = new WmItemReqDetailAdapter(activity, mList = new ArrayList<HashMap<String, String>>(), trfStsCd, trfTyCd, mType);
        list.setAdapter(mAdapter);
        mAdapter.setOnClickModifyListener(this);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        bottomButton = findViewById(R.id.ok);
        bottomButton.setOnClickListener(this);

        Define.getAllTagInView(findViewById(R.id.dialog_contents));

        displayData();
    }

    private void displayData() {
        transferNo.setText(trfReqNo);
        // The map key comes from `mType.getTargetNm()`, so the field shown as destination depends
        // on the list type.
        destinationWrh.setText(mData.get(mType.getTargetNm()));
        // Converts the request date from yyyyMMdd to dd/MM/yyyy.
        date.setText(DateUtil.dateReformat(mData.get("trfReqDe"), "yyyyMMdd", "dd/MM/yyyy"));
        category.setText(mData.get("trfTyNm"));
        state.setText(mData.get("trfStsNm"));
        // Called on every `displayData`, so the button also follows the new status after a
        // refresh.
        setBottomButtonText(trfTyCd, trfStsCd);
    }

    protected abstract void setBottomButtonText(String trfTyCd, final String trfStsCd);

    protected abstract void getData();

    protected void cancelRequest() {
        // Passing false routes the cancel to `api.cancelRequest` rather than
        // `api.cancelMERequest`.
        cancelRequest(false);
    }

    protected void cancelRequest(final boolean myEquipReq) {
        DialogMessage notice = new DialogMessage(getContext());
        notice.simpleAlert(Define.getTextFromCode(getContext(), "AL0066"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                // Only an explicit confirm sends the cancellation; any other alert event leaves
                // the request unchanged.
                if (eventType == DialogMessage.AlertEventType.EventConfirm) {
                    cancelRequestInternal(myEquipReq);
                }
            }
        });
    }

    private void cancelRequestInternal(boolean myEquipReq) {
        Define.addLoading(getContext(), "");
        ConnectValue connValue = new ConnectValue(getContext());
        String empNo = SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO);
        connValue.addConnectMap("cond", "trfReqNo", trfReqNo);
        // The cancellation carries the request number and the stored employee number as `usrId`,
        // both under `cond`.
        connValue.addConnectMap("cond", "usrId", empNo);
        ApiWM api = new ApiWM(getContext());
        ConnectPost connPost = new ConnectPost(getContext()) {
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
                        refresh();
                    }
                });
            }
        };
        // Both endpoints share the same payload and callback. The flag only chooses which API call
        // receives them.
        if (myEquipReq) {
            api.cancelMERequest(connValue, connPost);
        } else {
            api.cancelRequest(connValue, connPost);
        }
    }

    protected void refresh() {
        // The parent reloads its list and hands the updated row back through `listener`, which
        // also exposes the current `trfReqNo`.
        mParentFragment.refresh(listener);
    }

    private Fragment_MO_WM_REQ_LIST.OnRefreshListener listener = new Fragment_MO_WM_REQ_LIST.OnRefreshListener() {
        @Override
        public void onRefresh(HashMap<String, String> data) {
            // Header data and the three codes are replaced before the adapter is rebuilt, because
            // the new adapter reads the updated `trfStsCd` and `trfTyCd`.
            mData = data;
            trfReqNo = mData.get("trfReqNo");
            trfTyCd = mData.get("trfTyCd");
            trfStsCd = mData.get("trfStsCd");

            // A fresh list and adapter replace the old ones. `getData` below fills the new list,
            // and `displayData` updates the header and button.
            list.setAdapter(mAdapter = new WmItemReqDetailAdapter(activity, mList = new ArrayList<HashMap<String, String>>(), trfStsCd, trfTyCd, mType));
            mAdapter.setOnClickModifyListener(Dialog_MO_WM_REQ_DTLS.this);
            displayData();
            getData();
        }

        @Override
        public String getTrfReqNo() {
            return trfReqNo;
        }
    };

    @Override
    public void onClickModify(boolean modifyAll) {

        ArrayList<HashMap<String, String>> modifyList = new ArrayList<>();
        for (HashMap<String, String> map : mList) {
            // Each row is cloned, so quantity edits in the edit dialog do not touch the rows shown
            // here. A shallow clone is enough because the values are immutable strings.
            HashMap<String, String> data = (HashMap<String, String>) map.clone();
            // `qty` is seeded from the directed quantity `reqDrctQy`. The edit dialog later sends
            // `qty` as `reqQy`.
            data.put("qty", data.get("reqDrctQy"));
            modifyList.add(data);
        }

        Dialog_MO_WM_REQ_EDIT dialog = new Dialog_MO_WM_REQ_EDIT(activity, mData, modifyList, mType);
        dialog.setOnSaveSuccessListener(this);
        dialog.show();
    }

    @Override
    public void onSaveSuccess() {
        getData();
    }
}
