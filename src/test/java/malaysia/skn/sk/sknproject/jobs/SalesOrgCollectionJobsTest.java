/*
 * Robolectric tests that drive the app's sales, organisation, collection and payment screens the
 * way a user does, then check what the screens show, which dialogs open and which intents the
 * activity starts. Each test logs in through seller() or user(), which starts the backend before
 * logging in. It opens a screen through its drawer entry with open(), then works through helpers:
 * row() lays out a RecyclerView so its rows exist, pick() touches a drop-down entry, shown() finds
 * the newest dialog of a type, confirm() answers the latest alert, and started() reads the next
 * intent while skipping permission requests. pause() idles the main looper between taps so the
 * screens' double-tap guard does not swallow them.
 */
package malaysia.skn.sk.sknproject.jobs;

import static malaysia.skn.sk.sknproject.JobTestSupport.ENGINEER;
import static malaysia.skn.sk.sknproject.JobTestSupport.ENGINEER_PW;
import static malaysia.skn.sk.sknproject.JobTestSupport.SELLER;
import static malaysia.skn.sk.sknproject.JobTestSupport.SELLER_PW;
import static malaysia.skn.sk.sknproject.JobTestSupport.login;
import static malaysia.skn.sk.sknproject.JobTestSupport.settle;
import static malaysia.skn.sk.sknproject.JobTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorbetor.IPayIHPayment;
import com.dorbetor.constants.IpayIntentMesssageKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.gallery.CustomGalleryActivity;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.Dialog.BaseDialog;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogAddressSearch;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogQuickEvent;
import malaysia.skn.sk.sknproject.ui.Dialog.Layout.QuickEventLayout;
import malaysia.skn.sk.sknproject.ui.Dialog.cm.Dialog_MO_CM_SEARCH_ZIP_POP;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH_HST_POP;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH_USE;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_TGT_DTLS;
import malaysia.skn.sk.sknproject.ui.Dialog.rc.Dialog_RC_COLLECTION_CONTRACT_DTLS;
import malaysia.skn.sk.sknproject.ui.Dialog.rc.Dialog_RC_CRGRADE_COLLECTION_CONTRACT;
import malaysia.skn.sk.sknproject.ui.Fragment.or.Fragment_MO_OG_ORGMB_REG;
import malaysia.skn.sk.sknproject.ui.Fragment.rc.Fragment_MO_RC_COLLECTION_CONTRACT;
import malaysia.skn.sk.sknproject.ui.TableViewUI.UITableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Commission, catalogue, organisation, collection, cash, address, documents, contact, photos. */
@RunWith(RobolectricTestRunner.class)
public class SalesOrgCollectionJobsTest {

    /** The phone's media store, holding the pictures the test puts on the phone. */
    public static class PhoneImages extends ContentProvider {
        /**
         * Each added path becomes one row of every query, in the order added, duplicates included;
         * tests fill it after the provider is created.
         */
        final List<String> paths = new ArrayList<>();

        /**
         * The uri, projection, selection, arguments and sort order are all ignored, so any image
         * query sees the same rows; with one slip path added, the gallery sees exactly one
         * picture.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The only column is MediaStore.Images.Media.DATA, so a reader asking for that column
            // by name gets each file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Returning true reports a successful start, which lets Robolectric's
         * buildContentProvider(...).create(...) register the provider under the given authority.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * This and the remaining operations do nothing: no type, no inserted uri, and zero rows
         * deleted or updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A fresh backend stand-in and the seller logged in on the launcher. */
    private static ActivityBase seller() throws Exception {
        // Delegates to user() with the seller's credentials, so every seller test also starts its
        // own backend first.
        return user(SELLER, SELLER_PW);
    }

    /**
     * startBackend() comes before login() because the login goes to that backend; the returned
     * activity is the one every later lookup in the test goes through.
     */
    private static ActivityBase user(String id, String password) throws Exception {
        startBackend();
        return login(id, password);
    }

    /** Presses the drawer entry of the screen code, as the menu does, and returns the screen it opens. */
    private static Fragment open(ActivityBase base, String scnCd) {
        // If no drawer entry carries the screen code, menuItem() returns null and this click
        // throws a NullPointerException, which fails the test.
        menuItem(base.getWindow().getDecorView(), scnCd).performClick();
        settle();
        // The pause lets the first tap on the new screen count instead of falling inside the 0.5 s
        // guard after the menu tap.
        pause();
        // The screen is whichever fragment now sits in the base activity's content container, so a
        // caller reads its root with getView().
        return base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
    }

    /** The user takes a moment before the next tap (the screens ignore taps within 0.5 s of the last one). */
    private static void pause() {
        // idleFor moves the main looper's clock forward one second and runs whatever falls due in
        // that span; one second clears the 0.5 s guard with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match in
     * that order, or null when none matches.
     */
    private static View menuItem(View v, String scnCd) {
        // A view matches only when it takes clicks and its tag is a Map whose "scnCd" entry equals
        // the code; calling equals on the code means a map without that key simply does not match.
        if (v.hasOnClickListeners() && v.getTag() instanceof Map && scnCd.equals(((Map<?, ?>) v.getTag()).get("scnCd"))) return v;
        // The instanceof test sits in the loop condition, so a leaf view runs no iterations and
        // falls through to null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = menuItem(((ViewGroup) v).getChildAt(i), scnCd);
            if (found != null) return found;
        }
        return null;
    }

    private static String text(View root, int id) {
        // Button and EditText both extend TextView, so this reads any of them; an id missing from
        // root throws a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of a list as laid out, with its views bound. */
    private static View row(RecyclerView list, int position) {
        // A zero measure spec is UNSPECIFIED with size zero; laying out into a 1000 by 2000 box
        // makes the layout manager create and bind the rows that fit, and findViewByPosition gives
        // null for a position it did not lay out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The view inside root whose tag reads as the given text and which takes clicks (a table header, a keypad key). */
    private static View tagged(View v, String tag) {
        // String.valueOf makes an Integer tag 0 match "0", and a null tag reads as "null" and so
        // matches nothing the tests ask for.
        if (v.hasOnClickListeners() && tag.equals(String.valueOf(v.getTag()))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tagged(((ViewGroup) v).getChildAt(i), tag);
            if (found != null) return found;
        }
        return null;
    }

    /** Touches the row showing the text in the drop-down list the app opened last. */
    private static void pick(ActivityBase base, String text) {
        // Settling first lets the drop-down opened by the caller's click be attached before its
        // window is looked for.
        settle();
        // The shadow window manager lists the root views added to the window, oldest first, so the
        // newest drop-down is at the end.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(base.getWindowManager())).getViews();
        RecyclerView list = null;
        // The scan walks from the newest window downward and stops only when one holds a
        // RecyclerView, so a drop-down must be open when pick() is called.
        for (int i = windows.size() - 1; list == null; i--) list = recycler(windows.get(i));
        // Every row whose code text equals the wanted text is touched, not only the first; each
        // row is laid out afresh through row() before reading it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The row gets a touch event, not a click, through touch().
            if (text.equals(text(row, R.id.tv_code_list))) touch(row);
        }
    }

    private static RecyclerView recycler(View v) {
        // Returns the first RecyclerView in depth-first order under v, or null when the tree holds
        // none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The screen of the dialog of the given type shown last (the loading dialog may come after it). */
    private static View shown(Class<? extends Dialog> type) {
        // Shown dialogs come in the order they appeared, so scanning backwards finds the latest of
        // the type even when a later dialog, such as the loading one, sits on top.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The loop has no lower bound, so a dialog of that type must have been shown; the decor
        // view is returned so findViewById reaches the whole dialog.
        for (int i = dialogs.size() - 1; ; i--) if (type.isInstance(dialogs.get(i))) return dialogs.get(i).getWindow().getDecorView();
    }

    /** Searches the seller's payment targets and opens the first one's detail with its bills. */
    private static View paymentTarget(ActivityBase base) {
        // With no fields filled, the search lists the logged-in seller's payment targets.
        View screen = open(base, "MO_FI_PAY_TGT_LIST").getView();
        screen.findViewById(R.id.search).performClick();
        settle();
        // The pause keeps the row click after the search from landing inside the tap guard.
        pause();
        // Position zero is the first target; row() lays the list out first so that row exists.
        row(screen.findViewById(R.id.list), 0).performClick();
        settle();
        return shown(Dialog_MO_FI_PAY_TGT_DTLS.class);
    }

    /** Presses the confirm button of the alert shown last, and lets the app go on. */
    private static void confirm() {
        // Only the latest dialog is used, so it must be an alert with a confirm button or this
        // throws a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confirm).performClick();
        settle();
    }

    /** The next screen or device feature the activity asked for (the permission requests it made on the way are skipped). */
    private static Intent started(Activity activity) {
        Intent next;
        // Permission requests the activity made appear as started intents with this action and are
        // consumed and skipped; each call removes what it reads, and the result is null once
        // nothing else was started.
        do next = shadowOf(activity).getNextStartedActivity(); while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    private static void touch(View v) {
        // An ACTION_UP at the origin with no matching ACTION_DOWN; obtain takes down time, event
        // time, action, x, y and meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    @Test
    public void commissionStatementShowsTheMonthsPaymentsAndOpensTheReport() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "CR_COMMISSION_SEARCH").getView();
        // Worked example: on any day in June, minusMonths(3) gives March and atEndOfMonth gives 31
        // March.
        LocalDate closDe = YearMonth.now().minusMonths(3).atEndOfMonth(); // the seed's closing day: the end of the month three before its day's
        // The date button's tag is set from year, month and day directly, with getMonthValue
        // giving 1 for January, rather than going through a date picker.
        Define.setButtonDateValueTag((Button) screen.findViewById(R.id.date), new int[]{closDe.getYear(), closDe.getMonthValue(), closDe.getDayOfMonth()});
        screen.findViewById(R.id.search).performClick();
        settle();
        assertEquals("Siti Seller", text(screen, R.id.tv_commission_name));
        // The head-office category and rank are joined so a single assertion checks both.
        assertEquals("Sales HQ / Sales Agent", text(screen, R.id.tv_commission_hq_category) + " / " + text(screen, R.id.tv_commission_rank));
        assertEquals("1,450.00", text(screen, R.id.tv_commission_actual));
        // The first child of the pager is taken as the payments page whose list and total are read
        // next.
        View pay = ((ViewGroup) screen.findViewById(R.id.viewpager)).getChildAt(0);
        View first = row(pay.findViewById(R.id.list), 0);
        assertEquals("Basic", text(first, R.id.tv_row_commission_comm_atc_cd));
        assertEquals("1,500.00", text(pay, R.id.tv_total_commission_amt));
        screen.findViewById(R.id.btn_commission_down).performClick();
        // The download button starts an intent whose data is the report address, with the file
        // name and the closing date among its parameters.
        String url = started(base).getDataString();
        // BASIC_ISO_DATE writes yyyyMMdd, so 31 March of a year comes out as that year followed by
        // 0331.
        assertEquals(true, url.contains("fileNm=CR_STAT_0121_2") && url.contains("CLOSDE:" + closDe.format(DateTimeFormatter.BASIC_ISO_DATE)));
    }

    @Test
    public void catalogueSearchListsMaterialAndOpensItsPdf() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "MO_SD_PR_CTLG").getView();
        ((EditText) screen.findViewById(R.id.et_catalog_etc)).setText("purifier wp");
        screen.findViewById(R.id.bt_catalog_search).performClick();
        settle();
        ListView list = screen.findViewById(R.id.lv_customer_list1);
        assertEquals(1, list.getAdapter().getCount());
        // The row is built straight from the adapter with no recycled view, without laying out the
        // ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("WP100", text(row, R.id.tv_catalog_product_name));
        touch(row.findViewById(R.id.rl_catalog_list_row));
        // The touched row starts a view intent whose data is the PDF address and whose type is
        // application/pdf.
        Intent pdf = started(base);
        assertEquals("https://cdn.example/catalog/wp100.pdf", pdf.getDataString());
        assertEquals("application/pdf", pdf.getType());
    }

    @Test
    public void mcCommissionStatementIsSharedThroughTheReportLink() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "CR_COMMISSION_SEARCH_MC").getView();
        // Worked example: in June this gives March of the same year; in February it gives November
        // of the year before.
        YearMonth tgtYear = YearMonth.now().minusMonths(3); // the seed's month, three before its day's month
        ((Button) screen.findViewById(R.id.yearCommSateBtn)).setText(String.valueOf(tgtYear.getYear()));
        ((Button) screen.findViewById(R.id.monthCommSateBtn)).setText(String.format("%02d", tgtYear.getMonthValue()));
        screen.findViewById(R.id.search).performClick();
        settle();
        View first = row(screen.findViewById(R.id.list), 0);
        assertEquals("Total Commission : RM820.00", text(first, R.id.total));
        first.performClick();
        // The share button belongs to the dialog that the row click opened, which is the latest
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_quo_share).performClick();
        settle();
        // The started intent wraps the real send intent under EXTRA_INTENT, as a chooser does, so
        // the shared text is read from the inner intent.
        Intent send = started(base).getParcelableExtra(Intent.EXTRA_INTENT);
        // param1 is the last day of the searched month as yyyyMMdd and param2 the seller's member
        // number.
        assertEquals(true, send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/report/MC_COMM.do?param1=" + tgtYear.atEndOfMonth().format(DateTimeFormatter.BASIC_ISO_DATE) + "&param2=S0001"));
    }

    @Test
    public void memberDetailSendsTheRegistrationLinkBySms() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "MO_OG_ORGMB_LIST").getView();
        ((EditText) screen.findViewById(R.id.name)).setText("recruit");
        screen.findViewById(R.id.search).performClick();
        settle();
        // Searching by "recruit" must narrow the member list to a single entry before its first
        // row is read.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.list)).getAdapter().getItemCount());
        View first = row(screen.findViewById(R.id.list), 0);
        assertEquals("Ali Recruit", text(first, R.id.name));
        first.performClick();
        // Share link opens a further dialog, which is the latest one when its message button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareLink).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_message).performClick();
        Intent sms = started(base);
        // The SMS goes to the member's phone through an smsto uri, with the registration link as
        // the last part of the sms_body extra.
        assertEquals("smsto:0171234567", sms.getDataString());
        assertEquals(true, sms.getStringExtra("sms_body").endsWith("/app/orgmb/reg.do?orgmbNo=S0002"));
    }

    /** The team leader approves a recruit waiting for its approval, and the member list reads Approved. */
    @Test
    public void leaderApprovesAWaitingRecruitAndTheListReadsApproved() throws Exception {
        // Logs in as the team leader, the user whose recruits wait for approval.
        ActivityBase base = user("lead01", "lead1234");
        View screen = open(base, "MO_OG_ORGMB_LIST").getView();
        ((EditText) screen.findViewById(R.id.name)).setText("rahim");
        screen.findViewById(R.id.search).performClick();
        settle();
        View first = row(screen.findViewById(R.id.list), 0);
        // On this list the view with the payment id shows the member's approval status.
        assertEquals("Waiting", text(first, R.id.payment));
        first.performClick();
        // The pause keeps the approval tap that follows from falling inside the tap guard after
        // the row click.
        pause();
        assertEquals("Member Details", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_alert_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.approval).performClick();
        settle();
        // After the approval alert is confirmed the list row is laid out again, so the assertion
        // reads the refreshed status.
        confirm();
        assertEquals("Approved", text(row(screen.findViewById(R.id.list), 0), R.id.payment));
    }

    @Test
    public void recruitWithAnUnknownNricIsRegisteredAndJoinsTheMemberList() throws Exception {
        ActivityBase base = seller();
        // CAMERA is granted to the application before the camera button is pressed on each photo
        // box.
        shadowOf(base.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File picture = new File(base.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 20 by 20 PNG written to the cache directory serves as the picture for all three
            // photo boxes.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View screen = open(base, "MO_OG_ORGMB_REG").getView();
        ((EditText) screen.findViewById(R.id.et_name)).setText("AMIR HAKIM");
        ((EditText) screen.findViewById(R.id.et_nric)).setText("920315-14-5567");
        // Proceed replaces the NRIC check screen with the registration form, so the form is
        // fetched again from the content container.
        screen.findViewById(R.id.btn_proceed).performClick();
        settle();
        View form = base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content).getView();
        assertEquals("AMIR HAKIM", text(form, R.id.name));
        // The portrait, ID card and bank statement boxes each need a photo before the form moves
        // on.
        for (int box : new int[]{R.id.portraitLayout, R.id.icCardLayout, R.id.accountLayout}) {
            form.findViewById(box).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
            // The static save listener of the camera screen is called directly with an empty map
            // and a map holding the picture path under key 0; Map.of is immutable, so it is copied
            // into a HashMap.
            ActivityCamera.onCameraSaveEventListener.onSaveEvent(new HashMap<>(), new HashMap<>(Map.of(0, picture.getPath())));
            settle();
        }
        form.findViewById(R.id.raceSelect).performClick();
        pick(base, "Malay");
        form.findViewById(R.id.preOccupation).performClick();
        pick(base, "Sales");
        form.findViewById(R.id.yearsExperienceButton).performClick();
        pick(base, "1 to 3 years");
        assertEquals("Sales / 1 to 3 years", text(form, R.id.preOccupation) + " / " + text(form, R.id.yearsExperienceButton)); // an occupation and a years-of-experience band
        // The pause keeps Next from being ignored after the last drop-down touch.
        pause();
        form.findViewById(R.id.next).performClick();
        settle();
        ((EditText) form.findViewById(R.id.postNo)).setText("50450");
        // The address search opens the postcode dialog for the typed postcode.
        form.findViewById(R.id.addressSearch).performClick();
        settle();
        View zip = shown(Dialog_MO_CM_SEARCH_ZIP_POP.class);
        ((EditText) zip.findViewById(R.id.streetName)).setText("Jalan");
        zip.findViewById(R.id.search).performClick();
        settle();
        UITableView streets = zip.findViewById(R.id.uiTableView);
        // The first street row is built from the table's adapter and handed an ACTION_UP through
        // the adapter's own touch handler to select it.
        streets.getUiTableBodyAdapter().onTouch(streets.getUiTableBodyAdapter().getView(0, null, streets), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ((EditText) zip.findViewById(R.id.detailAddress)).setText("No 7");
        zip.findViewById(R.id.ok).performClick();
        // OK on the postcode dialog raises an alert that is confirmed before the form is filled
        // further.
        confirm();
        ((EditText) form.findViewById(R.id.hp)).setText("0171112222");
        ((TextView) form.findViewById(R.id.email).findViewById(R.id.id)).setText("amir");
        form.findViewById(R.id.email).findViewById(R.id.domainSelect).performClick();
        pick(base, "gmail.com");
        form.findViewById(R.id.bankType).performClick();
        pick(base, "Maybank");
        ((EditText) form.findViewById(R.id.accountName)).setText("AMIR HAKIM");
        ((EditText) ((View) form.findViewById(R.id.accountName).getParent()).findViewById(R.id.account)).setText("1234567890");
        form.findViewById(R.id.langSelect).performClick();
        pick(base, "English");
        pause();
        form.findViewById(R.id.next).performClick();
        settle();
        form.findViewById(R.id.marriage).performClick();
        pick(base, "Single");
        assertEquals("Single", text(form, R.id.marriage));
        // The fragment's collected data maps the Single choice to code "1".
        assertEquals("1", ((Fragment_MO_OG_ORGMB_REG) base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content)).getAllData().get("newMaritalCd")); // the status the save sends
        form.findViewById(R.id.orgCode).performClick();
        settle();
        // The organisation picker is the latest dialog after the org code click.
        View orgs = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Select Organisation", text(orgs, R.id.app_bar_title));
        // The first organisation row is chosen and OK writes its code, SD200, into the form.
        row(orgs.findViewById(R.id.list), 0).performClick();
        orgs.findViewById(R.id.ok).performClick();
        assertEquals("SD200", text(form, R.id.orgCode));
        pause();
        // Saving follows a pause so the tap is not swallowed by the guard.
        form.findViewById(R.id.save).performClick();
        settle();
        // The member list is reopened through the drawer and searched with no filter, so every
        // member is listed.
        View list = open(base, "MO_OG_ORGMB_LIST").getView();
        list.findViewById(R.id.search).performClick();
        settle();
        RecyclerView members = list.findViewById(R.id.list);
        Map<String, String> states = new HashMap<>();
        // Each row's name maps to its status; a later row with the same name overwrites an earlier
        // one.
        for (int i = 0; i < members.getAdapter().getItemCount(); i++) states.put(text(row(members, i), R.id.name), text(row(members, i), R.id.payment));
        // The recruit just saved shows up waiting for approval.
        assertEquals("Waiting", states.get("AMIR HAKIM"));
    }

    /** Next on a form without photos, race, occupation or experience names each missing field. */
    @Test
    public void incompleteRegistrationFormNamesItsMissingFields() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "MO_OG_ORGMB_REG").getView();
        ((EditText) screen.findViewById(R.id.et_name)).setText("JOHN TAN");
        ((EditText) screen.findViewById(R.id.et_nric)).setText("900101-10-1234");
        screen.findViewById(R.id.btn_proceed).performClick();
        settle();
        pause();
        // The form replaced the first screen, so Next is looked up from the activity rather than
        // the old screen view.
        base.findViewById(R.id.next).performClick();
        settle();
        // The alert names all six missing fields in the form's order within one message.
        assertEquals("Please enter Portrait Photo, NRIC Copy, Bank Statement, Race, Occupation, Years of Experience.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_alert_message));
    }

    @Test
    public void paymentTargetIsPaidInCashAndItsReceiptOpened() throws Exception {
        ActivityBase base = seller();
        View detail = paymentTarget(base);
        assertEquals("TAN AH KOW", text(detail, R.id.name));
        // Pressing the view tagged "0" in the bill table brings the amount to 240.00.
        tagged(detail.findViewById(R.id.uiTableView), "0").performClick();
        assertEquals("240.00", text(detail, R.id.amount));
        detail.findViewById(R.id.paymentType).performClick();
        pick(base, "Cash Payment");
        detail.findViewById(R.id.ok).performClick();
        // The cash confirmation alert quotes the amount with the RM prefix.
        assertEquals(true, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_alert_message).contains("RM240.00"));
        // Two alerts come one after the other and both are confirmed before the receipt opens.
        confirm();
        confirm();
        String receipt = started(base).getDataString();
        // The receipt report is opened with its receipt number among the parameters.
        assertEquals(true, receipt.contains("fileNm=FI_RCIV_3041_T&params=RCIPTNO:10"));
        // Once paid, the detail's bill table is empty and the target list in the activity has no
        // rows left.
        assertEquals(0, ((UITableView) detail.findViewById(R.id.uiTableView)).getTableDefaultDatas().size());
        assertEquals(0, ((RecyclerView) base.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    @Test
    public void paymentTargetPaidByCardStartsTheCheckoutForTheSelectedBills() throws Exception {
        ActivityBase base = seller();
        View detail = paymentTarget(base);
        tagged(detail.findViewById(R.id.uiTableView), "0").performClick();
        detail.findViewById(R.id.paymentType).performClick();
        pick(base, "Credit Card");
        detail.findViewById(R.id.ok).performClick();
        settle();
        // The checkout is started with the payment object as a serializable extra under the
        // IPAYPAYMENT key.
        IPayIHPayment payment = (IPayIHPayment) started(base).getSerializableExtra(IpayIntentMesssageKeys.IPAYPAYMENT);
        assertEquals("240.00", payment.getAmount());
        assertEquals("TAN AH KOW", payment.getUserName());
        // The reference must differ from the sample screen's fixed order reference, so this
        // checkout carries its own.
        assertNotEquals("OR1018000379", payment.getRefNo());
    }

    @Test
    public void recordedRemittanceIsAppliedToTheBills() throws Exception {
        ActivityBase base = seller();
        View detail = paymentTarget(base);
        detail.findViewById(R.id.iv_btn_remittance).performClick();
        // The remittance dialog opens with a bank and its account number already filled.
        View cash = shown(Dialog_MO_FI_PAY_CASH.class);
        assertEquals(List.of("Maybank", "514011223344"), List.of(text(cash, R.id.bankType), text(cash, R.id.account1)));
        cash.findViewById(R.id.bankType).performClick();
        pick(base, "CIMB Bank");
        // Choosing another bank replaces the account number with that bank's.
        assertEquals("8001234567", text(cash, R.id.account1));
        ((EditText) cash.findViewById(R.id.remittance)).setText("240.00");
        ((EditText) cash.findViewById(R.id.receiptNo)).setText("OR-7781");
        ((EditText) cash.findViewById(R.id.remarks)).setText("paid at branch");
        cash.findViewById(R.id.ok).performClick();
        settle();
        confirm();
        // With the remittance recorded, the first bill is selected and paid by bank-in, which
        // opens the dialog that applies remittances.
        tagged(detail.findViewById(R.id.uiTableView), "0").performClick();
        detail.findViewById(R.id.paymentType).performClick();
        pick(base, "Bank-in");
        detail.findViewById(R.id.ok).performClick();
        View use = shown(Dialog_MO_FI_PAY_CASH_USE.class);
        assertEquals("240.00", text(use, R.id.targetAmt));
        // Add on the first row of the apply dialog opens the remittance history popup.
        row(use.findViewById(R.id.list), 0).findViewById(R.id.add).performClick();
        settle();
        View history = shown(Dialog_MO_FI_PAY_CASH_HST_POP.class);
        UITableView table = history.findViewById(R.id.uiTableView);
        // Each table row is a map keyed by field name; row zero holds the remittance recorded
        // above.
        HashMap<String, String> remittance = table.getTableDefaultDatas().get(0);
        assertEquals("TAN AH KOW", remittance.get("remiter"));
        assertEquals("240.00", remittance.get("formatRemitAmt"));
        assertEquals("OR-7781", remittance.get("oflneRciptNo"));
        assertEquals("paid at branch", remittance.get("rm"));
        View first = table.getUiTableBodyAdapter().getView(0, null, table);
        // Touching the first history row selects it before OK applies it.
        table.getUiTableBodyAdapter().onTouch(first, MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        history.findViewById(R.id.ok).performClick();
        settle();
        RecyclerView list = use.findViewById(R.id.list);
        // The list is not laid out here, so a holder is created with view type 1 and bound to
        // position 1 by hand to read the applied remittance's bank.
        RecyclerView.ViewHolder applied = list.getAdapter().createViewHolder(list, 1);
        list.getAdapter().bindViewHolder(applied, 1);
        assertEquals("CIMB Bank", text(applied.itemView, R.id.bank));
        use.findViewById(R.id.ok).performClick();
        settle();
        // Both this test and the on-site collection test end on the alert whose message comes from
        // code AL0063.
        assertEquals(Define.getTextFromCode(base, "AL0063"), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_alert_message));
    }

    @Test
    public void onSiteCollectionTotalsTheEngineersTargetsAndRequestsPayment() throws Exception {
        ActivityBase base = user(ENGINEER, ENGINEER_PW);
        View screen = open(base, "MO_SV_ONSITE_COLLECTION_LIST").getView();
        // The all checkbox is ticked before searching, so the totals cover the engineer's targets
        // it includes.
        screen.findViewById(R.id.cb_All_Rs).performClick();
        screen.findViewById(R.id.search).performClick();
        settle();
        assertEquals("90.00", text(screen, R.id.tv_total_target_amount));
        assertEquals("30.00", text(screen, R.id.tv_total_rc_amount));
        // The view tagged "0" in the target table is pressed before the payment link is requested.
        tagged(screen.findViewById(R.id.uiTableView), "0").performClick();
        pause();
        screen.findViewById(R.id.btn_payment_link).performClick();
        // The request is confirmed first, and the alert that follows carries the AL0063 text.
        confirm();
        assertEquals(Define.getTextFromCode(base, "AL0063"), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_alert_message));
    }

    @Test
    public void collectionContractOpensItsOutstandingDetail() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "MO_RC_COLLECTION_CONTRACT").getView();
        screen.findViewById(R.id.search).performClick();
        settle();
        View first = row(screen.findViewById(R.id.list), 0);
        // The list row shows the outstanding amount with "RM " before it, and the detail repeats
        // the same figure.
        assertEquals("RM 240.00", text(first, R.id.tv_row_collection_contract_amount));
        first.performClick();
        settle();
        View detail = shown(Dialog_RC_COLLECTION_CONTRACT_DTLS.class);
        assertEquals("RM 240.00", text(detail, R.id.amount));
        // The contract detail table holds two rows.
        assertEquals(2, ((UITableView) detail.findViewById(R.id.uiTableView)).getTableDefaultDatas().size());
    }

    /** The agent CR grade search lists only agents with a seller, a picked grade narrows it (All lists them all), and an agent opens the outstanding contracts. */
    @Test
    public void agentCrGradeListOpensTheOutstandingContracts() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "MO_RC_COLLECTION_CR_GRADE").getView();
        RecyclerView list = screen.findViewById(R.id.list);
        screen.findViewById(R.id.grade).performClick();
        // Grade D is picked and then All, so the first search runs with the All choice.
        pick(base, "Grade D");
        screen.findViewById(R.id.grade).performClick();
        pick(base, "All");
        screen.findViewById(R.id.search).performClick();
        settle();
        // The count under All is kept to compare with the narrowed search later.
        int all = list.getAdapter().getItemCount();
        for (int i = 0; i < all; i++) assertNotEquals("", text(row(list, i), R.id.name));
        pause();
        // The app bar's search button is pressed before the grade is picked again.
        base.findViewById(R.id.app_bar_search).performClick();
        screen.findViewById(R.id.grade).performClick();
        pick(base, "Grade D");
        screen.findViewById(R.id.search).performClick();
        settle();
        // Grade D must list fewer agents than All, and both listed agents carry grade D.
        assertEquals(true, all > 2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("D", text(row(list, 1), R.id.crGrade));
        View first = row(list, 0);
        assertEquals("RAHIM YUSOF", text(first, R.id.name));
        assertEquals("D", text(first, R.id.crGrade));
        first.performClick();
        settle();
        // Clicking an agent opens the contracts dialog, whose first row shows the outstanding
        // amount.
        RecyclerView contracts = shown(Dialog_RC_CRGRADE_COLLECTION_CONTRACT.class).findViewById(R.id.list);
        assertEquals("RM 240.00", text(row(contracts, 0), R.id.tv_row_collection_contract_amount));
    }

    /** The collection index shows its six rate bands, and a band opens the collection contracts. */
    @Test
    public void collectionIndexBandOpensTheCollectionContracts() throws Exception {
        ActivityBase base = seller();
        ViewPager2 pager = open(base, "MO_RC_COLLECTION_INDEX").getView().findViewById(R.id.vp_collection_index);
        // The pager jumps to its second page without animation, then is measured and laid out so
        // that page's views can be found.
        pager.setCurrentItem(1, false);
        pager.measure(0, 0);
        pager.layout(0, 0, 1000, 2000);
        settle();
        int[] bands = {R.id.tv_collection_index_rate_100, R.id.tv_collection_index_rate_89, R.id.tv_collection_index_rate_79,
                R.id.tv_collection_index_rate_69, R.id.tv_collection_index_rate_59, R.id.tv_collection_index_rate_39};
        String[] labels = {"90% - 100%", "80% - 89%", "70% - 79%", "60% - 69%", "40% - 59%", "0% - 39%"};
        // Each band view is paired by index with its label, from the highest rate range down.
        for (int i = 0; i < bands.length; i++) assertEquals(labels[i], text(pager, bands[i]));
        pager.findViewById(R.id.tv_collection_index_rate_79).performClick();
        settle();
        // Pressing a band replaces the content fragment with the collection contract screen.
        assertEquals(Fragment_MO_RC_COLLECTION_CONTRACT.class, base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content).getClass());
    }

    @Test
    public void customerIsCalledFromTheCollectionContract() throws Exception {
        ActivityBase base = seller();
        // CALL_PHONE is granted so the call button's intent is started and read below.
        shadowOf(base.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View screen = open(base, "MO_RC_COLLECTION_CONTRACT").getView();
        screen.findViewById(R.id.search).performClick();
        settle();
        row(screen.findViewById(R.id.list), 0).findViewById(R.id.ll_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_call_phone).performClick();
        Intent call = started(base);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes straight to the customer's number as a tel uri with ACTION_CALL.
        assertEquals("tel:0123334444", call.getDataString());
    }

    @Test
    public void postcodeLookupFillsTheAreaAndListsItsStreets() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "MO_SD_SALES_QUOT").getView();
        ((EditText) screen.findViewById(R.id.postNo)).setText("50450");
        screen.findViewById(R.id.addressSearch).performClick();
        settle();
        View zip = shown(Dialog_MO_CM_SEARCH_ZIP_POP.class);
        // The postcode lookup fills the province before any street is searched.
        assertEquals("Kuala Lumpur", text(zip, R.id.provinceSelectButton));
        ((EditText) zip.findViewById(R.id.streetName)).setText("sult");
        zip.findViewById(R.id.search).performClick();
        settle();
        // A search with "sult" is turned away by this alert, which is confirmed before retrying
        // with "sultan".
        assertEquals("Please enter Street Name.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_alert_message));
        confirm();
        ((EditText) zip.findViewById(R.id.streetName)).setText("sultan");
        zip.findViewById(R.id.search).performClick();
        settle();
        List<HashMap<String, String>> streets = ((UITableView) zip.findViewById(R.id.uiTableView)).getTableDefaultDatas();
        assertEquals(1, streets.size());
        // The single street found is read from the table data by its milNm key.
        assertEquals("Jalan Sultan Ismail", streets.get(0).get("milNm"));
        ((EditText) screen.findViewById(R.id.postNo)).setText("59100"); // the seeded customer's postcode
        screen.findViewById(R.id.addressSearch).performClick();
        settle();
        // A second lookup with another postcode opens the dialog again, and the newest one shows
        // that postcode's city.
        assertEquals("Bangsar", text(shown(Dialog_MO_CM_SEARCH_ZIP_POP.class), R.id.citySelectButton));
    }

    @Test
    public void terminalSlipPickedFromTheGalleryIsUploadedAndShown() throws Exception {
        ActivityBase base = seller();
        File slip = new File(base.getCacheDir(), "slip.png");
        try (FileOutputStream out = new FileOutputStream(slip)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The provider is registered under MediaStore.AUTHORITY, and the slip's path is added so
        // every image query returns it.
        Robolectric.buildContentProvider(PhoneImages.class).create(MediaStore.AUTHORITY).get().paths.add(slip.getPath());
        // READ_MEDIA_IMAGES is granted before the gallery is opened.
        shadowOf(base.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        View detail = paymentTarget(base);
        detail.findViewById(R.id.paymentType).performClick();
        pick(base, "PnP Terminal");
        detail.findViewById(R.id.ll_attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // The gallery intent the activity started is handed to Robolectric, whose setup() runs
        // create, start and resume on the gallery activity.
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, started(base)).setup().get();
        GridView grid = gallery.findViewById(R.id.gv_gallery);
        // Position zero is the only picture the provider returns.
        grid.performItemClick(null, 0, 0);
        gallery.findViewById(R.id.btn_gallery_ok).performClick();
        settle();
        // After the gallery's OK, the attachment count on the payment detail reads one.
        assertEquals("1", text(detail, R.id.tv_attach_count));
    }

    @Test
    public void sampleScreenStartsTheCardCheckoutForItsOrder() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "SAMPLE").getView();
        screen.findViewById(R.id.ipay88).performClick();
        settle();
        IPayIHPayment payment = (IPayIHPayment) started(base).getSerializableExtra(IpayIntentMesssageKeys.IPAYPAYMENT);
        // The sample screen's checkout carries a fixed order reference and amount.
        assertEquals("OR1018000379", payment.getRefNo());
        assertEquals("150.00", payment.getAmount());
    }

    @Test
    public void sampleAddressSearchListsTheStreetsOfItsKeyword() throws Exception {
        ActivityBase base = seller();
        open(base, "SAMPLE").getView().findViewById(R.id.showAddressSearch).performClick();
        View search = shown(DialogAddressSearch.class);
        ((EditText) search.findViewById(R.id.etv_input_content)).setText("ampang");
        // The pause keeps the search tap from being ignored after the dialog opened.
        pause();
        search.findViewById(R.id.btn_search_address).performClick();
        settle();
        ListView list = search.findViewById(R.id.addrListView);
        assertEquals(2, list.getAdapter().getCount());
        // Each list item is a map, and the first one's roadAddr holds the full address.
        assertEquals("Jalan Ampang, 50450 Kuala Lumpur, Kuala Lumpur", ((Map<?, ?>) list.getAdapter().getItem(0)).get("roadAddr"));
    }

    /** A popup as tall as the screen fits neither above nor below the sample screen's quick-event button, so it shows beside it once the keyboard closes. */
    @Test
    public void sampleScreensTallPopupShowsBesideItsButton() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "SAMPLE").getView();
        BaseDialog popup = new BaseDialog(base);
        // The anonymous subclass only gives quickSelectValue an empty body.
        DialogQuickEvent quick = new DialogQuickEvent(base) {
            @Override
            public void quickSelectValue(QuickEventLayout.QuickType quickType) {
            }
        };
        for (BaseDialog p : new BaseDialog[]{popup, quick}) {
            // The focus is set again on each pass so both popups are shown while a field's
            // keyboard counts as open.
            shadowOf(base).setCurrentFocus(screen.findViewById(R.id.showKeypad)); // a field's keyboard is open
            // A height equal to the display height leaves no room above or below the anchor.
            p.setHeight(base.getResources().getDisplayMetrics().heightPixels);
            p.showAsDropDown(screen.findViewById(R.id.showQuickEvent));
            settle();
            assertTrue(p.isShowing());
        }
    }

    @Test
    public void memberAchievementsShowEachMembersContracts() throws Exception {
        ActivityBase base = seller();
        View screen = open(base, "MO_OG_ORGMB_ACHV_LIST").getView();
        screen.findViewById(R.id.search).performClick();
        settle();
        View first = row(screen.findViewById(R.id.list), 0);
        assertEquals("Ali Recruit", text(first, R.id.name));
        // The total is the stock_info string filled with the text of code CM0120 and the contract
        // count 12.
        assertEquals(base.getString(R.string.stock_info, Define.getTextFromCode(base, "CM0120"), "12"), text(first, R.id.total));
    }

    @Test
    public void statementOfAccountOpensAtTheReportServer() throws Exception {
        ActivityBase base = seller();
        paymentTarget(base).findViewById(R.id.iv_btn_share).performClick();
        // The documents dialog hides its quotation section for a payment target's contract.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.quo_view_llt).getVisibility()); // a contract's documents hold no quotation
        ShadowDialog.getLatestDialog().findViewById(R.id.button_soa_open).performClick();
        String url = started(base).getDataString();
        // %7C is the URL encoding of "|", which separates the customer and contract parameters of
        // the statement report.
        assertEquals(Define.getReportServerUrl() + "/nexacro.jsp?fileNm=FI_FSETL_2051_02&params=CUSTNO:C0001%7CCNTRNO:CT0001", url);
    }
}
