/*
 * Models one survey question and its answer options, and also keeps Android widget references next
 * to that data. The question fields are public and also have getters and setters, so either route
 * reads and writes the same state. ExmpEntity describes one answer option, and both exmpList and
 * chkList hold such options. Beside them sit a RadioGroup with a list of RadioButtons, a list of
 * CheckBoxes, and an EditText with its own ExmpEntity and flag. Nothing in this class creates
 * these widgets or keeps them in step with the option lists.
 */
package malaysia.skn.sk.sknproject.ui.vo;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class SurveyVo {

    /**
     * 설문조사번호
     */
    public String srvyNo;
    /**
     * 설문조사 문항번호
     */
    public String srvyQstnNo;
    /**
     * 설문조사 문항내용
     */
    public String qstnConts;
    /**
     * 설문조사 문항유형코드
     */
    public String qstnTypeCd;
    /**
     * 설문조사 문항다중여부
     */
    public String qstnMultYn;
    /**
     * 설문조사 문항참조번호
     */
    public String qstnRefNo;
    /**
     * 설문조사 문항보기참조번호
     */
    public String qstnExmpRefNo;
    /**
     * 설문조사 문항보기수정여부
     */
    public String qstnModyYn;

    /**
     * 설문조사문항보기
     */

    public ArrayList<ExmpEntity> exmpList = new ArrayList<>();
    /**
     * A second list of the same option type, kept apart from exmpList; no code in this class
     * copies between the two lists or limits their size.
     */
    public ArrayList<ExmpEntity> chkList = new ArrayList<>();


    //RadioGroup
    public RadioGroup radioGroup;
    /**
     * Kept apart from radioGroup; nothing in this class adds these buttons to the group or checks
     * that they match exmpList.
     */
    public ArrayList<RadioButton> radioButtons = new ArrayList<>();
    //CheckBox
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    //EditText
    public EditText editText;
    /**
     * An option paired with editText and held apart from both option lists; it stays null until
     * set.
     */
    public ExmpEntity editEntity;
    /**
     * Shares its name with the isEditText() method, which Java allows because fields and methods
     * have separate namespaces.
     */
    public boolean isEditText = false;

    //선택 가능 개수
    public int qstnMultCnt = 0;

    public String getSrvyNo() {
        return srvyNo;
    }

    public void setSrvyNo(String srvyNo) {
        this.srvyNo = srvyNo;
    }

    public String getSrvyQstnNo() {
        return srvyQstnNo;
    }

    public void setSrvyQstnNo(String srvyQstnNo) {
        this.srvyQstnNo = srvyQstnNo;
    }

    public String getQstnConts() {
        return qstnConts;
    }

    public void setQstnConts(String qstnConts) {
        this.qstnConts = qstnConts;
    }

    public String getQstnTypeCd() {
        return qstnTypeCd;
    }

    public void setQstnTypeCd(String qstnTypeCd) {
        this.qstnTypeCd = qstnTypeCd;
    }

    public String getQstnMultYn() {
        return qstnMultYn;
    }

    public void setQstnMultYn(String qstnMultYn) {
        this.qstnMultYn = qstnMultYn;
    }

    public String getQstnRefNo() {
        return qstnRefNo;
    }

    public void setQstnRefNo(String qstnRefNo) {
        this.qstnRefNo = qstnRefNo;
    }

    public String getQstnExmpRefNo() {
        return qstnExmpRefNo;
    }

    public void setQstnExmpRefNo(String qstnExmpRefNo) {
        this.qstnExmpRefNo = qstnExmpRefNo;
    }

    public String getQstnModyYn() {
        return qstnModyYn;
    }

    public void setQstnModyYn(String qstnModyYn) {
        this.qstnModyYn = qstnModyYn;
    }

    /**
     * Returns the stored list, not a copy, so adding options through it changes this question; the
     * other list getters behave the same way.
     */
    public ArrayList<ExmpEntity> getExmpList() {
        return exmpList;
    }

    public void setExmpList(ArrayList<ExmpEntity> exmpList) {
        this.exmpList = exmpList;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public void setRadioGroup(RadioGroup radioGroup) {
        this.radioGroup = radioGroup;
    }

    public ArrayList<RadioButton> getRadioButtons() {
        return radioButtons;
    }

    public void setRadioButtons(ArrayList<RadioButton> radioButtons) {
        this.radioButtons = radioButtons;
    }

    public ArrayList<CheckBox> getCheckBoxes() {
        return checkBoxes;
    }

    public void setCheckBoxes(ArrayList<CheckBox> checkBoxes) {
        this.checkBoxes = checkBoxes;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public ArrayList<ExmpEntity> getChkList() {
        return chkList;
    }

    public void setChkList(ArrayList<ExmpEntity> chkList) {
        this.chkList = chkList;
    }

    /**
     * Reports only the boolean flag, not whether an EditText widget has been stored.
     */
    public boolean isEditText() {
        return isEditText;
    }

    /**
     * Overloads setEditText(EditText), and the compiler chooses by argument type.
     * setEditText(true) changes only the flag, and setEditText(view) changes only the widget
     * field. setEditText(null) resolves to the EditText version, because a boolean cannot be null.
     */
    public void setEditText(boolean editText) {
        isEditText = editText;
    }

    public int getQstnMultCnt() {
        return qstnMultCnt;
    }

    /**
     * Stored as given, with no check against the number of options; the value stays 0 until it is
     * set.
     */
    public void setQstnMultCnt(int qstnMultCnt) {
        this.qstnMultCnt = qstnMultCnt;
    }

    public ExmpEntity getEditEntity() {
        return editEntity;
    }

    public void setEditEntity(ExmpEntity editEntity) {
        this.editEntity = editEntity;
    }

    /**
     * A static nested class, so options can be created without a SurveyVo instance; srvyNo and
     * srvyQstnNo share names with the question's fields, but nothing here keeps their values
     * equal.
     */
    public static class ExmpEntity{

        /**
         * 설문조사번호
         */
        public String srvyNo;
        /**
         * 설문조사 문항번호
         */
        public String srvyQstnNo;
        /**
         * 설문조사 문항보기번호
         */
        public String srvyQstnExmpNo;
        /**
         * 설문조사 문항보기내용
         */
        public String exmpConts;
        /**
         * 설문조사 문항보기유형코드
         */
        public String exmpTypeCd;

        public String getSrvyNo() {
            return srvyNo;
        }

        public void setSrvyNo(String srvyNo) {
            this.srvyNo = srvyNo;
        }

        public String getSrvyQstnNo() {
            return srvyQstnNo;
        }

        public void setSrvyQstnNo(String srvyQstnNo) {
            this.srvyQstnNo = srvyQstnNo;
        }

        public String getSrvyQstnExmpNo() {
            return srvyQstnExmpNo;
        }

        public void setSrvyQstnExmpNo(String srvyQstnExmpNo) {
            this.srvyQstnExmpNo = srvyQstnExmpNo;
        }

        public String getExmpConts() {
            return exmpConts;
        }

        public void setExmpConts(String exmpConts) {
            this.exmpConts = exmpConts;
        }

        public String getExmpTypeCd() {
            return exmpTypeCd;
        }

        public void setExmpTypeCd(String exmpTypeCd) {
            this.exmpTypeCd = exmpTypeCd;
        }
    }

}
