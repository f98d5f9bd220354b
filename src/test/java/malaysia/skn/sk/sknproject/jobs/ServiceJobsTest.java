/*
 * Drives the engineer's job screens end to end under Robolectric. Each test logs in through
 * JobTestSupport against its backend, taps a customer row of the day list, and walks the job
 * dialog through arrival, result entry, photo, signature and register. It then checks what the
 * reopened result and the row's status show. The helpers keep no state of their own: they find the
 * screen on top through ShadowDialog's list of shown dialogs and the application's latest popup
 * window, so each step must run after the step that opened that dialog or popup.
 */
package malaysia.skn.sk.sknproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import malaysia.skn.sk.sknproject.JobTestSupport;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCalendar;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogCustomProgress;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogPaymentDetail;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogServiceItemSearch;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWebView;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSign;
import malaysia.skn.sk.sknproject.ui.Dialog.as.DialogWorkASResult;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH;
import malaysia.skn.sk.sknproject.ui.Dialog.mc.DialogWorkMCSResult;
import malaysia.skn.sk.sknproject.ui.Dialog.mc.Dialog_MO_CM_MC_CNFM;
import malaysia.skn.sk.sknproject.ui.Dialog.mc.Dialog_MO_SV_MCS_ACNT_DTLS;
import malaysia.skn.sk.sknproject.ui.Dialog.re.DialogWorkReCallResult;
import malaysia.skn.sk.sknproject.ui.Dialog.svReturn.DialogWorkReturnResult;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;

/** The engineer's AS, return, MCS and recall jobs, opened from the day list, and the MCS account list. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Grants the phone, camera and location permissions and gives the shadow telephony manager a
     * line number before logging in as the engineer, so the app finds them already in place during
     * login.
     */
    private static ActivityBase engineer() throws Exception {
        JobTestSupport.startBackend();
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("0123456789");
        ActivityBase base = JobTestSupport.login(JobTestSupport.ENGINEER, JobTestSupport.ENGINEER_PW);
        pause(); // the home swaps in its tab a second later
        return base;
    }

    /** A user's pause between two taps (the screens drop taps that follow each other within half a second). */
    private static void pause() {
        // idleFor advances the main looper's clock by one second and runs every task due by then,
        // which is longer than the half-second window in which the screens drop a repeated tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JobTestSupport.settle();
    }

    /** The list laid out in full, so that all its rows exist. */
    private static <T extends View> T laidOut(T v) {
        // Exact specs of 1080 by 20000 px make a RecyclerView or ListView bind child views for as
        // many rows as fit in 20000 px, not just one screen; the getChildAt lookups in the helpers
        // below depend on this.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
        return v;
    }

    /** The day-list row of the customer. */
    private static View row(ActivityBase base, String custNm) {
        // Only laid-out children are searched; rows without a tv_custNm view are skipped by the
        // null check, and contentEquals compares the text whatever CharSequence type the view
        // holds.
        RecyclerView rv = laidOut(base.findViewById(R.id.lv_work_daily));
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView nm = rv.getChildAt(i).findViewById(R.id.tv_custNm);
            if (nm != null && custNm.contentEquals(nm.getText())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row of " + custNm);
    }

    /** Taps the day-list row of the customer and returns the dialog it opens. */
    private static Dialog openJob(ActivityBase base, String custNm) {
        // The click goes to ll_daily_item inside the row rather than to the row itself, and the
        // newest showing dialog of any type is returned.
        row(base, custNm).findViewById(R.id.ll_daily_item).performClick();
        JobTestSupport.settle();
        return shown(Dialog.class);
    }

    /** The last shown dialog of the type (loading indicators come and go on top of the screens). */
    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Scans from newest to oldest, skipping DialogCustomProgress and dialogs no longer
        // showing, so a loading indicator on top or an already-dismissed screen is never returned;
        // null when nothing matches, which makes the caller's next call throw.
        for (int i = all.size() - 1; i >= 0; i--) if (type.isInstance(all.get(i)) && !(all.get(i) instanceof DialogCustomProgress) && all.get(i).isShowing()) return type.cast(all.get(i));
        return null;
    }

    /** Presses a button of the screen after a user's pause. */
    private static void press(Dialog d, int id) {
        // The pause comes before the click so that it is not dropped as too close to the previous
        // tap.
        pause();
        d.findViewById(id).performClick();
        JobTestSupport.settle();
    }

    /** Presses the confirm button of the alert on top. */
    private static void confirm() {
        // The alert is looked up afresh on each call, so two confirm calls in a row answer two
        // successive alerts.
        press(shown(DialogMessage.class), R.id.btn_alert_confirm);
    }

    /** Takes one photo on the camera screen the result entry opened. */
    private static void photo(Dialog result, int button) {
        press(result, button);
        // Instead of capturing, the test calls ActivityCamera's static save listener with one 4x4
        // bitmap under key 0 and an empty second map, handing the result entry a single photo.
        HashMap<Integer, Bitmap> photos = new HashMap<>();
        photos.put(0, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ActivityCamera.onCameraSaveEventListener.onSaveEvent(photos, new HashMap<>());
    }

    /** Signs on the signature pad and saves. */
    private static void sign() {
        DialogSign pad = shown(DialogSign.class);
        // JobTestSupport.draw marks the pad view, so the save has a signature to store.
        JobTestSupport.draw(pad.findViewById(R.id.v_popup_sign));
        press(pad, R.id.btn_popup_sign_save);
    }

    /** Opens the picker of the button and taps its row that reads the text. */
    private static void pick(Dialog d, int button, String text) {
        press(d, button);
        choose(text);
    }

    /** Opens the fee type picker of the result's part row and taps the type. */
    private static void feeType(ListView items, int row, String type) {
        // The fee-type button is driven by an ACTION_UP dispatched straight to it, not by a click;
        // the pause then lets its popup open before choose reads the latest popup window.
        laidOut(items).getChildAt(row).findViewById(R.id.btn_as_fee_type).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        pause();
        choose(type);
    }

    /** Taps the row of the open picker that reads the text. */
    private static void choose(String text) {
        // The open picker is the application's latest popup window; its code_recycle list is laid
        // out so that every row exists before the search.
        RecyclerView list = laidOut((RecyclerView) shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView().findViewById(R.id.code_recycle));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!text.contentEquals(((TextView) row.findViewById(R.id.tv_code_list)).getText())) continue;
            // A DOWN then UP pair at (1,1) forms the tap the row's touch handling needs; the
            // method returns after the first matching row, and no match throws.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            JobTestSupport.settle();
            return;
        }
        throw new AssertionError("no choice " + text);
    }

    /** Presses the result's add-part button, ticks the rows of the part search and saves it. */
    private static void addParts(Dialog result, int button, int... rows) {
        press(result, button);
        DialogServiceItemSearch parts = shown(DialogServiceItemSearch.class);
        UITableView table = parts.findViewById(R.id.tb_service_item);
        // Each row index is zero-based: a fresh view from the body adapter gets an ACTION_UP
        // through the adapter's onTouch, so rows 1, 2 tick the second and third entries of the
        // part search.
        for (int row : rows) table.getUiTableBodyAdapter().onTouch(table.getUiTableBodyAdapter().getView(row, null, table), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        press(parts, R.id.btn_save_sevice_item);
    }

    /** The defect type, part, part detail, defect, defect detail and solution pickers, in the order each list follows the one before. */
    private static final int[] DEFECT_PICKERS = {R.id.btn_as_defect_type, R.id.btn_as_defect_part, R.id.btn_as_defect_part_detail, R.id.btn_as_defect, R.id.btn_as_defect_detail, R.id.bt_as_solution};

    /**
     * names needs one entry per picker, six, in picker order, because each picker's list depends
     * on the previous choice; fewer names throws IndexOutOfBoundsException.
     */
    private static void defects(Dialog result, List<String> names) {
        for (int i = 0; i < DEFECT_PICKERS.length; i++) pick(result, DEFECT_PICKERS[i], names.get(i));
    }

    /**
     * Reads back each picker button's label in the same order, so the list compares directly with
     * the names the fill step was given.
     */
    private static List<String> defects(Dialog saved) {
        List<String> names = new ArrayList<>();
        for (int id : DEFECT_PICKERS) names.add(text(saved, id));
        return names;
    }

    /** Arrives at the job, fills its result entry, adds a photo, registers and signs, then reopens the saved result. */
    private static <T extends Dialog> T savedResult(Dialog detail, Class<T> type, java.util.function.Consumer<T> fill) {
        // The two confirms answer the arrival alerts, after which the result entry of type T is on
        // top; register, confirm, sign and confirm then finish it. Pressing btnProcRegister on the
        // detail reopens the stored result.
        press(detail, R.id.btnArrive);
        confirm();
        confirm();
        T result = shown(type);
        fill.accept(result);
        photo(result, R.id.btnLocationPicture);
        press(result, R.id.btnResultRegister);
        confirm();
        sign();
        confirm();
        press(detail, R.id.btnProcRegister);
        T saved = shown(type);
        // The reopened result must be a new dialog instance, so the later reads check stored data
        // rather than the fields just filled.
        assertTrue(saved != result);
        return saved;
    }

    /**
     * The cast to TextView also covers buttons, since Button extends TextView.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Callers close the job dialogs and pause before reading this label.
     */
    private static String status(ActivityBase base, String custNm) {
        return ((TextView) row(base, custNm).findViewById(R.id.tv_opertStsNm)).getText().toString();
    }

    /**
     * Arrival at Lim Mei Ling's AS job takes two alerts, shows the result entry without the
     * barcode-change button, and leaves the row marked Arrived after backing out.
     */
    @Test
    public void asArrivalIsStoredAndOpensTheResultEntry() throws Exception {
        ActivityBase base = engineer();
        Dialog detail = openJob(base, "Lim Mei Ling");
        assertEquals("CT0003", text(detail, R.id.tv_contract_num));
        press(detail, R.id.btnArrive);
        confirm();
        confirm();
        // isShown is false when the view or any of its ancestors is not visible.
        assertFalse("no exchanged product to re-label", shown(DialogWorkASResult.class).findViewById(R.id.btnBarcodeChg).isShown());

        detail.onBackPressed();
        pause();
        assertEquals("Arrived", status(base, "Lim Mei Ling"));
    }

    /**
     * The transfer dialog's account number must change when another bank is picked; the card
     * payment must then load the server's setlCall.jsp page with a POST request-method parameter.
     */
    @Test
    public void asPaymentByCardOpensTheGatewayPageOfTheSavedRequest() throws Exception {
        ActivityBase base = engineer();
        Dialog detail = openJob(base, "Wong Li Hua");
        press(detail, R.id.btnTransfer);
        Dialog cash = shown(Dialog_MO_FI_PAY_CASH.class);
        assertEquals("514011223344", text(cash, R.id.account1));
        pick(cash, R.id.bankType, "CIMB Bank");
        assertEquals("8001234567", text(cash, R.id.account1));
        // Dismissed so that the detail dialog is on top again for the payment button.
        cash.dismiss();
        press(detail, R.id.btnPayment);
        Dialog pay = shown(DialogPaymentDetail.class);
        press(pay, R.id.paymentType);
        // The first payment method is tapped by position, not by its text.
        View method = laidOut((RecyclerView) shadowOf(base.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.code_recycle)).getChildAt(0);
        method.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        method.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        press(pay, R.id.paymentBtn);

        WebView page = shown(DialogWebView.class).findViewById(R.id.webView01);
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL is the assertion message, so a failure shows what was loaded.
        assertTrue(url, url.startsWith(Define.getServerUrl() + "/jsp/rms/setlCall.jsp?") && url.contains("RequestMethod=POST"));
    }

    /**
     * Rajesh Kumar's return job goes from arrival to a completed pick-up.
     */
    @Test
    public void returnArrivalPhotoAndSignatureCompleteThePickUp() throws Exception {
        ActivityBase base = engineer();
        Dialog detail = openJob(base, "Rajesh Kumar");
        assertEquals("CT0004", text(detail, R.id.tv_contract_num));
        press(detail, R.id.btnArrive);
        confirm();
        confirm();
        DialogWorkReturnResult result = shown(DialogWorkReturnResult.class);
        photo(result, R.id.btnTakePhoto);
        // After register the return result raises two alerts before the signature pad, one more
        // than savedResult answers, so the steps are spelled out here.
        press(result, R.id.btnResultRegister);
        confirm();
        confirm();
        sign();
        confirm();

        detail.onBackPressed();
        pause();
        assertEquals("Completed", status(base, "Rajesh Kumar"));
    }

    /**
     * The six fault names are in DEFECT_PICKERS order; the parts at search rows 1 and 2 are added,
     * priced, then made free, and the second part's count is set to 2.
     */
    @Test
    public void asResultWithAFaultKeepsItsDefectCodesAndCompletesTheJob() throws Exception {
        ActivityBase base = engineer();
        Dialog detail = openJob(base, "Lim Mei Ling");
        List<String> fault = List.of("Mechanical fault", "Booster pump", "Motor", "Seized", "Does not turn", "Replace pump");
        Dialog saved = savedResult(detail, DialogWorkASResult.class, result -> {
            defects(result, fault);
            addParts(result, R.id.btnPlus, 1, 2);
            ListView items = result.findViewById(R.id.result_listview);
            feeType(items, 0, "Consumer Price"); // a charged fee type prices the part
            // The price is read while the charged fee type is set, before both rows switch to
            // Exchange.
            assertEquals("60.00", ((TextView) laidOut(items).getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
            for (int i = 0; i < 2; i++) feeType(items, i, "Exchange"); // free parts: the result needs no payment before the signature
            ((TextView) laidOut(items).getChildAt(1).findViewById(R.id.etv_result_item_cnt)).setText("2");
            press(result, R.id.btnPlusGift);
            DialogServiceItemSearch gifts = shown(DialogServiceItemSearch.class);
            assertEquals("Gift Mug", ((UITableView) gifts.findViewById(R.id.tb_service_item)).getTableDefaultDatas().get(0).get("itemNm")); // the job's gift
            press(gifts, R.id.btn_save_sevice_item);
        });
        assertEquals(fault, defects(saved));
        ListView items = saved.findViewById(R.id.result_listview);
        // Two rows: the ticked parts only, since the gift search was saved without ticking
        // anything.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Carbon Filter", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_result_item_nm)).getText().toString());
        View second = items.getAdapter().getView(1, null, items);
        // Name and count are joined with a space, so "RO Membrane" with count "2" reads "RO
        // Membrane 2".
        assertEquals("RO Membrane 2", ((TextView) second.findViewById(R.id.tv_result_item_nm)).getText() + " " + ((TextView) second.findViewById(R.id.etv_result_item_cnt)).getText());
        // Both dialogs are closed and a pause taken, so the day list is read after the job screens
        // are gone.
        saved.onBackPressed();
        detail.onBackPressed();
        pause();
        assertEquals("Completed", status(base, "Lim Mei Ling"));
    }

    /** A prefilter part left in a drafted result still counts as the prefilter when the result is reopened and registered. */
    @Test
    public void asDraftReopenedKeepsItsPrefilterPart() throws Exception {
        ActivityBase base = engineer();
        Dialog detail = openJob(base, "Aminah Yusof");
        press(detail, R.id.btnArrive);
        confirm();
        confirm();
        DialogWorkASResult draft = shown(DialogWorkASResult.class);
        photo(draft, R.id.btnLocationPicture);
        addParts(draft, R.id.btnPlus, 0); // the sediment filter, a 6120 prefilter part
        // The back press on the draft raises an alert that confirm answers, leaving the detail on
        // top.
        draft.onBackPressed();
        confirm();
        // Reopening through btnProcRegister and registering at once, with no further entry, must
        // raise the alert whose message Define.getTextFromCode gives for AL0044.
        press(detail, R.id.btnProcRegister);
        press(shown(DialogWorkASResult.class), R.id.btnResultRegister);
        assertEquals(Define.getTextFromCode(base, "AL0044"), text(shown(DialogMessage.class), R.id.tv_alert_message));
    }

    /**
     * Chong Kah Wai's MCS visit shows its three filters in order; the result keeps the
     * water-source choice, names the customer, and holds a single row for the re-entered part.
     */
    @Test
    public void mcsVisitArrivalPhotoAndSignatureCompleteTheService() throws Exception {
        ActivityBase base = engineer();
        Dialog detail = openJob(base, "Chong Kah Wai");
        assertEquals("CT0005", text(detail, R.id.tv_contract_num));
        List<HashMap<String, String>> filters = ((UITableView) detail.findViewById(R.id.tb_work_install)).getTableDefaultDatas();
        // Reads itemNm of each row in table order, so the order of the filters is checked as well.
        assertEquals(List.of("Sediment Filter", "Carbon Filter", "RO Membrane"), filters.stream().map(f -> f.get("itemNm")).toList());
        Dialog saved = savedResult(detail, DialogWorkMCSResult.class, result -> {
            pick(result, R.id.waterSourceRSBtn, "Low");
            ListView kept = result.findViewById(R.id.result_listview);
            assertEquals("Carbon Filter", ((TextView) kept.getAdapter().getView(0, null, kept).findViewById(R.id.tv_result_item_nm)).getText().toString()); // the job's item list (itemList)
            addParts(result, R.id.btnAsPlus, 1); // the filter due for exchange
        });
        // The reopened result shows the water source picked before the save.
        assertEquals("Low", text(saved, R.id.waterSourceRSBtn));
        assertEquals("Chong Kah Wai", text(saved, R.id.tv_confirm));
        ListView items = saved.findViewById(R.id.result_listview);
        assertEquals("Carbon Filter", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_result_item_nm)).getText().toString());
        assertEquals(1, items.getAdapter().getCount()); // the re-entered part updates the kept row
        saved.onBackPressed();
        detail.onBackPressed();
        pause();
        assertEquals("Completed", status(base, "Chong Kah Wai"));
    }

    /**
     * Siti Hajar's recall: no barcode-change button, six defect choices kept after reopening, then
     * Completed.
     */
    @Test
    public void recallWithAFaultKeepsItsDefectCodesAndCompletesTheRecall() throws Exception {
        ActivityBase base = engineer();
        Dialog detail = openJob(base, "Siti Hajar");
        assertEquals("CT0006", text(detail, R.id.tv_contract_num));
        List<String> fault = List.of("Seal fault", "Outlet valve", "Check valve", "Cracked", "Hairline crack", "Clean valve");
        Dialog saved = savedResult(detail, DialogWorkReCallResult.class, result -> {
            // Checked inside the fill step, while the result entry is still open.
            assertFalse("no exchanged product to re-label", result.findViewById(R.id.btnBarcodeChg).isShown());
            defects(result, fault);
        });
        assertEquals(fault, defects(saved));
        saved.onBackPressed();
        detail.onBackPressed();
        pause();
        assertEquals("Completed", status(base, "Siti Hajar"));
    }

    /**
     * The MCS account list opens by screen code; after a search the test taps Aminah Yusof's row,
     * books the visit, and expects Confirmed. It then picks the current month in the calendar,
     * searches again, and expects both customers in the list.
     */
    @Test
    public void mcsAccountListConfirmsTheVisitAppointment() throws Exception {
        ActivityBase base = engineer();
        // The pause lets the fragment switch finish before the search button is looked up.
        base.makeFragmentToScreenCode("MO_SV_MCS_ACNT_LIST");
        pause();
        base.findViewById(R.id.bt_customer_search).performClick();
        JobTestSupport.settle();
        View row = mcsRow(base, "Aminah Yusof");
        // A DOWN then UP pair on the row's ll_daily_item, the view mcsRow returns, opens the
        // account detail.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        JobTestSupport.settle();
        Dialog detail = shown(Dialog_MO_SV_MCS_ACNT_DTLS.class);
        assertEquals("CT0007", text(detail, R.id.tv_contract_num));
        press(detail, R.id.btn_appointment);
        // The appointment's confirm dialog is pressed by its own type, then the alert that follows
        // is answered.
        press(shown(Dialog_MO_CM_MC_CNFM.class), R.id.btn_alert_confirm);
        confirm();

        // The list is read again after the confirms, so the row's status label must already show
        // the new state.
        assertEquals("Confirmed", ((TextView) mcsRow(base, "Aminah Yusof").findViewById(R.id.tv_daily_status)).getText().toString());

        pause();
        base.findViewById(R.id.bt_cm_search_date).performClick();
        JobTestSupport.settle();
        Dialog calendar = shown(DialogCalendar.class);
        // The month title's tag is the four-digit year followed by the two-digit month, formatted
        // from the current YearMonth; it gets an ACTION_UP only, not a DOWN and UP pair.
        tagged(laidOut(calendar.findViewById(R.id.lv_calendar)), YearMonth.now().format(DateTimeFormatter.ofPattern("yyyyMM"))).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        press(calendar, R.id.btn_calendar_select);
        pause();
        base.findViewById(R.id.bt_customer_search).performClick();
        JobTestSupport.settle();
        // mcsNames sorts the names, so the check holds whatever order the list uses.
        assertEquals(List.of("Aminah Yusof", "Chong Kah Wai"), mcsNames(base));
    }

    /** The view under v whose tag is the text (a month title of the calendar). */
    private static View tagged(View v, String tag) {
        // Depth-first, checking the node before its children and returning the first match;
        // tag.equals takes a null view tag without throwing.
        if (tag.equals(v.getTag())) return v;
        // The loop condition stops at once for a view that is not a ViewGroup, so leaves have no
        // children to search.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tagged(((ViewGroup) v).getChildAt(i), tag);
            if (found != null) return found;
        }
        return null;
    }

    /** The customers of the MCS account list, in name order. */
    private static List<String> mcsNames(ActivityBase base) {
        // Unlike row, every child is assumed to hold a tv_custNm, since the cast has no null
        // check.
        ViewGroup lv = laidOut(base.findViewById(R.id.lv_cm_list1));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) names.add(((TextView) lv.getChildAt(i).findViewById(R.id.tv_custNm)).getText().toString());
        Collections.sort(names);
        return names;
    }

    /** The MCS account list's row of the customer. */
    private static View mcsRow(ActivityBase base, String custNm) {
        ViewGroup lv = laidOut(base.findViewById(R.id.lv_cm_list1));
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            // Returns the row's ll_daily_item, the view the test taps, rather than the row itself.
            if (custNm.contentEquals(((TextView) row.findViewById(R.id.tv_custNm)).getText())) return row.findViewById(R.id.ll_daily_item);
        }
        throw new AssertionError("no MCS row of " + custNm);
    }
}
