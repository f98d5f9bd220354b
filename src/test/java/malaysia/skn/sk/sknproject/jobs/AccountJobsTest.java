/*
 * Robolectric tests that drive the app's account screens against the local backend that
 * JobTestSupport starts. Every test first calls startBackend, so each one runs on fresh tables
 * with the server setting pointed at them. It then either builds the login screen or logs in and
 * taps through dialogs and drawer rows, calling settle after each step that sends a request so
 * that background tasks and main-thread posts finish before anything is asserted. Private helpers
 * find views by their text in the view tree, wait a second before every tap, and pick rows from
 * popup drop-downs. Logout and password change end the process, and untilExit turns that exit into
 * a caught exception so the test can go on.
 */
package malaysia.skn.sk.sknproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.security.Permission;
import java.time.Duration;

import malaysia.skn.sk.sknproject.JobTestSupport;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Download.DialogDownload;
import malaysia.skn.sk.sknproject.lib.Fcm.LibFirebaseMessagingService;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityLogin;
import malaysia.skn.sk.sknproject.ui.Dialog.etc.Dialog_MO_ETC_PUSH_DTLS;
import malaysia.skn.sk.sknproject.ui.Fragment.etc.Fragment_MO_ETC_PUSH_LIST;
import malaysia.skn.sk.sknproject.ui.Fragment.sd.Fragment_MO_SD_ORD_LIST;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Start, post-login steps, password reset, main shell, logout, settings, profile, notices, push. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** The start asks the stand-in for the current version; an up-to-date app keeps its payment flag and asks for no download. */
    @Test
    public void startChecksTheVersionAndKeepsThePaymentFlag() throws Exception {
        JobTestSupport.startBackend();
        // Building with setup runs the login screen through create, start and resume, which sends
        // the version request. settle lets the reply arrive before the preference is read.
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        JobTestSupport.settle();
        assertEquals("Y", SimplePreferences.getStringPreference(login, "ipay88UseYN"));
        // getLatestDialog can be null, and instanceof on null is false, so this passes both when
        // no dialog was shown and when a dialog of another kind was.
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogDownload);
    }

    /** A member without a signature signs the agreement at login; the stand-in keeps it and the app goes on to the main shell. */
    @Test
    public void newMemberSignsTheAgreementBeforeTheMainShell() throws Exception {
        JobTestSupport.startBackend();
        // For this account the login reply leads to the signing dialog, which is therefore the
        // latest dialog once typeLogin has settled.
        ActivityLogin login = JobTestSupport.typeLogin("new01", "new1234");
        Dialog sign = ShadowDialog.getLatestDialog();
        tap(sign.findViewById(R.id.readAgreement));
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agreement is handed to the WebView as data. The shadow records the last
        // loadDataWithBaseURL call, so the check reads the HTML that was passed in, not a rendered
        // page.
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("Member Agreement"));
        agreement.dismiss();
        // Closing the agreement after reading it is what ticks the box; the test checks this
        // before going on to sign.
        assertTrue(((CheckBox) sign.findViewById(R.id.agree)).isChecked());
        tap(sign.findViewById(R.id.signLayout));
        Dialog pad = ShadowDialog.getLatestDialog();
        ((EditText) pad.findViewById(R.id.etv_popup_sign_customer_name)).setText("Nora Newcomer");
        // One stroke from (10,10) to (200,90) spread over 20 ms, so the pad holds a drawing before
        // its save is pressed.
        JobTestSupport.draw(pad.findViewById(R.id.v_popup_sign));
        tap(pad.findViewById(R.id.btn_popup_sign_save));
        // Lets the pad's save finish before the signing dialog's own save is pressed.
        JobTestSupport.settle();
        tap(sign.findViewById(R.id.save));
        JobTestSupport.settle();
        // Confirming the alert shown after the save is the step that queues the main shell's
        // intent, which is checked next.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confirm));
        assertEquals(ActivityBase.class.getName(), JobTestSupport.started(login).getComponent().getClassName());
        // Drops the stored session key before the second login, so that login runs with no key
        // left over from the first.
        SimplePreferences.removePreferences(login, Define.RANDOM_KEY);
        // The member now has a signature, so this second login goes straight to the main shell,
        // and next builds it from the intent that login started.
        ActivityBase home = JobTestSupport.next(JobTestSupport.typeLogin("new01", "new1234"), ActivityBase.class);
        assertEquals("Y", SimplePreferences.getStringPreference(login, "signFileNoYn"));
        assertEquals("Nora Newcomer", text(home, R.id.orgmbNmTv)); // her own sales profile and ranking
        tap(home.findViewById(R.id.rankingLl));
        JobTestSupport.settle();
        assertEquals("Nora Newcomer", text(home, R.id.orgmbNmTv));
        // Opens the monthly ranking directly by its screen code rather than through the drawer.
        home.makeFragmentToScreenCode("MO_SD_SALES_RANK_LIST");
        JobTestSupport.settle();
        assertEquals("", text(home, R.id.rank)); // no monthly rank of her own yet, not the top seller's
    }

    /** The SMS code the stand-in issues unlocks a new password, which then logs in. */
    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        JobTestSupport.startBackend();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        JobTestSupport.settle();
        tap(login.findViewById(R.id.forgot_password_btn));
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.forgot_id_et)).setText(JobTestSupport.ENGINEER);
        ((EditText) reset.findViewById(R.id.forgot_phone_et)).setText("0123456789");
        tap(reset.findViewById(R.id.forgot_id_btn));
        JobTestSupport.settle();
        ((EditText) reset.findViewById(R.id.forgot_code_et)).setText("0000");
        tap(reset.findViewById(R.id.forgot_check_btn));
        JobTestSupport.settle();
        // alertText reads the message view of the latest dialog, so the alert must be the dialog
        // on top at this point.
        assertEquals("The verification code is incorrect.", alertText());
        // the stand-in's key is the code it would text to the phone
        ((EditText) reset.findViewById(R.id.forgot_code_et)).setText(field(reset, "encKey"));
        tap(reset.findViewById(R.id.forgot_check_btn));
        JobTestSupport.settle();
        ((EditText) reset.findViewById(R.id.update_password_et)).setText("reset99");
        ((EditText) reset.findViewById(R.id.update_password_2_et)).setText("reset99");
        tap(reset.findViewById(R.id.update_password_btn));
        JobTestSupport.settle();
        // The reset dialog closes itself only after the new password has been saved.
        assertFalse(reset.isShowing());
        // A non-null intent means the login with the new password went on to a next screen.
        assertNotNull(JobTestSupport.started(JobTestSupport.typeLogin(JobTestSupport.ENGINEER, "reset99")));
    }

    /** A seller's share dialog shows the agent link the stand-in makes for them and shares it as text. */
    @Test
    public void sellerSharesTheirAgentLink() throws Exception {
        JobTestSupport.startBackend();
        ActivityBase base = JobTestSupport.login(JobTestSupport.SELLER, JobTestSupport.SELLER_PW);
        tap(base.findViewById(R.id.app_bar_share));
        JobTestSupport.settle();
        Dialog share = ShadowDialog.getLatestDialog();
        String link = ((TextView) share.findViewById(R.id.url_text_view)).getText().toString();
        // Passing the link as the message puts the actual text into the failure report.
        assertTrue(link, link.endsWith("/app/ebs/agent.do?agentCd=sales01"));
        tap(share.findViewById(R.id.button_share));
        // The share button starts a chooser, whose own intent has no component; started would skip
        // it, so the shadow is read directly. The shared text sits in the intent wrapped under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(base).getNextStartedActivity();
        assertEquals(link, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The drawer's logout drops the session key and returns to the login screen. */
    @Test
    public void drawerLogoutReturnsToLogin() throws Exception {
        JobTestSupport.startBackend();
        ActivityBase base = JobTestSupport.login(JobTestSupport.ENGINEER, JobTestSupport.ENGINEER_PW);
        tap(base.findViewById(R.id.ll_logout));
        // The logout ends the process while its posts run, so settle is the step that has to hit
        // the exit.
        untilExit(JobTestSupport::settle);
        // An empty value means the key was removed before the exit.
        assertEquals("", SimplePreferences.getStringPreference(base, Define.RANDOM_KEY));
        // The intent to the login screen was queued before the process ended, so it can still be
        // read after the caught exit.
        assertEquals(ActivityLogin.class.getName(), JobTestSupport.started(base).getComponent().getClassName());
    }

    /** Settings switch the texts to Korean and back, and change the password at the stand-in; the new one logs in. */
    @Test
    public void settingsChangeThePassword() throws Exception {
        JobTestSupport.startBackend();
        ActivityBase base = JobTestSupport.login(JobTestSupport.ENGINEER, JobTestSupport.ENGINEER_PW);
        tap(base.findViewById(R.id.ll_setting));
        JobTestSupport.settle();
        tap(base.findViewById(R.id.changLanguage));
        // pick waits for the popup to appear and then touches the row with this name.
        pick("Korean");
        JobTestSupport.settle();
        // The visible texts reload in the chosen language without rebuilding the shell.
        assertEquals("비밀번호 변경", text(base, R.id.changePwd));
        tap(base.findViewById(R.id.changLanguage));
        pick("English");
        JobTestSupport.settle();
        assertEquals("Change Password", text(base, R.id.changePwd));
        tap(base.findViewById(R.id.changePwd));
        Dialog change = ShadowDialog.getLatestDialog();
        // After switching back, the password dialog's hint is in English as well.
        assertEquals("Current Password", ((EditText) change.findViewById(R.id.curPw)).getHint().toString());
        ((EditText) change.findViewById(R.id.curPw)).setText("wrong1");
        ((EditText) change.findViewById(R.id.newPw)).setText("fresh77");
        ((EditText) change.findViewById(R.id.confirmPw)).setText("fresh77");
        tap(change.findViewById(R.id.save));
        // No settle runs between the click and this read, so the message comes from the click
        // itself and not from a backend reply.
        assertEquals("The current password is incorrect.", alertText());
        ((EditText) change.findViewById(R.id.curPw)).setText(JobTestSupport.ENGINEER_PW);
        ((EditText) change.findViewById(R.id.newPw)).setText("fresh77");
        ((EditText) change.findViewById(R.id.confirmPw)).setText("fresh77");
        tap(change.findViewById(R.id.save));
        JobTestSupport.settle();
        // The view is found before untilExit runs, so the lambda only has to tap it.
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_confirm);
        // Confirming the success alert ends the process, which untilExit expects.
        untilExit(() -> tap(confirm));
        // The new password is accepted by a fresh login against the same backend.
        assertNotNull(JobTestSupport.started(JobTestSupport.typeLogin(JobTestSupport.ENGINEER, "fresh77")));
    }

    /** Personal details show the stand-in's record; a new nickname and a new mobile number are saved and shown again. */
    @Test
    public void personalDetailsShowAndSaveTheNicknameAndMobile() throws Exception {
        JobTestSupport.startBackend();
        ActivityBase base = JobTestSupport.login(JobTestSupport.ENGINEER, JobTestSupport.ENGINEER_PW);
        tap(base.findViewById(R.id.ll_profile));
        JobTestSupport.settle();
        assertEquals("Adam Engineer", text(base, R.id.tv_personal_details_name));
        tap(base.findViewById(R.id.btn_personal_nknm));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_update_profile)).setText("Ady");
        tap(edit.findViewById(R.id.btn_update_profile));
        JobTestSupport.settle();
        // The saved nickname is shown again on the details screen. The same edit dialog layout is
        // used for the mobile number next.
        assertEquals("Ady", text(base, R.id.tv_personal_details_nknm2));
        tap(base.findViewById(R.id.btn_personal_mobile));
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_update_profile)).setText("0129876543");
        tap(edit.findViewById(R.id.btn_update_profile));
        JobTestSupport.settle();
        assertEquals("0129876543", text(base, R.id.tv_personal_details_mobile));
    }

    /** The notice list shows the stand-in's notices and unread count; reading one clears it; a keyword searches the titles, or the contents, of the last 30 days. */
    @Test
    public void noticesListAndReadingClearsTheUnreadCount() throws Exception {
        JobTestSupport.startBackend();
        ActivityBase base = JobTestSupport.login(JobTestSupport.ENGINEER, JobTestSupport.ENGINEER_PW);
        // menu clicks the drawer row whose text matches and settles.
        menu(base, "Notices");
        // The first search loads the notice list and the unread count.
        tap(base.findViewById(R.id.search));
        JobTestSupport.settle();
        // One notice is unread before any is opened.
        assertEquals("1", text(base, R.id.app_bar_noti_no));
        // clickText climbs from the title's text view to the nearest parent with a click listener,
        // which is the row.
        clickText(base.getWindow().getDecorView(), "Holiday service hours");
        JobTestSupport.settle();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertNotNull(find(detail.getWindow().getDecorView(), "Holiday service hours"));
        detail.dismiss();
        // Reopens the search panel from the app bar so that a keyword can be typed.
        tap(base.findViewById(R.id.app_bar_search));
        ((EditText) base.findViewById(R.id.keyWord)).setText("STOCK");
        tap(base.findViewById(R.id.search));
        JobTestSupport.settle();
        // Reading the notice left nothing unread, so the count badge is hidden.
        assertEquals(View.INVISIBLE, base.findViewById(R.id.app_bar_noti_no).getVisibility());
        View list = base.findViewById(R.id.list);
        // The upper-case keyword still finds the title with "stock" in lower case, so the title
        // search ignores case.
        assertNotNull(find(list, "New filter stock"));
        assertNull(find(list, "Holiday service hours"));
        assertNull(find(list, "Quarterly stock count")); // older than the 30 days the search covers
        tap(base.findViewById(R.id.app_bar_search));
        // Switches the search from titles to contents.
        tap(base.findViewById(R.id.type));
        pick("Content");
        tap(base.findViewById(R.id.search));
        JobTestSupport.settle();
        assertEquals(View.GONE, list.getVisibility()); // no content holds the title word: the list gives way to its empty view
        tap(base.findViewById(R.id.app_bar_search));
        ((EditText) base.findViewById(R.id.keyWord)).setText("warehouse");
        tap(base.findViewById(R.id.search));
        JobTestSupport.settle();
        // A word that appears only in that notice's contents finds it in the contents search.
        assertNotNull(find(list, "New filter stock"));
    }

    /** A delivered push is posted as a notification and, back in the app, opens the push history with the stand-in's rows; an order push opens the order list. */
    @Test
    public void pushIsNotifiedAndOpensThePushHistory() throws Exception {
        JobTestSupport.startBackend();
        // The shell is built through an ActivityController rather than login, so that pause and
        // resume can be driven later.
        Intent next = JobTestSupport.started(JobTestSupport.typeLogin(JobTestSupport.ENGINEER, JobTestSupport.ENGINEER_PW));
        ActivityController<ActivityBase> shell = Robolectric.buildActivity(ActivityBase.class, next).setup();
        JobTestSupport.settle();
        Intent message = new Intent(ApplicationProvider.getApplicationContext(), LibFirebaseMessagingService.class)
                .putExtra("title", "New+job+assigned").putExtra("body", "An+AS+job").putExtra("ntcnTy", "10");
        // create and startCommand deliver the message intent to the messaging service as the
        // system would.
        Robolectric.buildService(LibFirebaseMessagingService.class, message).create().startCommand(0, 1);
        Notification posted = shadowOf((NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("New job assigned", posted.extras.getString(Notification.EXTRA_TITLE));
        // Pausing and resuming the shell is what makes it act on the pending push and open the
        // push history.
        shell.pause().resume();
        JobTestSupport.settle();
        Fragment shown = shell.get().getSupportFragmentManager().findFragmentById(R.id.lay_base_content);
        assertTrue(shown instanceof Fragment_MO_ETC_PUSH_LIST);
        assertNotNull(find(shown.getView(), "New job assigned"));
        // The same intent is reused with a different notice type and a new start id; this type
        // leads the shell to the order list.
        Robolectric.buildService(LibFirebaseMessagingService.class, message.putExtra("ntcnTy", "60")).create().startCommand(0, 2);
        shell.pause().resume();
        JobTestSupport.settle();
        assertTrue(shell.get().getSupportFragmentManager().findFragmentById(R.id.lay_base_content) instanceof Fragment_MO_SD_ORD_LIST);

        // A second login as the seller builds a separate shell against the same backend.
        ActivityBase seller = JobTestSupport.login(JobTestSupport.SELLER, JobTestSupport.SELLER_PW);
        seller.makeFragmentToScreenCode("MO_ETC_PUSH_LIST");
        JobTestSupport.settle();
        View row = find(seller.findViewById(R.id.lay_base_content), "Order approved");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The row is the child of the RecyclerView reached by climbing from the text view, so the
        // tap lands on the row's own listener.
        tap(row);
        JobTestSupport.settle();
        Dialog detail = ShadowDialog.getLatestDialog(); // an order push shows its type's name and its message
        assertEquals("Order: Your order was approved.", ((TextView) detail.findViewById(R.id.tv_type)).getText() + ": " + ((TextView) detail.findViewById(R.id.tv_content)).getText());
        // Both callbacks get empty bodies, because this dialog is only read and never confirmed.
        Dialog blank = new Dialog_MO_ETC_PUSH_DTLS(seller) { // opened without a message, its fields read blank
            @Override
            public void onUpdateInfoOK(String check) {
            }

            @Override
            public void onClickType(String check) {
            }
        };
        assertEquals("", ((TextView) blank.findViewById(R.id.tv_type)).getText().toString());
    }

    /** Taps as a person does, a moment after the last tap (the screens drop taps closer than half a second). */
    private static void tap(View v) {
        // Moving the clock one second past the last tap gets past the screens' half-second guard,
        // and runs any posts that fall due in that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    private static String field(Object o, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses, so the field has
        // to be declared on the dialog's own class.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(o);
    }

    private static String alertText() {
        // Assumes the latest dialog is an alert that has this message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_message)).getText().toString();
    }

    /** Touches the row with this text in the drop-down list the last tap opened (it shows a moment later). */
    private static void pick(String text) {
        // The popup appears only after posts run, so it is settled before the latest popup is
        // read.
        JobTestSupport.settle();
        View row = find(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // A touch down and up at (1,1), inside the row, because the drop-down rows react to
        // touches rather than to clicks.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static String text(ActivityBase base, int id) {
        return ((TextView) base.findViewById(id)).getText().toString();
    }

    /** Opens the drawer's menu row with this name. */
    private static void menu(ActivityBase base, String name) {
        clickText(base.findViewById(R.id.ll_nav_menu_list), name);
        JobTestSupport.settle();
    }

    /** Clicks the nearest clickable view that holds this text. */
    private static void clickText(View root, String label) {
        // find returns null when the text is absent, and the climb below would then fail on that
        // null.
        View v = find(root, label);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    private static View find(View v, String label) {
        // contentEquals compares against the CharSequence as given, so styled text with the same
        // characters still matches.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The search is depth first in child order and returns the first match, or null
                // when no view in the tree holds the text.
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the step until the app ends its process (logout and password change do), which here stops short of the JVM. */
    private static void untilExit(Runnable step) {
        // The previous manager is kept so that it can be put back whatever the step does.
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so refusing the exit is the only thing
        // this manager does.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here unwinds the app's exit call up into untilExit's catch, so the JVM
                // keeps running.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            // fail throws an AssertionError, which the SecurityException catch below does not
            // take, so a step that never exits fails the test.
            fail("the app did not end its process");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally, so later tests run with the previous manager whether the step
            // exited or not.
            System.setSecurityManager(before);
        }
    }
}
