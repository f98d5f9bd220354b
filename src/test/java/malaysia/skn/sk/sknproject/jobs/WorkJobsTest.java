package malaysia.skn.sk.sknproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.client.android.CaptureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import malaysia.skn.sk.sknproject.JobTestSupport;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogAppointmentChangeHistory;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogChoiceCameraGallery;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogNRIC;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogTime;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkChange;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkResult;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentWorkDaily;
import malaysia.skn.sk.sknproject.ui.Fragment.FragmentWorkMonth;

/** The engineer's work home (day list, month, parts) and the installation/delivery job dialogs. */
@RunWith(RobolectricTestRunner.class)
public class WorkJobsTest {

    /**
     * Each test calls this first; it grants phone state, camera and location permissions before
     * login so the screens opened after login can use them.
     */
    private static ActivityBase engineer() throws Exception {
        JobTestSupport.startBackend();
        Define.removeLoading();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Gives the Robolectric TelephonyManager a fixed line number, so code reading it under the
        // granted READ_PHONE_STATE gets a value.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("0123456789");
        // The login returns the base activity whose home holds the day, month and parts tabs.
        ActivityBase base = JobTestSupport.login(JobTestSupport.ENGINEER, JobTestSupport.ENGINEER_PW);
        // Waiting here makes the day list readable as soon as engineer() returns.
        waitTab();
        return base;
    }

    /** The home swaps its tab content a second after a tab is chosen. */
    private static void waitTab() {
        // 1100 ms lets the one-second delay pass with a small margin; settle then runs the work
        // that the delay released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        JobTestSupport.settle();
    }

    private static Fragment content(ActivityBase base) {
        // Tests check the class of this fragment to learn which tab the home is showing.
        return base.getSupportFragmentManager().findFragmentById(R.id.lay_main_base_content);
    }

    /** The customer names the day list shows. */
    private static List<String> dayRows(ActivityBase base) {
        List<String> names = new ArrayList<>();
        // Names are added in the same order as rows(), so dayRows(base).indexOf(name) is the index
        // of that customer's row in rows(base); the callers below rely on this.
        for (View row : rows(base)) names.add(((TextView) row.findViewById(R.id.tv_custNm)).getText().toString());
        return names;
    }

    /** The job rows of the day list, laid out in full (none while the list is hidden for want of jobs). */
    private static List<View> rows(ActivityBase base) {
        // The layout comes before the visibility check, so a hidden list returns an empty list
        // rather than failing.
        RecyclerView rv = laidOut(base.findViewById(R.id.lv_work_daily));
        List<View> rows = new ArrayList<>();
        // With no rows, dayRows is empty and indexOf gives -1, so callers that call
        // rows(base).get(...) with it throw.
        if (rv.getVisibility() != View.VISIBLE) return rows;
        // Only children holding a customer name count, so any other row kind in the list is
        // skipped.
        for (int i = 0; i < rv.getChildCount(); i++) if (rv.getChildAt(i).findViewById(R.id.tv_custNm) != null) rows.add(rv.getChildAt(i));
        return rows;
    }

    private static <T extends View> T laidOut(T v) {
        // A tall exact size makes the RecyclerView bind every row, not only those that would fit
        // on a phone screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
        return v;
    }

    /** Every text shown under the view. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only views without a parent and the parts table are laid out here; the rest are read as
        // their window laid them out.
        if (v.getParent() == null || v.getId() == R.id.uiTableView) laidOut(v);
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        // Depth-first order means get(0) is the first text inside the view, which pick and
        // monthFigures rely on.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void dayListShowsTheEngineersJobsAndFiltersThemByKeyword() throws Exception {
        ActivityBase base = engineer();
        // The list is passed as the failure message so a missing name shows what the list held;
        // other seeded jobs may also be present.
        assertTrue(dayRows(base).toString(), dayRows(base).containsAll(List.of("Tan Wei Ming", "Nurul Aisyah")));

        base.findViewById(R.id.bt_daily_search_province).performClick();
        JobTestSupport.settle();
        pick(base, "Selangor");
        JobTestSupport.settle();
        base.findViewById(R.id.bt_daily_search_city).performClick();
        JobTestSupport.settle();
        // pick returns every row of the city picker in order, so this checks that the chosen
        // province's towns are listed and none appears twice.
        assertEquals(List.of("Kajang", "Petaling Jaya"), pick(base, "Petaling Jaya")); // the province's towns, each once
        base.findViewById(R.id.bt_daily_search).performClick();
        JobTestSupport.settle();
        // The search by city keeps the job in the chosen town and drops the one elsewhere.
        assertTrue(dayRows(base).toString(), dayRows(base).contains("Nurul Aisyah") && !dayRows(base).contains("Tan Wei Ming"));

        ((EditText) base.findViewById(R.id.et_daily_search1)).setText("Nurul");
        // Settling after the keyword is typed lets the list apply the filter before it is read.
        JobTestSupport.settle();

        assertEquals(List.of("Nurul Aisyah"), dayRows(base));
    }

    /** Today's calendar cell (done/jobs) and the month's done count, from the month tab. */
    private static List<String> monthFigures(ActivityBase base, LocalDate day) {
        // Called twice in one test, so it always switches tabs itself instead of assuming the
        // month tab is open.
        base.findViewById(R.id.home_tab_2).performClick();
        waitTab();
        assertTrue(content(base) instanceof FragmentWorkMonth);
        View cell = base.findViewById(R.id.calendar_part).findViewWithTag(day.format(DateTimeFormatter.BASIC_ISO_DATE));
        // The cell's second text is its done/jobs figure and tv_procAcnt is the month's done
        // count, both returned as strings.
        return List.of(texts(cell).get(1), ((TextView) base.findViewById(R.id.tv_procAcnt)).getText().toString());
    }

    @Test
    public void monthFiguresCountTheJobsDoneAndADayOpensItsOwnList() throws Exception {
        ActivityBase base = engineer();
        // The other day stays in the current month: on the 1st it is the 2nd, otherwise yesterday,
        // e.g. the 15th gives the 14th.
        LocalDate today = LocalDate.now(), other = today.getDayOfMonth() == 1 ? today.plusDays(1) : today.minusDays(1);
        List<String> before = monthFigures(base, today);
        base.findViewById(R.id.home_tab_1).performClick();
        waitTab();
        // Completing one of today's jobs should raise both of today's figures by one.
        deliver(base, "Farah Hassan");

        List<String> after = monthFigures(base, today);
        String[] cell = before.get(0).split("/");
        // For a cell of 3/5 and a month count of 12 before, the expected figures are 4/5 and 13:
        // the done side and the month count go up, the job total stays.
        assertEquals(List.of((Integer.parseInt(cell[0]) + 1) + "/" + cell[1], String.valueOf(Integer.parseInt(before.get(1)) + 1)), after);

        // The calendar cell is found by its yyyyMMdd tag and gets a single ACTION_UP to select
        // that day.
        base.findViewById(R.id.calendar_part).findViewWithTag(other.format(DateTimeFormatter.BASIC_ISO_DATE)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // Opening the total from the month tab should show the daily tab for the selected day, not
        // today.
        base.findViewById(R.id.lay_service_total).performClick();
        waitTab();
        assertTrue(content(base) instanceof FragmentWorkDaily);
        assertFalse(dayRows(base).toString(), dayRows(base).contains("Tan Wei Ming"));
    }

    @Test
    public void partsTabShowsRequestCountsAndTheFilterNeedsPerPeriod() throws Exception {
        ActivityBase base = engineer();
        base.findViewById(R.id.home_tab_3).performClick();
        waitTab();
        assertEquals("2", ((TextView) base.findViewById(R.id.tv_rcr)).getText().toString());
        assertEquals("3", ((TextView) base.findViewById(R.id.tv_tf)).getText().toString());
        assertTrue(texts(base.findViewById(R.id.uiTableView)).contains("Sediment Filter"));

        // Moving to the next week changes which filters the table lists, so the sediment filter
        // goes and the carbon filter appears.
        base.findViewById(R.id.next_week).performClick();
        JobTestSupport.settle();

        List<String> shown = texts(base.findViewById(R.id.uiTableView));
        assertTrue(shown.toString(), shown.contains("Carbon Filter") && !shown.contains("Sediment Filter"));
    }

    @Test
    public void unconfirmedVisitOpensTheAppointmentChangeAndTheListShowsTheNewTime() throws Exception {
        ActivityBase base = engineer();
        // The job row is found by name, since the list order is not fixed.
        View delivery = rows(base).get(dayRows(base).indexOf("Nurul Aisyah"));
        delivery.findViewById(R.id.ll_daily_item).performClick();
        Dialog change = shown(DialogWorkChange.class);
        change.findViewById(R.id.btn_prom_chg_tm).performClick();
        Dialog keypad = shown(DialogTime.class);
        keypad.findViewById(R.id.btn_keypad_num_2).performClick();
        keypad.findViewById(R.id.btn_keypad_num_3).performClick();
        // Touching the minutes field moves the keypad's entry from hours to minutes, so 2 and 3
        // then 5 and 9 give 23:59.
        keypad.findViewById(R.id.etv_keypad_time_min).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        keypad.findViewById(R.id.btn_keypad_num_5).performClick();
        keypad.findViewById(R.id.btn_keypad_num_9).performClick();
        keypad.findViewById(R.id.btn_keypad_save).performClick();
        press(change, R.id.btn_prom_chg_reason);
        // The reason's name is kept to compare with the appointment change history at the end.
        String reason = pick(base);
        ((EditText) change.findViewById(R.id.etv_work_chg_reason_detail1)).setText("Customer asked for the evening");

        // A second's pause before confirming, as the screens ignore taps that follow each other
        // too fast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        change.findViewById(R.id.btn_work_chg_confirm).performClick();
        confirm();

        View moved = rows(base).get(dayRows(base).indexOf("Nurul Aisyah"));
        // The row shows the new time once the change is confirmed and the list reloads.
        assertEquals("23:59", ((TextView) moved.findViewById(R.id.tv_daily_time)).getText().toString());
        moved.findViewById(R.id.ib_sch).performClick();
        JobTestSupport.settle();
        assertEquals(reason, text(shown(DialogAppointmentChangeHistory.class), R.id.tv_appn_chg_rsn));
    }

    /** Picks the first row of the code picker that is open; returns its name. */
    private static String pick(ActivityBase base) {
        // The picker is the latest popup window; its list is laid out so row 0 exists before it is
        // touched.
        View row = laidOut((RecyclerView) shadowOf(base.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.code_recycle)).getChildAt(0);
        // A DOWN then UP pair makes the row's touch handling run as for a real tap.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        return texts(row).get(0);
    }

    /** Picks the row of the open picker that reads the name; returns the names of all its rows. */
    private static List<String> pick(ActivityBase base, String name) {
        RecyclerView rv = laidOut((RecyclerView) shadowOf(base.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.code_recycle));
        List<String> names = new ArrayList<>();
        View hit = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(texts(rv.getChildAt(i)).get(0));
            // names and child indexes match, so the row can be taken from the same position.
            if (names.get(i).equals(name)) hit = rv.getChildAt(i);
        }
        // If no row reads the name, hit is still null here and the test fails with a
        // NullPointerException.
        hit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        hit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        return names;
    }

    /** Picks the first reason, takes a proof photo and confirms the change dialog. */
    private static void reasonAndProof(ActivityBase base, Dialog change, int reason, int proof) throws Exception {
        // Each press waits first, so the picker, the camera choice and the confirm are not dropped
        // as quick taps.
        press(change, reason);
        pick(base);
        press(change, proof);
        press(shown(DialogChoiceCameraGallery.class), R.id.camera);
        // cameraSaves delivers the photo as the camera screen would; the settle lets the dialog
        // take it before confirming.
        JobTestSupport.cameraSaves("proof");
        JobTestSupport.settle();
        press(change, R.id.btn_work_chg_confirm);
        confirm();
    }

    private static String status(ActivityBase base, String custNm) {
        // The status label of the customer's row, e.g. Hold, Cancel or Completed after the jobs
        // below.
        return ((TextView) rows(base).get(dayRows(base).indexOf(custNm)).findViewById(R.id.tv_opertStsNm)).getText().toString();
    }

    @Test
    public void holdAndCancelWithAProofPhotoAndAReasonAreSavedAndListed() throws Exception {
        ActivityBase base = engineer();
        rows(base).get(dayRows(base).indexOf("Tan Wei Ming")).findViewById(R.id.tv_daily_time).performClick();
        Dialog change = shown(DialogWorkChange.class);
        // The change dialog opened from the row's time offers To Cancel and Hold as its fourth and
        // fifth tabs.
        assertEquals(List.of("To Cancel", "Hold"), List.of(text(change, R.id.work_chg_tab4), text(change, R.id.work_chg_tab5)));
        press(change, R.id.work_chg_tab5);
        // The Hold tab must show all six of its field labels before it is filled.
        assertTrue(texts(change.findViewById(R.id.lay_tab_work_hold)).containsAll(List.of("Date", "Time", "Reason", "Pending Appointment", "Stock Return", "Proof")));
        reasonAndProof(base, change, R.id.btn_work_hold_reason, R.id.btn_proof_work_hold);
        assertEquals("Hold", status(base, "Tan Wei Ming"));

        openJob(base, "Lee Chong Wei");
        // A cancel started from the job's detail opens the same change dialog, on its To Cancel
        // tab.
        press(shown(DialogWorkDetail.class), R.id.btnWorkCnl);
        reasonAndProof(base, shown(DialogWorkChange.class), R.id.btn_work_to_cancel_reason, R.id.btn_proof_work_to_cancel);
        // The extra wait lets the list reload after the cancel before the status is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JobTestSupport.settle();
        assertEquals("Cancel", status(base, "Lee Chong Wei"));
    }

    @Test
    public void holdDateTakesADayPickedAWeekAhead() throws Exception {
        ActivityBase base = engineer();
        rows(base).get(dayRows(base).indexOf("Tan Wei Ming")).findViewById(R.id.tv_daily_time).performClick();
        Dialog change = shown(DialogWorkChange.class);
        press(change, R.id.work_chg_tab5);
        press(change, R.id.btn_work_hold_dt);
        Dialog calendar = shown(DialogCalendar.class);
        LocalDate day = LocalDate.now().plusDays(7);
        // Calendar cells are tagged yyyyMMdd, while the hold date button keeps the chosen day as
        // yyyy/MM/dd in its tag.
        laidOut(calendar.findViewById(R.id.lv_calendar)).findViewWithTag(day.format(DateTimeFormatter.BASIC_ISO_DATE)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        press(calendar, R.id.btn_calendar_select);
        assertEquals(day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), change.findViewById(R.id.btn_work_hold_dt).getTag());
    }

    /** Taps the day-list row of the customer. */
    private static void openJob(ActivityBase base, String custNm) {
        // Waiting two seconds lets an earlier reload finish and keeps the tap from being dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The tap goes to the row's item layout, which opens the job's detail dialog.
        rows(base).get(dayRows(base).indexOf(custNm)).findViewById(R.id.ll_daily_item).performClick();
        JobTestSupport.settle();
    }

    /** The last shown dialog of the type (the loading overlay is a dialog too). */
    private static <T extends Dialog> T shown(Class<T> type) {
        // Searching from the end returns the newest dialog of the type; isShowing skips dismissed
        // ones that stay in the shown list.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i)) && all.get(i).isShowing()) return type.cast(all.get(i));
        // Failing with the type's name makes a missing dialog clear in the test report.
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Presses a button of the dialog after a user's pause (the result entry drops taps within 1.5 seconds). */
    private static void press(Dialog d, int id) {
        // Two seconds exceeds the 1.5 seconds within which taps are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        d.findViewById(id).performClick();
        JobTestSupport.settle();
    }

    /** Presses the confirm button of the alert on top. */
    private static void confirm() {
        // The topmost DialogMessage is the alert, found by type so the loading overlay is passed
        // over.
        shown(DialogMessage.class).findViewById(R.id.btn_alert_confirm).performClick();
        JobTestSupport.settle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void installationDetailRegistersTheArrivalWithTheBackend() throws Exception {
        ActivityBase base = engineer();
        openJob(base, "Tan Wei Ming");
        Dialog detail = shown(DialogWorkDetail.class);
        assertEquals("Water Purifier WP-100", text(detail, R.id.tv_work_detail_item));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnArrive).getVisibility());
        // Before arrival the installation job offers Arrive and hides Payment.
        assertEquals(View.GONE, detail.findViewById(R.id.btnPayment).getVisibility());
        press(detail, R.id.btnWorkCnl);
        Dialog cancel = shown(DialogWorkChange.class);
        // The detail's cancel button and the change dialog's title both read Cancel.
        assertEquals(List.of("Cancel", "Cancel"), List.of(text(detail, R.id.btnWorkCnl), text(cancel, R.id.app_bar_title)));
        // The job's appointment is listed with a time ending in 10:00.
        assertTrue(texts(cancel.findViewById(R.id.tb_work_chg_detail)).stream().anyMatch(t -> t.endsWith(" 10:00")));
        // Dismissing returns to the detail without saving a cancel.
        cancel.dismiss();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        detail.findViewById(R.id.btnArrive).performClick();
        // Registering the arrival shows two alerts in turn, each confirmed.
        confirm();
        confirm();

        openJob(base, "Tan Wei Ming");
        Dialog again = shown(DialogWorkDetail.class);
        // Once arrival is saved, Arrive is gone and the detail offers Register Result.
        assertEquals(View.GONE, again.findViewById(R.id.btnArrive).getVisibility());
        assertEquals("Register Result", text(again, R.id.btnProcRegister));
    }

    @Test
    public void installationResultWithPhotosBarcodeNricAndSignatureCompletesTheJob() throws Exception {
        ActivityBase base = engineer();
        openJob(base, "Lee Chong Wei");
        press(shown(DialogWorkDetail.class), R.id.btnProcRegister);
        Dialog result = shown(DialogWorkResult.class);
        String[] typed = {"237", "Kitchen wall", "2.8", "Drain pipe shortened"};
        int[] fields = {R.id.et_voltage, R.id.et_location, R.id.et_water_press, R.id.et_rmEngr};
        // typed and fields line up by index, so the same arrays check the saved values later.
        for (int i = 0; i < fields.length; i++) ((EditText) result.findViewById(fields[i])).setText(typed[i]);
        press(result, R.id.btnInstLoc);
        assertEquals(ActivityCamera.class.getName(), JobTestSupport.started(base).getComponent().getClassName());
        HashMap<Integer, Bitmap> photos = new HashMap<>();
        for (int i = 0; i < 3; i++) photos.put(i, Bitmap.createBitmap(4 + i, 4, Bitmap.Config.ARGB_8888));
        // The three photos are handed to the camera's static save listener directly; their widths
        // differ (4, 5, 6) so each is a separate bitmap.
        ActivityCamera.onCameraSaveEventListener.onSaveEvent(photos, new HashMap<>());
        press(result, R.id.btnBarcode);
        // The barcode reader is the next activity started; its capture view exposes the result
        // field and add button.
        ActivityBarcodeReader reader = JobTestSupport.next(base, ActivityBarcodeReader.class);
        CaptureView scanner = (CaptureView) ((ViewGroup) reader.findViewById(R.id.capture_body)).getChildAt(0);
        scanner.mResultEdit.setText("WP100SN7731");
        // A second's pause before Add, as quick taps are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scanner.mBtnAdd.performClick();
        ((EditText) result.findViewById(R.id.et_cash_payment)).setText(text(result, R.id.tv_total_amount));
        // After register the detail is closed and the list reloaded, so the status can be read.
        register(result);

        assertEquals("Completed", status(base, "Lee Chong Wei"));
        Dialog saved = viewResult(base, "Lee Chong Wei");
        // Reopening the saved result shows each typed value again.
        for (int i = 0; i < fields.length; i++) assertEquals(typed[i], text(saved, fields[i]));

        // A delivery job completes the same way, and the chosen delivery location is saved as the
        // result's location.
        String location = deliver(base, "Farah Hassan");
        assertEquals("Completed", status(base, "Farah Hassan"));
        assertEquals(location, text(viewResult(base, "Farah Hassan"), R.id.et_location));
    }

    /** Registers the result entry: the customer's NRIC photo and signature, then back to the list. */
    private static void register(Dialog result) throws Exception {
        // The order is fixed: register, its alert, the NRIC photo, the signature, then the closing
        // alert.
        press(result, R.id.btnResultRegister);
        confirm();
        Dialog nric = shown(DialogNRIC.class);
        press(nric, R.id.icCard);
        press(shown(DialogChoiceCameraGallery.class), R.id.camera);
        JobTestSupport.cameraSaves("nric");
        JobTestSupport.settle();
        press(nric, R.id.btn_screen_popup_nric_ok);
        DialogSign pad = shown(DialogSign.class);
        JobTestSupport.draw(pad.findViewById(R.id.v_popup_sign));
        press(pad, R.id.btn_popup_sign_save);
        // The closing alert is the latest dialog, reached without its type.
        press(ShadowDialog.getLatestDialog(), R.id.ok_button);
        // Backing out of the detail returns to the day list; the wait lets it reload.
        shown(DialogWorkDetail.class).onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JobTestSupport.settle();
    }

    /** Delivers the customer's product from the day list: received, the first location offered, one photo; returns the location. */
    private static String deliver(ActivityBase base, String custNm) throws Exception {
        openJob(base, custNm);
        press(shown(DialogWorkDetail.class), R.id.btnProcRegister);
        Dialog result = shown(DialogWorkResult.class);
        // A delivery must be marked received before its result can be registered.
        press(result, R.id.rb_product_received_yes);
        press(result, R.id.et_location_delivery);
        // The first location offered is returned so the caller can check it was saved.
        String location = pick(base);
        press(result, R.id.btnInstLoc);
        // One photo is enough for a delivery result.
        ActivityCamera.onCameraSaveEventListener.onSaveEvent(new HashMap<>(Map.of(0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))), new HashMap<>());
        register(result);
        return location;
    }

    /** Opens the saved result of the customer's job through its detail's View Result. */
    private static Dialog viewResult(ActivityBase base, String custNm) {
        openJob(base, custNm);
        Dialog detail = shown(DialogWorkDetail.class);
        // View Result in place of Register Result shows the job's result is saved.
        assertEquals("View Result", text(detail, R.id.btnProcRegister));
        press(detail, R.id.btnProcRegister);
        return shown(DialogWorkResult.class);
    }
}
