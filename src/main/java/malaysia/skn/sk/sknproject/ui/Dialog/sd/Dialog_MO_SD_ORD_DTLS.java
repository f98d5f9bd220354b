/*
 * Shows one order's details in a full-screen dialog with three tabs (order info, products, status)
 * held as child fragments, plus bottom buttons whose visibility follows status codes in the loaded
 * data. initBtn parses the JSON string from the arguments through setData into shared maps, and
 * those maps are handed to the tab fragments in bundles. The buttons start cancellation, document
 * saving, sending a payment link, or payment through a web dialog, cash entry or the IPayIH
 * checkout library. Payments end in getDetail, which reloads the order, writes the new JSON back
 * into the arguments and rebuilds buttons and tabs.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dorbetor.IPayIH;
import com.dorbetor.IPayIHPayment;
import com.dorbetor.IPayIHR;
import com.dorbetor.IPayIHResultDelegate;
import com.dorbetor.obj.MCTokenizationRet;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiFI;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentMessage;
import malaysia.skn.sk.sknproject.lib.Ipay88.ResultPaymentObject;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCancelOrder;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectPayment;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectUntact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH_USE;
import malaysia.skn.sk.sknproject.ui.Interface.OnPaymentSuccessListener;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

public class Dialog_MO_SD_ORD_DTLS extends DialogFragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * Static, so it holds the context of whichever instance last ran onCreateView. The IPayIH
     * path, getDetail, the confirmation alerts and the SMS request use it instead of getContext().
     */
    protected static Context context;
    TextView orderInfo, orderProduct, orderStatus;
    TextView paymentBtn, transferBtn, saveBtn, ok;
    HorizontalScrollView horizontalScrollView;
    /**
     * Index of the shown tab: 0 is order info, 1 products, 2 status. Only the value 2 lets
     * isProgressiveStatusBack ask for confirmation before leaving.
     */
    int tabPosition = 0;
    boolean isRental;
    /**
     * Read from the arguments by initBtn. When true, initFragment opens the products tab instead
     * of order info and clears the flag until initBtn reads it again.
     */
    boolean eMandate = false;
    /**
     * Order number sent with every request here; setData replaces it with ordNo from the loaded
     * ordInfo row.
     */
    String orderNo = "OR1018000379";
    /**
     * Settlement method code of the first product row, passed to DialogSelectPayment when isRental
     * chooses the rental constructor.
     */
    String fsetlMthCd;
    Button cancelBtn;
    OnPaymentSuccessListener onPaymentSuccessListener;
    OnSaveSuccessListener onSaveSuccessListener;
    /**
     * This listener is called after a cancellation completes, after a web payment result is saved,
     * and after each successful getDetail reload.
     */
    public void setOnPaymentSuccessListener(OnPaymentSuccessListener listener) {
        onPaymentSuccessListener = listener;
    }
    /**
     * This listener is called after saveOrdDoc or sendSaveOrdCcsDoc succeeds and the user closes
     * the result alert; without a listener the dialog stays open.
     */
    public void setOnSavetSuccessListener(OnSaveSuccessListener listener) {
        onSaveSuccessListener = listener;
    }
    static String TAG = "IPAY88";

    /**
     * Attached instance, set in onAttach and cleared in onDetach, through which the static
     * ResultDelegate forwards checkout results to gotoIpay88Success.
     */
    static Dialog_MO_SD_ORD_DTLS instance;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        instance = this;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        instance = null;
    }

    /**
     * Inflates the details layout into a title-less dialog whose window background is transparent,
     * so only the layout's own background shows.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        // Window features must be requested before the dialog's content is set, and that happens
        // only after this method returns the view.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.screen_mo_sd_ord_dtls, container, false);

        // A key listener only gets events while its view has focus, so without these two calls the
        // back key would bypass onKey.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this);

        return view;
    }

    /**
     * initView needs the inflated view from getView(), which exists by the time this callback
     * runs.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView(getView());
    }

    /**
     * Fills customerInfo from the first ordInfo row, prodInfo from cntrList and giftInfo from
     * cntrPrsntItemList, then takes the order number from customerInfo. initBtn calls it with the
     * arguments' JSON, and getDetail calls it with a fresh server reply.
     */
    public void setData(JSONObject json) {
        // Only the first ordInfo row is used; any further rows are ignored.
        customerInfo = Define.jsonArrayToArrayList(json.optJSONArray("ordInfo")).get(0);
        prodInfo = Define.jsonArrayToArrayList(json.optJSONArray("cntrList"));
        giftInfo = Define.jsonArrayToArrayList(json.optJSONArray("cntrPrsntItemList"));
        orderNo = customerInfo.get("ordNo");
    }

    /**
     * Sizes the dialog window to match its parent in both directions each time the dialog starts,
     * which gives a full-screen dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Wires the app bar back button, the three tab labels (to onClick) and the bottom buttons (to
     * bottomClickListener). It then sets the button visibility and shows the first tab.
     */
    public void initView(View contentView) {
        ((TextView)contentView.findViewById(R.id.app_bar_title)).setTag("OD0100");
        View backBtn = contentView.findViewById(R.id.app_bar_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the status tab with an unfinished status step, closing needs the user's
                // confirmation. The same check guards the ok button, tab switching and the back
                // key.
                if(isProgressiveStatusBack()) {
                    DialogMessage alert = new DialogMessage(context);
                    alert.simpleAlertEvent(Define.getTextFromCode(context, "AL0182"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            if(event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                dismiss();
                            }
                        }
                    });
                }else {
                    dismiss();
                }

            }
        });

        horizontalScrollView = (HorizontalScrollView)contentView.findViewById(R.id.hsv_ord_dtls);
        orderInfo = (TextView) contentView.findViewById(R.id.orderInfo);
        orderProduct = (TextView) contentView.findViewById(R.id.orderProduct);
        orderStatus = (TextView) contentView.findViewById(R.id.orderStatus);
        paymentBtn = (TextView) contentView.findViewById(R.id.payment);
        transferBtn = (TextView) contentView.findViewById(R.id.transfer);
        saveBtn = (TextView) contentView.findViewById(R.id.save);
        // Save stays hidden until setProgressiveStatusBottom shows it.
        saveBtn.setVisibility(View.GONE);
        cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
        ok = (TextView) contentView.findViewById(R.id.ok);
        orderInfo.setOnClickListener(this);
        orderProduct.setOnClickListener(this);
        orderStatus.setOnClickListener(this);
        // Tab labels go to this class's onClick, and the bottom buttons share one listener that
        // tells them apart by reference or id.
        paymentBtn.setOnClickListener(bottomClickListener);
        transferBtn.setOnClickListener(bottomClickListener);
        saveBtn.setOnClickListener(bottomClickListener);
        ok.setOnClickListener(bottomClickListener);
        cancelBtn.setOnClickListener(bottomClickListener);

        Define.getAllTagInView(contentView.findViewById(R.id.dialog_contents));

        // initBtn must run first. It loads customerInfo, prodInfo, giftInfo and eMandate from the
        // arguments, and initFragment puts those into the tab bundles.
        initBtn();
        initFragment();
    }

    /**
     * Tab fragments, indexed by tabPosition. They are recreated on every initFragment call, and
     * the save flow casts entries 0 and 2 to their concrete types.
     */
    Fragment[] fragments;
    HashMap<String, String> customerInfo;
    ArrayList<HashMap<String, String>> prodInfo;
    ArrayList<HashMap<String, String>> giftInfo;
    HashMap<String, String> listItem;
    /**
     * Reloads the order from the arguments and sets the visibility of the transfer, payment and
     * cancel buttons. It runs on each switch to the first two tabs and after getDetail, so the
     * arguments' json must hold the latest reply, or a tab switch restores old data. Status codes
     * are compared as strings.
     */
    private void initBtn() {
        Bundle bundle = getArguments();
        String setlStsCd = "";
        String paymentChnCd = "";
        String ordStsCd = "";
        String rmsPayStsCd = "";

        if (bundle != null) {
            // A malformed JSON string is ignored, and the maps from any earlier call stay in
            // place.
            if(bundle.getString("json") != null) {
                try {
                    JSONObject json = new JSONObject(bundle.getString("json"));
                    setData(json);
                } catch (JSONException e) {

                }
            }
            // When a listItem map is passed, its settlement status code and name are set from the
            // loaded order.
            if(bundle.getSerializable("listItem") != null && customerInfo != null) {
                listItem = (HashMap<String, String>) bundle.getSerializable("listItem");
                listItem.put("setlStsCd", customerInfo.get("setlStsCd"));
                listItem.put("setlStsNm", customerInfo.get("setlStsNm"));
            }
            // A missing key gives false, so the order info tab opens first.
            eMandate = bundle.getBoolean("eMandate", false);
            if(customerInfo != null) {
                setlStsCd = customerInfo.get("setlStsCd");
                paymentChnCd   = customerInfo.get("paymentChnCd");
                ordStsCd   = customerInfo.get("ordStsCd");
                rmsPayStsCd   = customerInfo.get("ccsStsCd");
            }
        }

        // Only the first product row supplies fsetlMthCd; with no products, the previous value
        // stays.
        if(prodInfo != null && prodInfo.size() > 0 ) {
            String cdtGrdCd = prodInfo.get(0).get("cdtGrd");
            String hmSctrCd = prodInfo.get(0).get("hmYn");
            fsetlMthCd = prodInfo.get(0).get("fsetlMthCd");
        }

        // Example: ordStsCd "10" hides transfer whatever the settlement status is. Otherwise
        // transfer shows only when the stored preference ipay88UseYN is "Y" in any letter case
        // (default "N"), setlStsCd is "10" and paymentChnCd is "CU".
        if("10".equals(ordStsCd)) {
            transferBtn.setVisibility(View.GONE);
        }//IPAY88 전환 대상
        else if("Y".equalsIgnoreCase(SimplePreferences.getStringPreference(context, "ipay88UseYN", "N")) //전환
                && "10".equals(setlStsCd)) { //결제대기
            if("CU".equals(paymentChnCd)) { //계약 유저
                transferBtn.setVisibility(View.VISIBLE);
            }else { // 비계약 유저
                transferBtn.setVisibility(View.GONE);
            }
        }else {
            transferBtn.setVisibility(View.GONE);
        }

        // Payment shows only for setlStsCd "10" combined with one of the seven listed order status
        // codes. For example, setlStsCd "10" with ordStsCd "40" hides it, and so does setlStsCd
        // "20" with ordStsCd "10".
        if("10".equals(setlStsCd) && // 결제대기
                (
                        ("10".equals(ordStsCd)// 주문 완료
                    || "11".equals(ordStsCd)// 주문 컨펌
                    || "12".equals(ordStsCd)// 주문 접수
                    || "13".equals(ordStsCd)// 설치 미완료
                    || "14".equals(ordStsCd)// 결제 미완료
                    || "20".equals(ordStsCd)// Delivery Incomplete
                    || "30".equals(ordStsCd) //설치완료
                )
        )) {
            paymentBtn.setVisibility(View.VISIBLE);
        }else {
            paymentBtn.setVisibility(View.GONE);
        }

        // Cancel shows only for order status codes "10", "11", "12" and "13".
        if("10".equals(customerInfo.get("ordStsCd"))
                || "11".equals(customerInfo.get("ordStsCd"))
                || "12".equals(customerInfo.get("ordStsCd"))
                || "13".equals(customerInfo.get("ordStsCd"))) {
            cancelBtn.setVisibility(View.VISIBLE);
        }else {
            cancelBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Creates fresh tab fragments and shows either the products tab (eMandate) or the order info
     * tab, marking the matching label selected. The products bundle keys the order map as ordInfo,
     * while the order info bundle keys it as customerInfo. commitAllowingStateLoss lets this run
     * from network callbacks after the fragment state may already have been saved.
     */
    private void initFragment() {
        fragments = new Fragment[]{new Fragment_MO_SD_ORD_DTLS_OrderInfo(), new Fragment_MO_SD_ORD_DTLS_OrderProduct(), new Fragment_MO_SD_ORD_DTLS_OrderStatus()};

        if(eMandate) {
            eMandate = false;
            orderInfo.setSelected(false);
            orderProduct.setSelected(true);
            orderStatus.setSelected(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("prodInfo", prodInfo);
            bundle.putSerializable("ordInfo", customerInfo);
            bundle.putSerializable("giftInfo", giftInfo);
            fragments[1].setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, fragments[1]).commitAllowingStateLoss();
        }else {
            orderInfo.setSelected(true);
            orderProduct.setSelected(false);
            orderStatus.setSelected(false);
            Bundle bundle = new Bundle();
            bundle.putSerializable("customerInfo", customerInfo);
            bundle.putSerializable("prodInfo", prodInfo);
            fragments[0].setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_content, fragments[0]).commitAllowingStateLoss();
        }
    }


    /**
     * Handles the bottom buttons: ok closes, save validates and saves, transfer offers an e-mail
     * or SMS link, and cancel opens the cancel dialog. Any other registered view, which is the
     * payment button, starts payment.
     */
    View.OnClickListener bottomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(ok == v ) {
                if(isProgressiveStatusBack()) {
                    DialogMessage alert = new DialogMessage(context);
                    alert.simpleAlertEvent(Define.getTextFromCode(context, "AL0182"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            if(event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                dismiss();
                            }
                        }
                    });
                }else {
                    dismiss();
                }
            }else if(saveBtn == v) {
                if(isProgressiveStatusBack()) {
                    Fragment_MO_SD_ORD_DTLS_OrderStatus fragment = (Fragment_MO_SD_ORD_DTLS_OrderStatus) fragments[2];
                    if(fragment.validationCheck()) {
                        sendSaveOrdCcsDoc();
                    }

                }else {

                    Fragment_MO_SD_ORD_DTLS_OrderInfo fragment = (Fragment_MO_SD_ORD_DTLS_OrderInfo) fragments[0];
                    if(fragment.validationCheck()) {
                        saveOrdDoc();
                    }
                }
            }else if(transferBtn == v) {
                DialogSelectUntact dialog = new DialogSelectUntact(context, new DialogSelectUntact.DialogSelectUntactListener() {
                    @Override
                    public void sendEmail() {
                        sendOrdUntactLink("01");
                    }

                    @Override
                    public void sendSms() {
                        sendOrdUntactLink("02");
                    }
                });
                dialog.show();
            }else if(v.getId() == R.id.cancelBtn) {
                DialogCancelOrder dialog = new DialogCancelOrder(getActivity(), orderNo, new DialogCancelOrder.Listener(){
                    @Override
                    public void onCancelOrderComplete() {
                        if(onPaymentSuccessListener != null){
                            onPaymentSuccessListener.onPaymentSuccess();
                            dismiss();
                        }
                    }
                });
                dialog.show();
            }else {

                // Orders with channel "NF_MO" or settlement status "10" get the SMS payment-link
                // prompt. For other orders, sendSelectPaymentFlag asks the server which payment
                // path applies.
                if("NF_MO".equals(customerInfo.get("ordChnCd")) || ("10".equals(customerInfo.get("setlStsCd")))) {
                    confimationPopup();
                }else {
                    sendSelectPaymentFlag();
                }
            }
        }
    };

    /**
     * Asks whether to send the payment link by SMS to the customer's stored mobile number. Confirm
     * calls sendUntactSmsSend; the other button only closes the prompt.
     */
    private void confimationPopup() {

        final String mobNo = customerInfo.get("mobNo");

        String dfMsg = Define.getTextFromCode(getContext(), "AL0608");
        DialogMessage dialog = new DialogMessage(getContext());
        dialog.setOtherButtonTexts(Define.getTextFromCode(getContext(), "CM0124"));
        dialog.simpleAlert(getContext().getString(R.string.al_title),
                Define.getTextFromCode(getContext(), "CM0123"), dfMsg, new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType event) {
                        if(event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            sendUntactSmsSend(mobNo);
                        }else if(event.equals(DialogMessage.AlertEventType.EventOther)){
                        }
                    }
                });
    }

    /**
     * Starts a web payment: asks the server for request data, posts it through setlCall.jsp in a
     * DialogWebView, and passes the JSON the page returns to sendSaveResponse. cardTypeCd and
     * instCd come from the method picked in DialogSelectPayment (cmCd and refCd3).
     */
    private void sendSaveRequest(String cardTypeCd, String instCd) {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("ordNo", orderNo); // 주문번호
        cond.put("dspSeCd", "10"); // 전시구분코드
        // Example: cardTypeCd "09" with an empty instCd sends installment=Y and no eppChannel. A
        // non-empty instCd such as "X" adds installment=Y and eppChannel=X whatever the card type
        // is.
        if("9".equals(cardTypeCd) || "09".equals(cardTypeCd)) { //credit card
            cond.put("installment", "Y");
        }

        if(!TextUtils.isEmpty(instCd)) {
            cond.put("installment", "Y");
            cond.put("eppChannel", instCd);
        }

        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("cond", cond);

        ApiFI api = new ApiFI(getContext());
        api.saveRequest(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String urlString, StringBuffer strBuff) {
                // A null result from validResultData ends the flow, and no web dialog is shown.
                JSONObject data = Define.validResultData(getContext(), urlString, strBuff);

                if(data != null) {
                    try {
                        StringBuffer params = new StringBuffer();
                        String url = Define.getServerUrl() + "/jsp/rms/setlCall.jsp";

                        // Every server key is posted back URL-encoded in UTF-8, after a leading
                        // requestURL copied from requestUrl. For instance, {requestUrl: "u", a: "b
                        // c"} gives requestURL=u&requestUrl=u&a=b+c, with the later keys in the
                        // JSON iterator's order.
                        params.append("requestURL").append("=").append(URLEncoder.encode(data.optString("requestUrl"), "UTF-8")).append("&");

                        Iterator<String> iter = data.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            String value = data.optString(key);

                            params.append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                            if(iter.hasNext()) {
                                params.append("&");
                            }
                        }

                        DialogWebView dialog = new DialogWebView(getContext(), url, params.toString());
                        dialog.setOnReturnDataListener(new DialogWebView.ReturnDataListener() {
                            @Override
                            public void onReturnData(String url) {
                                // The page hands back a JSON string. A null or unparsable string
                                // skips sendSaveResponse, but the web dialog is dismissed in every
                                // case.
                                if(url != null) {
                                    try {

                                        JSONObject json = new JSONObject(url);
                                        sendSaveResponse(json);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    //RMS 완료 후 결제 완료
    private void sendSaveResponse(JSONObject params) {

        // Saves the web payment result for the order. It sends the result fields returned by the
        // page, plus the user name and employee number from preferences. On success it shows an
        // alert whose close notifies the payment listener and dismisses this dialog.
        HashMap<String, String> cond = new HashMap<>();
        cond.put("ordNo", orderNo);
        cond.put("dspSeCd", "10");
        // optString yields an empty string for a missing key, so every field is sent even when the
        // page left it out.
        cond.put("orderid", Define.nullCheck(params.optString("orderid")));
        cond.put("domain", Define.nullCheck(params.optString("domain")));
        cond.put("seq", Define.nullCheck(params.optString("seq")));
        cond.put("nbcb", Define.nullCheck(params.optString("nbcb")));
        cond.put("amount", Define.nullCheck(params.optString("amount")));
        cond.put("tranID", Define.nullCheck(params.optString("tranID")));
        cond.put("status", Define.nullCheck(params.optString("status")));
        cond.put("appcode", Define.nullCheck(params.optString("appcode")));
        cond.put("error_code", Define.nullCheck(params.optString("error_code")));
        cond.put("error_desc", Define.nullCheck(params.optString("error_desc")));
        cond.put("currency", Define.nullCheck(params.optString("currency")));
        cond.put("channel", Define.nullCheck(params.optString("channel")));
        cond.put("paydate", Define.nullCheck(params.optString("paydate")));
        cond.put("token", Define.nullCheck(params.optString("token")));
        cond.put("cctype", Define.nullCheck(params.optString("cctype")));

        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("cond", cond);
        connectValue.addConnectMap("cmCond", "usrNm", SimplePreferences.getStringPreference(getContext(), Define.USER_NM));
        connectValue.addConnectMap("cmCond", "orgmbNo", SimplePreferences.getStringPreference(getContext(), Define.EMPL_NO));

        ApiFI api = new ApiFI(getContext());
        api.saveResponse(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String urlString, StringBuffer strBuff) {
                JSONObject data = Define.validResultData(getContext(), urlString, strBuff);

                if(data != null) {
                    DialogMessage alert = new DialogMessage(getContext());
                    alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {

                            // Dismissal happens only when a listener is set; without one, the
                            // dialog stays open after the alert.
                            if(onPaymentSuccessListener != null){
                                onPaymentSuccessListener.onPaymentSuccess();
                                dismiss();
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Switches tabs, and tapping the selected tab does nothing. While the status tab holds an
     * unfinished step, the user must confirm first. Confirming sets tabPosition to 0 and replays
     * the click, which then passes the check because only tabPosition 2 triggers it.
     */
    @Override
    public void onClick(View v) {
        if(v.isSelected()) {
            return;
        }
        if(isProgressiveStatusBack()) {
            DialogMessage alert = new DialogMessage(context);
            alert.simpleAlertEvent(Define.getTextFromCode(context, "AL0182"), new DialogMessage.AlertListener() {
                @Override
                public void onAlertEvent(DialogMessage.AlertEventType event) {
                    if(event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                        tabPosition = 0;
                        v.callOnClick();
                    }
                }
            });
            return;
        }
        // The tapped label is selected here and the other two are cleared in the branch below, so
        // exactly one tab stays selected.
        v.setSelected(true);
        Fragment f = null;
        Bundle bundle = new Bundle();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        String ordStsCd   = customerInfo.get("ordStsCd");

        if(v == orderInfo) {
            // initBtn reloads the maps from the arguments and restores the button visibility that
            // the status tab hides.
            initBtn();
            //transferBtn paymentBtn chk
            tabPosition = 0;
            f = fragments[0];
            bundle.putSerializable("customerInfo", customerInfo);
            bundle.putSerializable("prodInfo", prodInfo);
            f.setArguments(bundle);
            orderProduct.setSelected(false);
            orderStatus.setSelected(false);
            // Scrolls the tab strip toward the chosen label's left edge.
            horizontalScrollView.scrollTo(orderInfo.getLeft(), orderInfo.getRight());
        }else if(v == orderProduct) {
            initBtn();
            tabPosition = 1;
            f = fragments[1];
            bundle.putSerializable("prodInfo", prodInfo);
            bundle.putSerializable("ordInfo", customerInfo);
            bundle.putSerializable("giftInfo", giftInfo);
            f.setArguments(bundle);
            orderInfo.setSelected(false);
            orderStatus.setSelected(false);
            horizontalScrollView.scrollTo(orderProduct.getLeft(), orderProduct.getRight());
        }else {
            transferBtn.setVisibility(View.GONE);
            paymentBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            tabPosition = 2;
            f = fragments[2];
            bundle.putSerializable("prodInfo", prodInfo);
            bundle.putSerializable("ordInfo", customerInfo);
            bundle.putSerializable("giftInfo", giftInfo);
            bundle.putString("orderNo", orderNo);
            f.setArguments(bundle);
            orderInfo.setSelected(false);
            orderProduct.setSelected(false);
            horizontalScrollView.scrollTo(orderStatus.getLeft(), orderStatus.getRight());
        }

        // Every branch sets f, so the replace always has a fragment to show.
        ft.replace(R.id.fragment_content, f).commitAllowingStateLoss();

    }

    /**
     * Saves status-step documents under the order number. It sends one entry per product, holding
     * that product's cntrNo plus the status fragment's document fields, and it sends the
     * fragment's evidence list.
     */
    private void sendSaveOrdCcsDoc() {

        ArrayList<HashMap<String, String>> docList = new ArrayList<>();
        ArrayList<HashMap<String, String>> ordEvidList = new ArrayList<>();

        if(prodInfo != null && prodInfo.size() > 0) {
            // Example: two products C1 and C2 give two docList entries that differ only in cntrNo
            // and share the same document fields. With no products, docList is sent empty.
            for(HashMap<String, String> item : prodInfo) {
                HashMap<String, String> info = new HashMap<>();
                info.put("cntrNo", Define.nullCheck(item.get("cntrNo")));
                Fragment_MO_SD_ORD_DTLS_OrderStatus fragment = (Fragment_MO_SD_ORD_DTLS_OrderStatus) fragments[2];
                info.putAll(fragment.getDocInfo());
                docList.add(info);
            }
        }

        Fragment_MO_SD_ORD_DTLS_OrderStatus fragment = (Fragment_MO_SD_ORD_DTLS_OrderStatus) fragments[2];
        ordEvidList.addAll(fragment.getCcsInfo());

        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("ordNo", orderNo);
        connectValue.addConnectList("ordEvidList", ordEvidList);
        connectValue.addConnectList("ordItemDocList", docList);

        // The loading overlay is removed first thing in the callback, before the reply is
        // validated.
        Define.addLoading(getContext(), null);

        ApiSD api = new ApiSD(getContext());
        api.saveOrdCcsDoc(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String urlString, StringBuffer strBuff) {
                Define.removeLoading();
                JSONObject data = Define.validResultData(getContext(), urlString, strBuff);

                if(data != null) {
                    DialogMessage alert = new DialogMessage(getContext());
                    alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            // Dismisses before notifying, and only when a save listener is set.
                            if(onSaveSuccessListener != null) {
                                dismiss();
                                onSaveSuccessListener.onSaveSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same flow as sendSaveOrdCcsDoc, but the document fields come from the order info fragment
     * and no evidence list is sent.
     */
    private void saveOrdDoc() {

        ArrayList<HashMap<String, String>> docList = new ArrayList<>();

        if(prodInfo != null && prodInfo.size() > 0) {
            for(HashMap<String, String> item : prodInfo) {
                HashMap<String, String> info = new HashMap<>();
                info.put("cntrNo", Define.nullCheck(item.get("cntrNo")));
                Fragment_MO_SD_ORD_DTLS_OrderInfo fragment = (Fragment_MO_SD_ORD_DTLS_OrderInfo) fragments[0];
                info.putAll(fragment.getDocInfo());
                docList.add(info);
            }
        }

        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("ordNo", orderNo);
        connectValue.addConnectList("ordItemDocList", docList);

        Define.addLoading(getContext(), null);
        ApiSD api = new ApiSD(getContext());
        api.saveOrdDoc(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String urlString, StringBuffer strBuff) {
                Define.removeLoading();
                JSONObject data = Define.validResultData(getContext(), urlString, strBuff);

                if(data != null) {
                    DialogMessage alert = new DialogMessage(getContext());
                    alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            if(onSaveSuccessListener != null) {
                                dismiss();
                                onSaveSuccessListener.onSaveSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the server to send the order's payment link, with type "01" or "02" coming from the
     * e-mail or SMS choice. The success alert only informs the user; the dialog stays open.
     */
    private void sendOrdUntactLink(String type) {
        ConnectValue connectValue = new ConnectValue(getContext());
        connectValue.addConnectMapAll("sendType", type);
        connectValue.addConnectMapAll("ordNo", orderNo);

        Define.addLoading(getContext(), null);
        ApiSD api = new ApiSD(getContext());
        api.sendOrdUntactLink(connectValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String urlString, StringBuffer strBuff) {
                Define.removeLoading();
                JSONObject data = Define.validResultData(getContext(), urlString, strBuff);

                if(data != null) {
                    DialogMessage alert = new DialogMessage(getContext());
                    alert.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Opens cash payment entry with the order number, customer number and name, and the settlement
     * amount. A successful cash payment reloads the order through getDetail.
     */
    private void gotoCashPay() {
        HashMap<String, String> info = new HashMap<>();
        info.put("ordNo",orderNo);
        info.put("custNo",customerInfo.get("custNo"));
        info.put("custNm",customerInfo.get("custNm"));
        info.put("amount",customerInfo.get("setlAmt"));

        Dialog_MO_FI_PAY_CASH_USE dialog = new Dialog_MO_FI_PAY_CASH_USE(getActivity(), info);
        // The reload, not this dialog, notifies onPaymentSuccessListener once the fresh data is in
        // place.
        dialog.setOnPaymentSuccessListener(new OnPaymentSuccessListener() {
            @Override
            public void onPaymentSuccess() {
                getDetail();
            }
        });
        dialog.show();
    }

    /**
     * Receives checkout results from the IPayIH library. Success and failure are forwarded to the
     * attached dialog through the static instance set in onAttach.
     */
    public static class ResultDelegate implements IPayIHResultDelegate, Serializable {
        /**
         * The state strings "1" and "2" that the callbacks send to gotoIpay88Success equal
         * STATUS_OK and STATUS_FAILED.
         */
        public static final int STATUS_CANCELED = 0;
        public static final int STATUS_OK = 1;
        public static final int STATUS_FAILED = 2;

        /**
         * Logs the result, then copies the transaction fields and the card details from
         * mcTokenizationRet into a map. It sends that map with state "1", so the server records a
         * success carrying AuthCode.
         */
        @Override
        public void onPaymentSucceeded(String transId, String refNo, String amount, String remark,
                                       String authCode, MCTokenizationRet mcTokenizationRet){
            String message = "TransId\t= " + transId + "\n";
            message += "RefNo\t\t= " + refNo + "\n";
            message += "Amount\t= " + amount + "\n";
            message += "Remark\t= " + remark + "\n";
            Log.d(TAG, "onPaymentSucceeded : " + message);

            HashMap<String, String> map = new HashMap<>();
            map.put("TransId", transId);
            map.put("RefNo"  , refNo);
            map.put("Amount" , amount);
            map.put("Remark" , remark);
            map.put("AuthCode" , authCode);

            map.put("actionType", mcTokenizationRet.getActionType());
            map.put("tokenId", mcTokenizationRet.getTokenId());
            map.put("ccName", mcTokenizationRet.getCcName());
            map.put("ccNo", mcTokenizationRet.getCcNo());
            map.put("SBankName", mcTokenizationRet.getSBankName());
            map.put("SCountry", mcTokenizationRet.getSCountry());
            map.put("BindCardErrDesc", mcTokenizationRet.getBindCardErrDesc());
            instance.gotoIpay88Success(map, "1");
        }

        /**
         * Failure takes the same path with state "2", carrying ErrDesc instead of AuthCode.
         */
        @Override
        public void onPaymentFailed(String transId, String refNo, String amount, String remark,
                                    String errDesc, MCTokenizationRet mcTokenizationRet){
            String message = "TransId\t= " + transId + "\n";
            message += "RefNo\t\t= " + refNo + "\n";
            message += "Amount\t= " + amount + "\n";
            message += "Remark\t= " + remark + "\n";
            message += "ErrDesc\t= " + errDesc + "\n";
            Log.d(TAG, "onPaymentFailed : " + message);

            HashMap<String, String> map = new HashMap<>();
            map.put("TransId", transId);
            map.put("RefNo"  , refNo);
            map.put("Amount" , amount);
            map.put("Remark" , remark);
            map.put("ErrDesc" , errDesc);

            map.put("actionType", mcTokenizationRet.getActionType());
            map.put("tokenId", mcTokenizationRet.getTokenId());
            map.put("ccName", mcTokenizationRet.getCcName());
            map.put("ccNo", mcTokenizationRet.getCcNo());
            map.put("SBankName", mcTokenizationRet.getSBankName());
            map.put("SCountry", mcTokenizationRet.getSCountry());
            map.put("BindCardErrDesc", mcTokenizationRet.getBindCardErrDesc());
            instance.gotoIpay88Success(map, "2");
        }

        /**
         * Cancellation and connection errors are only logged. No result is sent to the server, and
         * the order is not reloaded.
         */
        @Override
        public void onPaymentCanceled(String transId, String refNo, String amount, String remark,
                                      String errDesc, MCTokenizationRet mcTokenizationRet){
            String message = "TransId\t= " + transId + "\n";
            message += "RefNo\t\t= " + refNo + "\n";
            message += "Amount\t= " + amount + "\n";
            message += "Remark\t= " + remark + "\n";
            message += "ErrDesc\t= " + errDesc + "\n";
            Log.d(TAG, "onPaymentCanceled : " + message);
        }

        /**
         * Requery results are ignored.
         */
        @Override
        public void onRequeryResult(String merchantCode, String refNo, String amount, String result){
        }

        @Override
        public void onConnectionError(String merchantCode, String refNo, String amount, String remark,
                                      String lang, String country, String errDesc){
            String message = "Merchant Code\t= " + merchantCode + "\n";
            message += "RefNo\t\t= " + refNo + "\n";
            message += "Amount\t= " + amount + "\n";
            message += "Remark\t= " + remark + "\n";
            message += "Language\t= " + lang + "\n";
            message += "Country\t= " + country + "\n";
            message += "ErrDesc\t= Had connection error while connecting to IPay server";
            Log.e(TAG, "onConnectionError: " + message);
        }

    }

    /**
     * Set by gotoIpay88 and read by gotoIpay88Success for the merchant code, amount, currency and
     * remark, so a result can only be saved after a checkout started here.
     */
    IPayIHPayment payment;
    /**
     * Fetches checkout settings for the order, builds an IPayIHPayment from them, and launches the
     * library's checkout activity with request code 1, which matches onActivityResult.
     */
    public void gotoIpay88() {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("ordNo", orderNo);
        ConnectValue cValue = new ConnectValue(context);
        cValue.addConnectMapAll("cond", parameters);
        ApiFI api = new ApiFI(context);
        api.getIpayInfo(cValue, new ConnectPost(context) {
            @Override
            public void completeSync(String url, StringBuffer strBuff) {

                JSONObject data = Define.validResultData(context, url, strBuff);
                // Every reply key is copied with nullCheck applied, so later lookups use the
                // server's lowercase key names such as merchantkey and refno.
                final HashMap<String, String> ipay88Map = new HashMap<>();
                if(data != null) {
                    if(data != null) {
                        Iterator<String> iter = data.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            String value = Define.nullCheck(data.optString(key));
                            ipay88Map.put(key, value);
                        }
                    }

                    try {
                        payment = new IPayIHPayment();

                        payment.setMerchantKey(Define.nullCheck(ipay88Map.get("merchantkey")));
                        payment.setMerchantCode(Define.nullCheck(ipay88Map.get("merchantcode")));
                        payment.setPaymentId("");
                        payment.setCurrency(Define.nullCheck(ipay88Map.get("currency")));
                        payment.setRefNo(Define.nullCheck(ipay88Map.get("refno")));

                        // Amount parse: "12.5" becomes 12.5 and is sent as "12.50". A missing or
                        // unparsable amount stays 0 and is sent as "0.00".
                        double amt = 0;
                        try{
                            amt = Double.valueOf(Define.nullCheck(ipay88Map.get("amount")));
                        }catch (Exception e) {
                        }

                        payment.setAmount(String.format("%.2f", amt));

                        payment.setProdDesc(Define.nullCheck(ipay88Map.get("proddesc")));
                        payment.setUserName(Define.nullCheck(ipay88Map.get("username")));
                        payment.setUserEmail(Define.nullCheck(ipay88Map.get("useremail")));

                        payment.setCountry(Define.nullCheck(ipay88Map.get("country")));
                        payment.setBackendPostURL(Define.nullCheck(ipay88Map.get("backendPostUrl")));
                        payment.setFixpaymentid("");
                        payment.setRemark("");
                        payment.setLang(Define.nullCheck(ipay88Map.get("lang")));

                        Log.e("ipay88Map", " setMerchantCode :: " + payment.getMerchantCode());
                        Log.e("ipay88Map", " setPaymentId :: " + payment.getPaymentId());
                        Log.e("ipay88Map", " setCurrency :: " + payment.getCurrency());
                        Log.e("ipay88Map", " setRefNo :: " + payment.getRefNo());
                        Log.e("ipay88Map", " setAmount :: " + payment.getAmount());
                        Log.e("ipay88Map", " setProdDesc :: " + payment.getProdDesc());
                        Log.e("ipay88Map", " setUserName :: " + payment.getUserName());
                        Log.e("ipay88Map", " setUserEmail :: " + payment.getUserEmail());
                        Log.e("ipay88Map", " setCountry :: " + payment.getCountry());
                        Log.e("ipay88Map", " setBackendPostURL :: " + payment.getBackendPostURL());
                        Log.e("ipay88Map", " setRemark :: " + payment.getRemark());
                        Log.e("ipay88Map", " setLang :: " + payment.getLang());

                        IPayIHR ihr = new IPayIHR();
                        ihr.setMerchantCode(Define.nullCheck(ipay88Map.get("merchantcode")));
                        ihr.setRefNo(Define.nullCheck(ipay88Map.get("refno")));
                        ihr.setAmount(String.format("%.2f",amt));

                        // A new ResultDelegate is handed to the library; its callbacks, not
                        // onActivityResult, drive the result save.
                        Intent checkoutIntent = IPayIH.getInstance().checkout(payment, context, new ResultDelegate(), 0);
                        startActivityForResult(checkoutIntent, 1);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Opens the server's payment page in a web dialog, passing the customer number, e-mail, order
     * number, rcivTyCd 10 and the settlement amount as query parameters. On SUCCESS it reloads the
     * order.
     */
    public void gotoFpxPay() {
        final String url = Define.getServerUrl() + "/fi/fpxUntact/arConfirm.do?";

        final StringBuffer params = new StringBuffer();
        // Example: custNo C1, custEmail E1, ordNo O1 and setlAmt 50 give
        // custNo=C1&custEmail=E1&ordNo=O1&rcivTyCd=10&dmdAmt=50 after the question mark.
        params.append("custNo").append("=").append(customerInfo.get("custNo")).append("&");
        params.append("custEmail").append("=").append(customerInfo.get("custEmail")).append("&");
        params.append("ordNo").append("=").append(customerInfo.get("ordNo")).append("&");
        params.append("rcivTyCd").append("=").append("10").append("&");
        params.append("dmdAmt").append("=").append(customerInfo.get("setlAmt"));

        final DialogWebView popupWebViewLink = new DialogWebView(getContext(), url + params.toString(), "NO_TITLE");
        popupWebViewLink.setOnAlertFragmentListener(new DialogWebView.AlertFragmentListener() {
            @Override
            public void onAlertEvent(DialogWebView.AlertEventType default_type) {
                if(DialogWebView.AlertEventType.SUCCESS.equals(default_type)) {
                    popupWebViewLink.dismiss();

                    // The reload waits 100 ms after the web dialog is dismissed, and it runs on
                    // the UI thread only if the fragment still has an activity.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getDetail();
                                    }
                                });
                            }
                        }
                    }, 100);

                }

            }
        });
        popupWebViewLink.show();
    }

    /**
     * Reloads the order from the server, then refreshes the maps, arguments, buttons and tabs and
     * notifies the payment listener. Cash, web-page and checkout payments all end here.
     */
    private void getDetail() {
        ConnectValue cValue = new ConnectValue(context);

        Map<String, String> map = new HashMap<String, String>();
        map.put("ordNo", orderNo);

        cValue.addConnectMapAll("cond", map);

        Define.addLoading(context, null);
        ApiSD api = new ApiSD(context);
        api.restOrdDtls(cValue, new ConnectPost(context) {
            @Override
            public void completeSync(String url, StringBuffer strBuff) {
                Define.removeLoading();
                JSONObject data = Define.validResultData(context, url, strBuff);
                if(data != null) {
                    setData(data);
                    // Storing the reply in the arguments matters because initBtn re-parses the
                    // arguments' json on each tab switch. Without it, the next switch would bring
                    // back the data from before the payment.
                    if(getArguments() != null) {
                        getArguments().putString("json", data.toString());
                    }
                    // initBtn re-reads the stored json, then initFragment rebuilds the tabs with
                    // the refreshed maps.
                    initBtn();
                    initFragment();
                    if(onPaymentSuccessListener != null){
                        onPaymentSuccessListener.onPaymentSuccess();
                    }
                }
            }
        });
    }

    /**
     * Saves a checkout result. The merchant code, amount, currency and remark come from payment as
     * built by gotoIpay88, while the reference, transaction id and card details come from the
     * callback map. State "1" means success; any other value means failure.
     */
    public void gotoIpay88Success(HashMap<String, String> params, String state) {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("ordNo", orderNo);
        cond.put("merchantcode", Define.nullCheck(payment.getMerchantCode())); // 머천트 코드
        cond.put("paymentid", "");
        cond.put("refno", Define.nullCheck(params.get("RefNo")));
        cond.put("amount", Define.nullCheck(payment.getAmount()));
        cond.put("currency", Define.nullCheck(payment.getCurrency()));
        cond.put("remark", Define.nullCheck(payment.getRemark()));
        cond.put("transid", Define.nullCheck(params.get("TransId")));
        cond.put("status", state);

        // Success sends the auth code with an empty error description; failure sends the error
        // description with an empty auth code.
        if("1".equals(state)) {
            cond.put("errdesc", "");
            cond.put("authcode", Define.nullCheck(params.get("AuthCode")));
        }else {
            cond.put("errdesc", Define.nullCheck(params.get("ErrDesc")));
            cond.put("authcode", "");
        }

        cond.put("signature", "");
        cond.put("ccname", Define.nullCheck(params.get("ccName"))); // 카드명
        cond.put("ccno", Define.nullCheck(params.get("ccNo"))); // 카드번호
        cond.put("sBankname", Define.nullCheck(params.get("SBankName"))); // 은행명
        cond.put("sCountry", Define.nullCheck(params.get("SCountry"))); // country

        ConnectValue cValue = new ConnectValue(context);
        cValue.addConnectMapAll("cond", cond);
        cValue.addConnectMap("cmCond", "usrNm", SimplePreferences.getStringPreference(context, Define.USER_NM));
        cValue.addConnectMap("cmCond", "orgmbNo", SimplePreferences.getStringPreference(context, Define.EMPL_NO));

        ApiFI api = new ApiFI(context);
        api.saveIpayResponse(cValue, new ConnectPost(context) {
            @Override
            public void completeSync(String url, StringBuffer strBuff) {
                JSONObject data = Define.validResultData(context, url, strBuff);
                HashMap<String, String> custInfo = new HashMap<>();
                // A valid reply reloads the order, and any exception thrown by getDetail is
                // swallowed.
                if(data != null) {
                    try {
                        getDetail();
                    }catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Request code 1 is the checkout launched in gotoIpay88. The handling here only logs, and the
     * outcome is saved through ResultDelegate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == 1){
            if(data != null){
                ResultPaymentMessage obj = new ResultPaymentMessage();
                Log.v("testfairy-checkpoint", "Payment Response Message");
                ResultPaymentObject resultObj = new ResultPaymentObject(obj);
                Log.e("Marlow", " getStrResultExtra :: " + obj.getStrResultExtra());
                Log.e("Marlow", " getStrResultInfo :: " + obj.getStrResultInfo());

            }
        }
    }

    /**
     * Asks the server whether the order can be paid now. paymentFlag true opens the payment method
     * picker; false or missing sends the user to check the products first.
     */
    private void sendSelectPaymentFlag() {
        ConnectValue cValue = new ConnectValue(getContext());
        HashMap<String, String> cond = new HashMap<>();
        cond.put("ordNo", orderNo);
        cValue.addConnectMapAll("cond", cond);

        Define.addLoading(getContext(), null);
        ApiSD api = new ApiSD(getContext());
        api.selectPaymentFlag(cValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String url, StringBuffer strBuff) {
                Define.removeLoading();
                JSONObject data = Define.validResultData(getContext(), url, strBuff);
                if(data != null) {
                    if(data.optBoolean("paymentFlag")) {
                        showDialogSelectPayment();
                    }else {
                        //제품 확인
                        showOrderProduct();
                    }
                }
            }
        });
    }

    /**
     * Both branches register identical handlers. isRental only decides whether DialogSelectPayment
     * gets fsetlMthCd after the listener or an empty string before it.
     */
    private void showDialogSelectPayment() {

        DialogSelectPayment dialog = isRental ? new DialogSelectPayment(context, new DialogSelectPayment.OnSelectPaymentListener() {
            @Override
            public void gotoIPay88(HashMap<String, String> custInfo) {
                gotoIpay88();
            }

            @Override
            public void gotoCash() {
                gotoCashPay();
            }

            @Override
            public void gotoFpx() {
                gotoFpxPay();
            }

            @Override
            public void gotoRms(HashMap<String, String> custInfo) {
                // cmCd is sent as the card type and refCd3 as the installment channel in
                // sendSaveRequest.
                sendSaveRequest(custInfo.get("cmCd"),custInfo.get("refCd3"));
            }
        }, fsetlMthCd) : new DialogSelectPayment(context, "", new DialogSelectPayment.OnSelectPaymentListener() {
            @Override
            public void gotoIPay88(HashMap<String, String> custInfo) {
                gotoIpay88();
            }

            @Override
            public void gotoCash() {
                gotoCashPay();
            }

            @Override
            public void gotoFpx() {
                gotoFpxPay();
            }

            @Override
            public void gotoRms(HashMap<String, String> custInfo) {
                sendSaveRequest(custInfo.get("cmCd"),custInfo.get("refCd3"));
            }
        });

        dialog.show();

    }

    /**
     * Shows a message and, once it is confirmed, moves from the order info tab to the products
     * tab; on any other tab the confirm changes nothing.
     */
    private void showOrderProduct() {
        final DialogMessage alert = new DialogMessage(getContext());
        alert.simpleAlert(Define.getTextFromCode(getContext(), "OD0126"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType event) {
                if(DialogMessage.AlertEventType.EventConfirm.equals(event)) {
                    Bundle bundle = new Bundle();
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    String ordStsCd   = customerInfo.get("ordStsCd");

                    if(orderInfo.isSelected()) {
                        Fragment f = fragments[1];
                        bundle.putSerializable("prodInfo", prodInfo);
                        bundle.putSerializable("ordInfo", customerInfo);
                        f.setArguments(bundle);
                        orderInfo.setSelected(false);
                        orderProduct.setSelected(true);
                        orderStatus.setSelected(false);
                        ft.replace(R.id.fragment_content, f).commitAllowingStateLoss();
                    }
                }
            }
        });
    }


    /**
     * Acts on the back key only on release and only while isProgressiveStatusBack holds. It then
     * consumes the event, asks for confirmation, and on confirm calls the activity's
     * onBackPressed.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        if(keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(isProgressiveStatusBack()) {
                    DialogMessage alert = new DialogMessage(context);
                    alert.simpleAlertEvent(Define.getTextFromCode(context, "AL0182"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            if(event.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                if(getActivity() != null)
                                    getActivity().onBackPressed();
                            }
                        }
                    });
                    return true;
                }
            }
        }
        // Returning false lets other keys, and the back key in other states, take normal handling.
        return false;
    }

    /**
     * True only on the status tab when the status fragment is missing or reports that its step is
     * not complete or cancelled. This gates the confirmation on close, ok, tab switch and the back
     * key.
     */
    private boolean isProgressiveStatusBack() {
        if( tabPosition == 2 ) {
            Fragment_MO_SD_ORD_DTLS_OrderStatus fragment = (Fragment_MO_SD_ORD_DTLS_OrderStatus) fragments[2];
            if( fragment == null || !fragment.isCcsStatusCompleteCancel() ) {
                return true;
            }
        }
        return false;
    }

    // passing progress  status to Progress Status
    public void setProgressiveStatusBottom(boolean isVisible) {
        {
            // Only this call makes save visible again after initView hides it.
            saveBtn.setVisibility(isVisible ? View.VISIBLE:View.GONE);
        }
    }

    private void gotoSendSms(){
        final String mobNo = customerInfo.get("mobNo");

        // The prompt shows the customer's mobile number in an editable field with Yes and No
        // buttons.
        DialogMessage dialog = new DialogMessage(getContext());
        dialog.setOtherButtonTexts("No");
        dialog.setAlertButtonTexts("Yes");
        dialog.setAlertMessageEdit("Are you sure to resend the payment link to the customer?", mobNo, new DialogMessage.AlertMessageListener() {
            @Override
            public void onAlertMessageEvent(DialogMessage.AlertEventType event, String etText) {
                if(event.equals(DialogMessage.AlertEventType.EventConfirm)) {

                }else if(event.equals(DialogMessage.AlertEventType.EventConfirm)){
                    dismiss();
                }
            }
        });
    }
    /**
     * Sends the payment link by SMS to mobNo. An empty number shows message AL0007 with {S1}
     * replaced by the CM0043 text and sends nothing. On success, closing the alert also dismisses
     * this dialog.
     */
    private void sendUntactSmsSend(String mobNo) {
        if(TextUtils.isEmpty(mobNo)) {
            String text = Define.getTextFromCode(getContext(), "AL0007");
            String msg = text.replace("{S1}", Define.getTextFromCode(getContext(), "CM0043"));

            DialogMessage alert = new DialogMessage(getContext());
            alert.simpleAlert(msg);
            return;
        }

        // Here the loading overlay is removed after the reply is validated, whereas the other
        // requests in this class remove it first.
        Define.addLoading(getContext(), "");
        Map<String, String> map = new HashMap<>();
        map.put("ordNo", orderNo);
        map.put("mobNo", mobNo);

        ConnectValue cValue = new ConnectValue(context);
        cValue.addConnectMapAll("cond", map);
        new ApiSD(context).sendUntactSmsSend(cValue, new ConnectPost(context) {
            @Override
            public void completeSync(String url, StringBuffer strBuff) {
                JSONObject data = Define.validResultData(context, url, strBuff);
                Define.removeLoading();
                if(data != null) {
                    DialogMessage confirm = new DialogMessage(getContext());
                    confirm.simpleAlert(Define.getTextFromCode(getContext(), "AL0063"), new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType event) {
                            dismiss();
                        }
                    });
                }
            }
        });
    }
}
