/*
 * Inflates each layout in LAYOUTS with a themed context. For every entry beside it, the test looks
 * the view up by id name and asserts that the view exists and is an instance of the stated class.
 * Each row pairs a layout resource with a space-separated spec string, and an entry with no
 * ":Type" defaults to TextView. viewClass turns a simple class name into a Class by trying a fixed
 * list of packages in turn. That lets framework widgets and the app's own custom views be named
 * the same short way. Assertion messages name the layout and the entry that failed.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import malaysia.skn.sk.sknproject.R;

/** One dialog layout of each ui/Dialog folder inflates with the app theme and holds every view its code looks up, of the type the code casts it to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogLayoutInflateTest {

    // layout, then "id" (a TextView) or "id:Type" for each id the dialog's code looks up
    private static final Object[][] LAYOUTS = {
            {R.layout.dialog_alert_message, "btn_alert_cancel:ImageButton btn_alert_confirm:Button btn_alert_other:Button check:CheckBox et_alert_message:EditText lay_alert_confirm:LinearLayout lay_alert_top:LinearLayout ll_alert_check:LinearLayout sv_alert_message:ScrollView tv_alert_message tv_alert_message2 tv_alert_message_plus tv_alert_title tv_checkbox"},
            {R.layout.lay_dialog_keypad, "btn_keypad_clear:Button btn_keypad_delete:ImageButton btn_keypad_num_0:Button btn_keypad_num_1:Button btn_keypad_num_2:Button btn_keypad_num_3:Button btn_keypad_num_4:Button btn_keypad_num_5:Button btn_keypad_num_6:Button btn_keypad_num_7:Button btn_keypad_num_8:Button btn_keypad_num_9:Button btn_keypad_save:Button etv_keypad_number:EditText etv_keypad_time_hour:EditText etv_keypad_time_min:EditText lay_keypad_time:LinearLayout"},
            {R.layout.screen_work_result_as, "app_bar_back app_bar_title barcodeLayout1:View barcodeLayout2:View barcodeLayout3:View bt_as_solution:Button btnBarcode:View btnBarcodeChg:View btnDel:View btnDelGift:View btnLocationPicture:Button btnNewBarcode:View btnPlus:View btnPlusGift:View btnResultRegister:Button btn_as_defect:Button btn_as_defect_detail:Button btn_as_defect_part:Button btn_as_defect_part_detail:Button btn_as_defect_type:Button btn_as_prefilter:Button btn_as_pro_fee_charge:Button btn_as_pro_tec_fee:Button btn_as_pro_tec_fee_detail:Button et_ppm_reading_as:EditText et_rmEngr:EditText et_sirim_no:EditText ll_as_info_serial_no:LinearLayout ll_ppm_read_as:LinearLayout ll_prefilter:LinearLayout ll_water_source_as:LinearLayout newBarcodeLayout:LinearLayout result_gd_listview:ListView result_item_nodata:View result_item_nodata_gift:View result_listview:ListView result_listview_gift:ListView scrollView:ScrollView sirimLayout:View tv_SV0078:RegMandatoryTextView tv_SV2018:RegMandatoryTextView tv_SV2019:RegMandatoryTextView tv_SV2020:RegMandatoryTextView tv_SV2021:RegMandatoryTextView tv_SV2022:RegMandatoryTextView tv_as_info_cnfm tv_as_info_cntr_no tv_as_info_cust_id tv_as_info_cust_nm tv_as_info_product_nm tv_as_info_serial_no tv_as_info_type tv_as_info_type_detail tv_barcode_no tv_result_proc_amt waterSourceASBtn:Button"},
            {R.layout.screen_mo_cm_empty_pop, "app_bar_close:View app_bar_title webView:WebView"},
            {R.layout.screen_mo_ect_chg_pw, "app_bar_close:View app_bar_title confirmPw:EditText curPw:EditText dialog_content:View newPw:EditText save:View"},
            {R.layout.screen_mo_fi_pay_cash, "account1 app_bar_close:View app_bar_title bankType cntrLayout:View contNo custNm custNo date dialog_content:View ok:View receiptNo remarks remittance:EditText sender typeName"},
            {R.layout.screen_popup_forgot_password, "btn_alert_cancel:ImageButton forgot_check_btn:Button forgot_code_et:EditText forgot_id_btn:Button forgot_id_et:EditText forgot_phone_et:EditText forgot_timer ll_forgot_password_1:LinearLayout ll_forgot_password_2:LinearLayout ll_verification_code:LinearLayout tv_alert_title update_password_2_et:EditText update_password_btn:Button update_password_et:EditText"},
            {R.layout.dialog_mo_cm_mc_cnfm, "btn_alert_cancel:ImageButton btn_alert_confirm:Button btn_chg_dt:Button btn_chg_tm:Button lay_alert_confirm:LinearLayout lay_alert_top:LinearLayout tv_alert_message tv_alert_message2 tv_alert_title"},
            {R.layout.dialog_mo_og_orgmb_dtls, "approval:Button approvalLayout:LinearLayout branchAndTeam bt_call_home:ImageButton bt_call_office:ImageButton bt_call_phone:ImageButton btn_alert_cancel:ImageButton cancelLayout:LinearLayout close:Button dialog_contents:View ll_call_home:LinearLayout ll_call_office:LinearLayout ll_call_phone:LinearLayout lock_img:Button name number payment:Button profile_image:ImageView rankMDLayout:LinearLayout rank_md_tv rejection:Button shareLink:Button stateMdLayout:LinearLayout state_md_tv tv_alert_title"},
            {R.layout.dialog_mo_rc_collection_index_pop, "btn_alert_cancel:ImageButton btn_mo_rc_collection_index_pop_again:Button btn_mo_rc_collection_index_pop_close:Button tv_collection_index_rate_100 tv_collection_index_rate_39 tv_collection_index_rate_59 tv_collection_index_rate_69 tv_collection_index_rate_79 tv_collection_index_rate_89 v_collection_index_rate_100:View v_collection_index_rate_39:View v_collection_index_rate_59:View v_collection_index_rate_69:View v_collection_index_rate_79:View v_collection_index_rate_89:View"},
            {R.layout.screen_work_result_recall, "app_bar_back app_bar_title barcodeLayout1:View barcodeLayout2:View barcodeLayout3:View bt_as_solution:Button btnBarcode:View btnBarcodeChg:View btnDel:View btnDelUse:View btnLocationPicture:Button btnPlus:View btnPlusUse:View btnResultRegister:Button btn_as_defect:Button btn_as_defect_detail:Button btn_as_defect_part:Button btn_as_defect_part_detail:Button btn_as_defect_type:Button et_rmEngr:EditText et_sirim_no:EditText ll_as_info_serial_no:LinearLayout result_gd_listview:ListView result_item_nodata:View result_listview:ListView result_use_listview:ListView scrollView:ScrollView sirimLayout:View tv_SV0078:RegMandatoryTextView tv_SV2018:RegMandatoryTextView tv_SV2019:RegMandatoryTextView tv_SV2020:RegMandatoryTextView tv_SV2021:RegMandatoryTextView tv_SV2022:RegMandatoryTextView tv_as_info_cnfm tv_as_info_cntr_no tv_as_info_cust_id tv_as_info_cust_nm tv_as_info_product_nm tv_as_info_serial_no tv_as_info_type tv_as_info_type_detail"},
            {R.layout.screen_work_result_survey, "btn_alert_cancel:ImageButton btn_alert_confirm:Button ll_srvy_qstn:TableLayout ll_srvy_qstn_no_3:LinearLayout rd_srvy_qstn_exmp_no_2_1:View rd_srvy_qstn_exmp_no_2_2:View rd_srvy_qstn_exmp_no_2_3:View rd_srvy_qstn_exmp_no_2_4:View rg_srvy_qstn_no_2:RadioGroup tv_alert_title"},
            {R.layout.screen_work_result_return, "app_bar_back app_bar_title btnBarcode:View btnResultRegister:Button btnTakePhoto:Button ll_product_code:LinearLayout result_listview:ListView result_nodata:View scrollView:ScrollView tv_confirm tv_contract_num tv_customer_id tv_customer_name tv_detailed_reason tv_location_info tv_product tv_product_code tv_reason tv_request_date tv_return_date tv_service_plan"},
            {R.layout.screen_mo_wm_item_hlr_list, "app_bar_back:View app_bar_title dialog_contents:View emptyView:View list:EmptyRecyclerView originallyCd prodCd prodNm request:View"}
    };

    /**
     * One test walks every row, so the first missing or mistyped view stops it; entries after that
     * point go unchecked on that run.
     */
    @Test
    public void dialogLayoutsHoldTheViewsTheirCodeLooksUp() {
        // Wrapping the application context in AppTheme gives inflation the theme the layouts are
        // styled against.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        for (Object[] layout : LAYOUTS) {
            // With a null parent the root is inflated on its own, so the XML root's layout params
            // are not applied, which does not affect id lookups.
            View root = LayoutInflater.from(context).inflate((Integer) layout[0], null);
            // The resource entry name, such as dialog_alert_message, labels each assertion
            // message.
            String name = context.getResources().getResourceEntryName((Integer) layout[0]);
            // Entries are split on single spaces, so a double space in a spec string would produce
            // an empty entry.
            for (String entry : ((String) layout[1]).split(" ")) {
                // For "check:CheckBox" this gives the id name "check" and the class name
                // "CheckBox"; for "tv_alert_title" it gives one element, and TextView is used.
                String[] idType = entry.split(":");
                // The id is resolved by name at run time, so the spec strings can list ids as
                // plain text; getIdentifier returns 0 for a name that has no id resource.
                View view = root.findViewById(context.getResources().getIdentifier(idType[0], "id", context.getPackageName()));
                // Fails with a message like "dialog_alert_message lacks check" when the layout has
                // no view with that id.
                assertNotNull(name + " lacks " + idType[0], view);
                // isInstance also accepts subclasses, so the stated type is a lower bound: a
                // Button or EditText passes where TextView is the default.
                assertTrue(name + " " + entry, viewClass(idType.length > 1 ? idType[1] : "TextView").isInstance(view));
            }
        }
    }

    /**
     * Tries each package prefix in order and returns the first class that loads. For "View",
     * android.widget.View fails and android.view.View loads. "WebView" loads from android.webkit.
     * "RegMandatoryTextView" and "EmptyRecyclerView" fall through to the app's CustomUI package.
     */
    private static Class<?> viewClass(String name) {
        for (String pkg : new String[]{"android.widget.", "android.view.", "android.webkit.", "malaysia.skn.sk.sknproject.ui.CustomUI."}) {
            try {
                // A ClassNotFoundException only moves on to the next prefix; it is not a failure
                // until every prefix has been tried.
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        // Reached only when no prefix yields a class, for example a misspelled type in a spec, so
        // the failure names the bad type.
        throw new AssertionError("no view class " + name);
    }
}
