/*
 * Shows the end of member registration and manages resending its SMS. Starting up makes the parent
 * registration fragment discard its saved step data. A three-minute mm:ss countdown begins when
 * the view data is set up, and the resend link works only once the display reads 00:00. A
 * successful resend restarts the countdown. orgmbNo and mobNo come from the arguments and are sent
 * with the resend request; the other buttons start a new check or open the member list.
 */
package malaysia.skn.sk.sknproject.ui.Fragment.or;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;

public class Fragment_MO_OG_ORGMB_REG_Complete extends FragmentBase implements View.OnClickListener {

    String orgmbNo, mobNo;

    /**
     * initData overwrites this value from the arguments when arguments exist.
     */
    public void setOrgmbNo(String data) {
        this.orgmbNo = data;
    }

    @Override
    public void initData() {
        if(getArguments()!=null) {
            orgmbNo = getArguments().getString("orgmbNo");
            mobNo = getArguments().getString("mobNo");
        }
    }
    TextView tvLink;
    TextView tvTime;
    Timer timer;
    Calendar calendar;

    int i = 0;
    /**
     * Timer ticks arrive on a background thread and are posted here so the text view is updated on
     * this handler's looper thread. Each message subtracts one second from the calendar and shows
     * minutes:seconds. At 00:00 the timer is cancelled.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                calendar.add(Calendar.SECOND, -1);
                SimpleDateFormat sfdf = new SimpleDateFormat("mm:ss");
                tvTime.setText(sfdf.format(calendar.getTime()));
            }
            // The check comes after the decrement, so "00:00" is displayed before the timer stops;
            // the resend link compares against exactly that text.
            if(calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0 ){
                timer.cancel();
            }

        }
    };

    /**
     * Any running timer is cancelled first, so a restart never leaves two timers ticking. Only
     * minute and second of the calendar matter: it starts at 03:00, and with one tick per second
     * it reaches 00:00 after 180 ticks.
     */
    private void initTimer() {
        if (timer != null) {
            timer.cancel();
        }
        calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 3);
        calendar.set(Calendar.SECOND, 0);
        SimpleDateFormat sf = new SimpleDateFormat("mm:ss");
        tvTime.setText(sf.format(calendar.getTime()));
        timer = new Timer();
        // First tick after one second, then one every second at a fixed rate.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(0).sendToTarget();
            }
        }, 1000, 1000);
    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_mo_og_orgmb_reg_complete;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.more).setOnClickListener(this);
        view.findViewById(R.id.searchMember).setOnClickListener(this);

        tvLink = view.findViewById(R.id.tv_link);
        tvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resending is allowed only after the countdown has finished; earlier taps show
                // alert AL0200.
                if ("00:00".equals(tvTime.getText().toString())) {
                    sendSendSms();
                } else {
                    new DialogMessage(context).simpleAlert(Define.getTextFromCode(context, "AL0200"));
                }
            }
        });

        tvTime = view.findViewById(R.id.tv_time);

        ((Fragment_MO_OG_ORGMB_REG)getParentFragment()).removeSaveData();
        Define.getAllTagInView(view);
    }

    @Override
    public void initViewData() {
        // Starts the countdown; tvTime must already be bound by initView.
        initTimer();
    }

    @Override
    public void onClick(View v) {
        // "more" opens a fresh NRIC check for another registration; searchMember opens the member
        // list by screen code.
        if (v.getId() == R.id.more) {
            ((ActivityBase)getActivity()).changeFragment(new Fragment_MO_OG_ORGMB_REG_CHECK());
        } else if(v.getId() == R.id.searchMember){
            ((ActivityBase)getActivity()).makeFragmentToScreenCode(Define.Screen2Code.MO_OG_ORGMB_LIST);
        }
    }

    /**
     * Sends orgmbNo and mobNo. The countdown restarts only on a valid result, and loading is
     * removed in every case.
     */
    private void sendSendSms() {
        HashMap<String, String> cond = new HashMap<>();
        cond.put("orgmbNo", orgmbNo);
        cond.put("mobNo", mobNo);
        ConnectValue param = new ConnectValue(context);
        param.addConnectMapAll("cond", cond);
        Define.addLoading(context, null);
        ApiOG api = new ApiOG(context);
        api.sendSms(param, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer originData) {
                JSONObject json = Define.validResultData(context, result, originData);
                if (json != null) {
                    initTimer();
                }
                Define.removeLoading();
            }
        });

    }

    @Override
    public void onDestroyView() {
        // Stops the timer thread so it no longer posts ticks after the view is gone.
        timer.cancel();
        super.onDestroyView();
    }
}
