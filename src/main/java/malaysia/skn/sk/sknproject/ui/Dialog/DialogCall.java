/*
 * Offers up to five numbers to call: phone, home, etc, sales and manager. telNum holds the numbers
 * to display under plain keys, and hidTelNum holds a matching value under each "hid_" key. That
 * value is stored as the button's tag. A tap sends the tag to Define.restGetCryptDec, whose
 * listener, registered just before, receives a ResultType and a number. On success, and when the
 * CALL_PHONE permission is granted, the listener dismisses the dialog and starts an ACTION_CALL
 * intent for that number.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Listener.OnEncDecResultListener;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogCall extends Dialog implements View.OnClickListener
{
    private Button btnCallPhone;
    private Button btnCallHome;
    private Button btnCallEtc;
    private Button btnCallCancel;
    private Button btnCallManager;
    private Button btnCallSales;

    private TextView tvCallPhoneNo;
    private TextView tvCallHomeNo;
    private TextView tvCallEtcNo;
    private TextView tvCallSaleNo;
    private TextView tvCallManagerNo;

    /**
     * Numbers shown on screen, keyed "phone", "home", "etc", "sales" and "manager".
     */
    private HashMap<String, String> telNum;
    /**
     * Values keyed with a "hid_" prefix; these, not the shown numbers, are what a tap sends on.
     */
    private HashMap<String, String> hidTelNum;

    public DialogCall(Context context, HashMap<String, String> telNum, HashMap<String, String> hidTelNum)
    {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.telNum = telNum;
        this.hidTelNum = hidTelNum;
        // The views have to be found first, because initViewData writes into them.
        initView();
        initViewData();
    }

    /**
     * @id 전화 팝업 화면 초기화
     * <p>
     * ======================== [Parameter] ========================
     */
    private void initView()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_popup_call);

        btnCallPhone = findViewById(R.id.call_phone);
        btnCallPhone.setOnClickListener(this);
        btnCallHome = findViewById(R.id.call_home);
        btnCallHome.setOnClickListener(this);
        btnCallEtc = findViewById(R.id.call_etc);
        btnCallEtc.setOnClickListener(this);
        btnCallCancel = findViewById(R.id.call_cancel);
        btnCallCancel.setOnClickListener(this);
        btnCallSales = findViewById(R.id.call_sales);
        btnCallSales.setOnClickListener(this);
        btnCallManager = findViewById(R.id.call_manager);
        btnCallManager.setOnClickListener(this);

        tvCallPhoneNo = findViewById(R.id.call_phone_no);
        tvCallHomeNo = findViewById(R.id.call_home_no);
        tvCallEtcNo = findViewById(R.id.call_etc_no);
        tvCallSaleNo = findViewById(R.id.call_sales_no);
        tvCallManagerNo = findViewById(R.id.call_manager_no);
    }

    /**
     * @id 전화번호 데이터 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    private void initViewData()
    {
        if (telNum.size() == 0)
        {
            // Execution continues after dismiss, but with an empty map none of the key checks
            // below match, so no row is set up.
            dismiss();
        }

        // A row is set up only when both maps have its keys: if telNum has "home" but hidTelNum
        // lacks "hid_home", the home row keeps its layout state. The cast requires each button's
        // parent to be a RelativeLayout.
        if (telNum.containsKey("phone") && hidTelNum.containsKey("hid_phone"))
        {
            ((RelativeLayout) btnCallPhone.getParent()).setVisibility(View.VISIBLE);
            // The tag carries the hidden value used on click, while the text view shows the
            // formatted number from telNum.
            btnCallPhone.setTag(hidTelNum.get("hid_phone"));
            tvCallPhoneNo.setText(Define.formatToTelNumber(telNum.get("phone")));
        }

        if (telNum.containsKey("home") && hidTelNum.containsKey("hid_home"))
        {
            ((RelativeLayout) btnCallHome.getParent()).setVisibility(View.VISIBLE);
            btnCallHome.setTag(hidTelNum.get("hid_home"));
            tvCallHomeNo.setText(Define.formatToTelNumber(telNum.get("home")));
        }

        if (telNum.containsKey("etc") && hidTelNum.containsKey("hid_etc"))
        {
            ((RelativeLayout) btnCallEtc.getParent()).setVisibility(View.VISIBLE);
            btnCallEtc.setTag(hidTelNum.get("hid_etc"));
            tvCallEtcNo.setText(Define.formatToTelNumber(telNum.get("etc")));
        }

        if (telNum.containsKey("sales") && hidTelNum.containsKey("hid_sales"))
        {
            ((RelativeLayout) btnCallSales.getParent()).setVisibility(View.VISIBLE);
            btnCallSales.setTag(hidTelNum.get("hid_sales"));
            tvCallSaleNo.setText(Define.formatToTelNumber(telNum.get("sales")));
        }

        if (telNum.containsKey("manager") && hidTelNum.containsKey("hid_manager"))
        {
            ((RelativeLayout) btnCallManager.getParent()).setVisibility(View.VISIBLE);
            btnCallManager.setTag(hidTelNum.get("hid_manager"));
            tvCallManagerNo.setText(Define.formatToTelNumber(telNum.get("manager")));
        }
    }

    @Override
    public void onClick(View v)
    {
        // Any view other than cancel is treated as a call button and must carry a tag from
        // initViewData.
        if (v.getId() == R.id.call_cancel)
            dismiss();
        else {

            String number = v.getTag().toString();
            // The listener is registered before the request, so the result has somewhere to go.
            Define.setOnEncDecResultListener(new OnEncDecResultListener()
            {
                @Override
                public void encDecResultCallListener(ResultType result, String telNum)
                {
                    // On failure nothing happens and the dialog stays open.
                    if (result == ResultType.Fail) return;
                    Intent phoneCallIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum));
                    // On API 23 and later, a missing CALL_PHONE grant returns early without
                    // dismissing, and no permission request is made here.
                    if (Build.VERSION.SDK_INT >= 23)
                    {
                        if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
                        {
                            return;
                        }
                    }
                    // The dialog is dismissed before the call activity starts.
                    dismiss();
                    getContext().startActivity(phoneCallIntent);
                }
            });

            Define.restGetCryptDec(getContext(), number);
        }
    }
}
