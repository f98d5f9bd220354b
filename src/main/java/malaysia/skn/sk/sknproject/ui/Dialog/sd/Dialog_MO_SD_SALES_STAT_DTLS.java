/*
 * Shows one sales contract from a string map as a read-only detail screen and lets the user phone
 * or text the customer and send a contact request. The constructor fills every view from the map
 * in initView, then setData shows or hides the request input and button by contact status.
 * Pressing the request button validates the text and posts it. On success it refetches the
 * contract detail, replaces mData with the returned "ctCond" object and reruns setData, so only
 * the status views refresh. One loading indicator spans both requests and is removed by whichever
 * callback ends the chain.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiSD;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogContact;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSendSms;

import org.json.JSONObject;

/**
 *  상담정보 상세화면(대리점 : 매출현황)
 */
public class Dialog_MO_SD_SALES_STAT_DTLS extends Dialog implements View.OnClickListener {
    /**
     * 활성화 Context
     */
    Context mContext;
    /**
     * 매출현황 데이터
     */
    HashMap<String, String> mData;
    /**
     * 상담요청 레이아웃
     */
    LinearLayout contactRqLl;
    /**
     * 상담요청 입력
     */
    EditText contactRqEt;
    /**
     * 상담요청 버튼
     */
    Button contactBtn;

    /**
     * Dialog_MO_SD_SALES_STAT_DTLS 생성자
     *
     * @param context Context
     * @param data    매출현황 데이터
     */
    public Dialog_MO_SD_SALES_STAT_DTLS(Context context, HashMap<String, String> data) {
        super(context, R.style.AppTheme);
        mContext = context;
        mData = data;
        // initView must run before setData, because setData toggles contactRqLl and contactBtn,
        // which only initView assigns; reversing the two calls would dereference null fields.
        initView();
        setData();
    }

    /**
     * 다이얼로그 UI 설정
     */
    public void initView() {
        //다이얼로그 타이틀 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //다이얼로그 레이아웃 설정
        setContentView(R.layout.screen_mo_sd_sales_stat_dtls);
        //화면타이틀 텍스트 설정
        ((TextView) findViewById(R.id.app_bar_title)).setTag("OD0080");
        View btnClose = findViewById(R.id.app_bar_close);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //전화걸기
        ImageView phoneCallBtn = (ImageView) findViewById(R.id.phoneCall);
        // The phone icon goes through this dialog's onClick, which alerts and stops when no mobile
        // number exists; the SMS icon below has its own listener without that check.
        phoneCallBtn.setOnClickListener(this);

        //문자보내기
        ImageView sendSmsBtn = (ImageView) findViewById(R.id.sendSMS);
        sendSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //문자보내기 Code 추출
                HashMap<String, String> smsCd = new HashMap<String, String>();
                smsCd.put("cmGrpCd", "CM014");
                DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, smsCd);

                //문자 전송하기
                HashMap<String, String> sendData = new HashMap<>();
                sendData.put("mobNo", mData.get("eqpMobNo"));
                sendData.put("custNm", mData.get("custNm"));
                (new DialogSendSms(mContext, sendData, null)).show();
            }
        });
        // Widens the tap area of both small icons by 25, in whatever unit Define.expandTouchArea
        // applies, so they are easier to hit.
        Define.expandTouchArea(phoneCallBtn, 25);
        Define.expandTouchArea(sendSmsBtn, 25);

        //고객계약번호
        setText(R.id.custNo, mData.get("cntrNo"));
        //고객명
        setText(R.id.custName, mData.get("custNm"));
        //고객유형
        setText(R.id.custTy, mData.get("custTyNm") + "/" + mData.get("custTyDtlNm"));
        //고객주소
        setText(R.id.custAddr, "[" + mData.get("eqpPostNo") + "]" + mData.get("eqpBassAddr") + " " + mData.get("eqpDtlAddr"));
        //계약상태
        setText(R.id.cntrStsNm, mData.get("cntrStsNm"));
        //판매유형
        setText(R.id.saleTyNm, mData.get("saleTyNm") + "/" + mData.get("saleSeNm"));
        //품목관리유형
        setText(R.id.itemTyNm, mData.get("itemTyNm") + "/" + mData.get("itemTyDtlNm"));
        //상품
        setText(R.id.itemNm, mData.get("itemNm") + "/" + mData.get("itemCd"));
        //약정기간/건수
        setText(R.id.agrPd, mData.get("cntrPdVal") + "/" + mData.get("agrPdNm"));
        //서비스주기
        setText(R.id.svcCycle, mData.get("svcCycleNm"));
        //가격정책
        setText(R.id.prcPlcNm, mData.get("prcPlcNm"));
        //선납개월수/선납금액
        setText(R.id.prepayCycle, mData.get("prepayCycle") + "/" + Define.getFloatString(mData.get("prepayAmt")));
        //등록비
        setText(R.id.regfee, Define.getFloatString(mData.get("regfee")) + "/" + Define.getFloatString(mData.get("istct")));
        //할인금액
        setText(R.id.dfee, Define.getFloatString(mData.get("dfee")));
        //상담요청사항
        contactRqLl = (LinearLayout) findViewById(R.id.ll_contact_request);
        // The request layout, input and button are kept as fields because setData toggles them
        // again after every refresh, not just at construction.
        contactRqEt = (EditText) findViewById(R.id.et_contact_request);


        //판매, 임대, 멤버쉽에 따른 상세정보
        if (mData.get("saleSeCd").equals("1000")) {
            //임대
            findViewById(R.id.rent).setVisibility(View.VISIBLE);
            //임대설치비
            setText(R.id.bassRentFee, Define.getFloatString(mData.get("bassRentAmt")));
            //임대료
            setText(R.id.rentFee, Define.getFloatString(mData.get("rentAmt")));
        } else if (mData.get("saleSeCd").equals("2000")) {
            //판매
            findViewById(R.id.normal).setVisibility(View.VISIBLE);
            //설치비
            setText(R.id.bassSaleFee, Define.getFloatString(mData.get("bassSaleAmt")));
            //판매가
            setText(R.id.saleAmt, Define.getFloatString(mData.get("saleAmt")));
        } else if (mData.get("saleSeCd").equals("3000")) {
            //멤버쉽
            findViewById(R.id.membership).setVisibility(View.VISIBLE);
            //기본설치비
            setText(R.id.baseMembershipFee, Define.getFloatString(mData.get("bassMbrshAmt")));
            //멤버십비
            setText(R.id.membershipFee, Define.getFloatString(mData.get("mbrshAmt")));
        }
        //합계금액
        setText(R.id.ordAmt, Define.getFloatString(mData.get("ordAmt")));

        //상품(추천구성품, 유상)
        findViewById(R.id.ll_pkg).setVisibility(View.GONE);
        // nullCheck lets a missing "pkgYn" key compare without error; the package row was hidden
        // just above and becomes visible only for exactly "Y".
        if ("Y".equals(Define.nullCheck(mData.get("pkgYn")))) {
            findViewById(R.id.ll_pkg).setVisibility(View.VISIBLE);
            setText(R.id.pkgNm, Define.nullCheck(mData.get("pkgPlcNm")));
        }

        contactBtn = (Button) findViewById(R.id.contact);
        contactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when the request text is empty; validation shows an alert
                // instead and returns false.
                if (validation()) {
                    sendUpdateCustCntcSts();
                }
            }
        });

        //각 요소 태그 적용
        Define.getAllTagInView(findViewById(R.id.dialog_content));
    }

    private boolean validation() {
        // Only an empty string fails; text made only of spaces passes. The alert is message AL0007
        // with its {S1} placeholder replaced by the label text SV0111.
        if (TextUtils.isEmpty(contactRqEt.getText().toString())) {
            (new DialogMessage(mContext)).simpleAlert(Define.getTextFromCode(mContext, "AL0007").replace("{S1}", Define.getTextFromCode(mContext, "SV0111")));
            // Focus returns to the empty input so the user can type the request straight away.
            contactRqEt.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * 고객상담상태 수정
     */
    private void sendUpdateCustCntcSts() {
        ConnectValue cv = new ConnectValue(getContext());
        HashMap<String, String> cm = new HashMap<>();
        // The request body is a "cond" map holding the contract number and the typed request text.
        cm.put("cntrNo", mData.get("cntrNo"));
        cm.put("cntcReqCn", contactRqEt.getText().toString());

        cv.addConnectMapAll("cond", cm);

        // The loading indicator is not removed on success here; it stays up through the detail
        // refetch and is removed in sendRestGetCntrDtls's callback.
        Define.addLoading(getContext(), null);
        ApiSD api = new ApiSD(getContext());
        api.updateCustCntcSts(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer rawData) {
                JSONObject job = Define.validResultData(Dialog_MO_SD_SALES_STAT_DTLS.this.getContext(), result, rawData);

                // A non-null job means validResultData accepted the response; on failure the
                // loading is removed here and the screen keeps its current state.
                if (job != null) {
                    sendRestGetCntrDtls(mData.get("cntrNo"));
                } else {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * 계약상세 조회
     */
    private void sendRestGetCntrDtls(String cntrNo) {
        ConnectValue cv = new ConnectValue(getContext());
        HashMap<String, String> cm = new HashMap<>();
        cm.put("cntrNo", cntrNo);

        cv.addConnectMapAll("cond", cm);

        ApiSD api = new ApiSD(getContext());
        api.restGetCntrDtls(cv, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String result, StringBuffer rawData) {
                // Loading is removed before validation, so it disappears whether or not the
                // response is valid.
                Define.removeLoading();
                JSONObject job = Define.validResultData(Dialog_MO_SD_SALES_STAT_DTLS.this.getContext(), result, rawData);

                if (job != null) {
                    // The whole map is replaced, so later phone and SMS clicks read eqpMobNo,
                    // custNm and address keys from the returned "ctCond" object.
                    mData = Define.jsonObjectToHashMap(job.optJSONObject("ctCond"));
                    // Only the contact status views refresh; the fields written in initView keep
                    // their first values.
                    setData();
                }
            }
        });
    }

    /**
     * 계약상세 데이터를 화면에 바인딩
     */
    private void setData() {
        setText(R.id.custCntcStsNm, mData.get("custCntcStsNm"));
        // Status "40" is the only value that shows the request input and button; any other value,
        // or a missing key, hides both, since "40".equals(null) is false.
        if ("40".equals(mData.get("custCntcSts"))) {
            contactRqLl.setVisibility(View.VISIBLE);
            contactBtn.setVisibility(View.VISIBLE);
        } else {
            contactRqLl.setVisibility(View.GONE);
            contactBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 화면 요소별 데이터 설정
     *
     * @param id    화면 요소 ID
     * @param value 설정할 값
     */
    private void setText(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }

    @Override
    public void onClick(View v) {
        // Builds the contact data shared by both dialogs; the else branch runs for any view other
        // than the phone icon passed to this listener.
        HashMap<String, String> mapData = new HashMap<>();

        //모바일 정보 미존재 시 예외처리
        if (TextUtils.isEmpty(mData.get("eqpMobNo"))) {
            (new DialogMessage(getContext())).simpleAlert(Define.getTextFromCode(getContext(), "AL0015"));
            // Returning here stops before either the call or the SMS dialog opens.
            return;
        }

        mapData.put("mobNo", mData.get("eqpMobNo"));
        mapData.put("custNm", mData.get("custNm"));
        mapData.put("addr", mData.get("eqpBassAddr"));
        mapData.put("dtlAddr", mData.get("eqpDtlAddr"));

        // The phone icon opens DialogContact titled with text code OD0027 and the mobile, name and
        // address data.
        if (v.getId() == R.id.phoneCall) {
            (new DialogContact(getContext())).simpleAlert(Define.getTextFromCode(mContext, "OD0027"), mapData);
        } else {
            //문자보내기 Code 추출
            HashMap<String, String> smsCd = new HashMap<String, String>();
            smsCd.put("cmGrpCd", "CM014");
            DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, smsCd);

            //문자 전송하기
            (new DialogSendSms(getContext(), mapData, null)).show();
        }
    }
}
