/*
 * Robolectric tests for the customer, payment, leave, claim, membership, stock and barcode
 * screens, each run against a fresh local backend. All tests except the barcode one enter through
 * startAs, which starts the backend, logs in as the engineer and clicks the drawer entry whose tag
 * map holds the given screen code. The local settle wraps JobTestSupport.settle and then moves the
 * clock on 600 ms, so the next performClick is not dropped by the screens' guard against rapid
 * taps. Dialogs are reached with top(), rows are found by their text in the view tree, and
 * drop-down choices go through pick on the latest popup. The map tests feed positions to the
 * GoogleMap, and the barcode test hands a drawn Code 128 bitmap to the capture view.
 */
package malaysia.skn.sk.sknproject.jobs;

import static malaysia.skn.sk.sknproject.JobTestSupport.ENGINEER;
import static malaysia.skn.sk.sknproject.JobTestSupport.ENGINEER_PW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureView;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import malaysia.skn.sk.sknproject.JobTestSupport;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.GoogleMap.CustomerMapActivity;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBarcodeReader;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Customers, payment method, leave, claims, membership, stock, transfers and barcodes. */
@RunWith(RobolectricTestRunner.class)
public class CustomerStockJobsTest {

    /** A mobile-number search lists the one contract of that number, and its row opens the customer detail. */
    @Test
    public void customerSearchOpensContractDetail() throws Exception {
        // startAs settles both after login and after opening the screen, so the search fields are
        // ready here.
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_SV_CUST_LIST");
        ((EditText) base.findViewById(R.id.et_cus_mobile)).setText("0121110001");
        // A plain performClick is enough, because the last settle already moved the clock past the
        // tap guard.
        base.findViewById(R.id.bt_customer_search).performClick();
        settle();
        ListView list = base.findViewById(R.id.lv_customer_list1);
        // Exactly one contract matches this number.
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds a fresh row view for position 0, apart from the
        // list's own children, only to read its texts. The tap below reaches whatever listener
        // getView attached to it.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("CT0001", text(row, R.id.tv_customer_contract_id));
        tap(row.findViewById(R.id.rl_customer_list_row));
        // The customer detail is the newest showing dialog other than the loading indicator.
        Dialog detail = top();
        assertEquals("Tan Wei Ming (Individual)", text(detail.getWindow().getDecorView(), R.id.tv_customer_detail_cust_nm));
        assertEquals("Jalan Ampang No 12", text(detail.getWindow().getDecorView(), R.id.tv_customer_detail_addr));
    }

    /** The site edit saves the new place and the position picked on the map; the detail and a new edit show them. */
    @Test
    public void siteEditSavesPlaceAndMapLocation() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Location permission is granted and GPS enabled before the map opens, so the map can take
        // a position without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityBase base = openCustomerDetail();
        Dialog detail = top();
        detail.findViewById(R.id.btn_install_detail_edit).performClick();
        settle();
        Dialog edit = top();
        edit.findViewById(R.id.update_map).performClick();
        // The edit's map button starts the map activity, and next builds it from that intent and
        // settles.
        CustomerMapActivity map = JobTestSupport.next(base, CustomerMapActivity.class);
        // Reports 3.16, 101.71 as the map's current position.
        locate(map, 3.16, 101.71);
        map.findViewById(R.id.update_curr_location_btn).performClick();
        settle();
        // With a position known, the update hands it back and closes the map, so the activity is
        // finishing.
        assertTrue(map.isFinishing());
        ((EditText) edit.findViewById(R.id.et_location)).setText("Garage");
        // Opens the drop-down of change reasons, and the reason is picked from its popup.
        edit.findViewById(R.id.bt_change_reason).performClick();
        settle();
        pick("Customer Moved");
        ((EditText) edit.findViewById(R.id.et_request)).setText("Moved the unit");
        edit.findViewById(R.id.btn_customer_detail_edit_save).performClick();
        settle();
        // The detail shows the saved place name after the edit's save.
        assertEquals("Garage", text(detail.getWindow().getDecorView(), R.id.tv_customer_detail_map));
        detail.findViewById(R.id.btn_install_detail_edit).performClick();
        settle();
        // A new edit shows the saved coordinates in its current-location field, formatted as
        // "Updated (lat,lng)".
        assertEquals("Updated (3.16,101.71)", text(top().getWindow().getDecorView(), R.id.customer_curr_location_et));
    }

    /** Pressing the location update before the map has a position keeps the map open. */
    @Test
    public void mapLocationUpdateBeforeAPositionKeepsTheMapOpen() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Permission is granted but GPS is not enabled and no position is reported, so the map has
        // no position when the update is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        CustomerMapActivity map = openMap(openCustomerDetail());
        map.findViewById(R.id.update_curr_location_btn).performClick();
        settle();
        // Without a position the update does not close the map.
        assertFalse(map.isFinishing());
    }

    /** Location allowed on the map's own request: the next position is the one the update saves. */
    @Test
    public void mapLocationAllowedOnItsRequestIsSavedByTheUpdate() throws Exception {
        CustomerMapActivity map = openMap(openCustomerDetail());
        // No permission was granted up front, so the map asked for it; the shadow records that
        // request.
        ShadowActivity.PermissionsRequest asked = shadowOf(map).getLastRequestedPermission();
        // The grant is recorded in the shadow application first, so later permission checks pass
        // as well.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(asked.requestedPermissions);
        // Then the result is delivered to the map with the same request code, as the system would
        // after the user allows it.
        map.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        locate(map, 2.92, 101.65);
        map.findViewById(R.id.update_curr_location_btn).performClick();
        settle();
        assertTrue(map.isFinishing());
    }

    /** A directly entered e-cash card becomes the contract's recurring payment. */
    @Test
    public void recurringPaymentChangesToEcashCard() throws Exception {
        ActivityBase base = openCustomerDetail();
        // Opens the part of the detail whose view carries the tag CM0074, which holds the payment
        // information and its change button.
        top().getWindow().getDecorView().findViewWithTag("CM0074").performClick();
        settle();
        top().findViewById(R.id.changePaymentInfoBtn).performClick();
        settle();
        Dialog change = top();
        change.findViewById(R.id.btn_method).performClick();
        settle();
        pick("E-Cash Card");
        // Chooses entering the card number directly.
        change.findViewById(R.id.rb_ecash_direct).performClick();
        ((EditText) change.findViewById(R.id.et_card_number_ecash)).setText("4111111111111111");
        change.findViewById(R.id.btn_month).performClick();
        settle();
        pick("05");
        change.findViewById(R.id.btn_year).performClick();
        settle();
        // Month 05 and year 27 together become the expiry "05/27" that the history row shows
        // below.
        pick("27");
        ((EditText) change.findViewById(R.id.et_name)).setText("Tan Wei Ming");
        change.findViewById(R.id.btn_bank).performClick();
        settle();
        pick("Maybank");
        // Three more seconds pass on the main looper before the save, running any delayed posts
        // the bank pick left behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        change.findViewById(R.id.btn_save).performClick();
        settle();
        assertFalse(change.isShowing());
        // Closes the detail and searches again, so that the reopened detail is loaded afresh from
        // the backend.
        top().dismiss();
        base.findViewById(R.id.bt_customer_search).performClick();
        settle();
        ListView list = base.findViewById(R.id.lv_customer_list1);
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.rl_customer_list_row));
        top().getWindow().getDecorView().findViewWithTag("CM0074").performClick();
        settle();
        assertEquals("4111111111111111", text(top().getWindow().getDecorView(), R.id.tv_customer_detail_con_account_num));
        assertEquals("E-Cash Card", text(top().getWindow().getDecorView(), R.id.tv_customer_detail_con_payment_mth));
        top().findViewById(R.id.changePaymentInfoBtn).performClick();
        settle();
        // The history rows are the table's own data maps; row 0 is the payment method just saved.
        List<HashMap<String, String>> history = ((UITableView) top().findViewById(R.id.uiTableView)).getTableDefaultDatas();
        assertEquals(List.of("E-Cash Card", "Maybank", "05/27"), List.of(history.get(0).get("fsetlMth"), history.get(0).get("bank"), history.get(0).get("expiryDt")));
    }

    /** A day and leave type picked and sent joins the request history. */
    @Test
    public void vacationRequestJoinsTheHistory() throws Exception {
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_SV_VACA_REQ");
        String day = LocalDate.now().plusDays(2).format(DateTimeFormatter.ofPattern("dd/MM")); // the seed's first day off, two days after its day
        // The seeded day off is listed before anything is requested.
        assertNotNull(withText(base.findViewById(R.id.dateList), day));
        // The first argument is only the failure message; the history already holds an approved
        // request.
        assertNotNull("approved", withText(base.findViewById(R.id.uiTableView), "Approved"));
        base.findViewById(R.id.add).performClick();
        settle();
        View calendar = top().getWindow().getDecorView();
        // Calendar day cells carry a tag in yyyyMMdd form, so today's date in that form finds
        // today's cell.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        tap(calendar.findViewWithTag(today));
        calendar.findViewById(R.id.btn_calendar_select).performClick();
        settle();
        Dialog type = top();
        type.findViewById(R.id.vacationType).performClick();
        settle();
        pick("Medical Leave");
        // Confirming the leave type adds the request to the table of requests about to be sent.
        type.findViewById(R.id.btn_alert_confirm).performClick();
        settle();
        assertNotNull("req", withText(base.findViewById(R.id.reqUiTableView), "Medical Leave"));
        base.findViewById(R.id.ok).performClick();
        settle();
        // Confirms the alert that follows the send, after which the history is reloaded.
        top().findViewById(R.id.btn_alert_confirm).performClick();
        settle();
        // Copied into a list typed with Map so its rows can be read through the Map interface.
        List<Map<String, String>> history = new ArrayList<>(((UITableView) base.findViewById(R.id.uiTableView)).getTableDefaultDatas());
        // The new request is the second history row, after the seeded approved one.
        assertEquals(today, history.get(1).get("workDe"));
        assertEquals("Requested", history.get(1).get("authStsNm"));
        // After the reload the seeded day off still appears exactly once in the day list.
        assertEquals(1, count(base.findViewById(R.id.dateList), day));
        assertEquals("Medical Leave", history.get(1).get("workTyDtlNm"));
    }

    /** A claim with a photo from the camera is registered and listed, and its row opens its detail with only its photo; a closed month's statement names the engineer's HQ and rank. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void claimRegisteredWithAPhotoIsListedAndOpens() throws Exception {
        // The Config qualifiers give the screen 411 by 891 dp, so the lists have room to lay out
        // their rows; findViewHolderForAdapterPosition returns null for rows not laid out. The
        // camera permission is granted before the camera is opened.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_SV_CLAIM_LIST");
        base.findViewById(R.id.btn_add_claim).performClick();
        settle();
        View reg = top().getWindow().getDecorView();
        reg.findViewById(R.id.btn_claim_grp).performClick();
        settle();
        pick("Travel");
        reg.findViewById(R.id.btn_claim_cat).performClick();
        settle();
        pick("Toll");
        ((EditText) reg.findViewById(R.id.et_claim_ocr_amt)).setText("42.10");
        // The attach area opens a dialog that offers the camera.
        reg.findViewById(R.id.ll_claim_attach).performClick();
        settle();
        top().findViewById(R.id.camera).performClick();
        settle();
        // Stands in for the user's photo: cameraSaves writes a small file and calls the camera
        // screen's static save listener with its path.
        JobTestSupport.cameraSaves("toll");
        settle();
        // The registration counts the one attached photo.
        assertEquals("1", text(reg, R.id.tv_claim_attach_count));
        reg.findViewById(R.id.btn_save).performClick();
        settle();
        top().findViewById(R.id.btn_alert_confirm).performClick();
        settle();
        RecyclerView list = base.findViewById(R.id.list);
        // Two claims: the seeded one and the one just registered.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder for position 1 reads the new row's texts without depending
        // on whether it is laid out.
        RecyclerView.ViewHolder added = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(added, 1);
        assertEquals(List.of("Travel", "Toll", "42.10"), List.of(text(added.itemView, R.id.claimGrpNm), text(added.itemView, R.id.claimCatNm), text(added.itemView, R.id.ocrAmt)));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        View detail = top().getWindow().getDecorView();
        // The detail shows the amount in both of its amount fields.
        assertEquals(List.of("Toll", "42.10", "42.10"), List.of(text(detail, R.id.claimCatNm), text(detail, R.id.ocrAmt), text(detail, R.id.ocrAmt2)));
        // The new claim's detail holds exactly one attachment view, the photo taken above.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_claim_attach_root)).getChildCount());
        top().dismiss();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        assertEquals("the seeded claim has no photo", 0, ((ViewGroup) top().findViewById(R.id.ll_claim_attach_root)).getChildCount());
        top().dismiss();
        // The statement screen is opened through its drawer entry by screen code.
        menuItem(base.getWindow().getDecorView(), "SV_CLAIM_STATEMENT").performClick();
        settle();
        base.findViewById(R.id.date).performClick();
        settle();
        View calendar = top().getWindow().getDecorView();
        ListView months = calendar.findViewById(R.id.lv_calendar);
        months.setSelection(months.getFirstVisiblePosition() - 2); // back to a closed month
        settle();
        // The first day of the month two months back, in the calendar's yyyyMM01 tag form, selects
        // that month.
        tap(calendar.findViewWithTag(LocalDate.now().minusMonths(2).format(DateTimeFormatter.ofPattern("yyyyMM01"))));
        calendar.findViewById(R.id.btn_calendar_select).performClick();
        base.findViewById(R.id.search).performClick();
        settle();
        // The statement shows the engineer's HQ category and rank.
        assertEquals(List.of("Service HQ", "Engineer"), List.of(text(base.getWindow().getDecorView(), R.id.tv_commission_hq_category), text(base.getWindow().getDecorView(), R.id.tv_commission_rank)));
    }

    /** A renewal target's contract is renewed with online payment, the customer gets the payment link, and the contract leaves the targets. */
    @Test
    public void membershipTargetIsRenewedOnline() throws Exception {
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_SV_MBRSH_TGT_LIST");
        base.findViewById(R.id.search).performClick();
        settle();
        RecyclerView list = base.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        // The one target row shows the days left before renewal as D-25days.
        assertEquals("D-25days", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.remainDysTv));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Dialog targets = top();
        RecyclerView contracts = targets.findViewById(R.id.list);
        assertEquals(1, contracts.getAdapter().getItemCount());
        // Ticks the one contract to renew.
        contracts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_row_membership).performClick();
        targets.findViewById(R.id.btn_confirm).performClick();
        settle();
        View renewal = top().getWindow().getDecorView();
        // The address is shown upper case and ends with a trailing space, which the comparison
        // includes.
        assertEquals("NO 12, JALAN AMPANG [50450] ", text(renewal, R.id.custAddrTv));
        renewal.findViewById(R.id.layout_sales_instalment).performClick();
        assertEquals("RM 20.00", text(renewal, R.id.feeRmTv)); // the instalment plan has its fee
        // Switches to outright payment, and then online payment is chosen.
        renewal.findViewById(R.id.layout_sales_outright).performClick();
        renewal.findViewById(R.id.onlineRb).performClick();
        renewal.findViewById(R.id.confirmBtn).performClick();
        settle();
        // The expected message is the app's own text for code AL0063, so the check follows the
        // app's wording.
        assertEquals(Define.getTextFromCode(base, "AL0063"), text(top().getWindow().getDecorView(), R.id.tv_alert_message));
        top().findViewById(R.id.btn_alert_confirm).performClick();
        settle();
        // Goes back to the home screen and reopens the targets list, so it is loaded afresh.
        base.findViewById(R.id.homeRps).performClick();
        settle();
        menuItem(base.getWindow().getDecorView(), "MO_SV_MBRSH_TGT_LIST").performClick();
        settle();
        base.findViewById(R.id.btn_status).performClick();
        settle();
        // Filters by the target status; the renewed contract no longer appears among the targets.
        pick("Target");
        base.findViewById(R.id.search).performClick();
        settle();
        assertEquals(0, ((RecyclerView) base.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /** The phone is turned while a renewal target's chosen contract waits for its reply. */
    @Test
    public void membershipContractTurnedBeforeItsReplyReopensTheHome() throws Exception {
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_SV_MBRSH_TGT_LIST");
        base.findViewById(R.id.search).performClick();
        settle();
        ((RecyclerView) base.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        Dialog targets = top();
        ((RecyclerView) targets.findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_row_membership).performClick();
        // No settle follows, so the reply to the chosen contract is still waiting when the phone
        // is turned.
        targets.findViewById(R.id.btn_confirm).performClick();
        ActivityBase turned = JobTestSupport.turn(base); // the main shell built again for the turned phone opens on the home
        // The fragment class is compared by its simple name, because it is not imported here.
        assertEquals("FragmentHome", turned.getSupportFragmentManager().findFragmentById(R.id.lay_base_content).getClass().getSimpleName());
    }

    /** An item added by its code and requested joins the outbound requests with its type and receiver. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void stockRequestJoinsTheOutboundList() throws Exception {
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_WM_ITEM_DLVR_REQ");
        ((EditText) base.findViewById(R.id.itemCd)).setText("FT01");
        base.findViewById(R.id.itemAdd).performClick();
        settle();
        // The request list is found by its adapter's class name.
        RecyclerView list = listOf(base.getWindow().getDecorView(), "WmItemReqAdapter");
        ((EditText) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qty)).setText("2");
        base.findViewById(R.id.request).performClick();
        settle();
        // Confirms the send alert; the drawer entry is clicked without settling in between.
        top().findViewById(R.id.btn_alert_confirm).performClick();
        menuItem(base.getWindow().getDecorView(), "MO_WM_OUT_REQ_LIST").performClick();
        settle();
        base.findViewById(R.id.search).performClick();
        settle();
        // count counts every matching cell in the table, so rows sent earlier with that value add
        // to it along with the new one.
        assertEquals(2, count(base.findViewById(R.id.uiTableView), "Requested"));
        assertEquals(2, count(base.findViewById(R.id.uiTableView), "Warehouse Delivery"));
        assertEquals(2, count(base.findViewById(R.id.uiTableView), "Central Warehouse"));
    }

    /** My stock of a product group and type, and the engineers who hold a privilege item. */
    @Test
    public void myStockShowsPrivilegeItemHolders() throws Exception {
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_WM_MY_ITEM_LIST");
        base.findViewById(R.id.prodGroup).performClick();
        settle();
        pick("Privilege");
        base.findViewById(R.id.prodTy).performClick();
        settle();
        pick("Gift");
        base.findViewById(R.id.search).performClick();
        settle();
        RecyclerView list = base.findViewById(R.id.list);
        // The group and type filters leave two rows; the second one is the gift item.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Gift Mug_A", text(row, R.id.prodNm));
        // The holder button lists the engineers who hold the item, shown in a dialog.
        row.findViewById(R.id.holder).performClick();
        settle();
        assertNotNull(withText(top().getWindow().getDecorView(), "Ben Engineer"));
    }

    /** An engineer-to-engineer inbound request shows its items and, confirmed with a changed quantity, is completed with it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void inboundTransferIsConfirmed() throws Exception {
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_WM_IN_REQ_LIST");
        base.findViewById(R.id.search).performClick();
        settle();
        View table = base.findViewById(R.id.uiTableView);
        // tapRow climbs from the requester's cell to its table row and touches the row, which
        // opens the request detail.
        tapRow(withText(table, "Ben Engineer"));
        settle();
        Dialog detail = top();
        RecyclerView items = detail.findViewById(R.id.list);
        assertEquals(2, items.getAdapter().getItemCount());
        ((EditText) items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qty)).setText("1");
        detail.findViewById(R.id.ok).performClick();
        settle();
        // Searches again, so the list reflects the completed request.
        base.findViewById(R.id.search).performClick();
        settle();
        tapRow(withText(base.findViewById(R.id.uiTableView), "Completed"));
        items = top().findViewById(R.id.list);
        // The completed request keeps the changed quantity of 1.
        assertEquals("1", text(items.findViewHolderForAdapterPosition(1).itemView, R.id.qty));
    }

    /** A quantity changed in the outbound request's edit is kept, and the request's detail shows it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void outboundRequestQuantityIsEdited() throws Exception {
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_WM_OUT_REQ_LIST");
        base.findViewById(R.id.search).performClick();
        settle();
        // tapRow settles after the touch, so the detail dialog is on top at once.
        tapRow(withText(base.findViewById(R.id.uiTableView), "Warehouse Delivery"));
        Dialog detail = top();
        RecyclerView items = detail.findViewById(R.id.list);
        // The first item row's modify button opens the edit of the request.
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.modify).performClick();
        settle();
        Dialog edit = top();
        ((EditText) ((RecyclerView) edit.findViewById(R.id.list)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.qty)).setText("5");
        edit.findViewById(R.id.ok).performClick();
        settle();
        // Two alerts follow the edit's save, and both are confirmed in turn.
        top().findViewById(R.id.btn_alert_confirm).performClick();
        settle();
        top().findViewById(R.id.btn_alert_confirm).performClick();
        settle();
        // The expected text is built from the app's own format string and code text, so the check
        // follows the app's wording and differs only in the number.
        String qty = base.getString(R.string.stock_info, Define.getTextFromCode(base, "WM3008"), "5");
        // The open detail's item list now shows the edited quantity.
        assertEquals(qty, text(items.findViewHolderForAdapterPosition(1).itemView, R.id.qtyInfo));
    }

    /** A camera frame's barcode is checked with the backend and handed back with its product. */
    @Test
    public void scannedBarcodeIsValidated() throws Exception {
        // This test starts the backend and logs in itself, because it builds the reader screen
        // directly instead of opening a drawer screen.
        JobTestSupport.startBackend();
        ActivityBase base = JobTestSupport.login(ENGINEER, ENGINEER_PW);
        final List<String> names = new ArrayList<>();
        // The static save callback collects the product name of each validated code.
        ActivityBarcodeReader.setOnSaveEvent((codes, infos) -> names.add(infos.get(0).get("itemNm")));
        android.content.Intent intent = new android.content.Intent(base, ActivityBarcodeReader.class)
                .putExtra("IS_MULTI", true).putExtra("MAX_SCAN", 3).putExtra("opertSe", "20").putExtra("BARCODE_YN", "BARCODE");
        ActivityBarcodeReader reader = Robolectric.buildActivity(ActivityBarcodeReader.class, intent).setup().get();
        settle();
        // The capture view is found by its type inside the capture area.
        CaptureView camera = find(reader.findViewById(R.id.capture_body), CaptureView.class);
        // decodeFrame returns true when the bitmap holds a readable barcode.
        assertTrue(camera.decodeFrame(barcode("WP100SN0001")));
        settle();
        // One code has been counted so far.
        assertEquals("Total 1", camera.mTotalValue.getText().toString());
        // Pressing OK sends the scanned codes to the backend, and its reply fills the check
        // dialog.
        reader.findViewById(R.id.capture_ok_btn).performClick();
        settle();
        Dialog check = top();
        ListView rows = check.findViewById(R.id.lv_popup_barcode_check_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("WP100SN0001", text(row, R.id.tv_barcode_check_list_item_cd));
        assertEquals("Water Purifier WP-100", text(row, R.id.tv_barcode_check_list_item_nm));
        check.findViewById(R.id.btn_popup_barcode_check_ok).performClick();
        // The check dialog's OK hands the validated rows to the callback registered above.
        assertEquals("Water Purifier WP-100", names.get(0));
        // This code still decodes from the image, but the backend does not know it, so the reader
        // asks whether to continue.
        assertTrue(camera.decodeFrame(barcode("ZZ404UNKNOWN")));
        settle();
        assertEquals("Barcode is not correct. Do you want to continue?", text(top().getWindow().getDecorView(), R.id.tv_alert_message));
    }

    /** Lets the app's work finish, then pauses as a user does between taps (the screens ignore taps 500 ms apart). */
    private static void settle() {
        JobTestSupport.settle();
        // 600 ms is more than the 500 ms guard, so a performClick right after settle is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The dialog on top, passing over the loading indicator. */
    private static Dialog top() {
        // Shown dialogs are walked from the newest down, skipping any that are closed or that are
        // the progress dialog.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !shown.get(i).getClass().getSimpleName().equals("DialogCustomProgress")) return shown.get(i);
        }
        // null when no other dialog is showing, and callers then fail on it.
        return null;
    }

    private static ActivityBase startAs(String id, String pw, String screen) throws Exception {
        JobTestSupport.startBackend();
        ActivityBase base = JobTestSupport.login(id, pw);
        // Settles again after login, so the drawer entries exist before they are searched.
        settle();
        View item = menuItem(base.getWindow().getDecorView(), screen);
        // The screen code is the failure message, naming which drawer entry was missing.
        assertNotNull(screen, item);
        item.performClick();
        settle();
        return base;
    }

    private static ActivityBase openCustomerDetail() throws Exception {
        ActivityBase base = startAs(ENGINEER, ENGINEER_PW, "MO_SV_CUST_LIST");
        ((EditText) base.findViewById(R.id.et_cus_contract)).setText("CT0001");
        base.findViewById(R.id.bt_customer_search).performClick();
        settle();
        ListView list = base.findViewById(R.id.lv_customer_list1);
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.rl_customer_list_row));
        return base;
    }

    /** The drawer entry that opens the given screen code. */
    private static View menuItem(View v, String screen) {
        // A drawer entry carries a Map tag with the screen code under scnCd. Requiring a click
        // listener skips tagged views that do not open anything.
        if (v.getTag() instanceof Map && screen.equals(((Map<?, ?>) v.getTag()).get("scnCd")) && v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = menuItem(((ViewGroup) v).getChildAt(i), screen);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        // Compares the text as a String with equals, so the whole text has to match exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list whose adapter is of the named class. */
    private static RecyclerView listOf(View v, String adapter) {
        // Assumes every RecyclerView on the way has an adapter, since getAdapter is read before
        // the class name is compared.
        if (v instanceof RecyclerView && adapter.equals(((RecyclerView) v).getAdapter().getClass().getSimpleName())) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = listOf(((ViewGroup) v).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int count(View v, String text) {
        // The view itself counts as well as all of its descendants; for example, a table holding
        // the value in two cells gives 2.
        int n = v instanceof TextView && text.equals(((TextView) v).getText().toString()) ? 1 : 0;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), text);
        return n;
    }

    private static <T> T find(View v, Class<T> type) {
        // The first view of the type, searched depth first in child order, or null when there is
        // none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger down and up on the view, for rows that listen to touches. */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same moment at (0,0), then settle, because these rows react to
        // touches rather than to clicks.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    /** Taps the table row holding the cell. */
    private static void tapRow(View cell) {
        while (!(cell.getTag() instanceof Integer)) cell = (View) cell.getParent();
        // Table rows carry an Integer tag, so the first ancestor with one is the row, and that row
        // receives the touch.
        tap(cell);
    }

    /** Taps the row with the given text in the code drop-down that is showing. */
    private static void pick(String text) {
        // Callers settle before picking, so the popup is already the latest one shown.
        View row = withText(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // tap settles after the touch, so the choice is applied before the caller goes on.
        tap(row);
    }

    /** Opens the site edit of the customer detail on top, then its map. */
    private static CustomerMapActivity openMap(ActivityBase base) {
        top().findViewById(R.id.btn_install_detail_edit).performClick();
        settle();
        top().findViewById(R.id.update_map).performClick();
        // next builds the map from the intent the edit started and settles.
        return JobTestSupport.next(base, CustomerMapActivity.class);
    }

    /** The map's location source reports a new position. */
    private static void locate(CustomerMapActivity map, double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Tells the map that its own location changed to the given position.
        googleMap(map).changeMyLocation(here);
    }

    private static GoogleMap googleMap(CustomerMapActivity activity) {
        // An array holds the map, because the lambda cannot assign a local variable.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.customer_map)).getMapAsync(m -> map[0] = m);
        // getMapAsync calls back through a post; settle runs it, so map[0] is set before it is
        // returned.
        settle();
        return map[0];
    }

    /** A camera frame showing the code as a Code 128 barcode. */
    private static Bitmap barcode(String code) {
        // Encodes the code as a 400 by 120 matrix in which true marks a bar.
        BitMatrix m = new Code128Writer().encode(code, BarcodeFormat.CODE_128, 400, 120);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        // Each true cell becomes a black pixel and every other cell white, giving a plain
        // black-on-white frame to decode.
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }
}
