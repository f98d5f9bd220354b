/*
 * Lets a user reschedule, transfer, cancel or hold the work orders passed in as string maps,
 * through five tabs. The constructor builds the views and, for a non-empty list, seeds each tab
 * from a clone of the first entry and fills a multi-check table. The current tab is held only in
 * the tab views' selected flags: Confirm runs validCheck for that tab, asks for confirmation, and
 * save posts the checked rows through one ApiSV call. The camera, gallery and PDF callbacks upload
 * files first and keep the returned file numbers in the shared data map that the payloads read.
 * setOnResultListener must be called before the dialog closes, since onBackPressed calls the
 * listener directly.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.gallery.CustomPdfActivity;
import malaysia.skn.sk.sknproject.lib.Api.ApiInstallUploadTask;
import malaysia.skn.sk.sknproject.lib.Api.ApiSV;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Listener.OnResultListener;
import malaysia.skn.sk.sknproject.lib.Network.ConnectInfo;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Network.FileUpload;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DeviceIUtils;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.FileImageBitmapAsync;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.Adapter.CalendarAdapter;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.Calendar.CalendarLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ORGMB_ENGR_POP;
import malaysia.skn.sk.sknproject.ui.Holder.CamImgDataHolder;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableViewInfo;

import org.json.JSONObject;

public class DialogWorkChange extends Dialog implements View.OnClickListener, UITableView.OnTableRowSelectListener, UITableView.OnTableImageClickEventListener, ActivityCamera.OnCameraSaveEventListener, FileImageBitmapAsync.OnDownloadCompleteListener, DialogChoiceCameraGallery.OnSelectListener{
    /**
     * Context used to look up views' texts, read preferences, open the helper dialogs and start
     * the camera, gallery and PDF activities.
     */
    Context mContext;
    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime; onClick compares against
     * it to drop clicks that come less than 500 ms apart.
     */
    long mLastClickTime = 0;
    /**
     * Receives a Success result with null data each time onBackPressed runs, which includes every
     * successful save.
     */
    OnResultListener onResultListener;

    /**
     * Tab containers whose visibility setEnableTab switches; the second one is hidden in initView
     * and nothing shown here makes it visible again.
     */
    RelativeLayout rl_tab1, rl_tab2, rl_tab3, rl_tab4, rl_tab5;
    /**
     * Tab labels. Their selected flags are the only record of the current tab and are read by
     * getTabPosition, showCommonCode, showCalendar and uploadFile, while their tags carry the
     * position that onClick parses.
     */
    TextView tab1, tab2, tab3, tab4, tab5;
    /**
     * Indicator images under the tabs; setTabPosition hides all five and then shows the one for
     * the chosen position.
     */
    ImageView tabImg1, tabImg2, tabImg3, tabImg4, tabImg5;

    /**
     * Content panels. setTabPosition hides all of them and then shows one; lay_tab_prom_chg serves
     * both position 0 and position 3.
     */
    LinearLayout lay_tab_work_to_cancel, lay_tab_prom_chg, lay_tab_work_hold, lay_tab_work_chg, lay_tab_work_cancel;
    //Work Change
    Button btn_work_chg_reason, btn_work_chg_prom_dt, btn_work_chg_prom_tm, btn_work_chg_user, bt_chgEmplNo;
    /**
     * Free-text detail fields. Whenever one is checked, validCheck requires at least 5 characters
     * after trimming.
     */
    EditText etv_work_chg_reason_detail, etv_work_chg_reason_detail1,etv_work_cencel_reason_detail;

    //Work To Cencel
    LinearLayout ll_work_to_cancel_reason, ll_to_cancel_pending_appointment, ll_to_cancel_stock_return,ll_work_chg_reason_detail,ll_prom_chg_reason;
    /**
     * Date, time and reason buttons of the to-cancel panel; like the other buttons here, they keep
     * the chosen value in their tag and show it as text.
     */
    Button btn_work_to_cancel_reason, btn_work_to_cancel_dt, btn_work_to_cancel_tm;
    /**
     * Radio buttons of the to-cancel panel; restWorkToCancelSave sends rtnYn "N" only when the
     * "no" return button is checked.
     */
    RadioButton rb_to_cancel_pending_appointment_yes, rb_to_cancel_pending_appointment_no, rb_to_cancel_return_no,rb_to_cancel_return_yes;
    /**
     * Return and pending radio buttons of the promise panel. setTabPosition shows only one of the
     * two return buttons depending on the tab.
     */
    RadioButton rb_pending_appointment_yes, rb_pending_appointment_no,rb_return_no,rb_return_yes;
    /**
     * Return and pending radio buttons of the hold panel, read only by restWorkHoldSave.
     */
    RadioButton rb_hold_pending_appointment_yes, rb_hold_pending_appointment_no,rb_hold_return_no,rb_hold_return_yes;
    /**
     * Problem and proof rows. Their visibility, tested with isShown, decides both whether
     * validCheck requires a value and whether the save payload carries it.
     */
    LinearLayout ll_work_cancel_problem, ll_problem_prom_chg, ll_problem_work_cancel, ll_proof_prom_chg, ll_proof_prom_chg_mandatory;
    //Work Cancel
    LinearLayout ll_work_hold_reason, ll_stock_return, ll_pending_appointment, ll_hold_pending_appointment, ll_hold_stock_return;
    /**
     * Reason, problem and proof buttons. Reason and problem buttons hold a code in their tag, and
     * proof buttons show the uploaded file number as their text.
     */
    Button btn_work_cancel_reason, btn_work_cancel_problem, btn_problem_prom_chg, btn_problem_work_cancel, btn_proof_prom_chg, btn_proof_prom_chg_mandatory;
    /**
     * Hold panel controls plus the proof buttons of the hold and to-cancel panels, which open the
     * camera, gallery or PDF chooser.
     */
    Button btn_work_hold_reason, btn_work_hold_dt, btn_work_hold_tm, btn_proof_work_to_cancel, btn_proof_work_hold;

    //Prom Change
    Button btn_prom_chg_reason, btn_prom_chg_dt, btn_prom_chg_tm;
    /**
     * Pending-appointment groups; each save sends pendingYn "Y" only when its group's "yes" button
     * is the checked one.
     */
    RadioGroup rg_pending_appointment, rg_hold_pending_appointment, rg_to_cancel_pending_appointment;

    /**
     * Multi-check table, created in makeTable. The constructor builds it only when workList is
     * non-empty, and validation and saving read the checked rows from it.
     */
    UITableView uiTableView;
    /**
     * Working copy of the first work entry, with appnTime reduced to digits. Defaults, table times
     * and date limits are all read from it.
     */
    HashMap<String, String> workDetailInfo = new HashMap<>();
    /**
     * List as given by the caller; its entries are cloned before any edit, so the caller's maps
     * keep their values.
     */
    ArrayList<HashMap<String, String>> workList;
    /**
     * Display copies of the entries, with formatted due dates and status colours. Only entries
     * whose opertSts is "10", "20" or "30" are included, so only those can be selected.
     */
    ArrayList<HashMap<String, String>> showList;

    /**
     * Operation type, status and install status taken from the first entry. They decide which
     * panels are shown, which reason groups are used and which endpoint a save calls.
     */
    String opertSe = "", opertSts = "", istStsCd = "";

    /**
     * mImgBitmapMap starts null and is filled by a camera save or OnDownloadComplete, keyed from 0
     * upward; mImgBitmapProof starts empty and is replaced by the proof camera result.
     */
    HashMap<Integer, Bitmap> mImgBitmapMap, mImgBitmapProof = new HashMap<>();
    /**
     * Ordered paths for the chained proof upload; callCamera and callGallery clear it before each
     * pick.
     */
    ArrayList<String> mImgPathProof = new ArrayList<>();
    /**
     * Index into mImgPathProof of the file being uploaded; it is reset when uploadFile starts a
     * new chain with an empty file number.
     */
    int uploadCount = 0;

    SparseArray<HashMap<String, String>> mImageMap = new SparseArray<>();
    /**
     * Shared upload results: afileNo is the photo group that uploadImages builds, afileSn is the
     * last sequence sent, and proofAfileNo comes from uploadFile. The save methods copy these
     * values into their payloads.
     */
    final HashMap<String, String> data = new HashMap<>();
    /**
     * Photo buttons. showCommonCode shows them only for certain reason codes, and validCheck
     * demands at least one photo while they are visible.
     */
    ImageButton btn_camera, camera_prom_chg;
    /**
     * Sends the current tab's inputs through validCheck; nothing is posted unless its checks pass
     * and the user confirms.
     */
    Button btn_work_chg_confirm;

    /**
     * Builds the dialog with the app theme. initView must run before initViewData because
     * initViewData writes into the views that initView looks up.
     */
    public DialogWorkChange(Context context, ArrayList<HashMap<String, String>> workList) {
        super(context, R.style.AppTheme);
        this.mContext = context;
        this.workList = workList;
        initView();

        // With a null or empty list no defaults are set and uiTableView stays null, so the dialog
        // can be shown but not confirmed.
        if (null != workList && workList.size() > 0) {
            initViewData();
        }
    }

    /**
     * Looks up and wires every view, sets the tab labels and selects position 0. It leaves all
     * values empty for initViewData to fill.
     */
    public void initView() {
        // Window features have to be requested before setContentView adds the content, so this
        // line must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_work_change);

        ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext, "SV0008"));

        TextView backBtn = (TextView) findViewById(R.id.app_bar_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The tab containers are kept in fields so that setEnableTab can hide or show a whole tab,
        // not just disable its label.
        rl_tab1 = (RelativeLayout) findViewById(R.id.rl_work_chg_tab1);
        rl_tab2 = (RelativeLayout) findViewById(R.id.rl_work_chg_tab2);
        // The second tab starts hidden. onClick also has no case for its label, so its work-change
        // panel cannot be reached from the tab bar.
        rl_tab2.setVisibility(View.GONE);
        rl_tab3 = (RelativeLayout) findViewById(R.id.rl_work_chg_tab3);
        rl_tab4 = (RelativeLayout) findViewById(R.id.rl_work_chg_tab4);
        rl_tab5 = (RelativeLayout) findViewById(R.id.rl_work_chg_tab5);

        tab1 = (TextView) findViewById(R.id.work_chg_tab1);
        tab2 = (TextView) findViewById(R.id.work_chg_tab2);
        tab3 = (TextView) findViewById(R.id.work_chg_tab3);
        tab4 = (TextView) findViewById(R.id.work_chg_tab4);
        tab5 = (TextView) findViewById(R.id.work_chg_tab5);
        tabImg1 = (ImageView) findViewById(R.id.tab_img_middle1);
        tabImg2 = (ImageView) findViewById(R.id.tab_img_middle2);
        tabImg3 = (ImageView) findViewById(R.id.tab_img_middle3);
        tabImg4 = (ImageView) findViewById(R.id.tab_img_middle4);
        tabImg5 = (ImageView) findViewById(R.id.tab_img_middle5);

        // All five labels use this dialog's onClick, which reads the position from the tapped
        // label's tag.
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);

        //Promise Change
        lay_tab_prom_chg = (LinearLayout) findViewById(R.id.lay_tab_prom_chg);
        // Promise panel date and time buttons; initViewData seeds them from the due date and
        // appointment time of the first entry.
        btn_prom_chg_dt = (Button) findViewById(R.id.btn_prom_chg_dt);
        btn_prom_chg_dt.setOnClickListener(this);
        btn_prom_chg_tm = (Button) findViewById(R.id.btn_prom_chg_tm);
        btn_prom_chg_tm.setOnClickListener(this);
        ((View) lay_tab_prom_chg.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Touching the panel's parent hides the soft keyboard that the detail fields may
                // have opened.
                DisplayUtil.hideKeyboard(v, mContext);
                // Returning false leaves the touch unconsumed, so taps on the buttons and fields
                // inside still reach them.
                return false;
            }
        });

        // Detail row of the promise panel; initViewData hides it for opertSe "10", and validCheck
        // then skips the required-detail check.
        ll_work_chg_reason_detail = findViewById(R.id.ll_work_chg_reason_detail);
        ll_prom_chg_reason = findViewById(R.id.ll_prom_chg_reason);
        btn_prom_chg_reason = (Button) findViewById(R.id.btn_prom_chg_reason);
        btn_prom_chg_reason.setOnClickListener(this);
        // Reason row stays hidden until setChangeReason finds at least one code in the local code
        // table.
        ll_prom_chg_reason.setVisibility(View.GONE);

        // Pending choice of the promise panel, read by restWorkChgTimeSave.
        ll_pending_appointment = (LinearLayout) findViewById(R.id.ll_pending_appointment);
        rg_pending_appointment = (RadioGroup) findViewById(R.id.rg_pending_appointment);
        rb_pending_appointment_yes = (RadioButton) findViewById(R.id.rb_pending_appointment_yes);
        rb_pending_appointment_no = (RadioButton) findViewById(R.id.rb_pending_appointment_no);

        ll_stock_return = (LinearLayout) findViewById(R.id.ll_stock_return);
        // Stock-return row starts hidden; initViewData shows it for opertSe "10", or for "20" with
        // exchYn "Y".
        ll_stock_return.setVisibility(View.GONE);

        rb_return_no = (RadioButton) findViewById(R.id.rb_return_no);
        rb_return_yes = findViewById(R.id.rb_return_yes);


        //Work Hold
        lay_tab_work_hold = (LinearLayout) findViewById(R.id.lay_tab_work_hold);
        // Hold panel date and time; initViewData gives the date the due date and sets the time to
        // "00","00".
        btn_work_hold_dt = (Button) findViewById(R.id.btn_work_hold_dt);
        btn_work_hold_dt.setOnClickListener(this);
        btn_work_hold_tm = (Button) findViewById(R.id.btn_work_hold_tm);
        btn_work_hold_tm.setOnClickListener(this);
        ((View) lay_tab_work_hold.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                DisplayUtil.hideKeyboard(v, mContext);
                return false;
            }
        });
        // Hold reason button; it opens the code group SV063, filtered by refCd1 "2" when opertSe
        // is "10".
        ll_work_hold_reason = (LinearLayout) findViewById(R.id.ll_work_hold_reason);
        btn_work_hold_reason = (Button) findViewById(R.id.btn_work_hold_reason);
        btn_work_hold_reason.setOnClickListener(this);

        // Pending choice of the hold panel, read only by restWorkHoldSave.
        ll_hold_pending_appointment = (LinearLayout) findViewById(R.id.ll_hold_pending_appointment);
        rg_hold_pending_appointment = (RadioGroup) findViewById(R.id.rg_hold_pending_appointment);
        rb_hold_pending_appointment_yes = (RadioButton) findViewById(R.id.rb_hold_pending_appointment_yes);
        rb_hold_pending_appointment_no = (RadioButton) findViewById(R.id.rb_hold_pending_appointment_no);

        ll_hold_stock_return = (LinearLayout) findViewById(R.id.ll_hold_stock_return);
        // Hold return row, shown by initViewData under the same condition as the promise panel's
        // row.
        ll_hold_stock_return.setVisibility(View.GONE);

        rb_hold_return_no = (RadioButton) findViewById(R.id.rb_hold_return_no);
        rb_hold_return_yes = findViewById(R.id.rb_hold_return_yes);

        // Hold proof; the uploaded file number is written as this button's text, and validCheck
        // tests that text.
        btn_proof_work_hold = (Button) findViewById(R.id.btn_proof_work_hold);
        btn_proof_work_hold.setOnClickListener(this);


        //work change
        lay_tab_work_chg = (LinearLayout) findViewById(R.id.lay_tab_work_chg);
        // Transfer panel: the target employee button keeps the employee number in its tag, and
        // bt_chgEmplNo shows the name.
        btn_work_chg_user = (Button) findViewById(R.id.btn_work_chg_user);
        btn_work_chg_prom_dt = (Button) findViewById(R.id.btn_work_chg_prom_dt);
        // Tapping the name opens the same employee search as the number button, since both fall
        // into the member case of onClick.
        bt_chgEmplNo = (Button)findViewById(R.id.bt_chgEmplNo);
        btn_work_chg_prom_tm = (Button) findViewById(R.id.btn_work_chg_prom_tm);
        etv_work_chg_reason_detail1 = (EditText) findViewById(R.id.etv_work_chg_reason_detail1);
        btn_work_chg_reason = (Button) findViewById(R.id.btn_work_chg_reason);
        etv_work_chg_reason_detail = (EditText) findViewById(R.id.etv_work_chg_reason_detail);
        // The date button's tag is also sent to the employee search as the due date, so the date
        // can limit which employees are offered.
        btn_work_chg_user.setOnClickListener(this);
        bt_chgEmplNo.setOnClickListener(this);
        btn_work_chg_prom_dt.setOnClickListener(this);
        btn_work_chg_reason.setOnClickListener(this);
        btn_work_chg_prom_tm.setOnClickListener(this);


        //Change To Cancel
        lay_tab_work_to_cancel = (LinearLayout) findViewById(R.id.lay_tab_work_to_cancel);
        // To-cancel panel date and time; initViewData seeds the date from the due date and the
        // time with "00","00".
        btn_work_to_cancel_dt = (Button) findViewById(R.id.btn_work_to_cancel_dt);
        btn_work_to_cancel_dt.setOnClickListener(this);
        btn_work_to_cancel_tm = (Button) findViewById(R.id.btn_work_to_cancel_tm);
        btn_work_to_cancel_tm.setOnClickListener(this);
        ((View) lay_tab_work_to_cancel.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                DisplayUtil.hideKeyboard(v, mContext);
                return false;
            }
        });
        // To-cancel reason; with opertSe "10" the code group SV014 is filtered by refCd1 "3".
        ll_work_to_cancel_reason = (LinearLayout) findViewById(R.id.ll_work_to_cancel_reason);
        btn_work_to_cancel_reason = (Button) findViewById(R.id.btn_work_to_cancel_reason);
        btn_work_to_cancel_reason.setOnClickListener(this);

        // Pending choice of the to-cancel panel, read by restWorkToCancelSave.
        ll_to_cancel_pending_appointment = (LinearLayout) findViewById(R.id.ll_to_cancel_pending_appointment);
        rg_to_cancel_pending_appointment = (RadioGroup) findViewById(R.id.rg_to_cancel_pending_appointment);
        rb_to_cancel_pending_appointment_yes = (RadioButton) findViewById(R.id.rb_to_cancel_pending_appointment_yes);
        rb_to_cancel_pending_appointment_no = (RadioButton) findViewById(R.id.rb_to_cancel_pending_appointment_no);

        rb_to_cancel_return_no = (RadioButton) findViewById(R.id.rb_to_cancel_return_no);
        rb_to_cancel_return_yes = findViewById(R.id.rb_to_cancel_return_yes);
        // Proof for the to-cancel panel; validCheck requires an upload here when opertSe is "10".
        btn_proof_work_to_cancel = (Button) findViewById(R.id.btn_proof_work_to_cancel);
        btn_proof_work_to_cancel.setOnClickListener(this);

        //Work Cencel
        lay_tab_work_cancel = (LinearLayout) findViewById(R.id.lay_tab_work_cancel);
        // Cancel panel reason; onClick picks its code group from opertSe, and the selection can
        // reveal the photo button and the problem row.
        btn_work_cancel_reason = (Button) findViewById(R.id.btn_work_cancel_reason);
        etv_work_cencel_reason_detail = (EditText)findViewById(R.id.etv_work_cencel_reason_detail);
        btn_work_cancel_reason.setOnClickListener(this);


        ll_work_cancel_problem = (LinearLayout) findViewById(R.id.ll_work_cancel_problem);
        btn_work_cancel_problem = (Button) findViewById(R.id.btn_work_cancel_problem);


        lay_tab_work_to_cancel = (LinearLayout) findViewById(R.id.lay_tab_work_to_cancel);

        btn_work_to_cancel_reason = (Button) findViewById(R.id.btn_work_to_cancel_reason);

        //ConfirmBtn
        btn_work_chg_confirm = (Button) findViewById(R.id.btn_work_chg_confirm);
        // Confirm runs validCheck, which saves only after the confirmation alert is accepted.
        btn_work_chg_confirm.setOnClickListener(this);
        //CameraBtn
        btn_camera = (ImageButton) findViewById(R.id.camera);
        // Cancel panel photo button; showCommonCode shows it for SV012 code "30".
        btn_camera.setOnClickListener(this);

        // Promise panel photo button; showCommonCode shows it for SV063 code "60". Both photo
        // buttons fill the same mImgBitmapMap.
        camera_prom_chg = (ImageButton) findViewById(R.id.camera_prom_chg);
        camera_prom_chg.setOnClickListener(this);

        ll_problem_prom_chg = (LinearLayout) findViewById(R.id.ll_problem_prom_chg);
        // The problem row stays hidden until SV063 code "60" is chosen. While it is hidden,
        // neither its check nor its payload fields apply.
        ll_problem_prom_chg.setVisibility(View.GONE);
        btn_problem_prom_chg = (Button) findViewById(R.id.btn_problem_prom_chg);
        btn_problem_prom_chg.setOnClickListener(this);

        ll_proof_prom_chg = (LinearLayout) findViewById(R.id.ll_proof_prom_chg);
        // The optional proof row starts visible. For opertSe "10", initViewData swaps it for the
        // mandatory row.
        ll_proof_prom_chg.setVisibility(View.VISIBLE);
        btn_proof_prom_chg = (Button) findViewById(R.id.btn_proof_prom_chg);
        btn_proof_prom_chg.setOnClickListener(this);

        // Mandatory proof row. validCheck requires an upload only while isShown is true for it.
        ll_proof_prom_chg_mandatory = (LinearLayout) findViewById(R.id.ll_proof_prom_chg_mandatory);
        btn_proof_prom_chg_mandatory = (Button) findViewById(R.id.btn_proof_prom_chg_mandatory);
        btn_proof_prom_chg_mandatory.setOnClickListener(this);

        // The cancel problem row stays hidden until SV012 code "30" is chosen.
        ll_problem_work_cancel = (LinearLayout) findViewById(R.id.ll_problem_work_cancel);
        ll_problem_work_cancel.setVisibility(View.GONE);
        btn_problem_work_cancel = (Button) findViewById(R.id.btn_problem_work_cancel);
        btn_problem_work_cancel.setOnClickListener(this);

        // Labels come from text codes; initViewData relabels the third tab for opertSe "10".
        tab1.setText(Define.getTextFromCode(mContext, "SV0008"));
        tab2.setText(Define.getTextFromCode(mContext, "SV0009"));
        tab3.setText(Define.getTextFromCode(mContext, "SV0010"));
        tab4.setText(Define.getTextFromCode(mContext, "SV0013"));
        tab5.setText(Define.getTextFromCode(mContext, "SV0014"));

        // At this point workDetailInfo is still the empty map from its declaration, so position 0
        // sets its time from a missing appnTime. initViewData sets the time again afterwards.
        setTabPosition(0);

        Define.getAllTagInView(getWindow().getDecorView());
    }

    /**
     * Seeds every panel from the first work entry and then builds the table. The first entry must
     * carry dueDe as at least 8 digits, or the parsing below throws.
     */
    private void initViewData() {
        // Cloning lets appnTime and other keys be edited without changing the caller's map; the
        // string values are shared, and strings cannot be changed.
        if (null != workList && workList.size() > 0) {
            // 수정하기전에 클론.
            workDetailInfo = (HashMap<String, String>) workList.get(0).clone();
        }
        // The work details hand on appnTime as shown (HH:mm), the day list as HHmm: it is read as HHmm below.
        workDetailInfo.put("appnTime", Define.nullCheck(workDetailInfo.get("appnTime")).replace(":", ""));
        Log.e("WorkDetailInfo LIHAT",workDetailInfo.toString());
        // dueDe is sliced into year (chars 0 to 4), month (4 to 6) and day (6 to 8); a shorter or
        // non-digit value makes parseInt or substring throw.
        String dueDate = workDetailInfo.get("dueDe");
        int[] dueDates = {Integer.parseInt(dueDate.substring(0, 4)),
                Integer.parseInt(dueDate.substring(4, 6)), Integer.parseInt(dueDate.substring(6, 8))};
        // All four date buttons start from the same due date, so each tab begins with the current
        // promise.
        Define.setButtonDateValueTag(btn_prom_chg_dt, dueDates);
        Define.setButtonDateValueTag(btn_work_chg_prom_dt, dueDates);
        Define.setButtonDateValueTag(btn_work_hold_dt, dueDates);
        Define.setButtonDateValueTag(btn_work_to_cancel_dt, dueDates);

        // After colons are removed, "09:30" becomes "0930" and its first four digits are used; an
        // empty value becomes "0000", meaning 00:00.
        String apptTime = "";
        if (!"".equals(workDetailInfo.get("appnTime"))) {
            apptTime = workDetailInfo.get("appnTime").substring(0, 4);
        }else{
            apptTime = "0000";
        }
        // Only the promise time starts at the appointment time; the hold and to-cancel times start
        // at midnight.
        Define.setButtonTimeValueTag(btn_prom_chg_tm, apptTime.substring(0, 2), apptTime.substring(2, 4));
        Define.setButtonTimeValueTag(btn_work_hold_tm, "00", "00");
        Define.setButtonTimeValueTag(btn_work_to_cancel_tm, "00", "00");

        // Reason and proof buttons are reset to the OD0078 text with an empty tag. validCheck
        // reads an empty tag, or that text, as nothing chosen.
        btn_work_chg_reason.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_work_chg_reason.setTag("");

        btn_work_hold_reason.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_work_hold_reason.setTag("");

        btn_work_to_cancel_reason.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_work_to_cancel_reason.setTag("");

        btn_work_cancel_reason.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_work_cancel_reason.setTag("");

        btn_problem_prom_chg.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_problem_prom_chg.setTag("");

        btn_proof_prom_chg.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_proof_prom_chg.setTag("");

        btn_proof_prom_chg_mandatory.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_proof_prom_chg_mandatory.setTag("");

        btn_proof_work_hold.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_proof_work_hold.setTag("");

        btn_proof_work_to_cancel.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_proof_work_to_cancel.setTag("");

        btn_problem_work_cancel.setText(Define.getTextFromCode(mContext, "OD0078"));
        btn_problem_work_cancel.setTag("");

        // These values come from the first entry only; every decision below, and all of the save
        // routing, assumes that all rows share them.
        opertSe = workDetailInfo.get("opertSe");
        opertSts = workDetailInfo.get("opertSts");

        // istStsCd is wrapped in nullCheck because setEnableTab compares it by equals on the field
        // itself.
        istStsCd = Define.nullCheck(workDetailInfo.get("istStsCd"));

        // The transfer target starts as the logged-in employee. validCheck rejects a transfer to
        // that same number, so the user must pick someone else.
        btn_work_chg_user.setText(SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
        btn_work_chg_user.setTag(SimplePreferences.getStringPreference(mContext,Define.EMPL_NO));
        bt_chgEmplNo.setText(SimplePreferences.getStringPreference(mContext,Define.USER_NM));



        // Return rows are shown for opertSe "10", and for "20" only when the entry is marked with
        // exchYn "Y".
        if ("10".equals(opertSe) || ("20".equals(opertSe) && "Y".equals(workDetailInfo.get("exchYn")))) {
            ll_stock_return.setVisibility(View.VISIBLE);
            ll_hold_stock_return.setVisibility(View.VISIBLE);
        }

        // For opertSe "10" the promise detail and cancel detail fields are hidden and proof
        // becomes mandatory, which moves the checks in validCheck onto the proof buttons.
        if ("10".equals(opertSe)) {
            ll_work_chg_reason_detail.setVisibility(View.GONE);
            tab3.setText("To Cancel");
            etv_work_cencel_reason_detail.setVisibility(View.GONE);
            ll_proof_prom_chg.setVisibility(View.GONE);
            ll_proof_prom_chg_mandatory.setVisibility(View.VISIBLE);
        }


        // For opertSe "40", a due date that is already past is replaced by today on both the
        // promise and transfer date buttons.
        if ("40".equals(opertSe)) {
            // Plain integer comparison works because both sides are fixed-width year-month-day
            // digits, which sort in the same order as the dates.
            if (Integer.valueOf(dueDate).intValue() < Integer.valueOf(DateUtil.getNowDateKoreanStr().replaceAll("/", "")).intValue()) {
                btn_prom_chg_dt.setText(DateUtil.getNowDateWeekStr());
                btn_prom_chg_dt.setTag(DateUtil.getNowDateKoreanStr());

                btn_work_chg_prom_dt.setText(DateUtil.getNowDateWeekStr());
                btn_work_chg_prom_dt.setTag(DateUtil.getNowDateKoreanStr());
            }
        }
        // The table is built last because makeTable formats every row with the due date and
        // appnTime already stored in workDetailInfo.
        makeTable();
    }

    private int[] addDaysToIntArray(int[] date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(date[0], date[1] - 1, date[2]); // month is 0-based
        calendar.add(Calendar.DAY_OF_MONTH, days);

        int newYear = calendar.get(Calendar.YEAR);
        int newMonth = calendar.get(Calendar.MONTH) + 1; // back to 1-based
        int newDay = calendar.get(Calendar.DAY_OF_MONTH);

        return new int[]{newYear, newMonth, newDay};
    }


    //뒤로가기
    @Override
    public void onBackPressed() {
        // super closes the dialog first; the listener and the work-list refresh then run whether
        // the user backed out or a save succeeded.
        super.onBackPressed();
        // Reported as Success with no data in every case; the listener must already be set, or
        // this call throws.
        onResultListener.resultCallListener(OnResultListener.ResultType.Success, null);
        // After a successful save this is the second refresh, since each save callback refreshes
        // before calling onBackPressed.
        Define.workListRefresh(mContext, true);
    }

    @Override
    public void onClick(View view) {
        // Debounce: with a click accepted at 1000 ms, one at 1300 ms is dropped and one at 1600 ms
        // is accepted; elapsedRealtime is unaffected by changes to the wall clock.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        // Each case either switches tabs, opens a picker that writes into the tapped button, or
        // starts an upload flow.
        switch (view.getId()) {
            // The tab label's tag must be a String holding its position number; any other tag type
            // throws here.
            case R.id.work_chg_tab1:
                setTabPosition(Integer.parseInt((String) view.getTag()));
                break;
            case R.id.work_chg_tab3:
                setTabPosition(Integer.parseInt((String) view.getTag()));
                break;
            case R.id.work_chg_tab4:
                setTabPosition(Integer.parseInt((String) view.getTag()));
                break;
            case R.id.work_chg_tab5:
                setTabPosition(Integer.parseInt((String) view.getTag()));
                break;
            // Reason buttons open showCommonCode with a code group; the picked code goes into the
            // button's tag and its name into the text.
            case R.id.btn_work_chg_reason:
                showCommonCode((Button) view, "SV033");
                break;
            case R.id.btn_work_chg_user:
                showMember((Button) view);
                break;
            case R.id.btn_work_chg_prom_dt:
                showCalendar((Button) view);
                break;
            case R.id.btn_work_chg_prom_tm:
                showTimeKeypad((Button) view);
                break;
            case R.id.btn_prom_chg_reason:
                showCommonCode((Button) view, "SV063");
                break;
            case R.id.btn_prom_chg_dt:
                showCalendar((Button) view);
                break;
            case R.id.btn_prom_chg_tm:
                showTimeKeypad((Button) view);
                break;
            case R.id.btn_work_to_cancel_reason:
                showCommonCode((Button) view, "SV014");
                break;
            case R.id.btn_work_to_cancel_dt:
                showCalendar((Button) view);
                break;
            case R.id.btn_work_to_cancel_tm:
                showTimeKeypad((Button) view);
                break;
            case R.id.btn_work_hold_reason:
                showCommonCode((Button) view, "SV063");
                break;
            case R.id.btn_work_hold_dt:
                showCalendar((Button) view);
                break;
            case R.id.btn_work_hold_tm:
                showTimeKeypad((Button) view);
                break;
            // The cancel reason group depends on opertSe. For values with no branch and other than
            // "70", no dropdown opens.
            case R.id.btn_work_cancel_reason:
                if ("10".equals(opertSe)) {
                    showCommonCode((Button) view, "SV014");
                } else if ("20".equals(opertSe) || "50".equals(opertSe)) {
                    showCommonCode((Button) view, "SV012");
                } else if ("30".equals(opertSe)) {
                    showCommonCode((Button) view, "SV015");
                } else if ("40".equals(opertSe)) {
                    showCommonCode((Button) view, "SV020");
                }

                if ("70".equals(opertSe)) {
                    showCommonCode((Button) view, "SV014");
                }
                break;
            // All proof buttons share one chooser. uploadFile later picks which button shows the
            // result from the selected tab.
            case R.id.btn_proof_work_hold:
                choiceCameraGallery();
                break;
            case R.id.btn_proof_work_to_cancel:
                choiceCameraGallery();
                break;
            case R.id.btn_work_chg_confirm:
                validCheck();
                break;
            case R.id.btn_problem_prom_chg:
                showCommonCode((Button) view, "SV093B");
                break;
            case R.id.btn_problem_work_cancel:
                showCommonCode((Button) view, "SV093A");
                break;
            // Opens the camera with the photos taken so far. mImgBitmapMap is read by keys 0 up to
            // size - 1, so the keys must run from 0 without gaps.
            case R.id.camera:
                ArrayList<byte[]> imgArray = new ArrayList<>();
                if (mImgBitmapMap != null) {
                    for (int i = 0; i < mImgBitmapMap.size(); i++) {
                        imgArray.add(bitmapToByteArray(mImgBitmapMap.get(i)));
                    }
                }
                // On API 23 and later the camera permission is checked first; if it is missing,
                // the alert can open this app's settings page and the camera does not start.
                Intent intent5 = new Intent(mContext, ActivityCamera.class);
                if (Build.VERSION.SDK_INT >= 23) {
                    int permissionResult = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType result) {
                                if (result.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    // 퍼미션이 없는 경우 앱의 설정 화면으로 보내준다
                                    Intent app = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    app.setData(Uri.parse("package:" + mContext.getPackageName()));
                                    mContext.startActivity(app);
                                }
                            }
                        });
                        // Returning here leaves mLastClickTime set, so a second tap within 500 ms
                        // is still dropped.
                        return;
                    }
                }
                // Up to 6 photos, no minimum, and results delivered back. The existing images
                // travel through CamImgDataHolder instead of directly as extras.
                intent5.putExtra("TITLE", Define.getTextFromCode(mContext, "CM0046"));
                intent5.putExtra("MAX_INDEX", 6);
                intent5.putExtra("MIN_CHECK", "N");
                intent5.putExtra("RESULT", "Y");
                intent5.putExtra("IMAGE_ARRAY", CamImgDataHolder.putDataHolder(imgArray));
                // The listener is static on ActivityCamera, so registering this dialog replaces
                // whatever listener was set before; onSaveEvent then receives the result.
                ActivityCamera.setOnSaveEvent(this);
                mContext.startActivity(intent5);
                break;

            // Identical flow for the promise panel's photo button; both flows share mImgBitmapMap
            // and the upload group in data.
            case R.id.camera_prom_chg:

                ArrayList<byte[]> imgArray1 = new ArrayList<>();
                if (mImgBitmapMap != null) {
                    for (int i = 0; i < mImgBitmapMap.size(); i++) {
                        imgArray1.add(bitmapToByteArray(mImgBitmapMap.get(i)));
                    }
                }
                Intent intent51 = new Intent(mContext, ActivityCamera.class);
                if (Build.VERSION.SDK_INT >= 23) {
                    int permissionResult = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                    if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                        new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"), new DialogMessage.AlertListener() {
                            @Override
                            public void onAlertEvent(DialogMessage.AlertEventType result) {
                                if (result.equals(DialogMessage.AlertEventType.EventConfirm)) {
                                    // 퍼미션이 없는 경우 앱의 설정 화면으로 보내준다
                                    Intent app = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    app.setData(Uri.parse("package:" + mContext.getPackageName()));
                                    mContext.startActivity(app);
                                }
                            }
                        });
                        return;
                    }
                }
                intent51.putExtra("TITLE", Define.getTextFromCode(mContext, "CM0046"));
                intent51.putExtra("MAX_INDEX", 6);
                intent51.putExtra("MIN_CHECK", "N");
                intent51.putExtra("RESULT", "Y");
                intent51.putExtra("IMAGE_ARRAY", CamImgDataHolder.putDataHolder(imgArray1));
                ActivityCamera.setOnSaveEvent(this);
                mContext.startActivity(intent51);
                break;

            // The proof rows use the chooser, which calls back into callCamera, callGallery or
            // callPdf.
            case R.id.btn_proof_prom_chg:
                choiceCameraGallery();
                break;

            case R.id.btn_proof_prom_chg_mandatory:
                choiceCameraGallery();
                break;
        }
    }

    /**
     * Validates the current tab. It shows an alert with a single message and returns, or asks for
     * confirmation and then saves that tab.
     */
    private void validCheck() {
        int tabPosition = getTabPosition();

        // Most checks only run while error_msg is empty, so the first failure is kept; the checks
        // without that guard replace any earlier message.
        String error_msg = "";

        switch (tabPosition) {
            // Promise tab: rows must be selected, the time must not be past, and any visible
            // problem, proof, photo and detail inputs must be filled.
            case 0:
                if (uiTableView.getTableSelectDatas().size() == 0) {
                    error_msg = Define.getTextFromCode(mContext, "AL0045");
                }

                if (error_msg.isEmpty()) {
                    // Current time and the button tag are compared as plain integers; both must
                    // reduce to digits only, or parseInt throws.
                    int nowTime = Integer.parseInt(DateUtil.getNowTimeStr(11).replaceAll(":", ""));
                    int selTime = Integer.parseInt(btn_prom_chg_tm.getTag().toString());
                    if (nowTime > selTime) {
                        error_msg = Define.getTextFromCode(mContext, "AL0176");
                    }
                }

                if (error_msg.isEmpty()) {
                    // The "00" suffix matches the seconds digits that showTimeKeypad adds to its
                    // tags: 14:30 becomes 143000, compared with a tag such as 093000.
                    int nowTmp = Integer.parseInt(DateUtil.getNowTimeStr(11).replaceAll(":", "") + "00");
                    int selTmp = Integer.parseInt(btn_prom_chg_tm.getTag().toString());
                    if (nowTmp > selTmp) {
                        // This error applies only when the chosen date is still the due date and
                        // that due date is today; a past time on another day passes.
                        if (workDetailInfo.get("dueDe").equals(btn_prom_chg_dt.getTag().toString().replaceAll("/", ""))) {
                            if (workDetailInfo.get("dueDe").equals(DateUtil.getNowStr("yyyyMMdd"))) {
                                error_msg = Define.getTextFromCode(mContext, "AL0177");
                            }
                        }
                    }
                }

                // isShown is true only when the row and all its ancestors are visible, so the
                // problem code is required only while SV063 code "60" has revealed it.
                if (error_msg.isEmpty() && ll_problem_prom_chg.isShown()) {
                    if (btn_problem_prom_chg.getTag().toString().isEmpty()) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0007")
                                .replace("{S1}", Define.getTextFromCode(getContext(), "SV0086"));
                    }
                }
                // For opertSe "10", proof counts as given only when uploadFile has replaced the
                // placeholder text with a file number.
                if (opertSe.equals("10")) {
                    if (error_msg.isEmpty() && ll_proof_prom_chg_mandatory.isShown()) {
                        if (btn_proof_prom_chg_mandatory.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078"))) {
                            error_msg = Define.getTextFromCode(getContext(), "AL0007")
                                    .replace("{S1}", "Proof");

                        }
                    }
                }

                // This check shows its own alert and returns before confirmation, so any earlier
                // message in error_msg is not shown.
                if (camera_prom_chg.getVisibility() == View.VISIBLE) {
                    if (mImgBitmapMap == null || mImgBitmapMap.size() < 1) {

                        String errorMessage = "";
                        errorMessage = Define.getTextFromCode(getContext(), "AL0007")
                                .replace("{S1}", Define.getTextFromCode(getContext(), "CM0046"));

                        new DialogMessage(mContext).simpleAlert(errorMessage);

                        return;
                    }
                }

                // When the detail row is visible the text is required; when it is hidden, only the
                // length rule below applies, and only if text was entered.
                if (ll_work_chg_reason_detail.getVisibility()==View.VISIBLE) {
                    if (error_msg.isEmpty() && TextUtils.isEmpty(etv_work_chg_reason_detail1.getText().toString().trim())) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0007")
                                .replace("{S1}", Define.getTextFromCode(getContext(), "SV0016"));
                    }
                }

                // "ok" fails the 5-character minimum, while "abcde" passes; spaces around the text
                // are trimmed before counting.
                if (error_msg.isEmpty() && !TextUtils.isEmpty(etv_work_chg_reason_detail1.getText().toString().trim())) {
                    if (etv_work_chg_reason_detail1.getText().toString().trim().length() < 5) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0175").replace("{S1}", Define.getTextFromCode(getContext(), "SV0016")).replace("{S2}", "5");
                    }
                }
                break;
            // Transfer panel: a different target employee, a chosen time, a reason and a detail of
            // at least 5 characters.
            case 1:
                if (uiTableView.getTableSelectDatas().size() == 0) {
                    error_msg = Define.getTextFromCode(mContext, "AL0045");
                }

                // Without the isEmpty guard, this message replaces the selection error when both
                // apply.
                if (SimplePreferences.getStringPreference(mContext, Define.EMPL_NO).equals(Define.nullCheck(btn_work_chg_user.getTag().toString()))) {
                    error_msg = Define.getTextFromCode(mContext, "AL0046");
                }
                // initViewData never sets a tag on the transfer time button, so a time must be
                // picked on the keypad before this passes.
                if (error_msg.isEmpty() && null == btn_work_chg_prom_tm.getTag()) {
                    error_msg = Define.getTextFromCode(getContext(), "AL0007")
                            .replace("{S1}", Define.getTextFromCode(getContext(), "CM0035"));
                }
                if (error_msg.isEmpty() && btn_work_chg_reason.getTag().toString().isEmpty()) {
                    error_msg = Define.getTextFromCode(getContext(), "AL0007")
                            .replace("{S1}", Define.getTextFromCode(getContext(), "SV0015"));
                }

                if (error_msg.isEmpty() && TextUtils.isEmpty(etv_work_chg_reason_detail.getText().toString().trim())) {
                    error_msg = Define.getTextFromCode(getContext(), "AL0007")
                            .replace("{S1}", Define.getTextFromCode(getContext(), "SV0016"));
                }

                if (error_msg.isEmpty() && !TextUtils.isEmpty(etv_work_chg_reason_detail.getText().toString().trim())) {
                    if (etv_work_chg_reason_detail.getText().toString().trim().length() < 5) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0175").replace("{S1}", Define.getTextFromCode(getContext(), "SV0016")).replace("{S2}", "5");
                    }
                }
                break;
            // Third tab: opertSe "10" uses the to-cancel panel, where proof and reason are checked
            // by their placeholder text; other types use the cancel panel.
            case 2:
                if (opertSe.equals("10")) {
                    if (error_msg.isEmpty() && btn_proof_work_to_cancel.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078"))) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0007")
                                .replace("{S1}", "Proof");
                    }



                    if (error_msg.isEmpty() && btn_work_to_cancel_reason.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078"))) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0007")
                                .replace("{S1}", "Reason");
                    }


                } else {
                    // For other types, rows must be selected, a reason chosen, the problem code
                    // given when shown, photos taken when the camera is visible, and a detail
                    // entered.
                    if (uiTableView.getTableSelectDatas().size() == 0) {
                        error_msg = Define.getTextFromCode(mContext, "AL0045");
                    }

                    if (btn_work_cancel_reason.getTag().toString().isEmpty()) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0083"));
                    }

                    if (error_msg.isEmpty() && ll_problem_work_cancel.isShown()) {
                        if (btn_problem_work_cancel.getTag().toString().isEmpty()) {
                            error_msg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0086"));
                        }
                    }

                    // Unlike the promise tab, a missing photo here only sets error_msg, so the
                    // normal alert path shows it.
                    if (btn_camera.getVisibility() == View.VISIBLE) {
                        if (mImgBitmapMap == null || mImgBitmapMap.size() < 1) {
                            error_msg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "CM0046"));
                        }
                    }

                    if (error_msg.isEmpty() && TextUtils.isEmpty(etv_work_cencel_reason_detail.getText().toString().trim())) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0007").replace("{S1}", Define.getTextFromCode(getContext(), "SV0016"));
                    }

                    if (error_msg.isEmpty() && !TextUtils.isEmpty(etv_work_cencel_reason_detail.getText().toString().trim())) {
                        if (etv_work_cencel_reason_detail.getText().toString().trim().length() < 5) {
                            error_msg = Define.getTextFromCode(getContext(), "AL0175").replace("{S1}", Define.getTextFromCode(getContext(), "SV0016")).replace("{S2}", "5");
                        }
                    }
                }
                break;
            // Fourth tab: only opertSe "10" has checks. setTabPosition has reset the reason to the
            // placeholder, so a fresh reason must be picked.
            case 3:
                if (opertSe.equals("10")) {

                    if (error_msg.isEmpty() && btn_prom_chg_reason.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078"))) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0007")
                                .replace("{S1}", "Reason");
                    }

                    if (error_msg.isEmpty() && ll_proof_prom_chg_mandatory.isShown()) {
                        if (btn_proof_prom_chg_mandatory.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078"))) {
                            error_msg = Define.getTextFromCode(getContext(), "AL0007")
                                    .replace("{S1}", "Proof");

                        }
                    }

                }
                break;
            // Hold tab, opertSe "10" only: the hold proof must show an uploaded file number, and
            // the mandatory proof is required when it is shown.
            case 4:
                if (opertSe.equals("10")) {
                    if (error_msg.isEmpty() && btn_proof_work_hold.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078"))) {
                        error_msg = Define.getTextFromCode(getContext(), "AL0007")
                                .replace("{S1}", "Reason");
                    }


                    if (error_msg.isEmpty() && ll_proof_prom_chg_mandatory.isShown()) {
                        if (btn_proof_prom_chg_mandatory.getText().toString().equals(Define.getTextFromCode(mContext, "OD0078"))) {
                            error_msg = Define.getTextFromCode(getContext(), "AL0007")
                                    .replace("{S1}", "Proof");

                        }
                    }

                }
                break;

        }

        // Any message is shown as a plain alert and nothing is saved; otherwise the AL0008
        // confirmation decides.
        DialogMessage dm = new DialogMessage(mContext);

        if (!error_msg.isEmpty()) {
            dm.simpleAlert(error_msg);
            return;
        }

        dm.simpleAlertEvent(Define.getTextFromCode(mContext, "AL0008"), new DialogMessage.AlertListener() {
            @Override
            public void onAlertEvent(DialogMessage.AlertEventType result) {
                if (result.equals(DialogMessage.AlertEventType.EventConfirm)) {
                    // The tab index captured at validation time is used, so changing tabs while
                    // the confirmation is open does not change what is saved.
                    DialogWorkChange.this.save(tabPosition);
                }
            }
        });
    }


    /**
     * Maps the tab index to a save call; the fourth tab reuses the promise save because it shares
     * the promise panel.
     */
    private void save(int tabPosition) {
        switch (tabPosition) {
            case 0:
                //Promise Change
                restWorkChgTimeSave();
                break;

            case 1:
                //Work Change
                restWorkChgWork();
                break;

            case 2:
                // The third tab saves through the to-cancel call for opertSe "10" and through the
                // cancel call for every other type.
                if (opertSe.equals("10")) {
                    restWorkToCancelSave();
                } else {
                    restWorkCancelSave();
                }
                break;

            case 3:
                restWorkChgTimeSave();
                break;

            case 4:
                restWorkHoldSave();
                break;
        }
    }




    /**
     * Posts one map for each checked row to saveAppnChg, with the promise date, time and reason
     * and any problem or proof file.
     */
    private void restWorkChgTimeSave() {
        // The loading overlay is removed on every exit: an empty selection, an unusable response,
        // and after any parsed response whatever its return code.
        Define.addLoading(mContext, "");
        ArrayList<HashMap<String, String>> save_list = new ArrayList<>();
        // Only the rows checked in the table are sent; these are the display copies from showList.
        ArrayList<HashMap<String, String>> selectList = uiTableView.getTableSelectDatas();

        for (int i = 0; i < selectList.size(); i++) {
            Log.d("ADILLA", "restWorkChgTimeSave - ll_proof_prom_chg_mandatory.isShown(): "+ ll_proof_prom_chg_mandatory.isShown());
            Log.d("ADILLA", "restWorkChgTimeSave - data.get(proofAfileNo): "+ data.get("proofAfileNo"));

            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("acptNo", selectList.get(i).get("acptNo"));
            tempMap.put("opertSe", selectList.get(i).get("opertSe"));
            // Slashes are removed from the date tag before sending; the time tag is sent as
            // stored, such as 093000 after a keypad pick.
            tempMap.put("chgDt", btn_prom_chg_dt.getTag().toString().replaceAll("/", ""));
            tempMap.put("chgTm", btn_prom_chg_tm.getTag().toString());
            // The reason tag is "" after initViewData, so an unpicked reason is sent as an empty
            // code; the detail is taken from the promise detail field.
            if (btn_prom_chg_reason.getTag() !=  null){
                tempMap.put("appnChgRsn",Define.nullCheck(btn_prom_chg_reason.getTag().toString()));
                tempMap.put("appnChgRsnDtl",Define.nullCheck(etv_work_chg_reason_detail1.getText().toString()));
            }

            // The problem code and the photo group number are sent only while the problem row is
            // on screen.
            if (ll_problem_prom_chg.isShown()) {
                if (btn_problem_prom_chg.getTag() != null) {
                    tempMap.put("nprocRsnCd", Define.nullCheck(btn_problem_prom_chg.getTag().toString()));
                    tempMap.put("afileNo", Define.nullCheck(data.get("afileNo")));
                }
            }
            // Either proof row, when shown, sends the proof file number; both write the same key,
            // so whichever is shown sets the value.
            if (ll_proof_prom_chg.isShown()) {

                if (btn_proof_prom_chg.getTag() != null) {
                    tempMap.put("proofAfileNo", data.get("proofAfileNo"));
                }
            }

            if (ll_proof_prom_chg_mandatory.isShown()) {

                if (btn_proof_prom_chg_mandatory.getTag() != null) {
                    tempMap.put("proofAfileNo", data.get("proofAfileNo"));
                }
            }



            tempMap.put("opertSe", selectList.get(i).get("opertSe"));
            // emplNo is filled from the USER_ID preference in this payload.
            tempMap.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
            // rtnYn is "N" only when the "no" button is checked; with neither button checked it is
            // "Y". The promise tab shows only "no" and the fourth tab forces "yes".
            if ("10".equals(opertSe)) {

                if(rb_return_no.isChecked()){
                    tempMap.put("rtnYn", "N");
                }
                else{
                    tempMap.put("rtnYn", "Y");
                }
            }

            if ("20".equals(opertSe)) {
                if(rb_return_no.isChecked()){
                    tempMap.put("rtnYn", "N");
                }
                else{
                    tempMap.put("rtnYn", "Y");
                }
            }
            tempMap.put("seller", Define.nullCheck(selectList.get(i).get("seller")));
            // pendingYn defaults to "N" and becomes "Y" only for the promise panel's "yes" button.
            String pendingYn = "N";
            if (rg_pending_appointment.getCheckedRadioButtonId() == R.id.rb_pending_appointment_yes) {
                pendingYn = "Y";
            }
            tempMap.put("pendingYn", pendingYn);
            save_list.add(tempMap);
        }
        // No request is made when nothing is selected. The loading overlay added above is removed
        // before returning.
        if (save_list.size() == 0) {
            Define.removeLoading();
            return;
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", save_list);
        // completeSync runs when the request finishes; validResultData turns the response into
        // JSON, or returns null when it cannot be used.
        new ApiSV(mContext).saveAppnChg(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer errMsg) {
                JSONObject jsonData = Define.validResultData(mContext, response, errMsg);
                if (null != jsonData) {
                    // Only return code "0" counts as success; on any other code the dialog stays
                    // open with its inputs kept.
                    if (jsonData.optString(ConnectInfo.returnCd).equals("0")) {

                        Define.workListRefresh(mContext, true);
                        // The rows are rewritten before onBackPressed closes the dialog, so the
                        // table shows the new promise while it closes.
                        changeListPromTime(btn_prom_chg_dt.getTag().toString().replaceAll("/", ""), btn_prom_chg_tm.getTag().toString());
                        onBackPressed();

                    }
                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Posts each checked row to saveOperTrf to transfer the work to the chosen employee. It relies
     * on validCheck having required a selection.
     */
    private void restWorkChgWork() {
        Define.addLoading(mContext, "");
        ArrayList<HashMap<String, String>> save_list = new ArrayList<>();
        ArrayList<HashMap<String, String>> selectList = uiTableView.getTableSelectDatas();

        for (int i = 0; i < selectList.size(); i++) {
            HashMap<String, String> tempMap = new HashMap<>();
            // Here acptNo is filled from the row's acptSeq, unlike the promise and hold payloads,
            // which use acptNo.
            tempMap.put("acptNo", selectList.get(i).get("acptSeq"));
            tempMap.put("opertSe", selectList.get(i).get("opertSe"));
            tempMap.put("chgDt", btn_work_chg_prom_dt.getTag().toString().replaceAll("/", ""));
            // Removing slashes from the time tag leaves a keypad tag such as 093000 unchanged.
            tempMap.put("chgTm", btn_work_chg_prom_tm.getTag().toString().replaceAll("/", ""));
            tempMap.put("chgEmplNo", Define.nullCheck(btn_work_chg_user.getTag().toString()));
            tempMap.put("tranRsn", btn_work_chg_reason.getTag().toString());
            tempMap.put("tranTx", etv_work_chg_reason_detail.getText().toString());
            // The sender is identified by the EMPL_NO and USER_NM preferences, and opertSts is
            // always sent as "10".
            tempMap.put("emplNo",SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
            tempMap.put("opertSts","10");
            tempMap.put("emplNm",SimplePreferences.getStringPreference(mContext, Define.USER_NM));
            tempMap.put("addrSum", selectList.get(i).get("addrSum"));
            tempMap.put("custNm", selectList.get(i).get("custNm"));
            save_list.add(tempMap);
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", save_list);
        new ApiSV(mContext).saveOperTrf(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer errMsg) {
                JSONObject jsonData = Define.validResultData(mContext, response, errMsg);
                if (null != jsonData) {
                    // The return code is checked with has first; a response without it is handled
                    // like a failure and only removes the loading overlay.
                    if (jsonData.has(ConnectInfo.returnCd)) {
                        if (jsonData.optString(ConnectInfo.returnCd).equals("0")) {
                            Define.workListRefresh(mContext, true);
                            changeListPromTime(btn_work_chg_prom_dt.getTag().toString().replaceAll("/", ""), btn_work_chg_prom_tm.getTag().toString());
                            onBackPressed();
                        }
                    }
                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Posts each checked row to istHold with the hold date, time, reason code and proof file
     * number.
     */
    private void restWorkHoldSave() {
        Define.addLoading(mContext, "");
        ArrayList<HashMap<String, String>> save_list = new ArrayList<>();
        ArrayList<HashMap<String, String>> selectList = uiTableView.getTableSelectDatas();

        for (int i = 0; i < selectList.size(); i++) {
            HashMap<String, String> tempMap = new HashMap<>();
            tempMap.put("acptNo", selectList.get(i).get("acptNo"));
            tempMap.put("opertSe", selectList.get(i).get("opertSe"));
            // The date and time come from the hold panel's buttons; the time is "00","00" unless
            // it was changed on the keypad.
            tempMap.put("chgDt", btn_work_hold_dt.getTag().toString().replaceAll("/", ""));
            tempMap.put("chgTm", btn_work_hold_tm.getTag().toString());
            if (btn_work_hold_reason.getTag() !=  null){
                tempMap.put("nprocRsnCd",Define.nullCheck(btn_work_hold_reason.getTag().toString()));
            }

            // The tag is "" after initViewData, so this adds proofAfileNo even when no proof was
            // uploaded; in that case the value is whatever data holds, possibly null.
            if (btn_proof_work_hold.getTag() != null) {
                tempMap.put("proofAfileNo", data.get("proofAfileNo"));
            }

            tempMap.put("opertSe", selectList.get(i).get("opertSe"));
            tempMap.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));

            // rtnYn is added only for opertSe "10", using the hold panel's return buttons.
            if ("10".equals(opertSe)) {
                if(rb_hold_return_no.isChecked()){
                    tempMap.put("rtnYn", "N");
                }
                else{
                    tempMap.put("rtnYn", "Y");
                }
            }
            tempMap.put("seller", Define.nullCheck(selectList.get(i).get("seller")));

            String pendingYn = "N";

            if (rg_hold_pending_appointment.getCheckedRadioButtonId() == R.id.rb_hold_pending_appointment_yes) {
                pendingYn = "Y";
            }

            tempMap.put("pendingYn", pendingYn);

            save_list.add(tempMap);
        }
        // An empty selection posts nothing and removes the loading overlay.
        if (save_list.size() == 0) {
            Define.removeLoading();
            return;
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", save_list);
        new ApiSV(mContext).istHold(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer errMsg) {
                JSONObject jsonData = Define.validResultData(mContext, response, errMsg);
                if (null != jsonData) {
                    if (jsonData.optString(ConnectInfo.returnCd).equals("0")) {
                        Define.workListRefresh(mContext, true);
                        // After success the checked rows show the hold date, and the time shown
                        // comes from changeListPromTime.
                        changeListPromTime(btn_work_hold_dt.getTag().toString().replaceAll("/", ""), btn_work_hold_tm.getTag().toString());
                        onBackPressed();
                    }
                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }
            }
        });
    }

    /**
     * Cancels the checked rows through the endpoint for the first row's opertSe, each with its own
     * key names for the reason and detail.
     */
    public void restWorkCancelSave() {
        Define.addLoading(mContext, "");
        ArrayList<HashMap<String, String>> save_list = new ArrayList<>();
        ArrayList<HashMap<String, String>> selectList = uiTableView.getTableSelectDatas();

        // The branch is chosen by the opertSe of the first selected row, so the whole batch is
        // sent to one endpoint. At least one row must be selected, which validCheck requires for
        // these tabs. Deliveries (70) are cancelled as installations are, with the same SV014 reasons.
        if ("10".equals(selectList.get(0).get("opertSe")) || "70".equals(selectList.get(0).get("opertSe"))) {
            for (int i = 0; i < selectList.size(); i++) {
                HashMap<String, String> tempMap = new HashMap<>();
                // This endpoint takes acptSeq, cncondRsn and cncondTx, together with the contract
                // number and customer name of each row.
                tempMap.put("acptSeq", Define.nullCheck(selectList.get(i).get("acptSeq")));
                tempMap.put("cncondRsn", btn_work_cancel_reason.getTag().toString());
                tempMap.put("cncondTx", etv_work_cencel_reason_detail.getText().toString());
                tempMap.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
                tempMap.put("cntrNo", Define.nullCheck(selectList.get(i).get("cntrNo")));
                tempMap.put("custNm", Define.nullCheck(selectList.get(i).get("custNm")));
                save_list.add(tempMap);
            }

            ConnectValue connectValue = new ConnectValue(mContext);
            connectValue.addConnectMapAll("list", save_list);
            // istCncl is also what restWorkToCancelSave posts to, with a different set of keys.
            new ApiSV(mContext).istCncl(connectValue, new ConnectPost(mContext) {
                @Override
                public void completeSync(String response, StringBuffer errMsg) {
                    JSONObject jsonData = Define.validResultData(mContext, response, errMsg);
                    if (null != jsonData) {
                        if (jsonData.has(ConnectInfo.returnCd)) {
                            if (jsonData.optString(ConnectInfo.returnCd).equals("0")) {
                                Define.workListRefresh(mContext, true);
                                onBackPressed();
                            }
                        }
                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                    }
                }
            });

        } else if ("20".equals(selectList.get(0).get("opertSe"))) {
            // opertSe "20": the reason goes as nprocRsn, the photo group as atchFileNo, and exchYn
            // is copied from the first work entry, not from each row.
            for (int i = 0; i < selectList.size(); i++) {
                HashMap<String, String> tempMap = new HashMap<>();
                tempMap.put("acptNo", Define.nullCheck(selectList.get(i).get("acptSeq")));
                tempMap.put("nprocRsn", btn_work_cancel_reason.getTag().toString());
                tempMap.put("nprocRsnDtl", etv_work_cencel_reason_detail.getText().toString());
                tempMap.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
                tempMap.put("cntrNo", Define.nullCheck(selectList.get(i).get("cntrNo")));
                tempMap.put("atchFileNo", Define.nullCheck(data.get("afileNo")));
                tempMap.put("exchYn", Define.nullCheck(workDetailInfo.get("exchYn")));
                // The problem code is added only while the problem row is shown, which happens
                // after SV012 code "30" is chosen.
                if (ll_problem_work_cancel.isShown()) {
                    if (btn_problem_work_cancel.getTag() != null) {
                        tempMap.put("nprocRsnCd", Define.nullCheck(btn_problem_work_cancel.getTag().toString()));
                    }
                }
                save_list.add(tempMap);
            }
            ConnectValue connectValue = new ConnectValue(mContext);
            connectValue.addConnectMapAll("list", save_list);
            new ApiSV(mContext).asCncl(connectValue, new ConnectPost(mContext) {
                @Override
                public void completeSync(String response, StringBuffer errMsg) {
                    JSONObject jsonData = Define.validResultData(mContext, response, errMsg);
                    if (null != jsonData) {
                        if (jsonData.has(ConnectInfo.returnCd)) {
                            if (jsonData.optString(ConnectInfo.returnCd).equals("0")) {
                                Define.workListRefresh(mContext, true);
                                onBackPressed();
                            }
                        }
                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                    }
                }
            });
        } else if ("30".equals(selectList.get(0).get("opertSe"))) {
            // opertSe "30" sends the same reason keys as the first branch, without the customer
            // name, to rtnCncl.
            for (int i = 0; i < selectList.size(); i++) {
                HashMap<String, String> tempMap = new HashMap<>();
                tempMap.put("acptSeq", Define.nullCheck(selectList.get(i).get("acptSeq")));
                tempMap.put("cncondRsn", btn_work_cancel_reason.getTag().toString());
                tempMap.put("cncondTx", etv_work_cencel_reason_detail.getText().toString());
                tempMap.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
                tempMap.put("cntrNo", Define.nullCheck(selectList.get(i).get("cntrNo")));
                save_list.add(tempMap);
            }
            ConnectValue connectValue = new ConnectValue(mContext);
            connectValue.addConnectMapAll("list", save_list);
            new ApiSV(mContext).rtnCncl(connectValue, new ConnectPost(mContext) {
                @Override
                public void completeSync(String response, StringBuffer errMsg) {
                    JSONObject jsonData = Define.validResultData(mContext, response, errMsg);
                    if (null != jsonData) {
                        if (jsonData.has(ConnectInfo.returnCd)) {
                            if (jsonData.optString(ConnectInfo.returnCd).equals("0")) {
                                Define.workListRefresh(mContext, true);
                                onBackPressed();
                            }
                        }
                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                    }
                }
            });
        } else if ("40".equals(selectList.get(0).get("opertSe"))) {
            // opertSe "40" sends only the receipt number, a fixed stsCd of "50", and the reason
            // code and detail, to saveRgipRevReg.
            for (int i = 0; i < selectList.size(); i++) {
                HashMap<String, String> tempMap = new HashMap<>();
                tempMap.put("acptNo", Define.nullCheck(selectList.get(i).get("acptSeq")));
                tempMap.put("stsCd", "50");
                tempMap.put("nprocRsnCd", btn_work_cancel_reason.getTag().toString());
                tempMap.put("nprocRsnDtl", etv_work_cencel_reason_detail.getText().toString());
                save_list.add(tempMap);
            }
            ConnectValue connectValue = new ConnectValue(mContext);
            connectValue.addConnectMapAll("list", save_list);
            new ApiSV(mContext).saveRgipRevReg(connectValue, new ConnectPost(mContext) {
                @Override
                public void completeSync(String response, StringBuffer errMsg) {
                    JSONObject jsonData = Define.validResultData(mContext, response, errMsg);
                    if (null != jsonData) {
                        if (jsonData.has("returnCd")) {
                            if (jsonData.optString("returnCd").equals("0")) {
                                Define.workListRefresh(mContext, true);
                                onBackPressed();
                            }
                        }
                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                    }
                }
            });
        } else if ("50".equals(selectList.get(0).get("opertSe"))) {
            // opertSe "50" uses the same keys as "20", without exchYn or the problem code, and
            // posts to cancelRecallMst.
            for (int i = 0; i < selectList.size(); i++) {
                HashMap<String, String> tempMap = new HashMap<>();
                tempMap.put("acptNo", Define.nullCheck(selectList.get(i).get("acptSeq")));
                tempMap.put("nprocRsn", btn_work_cancel_reason.getTag().toString());
                tempMap.put("nprocRsnDtl", etv_work_cencel_reason_detail.getText().toString());
                tempMap.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.EMPL_NO));
                tempMap.put("cntrNo", Define.nullCheck(selectList.get(i).get("cntrNo")));
                // atchFileNo is the photo group that uploadImages built, so the photos must have
                // finished uploading before the save.
                tempMap.put("atchFileNo", Define.nullCheck(data.get("afileNo")));
                save_list.add(tempMap);
            }
            ConnectValue connectValue = new ConnectValue(mContext);
            connectValue.addConnectMapAll("list", save_list);
            new ApiSV(mContext).cancelRecallMst(connectValue, new ConnectPost(mContext) {
                @Override
                public void completeSync(String response, StringBuffer errMsg) {
                    JSONObject jsonData = Define.validResultData(mContext, response, errMsg);
                    if (null != jsonData) {
                        if (jsonData.has(ConnectInfo.returnCd)) {
                            if (jsonData.optString(ConnectInfo.returnCd).equals("0")) {
                                Define.workListRefresh(mContext, true);
                                onBackPressed();
                            }
                        }

                        Define.removeLoading();
                    } else {
                        Define.removeLoading();
                    }
                }
            });
        }
    }

    /**
     * Sends the checked rows to istCncl with the date, time, reason, proof and return and pending
     * choices from the to-cancel panel.
     */
    public void restWorkToCancelSave() {
        Define.addLoading(mContext, "");
        ArrayList<HashMap<String, String>> save_list = new ArrayList<>();
        ArrayList<HashMap<String, String>> selectList = uiTableView.getTableSelectDatas();

        for (int i = 0; i < selectList.size(); i++) {
            HashMap<String, String> tempMap = new HashMap<>();
            // The row's acptNo is sent under the key acptSeq here.
            tempMap.put("acptSeq", selectList.get(i).get("acptNo"));
            tempMap.put("opertSe", selectList.get(i).get("opertSe"));
            tempMap.put("chgDt", btn_work_to_cancel_dt.getTag().toString().replaceAll("/", ""));
            tempMap.put("chgTm", btn_work_to_cancel_tm.getTag().toString());
            if (btn_work_to_cancel_reason.getTag() !=  null){
                tempMap.put("cncondRsn",Define.nullCheck(btn_work_to_cancel_reason.getTag().toString()));
            }

            // As in the hold save, the empty tag set by initViewData is not null, so proofAfileNo
            // is always added.
            if (btn_proof_work_to_cancel.getTag() != null) {
                tempMap.put("proofAfileNo", data.get("proofAfileNo"));
            }

            tempMap.put("opertSe", selectList.get(i).get("opertSe"));
            tempMap.put("cntrNo", Define.nullCheck(selectList.get(i).get("cntrNo")));
            // emplNo is taken from USER_ID, as in the promise and hold saves.
            tempMap.put("emplNo", SimplePreferences.getStringPreference(mContext, Define.USER_ID));

            if ("10".equals(opertSe)) {
                if(rb_to_cancel_return_no.isChecked()){
                    tempMap.put("rtnYn", "N");
                }
                else{
                    tempMap.put("rtnYn", "Y");
                }
            }
            tempMap.put("seller", Define.nullCheck(selectList.get(i).get("seller")));

            // pendingYn becomes "Y" only for the to-cancel panel's "yes" button.
            String pendingYn = "N";
            if (rg_to_cancel_pending_appointment.getCheckedRadioButtonId() ==R.id.rb_to_cancel_pending_appointment_yes){
                pendingYn = "Y";
            }
            tempMap.put("pendingYn", pendingYn);


            save_list.add(tempMap);
        }
        // An empty selection posts nothing and removes the loading overlay.
        if (save_list.size() == 0) {
            Define.removeLoading();
            return;
        }

        ConnectValue connectValue = new ConnectValue(mContext);
        connectValue.addConnectMapAll("list", save_list);
        new ApiSV(mContext).istCncl(connectValue, new ConnectPost(mContext) {
            @Override
            public void completeSync(String response, StringBuffer errMsg) {
                JSONObject jsonData = Define.validResultData(mContext, response, errMsg);
                if (null != jsonData) {
                    if (jsonData.optString(ConnectInfo.returnCd).equals("0")) {
                        Define.workListRefresh(mContext, true);
                        changeListPromTime(btn_work_to_cancel_dt.getTag().toString().replaceAll("/", ""), btn_work_to_cancel_tm.getTag().toString());
                        onBackPressed();
                    }
                    Define.removeLoading();
                } else {
                    Define.removeLoading();
                }
            }
        });
    }


    /**
     * After a save, writes a new display due date into each checked row, then reloads the table
     * and checks the same rows again.
     */
    private void changeListPromTime(String date, String time) {
        ArrayList<HashMap<String, String>> selectList = uiTableView.getTableSelectDatas();

        // The time argument is used only when the first entry has no appnTime; otherwise the
        // original appointment time is shown again.
        String apptTime = time;
        for (int i = 0; i < selectList.size(); i++) {
            // With appnTime "0930", the time shown is "09:30" whatever time was saved; with an
            // empty appnTime, a tag of 143000 shows as "14:30".
            if (!"".equals(workDetailInfo.get("appnTime"))) {
                apptTime = workDetailInfo.get("appnTime").substring(0, 4);
            }
            // The date is formatted by DateUtil with its day of the week and "/" separators; the
            // time must have at least 4 digits.
            selectList.get(i).put("dueDe", DateUtil.getDateFormatWithDayWeek(date, "/") + " " + apptTime.substring(0, 2) + ":" + apptTime.substring(2, 4));
        }

        // Reloading from showList puts every row back, and setCheckTableData then restores the
        // checks on the rows that were just saved.
        uiTableView.setTableDatas(showList);
        uiTableView.setCheckTableData(selectList);
    }


    /**
     * Lets the caller show only some tabs. The first index chooses the title and the tab that
     * opens, and an empty call changes nothing.
     */
    public void setEnableTab(int... tabs) {

        if (tabs.length == 0) {
            return;
        }

        // A first index of 2 shows the SV0010 title; any other first index shows SV0011 and SV0012
        // joined by "/".
        switch (tabs[0]) {
            case 2:
                ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext, "SV0010"));
                break;
            default :
                ((TextView) findViewById(R.id.app_bar_title)).setText(Define.getTextFromCode(mContext, "SV0011") + "/" +  Define.getTextFromCode(mContext, "SV0012"));
                break;
        }

        // Every tab is disabled and hidden first, so only the listed positions come back.
        tab1.setEnabled(false);
        tab2.setEnabled(false);
        tab3.setEnabled(false);
        tab4.setEnabled(false);
        tab5.setEnabled(false);

        rl_tab1.setVisibility(View.GONE);
        rl_tab2.setVisibility(View.GONE);
        rl_tab3.setVisibility(View.GONE);
        rl_tab4.setVisibility(View.GONE);
        rl_tab5.setVisibility(View.GONE);

        // Position 1 does nothing, and position 2 enables the label but keeps its container
        // hidden, so the third panel opens only when 2 is the first index.
        for (int i = 0; i < tabs.length; i++) {
            switch (tabs[i]) {
                case 0:
                    tab1.setEnabled(true);
                    rl_tab1.setVisibility(View.VISIBLE);

                    // Position 0, when opertSe is "10" and istStsCd is "20", also brings back
                    // positions 3 and 4, because opertSe and istStsCd were set in the constructor.
                    if ("10".equals(opertSe) && "20".equals(istStsCd)) {
                        tab4.setEnabled(true);
                        rl_tab4.setVisibility(View.VISIBLE);

                        tab5.setEnabled(true);
                        rl_tab5.setVisibility(View.VISIBLE);
                    }

                    break;
                case 1:
                    break;
                case 2:
                    tab3.setEnabled(true);
                    rl_tab3.setVisibility(View.GONE);
                    break;
                case 3:
                    tab4.setEnabled(true);
                    rl_tab4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tab5.setEnabled(true);
                    rl_tab5.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Opening the first listed tab runs the reset steps of setTabPosition for that tab.
        setTabPosition(tabs[0]);
    }

    /**
     * Preselects the first SV063 code from the local code table as the promise reason and shows
     * the reason row; with no rows, the row stays hidden and the tag stays "".
     */
    public void setChangeReason(){
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("cmGrpCd","SV063");
        // The query is answered from the local DataBaseManager table, not over the network.
        ArrayList<HashMap<String, String>> tableData = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, paramMap);
        if(tableData.size()>0) {
            ll_prom_chg_reason.setVisibility(View.VISIBLE);
            btn_prom_chg_reason.setText(tableData.get(0).get("cmCdNm"));
            btn_prom_chg_reason.setTag(tableData.get(0).get("cmCd"));
        }
    }

    public void openChageReason(){
    }


    /**
     * Resets every indicator, selected flag and panel, then marks one position. This is the only
     * place that sets the selected flags getTabPosition reads.
     */
    private void setTabPosition(int position) {
        tabImg1.setVisibility(View.GONE);
        tabImg2.setVisibility(View.GONE);
        tabImg3.setVisibility(View.GONE);
        tabImg4.setVisibility(View.GONE);
        tabImg5.setVisibility(View.GONE);

        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        tab4.setSelected(false);
        tab5.setSelected(false);

        lay_tab_prom_chg.setVisibility(View.GONE);
        lay_tab_work_hold.setVisibility(View.GONE);
        lay_tab_work_chg.setVisibility(View.GONE);
        lay_tab_work_cancel.setVisibility(View.GONE);
        lay_tab_work_to_cancel.setVisibility(View.GONE);

        switch (position) {
            // Promise tab: only the "no" return button is visible, and the time is reset from
            // appnTime, undoing the midnight lock set for position 3.
            case 0:
                tabImg1.setVisibility(View.VISIBLE);
                tab1.setSelected(true);
                lay_tab_prom_chg.setVisibility(View.VISIBLE);
                rb_return_yes.setVisibility(View.GONE);
                rb_return_no.setVisibility(View.VISIBLE);
                //Prom Change
                String time = "";
                // An appnTime of "0930" gives "09" and "30"; an empty one gives "00" and "00". A
                // value shorter than 4 digits makes substring throw.
                if(!"".equals(Define.nullCheck(workDetailInfo.get("appnTime")))){
                    time = Define.nullCheck(workDetailInfo.get("appnTime")).substring(0, 4);
                }else{
                    time = "0000";
                }

                Define.setButtonTimeValueTag(btn_prom_chg_tm, time.substring(0, 2), time.substring(2, 4));
                btn_prom_chg_tm.setEnabled(true);

                break;
            // Position 1 marks no tab, so getTabPosition then returns 0 while no panel is visible.
            case 1:
                break;
            // The third tab shows the to-cancel panel for opertSe "10" and the cancel panel for
            // all other types.
            case 2:
                tabImg3.setVisibility(View.VISIBLE);
                tab3.setSelected(true);

                if (opertSe.equals("10")) {
                    lay_tab_work_to_cancel.setVisibility(View.VISIBLE);
                } else {
                    lay_tab_work_cancel.setVisibility(View.VISIBLE);
                }
                break;
            // The fourth tab reuses the promise panel; for opertSe "10" it clears the reason,
            // forces return "yes" and locks the time at 00:00.
            case 3:
                tabImg4.setVisibility(View.VISIBLE);

                if (opertSe.equals("10")) {
                    tab4.setSelected(true);
                    lay_tab_prom_chg.setVisibility(View.VISIBLE);
                    //Prom Change
                    btn_prom_chg_reason.setText(Define.getTextFromCode(mContext, "OD0078"));
                    btn_prom_chg_reason.setTag("");
                    rb_return_yes.setVisibility(View.VISIBLE);
                    rb_return_yes.setChecked(true);
                    rb_return_no.setVisibility(View.GONE);

                    // The locked midnight time is what restWorkChgTimeSave sends as chgTm for this
                    // tab.
                    Define.setButtonTimeValueTag(btn_prom_chg_tm, "00", "00");
                    btn_prom_chg_tm.setEnabled(false);

                } else {
                    tab4.setSelected(true);
                    lay_tab_prom_chg.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                tabImg5.setVisibility(View.VISIBLE);
                tab5.setSelected(true);
                lay_tab_work_hold.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the first selected tab in order, and 0 when none is selected; save and validCheck
     * depend on this.
     */
    private int getTabPosition() {
        if (tab1.isSelected()) {
            return 0;
        }
        if (tab2.isSelected()) {
            return 1;
        }
        if (tab3.isSelected()) {
            return 2;
        }
        if (tab4.isSelected()) {
            return 3;
        }
        if (tab5.isSelected()) {
            return 4;
        }
        return 0;
    }

    //############################################################################################################
    //# Control Views
    //############################################################################################################

    private void showMember(final Button btn) {
        // The first entry's postNo and the transfer date are the search parameters; the date tag
        // must already be set, which initViewData does.
        HashMap<String, String> paramMap = new HashMap<>();
        if(workList!=null && workList.size()>0) {
            paramMap.put("postNo", Define.nullCheck(workList.get(0).get("postNo")));
        }
        paramMap.put("dueDe", Define.nullCheck(btn_work_chg_prom_dt.getTag().toString().replaceAll("/","")));

        new Dialog_MO_CM_SEARCH_ORGMB_ENGR_POP(getContext(), paramMap, new Dialog_MO_CM_SEARCH_ORGMB_ENGR_POP.OnOKClickListener() {
            @Override
            public void onClick(String emplNo, String emplNm,HashMap<String, String> selectInfo)
            {
                // A null selection changes nothing. A selection with dueNeYn "N" shows AL0051 and
                // keeps the previous employee.
                if(null != selectInfo){
                    if("N".equals(Define.nullCheck(selectInfo.get("dueNeYn")))){
                        new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext,"AL0051"));
                    }else{
                        // The employee number becomes the tag, which validCheck compares with the
                        // user's own number and restWorkChgWork sends as chgEmplNo.
                        btn.setTag(emplNo);
                        btn.setText(emplNo);
                        bt_chgEmplNo.setText(emplNm);
                    }
                }
            }
        }).show();
    }

    /**
     * Builds a local code query for a group and shows the results as a dropdown under the button.
     * The chosen code can also change which rows and photo buttons are visible.
     */
    private void showCommonCode(final Button btn, final String code) {

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("cmGrpCd", code);

        // A suffixed group moves its suffix into refCd1: "SV093B" queries group SV093 with refCd1
        // "B".
        if(code.contains("SV093")){
            paramMap.put("cmGrpCd", "SV093");
            paramMap.put("refCd1", code.replace("SV093",""));
        }


        // For types other than "10", an SV063 query gets an empty refCd1.
        if(code.contains("SV063")){
            if(!opertSe.equals("10")){
                paramMap.put("refCd1", "");
            }
        }
        // For opertSe "10", every button gets its own filter, and later puts replace earlier ones,
        // so an SV093 button ends up with refCd1 "".
        if(opertSe.equals("10")){
            // On the promise tab the reason is limited to code "10"; on the fourth tab it is
            // filtered by refCd1 "1".
            if(btn == btn_prom_chg_reason) {

                if (tab1.isSelected()) {
                    paramMap.put("cmCd", "10");
                } else {
                    paramMap.put("refCd1", "1");
                }
            } else if( btn == btn_work_hold_reason) {
                // The hold reason uses refCd1 "2" and the to-cancel reason refCd1 "3".
                paramMap.put("refCd1", "2");
            }else if( btn == btn_work_to_cancel_reason){
                paramMap.put("refCd1", "3");
            }else{
                paramMap.put("refCd1", "");
            }
        }
        // SV012 always ends with refCd1 "10", overriding anything set above.
        if(code.contains("SV012")){
            paramMap.put("refCd1", "10");
        }
        // If no code matches, the dropdown opens with no entries and the button keeps its current
        // value.
        ArrayList<HashMap<String, String>> tableData = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, paramMap);
        new DialogSelectWhite(mContext, "", null, null, tableData) {
            @Override
            public void codeSelectData(HashMap<String, String> data) {
                // The code becomes the tag, which validCheck and the save payloads read, and the
                // name becomes the visible text.
                btn.setTag(Define.nullCheck(data.get("cmCd")));
                btn.setText(Define.nullCheck(data.get("cmCdNm")));

                if("SV012".equals(code)){
                    // For SV012 code "30", the photo button and problem row appear and
                    // setOrderAllCheck(false) is called on the table; any other code hides them
                    // again.
                    if("30".equals(Define.nullCheck(data.get("cmCd")))){
                        btn_camera.setVisibility(View.VISIBLE);
                        ll_problem_work_cancel.setVisibility(View.VISIBLE);
                        uiTableView.setOrderAllCheck(false);
                    }else{
                        btn_camera.setVisibility(View.GONE);
                        ll_problem_work_cancel.setVisibility(View.GONE);
                        uiTableView.setOrderAllCheck(true);
                    }
                }else if("SV063".equals(code)) {
                    // SV063 code "60" shows the photo button and problem row; the optional proof
                    // row stays visible only for types other than "10".
                    if ("60".equals(Define.nullCheck(data.get("cmCd")))) {
                        if (opertSe.equals("10")) {
                            camera_prom_chg.setVisibility(View.VISIBLE);
                            ll_problem_prom_chg.setVisibility(View.VISIBLE);
                            ll_proof_prom_chg.setVisibility(View.GONE);
                            uiTableView.setOrderAllCheck(false);
                        }else{
                            camera_prom_chg.setVisibility(View.VISIBLE);
                            ll_problem_prom_chg.setVisibility(View.VISIBLE);
                            ll_proof_prom_chg.setVisibility(View.VISIBLE);
                            uiTableView.setOrderAllCheck(false);
                        }

                    }else if("20".equals(Define.nullCheck(data.get("cmCd"))) || "30".equals(Define.nullCheck(data.get("cmCd")))){
                        // Codes "20" and "30" hide the photo button and the problem row; for types
                        // other than "10" the optional proof row remains visible.
                        if (opertSe.equals("10")) {
                            camera_prom_chg.setVisibility(View.GONE);
                            ll_problem_prom_chg.setVisibility(View.GONE);
                            ll_proof_prom_chg.setVisibility(View.GONE);
                            uiTableView.setOrderAllCheck(true);
                        }else{
                            camera_prom_chg.setVisibility(View.GONE);
                            ll_problem_prom_chg.setVisibility(View.GONE);
                            ll_proof_prom_chg.setVisibility(View.VISIBLE);
                            uiTableView.setOrderAllCheck(true);
                        }

                    } else {
                        // Every other SV063 code is handled exactly like "20" and "30".
                        if (opertSe.equals("10")) {
                            camera_prom_chg.setVisibility(View.GONE);
                            ll_problem_prom_chg.setVisibility(View.GONE);
                            ll_proof_prom_chg.setVisibility(View.GONE);
                            uiTableView.setOrderAllCheck(true);
                        }else{
                            camera_prom_chg.setVisibility(View.GONE);
                            ll_problem_prom_chg.setVisibility(View.GONE);
                            ll_proof_prom_chg.setVisibility(View.VISIBLE);
                            uiTableView.setOrderAllCheck(true);
                        }

                    }
                }
            }
        }.showAsDropDown(btn);
    }

    /**
     * Opens a one-day calendar for the button. Its close handler can refuse a date in a later
     * month, and its start limit depends on the order date.
     */
    public void showCalendar(final Button btn) {
        DialogCalendar dialog = new DialogCalendar(mContext) {

            int[] calDate1;
            int[] calDate2;

            // Stores the chosen range for calendarClose; in ONE_DAY mode only date1 is used.
            @Override
            public void calendarSelectDate(int[] date1, int[] date2) {
                calDate1 = date1;
                calDate2 = date2;
            }

            @Override
            public void calendarClose(CalendarLayout.CloseType result) {
                // Any close other than CONFIRM just dismisses the calendar and leaves the button
                // unchanged.
                if (result == CalendarLayout.CloseType.CONFIRM) {
                    int[] nowArr = DateUtil.getNowDate();
                    int i = 0;
                    while ( i < nowArr.length  ) {
                        i++;
                    }
                    // The chosen month is compared with nowArr[1] + 1 and the year with nowArr[0].
                    int nowMonth = nowArr[1] + 1;
                    int nowYear = nowArr[0];

                    // For opertSe "40" on the promise tab, a date in a later month or year is
                    // refused with an alert and is not stored.
                    if(opertSe.equals("40") && tab1.isSelected()){

                        if (calDate1[1] > nowMonth || calDate1[0] > nowYear) {
                            DialogMessage dm = new DialogMessage(getContext());
                            dm.simpleAlert("No permission to transfer this month RS to next month. Re-inquiry needed.");
                            dismiss();
                            dismiss();
                            return;
                        }

                    }

                    //Install Hold
                    if(opertSe.equals("10") && tab1.isSelected()){

                        // For opertSe "10" on the promise tab, a later month is refused and the
                        // hold tab is revealed, so that tab can be used for that date.
                        if (calDate1[1] > nowMonth || calDate1[0] > nowYear) {
                            DialogMessage dm = new DialogMessage(getContext());
                            dm.simpleAlert("To transfer this month Installation to next month. Kindly set to INSTALL HOLD.");
                            dismiss();
                            // Tab5 활성화
                            tab5.setEnabled(true);
                            rl_tab5.setVisibility(View.VISIBLE);
                            dismiss();
                            return;
                        }

                    }

                    // Choosing a date in the current month and year on the promise tab for opertSe
                    // "10" hides the hold tab again.
                    if(opertSe.equals("10") && tab1.isSelected() && calDate1[1] == nowMonth && calDate1[0] == nowYear  ){
                        // tab5 non-active
                        Define.setButtonDateValueTag(btn, calDate1);
                        tab5.setEnabled(false);
                        rl_tab5.setVisibility(View.GONE);
                    }else{
                        Define.setButtonDateValueTag(btn, calDate1);
                    }

                }
                // The calendar closes after every outcome that does not return earlier.
                dismiss();
            }
        };

        dialog.setCalendarType(CalendarAdapter.CalendarType.ONE_DAY);


        // The custSe value is what decides the D+3 rule, even though the variable is named after a
        // display name.
        String temp_opertSeNm = Define.nullCheck(workDetailInfo.get("opertSeNm"));
        String temp_custSeNm = Define.nullCheck(workDetailInfo.get("custSe"));
        String temp_ordDt = workDetailInfo.get("ordDt");
        // For opertSeNm "Install" with custSe other than "2", the earliest date is three days
        // after ordDt; ordDt must start with a dashed date of 10 characters.
        if ("Install".equals(temp_opertSeNm) && !"2".equals(temp_custSeNm)) {

            // ordDt를 이용해 3일 후의 날짜를 계산하고 설정
            int[] ordDate = addDaysSafe(parseDateSafe(temp_ordDt), 3);  // 3일 후 날짜 계산
            // Zero padding turns year, month and day into 8 digits for the start limit.
            String newDate = String.format("%04d%02d%02d", ordDate[0], ordDate[1], ordDate[2]);  // 계산된 날짜를 yyyyMMdd 형식으로 포맷
            dialog.setLimitStartDate(newDate, "");  // limitStartDate 설정
        } else {
            // 다른 조건일 경우 현재 날짜 설정
            dialog.setLimitStartDate(DateUtil.getNowDateStr(), "/");
            // This call comes after the one above it, so it is the last start limit set.
            dialog.setLimitStartDate(DateUtil.getNowDatePlusDate(0), "");  // 오늘부터 설치시작
        }

        // For opertSe 10 on tab 4 or tab 5, the calendar also gets an end limit from
        // getNowDatePlusMonth(3).
        if(opertSe.equals("10") && (tab4.isSelected() || tab5.isSelected())){
            dialog.setLimitEndDate(DateUtil.getNowDatePlusMonth(3),"");
        }
        dialog.show();
    }

    /**
     * Adds days through Calendar, which carries over month and year: day 30 of a 31-day month plus
     * 3 gives day 2 of the next month.
     */
    private int[] addDaysSafe(int[] date, int daysToAdd) {
        // 날짜를 Calendar 객체로 변환
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so the incoming 1-based month is reduced by 1 here and
        // increased by 1 again below.
        calendar.set(date[0], date[1] - 1, date[2]);  // year, month (0-based), day

        // 날짜에 일 수 추가
        calendar.add(Calendar.DAY_OF_MONTH, daysToAdd);

        // 변경된 날짜를 다시 int[] 형식으로 반환
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;  // 다시 1-based로 변환
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        return new int[]{year, month, day};
    }

    /**
     * Expects a value that starts with a dashed date; the first 10 characters minus the dashes
     * leave 8 digits for year, month and day.
     */
    private int[] parseDateSafe(String date) {
        // A null value, or one shorter than 10 characters, makes substring throw; showCalendar and
        // showTimeKeypad call this only on the "Install" path.
        String temp_ordDt = date.substring(0,10).replace("-", "");
        return new int[]{
                Integer.parseInt(temp_ordDt.substring(0, 4)),  // year
                Integer.parseInt(temp_ordDt.substring(4, 6)),  // month
                Integer.parseInt(temp_ordDt.substring(6, 8))   // day
        };
    }


    /**
     * Opens a time picker for the button. On the D+3 date of an "Install" order, times earlier
     * than the order's own time of day are refused.
     */
    private void showTimeKeypad(final Button btn) {
        String time = btn.getText().toString();

        // The same "Install" and custSe test as in showCalendar decides whether the minimum time
        // applies.
        String temp_opertSeNm = Define.nullCheck(workDetailInfo.get("opertSeNm"));
        String temp_custSeNm = Define.nullCheck(workDetailInfo.get("custSe"));

        String d3Date = "";
        int hour = 0, minute = 0;

        // ordDt must carry the time at characters 11 to 16 as HH:mm, which gives the minimum hour
        // and minute.
        if ("Install".equals(temp_opertSeNm) && !"2".equals(temp_custSeNm)) {

            // ordDt를 이용해 3일 후의 날짜를 계산하고 설정
            String ordDt = workDetailInfo.get("ordDt");
            int[] ordDate = addDaysSafe(parseDateSafe(ordDt), 3);  // 3일 후 날짜 계산
            d3Date = String.format("%04d%02d%02d", ordDate[0], ordDate[1], ordDate[2]);  // yyyyMMdd 형식

            // ordDt에서 시간, 분 추출
            String orderTime = ordDt.substring(11, 16);  // "HH:mm" 형식으로 추출
            // 시간과 분 추출
            String[] timeParts = orderTime.split(":");
            hour = Integer.parseInt(timeParts[0]);    // 시간
            minute = Integer.parseInt(timeParts[1]);  // 분

        }

        String temp = "";
        // The promise date button decides the D+3 case, whichever time button opened the picker.
        if (null == btn_prom_chg_dt.getTag()) {
            temp = "";
        } else {
            temp = btn_prom_chg_dt.getTag().toString();
            temp = temp.replaceAll("/", "");
        }

        // Final copies let the anonymous picker class read values computed in this method.
        final String time_temp = temp;
        final String finalD3Date = d3Date;
        final int minH = hour, minM = minute;
        DialogTime dialogTime = new DialogTime(mContext) {
            @Override
            public void selectTime(String hour1, String minute1) {
                if ("Install".equals(temp_opertSeNm) && !"2".equals(temp_custSeNm)) {
                    // The time is limited only when the chosen promise date is exactly D+3; later
                    // dates accept any time.
                    if (time_temp.equals(finalD3Date)) {
                        // 시간 비교 (int 형식으로 변환하여 비교)
                        int selectedHour = Integer.parseInt(hour1);
                        int selectedMinute = Integer.parseInt(minute1);

                        // With an order time of 14:20, a pick of 14:19 is refused and a pick of
                        // 14:20 or later is accepted.
                        if (selectedHour > minH || (selectedHour == minH && selectedMinute >= minM)) {
                            btn.setText(hour1 + ":" + minute1);
                            // The tag is hour, minute and "00", as in "093000", which is the shape
                            // validCheck compares against.
                            btn.setTag(hour1 + minute1 + "00");
                        } else {
                            // 선택된 시간이 최소 시간보다 빠른 경우
                            new DialogMessage(mContext).simpleAlert(String.format("On D+3, time must be %02d:%02d or later.", minH, minM));
                        }
                    } else {
                        btn.setText(hour1 + ":" + minute1);
                        btn.setTag(hour1 + minute1 + "00");
                    }
                } else {
                    btn.setText(hour1 + ":" + minute1);
                    btn.setTag(hour1 + minute1 + "00");
                }
            }
        };
        // The picker starts with empty values, not with the button's current time.
        dialogTime.setTime("", "");

        dialogTime.show();
    }


    //############################################################################################################
    //# Work Data Table Info
    //############################################################################################################

    public void makeTable() {
        // The eight column arrays are parallel: each index describes one column in types,
        // gravitys, widths, headers and dataKeys.
        UITableViewInfo.COLUMN_TYPE types[] = {
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.IMAGE_TEXT_ICON, UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT,
                UITableViewInfo.COLUMN_TYPE.TEXT, UITableViewInfo.COLUMN_TYPE.TEXT};
        UITableViewInfo.COLUNM_GRAVITY gravitys[] = {
                UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER,
                UITableViewInfo.COLUNM_GRAVITY.CENTER, UITableViewInfo.COLUNM_GRAVITY.CENTER};
        // The last two columns have width 0 and empty headers; they carry opertSts and addrSum in
        // the row data.
        Integer widths[] = {90, 180, 100, 120, 160, 140, 0, 0};
        Integer fixedWidths[] = {110, 115, 100, 50};
        String headers[] = {
                Define.getTextFromCode(mContext, "SV0002"),
                Define.getTextFromCode(mContext, "SV0003"),
                Define.getTextFromCode(mContext, "SV0004"),
                Define.getTextFromCode(mContext, "OD0019"),
                Define.getTextFromCode(mContext, "OD0037"),
                Define.getTextFromCode(mContext, "CM0085"),
                "",
                ""
        };
        // The keys name the map entries shown in each column; index 1 is rewritten below, and
        // index 6 decides the status colour.
        String dataKeys[] = {
                "opertSeNm",
                "dueDe",
                "opertStsNm",
                "custNm",
                "prNm",
                "cntrNo",
                "opertSts",
                "addrSum"
        };

        // showList is rebuilt from workList each time, and changeListPromTime later reloads the
        // table from it.
        showList = new ArrayList<>();

        for (int i = 0; i < workList.size(); i++) {
            // Each row is a clone, so reformatting dueDe for display leaves the caller's maps
            // unchanged.
            HashMap<String, String> workDetailTemp = (HashMap<String, String>) workList.get(i).clone();
            // The first entry's dueDe is parsed for every row, so a malformed value throws here
            // even though the result is not used below.
            String dueData = workDetailInfo.get("dueDe");

            int[] dtl = {Integer.parseInt(dueData.substring(0, 4)),
                    Integer.parseInt(dueData.substring(4, 6)), Integer.parseInt(dueData.substring(6, 8))};

            String apptTime = "";
            if(!"".equals(workDetailInfo.get("appnTime"))) {
                apptTime = workDetailInfo.get("appnTime").substring(0, 4);
            }else {
                apptTime = "0000";
            }
            // The display due date uses the row's own date but the appointment time of the first
            // entry, such as "09:30" for appnTime "0930".
            workDetailTemp.put(dataKeys[1], DateUtil.getDateFormatWithDayWeek(workDetailTemp.get("dueDe"), "/") + " " + apptTime.substring(0, 2) + ":" + apptTime.substring(2, 4));
            // opertSts "10", "20" and "30" colour the status column red, orange and purple; rows
            // with any other status are left out of the table.
            if ("10".equals(workDetailTemp.get(dataKeys[6]))) {
                workDetailTemp.put(UITableViewInfo.makeColorKey(dataKeys[2]), UITableViewInfo.makeColor(dataKeys[2], UITableViewInfo.ColumnColor.RED));
                showList.add(workDetailTemp);
            } else if ("20".equals(workDetailTemp.get(dataKeys[6]))) {
                workDetailTemp.put(UITableViewInfo.makeColorKey(dataKeys[2]), UITableViewInfo.makeColor(dataKeys[2], UITableViewInfo.ColumnColor.ORANGE));
                showList.add(workDetailTemp);
            } else if ("30".equals(workDetailTemp.get(dataKeys[6]))) {
                workDetailTemp.put(UITableViewInfo.makeColorKey(dataKeys[2]), UITableViewInfo.makeColor(dataKeys[2], UITableViewInfo.ColumnColor.PURPLE));
                showList.add(workDetailTemp);
            }
        }

        // The table view is looked up here, not in initView, so it stays null when no work list
        // was given.
        uiTableView = (UITableView) findViewById(R.id.tb_work_chg_detail);
        uiTableView.setOrderAllCheck(true);
        uiTableView.setColumnNumbering(false);
        uiTableView.setColumnTypes(types);
        uiTableView.setColumnGravitys(gravitys);
        uiTableView.setColumnWidths(widths);
        uiTableView.setColumnDataKeys(dataKeys);
        uiTableView.setHeaderTitles(headers);
        // Multi-check with select-all, and every displayed row starts checked through
        // setCheckTableData(showList).
        uiTableView.setAllCheckEnable(true);
        uiTableView.makeMultiCheckTableView();
        uiTableView.setTableDatas(showList);
        uiTableView.setTableTotalLabelVisible(View.GONE);
        uiTableView.setOnEventTableSelect(this);
        uiTableView.setCheckTableData(showList);
    }

    //############################################################################################################
    //# Dialog Interface Override
    //############################################################################################################
    public void setOnResultListener(OnResultListener resultListener) {
        // Must be set before the dialog is dismissed by back press or by a successful save.
        this.onResultListener = resultListener;
    }


    @Override
    public void onTableImageClickEven(UITableView uiTableView, int tableTotal, ImageView icon, HashMap<String, String> rowData) {
    }

    @Override
    public void onTableRowSelect(UITableView uiTableView, int tableTotal, ArrayList<HashMap<String, String>> selectData) {
    }

    /**
     * Encodes a bitmap as JPEG at quality 100 to pass to the camera screen; a null bitmap gives
     * null, which the callers add to the array as it is.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream matrix = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, matrix);
        return matrix.toByteArray();
    }

    /**
     * Camera result for the photo buttons: it replaces mImgBitmapMap and, when paths came back,
     * uploads the bitmaps one at a time from index 0.
     */
    @Override
    public void onSaveEvent(HashMap<Integer, Bitmap> bitmap, HashMap<Integer, String> imagePath) {
        this.mImgBitmapMap = bitmap;
        if (imagePath != null && imagePath.size() > 0) {
            uploadImages(0);
        }
    }

    /**
     * Uploads the bitmap at finalIndex and, when the response arrives, the next one, so each
     * upload knows the group number returned by the one before.
     */
    public void uploadImages(final int finalIndex) {

        // The sequence number is one above the index: index 0 is sent as "1" and index 2 as "3".
        data.put("afileSn", finalIndex + 1 + "");

        ArrayList<String> filePathArray = new ArrayList<>();

        // From Android Q on, the bitmap is saved through MediaStore; earlier versions write a JPEG
        // file. The resulting path is what gets uploaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePathArray.add(Define.saveBitmapToMediaStore(mContext, mImgBitmapMap.get(finalIndex), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        } else {
            filePathArray.add(Define.saveBitmaptoJpeg(mImgBitmapMap.get(finalIndex), "SKN_FOLDER", DateUtil.getNowDateTimeStr().replaceAll("/", "")));
        }


        HashMap<String, String> info = new HashMap<>();
        // The first upload sends whatever afileNo data already holds; since it is never cleared,
        // photos from a later camera session join the same group.
        info.put("afileNo", Define.nullCheck(data.get("afileNo")));
        info.put("afileSn", Define.nullCheck(data.get("afileSn")));
        info.put("themaRelmCd", "SV");
        info.put("regMenuPath", "DialogWorkChange");


        new ApiInstallUploadTask(mContext, info, new ApiInstallUploadTask.ImageSaveResultListener() {
            @Override
            public void ImageSaveResult(ArrayList<JSONObject> response) {
                // An empty response list ends the chain without removing the loading overlay.
                if (response.size() > 0) {
                    StringBuffer errMsg = new StringBuffer(response.get(0).toString());
                    JSONObject jsonData = Define.validResultData(mContext, "", errMsg);
                    if (null != jsonData && jsonData.has("FILE_LIST")) {
                        ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
                        dataList = Define.jsonArrayToArrayList(jsonData.optJSONArray("FILE_LIST"));
                        // The group number from the first FILE_LIST entry is kept, and the cancel
                        // and promise payloads send it.
                        data.put("afileNo", dataList.get(0).get("afileNo"));
                    }

                    // After the last index the overlay is removed; otherwise the next index is
                    // uploaded. With 3 photos, index 0 leads to 1, 1 to 2, and 2 ends the chain.
                    if (mImgBitmapMap.size() - 1 == finalIndex) {
                        Define.removeLoading();
                    } else {
                        uploadImages(finalIndex + 1);
                    }
                }
            }
        }).execute(filePathArray);
    }


    @Override
    public void OnDownloadComplete(HashMap<Integer, Bitmap> mImageMap) {
        if (null != mImageMap) {
            this.mImgBitmapMap = mImageMap;
        }
    }

    /**
     * Camera path of the proof chooser: existing proof photos are passed in, and the result is
     * uploaded as a new proof file group.
     */
    @Override
    public void callCamera() {
        // Clearing the paths first keeps a new pick from being chained after files from an earlier
        // one.
        mImgPathProof.clear();
        ArrayList<byte[]> imgArray = new ArrayList<>();
        for (int i = 0; i < mImgBitmapProof.size(); i++) {
            imgArray.add(bitmapToByteArray(mImgBitmapProof.get(i)));
        }

        // Same permission handling as the photo buttons: without permission, the alert can open
        // this app's settings and the camera does not start.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionResult = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                new DialogMessage(mContext).simpleAlertEvent(Define.getTextFromCode(mContext, "AL0043"), new DialogMessage.AlertListener() {
                    @Override
                    public void onAlertEvent(DialogMessage.AlertEventType result) {
                        if (result.equals(DialogMessage.AlertEventType.EventConfirm)) {
                            // 퍼미션이 없는 경우 앱의 설정 화면으로 보내준다
                            Intent app = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            app.setData(Uri.parse("package:" + mContext.getPackageName()));
                            mContext.startActivity(app);
                        }
                    }
                });
                return;
            }
        }

        // This anonymous listener replaces the static camera listener, so this capture goes to the
        // proof flow and not to onSaveEvent.
        ActivityCamera.setOnSaveEvent(new ActivityCamera.OnCameraSaveEventListener() {
            @Override
            public void onSaveEvent(HashMap<Integer, Bitmap> bitmap, HashMap<Integer, String> imagePath) {
                mImgBitmapProof = bitmap;
                if (imagePath != null && imagePath.size() > 0) {
                    // Paths are added in the order the map's key set returns them, and uploadFile
                    // then continues through that order.
                    for (Integer key : imagePath.keySet()) {
                        mImgPathProof.add(imagePath.get(key));
                    }

                    // The chain starts with the path under key 0 and an empty file number, which
                    // resets uploadCount and starts a new group.
                    if(mImgPathProof.size() > 0)
                        uploadFile(imagePath.get(0), "");
                }
            }
        });

        Intent intent = new Intent(mContext, ActivityCamera.class);
        intent.putExtra("TITLE", Define.getTextFromCode(mContext, "CM0110"));
        // Up to 5 proof photos; a full-size flag is added when Define.isFullImageUpload is set.
        intent.putExtra("MAX_INDEX", 5);
        intent.putExtra("MIN_CHECK", "N");
        intent.putExtra("RESULT", "Y");
        intent.putExtra("IMAGE_ARRAY", CamImgDataHolder.putDataHolder(imgArray));
        if (Define.isFullImageUpload) {
            intent.putExtra("IMAGE_FULL_SIZE", true);
        }
        mContext.startActivity(intent);
    }

    private void choiceCameraGallery() {
        // The chooser calls back into callCamera, callGallery or callPdf on this dialog.
        new DialogChoiceCameraGallery(mContext, this, true, true).show();
    }

    /**
     * Gallery path of the proof chooser: the picked paths are uploaded as one chain, starting with
     * the first.
     */
    @Override
    public void callGallery() {
        mImgPathProof.clear();

        // The static gallery listener is replaced on each call, so only the latest pick is
        // delivered here.
        CustomGalleryActivity.setOnSaveEvent(new CustomGalleryActivity.OnGallerySaveEventListener() {
            @Override
            public void onSaveEvent(ArrayList<String> imageArray) {
                if (null != imageArray && imageArray.size() > 0) {
                    mImgPathProof.addAll(imageArray);
                    if(mImgPathProof.size() > 0)
                        uploadFile(imageArray.get(0), "");
                }
            }
        });
        // Up to 5 images can be picked.
        Intent intent = new Intent(mContext, CustomGalleryActivity.class);
        intent.putExtra("MAX_INDEX", 5);
        mContext.startActivity(intent);
    }

    /**
     * PDF path of the proof chooser: the chosen document is copied to a cache path and uploaded on
     * its own.
     */
    @Override
    public void callPdf() {
        CustomPdfActivity.setOnPdfSaveEventListener(new CustomPdfActivity.OnPdfSaveEventListener() {
            @Override
            public void onSaveEvent(Intent data) {
                if (null != data) {

                    // The file comes back as a URI; DeviceIUtils turns it into a local path, using
                    // a different helper from Android Q on.
                    Uri fileUri = data.getData();
                    String filePath = null;
                    // SDK 버전에 따라 적절한 메서드 호출
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        filePath = DeviceIUtils.getCachePath33(getContext(), fileUri);
                    } else {
                        filePath = DeviceIUtils.getCachePath(getContext(), fileUri);
                    }
                    // An empty file number makes this upload start a new proof group.
                    uploadFile(filePath, Define.nullCheck(""));
                }
            }
        });
        Intent intent = new Intent(mContext, CustomPdfActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Uploads one proof file and, after each response, the next path in mImgPathProof under the
     * returned file number, so all files share one group.
     */
    public void uploadFile(String filePath, String fileNo) {

        // An empty fileNo starts a new chain: with three picked paths, the calls run with counts
        // 0, 1 and 2, and the chain stops once uploadCount reaches 3.
        if (TextUtils.isEmpty(fileNo)) {
            uploadCount = 0;
        }

        // The session key, user id and locale from preferences are sent with each file, along with
        // the upload's area and menu path.
        HashMap<String, String> info = new HashMap<>();
        info.put("randomKey", SimplePreferences.getStringPreference(mContext, Define.RANDOM_KEY));
        info.put("usrId", SimplePreferences.getStringPreference(mContext, Define.USER_ID));
        info.put("usrLocale", Define.LANGUAGE);
        info.put("themaRelmCd", "SV");
        info.put("regMenuPath", "DialogWorkChange");

        info.put("afileNo", Define.nullCheck(fileNo));

        // Each file in the chain adds its own loading overlay, which onComplete removes.
        Define.addLoading(mContext, null);
        FileUpload task = new FileUpload(mContext) {
            @Override
            protected void onComplete(String response) {
                Define.removeLoading();

                // The response is parsed with validResultData; a null result stops the chain and
                // changes no button.
                JSONObject jsonData = Define.validResultData(mContext, "", response);

                if (null != jsonData) {
                    ArrayList<HashMap<String, String>>  dataList = Define.jsonArrayToArrayList(jsonData.optJSONArray("FILE_LIST"));

                    if (null != dataList) {
                        if (dataList.size() > 0) {
                            // The first file number returned becomes proofAfileNo, which the
                            // promise, hold and to-cancel saves send.
                            data.put("proofAfileNo", dataList.get(0).get("afileNo"));

                            // For opertSe "10" the number is shown on the proof button of the
                            // selected tab; validCheck treats that text, no longer the
                            // placeholder, as proof given.
                            if (opertSe.equals("10")) {
                                if (tab1.isSelected()) {
                                    btn_proof_prom_chg_mandatory.setText(data.get("proofAfileNo"));
                                } else if (tab2.isSelected()) {

                                    btn_proof_prom_chg.setText(data.get("proofAfileNo"));

                                }else if (tab3.isSelected()) {

                                    btn_proof_work_to_cancel.setText(data.get("proofAfileNo"));

                                }else if (tab4.isSelected()) {

                                    btn_proof_prom_chg_mandatory.setText(data.get("proofAfileNo"));
                                }
                                else if (tab5.isSelected()) {

                                    btn_proof_work_hold.setText(data.get("proofAfileNo"));
                                }else{

                                    btn_proof_prom_chg_mandatory.setText(data.get("proofAfileNo"));

                                }
                            } else {
                                // For other types the number always goes to the optional promise
                                // proof button.
                                btn_proof_prom_chg.setText(data.get("proofAfileNo"));
                            }

                        }
                    }

                    // The count goes up even when FILE_LIST was empty, but the next upload runs
                    // only when a file number came back.
                    uploadCount++;
                    if (uploadCount < mImgPathProof.size() && null != dataList && dataList.size() > 0) {
                        uploadFile(mImgPathProof.get(uploadCount), dataList.get(0).get("afileNo"));
                    }
                }
            }
        };
        // Full-size upload follows the same flag that callCamera passes to the camera screen.
        if (Define.isFullImageUpload) {
            task.setImageFullSize(true);
        }
        // info is sent together with the file path; execute runs the upload and then calls
        // onComplete.
        task.setInfo(info);
        task.execute(filePath);
    }

}
