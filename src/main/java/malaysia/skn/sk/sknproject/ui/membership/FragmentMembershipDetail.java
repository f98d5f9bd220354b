/*
 * Shows the membership renewal offers for one contract and submits the chosen offer either as a
 * quotation email or as a membership order. initData reads cntrNo and isQuotation from the
 * arguments, and initViewData loads the contract and membership rows from the server. The cycle,
 * sales-type and period selectors narrow those rows to one selectedMembership, which setData
 * renders and the confirm button sends. The shared state is the loaded row lists plus
 * selectedServiceCycle, selectedSalesType and selectedPeriod, and each selection change reruns the
 * same match over membershipDatas. Orders go online, where an SMS is sent and a completion screen
 * follows, or offline after card details are entered in a dialog.
 */
package malaysia.skn.sk.sknproject.ui.membership;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.CustomUI.SignObserver;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_EMPTY_POP;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.DialogCardInfoRps;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_ORD_ACPT_Complete_Rps_Membership;
import malaysia.skn.sk.sknproject.ui.Interface.OnSaveSuccessDataListener;
import malaysia.skn.sk.sknproject.utils.UtilsItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Selection state lives in selectedServiceCycle, selectedSalesType and selectedPeriod. The match
 * loops in setServiceCycle and setSalesType recompute selectedMembership from these values.
 */
public class FragmentMembershipDetail extends FragmentBase {

    private TextView custAddrTv;
    private RadioButton onlineRb;
    private RadioButton offlineRb;
    private ScrollView scrollView;
    private TextView membershipDesc2Tv;
    private TextView membershipDescTv;
    private LinearLayout paymentLl;
    private RadioGroup paymentRg;
    private Button confirmBtn;
    private Activity mActivity;
    private LinearLayout twoMonthServiceLayout;
    private LinearLayout fourMonthServiceLayout;
    private LinearLayout sixMonthServiceLayout;
    private LinearLayout outrightSalesLayout;
    private LinearLayout instalmentSalesLayout;
    private TextView membershipServiceCycleTv;
    private LinearLayout serviceCycleLayout;
    private LinearLayout layout_mmbr_period;
    private Button membershipPeriodBtn;
    private TextView membershipStatus;
    private ImageView membershipWarningIv;
    private ImageView membershipPrdImg;
    private LinearLayout processingMtdLayout;
    private TextView cntrEndDueDeTv;
    private TextView feeRmTv;
    private ImageView signIv;

    /**
     * Only checked for null in the save callback. Without a registered listener, the success
     * branches there do nothing.
     */
    OnSaveSuccessDataListener onSaveSuccessDataListener;
    public void setOnSaveSuccessDataListener( OnSaveSuccessDataListener listener ) { this.onSaveSuccessDataListener = listener; }

    /**
     * Set to the cache file once the signature bitmap has been written to it.
     */
    private File mSignPath;
    /**
     * File number returned by the signature upload. It is sent as signCond.signFileNo, and
     * isValidation rejects an empty value.
     */
    private String signFileNo;
    private HashMap<String, String> mSignData;

    /**
     * Rows from the spltData part of the load response. Reloads append to this list.
     */
    private ArrayList<HashMap<String, String>> spltData = new ArrayList<>();
    /**
     * The membership row whose svcCycle equals selectedServiceCycle and whose saleTyCd equals
     * selectedPeriod, or null when no row matches. setData enables the confirm button only when it
     * is non-null and non-empty.
     */
    private HashMap<String, String> selectedMembership = null;
    /**
     * Last row visited by a match loop. The loop assigns it before testing and breaks on a match,
     * so it is the same object as selectedMembership whenever that is non-null.
     */
    private HashMap<String, String> getMembership = null;
    /**
     * Contract fields from cntrInfo. Loads merge into this map with putAll, so keys from an
     * earlier load stay unless the new response overwrites them.
     */
    private HashMap<String, String> contractInfo = new HashMap<>();
    /**
     * All offer rows from the last load, replaced as a whole each time the response carries
     * mbrshInfo.
     */
    private ArrayList<HashMap<String, String>> membershipDatas = new ArrayList<>();
    /**
     * Rows of membershipDatas for the current cycle. It holds the same map objects, so edits made
     * through this list also change membershipDatas.
     */
    private ArrayList<HashMap<String, String>> periodDatas = new ArrayList<>();
    private String cntrNo;          // 계약번호
    /**
     * Service cycle code, one of "02", "04" or "06". setServiceCycle leaves it unchanged for any
     * other value.
     */
    private String selectedServiceCycle = "02";
    private SalesType selectedSalesType = SalesType.Outright;
    /**
     * The saleTyCd a row must carry to be selected. The outright button sets "3102", the
     * instalment button sets "3201", and the period dialog can set any code it lists.
     */
    private String selectedPeriod = "3102";
    private String token = "";

    /**
     * Card details from the offline dialog. sendSaveMbrshSscrReq(false) reads this field, so it
     * must be set first, as saveRps does.
     */
    private DialogCardInfoRps.CardInfoVo cardInfoVo;
    /**
     * Boxed value taken from the arguments. True hides the processing-method section and makes
     * confirm send a quotation email instead of an order.
     */
    private Boolean isQuotation;

    @Override
    public int getXmlLayout()
    {
        return R.layout.screen_membership_detail;
    }

    @Override
    public void initView(View v)
    {
        offlineRb = (RadioButton) v.findViewById(R.id.offlineRb);
        onlineRb = (RadioButton) v.findViewById(R.id.onlineRb);
        // Offline payment starts disabled because the default sales type is outright. Only the
        // instalment selector enables it.
        offlineRb.setEnabled(false);

        scrollView = v.findViewById(R.id.scrollView);
        feeRmTv = v.findViewById(R.id.feeRmTv);
        cntrEndDueDeTv = v.findViewById(R.id.cntrEndDueDeTv);
        custAddrTv = v.findViewById(R.id.custAddrTv);
        confirmBtn = v.findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapConfirmButton();
            }
        });
        membershipPeriodBtn = v.findViewById(R.id.membership_period_btn);
        membershipPeriodBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tapPeriodBtn();
            }
        });
        membershipStatus = v.findViewById(R.id.membership_status);
        membershipDescTv = v.findViewById(R.id.membership_desc_tv);
        membershipDesc2Tv = v.findViewById(R.id.membership_desc2_tv);
        membershipWarningIv = v.findViewById(R.id.membership_warning_iv);
        membershipPrdImg = v.findViewById(R.id.membership_prd_img);
        membershipServiceCycleTv = v.findViewById(R.id.membership_service_cycle_tv);
        layout_mmbr_period = v.findViewById(R.id.layout_mmbr_period);
        layout_mmbr_period.setSelected(true);

        paymentLl = v.findViewById(R.id.paymentLl);
        paymentRg = v.findViewById(R.id.paymentRg);
        // Only choosing offline reacts here: it reveals the payment section and scrolls to it.
        // Choosing online or clearing the check leaves the section as it is.
        paymentRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                if(id == R.id.offlineRb)
                {
                    paymentLl.setVisibility(View.VISIBLE);
                    // post delays the scroll until the newly visible section has been laid out, so
                    // fullScroll reaches the real bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }
        });

        Define.getAllTagInView(v);

        twoMonthServiceLayout = v.findViewById(R.id.layout_service_2_month);
        twoMonthServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setServiceCycle("02");
            }
        });

        fourMonthServiceLayout = v.findViewById(R.id.layout_service_4_month);
        fourMonthServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setServiceCycle("04");
            }
        });

        sixMonthServiceLayout = v.findViewById(R.id.layout_service_6_month);
        sixMonthServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setServiceCycle("06");
            }
        });

        outrightSalesLayout = v.findViewById(R.id.layout_sales_outright);
        outrightSalesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing outright resets the period to "3102" and the label to 1-YEAR before
                // setSalesType reruns the match, so a period code from the instalment list cannot
                // carry over.
                selectedPeriod = "3102";
                membershipPeriodBtn.setText("1-YEAR");
                setSalesType(SalesType.Outright);
                offlineRb.setEnabled(false);
                // Offline payment is only offered for instalment, so a checked offline button is
                // cleared. Confirm then does nothing until online is chosen.
                if(offlineRb.isChecked()) {
                    paymentRg.clearCheck();
                }
            }
        });
        instalmentSalesLayout = v.findViewById(R.id.layout_sales_instalment);
        instalmentSalesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset for instalment, using code "3201". Offline payment becomes selectable
                // but stays unchecked.
                selectedPeriod = "3201";
                membershipPeriodBtn.setText("1-YEAR");
                setSalesType(SalesType.Instalment);
                offlineRb.setEnabled(true);
            }
        });

        processingMtdLayout = v.findViewById(R.id.processingMtdLl);
        // isQuotation is unboxed here, so initData must already have set it from the arguments.
        if (isQuotation)
        {
            processingMtdLayout.setVisibility(View.GONE);
        }
        else
        {
            processingMtdLayout.setVisibility(View.VISIBLE);
        }

        serviceCycleLayout = v.findViewById(R.id.layout_service_cycle);
    }

    /**
     * Applies a cycle, rebuilds periodDatas for it and rematches selectedMembership. Example: with
     * cycle "04" and selectedPeriod "3102", the first row with svcCycle "04" and saleTyCd "3102"
     * is chosen. If no such row exists, selectedMembership stays null and setData blanks the fee
     * and disables confirm.
     */
    private void setServiceCycle(String cycle)
    {
        // For this item code every requested cycle becomes "06", so the 2- and 4-month choices
        // have no effect for it.
        if(Define.nullCheck(contractInfo.get("itemCd")).equals("IA1100000019")) {
            cycle = "06";
        }

        // The 02 and 04 branches switch selection between the two buttons and hide the 6-month
        // one. The 06 branch hides both others and shows only the 6-month one.
        if(cycle.equals("02"))
        {
            selectedServiceCycle = cycle;
            twoMonthServiceLayout.setSelected(true);
            fourMonthServiceLayout.setSelected(false);
            sixMonthServiceLayout.setVisibility(View.GONE);
            membershipServiceCycleTv.setText("2M REGULAR");
        }
        else if(cycle.equals("04"))
        {
            selectedServiceCycle = cycle;
            twoMonthServiceLayout.setSelected(false);
            fourMonthServiceLayout.setSelected(true);
            sixMonthServiceLayout.setVisibility(View.GONE);
            membershipServiceCycleTv.setText("4M REGULAR");
        }
        else if(cycle.equals("06"))
        {
            selectedServiceCycle = cycle;
            twoMonthServiceLayout.setVisibility(View.GONE);
            fourMonthServiceLayout.setVisibility(View.GONE);
            sixMonthServiceLayout.setVisibility(View.VISIBLE);
            sixMonthServiceLayout.setSelected(true);
            membershipServiceCycleTv.setText("6M REGULAR");
        }

        // Rebuilt from membershipDatas on each call, so it holds the same row objects as that
        // list.
        periodDatas.clear();
        for(HashMap<String, String> item : membershipDatas)
        {
            if(Define.nullCheck(item.get("svcCycle")).equals(selectedServiceCycle)) {
                periodDatas.add(item);
            }
        }

        // Reset first so that an earlier match is not kept when the new cycle has no row for
        // selectedPeriod.
        selectedMembership = null;
        for(HashMap<String, String> item : membershipDatas)
        {
            String svcCycle = Define.nullCheck(item.get("svcCycle"));
            String saleTyCd = Define.nullCheck(item.get("saleTyCd"));

            getMembership = item;
            // Matching uses selectedPeriod, not selectedSalesType. The sales type only matters
            // through the period code its button sets.
            if(svcCycle.equals(selectedServiceCycle) && saleTyCd.equals(selectedPeriod)){
                selectedMembership = item;
                break;
            }
        }

        setData();
    }

    /**
     * Highlights the chosen sales-type button and reruns the same match as setServiceCycle with
     * the current cycle and period. periodDatas is left untouched here.
     */
    private void setSalesType(SalesType type)
    {
        if(type.equals(SalesType.Instalment))
        {
            selectedSalesType = type;
            instalmentSalesLayout.setSelected(true);
            outrightSalesLayout.setSelected(false);
        }
        else if(type.equals(SalesType.Outright))
        {
            selectedSalesType = type;
            instalmentSalesLayout.setSelected(false);
            outrightSalesLayout.setSelected(true);
        }

        // selectedPeriod decides the row. For example, after the instalment button sets "3201",
        // only a row with saleTyCd "3201" in the current cycle can match.
        selectedMembership = null;
        for(HashMap<String, String> item : membershipDatas)
        {
            String svcCycle = Define.nullCheck(item.get("svcCycle"));
            String saleTyCd = Define.nullCheck(item.get("saleTyCd"));

            getMembership = item;
            if(svcCycle.equals(selectedServiceCycle) && saleTyCd.equals(selectedPeriod)){
                selectedMembership = item;
                break;
            }
        }

        setData();
    }

    /**
     * Opens an empty popup whose title comes from tag "OG0050" and whose content is the given url,
     * passed in as HTML.
     */
    private void showWebViewPopup(String titleCode, String url)
    {
        Dialog_MO_CM_EMPTY_POP pop = new Dialog_MO_CM_EMPTY_POP(getContext());
        pop.setTitleTag("OG0050");
        pop.setHtml(url);
        pop.show();
    }
    
    @Override
    public void initData()
    {
        mActivity = getActivity();

        Bundle bundle = getArguments();
        // Without arguments, cntrNo and isQuotation both keep their field default of null.
        if(bundle != null)
        {
            cntrNo = bundle.getString("cntrNo");
            isQuotation = bundle.getBoolean("isQuotation");
        }
    }

    @Override
    public void initViewData()
    {
        // Fills the screen from the server, and every display update follows from that call's
        // callback.
        sendSelectMbrshSscrInfo();
    }

    /**
     * Routes confirm by mode. setData disables the button whenever selectedMembership is null or
     * empty, so the quotation branch can rely on it being set. In order mode nothing happens until
     * a payment button is checked.
     */
    private void tapConfirmButton()
    {
        if (isQuotation)
        {
            // The size check keeps an empty matched row from being quoted.
            if (selectedMembership.size() > 0)
            {
                sendQuotation();
            }
        }
        else
        {
            // Online sends the order straight away. Offline first collects card details in
            // saveRps, and that dialog's callback sends the order.
            if(paymentRg.getCheckedRadioButtonId() == R.id.onlineRb) {
                sendSaveMbrshSscrReq(true);
            }
            else if(paymentRg.getCheckedRadioButtonId() == R.id.offlineRb) {
                saveRps();
            }
        }
    }

    /**
     * Lists the period choices of the current cycle for the selected sales type. Each row gets
     * cmCdNm (from agrPdCd) and cmCd (from saleTyCd) written into it for the dialog. Rows of
     * saleGrpCd "3100" go to the outright list and "3200" to the instalment list; any other group
     * is left out. Every row must carry saleGrpCd, since equals is called on it.
     */
    private void tapPeriodBtn()
    {
        if (periodDatas != null) {
            ArrayList<HashMap<String, String>> periodList = new ArrayList<>();
            ArrayList<HashMap<String, String>> or = new ArrayList<>();
            ArrayList<HashMap<String, String>> inst = new ArrayList<>();

            for (HashMap<String, String> item : periodDatas) {
                // These puts change the shared row objects, so the added keys also appear in
                // membershipDatas.
                item.put("cmCdNm", item.get("agrPdCd"));
                item.put("cmCd", item.get("saleTyCd"));

                if (item.get("saleGrpCd").equals("3100")) {
                    or.add(item);
                } else if (item.get("saleGrpCd").equals("3200")) {
                    inst.add(item);
                }
            }

            if (selectedSalesType == SalesType.Outright) {
                periodList = or;
            } else if (selectedSalesType == SalesType.Instalment) {
                periodList = inst;
            }

            // Reruns the match before the dialog opens, refreshing selectedMembership and the
            // screen from the current selection.
            setSalesType(selectedSalesType);

            // The dialog shows only the list for the current sales type. If no row of that group
            // exists in the cycle, it gets an empty list.
            DialogSelectWhite dialog = new DialogSelectWhite(getActivity(), "", null, null, periodList) {
                @Override
                public void codeSelectData(HashMap<String, String> item) {
                    String nameData = item.get("cmCdNm");
                    String codeData = item.get("cmCd");

                    // The chosen saleTyCd becomes the period to match. The button shows the
                    // uppercased agrPdCd and keeps the code as its tag.
                    selectedPeriod = codeData;
                    membershipPeriodBtn.setText(UtilsItem.INSTANCE.upperCase(nameData));
                    membershipPeriodBtn.setTag(codeData);

                    // When a row matched, this overwrites that shared row in place with the chosen
                    // period row before the reload replaces the lists.
                    if (selectedMembership != null) {
                        selectedMembership.clear();
                        selectedMembership.putAll(item);
                    }
                    // Reloads from the server. The callback reapplies the cycle and sales type, so
                    // the new selectedPeriod is matched against fresh rows.
                    sendSelectMbrshSscrInfo();
                }
            };
            dialog.showAsDropDown(membershipPeriodBtn);
        }
    }
    
    /**
     * Builds a placeholder choice with an empty code and the label NOT APPLICABLE, in the
     * cmCd/cmCdNm shape the select dialogs use.
     */
    private HashMap<String, String> getNotApplicableText()
    {
        HashMap<String, String> item = new HashMap<>();
        item.put("cmCd", "");
        item.put("cmCdNm", "NOT APPLICABLE");
        return item;
    }
    
    /**
     * Loads the contract and the membership options for cntrNo. Every success path reapplies the
     * current cycle (or "06" for the forced item) and then the current sales type. When
     * the body is null, the screen is left as it was.
     */
    private void sendSelectMbrshSscrInfo()
    {
        // The request condition holds only the contract number taken from the arguments.
        HashMap<String, String> condMap = new HashMap<>();
        condMap.put("cntrNo", cntrNo);

        // The loading indicator shown here is removed at the end of the callback, on both the
        // success and the null-body paths.
        Define.addLoading(context, "");
        // 공통 파라미터
        ConnectValue connectValue = new ConnectValue(context);
        connectValue.addConnectMapAll("cond", condMap);

        ApiSD api = new ApiSD(context);
        api.selectMbrshSscrInfo(connectValue, new ConnectPost(context)
        {
            @Override
            public void completeSync(String result, StringBuffer xmlData) {
                JSONObject body = Define.validResultData(context, result, xmlData);
                if (body != null) {
                    if (body.has("cntrInfo")) {
                        contractInfo.putAll(Define.jsonObjectToHashMap(body.optJSONObject("cntrInfo")));
                    }
                    if (body.has("mbrshInfo")) {
                        // Replaced, not merged: a reload drops rows the server no longer returns.
                        if(membershipDatas.size() > 0) {
                            membershipDatas.clear();
                        }

                        membershipDatas.addAll(Define.jsonArrayToArrayList(body.optJSONArray("mbrshInfo")));

                        if (periodDatas.size() > 0) {
                            periodDatas.clear();
                        }

                        // periodDatas holds only the rows of the cycle selected before this load.
                        // The setServiceCycle call below rebuilds this list for the applied cycle.
                        for(HashMap<String, String> item : membershipDatas) {
                            String svcCycle = Define.nullCheck(item.get("svcCycle"));
                            if(svcCycle.equals(selectedServiceCycle)){
                                periodDatas.add(item);
                            }
                        }
                    }
                    if(body.has("spltData")) {
                        // Appended without clearing, so repeated loads add to the list. setData
                        // only looks at its first row.
                        spltData.addAll(Define.jsonArrayToArrayList(body.optJSONArray("spltData")));
                    }
                    // The cycle goes first so that the forced "06" and the rebuilt periodDatas are
                    // in place. setSalesType then refreshes the sales-type highlight and repeats
                    // the match, so setData runs twice.
                    setServiceCycle(selectedServiceCycle);
                    setSalesType(selectedSalesType);
                }
                Define.removeLoading();
            }
        });
    }
    
    // Screen Setting
    private void setData()
    {
        if(spltData != null && spltData.size() > 0)
        {
            HashMap<String, String> data = spltData.get(0);
        }

        if(selectedMembership != null && selectedMembership.size() > 0)
        {
            // mbrshFee must be a numeric string. For example, "120" is shown as "RM 120.00"
            // through the %.2f format, while parseDouble throws NumberFormatException on an empty
            // value.
            String mbrshFee = Define.nullCheck(selectedMembership.get("mbrshFee"));
            String fileUrl = Define.nullCheck(selectedMembership.get("fileUrl"));
            // Server dates arrive as yyyyMMdd and are displayed as dd/MM/yyyy.
            String startMbrEffDate = DateUtil.dateReformat(Define.nullCheck(selectedMembership.get("mbrshStartExpectDe")), "yyyyMMdd","dd/MM/yyyy");
            String endMbrEffDate = DateUtil.dateReformat(Define.nullCheck(selectedMembership.get("mbrshEndExpectDe")), "yyyyMMdd","dd/MM/yyyy");

            double fee = Double.parseDouble(mbrshFee);
            feeRmTv.setText("RM" + " " + String.format("%.2f", fee));

            // getMembership is the matched row here, because the match loop breaks right after
            // assigning both fields.
            Glide.with(getContext()).load(getMembership.get("fileUrl")).into(membershipPrdImg);

            String sellingProductDt = startMbrEffDate + " - " + endMbrEffDate;
            cntrEndDueDeTv.setText(sellingProductDt);
            confirmBtn.setEnabled(true);
        }
        else
        {
            cntrEndDueDeTv.setText("");
            // The service cycle label is cleared too. After a failed match the cycle text is
            // empty, even though a cycle button stays highlighted.
            membershipServiceCycleTv.setText("");
            feeRmTv.setText("");
            confirmBtn.setEnabled(false);
        }

        if(contractInfo != null && contractInfo.size() > 0)
        {
            String endDate = DateUtil.getNewCurDateStr(Define.nullCheck(contractInfo.get("cntrEndDueDe")));
            String contractEndDate = Define.nullCheck(contractInfo.get("cntrEndDueDe"));
            // cntrEndDueDe must be a yyyyMMdd date. It is reformatted to ISO form because
            // LocalDate.parse reads that layout by default.
            LocalDate fromDate = LocalDate.parse(DateUtil.dateReformat(contractEndDate, "yyyyMMdd", "yyyy-MM-dd"));
            LocalDate toDate = LocalDate.now();
            // Counts the days from the contract end to today, which is zero or positive once today
            // is on or after the end date. Example: an end date three days ago gives 3 and the
            // expired text; an end date tomorrow gives -1 and the expiring text.
            Long daysDiff = ChronoUnit.DAYS.between(fromDate, toDate);
            int dayminus = Math.toIntExact(daysDiff);

            if(dayminus >= 0)
            {
                membershipStatus.setText("SERVICE EXPIRED");
                membershipStatus.setTextColor(ContextCompat.getColor(context, R.color.color11));
                membershipWarningIv.setColorFilter(ContextCompat.getColor(getContext(), R.color.color11));

                String cntrDisplayStr = contractInfo.get("cntrNo") + " HAS EXPIRED";
                SpannableString wordToSpan = new SpannableString(cntrDisplayStr);
                // Bolds the first 12 characters. The fixed suffix alone is 12 characters long, so
                // the span always fits inside the text.
                wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                membershipDescTv.setText(wordToSpan);
            }
            else
            {
                membershipStatus.setText("SERVICE EXPIRING");
                membershipStatus.setTextColor(ContextCompat.getColor(context, R.color.work_status_40_text_color));
                membershipWarningIv.setColorFilter(ContextCompat.getColor(getContext(), R.color.work_status_40_text_color));

                String cntrDisplayStr = contractInfo.get("cntrNo") + " WILL EXPIRE";
                SpannableString wordToSpan = new SpannableString(cntrDisplayStr);
                wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                membershipDescTv.setText(wordToSpan);
            }

            // The red bold span covers the ten characters after "ON ", so endDate must be at least
            // ten characters long or setSpan throws.
            String dateDesc2 = "ON " + endDate;
            SpannableStringBuilder spannable2 = new SpannableStringBuilder(dateDesc2);
            spannable2.setSpan(new ForegroundColorSpan(Color.RED), 3, 3 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable2.setSpan(new StyleSpan(Typeface.BOLD), 3, 3 + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            membershipDesc2Tv.setText(spannable2);

            String eqpDtlAddr = Define.nullCheck(contractInfo.get("eqpDtlAddr")).toUpperCase();
            String eqpBassAddr = Define.nullCheck(contractInfo.get("eqpBassAddr")).toUpperCase();
            String eqpPostNo = Define.nullCheck(contractInfo.get("eqpPostNo"));
            // Format is the detail address, a comma, the base address, then the postcode in
            // brackets followed by a trailing space.
            String custAddr = eqpDtlAddr + ", " + eqpBassAddr;
            custAddr = Define.nullCheck(custAddr)  + " ["+eqpPostNo+"] ";

            custAddrTv.setText(custAddr);
        }
    }

    /*
        sendQuotation: 견적서 메일
     */
    private void sendQuotation()
    {
        // The validity date is one month from now. Calendar clamps the day, so day 31 followed by
        // a 30-day month becomes day 30. sendRquest computes the same date again, in yyyyMMdd
        // form, when the user confirms.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH,1);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String dateCard = sdf.format(c.getTime());

        // confirm
        DialogMessage dialog = new DialogMessage(context);
        String alMsg = Define.getTextFromCode(context, "AL0036");
        // The alert text from code AL0036 gets the date in place of its {S1} placeholder. Only the
        // confirm event goes on to send.
        alMsg = alMsg.replace("{S1}", dateCard);
        dialog.simpleAlert(alMsg, new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType type) {
                if(type == DialogMessage.AlertEventType.EventConfirm) {
                    sendRquest();
                }
            }
        });
    }
    
    /**
     * Sends the quotation email request, built from seller preferences, contractInfo and the
     * selected row. selectedMembership must be non-null, which tapConfirmButton has already
     * required.
     */
    private void sendRquest()
    {
        // Recomputed at confirm time, so it can differ from the date shown in the alert if the day
        // changed while the alert was open.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH,1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String dateCard = sdf.format(c.getTime());

        HashMap<String, String> estCond = new HashMap<>();
        estCond.put("estValidDe", dateCard);        // 견적서 유효기간

        HashMap<String, String> sellerCond = new HashMap<>();
        sellerCond.put("seller", SimplePreferences.getStringPreference(context, Define.EMPL_NO));
        sellerCond.put("sellerNm", SimplePreferences.getStringPreference(context, Define.USER_NM));
        sellerCond.put("saleOrgz", SimplePreferences.getStringPreference(context, Define.ORGZ_CD));
        sellerCond.put("mobNo", SimplePreferences.getStringPreference(context, Define.MOBILE_PHONE));
        sellerCond.put("email", SimplePreferences.getStringPreference(context, Define.EMAIL));

        HashMap<String, String> custCond = new HashMap<>();
        // Customer fields are taken from the loaded contract, with the equipment mobile number and
        // addresses used as contact details.
        custCond.put("custNm", contractInfo.get("custNm"));
        custCond.put("custNo", contractInfo.get("custNo"));
        custCond.put("mobNo", contractInfo.get("eqpMobNo"));
        custCond.put("email", contractInfo.get("email"));
        custCond.put("bassAddr", contractInfo.get("eqpBassAddr"));
        custCond.put("dtlAddr", contractInfo.get("eqpDtlAddr"));

        // A single product line: quantity 1, sale price from mbrshFee, and empty pamt and
        // prepayFee values.
        ArrayList<HashMap<String, String>> prodCond = new ArrayList<>();
        HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("itemCd",selectedMembership.get("itemCd"));
            hashMap.put("itemNm",selectedMembership.get("itemNm"));
            hashMap.put("ordQy","1");
            hashMap.put("regfee",selectedMembership.get("regfee"));
            hashMap.put("pamt","");
            hashMap.put("istct",contractInfo.get("istct"));
            hashMap.put("prepayFee","");
            hashMap.put("totFee",selectedMembership.get("totFee"));
            hashMap.put("saleFee",selectedMembership.get("mbrshFee"));
            hashMap.put("saleSeCd",selectedMembership.get("saleSeCd"));
            hashMap.put("prcPlcNo",selectedMembership.get("prcPlcNo"));
        prodCond.add(hashMap);

        ConnectValue value = new ConnectValue(context);
        value.addConnectMapAll("sellerCond", sellerCond);
        value.addConnectMapAll("custCond", custCond);
        value.addConnectMapAll("prodCond", prodCond);
        value.addConnectMapAll("estCond", estCond);

        Define.addLoading(context, null);
        new ApiSD(context).sendOrdEstMail(value, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer xmlData) {
                // Loading is removed before the result is checked, so it also goes away on
                // failure.
                Define.removeLoading();

                JSONObject body = Define.validResultData(context, result, xmlData);
                if (body != null) {

                    DialogMessage mDialog = new DialogMessage(context);
                    String textTertamat = Define.getTextFromCode(context, "CM0116");

                    // Only the confirm event starts ActivityBase; any other event leaves this
                    // screen as it is.
                    mDialog.simpleAlert(getString(R.string.al_title), textTertamat,
                            "Quotation has been sent successfully to the customer’s email.",
                            new DialogMessage.AlertListener(){
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType type) {
                            if(type == DialogMessage.AlertEventType.EventConfirm)
                            {
                                // Opens a new ActivityBase instance rather than going back.
                                Intent intent = new Intent(getActivity(), ActivityBase.class);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }
    
    /**
     * Offline path: shows the card dialog for the selected row together with the contract data,
     * and sends the order from the dialog's success callback.
     */
    private void saveRps()
    {
        ArrayList<HashMap<String, String>> productData = new ArrayList<>();
        productData.add(selectedMembership);
        DialogCardInfoRps cardInfoDialog = new DialogCardInfoRps(getActivity(), productData, "", new DialogCardInfoRps.OnRequestSuccessListener() {
            @Override
            public void onRequestSuccess(Dialog dialog, DialogCardInfoRps.CardInfoVo cardInfoVo) {
                // Ignores a repeated success that arrives within 3000 ms of the last accepted one,
                // so one card entry cannot send the order twice.
                if ( SystemClock.elapsedRealtime() - mLastClickTime < 3000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Stored before the request because sendSaveMbrshSscrReq(false) reads the card
                // fields from this field.
                FragmentMembershipDetail.this.cardInfoVo = cardInfoVo;
                sendSaveMbrshSscrReq(false);
            }
        });
        // The card dialog receives the contract data and is flagged as a membership dialog before
        // it is shown.
        cardInfoDialog.setData(contractInfo);
        cardInfoDialog.setIsMembership(true);
        cardInfoDialog.show();
    }

    /**
     * Swaps this fragment's own content for the completion screen inside its child fragment
     * manager. The root view is emptied first, and getView must be non-null for the cast and call
     * to work.
     */
    public void saveCompleteRps(HashMap<String, String> orderInfo)
    {
        ViewGroup vg = (ViewGroup) getView();
        vg.removeAllViews();

        Fragment_MO_SD_ORD_ACPT_Complete_Rps_Membership frag = new Fragment_MO_SD_ORD_ACPT_Complete_Rps_Membership();
        Bundle args = new Bundle();
        args.putSerializable("ordData", orderInfo);
        args.putSerializable("isMembership", true);
        frag.setArguments(args);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_content, frag).commitAllowingStateLoss();
        ft.addToBackStack(null);
    }

    /**
     * Builds the membership order. The base sale codes come from the current contract; the new
     * sale codes, prices and item come from selectedMembership; the seller comes from stored
     * preferences. Offline orders also carry the card details from cardInfoVo.
     */
    private void sendSaveMbrshSscrReq(boolean isOnline)
    {
        HashMap<String, String> condMap = new HashMap<>();
        // Today's date string from DateUtil, with every '/' removed.
        condMap.put("sscrDe", DateUtil.getNowDateKoreanStr().replace("/",""));
        condMap.put("cntrNo", contractInfo.get("cntrNo"));
        condMap.put("custNo", contractInfo.get("custNo"));
        condMap.put("custTyCd", contractInfo.get("custTyCd"));
        condMap.put("custTyDtlCd", contractInfo.get("custTyDtlCd"));
        // These three keep the contract's current sale codes, which are separate from the new
        // membership codes below.
        condMap.put("baseSaleSeCd", contractInfo.get("saleSeCd"));
        condMap.put("baseSaleGrpCd", contractInfo.get("saleGrpCd"));
        condMap.put("baseSaleTyCd", contractInfo.get("saleTyCd"));
        condMap.put("prcPlcNo", selectedMembership.get("prcPlcNo"));
        condMap.put("itemCd", selectedMembership.get("itemCd"));
        condMap.put("itemNm", selectedMembership.get("itemNm"));
        condMap.put("itemGrpCd", selectedMembership.get("itemGrpCd"));
        condMap.put("saleSeCd", selectedMembership.get("saleSeCd"));
        condMap.put("saleGrpCd", selectedMembership.get("saleGrpCd"));
        condMap.put("saleTyCd", selectedMembership.get("saleTyCd"));
        condMap.put("agrPd", selectedMembership.get("agrPd"));
        // bassMbrshAmt carries the standard fee, and mbrshAmt carries the fee shown on screen.
        condMap.put("bassMbrshAmt", selectedMembership.get("stdMbrshFee"));
        condMap.put("mbrshAmt", selectedMembership.get("mbrshFee"));
        condMap.put("mbrHqSeCd", SimplePreferences.getStringPreference(getContext(),"hqSe"));
        condMap.put("mbrSaleOrgz", SimplePreferences.getStringPreference(getContext(),"orgzCd"));
        condMap.put("seller", SimplePreferences.getStringPreference(getContext(),"usrId"));
        condMap.put("regfee", selectedMembership.get("regfee"));

        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("signFileNo", signFileNo);
        // The agreement flag is always sent as Y.
        signMap.put("spltAgreYn", "Y");

        Define.addLoading(context, "");
        // 공통 파라미터
        ConnectValue connectValue = new ConnectValue(context);
        connectValue.addConnectMapAll("cond", condMap);
        connectValue.addConnectMapAll("signCond", signMap);

        if(!isOnline) {
            HashMap<String, String> ordCond = new HashMap<>();
            ordCond.put("ownerNm", cardInfoVo.getUserNameRps());
            ordCond.put("validPdMm", cardInfoVo.getCcMonthRps());
            ordCond.put("validPdYy", cardInfoVo.getCcYearRps());
            // The token fields are sent empty.
            ordCond.put("tokenid", "");
            ordCond.put("tokenRefNo", "");
            ordCond.put("bankCd", cardInfoVo.getBankRps());
            ordCond.put("fsetlMthCd", cardInfoVo.getDeductionMethodRps());
            ordCond.put("cardNo", cardInfoVo.getCcPanRps());            // 카드번호

            connectValue.addConnectMapAll("fsetlMthCond", ordCond);
        }

        ApiSD api = new ApiSD(context);
        api.saveMbrshSscrReq(connectValue, new ConnectPost(context)
        {
            @Override
            public void completeSync(String result, StringBuffer xmlData) {
                JSONObject body = Define.validResultData(context, result, xmlData);
                if (body != null) {
                    // Both success branches run only when a listener has been set. The listener
                    // object itself is not called here.
                    if(onSaveSuccessDataListener != null) {
                        if(isOnline == true) {
                            // The SMS goes to the equipment mobile number from the contract and
                            // names the new order number from the response.
                            String custMob = contractInfo.get("eqpMobNo");
                            String ordNo = body.optString("ordNo");
                            // For online payment, the loading indicator is still up here; it is
                            // removed when the SMS call completes, or right away if the mobile number
                            // is empty.
                            sendUntactSmsSend(ordNo, custMob);
                        }
                        else {
                            // The whole response body becomes the completion screen's order data.
                            HashMap<String, String> hashMap = Define.jsonObjectToHashMap(body);
                            Define.removeLoading();

                            Fragment_MO_SD_ORD_ACPT_Complete_Rps_Membership frag = new Fragment_MO_SD_ORD_ACPT_Complete_Rps_Membership();
                            Bundle args = new Bundle();
                            args.putSerializable("ordData", hashMap);
                            args.putSerializable("isMembership", true);
                            frag.setArguments(args);

                            // Pops this fragment's child back stack first, then replaces the
                            // activity's main content. The host must be an ActivityBase for the
                            // casts below.
                            getChildFragmentManager().popBackStackImmediate();
                            ((ActivityBase) getActivity()).setTopBarSearchVisible(View.GONE);
                            FragmentTransaction ft = ((ActivityBase) getActivity()).getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.lay_base_content, frag);
                            ft.commitAllowingStateLoss();
                            // Clears the saved order-entry preferences once the order has gone
                            // through.
                            removeSaveData();
                        }
                    }
                }
                else {
                    // On failure only the loading indicator is removed, and the form stays as it
                    // was for another try.
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Sends the customer an SMS for online payment. With no mobile number, it removes the loading
     * indicator, alerts and returns, so no completion screen is shown.
     */
    private void sendUntactSmsSend(String ordNo, String custMob) {
        if(TextUtils.isEmpty(custMob)) {
            Define.removeLoading();
            DialogMessage dialog = new DialogMessage(getContext());
            String msg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "CM0043"));
            dialog.simpleAlert(msg);
            return;
        }

        // The SMS condition carries the order number and the mobile number. The completion screen
        // receives only the order number.
        Map<String, String> cond = new HashMap<>();
        cond.put("ordNo", ordNo);
        cond.put("mobNo", custMob);
        HashMap data = new HashMap<>();
        data.put("ordNo", ordNo);

        ConnectValue connectValue = new ConnectValue(context);
        connectValue.addConnectMapAll("cond", cond);

        ApiSD api = new ApiSD(context);
        api.sendUntactSmsSend(connectValue, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer xmlData) {
                JSONObject body = Define.validResultData(context, result, xmlData);
                // Loading is removed whatever the result; on a null body nothing else happens.
                Define.removeLoading();
                if(body != null) {
                    final String successingMsg = Define.getTextFromCode(getContext(), "AL0063");
                    new DialogMessage(getContext()
                    ).simpleAlert(successingMsg, new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType type) {
                            // Both branches do the same thing, so any alert event leads to the
                            // completion screen.
                            if (type.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                Fragment_MO_SD_ORD_ACPT_Complete_Rps_Membership frag = new Fragment_MO_SD_ORD_ACPT_Complete_Rps_Membership();
                                Bundle args = new Bundle();
                                args.putSerializable("ordData", data);
                                args.putSerializable("isMembership", true);

                                frag.setArguments(args);

                                // Clears the activity's whole back stack, including the bottom
                                // entry, before showing the completion screen as the new main
                                // content.
                                requireActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                ((ActivityBase) getActivity()).setTopBarSearchVisible(View.GONE);
                                FragmentTransaction ft = ((ActivityBase) getActivity()).getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.lay_base_content, frag);
                                ft.commitAllowingStateLoss();
                            }
                            else
                            {
                                Fragment_MO_SD_ORD_ACPT_Complete_Rps_Membership frag = new Fragment_MO_SD_ORD_ACPT_Complete_Rps_Membership();
                                Bundle args = new Bundle();
                                args.putSerializable("ordData", data);
                                args.putSerializable("isMembership", true);

                                frag.setArguments(args);

                                requireActivity().getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                ((ActivityBase) getActivity()).setTopBarSearchVisible(View.GONE);
                                FragmentTransaction ft = ((ActivityBase) getActivity()).getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.lay_base_content, frag);
                                ft.commitAllowingStateLoss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Drops the saved order-entry state under three preference keys so that a later order starts
     * from scratch.
     */
    public void removeSaveData()
    {
        SimplePreferences.removePreferences(context, Define.PREF_OD_STEP_STATE_LIST);            // view state save
        SimplePreferences.removePreferences(context, "Fragment_MO_SD_ORD_ACPT_Customer"); // 주문접수 save data
        SimplePreferences.removePreferences(context, "Fragment_MO_SD_ORD_ACPT_Installation");       // 설치 save data
    }

    // combo_type data
    private void showPaymentTypeCombo()
    {
        // Reads the code rows of group FI041 from the local code table.
        HashMap<String, String> condition = new HashMap<>();
        condition.put("cmGrpCd", "FI041");
        ArrayList<HashMap<String, String>> datas = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, condition);
        DialogSelectWhite dialog = new DialogSelectWhite(getContext(), "", null, null, datas)
        {
            @Override
            public void codeSelectData(HashMap<String, String> selectData) {

            }
        };
    }

    /**
     * Opens the signature dialog and registers an observer under the key DialogAgreeSignPopup.
     * When a signature arrives, it is saved as a JPEG in the cache folder and uploaded.
     */
    private void showSignDialog()
    {
        String custNm = contractInfo.get("custNm");
        DialogSign dialog = new DialogSign(context, custNm,new HashMap<String, String>(),new ArrayList<HashMap<String, String>>() );
        dialog.show();

        SignObserver.getInstance().registerObserver("DialogAgreeSignPopup", new SignObserver.OnSignDataListener() {
            @Override
            public void onSignData(String dayName, String signUrl, Bitmap signBm) {
                String fileNm = getCacheFileName();
                File cacheFile = new File(context.getCacheDir(), fileNm);

                try (FileOutputStream out = new FileOutputStream(cacheFile)){
                    // Quality 100 keeps the JPEG at full quality. mSignPath is set only after
                    // compress has returned.
                    signBm.compress(Bitmap.CompressFormat.JPEG,100,out);
                    mSignPath = cacheFile;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the upload is attempted even if writing the file
                // failed.
                uploadFile(cacheFile.getAbsolutePath());
            }
        });
    }

    private String getCacheFileName()
    {
        // Named by the current time in milliseconds, with a .jpeg extension.
        return System.currentTimeMillis() + ".jpeg";
    }

    /**
     * Uploads the signature file with the user's key, id and locale. On success the first
     * FILE_LIST entry supplies signFileNo, which the order request then sends.
     */
    public void uploadFile(String path)
    {
        HashMap<String, String> param = new HashMap<>();
        param.put("randomKey", SimplePreferences.getStringPreference(getContext(), Define.RANDOM_KEY));
        param.put("usrId", SimplePreferences.getStringPreference(getContext(), Define.USER_ID));
        param.put("usrLocale", Define.LANGUAGE);
        param.put("themaRelmCd", "SD");
        param.put("regMenuPath", "ORD_ACPT");

        Define.addLoading(getContext(),null);
        FileUpload upload = new FileUpload(getContext())
        {
            @Override
            protected void onComplete(String result)
            {
                // Loading is cleared before the result is checked, so it also goes away on
                // failure.
                Define.removeLoading();

                JSONObject body = Define.validResultData(FragmentMembershipDetail.this.getContext(), "", result);

                if(body != null) {
                    JSONArray files = body.optJSONArray("FILE_LIST");
                    // Takes only the first returned file. The response must contain at least one,
                    // or get(0) throws.
                    mSignData = (HashMap)Define.jsonArrayToArrayList(files).get(0);

                    signFileNo = mSignData.get("afileNo");

                    Glide.with(FragmentMembershipDetail.this.getContext()).load(path).into(signIv);
                }
            }
        };
        upload.setInfo(param);
        upload.execute(path);
    }

    /**
     * Passes only when a signature has been uploaded; otherwise it shows alert AL0013 and returns
     * false.
     */
    private boolean isValidation()
    {
        if (TextUtils.isEmpty(signFileNo)) {
            String alMsg = Define.getTextFromCode(getContext(), "AL0013");
            new DialogMessage(getContext()).simpleAlert(alMsg);
            return false;
        }
        else return true;
    }

    /**
     * The Outright and Instalment buttons set the period codes "3102" and "3201". In the period
     * dialog these types correspond to saleGrpCd "3100" and "3200".
     */
    enum SalesType {Outright, Instalment}
}
