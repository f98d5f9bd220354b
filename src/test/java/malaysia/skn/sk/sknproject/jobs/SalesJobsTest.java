/*
 * Robolectric tests that drive the seller's menu screens from start to finish. Each test logs in
 * through seller(). It then opens a screen, either by its menu code through open() or by tapping
 * tabs on the home. It acts through click(), touch() and pick() and reads values back with text(),
 * rows() and column(). Dialogs are found after they open, by a view id they hold (dialogWith) or
 * by fragment tag (shown). Every click() first moves the main looper clock on one second and
 * settles afterwards. Some tests first save an order through OrderJobsTest, so the lists hold more
 * than the seeded rows.
 */
package malaysia.skn.sk.sknproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import malaysia.skn.sk.sknproject.JobTestSupport;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;

/** The seller's jobs: sales home, orders, customers, contracts, ranking and quotations. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {

    /** Logs in as the seller; the login screen reads the phone number, so the phone permission is granted first. */
    private static ActivityBase seller() throws Exception {
        JobTestSupport.startBackend();
        Application app = ApplicationProvider.getApplicationContext();
        // The grant and the line-number stub must both come before login(), because the login
        // screen reads the phone number as soon as it runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The shadow TelephonyManager hands this fixed number to whatever reads the line number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("0198765432");
        return JobTestSupport.login(JobTestSupport.SELLER, JobTestSupport.SELLER_PW);
    }

    /** Opens a menu screen as the drawer does and returns its view. */
    private static View open(ActivityBase base, String screen) {
        // Takes a menu code string such as "MO_SD_ORD_LIST". The fragment placed in
        // lay_base_content is read back only after settling. If no fragment is there,
        // findFragmentById returns null and getView() throws.
        base.makeFragmentToScreenCode(screen);
        JobTestSupport.settle();
        return base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content).getView();
    }

    /** A user's tap a second after the last one (the screens ignore taps that follow each other too fast). */
    private static void click(View root, int id) {
        // Moving the looper clock on a full second, rather than only idling, makes the tap land
        // well after the previous one, so a screen that drops quick repeats still takes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick fires the click listener directly. It throws if root holds no view with
        // this id.
        root.findViewById(id).performClick();
        JobTestSupport.settle();
    }

    /** A finger's tap, for rows that answer touches rather than clicks. */
    private static void touch(View v) {
        // A down event followed by an up event at (1,1) forms a tap for views that act on touch
        // events. The obtain arguments are down time, event time, action, x, y and meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Works for any TextView subclass, such as EditText or Button. It throws if the id is missing
     * under root or names a view of another type.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows a list shows, laid out as on a phone. */
    private static List<View> rows(View root, int listId) {
        RecyclerView rv = root.findViewById(listId);
        // RecyclerView only creates its row views during layout, so it is measured and laid out at
        // 1080 by 20000 pixels. The tall height lets every row of these short lists be bound at
        // once instead of only one screenful.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        // Children come in layout order, so index 0 is the top row.
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /**
     * Collects one text view per row, top to bottom, so assertions compare whole lists in display
     * order. An empty result means no rows were laid out.
     */
    private static List<String> column(View root, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(root, listId)) texts.add(((TextView) row.findViewById(textId)).getText().toString());
        return texts;
    }

    @Test
    public void salesHomeShowsTheSellersFiguresAndOpensTheOrdersOfAStatus() throws Exception {
        ActivityBase base = seller();
        View home = base.findViewById(R.id.lay_base_content);
        // These figures are read straight after login, before any tab is tapped, so they are what
        // the home shows first.
        assertEquals("Siti Seller", text(home, R.id.orgmbNmTv));
        assertEquals("12/20", text(home, R.id.levelCountTv));
        assertEquals("40", text(home, R.id.accCountTv));
        click(home, R.id.rankingLl);
        assertEquals(List.of("Lim Top Seller", "Siti Seller"), column(home, R.id.recyclerView, R.id.orgmbNmTv));
        assertEquals("2", text(home, R.id.rankTv)); // the seller's own ranking heads the tab, above the list
        click(home, R.id.statsLl);
        assertEquals("40", text(home, R.id.salesTotalTv)); // the year's sales and recruits, month by month
        assertEquals("3", text(home, R.id.recruitmentTotalTv));
        click(home, R.id.profileLl);

        // Tapping the first order-status icon replaces the home in lay_base_content, so the
        // content fragment is looked up again instead of reusing home.
        click(home, R.id.orderStatus1Iv);
        View list = base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content).getView();
        assertEquals(List.of("Lee Mei Ling"), column(list, R.id.list, R.id.custNmTv));

        // A second login as another user gives a fresh activity, whose content is read anew.
        home = JobTestSupport.login("lead01", "lead1234").findViewById(R.id.lay_base_content);
        click(home, R.id.rankingLl);
        assertEquals("Lina Leader", text(home, R.id.orgmbNmTv)); // another user's ranking tab is headed by their own row
    }

    /** The profile tab opens while the local code table holds no video rows yet (its code list not synced). */
    @Test
    public void salesProfileOpensWithoutItsVideoRows() throws Exception {
        ActivityBase base = seller();
        View home = base.findViewById(R.id.lay_base_content);
        // Emptying the code table before the tap recreates the state with no video rows. The check
        // only confirms that the tab still shows the seller's name.
        DataBaseManager.getInstance().deleteTable(DatabaseInfo.tableCodeList);
        click(home, R.id.profileLl);
        assertEquals("Siti Seller", text(home, R.id.orgmbNmTv));
    }

    /** The phone is turned while the profile tab waits for its reply. */
    @Test
    public void salesProfileTurnedBeforeItsReplyKeepsTheHome() throws Exception {
        ActivityBase base = seller();
        // The clock is moved and the tap made by hand, with no settle. idle() runs only tasks
        // already due, so the profile reply is still pending when the phone is turned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        base.findViewById(R.id.profileLl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View home = JobTestSupport.turn(base).findViewById(R.id.lay_base_content); // the main shell built again for the turned phone
        assertEquals("Siti Seller", text(home, R.id.orgmbNmTv));
    }

    @Test
    public void orderListShowsTheSellersOrdersAndOpensTheDetail() throws Exception {
        ActivityBase base = seller();
        // Search is tapped before the rows are read, so the rows are exactly the orders that
        // search returned.
        View list = open(base, "MO_SD_ORD_LIST");
        click(list, R.id.search);
        assertEquals(List.of("Lee Mei Ling"), column(list, R.id.list, R.id.custNmTv));

        rows(list, R.id.list).get(0).performClick();
        JobTestSupport.settle();
        Fragment content = base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
        // The detail is a DialogFragment in the list fragment's child manager, not the activity's,
        // under the tag Dialog_MO_SD_ORD_DTLS. Its dialog's decor view holds the detail views.
        View detail = ((DialogFragment) content.getChildFragmentManager().findFragmentByTag("Dialog_MO_SD_ORD_DTLS")).getDialog().getWindow().getDecorView();
        assertEquals("OR1001", text(detail, R.id.ordNo));
    }

    /** A new order of two products shows its amounts, products and status; cancelled with a reason it reads cancelled and can't be cancelled again. */
    @Test
    public void newOrderShowsItsProductsAndIsCancelledWithAReason() throws Exception {
        ActivityBase base = seller();
        // The saved order belongs to the same seller, and the search lists it as the second row,
        // index 1, after the seeded order.
        OrderJobsTest.saveOutrightOrder(base);
        View list = open(base, "MO_SD_ORD_LIST");
        click(list, R.id.search);
        assertEquals("Agent: Siti Seller (KL Sales Branch)", text(rows(list, R.id.list).get(1), R.id.tv_agent));
        rows(list, R.id.list).get(1).performClick();
        JobTestSupport.settle();
        View detail = shown(base, "Dialog_MO_SD_ORD_DTLS");
        // The values are compared as text, so the two-decimal formatting is part of what is
        // checked.
        assertEquals("2898.00", text(detail, R.id.ordAmt));
        assertEquals("100.00", text(detail, R.id.istct));
        // The detail has product, status and info tabs. Each is tapped before its views are read.
        click(detail, R.id.orderProduct);
        assertEquals("Air Purifier AP-30", text(detail, R.id.itemNm));
        assertEquals("[59100]Jalan Telawi No 8", text(detail, R.id.instAddr));
        click(detail, R.id.orderStatus);
        assertEquals("Registered", text(detail, R.id.orderStatusProgressive));

        // The info tab is brought back before the cancel button is tapped.
        click(detail, R.id.orderInfo);
        click(detail, R.id.cancelBtn);
        // The cancel dialog is picked out as the latest shown dialog that holds the reason field.
        View cancel = dialogWith(R.id.text_view_reason);
        click(cancel, R.id.text_view_reason);
        // Tapping the reason field opens a popup list of reason codes. Its first row answers a
        // touch, not a click, and becomes the reason shown.
        touch(rows(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), R.id.code_recycle).get(0));
        JobTestSupport.settle();
        assertEquals("Customer Request", text(cancel, R.id.text_view_reason));
        click(cancel, R.id.button_ok);
        // The list is searched again and the same row reopened, so the new detail dialog reflects
        // the state after cancelling.
        click(list, R.id.search);
        rows(list, R.id.list).get(1).performClick();
        JobTestSupport.settle();
        detail = shown(base, "Dialog_MO_SD_ORD_DTLS");
        assertEquals("Cancelled", text(detail, R.id.ordStsNm));
        assertEquals("Customer Request", text(detail, R.id.ordCancelReason));
        assertEquals(View.GONE, detail.findViewById(R.id.cancelBtn).getVisibility());
    }

    /** The seeded contract and the two of an order saved just now are listed as Active; a new one's detail shows its order's values. */
    @Test
    public void contractStatusListShowsTheSellersContractsAndTheirDetail() throws Exception {
        ActivityBase base = seller();
        OrderJobsTest.saveOutrightOrder(base);
        View list = open(base, "MO_SD_SALES_STAT_LIST");
        // ctSts opens its popup directly, and its first code is touched before the search.
        click(list, R.id.ctSts);
        PopupWindow statuses = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        touch(rows(statuses.getContentView(), R.id.code_recycle).get(0));
        click(list, R.id.search);
        assertEquals("CT1001", column(list, R.id.list, R.id.cntrNo).get(0));
        // Rows come in the order the search returns: the seeded rental contract first, then the
        // two outright contracts of the saved order.
        assertEquals(List.of("Rental", "Outright", "Outright"), column(list, R.id.list, R.id.saleSeNm));

        rows(list, R.id.list).get(1).performClick();
        JobTestSupport.settle();
        // Row 1 is one of the saved order's contracts, so its customer and address match what the
        // order was saved with.
        View detail = dialogWith(R.id.cntrStsNm);
        assertEquals("Lee Mei Ling", text(detail, R.id.custName));
        assertEquals("Active", text(detail, R.id.cntrStsNm));
        assertEquals("[59100]Jalan Telawi No 8", text(detail, R.id.custAddr));
        pick(list, R.id.custTy, 2); // Company
        click(list, R.id.search);
        // column() returns an empty list when the search lays out no rows.
        assertEquals(List.of(), column(list, R.id.list, R.id.cntrNo));
        pick(list, R.id.custTy, 1); // Individual, Rental, Contacted
        pick(list, R.id.saleTy, 1);
        pick(list, R.id.contactTy, 1);
        click(list, R.id.search);
        assertEquals(List.of("CT1001"), column(list, R.id.list, R.id.cntrNo));
        pick(list, R.id.saleTy, 2); // Outright, any contact: the order's two
        // The drop-downs are not reset between searches, so each search applies whatever the three
        // filters last showed.
        pick(list, R.id.contactTy, 0);
        click(list, R.id.search);
        assertEquals(List.of("Outright", "Outright"), column(list, R.id.list, R.id.saleSeNm));
    }

    @Test
    public void salesRankingListsTheSellersByRank() throws Exception {
        // The ranking screen is opened by menu code straight after login, without visiting the
        // home's ranking tab.
        View list = open(seller(), "MO_SD_SALES_RANK_LIST");
        assertEquals(List.of("Lim Top Seller", "Siti Seller"), column(list, R.id.list, R.id.name));
        assertEquals("2", text(list, R.id.rank)); // the header is the seller's own row
        assertEquals("12", text(list, R.id.count));
    }

    @Test
    public void orderCustomerStepFindsTheSellersCustomerAndTakesIt() throws Exception {
        View order = open(seller(), "MO_SD_ORD_ACPT");
        click(order, R.id.selectCust);
        View search = dialogWith(R.id.et_customer_search);
        pick(search, R.id.bt_cus_search_type, 0); // NRIC, typed as digits
        ((EditText) search.findViewById(R.id.et_customer_search)).setText("lee");
        ((EditText) search.findViewById(R.id.et_cus_etc)).setText("880808145566");
        // Name and NRIC both match the seeded customer, so one row appears. With the same name but
        // another NRIC below, none appears, so both fields narrow the search.
        click(search, R.id.bt_customer_search);
        assertEquals(List.of("Lee Mei Ling"), listed(search));
        ((EditText) search.findViewById(R.id.et_cus_etc)).setText("900101010001");
        click(search, R.id.bt_customer_search);
        assertEquals(List.of(), listed(search));
        // Switching to search type 2 first means chooseCustomer's number is searched as a mobile
        // number.
        pick(search, R.id.bt_cus_search_type, 2); // Mobile No.
        chooseCustomer();
        assertEquals("Lee Mei Ling", text(order, R.id.tv_cust_nm));
    }

    @Test
    public void crossPackageAndMembershipTargetsAreTheSellersOwn() throws Exception {
        View order = open(seller(), "MO_SD_ORD_ACPT");
        click(order, R.id.selectCust);
        // This customer dialog is found by its cross-package button. The membership and
        // cross-package buttons each load their own target list.
        View search = dialogWith(R.id.btn_cross_package);
        click(search, R.id.btn_svc_membership);
        assertEquals(List.of("Lee Mei Ling"), listed(search));
        // After app_bar_close the choice buttons are still in the same dialog window, so search
        // keeps pointing at it.
        click(search, R.id.app_bar_close);
        click(search, R.id.btn_cross_package);
        assertEquals(List.of("Lee Mei Ling"), listed(search));
        // listed() has already populated the ListView, so its first child exists here. The row's
        // check box is touched to select it before ok.
        touch(((ListView) search.findViewById(R.id.lv_customer_list1)).getChildAt(0).findViewById(R.id.cb_customer_item_select));
        click(search, R.id.ok);
        click(order, R.id.next); // the target is the customer's whole record, which the installation step reads
        assertEquals("0123330001", text(order, R.id.hp));
    }

    @Test
    public void quotationWithAChosenProductIsSentAndListed() throws Exception {
        ActivityBase base = seller();
        View quot = open(base, "MO_SD_SALES_QUOT");
        click(quot, R.id.selectCust);
        chooseCustomer();
        click(quot, R.id.next);
        // The same product is added twice, with counts 1 and 3 (1 + 2 * i), so four units in all.
        // The listed total of RM356.00 equals 4 × the 89.00 rent fee.
        for (int i = 0; i < 2; i++) {
            click(quot, R.id.addProd);
            View types = dialogWith(R.id.rl_select_org_skmagic);
            // The three taps walk the type dialog: organisation, rental sale, then the product
            // category. After that the product list dialog is shown.
            click(types, R.id.rl_select_org_skmagic);
            click(types, R.id.ll_select_rental);
            click(types, R.id.ll_select_air_purifier);
            View items = shown(base, "Dialog_MO_SD_ORD_ACPT_PROD");
            assertEquals(List.of("AP-30"), column(items, R.id.rv_hello_magic_prod, R.id.tv_row_hello_magic_prod_title));
            rows(items, R.id.rv_hello_magic_prod).get(0).performClick();
            JobTestSupport.settle();
            View detail = shown(base, "FragmentProdSelect");
            click(detail, R.id.svcCycleBtn);
            // The service-cycle popup's first code is touched before the count is typed in.
            touch(rows(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), R.id.code_recycle).get(0));
            JobTestSupport.settle();
            ((EditText) detail.findViewById(R.id.countEt)).setText(String.valueOf(1 + 2 * i));
            click(detail, R.id.next);
        }
        // Only the name and rent fee are checked here; the counts show up in the listed total.
        assertEquals("Air Purifier AP-30", text(quot, R.id.itemNm));
        assertEquals("89.00", text(quot, R.id.rentFee));

        click(quot, R.id.send);
        // Sending shows two confirm alerts in turn. Each is looked up afresh, because the second
        // is a separate dialog.
        click(dialogWith(R.id.btn_alert_confirm), R.id.btn_alert_confirm);
        click(dialogWith(R.id.btn_alert_confirm), R.id.btn_alert_confirm);
        View list = open(base, "MO_SD_SALES_QUOT_LIST");
        click(list, R.id.search);
        // Names come back in upper case. The seeded quotation is listed first and the new one
        // second, hence index 1 below.
        assertEquals(List.of("WONG AH KOW", "LEE MEI LING"), column(list, R.id.list, R.id.custNm));
        assertEquals("Sales Type: Rental", column(list, R.id.list, R.id.model).get(1));
        assertEquals("Total Amount: RM356.00", column(list, R.id.list, R.id.total).get(1));
        java.time.format.DateTimeFormatter dmy = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
        java.time.LocalDate today = java.time.LocalDate.now();
        // The expected range is built from the device clock: from today to the same day one
        // calendar month later. LocalDate.plusMonths clamps to the last day of a shorter month.
        assertEquals("Valid 30 days: " + today.format(dmy) + " - " + today.plusMonths(1).format(dmy), column(list, R.id.list, R.id.validDate).get(1));
        ((EditText) list.findViewById(R.id.custName)).setText("mei");
        // "mei" matches only part of a name, yet it leaves just the new customer's quotation.
        click(list, R.id.search);
        assertEquals(List.of("LEE MEI LING"), column(list, R.id.list, R.id.custNm));
        click(list, R.id.customerType);
        // Customer type row 2 matches none of the quotations, so the search lists nothing.
        touch(rows(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), R.id.code_recycle).get(2));
        click(list, R.id.search);
        assertEquals(List.of(), column(list, R.id.list, R.id.custNm));

        // A second quotation for the same customer is built from a membership target instead of a
        // product.
        quot = open(base, "MO_SD_SALES_QUOT");
        click(quot, R.id.selectCust);
        chooseCustomer();
        click(quot, R.id.next);
        click(quot, R.id.addProd);
        click(dialogWith(R.id.rl_select_org_skmagic), R.id.rl_select_org_skmagic);
        click(dialogWith(R.id.ll_select_membership), R.id.ll_select_membership);
        View targets = shown(base, "DialogMembershipList");
        // The first membership row is selected by clicking its check box, then confirmed in the
        // list and again in the detail dialog.
        rows(targets, R.id.list).get(0).findViewById(R.id.cb_row_membership).performClick();
        click(targets, R.id.btn_confirm);
        click(shown(base, "DialogMembershipDetail"), R.id.confirmBtn);
        click(dialogWith(R.id.btn_alert_confirm), R.id.btn_alert_confirm);
        click(dialogWith(R.id.btn_alert_confirm), R.id.btn_alert_confirm);
        list = open(base, "MO_SD_SALES_QUOT_LIST");
        click(list, R.id.customerType);
        // Customer type row 1 keeps all three quotations, with the membership one last at index 2.
        touch(rows(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), R.id.code_recycle).get(1));
        click(list, R.id.search);
        assertEquals(List.of("WONG AH KOW", "LEE MEI LING", "LEE MEI LING"), column(list, R.id.list, R.id.custNm));
        assertEquals("Total Amount: RM216.00", column(list, R.id.list, R.id.total).get(2));
        rows(list, R.id.list).get(2).performClick();
        assertEquals("Quotation", text(dialogWith(R.id.tv_quo), R.id.tv_quo)); // the quotation's share row is named
    }

    /** Touches the row at this position of the drop-down list that the view opens. */
    private static void pick(View root, int id, int position) {
        // The field is tapped through click(), so the popup opens after the one-second gap and the
        // settle. The latest popup window is taken to be the one this tap opened.
        click(root, id);
        touch(rows(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), R.id.code_recycle).get(position));
        JobTestSupport.settle();
    }

    /** The window of the last dialog shown that holds a view with this id (progress dialogs come and go in between). */
    private static View dialogWith(int id) {
        View found = null;
        // found is overwritten on every match, so the last matching dialog in getShownDialogs
        // wins. With no match it stays null, and callers then fail on findViewById.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(id) != null) found = d.getWindow().getDecorView();
        return found;
    }

    /** The window of the dialog fragment with this tag, wherever in the screen's fragments it was added. */
    private static View shown(ActivityBase base, String tag) {
        // A breadth-first walk: the copied list grows as each fragment's children are appended
        // during the index loop, so fragments nested at any depth are reached.
        List<Fragment> all = new ArrayList<>(base.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            // A plain Fragment with the same tag is passed over. If no DialogFragment carries the
            // tag, null is returned.
            if (tag.equals(f.getTag()) && f instanceof DialogFragment) return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /** The customer names the customer list dialog shows. */
    private static List<String> listed(View search) {
        ListView found = search.findViewById(R.id.lv_customer_list1);
        // populateItems makes the shadow ListView build its child views from the adapter, so the
        // rows can be read without a layout pass.
        shadowOf(found).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < found.getChildCount(); i++) names.add(text(found.getChildAt(i), R.id.tv_customer_item_name));
        return names;
    }

    /** Searches the seller's customer by name and mobile number in the customer list dialog and confirms it. */
    private static void chooseCustomer() {
        // The number typed into et_cus_etc is matched under whatever search type the dialog
        // currently has selected.
        View search = dialogWith(R.id.et_customer_search);
        ((EditText) search.findViewById(R.id.et_customer_search)).setText("lee");
        ((EditText) search.findViewById(R.id.et_cus_etc)).setText("0123330001");
        click(search, R.id.bt_customer_search);
        ListView found = search.findViewById(R.id.lv_customer_list1);
        shadowOf(found).populateItems();
        // The first listed customer's check box is touched, then ok hands the choice back to the
        // calling screen.
        touch(found.getChildAt(0).findViewById(R.id.cb_customer_item_select));
        click(search, R.id.ok);
    }
}
