/*
 * Loads a seller survey from the server, turns its question and option lists into SurveyVo
 * objects, and builds the answer widgets for each question at run time. Loading runs from
 * initViewData through sendSelectSellerSurvey, setData and setSurveyLayout, which calls initTitle,
 * initRadioGroup, initCheckBox and initEditBox. Each SurveyVo in mArrayList keeps references to
 * its own RadioGroup, RadioButtons, CheckBoxes and EditText. validation and makeSurveyList read
 * those widgets back when the button is pressed, so the layout must be built before either of them
 * runs. Survey type "30" changes the headings, the checkbox section labels, the validation rule
 * and what is saved after a successful submit.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Api.ApiApp;
import malaysia.skn.sk.sknproject.lib.Network.ConnectPost;
import malaysia.skn.sk.sknproject.lib.Network.ConnectValue;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.SimplePreferences;
import malaysia.skn.sk.sknproject.ui.BaseScreen.FragmentBase;
import malaysia.skn.sk.sknproject.ui.vo.SurveyVo;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentSurveyQ extends FragmentBase {

    LinearLayout surveyLl;
    Button btnSurvey;
    ArrayList<HashMap<String, String>> qstnArrayList = new ArrayList<>(); // 서베이 질문
    ArrayList<HashMap<String, String>> exmpArrayList = new ArrayList<>(); // 서베이 보기
    /**
     * One SurveyVo per question, in server order. The layout, validation and payload code all walk
     * this same list, so the widgets stored on each entry link what is shown to what is sent.
     */
    ArrayList<SurveyVo> mArrayList = new ArrayList<>();
    boolean initIntrDuction = true, initScreeningQuestions = true; // intro, screening 타이틀 레이아웃을 한번만 생성하기 위함
    /**
     * Compared against "30" in the title, checkbox, validation and save paths.
     */
    String srvyTypeCd; // 서베이 타입코드


    @Override
    public int getXmlLayout() {
        return R.layout.fragment_survey_q;
    }

    @Override
    public void initView(View rootView) {
        surveyLl = (LinearLayout) rootView.findViewById(R.id.ll_survey);
        btnSurvey = rootView.findViewById(R.id.btn_survey);
        // The save request is sent only when validation returns true. Otherwise validation has
        // already shown an alert.
        btnSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validation()) {
                    sendSaveSellerSurvey();
                }
            }
        });
    }

    @Override
    public void initViewData() {
        // The layout is built only when the asynchronous response arrives, not during this call.
        sendSelectSellerSurvey();
    }

    @Override
    public void initData() {
    }

    private void sendSelectSellerSurvey() {
        ConnectValue cn = new ConnectValue(context);
        HashMap<String, String> condi = new HashMap<>();
        // The request condition carries the stored "ofcps" preference under the "cond" key.
        condi.put("ofcps", SimplePreferences.getStringPreference(context, "ofcps"));
        cn.addConnectMapAll("cond", condi);

        Define.addLoading(context, null);
        new ApiApp(context).selectSellerSurvey(cn, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer status) {
                Define.removeLoading();
                // Anything other than a non-null JSON object leaves the lists and the layout
                // untouched.
                JSONObject jsonObject = Define.validResultData(context, result, status);
                if (jsonObject != null) {

                    Gson gson = new Gson();
                    Type lType = new TypeToken<ArrayList<HashMap<String, String>>>() {
                    }.getType();

                    JSONArray jsonQstnList = jsonObject.optJSONArray("qstnList");
                    JSONArray jsonExmpList = jsonObject.optJSONArray("exmpList");
                    srvyTypeCd = jsonObject.optString("srvyTypeCd");

                    // Gson turns each JSON array into a list of string maps. setData reads those
                    // maps by key, and the parsed rows are appended to these lists rather than
                    // replacing them.
                    qstnArrayList.addAll((ArrayList<HashMap<String, String>>) gson.fromJson(jsonQstnList.toString(), lType));
                    exmpArrayList.addAll((ArrayList<HashMap<String, String>>) gson.fromJson(jsonExmpList.toString(), lType));

                    setData();

                }
            }
        });
    }


    /**
     * 데이터 셋팅
     */
    private void setData() {
        // For each question, this scans every option row and keeps the ones whose srvyQstnNo
        // matches. Type "1" options go to the radio list and type "2" options go to the checkbox
        // list. A type "3" (free text) option is added to whichever list earlier options of the
        // same question filled, with checkboxes taking priority. It is also kept as the question's
        // text entity. For example, options in order 1, 1, 3 give three radio entries with the
        // third linked to a text box. A lone type "3" option fills neither list, which makes the
        // question text-only.
        for (int i = 0; i < qstnArrayList.size(); i++) {
            HashMap<String, String> qstnMap = qstnArrayList.get(i);

            SurveyVo vo = new SurveyVo();
            vo.setSrvyNo(qstnMap.get("srvyNo"));
            vo.setSrvyQstnNo(qstnMap.get("srvyQstnNo"));
            vo.setQstnConts(qstnMap.get("qstnConts"));
            vo.setQstnTypeCd(qstnMap.get("qstnTypeCd"));
            vo.setQstnMultYn(qstnMap.get("qstnMultYn"));
            vo.setQstnRefNo(qstnMap.get("qstnRefNo"));
            vo.setQstnExmpRefNo(qstnMap.get("qstnExmpRefNo"));
            vo.setQstnModyYn(qstnMap.get("qstnModyYn"));
            // qstnMultCnt is parsed only when present, so a blank value leaves the SurveyVo's own
            // default.
            if (!TextUtils.isEmpty(qstnMap.get("qstnMultCnt"))) {
                vo.setQstnMultCnt(Integer.parseInt(qstnMap.get("qstnMultCnt")));
            }


            // These flags are reset per question. They record which kind of option appeared
            // earlier, so the order of option rows matters: a type "3" row that comes before any
            // type "1" or "2" row is not added to either list.
            boolean checkOther = false, isRadio = false;
            for (int j = 0; j < exmpArrayList.size(); j++) {

                HashMap<String, String> exmpMap = exmpArrayList.get(j);
                if (qstnMap.get("srvyQstnNo").equals(exmpMap.get("srvyQstnNo"))) {
                    SurveyVo.ExmpEntity entity = new SurveyVo.ExmpEntity();
                    entity.setSrvyNo(exmpMap.get("srvyNo"));
                    entity.setSrvyQstnNo(exmpMap.get("srvyQstnNo"));
                    entity.setSrvyQstnExmpNo(exmpMap.get("srvyQstnExmpNo"));
                    entity.setExmpConts(exmpMap.get("exmpConts"));
                    entity.setExmpTypeCd(exmpMap.get("exmpTypeCd"));

                    String exmpTypeCd = exmpMap.get("exmpTypeCd");
                    if ("1".equals(exmpTypeCd)) { // 라디오 보기
                        vo.getExmpList().add(entity);
                        isRadio = true;
                    } else if ("2".equals(exmpTypeCd)) { // 체크박스 보기
                        vo.getChkList().add(entity);
                        checkOther = true;
                    } else if ("3".equals(exmpTypeCd)) { // 텍스트 보기
                        if (checkOther) {
                            vo.getChkList().add(entity);
                        } else if (isRadio) {
                            vo.getExmpList().add(entity);
                        }
                        // Every type "3" option marks the question as having a text answer. If
                        // there are several, the last one seen becomes the entity used by
                        // makeSurveyList.
                        vo.setEditEntity(entity);
                        vo.setEditText(true);
                    }
                }
            }
            mArrayList.add(vo);
        }

        // Widgets are built only after every SurveyVo is complete, because the layout choice
        // depends on all of a question's options.
        setSurveyLayout();
    }


    private void sendSaveSellerSurvey() {
        ConnectValue cn = new ConnectValue(context);
        // The payload is the row list from makeSurveyList, sent under the "survey" key.
        cn.addConnectList("survey", makeSurveyList());


        Define.addLoading(context, null);
        new ApiApp(context).saveSellerSurvey(cn, new ConnectPost(context) {
            @Override
            public void completeSync(String result, StringBuffer status) {
                Define.removeLoading();
                JSONObject jsonObject = Define.validResultData(context, result, status);
                if (jsonObject != null) {
                    // Only survey type "30" records the completion flag in preferences after a
                    // successful save.
                    if("30".equals(srvyTypeCd)){
                        SimplePreferences.setPreferences(context, Define.PRKEY_TEMP_DONE_SURVEY, "Y");
                    }

                    // After the thank-you alert, the parent fragment is cast to DialogSurveyPopup
                    // and told to complete. This fragment must therefore be hosted by that dialog,
                    // or the cast fails.
                    new DialogMessage(context).simpleAlertEvent("Thank you for your valuable feedback!", new DialogMessage.AlertListener() {
                        @Override
                        public void onAlertEvent(DialogMessage.AlertEventType eventType) {
                            ((DialogSurveyPopup) getParentFragment()).complete();
                        }
                    });

                }
            }
        });
    }


    /**
     * Clears the container and rebuilds it from mArrayList. Radio takes priority over checkbox,
     * which takes priority over text. A question with both radio and checkbox options gets its
     * checkboxes nested inside the radio group, and text boxes nest inside whichever group they
     * follow.
     */
    private void setSurveyLayout() {
        surveyLl.removeAllViews();
        for (SurveyVo vo : mArrayList) {
            if (!TextUtils.isEmpty(vo.getQstnConts())) {
                initTitle(vo);
            }
            if (vo.getExmpList() != null && vo.getExmpList().size() > 0) { // 라디오
                initRadioGroup(vo);
            } else if (vo.getChkList() != null && vo.getChkList().size() > 0) { // 체크
                initCheckBox(vo, surveyLl);
            } else if (vo.isEditText()) { // 에디트 텍스트
                initEditBox(vo, surveyLl, true);
            }
        }
    }

    /**
     * A heading is shown above the first question whose text contains "Q1" (intro) and above the
     * second such question (screening). A third "Q1" question gets no heading, because both flags
     * are already cleared. The heading wording depends on whether the survey type is "30".
     */
    private void initTitle(SurveyVo vo) {
        View childView = LayoutInflater.from(context).inflate(R.layout.row_survey_title, null);
        TextView txtInstructionTitle = (TextView) childView.findViewById(R.id.tv_intro);

        if (initIntrDuction && vo.getQstnConts().contains("Q1")) { // intro
            initIntrDuction = false;
            if ("30".equals(srvyTypeCd)) {
                txtInstructionTitle.setText("Intro");
            } else {
                txtInstructionTitle.setText("ABOUT YOU");
            }
            txtInstructionTitle.setVisibility(View.VISIBLE);
        } else if (initScreeningQuestions && vo.getQstnConts().contains("Q1")) {
            initScreeningQuestions = false;

            if ("30".equals(srvyTypeCd)) {
                txtInstructionTitle.setText("Screening Questions");
            } else {
                txtInstructionTitle.setText("PERFORMANCE REVIEW");
            }
            txtInstructionTitle.setVisibility(View.VISIBLE);
        }
        ((TextView) childView.findViewById(R.id.tv_title)).setText(vo.getQstnConts());
        surveyLl.addView(childView);

    }


    /**
     * 라디오 그룹 레이아웃 생성
     *
     * @param vo
     */
    private void initRadioGroup(SurveyVo vo) {
        View childView = LayoutInflater.from(context).inflate(R.layout.row_survey_radio, null);

        RadioGroup rg = childView.findViewById(R.id.rg_survey);
        // The group is stored so that validation and makeSurveyList can compare its checked id
        // with each button's id.
        vo.setRadioGroup(rg);

        boolean isCheck = false;
        for (int idxRadio = 0; idxRadio < vo.getExmpList().size(); idxRadio++) {
            SurveyVo.ExmpEntity exmpEntity = vo.getExmpList().get(idxRadio);
            RadioButton radioButton = new RadioButton(context);
            // The group gives each added button a generated id. The checked-id comparisons in
            // validation and makeSurveyList rely on those ids.
            vo.getRadioButtons().add(radioButton);

            radioButton.setTag(exmpEntity);
            radioButton.setText(exmpEntity.getExmpConts());
            rg.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The first option is pre-selected, so every radio question always has an answer. The
            // listener is attached after this call, so the initial selection does not trigger it.
            radioButton.setChecked(idxRadio == 0 ? true : false);
            if (idxRadio == 0) {
                // Checkboxes are placed right after the first radio option. isCheck then stops a
                // second text box being added after the last radio, because initCheckBox already
                // places one after the last checkbox.
                if (vo.getChkList() != null && vo.getChkList().size() > 0) { // 라디오 하단에 보기가 있으면 하단에 붙임
                    initCheckBox(vo, rg);
                    isCheck = true;
                }
            } else if (idxRadio == vo.getExmpList().size() - 1 && !isCheck && vo.isEditText()) { // 라디오 하단에 텍스트 박스가 있으면 하단에 붙임
                initEditBox(vo, rg, false);
            }

            // Selecting the option whose srvyQstnExmpNo is "1" enables the nested checkboxes.
            // Selecting any other option disables and unticks them. It also enables the text box
            // only when that option is itself type "3", and otherwise disables and empties it. For
            // example, picking option "2" on a question with checkboxes clears all ticks, so
            // makeSurveyList sends only the radio row.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    String exmpNo = exmpEntity.getSrvyQstnExmpNo();
                    if (b) {
                        if ("1".equals(exmpNo)) {
                            for (CheckBox checkBox : vo.getCheckBoxes()) {
                                checkBox.setEnabled(true);
                            }
                        } else {
                            for (CheckBox checkBox : vo.getCheckBoxes()) {
                                checkBox.setEnabled(false);
                                checkBox.setChecked(false);
                            }
                            if (vo.getEditText() != null) {
                                if ("3".equals(exmpEntity.getExmpTypeCd())) {
                                    vo.getEditText().setEnabled(true);
                                } else {
                                    vo.getEditText().setEnabled(false);
                                    vo.getEditText().setText("");
                                }
                            }
                        }
                    }
                }
            });

        }


        surveyLl.addView(childView);
    }


    /**
     * 체크 박스 레이아웃 생성
     *
     * @param vo
     * @param addView
     */
    private void initCheckBox(SurveyVo vo, View addView) {

        LinearLayout childView = new LinearLayout(context);
        // The padding values are raw pixels: 30 on the left and 30 at the bottom.
        childView.setPadding(30, 0, 0, 30);
        childView.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < vo.getChkList().size(); i++) {
            // For survey type "30", question "3" gets a bold "Online" label before its first
            // checkbox and an "Offline" label before its sixth (index 5).
            if("30".equals(srvyTypeCd)){
                if("3".equals(vo.getSrvyQstnNo()) && i == 0){
                    TextView tvOn = new TextView(context);
                    tvOn.setText("Online");
                    tvOn.setTypeface(Typeface.DEFAULT_BOLD);
                    tvOn.setTextColor(getResources().getColor(R.color.black));
                    childView.addView(tvOn);
                }else if("3".equals(vo.getSrvyQstnNo()) && i == 5){
                    TextView tvOff = new TextView(context);
                    tvOff.setText("Offline");
                    tvOff.setTypeface(Typeface.DEFAULT_BOLD);
                    tvOff.setTextColor(getResources().getColor(R.color.black));
                    childView.addView(tvOff);
                }
            }

            SurveyVo.ExmpEntity exmpEntity = vo.getChkList().get(i);
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(exmpEntity.getExmpConts());

            // checkBoxes stays index-aligned with chkList. isOtherCheck, validation and
            // makeSurveyList all pair the two lists by the same index i.
            vo.getCheckBoxes().add(checkBox);

            childView.addView(checkBox);

            // The text box follows the last checkbox and starts disabled until a type "3" box is
            // ticked.
            if (i == vo.getChkList().size() - 1 && vo.isEditText()) {
                initEditBox(vo, childView, false);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    isOtherCheck(vo, compoundButton);
                }
            });
        }
        // The target must be a RadioGroup or a LinearLayout. Any other view fails the cast.
        if (addView instanceof RadioGroup) {
            ((RadioGroup) addView).addView(childView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            ((LinearLayout) addView).addView(childView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


    }

    /**
     * 체크 박스 중, 기타가 있는지 판별
     *
     * @param vo
     * @param compoundButton
     */
    private void isOtherCheck(SurveyVo vo, CompoundButton compoundButton) {
        // With no text box on the question, this returns at once, so the tick limit below applies
        // only to questions that have a text box.
        if (vo.getEditText() == null) {
            return;
        }
        int multiCnt = vo.getQstnMultCnt();

        int checkCnt = 0;
        boolean isOther = false;
        for (int i = 0; i < vo.getChkList().size(); i++) {
            CheckBox checkBox = vo.getCheckBoxes().get(i);

            if (checkBox.isChecked()) {
                checkCnt++;
                SurveyVo.ExmpEntity entity = vo.getChkList().get(i);
                if ("3".equals(entity.getExmpTypeCd())) {
                    isOther = true;
                }
            }


        }
        // If a new tick pushes the count past qstnMultCnt, that box is unticked again, which fires
        // this listener once more with the lower count. For example, with a limit of 2, a third
        // tick is reverted. Otherwise the text box stays enabled only while a type "3" box is
        // ticked, and disabling it does not clear its text.
        if (checkCnt > multiCnt) {
            compoundButton.setChecked(false);
        } else {
            vo.getEditText().setEnabled(isOther);
        }
    }

    /**
     * 에디트 박스 레이아웃 생성
     *
     * @param vo
     * @param addView
     * @param enabled
     */
    private void initEditBox(SurveyVo vo, View addView, boolean enabled) {
        EditText editText = new EditText(context);

        // Only text-only questions from setSurveyLayout start enabled. Nested text boxes wait for
        // their radio or checkbox option to enable them.
        editText.setEnabled(enabled);
        vo.setEditText(editText);

        if (addView instanceof RadioGroup) {
            ((RadioGroup) addView).addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            ((LinearLayout) addView).addView(editText, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * 유효성 체크
     *
     * @return
     */
    private boolean validation() {
        // Questions are checked in order, and the first failure shows an alert and stops.
        // isRadioOther becomes false for a radio question unless its selected option is number
        // "1", which skips that question's checkbox and count checks. A selected or ticked type
        // "3" option needs non-empty text. For example, a non-"30" question with a limit of 2 and
        // one ticked box fails the count rule.
        if (mArrayList != null) {
            for (SurveyVo vo : mArrayList) {
                RadioGroup radioGroup = vo.getRadioGroup();
                ArrayList<RadioButton> radioButtons = vo.getRadioButtons();
                ArrayList<CheckBox> checkBoxes = vo.getCheckBoxes();
                ArrayList<SurveyVo.ExmpEntity> chkLists = vo.getChkList();
                EditText editText = vo.getEditText();

                int multiCnt = vo.getQstnMultCnt();
                boolean isRadioOther = true;
                if (radioGroup != null) {
                    isRadioOther = false;
                    for (RadioButton radioButton : radioButtons) {
                        if (radioGroup.getCheckedRadioButtonId() == radioButton.getId()) {
                            SurveyVo.ExmpEntity entity = (SurveyVo.ExmpEntity) radioButton.getTag();
                            if ("1".equals(entity.getSrvyQstnExmpNo())) {
                                isRadioOther = true;
                            }
                            if ("3".equals(entity.getExmpTypeCd())) {
                                if (editText != null) {
                                    if (TextUtils.isEmpty(editText.getText().toString())) {
                                        new DialogMessage(context).simpleAlert("Please ensure all answers are filed.");
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }

                int checkCnt = 0;
                if (checkBoxes != null && isRadioOther) {
                    for (int i = 0; i < checkBoxes.size(); i++) {

                        if (checkBoxes.get(i).isChecked()) {
                            checkCnt++;
                            SurveyVo.ExmpEntity entity = chkLists.get(i);
                            if ("3".equals(entity.getExmpTypeCd())) {
                                if (editText != null) {
                                    if (TextUtils.isEmpty(editText.getText().toString())) {
                                        new DialogMessage(context).simpleAlert("Please ensure all answers are filed.");
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }

                // Survey type "30" needs at least one box ticked whenever checkboxes apply. Other
                // types need exactly qstnMultCnt boxes whenever checkboxes apply. A pure radio or
                // text question passes that rule only when qstnMultCnt is 0.
                if("30".equals(srvyTypeCd) && checkBoxes.size() > 0 && isRadioOther){
                    if(checkCnt == 0){
                        new DialogMessage(context).simpleAlert("Please ensure the options for each question are selected correctly."); // 선택이 정확하지 않습니다.
                        return false;
                    }
                }else{
                    if (checkCnt != multiCnt && isRadioOther) {
                        new DialogMessage(context).simpleAlert("Please ensure the options for each question are selected correctly."); // 선택이 정확하지 않습니다.
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 데이터 전송용 리스트 만들기
     *
     * @return
     */
    public ArrayList<HashMap<String, String>> makeSurveyList() {
        // Each selected radio option and each ticked checkbox yields one row with procNo (the
        // stored user id), srvyNo, srvyQstnNo and srvyQstnExmpNo. qstnRslt is added when that
        // option is type "3". addEdit records that the question already produced a row.
        ArrayList<HashMap<String, String>> surveyList = new ArrayList<>();

        if (mArrayList != null) {
            for (SurveyVo vo : mArrayList) {
                RadioGroup radioGroup = vo.getRadioGroup();
                ArrayList<RadioButton> radioButtons = vo.getRadioButtons();
                ArrayList<CheckBox> checkBoxes = vo.getCheckBoxes();
                ArrayList<SurveyVo.ExmpEntity> chkLists = vo.getChkList();
                EditText editText = vo.getEditText();
                boolean addEdit = false;
                if (radioGroup != null) {
                    for (RadioButton radioButton : radioButtons) {
                        if (radioGroup.getCheckedRadioButtonId() == radioButton.getId()) {
                            SurveyVo.ExmpEntity entity = (SurveyVo.ExmpEntity) radioButton.getTag();

                            HashMap<String, String> map = new HashMap<>();
                            map.put("procNo", SimplePreferences.getStringPreference(context, Define.USER_ID));
                            map.put("srvyNo", entity.getSrvyNo());
                            map.put("srvyQstnNo", entity.getSrvyQstnNo());
                            map.put("srvyQstnExmpNo", entity.getSrvyQstnExmpNo());
                            if ("3".equals(entity.getExmpTypeCd()) && editText != null) {
                                map.put("qstnRslt", editText.getText().toString());
                            }
                            surveyList.add(map);

                            addEdit = true;
                        }
                    }
                }

                if (checkBoxes != null) {
                    for (int i = 0; i < checkBoxes.size(); i++) {
                        if (checkBoxes.get(i).isChecked()) {
                            SurveyVo.ExmpEntity entity = chkLists.get(i);
                            HashMap<String, String> map = new HashMap<>();

                            map.put("procNo", SimplePreferences.getStringPreference(context, Define.USER_ID));
                            map.put("srvyNo", entity.getSrvyNo());
                            map.put("srvyQstnNo", entity.getSrvyQstnNo());
                            map.put("srvyQstnExmpNo", entity.getSrvyQstnExmpNo());
                            if ("3".equals(entity.getExmpTypeCd()) && editText != null) {
                                map.put("qstnRslt", editText.getText().toString());
                            }
                            surveyList.add(map);

                            addEdit = true;
                        }
                    }
                }

                // 보기가 없이 단순 edit text만 있는 경우
                if (editText != null) {
                    // A text row is sent only when no option row was added for this question and
                    // the text is non-empty. In practice this is only text-only questions, because
                    // a radio question always has a selected option.
                    if (!TextUtils.isEmpty(editText.getText().toString()) && !addEdit) { // 텍스트가 있고 이전에 edit text 데이터를 추가한 적이 없어야함.
                        SurveyVo.ExmpEntity entityEdit = vo.getEditEntity();
                        HashMap<String, String> map = new HashMap<>();

                        map.put("procNo", SimplePreferences.getStringPreference(context, Define.USER_ID));
                        map.put("srvyNo", entityEdit.getSrvyNo());
                        map.put("srvyQstnNo", entityEdit.getSrvyQstnNo());
                        map.put("srvyQstnExmpNo", entityEdit.getSrvyQstnExmpNo());
                        map.put("qstnRslt", editText.getText().toString());
                        surveyList.add(map);
                    }
                }
            }

        }

        return surveyList;
    }

}
