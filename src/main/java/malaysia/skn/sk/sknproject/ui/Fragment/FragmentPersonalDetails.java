/*
 * Shows the personal details returned by the server and lets four of them be edited. initView
 * binds the text views and the four edit buttons, and initViewData sets the title and starts the
 * details request. The request's callback fills the views through the NRIC and birth-date
 * formatters. Nickname, mobile and EPF edits go through DialogUpdateProfile and updateProfile,
 * which maps the dialog's label to a request key. The language edit goes through
 * DialogUpdateProfileHome and updateProfile2. Both save paths post to the same save API and then
 * request the details again, so the screen shows the stored values.
 */
package malaysia.skn.sk.sknproject.ui.Fragment;

import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiOG;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityBase;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogUpdateProfile;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogUpdateProfileHome;

import org.json.JSONObject;

public class FragmentPersonalDetails extends FragmentBase implements View.OnClickListener {
    /**
     * Holds the label of the last edit button tapped. It starts empty and is also passed as the
     * title of the language dialog.
     */
    private String personalDetailLabel = "";

    ImageView   personalNicknameBtn, personalMobileBtn, personalEpfBtn, personalLanguageBtn;
    TextView    nameTv, nricTv, birthTv, sexTv, mobileTv, telTv, emailAddrTv, addrInfoTv, bankCodeNameTv,  accountNoTv, epfTv, nknm, language;

    @Override
    public void initData() {

    }

    @Override
    public void initView(View v) {

        nameTv = (TextView) v.findViewById(R.id.tv_personal_details_name);
        nricTv = (TextView) v.findViewById(R.id.tv_personal_details_nric);
        birthTv = (TextView) v.findViewById(R.id.tv_personal_details_birth);
        sexTv = (TextView) v.findViewById(R.id.tv_personal_details_sex);
        mobileTv = (TextView) v.findViewById(R.id.tv_personal_details_mobile);
        telTv = (TextView) v.findViewById(R.id.tv_personal_details_tel);
        emailAddrTv = (TextView) v.findViewById(R.id.tv_personal_details_email_addr);
        addrInfoTv = (TextView) v.findViewById(R.id.tv_personal_details_addr_info);
        personalNicknameBtn = (ImageView) v.findViewById(R.id.btn_personal_nknm);
        personalNicknameBtn.setOnClickListener(this);
        personalMobileBtn = (ImageView) v.findViewById(R.id.btn_personal_mobile);
        personalMobileBtn.setOnClickListener(this);
        personalLanguageBtn = (ImageView) v.findViewById(R.id.btn_personal_language);
        personalLanguageBtn.setOnClickListener(this);
        personalEpfBtn = (ImageView) v.findViewById(R.id.btn_personal_epf);
        personalEpfBtn.setOnClickListener(this);
        bankCodeNameTv = (TextView) v.findViewById(R.id.tv_personal_details_bank_code_name);
        accountNoTv = (TextView) v.findViewById(R.id.tv_personal_details_account_no);
        epfTv = (TextView) v.findViewById(R.id.tv_personal_details_epf);
        nknm = (TextView) v.findViewById(R.id.tv_personal_details_nknm2);
        language = (TextView) v.findViewById(R.id.tv_personal_details_language);
    }

    @Override
    public void initViewData() {
        ((ActivityBase) getActivity()).setTitle("Personal Details");
        sendPersonalDetails();
    }

    /**
     * No conditions are sent. A loading indicator is shown first and is removed after the
     * response, whether or not the response validated.
     */
    private void sendPersonalDetails() {
        Define.addLoading(getActivity(), "");
        ConnectValue cValue = new ConnectValue(getContext());
        ApiOG apiOG = new ApiOG(getContext());
        apiOG.selectPersonalDetails(cValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String tagAPI, StringBuffer resultData) {
                JSONObject result_data = Define.validResultData(getContext(), tagAPI, resultData);
                if (result_data != null) {
                    JSONObject details = result_data.optJSONObject("details");
                    // Keys missing from the details object come back from the map as null and pass
                    // through Define.nullCheck before display.
                    HashMap<String, String> map = Define.jsonObjectToHashMap(details);
                    nameTv.setText(Define.nullCheck(map.get("orgmbNm")));
                    nricTv.setText(setNRICFormat(Define.nullCheck(map.get("nric"))));
                    birthTv.setText(setBirthFormat(Define.nullCheck(map.get("bthd"))));  //yyyymmdd
                    // Only an exact "F" selects the CM0070 text, and any other value, including an
                    // empty one, selects CM0069.
                    sexTv.setText("F".equals(Define.nullCheck(map.get("sex"))) ?
                            Define.getTextFromCode(getContext(), "CM0070") : Define.getTextFromCode(getContext(), "CM0069"));
                    mobileTv.setText(Define.nullCheck(map.get("mobNo")));
                    telTv.setText(Define.nullCheck(map.get("houseTelno")));
                    emailAddrTv.setText(Define.nullCheck(map.get("email")));

                    // The detailed address goes on the first line and the base address on the
                    // second.
                    addrInfoTv.setText(Define.nullCheck(map.get("dtlAddr")) + "\n" + Define.nullCheck(map.get("bassAddr")));
                    bankCodeNameTv.setText(Define.nullCheck(map.get("bankCd")));
                    accountNoTv.setText(Define.nullCheck(map.get("acctNo")));
                    epfTv.setText(Define.nullCheck(map.get("epfNo")));
                    nknm.setText(Define.nullCheck(map.get("nickNm")));
                    language.setText(Define.nullCheck(map.get("spokenLang")));
                }
                Define.removeLoading();
            }
        });
    }

    /**
     * A 12-character value is split after the sixth character, so "123456789012" becomes
     * "123456-789012". A value of any other length is returned unchanged.
     */
    private String setNRICFormat(String nric) {
        if (nric == null)
            return "";

        if (nric.length() == 12) {
            nric = nric.substring(0, 6) + "-" + nric.substring(6);
        }
        return nric;
    }

    private String setBirthFormat(String birth) {
        if (birth == null)
            return "";

        // Only 8-character values are reformatted, and others pass through unchanged. Each part
        // must be numeric or parseInt throws; for example, "19900315" gives year 1990, month 3 and
        // day 15.
        if (birth.length() == 8) {
            int year = Integer.parseInt(birth.substring(0,4));
            int month = Integer.parseInt(birth.substring(4,6));
            int day = Integer.parseInt(birth.substring(6));
            birth = getModifiedDate(Locale.getDefault(), year, month, day);
        }
        return birth;
    }

    /**
     * The Calendar starts from the current time and only its year, month and day are replaced.
     * Calendar months are zero-based, so month 3 is stored as 2, which is still March.
     */
    private String getModifiedDate(Locale locale, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(locale);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month-1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat(getDateFormat(locale)).format(calendar.getTime());
    }

    /**
     * Asks Android for the locale's preferred arrangement of the month/day/year skeleton, so the
     * order and separators follow the locale rather than staying MM/dd/yyyy.
     */
    private String getDateFormat(Locale locale) {
        return android.text.format.DateFormat.getBestDateTimePattern(locale, "MM/dd/yyyy");
    }

    /**
     * A null number gives an empty string. Otherwise the number is formatted for the default
     * locale's country code.
     */
    private String setPhoneNumberFormat(String num) {
        if (num == null)
            return "";

        return PhoneNumberUtils.formatNumber(num, Locale.getDefault().getCountry());
    }

    @Override
    public void onClick(View v) {

        // Buttons are told apart by reference. The nickname label is a literal, while the mobile
        // and EPF labels come from text codes and must equal the literals checked in updateProfile
        // for a key to be sent.
        if (v.equals(personalNicknameBtn)) {
            personalDetailLabel = "Nick Name";
            dialogPopup(personalDetailLabel);
        } else if (v.equals(personalMobileBtn)) {
            personalDetailLabel = Define.getTextFromCode(getContext(), "CM0043");
            dialogPopup(personalDetailLabel);
        } else if (v.equals(personalEpfBtn)) {
            personalDetailLabel = Define.getTextFromCode(getContext(), "OG0028");
            dialogPopup(personalDetailLabel);
        } else if (v.equals(personalLanguageBtn)) {
            // The four Y/N flags are passed to the dialog as given, and its callback returns four
            // values.
            new DialogUpdateProfileHome(getContext(), personalDetailLabel, "N", "N", "Y", "N") {
                @Override
                public void getUpdateProfile(String sleep, String yourSelf, String friendsFamily, String sales) {
                    updateProfileLanguage(sleep, yourSelf, friendsFamily, sales);
                }
            }.show();
        }
    }

    private void updateProfileLanguage(String sleep, String yourSelf, String friendsFamily, String sales) {
        // Only the last value, sales, is saved, and it is sent as spokenLang.
        updateProfile2(sales);
    }

    /**
     * The dialog hands back its label along with the entered value, and that label decides the
     * request key.
     */
    private void dialogPopup(final String label) {
        new DialogUpdateProfile(getContext(), label) {
            @Override
            public void getUpdateProfile(String label, String val) {
                updateProfile(label, val);
            }
        }.show();
    }

    private void updateProfile2(String val) {
        Define.addLoading(getContext(), "");

        HashMap<String, String> cond = new HashMap<>();
        cond.put("spokenLang", val);

        ConnectValue cValue = new ConnectValue(getContext());
        cValue.addConnectMapAll("cond", cond);

        ApiOG apiOG = new ApiOG(getContext());
        apiOG.selectSavePersonalDetails(cValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String tagAPI, StringBuffer resultData) {
                // The loading indicator is removed and the details are requested again, whether or
                // not the save response validated.
                Define.removeLoading();
                sendPersonalDetails();
            }
        });

    }

    private void updateProfile(final String label, String val) {
        Define.addLoading(getContext(), "");

        HashMap<String, String> cond = new HashMap<>();
        // A label that matches none of the three literals leaves cond empty, and the save request
        // is still sent.
        if ("Mobile".equals(label))
            cond.put("mobNo", val);
        else if ("EPF No.".equals(label))
            cond.put("epfNo", val);
        else if ("Nick Name".equals(label))
            cond.put("nickNm", val);


        ConnectValue cValue = new ConnectValue(getContext());
        cValue.addConnectMapAll("cond", cond);

        ApiOG apiOG = new ApiOG(getContext());
        apiOG.selectSavePersonalDetails(cValue, new ConnectPost(getContext()) {
            @Override
            public void completeSync(String tagAPI, StringBuffer resultData) {
                JSONObject result_data = Define.validResultData(FragmentPersonalDetails.context, tagAPI, resultData);
                // After a validated save, the matching seller flag preference is set to "N" and
                // then the details are reloaded. On a failed save nothing is reloaded.
                if (result_data != null) {
                    if ("Mobile".equals(label))
                        SimplePreferences.setPreferences(getContext(), "sellerMobileYn", "N");
                    else if ("EPF No.".equals(label))
                        SimplePreferences.setPreferences(getContext(), "sellerEpfYn", "N");
                    else if ("Nick Name".equals(label))
                        SimplePreferences.setPreferences(getContext(), "sellerNickNmYn", "N");

                    sendPersonalDetails();
                }
                Define.removeLoading();
            }
        });


    }

    @Override
    public int getXmlLayout() {
        return R.layout.screen_personal_details;
    }


}
