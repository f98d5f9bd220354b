package malaysia.skn.sk.sknproject.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import malaysia.skn.sk.sknproject.JobTestSupport;
import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityCamera;
import malaysia.skn.sk.sknproject.ui.BaseScreen.StepFragment;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Fragment_MO_SD_ORD_ACPT_PROD_P_Step3;
import malaysia.skn.sk.sknproject.ui.Dialog.sd.Fragment_MO_SD_ORD_ACPT_PROD_Step3;

/** The seller's order jobs: registering a customer, taking an order and its first payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private static ActivityBase seller() throws Exception {
        JobTestSupport.startBackend();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        return JobTestSupport.login(JobTestSupport.SELLER, JobTestSupport.SELLER_PW);
    }

    private static View open(ActivityBase base, String screen) {
        base.makeFragmentToScreenCode(screen);
        JobTestSupport.settle();
        return base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content).getView();
    }

    /** A user's tap a second after the last one (the screens ignore taps that follow each other too fast). */
    private static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
        JobTestSupport.settle();
    }

    /** Picks the first row of the code list that drops down. */
    private static void pickFirstCode() {
        pickCode(0);
    }

    /** Picks the given row of the code list that drops down. */
    private static void pickCode(int row) {
        touch(laidOut(shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow().getContentView(), R.id.code_recycle).getChildAt(row));
        JobTestSupport.settle();
    }

    private static View dialogWith(int id) {
        View found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(id) != null && d.isShowing()) found = d.getWindow().getDecorView();
        return found;
    }

    private static DialogFragment shown(ActivityBase base, String tag) {
        List<Fragment> all = new ArrayList<>(base.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (tag.equals(f.getTag()) && f instanceof DialogFragment) return (DialogFragment) f;
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        JobTestSupport.settle();
    }

    @Test
    public void customerRegisteredWithTheNricPhotoFromTheCameraBecomesTheOrdersCustomer() throws Exception {
        ActivityBase base = seller();
        View order = open(base, "MO_SD_ORD_ACPT");
        click(order, R.id.newCust);
        DialogFragment reg = shown(base, "Dialog_MO_SD_CUST_REG");
        View v = reg.getDialog().getWindow().getDecorView();
        click(v, R.id.individualSelect);
        pickFirstCode();
        click(v, R.id.nricLl);
        click(dialogWith(R.id.camera), R.id.camera);
        Intent camera = JobTestSupport.started(base);
        assertEquals(ActivityCamera.class.getName(), camera.getComponent().getClassName());
        assertEquals("Y", camera.getStringExtra("FRAME"));

        JobTestSupport.cameraSaves("nric");
        JobTestSupport.settle();
        assertEquals("1", ((TextView) v.findViewById(R.id.nricCountTv)).getText().toString());

        click(v, R.id.next);
        type(v, R.id.name, "TAN AH KOW");
        type(v, R.id.nric, "900115-14-5678");
        for (int id : new int[]{R.id.raceSelect, R.id.employmentSelect, R.id.companySelect}) {
            click(v, id);
            pickFirstCode();
        }
        click(v, R.id.next);
        type(v, R.id.hp, "0123456789");
        click(v, R.id.residential_type_tv);
        pickFirstCode();
        click(v, R.id.em_contact_type_tv);
        pickFirstCode();
        type(v, R.id.em_contact_name, "TAN AH LEK");
        type(v, R.id.em_contact_hp, "0129998888");
        click(v, R.id.btn_check_EContact);
        type(v, R.id.id, "tan");
        click(v, R.id.domainSelect);
        pickFirstCode();
        click(v, R.id.btn_check_email);
        type(v, R.id.postNo, "43000");
        click(v, R.id.addressSearch);
        View zip = dialogWith(R.id.streetName);
        type(zip, R.id.streetName, "Jalan");
        click(zip, R.id.search);
        android.widget.ListView streets = zip.findViewById(R.id.tableview_body);
        shadowOf(streets).populateItems();
        touch(streets.getChildAt(0));
        type(zip, R.id.detailAddress, "NO 1");
        click(zip, R.id.ok);
        click(dialogWith(R.id.btn_alert_confirm), R.id.btn_alert_confirm);
        click(v, R.id.save);

        assertEquals("TAN AH KOW", ((TextView) order.findViewById(R.id.tv_cust_nm)).getText().toString());
        assertEquals("Individual", ((TextView) order.findViewById(R.id.tv_cust_ty)).getText().toString());
        org.json.JSONObject cust = listed("/sd/SD_API_1006/selectCustList.do", "{\"seller\":\"" + JobTestSupport.SELLER + "\",\"custNm\":\"TAN AH KOW\"}").getJSONObject(0);
        assertEquals("Individual/Personal", cust.getString("custTyNm") + "/" + cust.getString("custTyDtlNm")); // the names of the codes the form sent
        click(order, R.id.next);
        assertEquals("0123456789", ((TextView) order.findViewById(R.id.hp)).getText().toString());
        assertEquals("JALAN REKO, KAJANG, SELANGOR", ((TextView) order.findViewById(R.id.addressSearch)).getText().toString());
        click(order, R.id.btn_check_ord_EContact);
        click(order, R.id.next); // the installation step at the Kajang postcode goes on to the products
        assertEquals(View.VISIBLE, order.findViewById(R.id.addProd).getVisibility());
    }

    /** A rental order paid offline by card and one paid online (the cart's first choice, no card) are saved; the order list's payment channel finds each. */
    @Test
    public void rentalOrderPaidByCardIsSavedAndListed() throws Exception {
        ActivityBase base = seller();
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        View order = orderForLee(base);
        for (int[] category : new int[][]{{R.id.ll_select_air_purifier}, {R.id.ll_select_water_purifier, R.id.ll_select_counter_top}, {R.id.ll_select_filter}}) {
            View types = rentalTypes(order);
            if (category.length > 1) click(types, category[0]);
            pickProduct(base, types, category[category.length - 1], 0);
        }
        click(order, R.id.next);
        click(order, R.id.offlineRbRental);
        click(order, R.id.next);
        View card = dialogWith(R.id.saveRpsBtn);
        assertEquals("Deduction Method", ((TextView) card.findViewById(R.id.OD0092)).getText().toString());
        click(card, R.id.saveRpsBtn);
        assertEquals("Please choose a Deduction Method", ((TextView) card.findViewById(R.id.tv_deduction_method_error)).getText().toString());
        saveCard(card);

        View list = open(base, "MO_SD_ORD_LIST");
        click(list, R.id.search);
        assertEquals(2, laidOut(list, R.id.list).getChildCount());
        click(rentalInCart(base, R.id.ll_select_air_purifier), R.id.next);
        list = open(base, "MO_SD_ORD_LIST");
        click(list, R.id.paymentBtn);
        pickCode(1); // Online
        click(list, R.id.search);
        assertEquals(1, laidOut(list, R.id.list).getChildCount());
        click(list, R.id.paymentBtn);
        pickCode(2); // Offline: the card order and the seeded one
        click(list, R.id.search);
        assertEquals(2, laidOut(list, R.id.list).getChildCount());
        org.json.JSONObject saved = orders("CU1001").getJSONObject(1);
        assertEquals("Registered", saved.getString("ordStsNm"));
        assertEquals("Unpaid", saved.getString("setlStsNm"));
        assertEquals(java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE), saved.getString("ordDe"));
        assertEquals("LEE MEI LING", saved.getString("ownerNm"));
        assertEquals("177.00", saved.getString("amount")); // the air purifier's 89, the counter-top water purifier's 69 and the filter's 19
        assertEquals("", saved.getString("ordChnCd"));
        assertEquals("NF_MO", orders("CU1001").getJSONObject(2).getString("ordChnCd")); // the channel the online order was saved from

        // a Double Combo package: a water purifier and an air purifier at the package's price plans
        order = orderForLee(base);
        View types = rentalTypes(order);
        click(types, R.id.ll_select_combo);
        click(types, R.id.ll_select_combo_double);
        View combo = shown(base, "Dialog_MO_SD_ORD_ACPT_PROD").getDialog().getWindow().getDecorView();
        for (int id : new int[]{R.id.product_cat_1_btn, R.id.product_cat_2_btn}) {
            click(combo, id);
            pickCode(id == R.id.product_cat_1_btn ? 1 : 0); // ACL first, then WPU: the package fits either order
        }
        for (int id : new int[]{R.id.product_model_1_btn, R.id.product_model_2_btn}) {
            click(combo, id);
            laidOut(dialogWith(R.id.recycler_view), R.id.recycler_view).getChildAt(0).performClick();
            JobTestSupport.settle();
        }
        click(combo, R.id.layout_service_4_month);
        assertEquals("RM 148", ((TextView) combo.findViewById(R.id.totalPriceTv)).getText().toString());
        click(combo, R.id.button_next);
        click(order, R.id.next);
        click(order, R.id.offlineRbRental);
        click(order, R.id.next);
        saveCard(dialogWith(R.id.saveRpsBtn));
        assertEquals("148.00", orders("CU1001").getJSONObject(3).getString("amount")); // WP-100's 64 and AP-30's 84
    }

    /** Fills the rental's card dialog for Lee and saves it. */
    private static void saveCard(View card) {
        type(card, R.id.et_card_info_username_rps, "LEE MEI LING");
        type(card, R.id.et_card_info_cc_pan_rps_2, "4111111111111111");
        for (int id : new int[]{R.id.btn_card_info_bank_rps, R.id.btn_card_info_cc_month_rps, R.id.btn_deduction_method_rps}) {
            click(card, id);
            pickFirstCode();
        }
        click(card, R.id.btn_card_info_cc_year_rps);
        pickCode(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(card, R.id.saveRpsBtn);
    }

    /** Opens an order for Lee and takes the first rental product of the category, after the credit check, to the cart. */
    private static View rentalInCart(ActivityBase base, int category) {
        View order = orderForLee(base);
        pickProduct(base, rentalTypes(order), category, 0);
        click(order, R.id.next);
        return order;
    }

    /** Adds a product to the order: SK Magic, Rental, the credit check by NRIC; returns the product type dialog. */
    private static View rentalTypes(View order) {
        click(order, R.id.addProd);
        View types = dialogWith(R.id.rl_select_org_skmagic);
        click(types, R.id.rl_select_org_skmagic);
        click(types, R.id.ll_select_rental);
        View credit = dialogWith(R.id.nricCreditCheck);
        click(credit, R.id.nricCreditCheck);
        click(credit, R.id.btn_confirm);
        return types;
    }

    /** Opens the order acceptance, finds the customer Lee and passes the installation step. */
    private static View orderForLee(ActivityBase base) {
        View order = open(base, "MO_SD_ORD_ACPT");
        click(order, R.id.selectCust);
        View search = dialogWith(R.id.et_customer_search);
        type(search, R.id.et_customer_search, "lee");
        type(search, R.id.et_cus_etc, "0123330001");
        click(search, R.id.bt_customer_search);
        android.widget.ListView found = search.findViewById(R.id.lv_customer_list1);
        shadowOf(found).populateItems();
        touch(found.getChildAt(0).findViewById(R.id.cb_customer_item_select));
        click(search, R.id.ok);
        click(order, R.id.next);
        click(order, R.id.ord_em_contact_type_tv);
        pickFirstCode();
        type(order, R.id.ord_em_contact_name, "LEE AH LEK");
        type(order, R.id.ord_em_contact_hp, "0129998888");
        click(order, R.id.btn_check_ord_EContact);
        click(order, R.id.next);
        return order;
    }

    /** An outright order of two products is saved; its first payment opens the payment SDK with the order's number and amount, and cash opens the cash dialog for its customer. */
    @Test
    public void outrightOrderIsSavedAndItsFirstPaymentOpensThePaymentSdkOrTheCashDialog() throws Exception {
        ActivityBase base = seller();
        saveOutrightOrder(base);

        View done = base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content).getView();
        org.json.JSONObject saved = orders("CU1001").getJSONObject(1);
        click(done, R.id.payment);
        View pay = dialogWith(R.id.paymentType);
        click(pay, R.id.paymentType);
        pickFirstCode();
        click(pay, R.id.btn_alert_confirm);
        Intent sdk = JobTestSupport.started(base);
        com.dorbetor.IPayIHPayment payment = (com.dorbetor.IPayIHPayment) sdk.getSerializableExtra(com.dorbetor.constants.IpayIntentMesssageKeys.IPAYPAYMENT);
        assertEquals(saved.getString("ordNo"), payment.getRefNo());
        assertEquals("2898.00", payment.getAmount());

        click(done, R.id.payment);
        pay = dialogWith(R.id.paymentType);
        click(pay, R.id.paymentType);
        pickCode(1);
        click(pay, R.id.btn_alert_confirm);
        View cash = dialogWith(R.id.targetAmt);
        assertEquals("CU1001", ((TextView) cash.findViewById(R.id.typeNo)).getText().toString());
        assertEquals("2,898.00", ((TextView) cash.findViewById(R.id.targetAmt)).getText().toString());

        // an outright product offers its membership plan
        open(base, "MO_SD_ORD_LIST");
        View order = orderForLee(base);
        click(order, R.id.addProd);
        View types = dialogWith(R.id.rl_select_org_skmagic);
        click(types, R.id.rl_select_org_skmagic);
        click(types, R.id.ll_select_outright);
        click(types, R.id.ll_select_air_purifier);
        touch(laidOut(shown(base, "Dialog_MO_SD_ORD_ACPT_PROD").getDialog().getWindow().getDecorView(), R.id.rv_hello_magic_prod).getChildAt(0));
        JobTestSupport.settle();
        View detail = shown(base, "FragmentProdSelect").getDialog().getWindow().getDecorView();
        click(detail, R.id.svcCycleBtn);
        pickFirstCode();
        click(detail, R.id.membershipBtn);
        pickCode(1); // the product's outright membership
        click(detail, R.id.membershipPeriodBtn);
        pickCode(1);
        assertEquals("RM 216.00", ((TextView) detail.findViewById(R.id.smMembershipTv)).getText().toString());
    }

    /** A day tapped in the installation calendar that is then closed without confirming is not saved as the order's installation request date. */
    @Test
    public void installationDayClosedWithoutConfirmingIsNotTheSavedRequestDate() throws Exception {
        ActivityBase base = seller();
        View order = orderForLee(base);
        click(order, R.id.back);
        click(order, R.id.requestDate);
        View calendar = dialogWith(R.id.lv_calendar);
        touch(calendar.findViewWithTag(java.time.LocalDate.now().plusDays(7).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE)));
        click(calendar, R.id.app_bar_close);
        click(order, R.id.next);
        click(order, R.id.addProd);
        View types = dialogWith(R.id.rl_select_org_skmagic);
        click(types, R.id.rl_select_org_skmagic);
        click(types, R.id.ll_select_outright);
        pickProduct(base, types, R.id.ll_select_air_purifier, 0);
        signAndSave(order);
        String ordNo = orders("CU1001").getJSONObject(1).getString("ordNo");
        assertEquals("", listed("/sv/selectCustList.do", "{\"ordNo\":\"" + ordNo + "\"}").getJSONObject(0).getString("istReqDe"));
    }

    /** Takes and saves an outright order of the first two air purifiers for the customer Lee, signed and agreed. */
    static void saveOutrightOrder(ActivityBase base) {
        View order = orderForLee(base);
        for (int row = 0; row < 2; row++) {
            click(order, R.id.addProd);
            View types = dialogWith(R.id.rl_select_org_skmagic);
            click(types, R.id.rl_select_org_skmagic);
            click(types, R.id.ll_select_outright);
            pickProduct(base, types, R.id.ll_select_air_purifier, row);
        }
        signAndSave(order);
    }

    /** From the cart: agrees to all, signs and saves the order. */
    private static void signAndSave(View order) {
        click(order, R.id.next);
        click(order, R.id.next);
        click(order, R.id.cb_agree_all);
        click(order, R.id.iv_agree_sign);
        View pad = dialogWith(R.id.v_popup_sign);
        JobTestSupport.draw(pad.findViewById(R.id.v_popup_sign));
        click(pad, R.id.btn_popup_sign_save);
        click(order, R.id.next);
        click(order, R.id.save);
    }

    /** The orders the stand-in keeps for a customer, asked as the order list asks. */
    private static org.json.JSONArray orders(String custNo) throws Exception {
        return listed("/sd/SD_API_1003/selectOrdList.do", "{\"custNo\":\"" + custNo + "\"}");
    }

    /** The rows the stand-in lists at the path for the given cond, asked as the app asks. */
    private static org.json.JSONArray listed(String path, String cond) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(malaysia.skn.sk.sknproject.lib.Util.Define.server_define_string + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"cond\":" + cond + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getJSONArray("list");
    }

    /** Picks the product of the given row of a category in the product dialog, with the first period and service cycle. */
    private static void pickProduct(ActivityBase base, View types, int category, int row) {
        click(types, category);
        touch(laidOut(shown(base, "Dialog_MO_SD_ORD_ACPT_PROD").getDialog().getWindow().getDecorView(), R.id.rv_hello_magic_prod).getChildAt(row));
        JobTestSupport.settle();
        View detail = shown(base, "FragmentProdSelect").getDialog().getWindow().getDecorView();
        click(detail, R.id.svcPeriodBtn);
        pickFirstCode();
        click(detail, R.id.svcCycleBtn);
        pickFirstCode();
        click(detail, R.id.next);
    }

    private static RecyclerView laidOut(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    private static void touch(View row) {
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** A saved order paid through FPX from its completion screen opens the FPX page for the order's own amount. */
    @Test
    public void orderPaidThroughFpxOpensThePageForItsOwnAmount() throws Exception {
        ActivityBase base = seller();
        saveOutrightOrder(base);
        View done = base.getSupportFragmentManager().findFragmentById(R.id.lay_base_content).getView();
        click(done, R.id.payment);
        View pay = dialogWith(R.id.paymentType);
        click(pay, R.id.paymentType);
        pickCode(2); // FPX
        click(pay, R.id.btn_alert_confirm);
        String url = shadowOf((android.webkit.WebView) dialogWith(R.id.webView01).findViewById(R.id.webView01)).getLastLoadedUrl();
        assertEquals("2898.00", url.substring(url.indexOf("dmdAmt=") + 7));
    }

    /** The price plan step (a product's, and a package's) checks the gift count of every promotion: a first promotion left without its one gift stops the step, though the last one's gift is picked. */
    @Test
    public void pricePlanStepChecksTheGiftCountOfEveryPromotion() throws Exception {
        ActivityBase base = seller();
        for (StepFragment step : new StepFragment[]{new Fragment_MO_SD_ORD_ACPT_PROD_Step3(), new Fragment_MO_SD_ORD_ACPT_PROD_P_Step3()}) {
            ArrayList<HashMap<String, String>> gifts = new ArrayList<>();
            for (String promotion : new String[]{"Free Filter", "Free Mug"})
                gifts.add(new HashMap<>(Map.of("prcPlcNo", "PP1002", "prsntPrmtNo", promotion, "prsntPrmtNm", promotion, "itemCd", promotion, "itemNm", promotion, "itemQy", "1", "prsntCcePsbYn", "Y", "prsntCcePsbCo", "1")));
            Bundle args = new Bundle();
            args.putSerializable("data", new ArrayList<>(List.of(new HashMap<>(Map.of("prcPlcNo", "PP1002", "prcPlcNm", "Rental 36M", "rentFee", "69", "qty", "1")))));
            args.putSerializable("prsntData", gifts);
            args.putSerializable("prodData", new HashMap<>(Map.of("qty", "1", "saleSeCd", "1000")));
            step.setArguments(args);
            base.getSupportFragmentManager().beginTransaction().replace(R.id.lay_base_content, step).commitNow();
            JobTestSupport.settle();
            ListView table = step.getView().findViewById(R.id.uiTableGiftView).findViewById(R.id.tableview_body);
            shadowOf(table).populateItems();
            touch(table.getChildAt(1)); // the last promotion's gift only
            assertFalse(step.getClass().getSimpleName(), step.validationCheck());
            touch(table.getChildAt(0));
            assertTrue(step.getClass().getSimpleName(), step.validationCheck());
        }
    }
}
