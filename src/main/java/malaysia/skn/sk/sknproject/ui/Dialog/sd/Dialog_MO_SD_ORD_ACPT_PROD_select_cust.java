/*
 * Shows a plain themed Dialog, not a fragment, that builds its whole layout in the constructor. It
 * registers itself as the click handler for three option rows: customer list, cross package and
 * trade up. Because initView runs during construction, the views exist as soon as the object is
 * built, and the data setters can be called afterwards.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.sd;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.CustomUI.NRICEditText;

public class Dialog_MO_SD_ORD_ACPT_PROD_select_cust extends Dialog implements View.OnClickListener {
    Context mContext;

    public Dialog_MO_SD_ORD_ACPT_PROD_select_cust(Context mContext, String type, int mType) {
        // The dialog uses the app theme rather than a dialog theme.
        super(mContext, R.style.AppTheme);
        this.mContext = mContext;
        initView(type, mType);
    }

    LinearLayout ll_customer_list, ll_cross_package, ll_trade_up;
    LinearLayout nricLl;
    NRICEditText nric;
    LinearLayout passportLl;

    EditText passportNo;
    EditText date;
    TextView licenseNumber;
    RadioGroup gender;
    RadioButton male;
    RadioButton female;
    TextView representativeName;
    TextView custName;
    HashMap<String, String> selectedUser;
    HashMap<String, String> selectedData = new HashMap<>();
    HashMap<String, String> custData = new HashMap<>();

    public void initView(String type, int mType) {
        // The content view has to be set before the findViewById calls below, which search this
        // layout.
        setContentView(R.layout.screen_mo_sd_ord_acpt_prod_select_cust);

        //title
        TextView name = findViewById(R.id.app_bar_title);
        name.setTag("OD0064");

        //dismiss button
        View close = findViewById(R.id.app_bar_close);
        close.setVisibility(View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ll_customer_list = findViewById(R.id.ll_customer_list);
        ll_cross_package = findViewById(R.id.ll_cross_package);
        ll_trade_up = findViewById(R.id.ll_trade_up);
        // All three rows go to this class's single onClick, which tells them apart by view id.
        ll_customer_list.setOnClickListener(this);
        ll_cross_package.setOnClickListener(this);
        ll_trade_up.setOnClickListener(this);

        //set tag in layout
        View container = this.getWindow().getDecorView();
        Define.getAllTagInView(container);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
    }

    /**
     * Keeps the caller's map itself, so later changes on either side are shared.
     */
    public void setData(HashMap<String, String> data) {
        this.selectedData = data;
    }

    /**
     * Delivers one chosen product together with its gift list in a single callback.
     */
    public interface OnSelectProductListener {
        void onSelectProductListener(
                HashMap<String, String> data,
                ArrayList<HashMap<String, String>> giftList);
    }

    public String passSalesCat;
    String passCustTypeCd;

    public void setRentalItemCheck(ArrayList<HashMap<String, String>> checkItem) {
        // A null or empty list skips the loop entirely; entries whose saleSeCd is "1000" are
        // passed over by continue.
        if (null != checkItem && checkItem.size() > 0) {

            for (HashMap<String, String> item : checkItem) {
                if ("1000".equals(item.get("saleSeCd"))) {
                    continue;
                }

            }

        }


    }
}
