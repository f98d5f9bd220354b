/*
 * A pop-up that reads the stored float preference "rc", turns it into a band of ten, and hides the
 * one rate row that matches that band. The constructor builds the views first and then applies the
 * data. This order matters because initData changes the visibility of views that initView looks
 * up. The "again" button stores the current time under "index_pop_date" before closing, while the
 * close and cancel buttons only dismiss.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.rc;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Calendar;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;

public class Dialog_MO_RC_COLLECTION_INDEX_POP extends Dialog implements View.OnClickListener {

    TextView rate100Tv, rate89Tv, rate79Tv, rate69Tv, rate59Tv, rate39Tv;
    /**
     * Each of these six views wraps one rate band, and initData hides exactly one of them on every
     * call.
     */
    View rate100Ll, rate89Ll, rate79Ll, rate69Ll, rate59Ll, rate39Ll;

    ImageButton cancelBtn;
    Button againBtn, closeBtn;

    private Context mContext;

    public Dialog_MO_RC_COLLECTION_INDEX_POP(Context context) {
        // The translucent, title-less theme lets the content from the layout appear over the
        // screen underneath.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
        // initView must run before initData, or the rate views would still be null when their
        // visibility is set.
        initView();
        initData();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mo_rc_collection_index_pop);

        rate100Tv = (TextView) findViewById(R.id.tv_collection_index_rate_100);
        rate89Tv = (TextView) findViewById(R.id.tv_collection_index_rate_89);
        rate79Tv = (TextView) findViewById(R.id.tv_collection_index_rate_79);
        rate69Tv = (TextView) findViewById(R.id.tv_collection_index_rate_69);
        rate59Tv = (TextView) findViewById(R.id.tv_collection_index_rate_59);
        rate39Tv = (TextView) findViewById(R.id.tv_collection_index_rate_39);

        rate100Ll = findViewById(R.id.v_collection_index_rate_100);
        rate89Ll = findViewById(R.id.v_collection_index_rate_89);
        rate79Ll = findViewById(R.id.v_collection_index_rate_79);
        rate69Ll = findViewById(R.id.v_collection_index_rate_69);
        rate59Ll = findViewById(R.id.v_collection_index_rate_59);
        rate39Ll = findViewById(R.id.v_collection_index_rate_39);

        againBtn = (Button) findViewById(R.id.btn_mo_rc_collection_index_pop_again);
        againBtn.setOnClickListener(this);
        closeBtn = (Button) findViewById(R.id.btn_mo_rc_collection_index_pop_close);
        closeBtn.setOnClickListener(this);
        cancelBtn = (ImageButton) findViewById(R.id.btn_alert_cancel);
        cancelBtn.setOnClickListener(this);

    }

    private void initData() {
        float rcFloat = SimplePreferences.getFloatPreference(mContext, "rc");

        // Zero or negative values skip the banding and hide the lowest row, the same result as the
        // default case.
        if (rcFloat > 0) {
            // The float-to-int cast truncates toward zero. For example, 87.5 / 10 = 8.75 gives 8
            // and hides rate89Ll, 100 gives 10 and hides rate100Ll, 35 gives 3 and falls to the
            // default, and anything from 110 upward gives 11 or more and also lands in the
            // default.
            int rc1 = (int) (rcFloat / 10f);
            switch (rc1) {
                case 10:
                case 9:
                    rate100Ll.setVisibility(View.GONE);
                    break;
                case 8:
                    rate89Ll.setVisibility(View.GONE);
                    break;
                case 7:
                    rate79Ll.setVisibility(View.GONE);
                    break;
                case 6:
                    rate69Ll.setVisibility(View.GONE);
                    break;
                // Values from 40 up to just under 60 both map to the same rate59Ll row.
                case 5:
                case 4:
                    rate59Ll.setVisibility(View.GONE);
                    break;
                default:
                    rate39Ll.setVisibility(View.GONE);
                    break;
            }
        } else {
            rate39Ll.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_mo_rc_collection_index_pop_again:
                // Only this button records a timestamp, in epoch milliseconds, before dismissing,
                // whereas the close and cancel buttons leave the preference unchanged.
                SimplePreferences.setPreferences(getContext(), "index_pop_date", Calendar.getInstance().getTimeInMillis());
                dismiss();
                break;
            case R.id.btn_mo_rc_collection_index_pop_close:
            case R.id.btn_alert_cancel:
                dismiss();
                break;
        }
    }
}
