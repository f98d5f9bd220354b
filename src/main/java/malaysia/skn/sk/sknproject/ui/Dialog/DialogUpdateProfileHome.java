/*
 * Shows a full-screen translucent dialog where a seller fills in whichever of mobile number, EPF
 * number, nickname and languages the four flags mark "Y", then hands the entered values to a
 * subclass. The constructor stores the flags and calls initView, which binds the views and hides
 * each row whose flag is not "Y". On save, onClick reads the three text fields and validationCheck
 * checks only the shown fields, updating their error labels. Only when every check passes is the
 * abstract getUpdateProfile called and the dialog dismissed. The language value comes from
 * tapLanguage's multi-choice picker, built from code-table rows, and is kept in the language field
 * between taps.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.ValidateUtils;

/**
 * Subclasses supply getUpdateProfile, which receives the entered values after a successful save;
 * this class itself stores nothing beyond its fields.
 */
public abstract class DialogUpdateProfileHome extends Dialog implements android.view.View.OnClickListener, View.OnTouchListener {

    public enum AlertEventType {
        EventCancel,
        EventConfirm,
        EventOther
    }

    private String getProfileLabel;

    /**
     * Time of the last accepted click, from SystemClock.elapsedRealtime; onClick drops any click
     * that arrives within 500 ms of it.
     */
    long mLastClickTime = 0;
    /**
     * Each flag is compared only against "Y", so every other value means the row is hidden and
     * skipped by validation; the flags must be non-null because equals is called on them.
     */
    private String isSellerMobileYn;
    private String isSellerEpfYn;
    private String isSellerLanguageYn;
    private String isSellerNickNmYn;

    String alertTitleText;
    ImageButton btn_alert_cancel;
    TextView tvAlertTitle;

    EditText update_epf_et,update_nickNm_et, update_mobile_et;
    Button btnUpdateProfileHome;
    LinearLayout llUpdateMobile, llUpdateEpf, llUpdateLanguage,llUpdateNickname;
    TextView errorMobileTv, errorEpfTv,errorLanguageTv,  errorNickNmTv, update_language_tv;
    /**
     * Holds the comma-joined language names set by the picker's OK button. It starts empty, so a
     * shown language row fails validation until a language is chosen; epf, mobile and nickNm are
     * instead overwritten from the text fields on each save click.
     */
    private String language="";
    private String epf="";
    private String mobile="";
    private String nickNm="";

    /**
     * Checked-state array passed to the picker; tapLanguage recreates it all false on each tap, so
     * the picker always opens with nothing checked.
     */
    boolean[] selectedLanguage;
    /**
     * Indices of the checked picker items, kept sorted ascending so the joined text follows the
     * picker's order rather than the click order.
     */
    ArrayList<Integer> langList = new ArrayList<>();

    public interface AlertListener {
        void onAlertEvent(AlertEventType EventType);
    }

    Context context;
    public void setAlertTitle(String title) {
        this.alertTitleText = title;
    }
    public static String TAG = "MessageDialog";

    /**
     * initView runs inside the constructor, so the views are bound and the rows shown or hidden
     * before the caller calls show.
     */
    public DialogUpdateProfileHome(Context context, String getProfileLabel, String isSellerMobileYn, String isSellerEpfYn, String isSellerLanguageYn, String isSellerNickNmYn) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.getProfileLabel = getProfileLabel;
        this.isSellerEpfYn = isSellerEpfYn;
        this.isSellerMobileYn = isSellerMobileYn;
        this.isSellerLanguageYn = isSellerLanguageYn;
        this.isSellerNickNmYn = isSellerNickNmYn;

        initView();
    }

    /**
     * Dialog UI 객체 참조.
     */
    public void initView() {

        setContentView(R.layout.screen_popup_update_profile_home);

        tvAlertTitle = (TextView) findViewById(R.id.tv_alert_title);
        tvAlertTitle.setText(getProfileLabel);

        update_epf_et = (EditText) findViewById(R.id.update_epf_et);
        update_nickNm_et = (EditText) findViewById(R.id.update_nickname_et);
        update_mobile_et = (EditText) findViewById(R.id.update_mobile_et);
        update_language_tv = (TextView) findViewById(R.id.update_language_display);
        update_language_tv.setOnClickListener(this);

        btn_alert_cancel = (ImageButton) findViewById(R.id.btn_alert_cancel);
        btn_alert_cancel.setOnClickListener(this);

        btnUpdateProfileHome = (Button) findViewById(R.id.btn_update_profile_home);
        btnUpdateProfileHome.setText(context.getText(R.string.al_save));

        btnUpdateProfileHome.setOnClickListener(this);

        llUpdateMobile = (LinearLayout) findViewById(R.id.ll_update_mobile);
        llUpdateEpf = (LinearLayout) findViewById(R.id.ll_update_epf);
        llUpdateLanguage = (LinearLayout) findViewById(R.id.ll_update_languange);
        llUpdateNickname = (LinearLayout) findViewById(R.id.ll_update_nickname);

        errorEpfTv = (TextView) findViewById(R.id.error_epf_tv);
        errorMobileTv = (TextView) findViewById(R.id.error_mobile_tv);
        errorLanguageTv = (TextView) findViewById(R.id.error_language_tv);
        errorNickNmTv = (TextView) findViewById(R.id.error_nickname_tv);

        // Covers the four mobile/EPF combinations. Any value other than "Y", including one that is
        // not "N", hides only its own row.
        if (isSellerMobileYn.equals("Y") && isSellerEpfYn.equals("Y")) {
            llUpdateMobile.setVisibility(View.VISIBLE);
            llUpdateEpf.setVisibility(View.VISIBLE);
        } else if (isSellerMobileYn.equals("Y") && !isSellerEpfYn.equals("Y")) {
            llUpdateMobile.setVisibility(View.VISIBLE);
            llUpdateEpf.setVisibility(View.GONE);
        } else if (!isSellerMobileYn.equals("Y") && isSellerEpfYn.equals("Y")) {
            llUpdateMobile.setVisibility(View.GONE);
            llUpdateEpf.setVisibility(View.VISIBLE);
        } else {
            llUpdateMobile.setVisibility(View.GONE);
            llUpdateEpf.setVisibility(View.GONE);
        }

        if (isSellerNickNmYn.equals("Y")) {
            llUpdateNickname.setVisibility(View.VISIBLE);
        } else {
            llUpdateNickname.setVisibility(View.GONE);
        }

        if (isSellerLanguageYn.equals("Y")) {
            llUpdateLanguage.setVisibility(View.VISIBLE);
        } else {
            llUpdateLanguage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Example: a click accepted at 10,000 ms and another at 10,300 ms gives 300 < 500, so the
        // second is ignored. Because an ignored click does not update mLastClickTime, a third
        // click at 10,600 ms passes (600 ≥ 500).
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (view.equals(btn_alert_cancel)) {
            dismiss();
        } else if (view.equals(btnUpdateProfileHome)) {

            // Text fields are read only at save time; the language is not read from its view but
            // from the field the picker's OK button sets.
            epf = update_epf_et.getText().toString();
            mobile = update_mobile_et.getText().toString();
            nickNm = update_nickNm_et.getText().toString();

            // The callback runs before dismiss; when validation fails, the dialog stays open with
            // the relevant error labels visible.
            if (validationCheck()) {
                getUpdateProfile(mobile,epf,nickNm,language);
                dismiss();
            }

        } else if (view.equals(update_language_tv)) {
                tapLanguage();
        }

    }

    /**
     * Builds and shows a multi-choice picker of language names; each tap starts from an empty
     * selection because langList is cleared and selectedLanguage is recreated.
     */
    private void tapLanguage() {
        langList.clear();
        HashMap<String, String> param = new HashMap<>();
        param.put("cmGrpCd", "CM039");
        // Reads the code-table rows of group "CM039" and uses each row's "cmCdNm" as the label, so
        // the row order fixes each item's index in langList.
        ArrayList<HashMap<String, String>> codeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, param);
        ArrayList<String> languageItems = new ArrayList<>();
        for (int i = 0; i < codeList.size(); i++) {
            languageItems.add(codeList.get(i).get("cmCdNm"));
        }
        String[] language = new String[languageItems.size()];
        for (int i = 0; i < languageItems.size(); i ++) {
            language[i] = languageItems.get(i);
        }
        selectedLanguage = new boolean[language.length];

        final String[] finalLanguage = language;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // set title
        builder.setTitle("Select Language");

        // set dialog non cancelable
        builder.setCancelable(false);

        // Checking adds the index and re-sorts, and unchecking removes it by value, because
        // Integer.valueOf picks remove(Object) rather than remove(int). Example: check 2, then 0,
        // then uncheck 2 gives [2], then [0, 2], then [0].
        builder.setMultiChoiceItems(finalLanguage, selectedLanguage, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                // check condition
                if (b) {
                    // when checkbox selected
                    // Add position  in lang list
                    langList.add(i);
                    // Sort array list
                    Collections.sort(langList);
                } else {
                    // when checkbox unselected
                    // Remove position from langList
                    langList.remove(Integer.valueOf(i));
                }
            }
        });

        // Joins the checked names in index order with ", ", e.g. indices [0, 2] over items {A, B,
        // C} give "A, C". An empty selection stores "", which then fails validation when the
        // language row is shown.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Initialize string builder
                StringBuilder stringBuilder = new StringBuilder();
                // use for loop
                for (int j = 0; j < langList.size(); j++) {
                    // concat array value
                    stringBuilder.append(finalLanguage[langList.get(j)]);
                    // check condition
                    if (j != langList.size() - 1) {
                        // When j value  not equal
                        // to lang list size - 1
                        // add comma
                        stringBuilder.append(", ");
                    }
                }
                // set text on textView
                DialogUpdateProfileHome.this.language = stringBuilder.toString();
                update_language_tv.setText(stringBuilder.toString());
            }
        });
        // Closes only the picker; the language field and displayed text keep whatever the last OK
        // set.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // dismiss dialog
                dialogInterface.dismiss();
            }
        });
        // Resets the checked states, the index list and the displayed text; as with any
        // AlertDialog button, pressing it also closes the picker.
        builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                for (int j = 0; j < selectedLanguage.length; j++) {
                    // remove all selection
                    selectedLanguage[j] = false;
                    // clear language list
                    langList.clear();
                    // clear text view value
                    update_language_tv.setText("");

                }
            }
        });

        // show dialog
        builder.show();

    }

    /**
     * Runs all four checks without short-circuiting, so a single save click updates the error
     * label of every shown field. Hidden fields count as valid, and their labels are left
     * untouched.
     */
    private boolean validationCheck() {
        // Both utility checks run up front regardless of the flags; their results are used only
        // for rows whose flag is "Y".
        Boolean mobile_chack = ValidateUtils.mobileNumbercheck(mobile);
        Boolean epf_check = ValidateUtils.epfCheck(epf);
        boolean epfValid;
        boolean mobileValid;
        boolean nickNmValid;
        boolean languageValid;

        if (isSellerEpfYn.equals("Y")) {
            if (!epf_check) {
                errorEpfTv.setVisibility(View.VISIBLE);
                epfValid = false;

            } else {
                errorEpfTv.setVisibility(View.GONE);
                epfValid = true;

            }
        } else {
            epfValid = true;
        }

        if (isSellerMobileYn.equals("Y")) {

            if (!mobile_chack) {
                errorMobileTv.setVisibility(View.VISIBLE);
                mobileValid = false;

            } else {
                errorMobileTv.setVisibility(View.GONE);
                mobileValid = true;
            }
        } else {
            mobileValid = true;
        }

        if (isSellerNickNmYn.equals("Y")) {
            // Only the exact empty string fails, so a nickname made only of spaces passes.
            if (nickNm.equals("")) {
                errorNickNmTv.setVisibility(View.VISIBLE);
                nickNmValid = false;

            } else {
                errorNickNmTv.setVisibility(View.GONE);
                nickNmValid = true;

            }
        } else {
            nickNmValid = true;
        }

        if (isSellerLanguageYn.equals("Y")) {
            // Checks the joined picker text, so any OK with at least one checked language passes.
            if (language.equals("")) {
                errorLanguageTv.setVisibility(View.VISIBLE);
                languageValid = false;

            } else {
                errorLanguageTv.setVisibility(View.GONE);
                languageValid = true;
            }
        } else {
            languageValid = true;
        }


        if (epfValid && mobileValid && nickNmValid && languageValid) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Receives all four values, including those of hidden rows, which hold whatever their views
     * contained (the language stays "" if the picker was never confirmed).
     */
    public abstract void getUpdateProfile(String mobile, String epf, String nickNm, String language);
}
