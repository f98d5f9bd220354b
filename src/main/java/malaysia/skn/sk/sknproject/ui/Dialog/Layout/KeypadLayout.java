/*
 * A numeric keypad panel for dialogs that builds either a number-like string (plain text, grouped
 * number, phone number or a document number with a two-letter prefix) or an hour/minute time,
 * depending on the KEYPAD_TYPE given to the constructor. Each key press goes through onClick into
 * inputNumberText, deleteNumberText, clearNumberText or saveNumberText, which edit the
 * StringBuffer fields and copy them into the EditTexts. The pressed state of the hour and minute
 * fields, set in onTouch, picks which time buffer a digit goes to. setKeypadInitValue should be
 * called before input, since it creates the buffers and chooses which input area is shown.
 */
package malaysia.skn.sk.sknproject.ui.Dialog.Layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.BaseScreen.LayoutBase;

public class KeypadLayout extends LayoutBase implements View.OnClickListener, View.OnTouchListener {

    /**
     * Caps on the displayed text length. They are checked against etvNumber's text, not the raw
     * buffer, so any characters added by formatting count.
     */
    private int MAX_NUMBER_LENGTH = 21;
    private int MAX_PHONE_LENGTH = 13;
    /**
     * Includes the two-letter prefix, leaving ten digits for a document number.
     */
    private int MAX_DOC_NUMBER_LENGTH = 12;

    /**
     * Stays 0 below Lollipop, where dispatchDraw does not clip.
     */
    private float cornerRadius;

    public static enum KEYPAD_TYPE {

        TEXT("TEXT"), NUMBER("NUMBER"), PHONE("PHONE"), TIME("TIME"),

        /**
         * For these document types the string is the prefix that initTypeToDataSetting puts in
         * front of the number.
         */
        BUY_REQUEST("PR"), BUY_ORDER("PO"), PART_IN("GR"), PART_MOVE("TO"), CLAIM("CL"), SALES_REVERS_ORDER("RO"), SALES_ORDER("SO"),
        ETC_PART_IN("OR"), ETC_PART_OUT("OI"), PART_OUT("IS"), PART_REAL("PI"), ESTIMATE("ES");

        String keypad_type;

        KEYPAD_TYPE(String keypad_type) {
            this.keypad_type = keypad_type;
        }
    }

    /**
     * MIN_5 and MIN_10 force the minute's second digit to 5 or 0 in replaceTimeType; MIN_1 leaves
     * minutes free.
     */
    public static enum KEYPAD_TIME_TYPE {

        MIN_1("MIN_1"), MIN_5("MIN_5"), MIN_10("MIN_10");

        String keypad_time_type;

        KEYPAD_TIME_TYPE(String keypad_time_type) {
            this.keypad_time_type = keypad_time_type;
        }
    }

    KEYPAD_TYPE saveKeypadType;
    KEYPAD_TIME_TYPE saveKeypadTimeType;

    EditText etvNumber;
    LinearLayout layTime;
    EditText etvTimeHour;
    EditText etvTimeMin;

    Button btnNumber0;
    Button btnNumber1;
    Button btnNumber2;
    Button btnNumber3;
    Button btnNumber4;
    Button btnNumber5;
    Button btnNumber6;
    Button btnNumber7;
    Button btnNumber8;
    Button btnNumber9;
    ImageButton btnDelete;
    Button btnClear;
    Button btnSave;

    /**
     * The buffers hold the true input; the EditTexts only show it, possibly formatted. All three
     * are replaced by clearNumberText.
     */
    StringBuffer normalNumber;
    StringBuffer timeHour;
    StringBuffer timeMin;

    OnKeypadResultListener keypadResultListener;

    public KeypadLayout(Context context, KEYPAD_TYPE keypadType) {
        this(context, keypadType, KEYPAD_TIME_TYPE.MIN_1);
    }

    public KeypadLayout(Context context, KEYPAD_TYPE keypadType, KEYPAD_TIME_TYPE keypadTimeType) {
        super(context);
        this.saveKeypadType = keypadType;
        this.saveKeypadTimeType = keypadTimeType;

        // Relies on initView having bound btnDelete before this point; deleteNumberText has no
        // time branch either, so time input cannot be deleted.
        if(saveKeypadType == KEYPAD_TYPE.TIME) btnDelete.setEnabled(false);

        initViewGravity();
    }

    public void setOnKeypadResultListener(OnKeypadResultListener listener) {
        this.keypadResultListener = listener;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.lay_dialog_keypad;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The save count lets restoreToCount undo the clip after the children are drawn, so
            // the clip does not leak into later drawing.
            int save = canvas.save();
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
            // Intersects with any clip the parent set. The rounded rect is in this view's canvas
            // coordinates.
            canvas.clipPath(path);

            super.dispatchDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cornerRadius = 10f;
            // Software rendering is set together with the corner radius so the path clip in
            // dispatchDraw applies to this view's drawing.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        etvNumber = (EditText) vBaseLayout.findViewById(R.id.etv_keypad_number);
        layTime = (LinearLayout) vBaseLayout.findViewById(R.id.lay_keypad_time);
        etvTimeHour = (EditText) vBaseLayout.findViewById(R.id.etv_keypad_time_hour);
        etvTimeMin = (EditText) vBaseLayout.findViewById(R.id.etv_keypad_time_min);

        // onTouch consumes every touch on these fields, so they never get normal editing through
        // touch and take input only from the keys.
        etvNumber.setOnTouchListener(this);
        etvTimeHour.setOnTouchListener(this);
        etvTimeMin.setOnTouchListener(this);

        btnNumber0 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_0);
        btnNumber1 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_1);
        btnNumber2 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_2);
        btnNumber3 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_3);
        btnNumber4 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_4);
        btnNumber5 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_5);
        btnNumber6 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_6);
        btnNumber7 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_7);
        btnNumber8 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_8);
        btnNumber9 = (Button) vBaseLayout.findViewById(R.id.btn_keypad_num_9);

        btnDelete = (ImageButton) vBaseLayout.findViewById(R.id.btn_keypad_delete);
        btnClear = (Button) vBaseLayout.findViewById(R.id.btn_keypad_clear);
        btnSave = (Button) vBaseLayout.findViewById(R.id.btn_keypad_save);

        btnNumber0.setOnClickListener(this);
        btnNumber1.setOnClickListener(this);
        btnNumber2.setOnClickListener(this);
        btnNumber3.setOnClickListener(this);
        btnNumber4.setOnClickListener(this);
        btnNumber5.setOnClickListener(this);
        btnNumber6.setOnClickListener(this);
        btnNumber7.setOnClickListener(this);
        btnNumber8.setOnClickListener(this);
        btnNumber9.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnSave.setOnClickListener(this);

    }

    private void initViewGravity() {
        // Grouped numbers are right-aligned like a calculator, time fields centered, and every
        // other type left-aligned.
        if (saveKeypadType == KEYPAD_TYPE.NUMBER) etvNumber.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        else if (saveKeypadType == KEYPAD_TYPE.TIME) {
            etvTimeHour.setGravity(Gravity.CENTER);
            etvTimeMin.setGravity(Gravity.CENTER);
        } else etvNumber.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * 기본 타입 문자 데이터 삽입
     */
    private void initTypeToDataSetting() {
        // Only when the field is empty, so the prefix is added once; a non-empty field is left
        // untouched.
        if (etvNumber.length() == 0 && isDocType(saveKeypadType)) {
            normalNumber.append(saveKeypadType.keypad_type);
        }
    }

    /**
     * 기본 숫자 입력
     *
     * @param value 초기 value
     */
    public void setKeypadInitValue(String value) {
        String initValue = Define.nullCheck(value);

        // Passing false leaves the time buffers empty instead of "00", so the values appended
        // below are not added after leftover zeros.
        clearNumberText(false);

        if (saveKeypadType != KEYPAD_TYPE.TIME) {

            // A given value replaces the buffer as is, even for document types, so no prefix is
            // added to it.
            if (initValue.length() > 0) normalNumber = new StringBuffer(Define.nullCheck(initValue));
            else initTypeToDataSetting();

            etvNumber.setText(normalNumber.toString());
            etvNumber.setSelection(etvNumber.length());

            etvNumber.setVisibility(View.VISIBLE);
            layTime.setVisibility(View.GONE);
        } else {
            // Without a colon, the current hour and minute from DateUtil.getNowTime fill the
            // fields instead.
            if (initValue.indexOf(":") > -1) {
                String[] values = initValue.split(":");

                timeHour.append(values[0]);
                timeMin.append(values[1]);
            } else {
                int[] times = DateUtil.getNowTime(11);
                timeHour.append(String.valueOf(times[0]));
                timeMin.append(String.valueOf(times[1]));
            }

            etvTimeHour.setText(timeHour.toString());
            etvTimeMin.setText(timeMin.toString());

            etvTimeHour.setSelection(etvTimeHour.length());
            etvTimeMin.setSelection(etvTimeMin.length());

            etvNumber.setVisibility(View.GONE);
            layTime.setVisibility(View.VISIBLE);

            // The hour field starts as the target for digits; inputNumberText checks its pressed
            // state.
            etvTimeHour.setFocusable(true);
            etvTimeHour.setPressed(true);

            etvTimeMin.setFocusable(false);
            etvTimeMin.setFocusableInTouchMode(true);
            etvTimeMin.setPressed(false);

            // For 5- and 10-minute steps only the tens digit is kept before replaceTimeType adds
            // the fixed unit digit. For example "37" becomes "3", then "35" or "30"; "7" is first
            // padded to "07", giving "05" or "00".
            if (saveKeypadTimeType != KEYPAD_TIME_TYPE.MIN_1 && timeMin.length() > 0) {
                if (timeMin.length() == 1) timeMin.insert(0, "0");
                timeMin.setLength(1);
            }
            replaceTimeType();
        }
    }

    /**
     * True for every constant other than TEXT, NUMBER, PHONE and TIME; compareTo equal to 0 means
     * the same constant.
     */
    private boolean isDocType(KEYPAD_TYPE type) {
        if (type.compareTo(KEYPAD_TYPE.BUY_REQUEST) == 0 || type.compareTo(KEYPAD_TYPE.BUY_ORDER) == 0
                || type.compareTo(KEYPAD_TYPE.PART_IN) == 0 || type.compareTo(KEYPAD_TYPE.PART_MOVE) == 0
                || type.compareTo(KEYPAD_TYPE.CLAIM) == 0 || type.compareTo(KEYPAD_TYPE.SALES_REVERS_ORDER) == 0 || type.compareTo(KEYPAD_TYPE.SALES_ORDER) == 0
                || type.compareTo(KEYPAD_TYPE.ETC_PART_IN) == 0 || type.compareTo(KEYPAD_TYPE.ETC_PART_OUT) == 0
                || type.compareTo(KEYPAD_TYPE.PART_OUT) == 0 || type.compareTo(KEYPAD_TYPE.PART_REAL) == 0 || type.compareTo(KEYPAD_TYPE.ESTIMATE) == 0
        )
            return true;
        else return false;
    }

    /**
     * Rewrites timeMin by keeping only its last character and adding a fixed second digit for
     * stepped types, or keeping the last two characters for MIN_1. With MIN_5 and timeMin "34",
     * the buffer becomes "4" and then "45".
     */
    private void replaceTimeType() {
        if (saveKeypadTimeType == KEYPAD_TIME_TYPE.MIN_5) {

            if (Define.nullCheck(timeMin).length() > 0) {
                try {
                    while (timeMin.length() > 1) {
                        timeMin.deleteCharAt(0);
                    }
                    timeMin.insert(1, "5");
                    etvTimeMin.setText(timeMin.toString());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (saveKeypadTimeType == KEYPAD_TIME_TYPE.MIN_10) {

            if (Define.nullCheck(timeMin).length() > 0) {
                try {
                    while (timeMin.length() > 1) {
                        timeMin.deleteCharAt(0);
                    }
                    timeMin.insert(1, "0");

                    etvTimeMin.setText(timeMin.toString());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // MIN_1 keeps a rolling window of the last two digits, so "005" becomes "05".
            while (timeMin.length() > 2) {
                timeMin.deleteCharAt(0);
            }
        }
    }

    private void inputNumberText(String value) {
        // Runs before every digit so a cleared document field gets its prefix back ahead of the
        // first digit.
        initTypeToDataSetting();

        if (saveKeypadType != KEYPAD_TYPE.TIME) {
            // The key is ignored once the displayed text reaches the cap; NUMBER and TIME have no
            // cap here.
            if (saveKeypadType == KEYPAD_TYPE.TEXT && etvNumber.length() == MAX_NUMBER_LENGTH) return;
            else if (saveKeypadType == KEYPAD_TYPE.PHONE && etvNumber.length() == MAX_PHONE_LENGTH) return;
            else if (isDocType(saveKeypadType) && etvNumber.length() == MAX_DOC_NUMBER_LENGTH) return;

            if (normalNumber == null) normalNumber = new StringBuffer();
            normalNumber.append(Define.nullCheck(value));

            if (saveKeypadType == KEYPAD_TYPE.NUMBER) etvNumber.setText(Define.formatToNumber(normalNumber.toString()));
            else if (saveKeypadType == KEYPAD_TYPE.PHONE) {

                // The cap is updated after appending, so it governs the next key press: a number
                // starting "02" stops at 12 shown characters, any other at 13.
                if (normalNumber.length() > 1 && normalNumber.substring(0, 2).equals("02")) MAX_PHONE_LENGTH = 12;
                else MAX_PHONE_LENGTH = 13;

                etvNumber.setText(Define.formatToTelNumber(normalNumber.toString()));
            } else etvNumber.setText(normalNumber.toString());

            etvNumber.setSelection(etvNumber.length());
        } else {
            // Digits go to whichever time field is pressed; onTouch and setKeypadInitValue keep
            // exactly one of the two pressed.
            if (etvTimeHour.isPressed()) {
                timeHour.append(value);
                // The hour works as a two-digit window: "12" plus "3" gives "123", trimmed to
                // "23".
                while (timeHour.length() > 2) {
                    timeHour.deleteCharAt(0);
                }

                etvTimeHour.setText(timeHour.toString());
                etvTimeHour.setSelection(etvTimeHour.length());

                // An hour over 23 is kept but shown with the textview_color_p color and
                // tv_inputbox_p background; saveNumberText rejects it later.
                if (timeHour.length() > 0 && Integer.parseInt(timeHour.toString()) > 23) {
                    etvTimeHour.setTextColor(context.getResources().getColor(R.color.textview_color_p));
                    etvTimeHour.setBackgroundResource(R.drawable.tv_inputbox_p);
                } else {
                    etvTimeHour.setTextColor(context.getResources().getColor(R.color.textview_color_n));
                    etvTimeHour.setBackgroundResource(R.drawable.tv_inputbox);
                }
            } else {
                timeMin.append(value);

                // With a stepped type the new digit turns into the tens digit, for example "00"
                // plus "3" under MIN_5 becomes "35".
                replaceTimeType();

                etvTimeMin.setText(timeMin.toString());
                etvTimeMin.setSelection(etvTimeMin.length());

                // Parsing cannot fail here because only digit tags reach the buffer; over 59 shows
                // the alternate style.
                if (timeMin.length() > 0 && Integer.parseInt(timeMin.toString()) > 59) {
                    etvTimeMin.setTextColor(context.getResources().getColor(R.color.textview_color_p));
                    etvTimeMin.setBackgroundResource(R.drawable.tv_inputbox_p);
                } else {
                    etvTimeMin.setTextColor(context.getResources().getColor(R.color.textview_color_n));
                    etvTimeMin.setBackgroundResource(R.drawable.tv_inputbox);
                }
            }
        }
    }

    private void deleteNumberText() {
        if (saveKeypadType != KEYPAD_TYPE.TIME) {
            // A document buffer of length 2 holds only the prefix, so delete stops there and the
            // prefix survives.
            if (isDocType(saveKeypadType) && normalNumber.length() == 2) return;
            if (normalNumber.length() == 0) return;

            normalNumber.deleteCharAt(normalNumber.length() - 1);

            if (saveKeypadType == KEYPAD_TYPE.NUMBER) etvNumber.setText(Define.formatToNumber(normalNumber.toString()));
            else if (saveKeypadType == KEYPAD_TYPE.PHONE) {
                etvNumber.setText(Define.formatToTelNumber(normalNumber.toString()));
            } else {
                etvNumber.setText(normalNumber.toString());
            }

            etvNumber.setSelection(etvNumber.length());
        }
    }

    /**
     * true comes from the clear key and resets the time to "00"; false, from setKeypadInitValue,
     * leaves the time fields empty so an initial value can be appended.
     */
    private void clearNumberText(boolean isAnimation) {
        normalNumber = null;
        timeHour = null;
        timeMin = null;

        normalNumber = new StringBuffer();
        if(isAnimation) {
            timeHour = new StringBuffer("00");
            timeMin = new StringBuffer("00");
        } else {
            timeHour = new StringBuffer("");
            timeMin = new StringBuffer("");
        }

        etvNumber.setText(normalNumber.toString());
        etvTimeHour.setText(timeHour.toString());
        etvTimeMin.setText(timeMin.toString());

        etvTimeHour.setTextColor(context.getResources().getColor(R.color.textview_color_n));
        etvTimeHour.setBackgroundResource(R.drawable.tv_inputbox);

        etvTimeMin.setTextColor(context.getResources().getColor(R.color.textview_color_n));
        etvTimeMin.setBackgroundResource(R.drawable.tv_inputbox);

        // Hour selection is restored only when the time fields are visible, making the hour the
        // target again after a clear.
        if (etvTimeHour.getVisibility() == View.VISIBLE) {
            etvTimeHour.setFocusable(true);
            etvTimeHour.setPressed(true);
        }
    }

    private void saveNumberText() {
        // Without a listener the save key does nothing, and the input is not validated.
        if (keypadResultListener == null) return;
        else {
            if (saveKeypadType != KEYPAD_TYPE.TIME) {
                // Non-time results pass the raw buffer first and the displayed, formatted text
                // second.
                keypadResultListener.onKeypadResult(normalNumber.toString(), etvNumber.getText().toString());
            } else {
                // An empty hour or one above 23 shakes the hour field and nothing is sent; the
                // minute is checked only after the hour passes.
                if (timeHour.length() == 0 || Integer.parseInt(timeHour.toString()) > 23) {
                    etvTimeHour.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                    return;
                } else {
                    if (timeMin.length() == 0 || Integer.parseInt(timeMin.toString()) > 59) {
                        etvTimeMin.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                        return;
                    } else {
                        // Time results pass hour and minute as separate strings, without a colon,
                        // exactly as buffered, for example "9" and "05".
                        keypadResultListener.onKeypadResult(timeHour.toString(), timeMin.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The digit entered comes from each button's tag, not from the button's identity.
        if (v.equals(btnNumber0) || v.equals(btnNumber1) || v.equals(btnNumber2) || v.equals(btnNumber3)
                        || v.equals(btnNumber4) || v.equals(btnNumber5) || v.equals(btnNumber6) || v.equals(btnNumber7)
                        || v.equals(btnNumber8) || v.equals(btnNumber9)
                ) inputNumberText(v.getTag().toString());
        else if (v.equals(btnDelete)) deleteNumberText();
        else if (v.equals(btnClear)) clearNumberText(true);
        else if (v.equals(btnSave)) saveNumberText();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (v.equals(etvNumber)) {
                // Only the number field hides the soft keyboard on touch; the time fields have no
                // touch-down handling.
                DisplayUtil.hideKeyboard(etvNumber, context);
            } else if (v.equals(etvTimeHour)) {

            } else if (v.equals(etvTimeMin)) {

            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release, the touched time field becomes the pressed target and the other is
            // cleared, which is what inputNumberText checks.
            if (v.equals(etvTimeHour)) {
                etvTimeHour.setFocusable(true);
                etvTimeHour.setPressed(true);

                etvTimeMin.setFocusable(false);
                etvTimeMin.setFocusableInTouchMode(true);
                etvTimeMin.setPressed(false);
            } else if (v.equals(etvTimeMin)) {
                etvTimeHour.setFocusable(false);
                etvTimeHour.setFocusableInTouchMode(true);
                etvTimeHour.setPressed(false);

                etvTimeMin.setFocusable(true);
                etvTimeMin.setPressed(true);
            }
        }

        // Returning true consumes every touch on the three fields, so their own touch handling
        // never runs.
        return true;
    }

    /**
     * The callback gets two strings whose meaning depends on the type: raw and displayed text for
     * number-like input, hour and minute for TIME.
     */
    public interface OnKeypadResultListener {
        public void onKeypadResult(String no, String value);
    }

}
