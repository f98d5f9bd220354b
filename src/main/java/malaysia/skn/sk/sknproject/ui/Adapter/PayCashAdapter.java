/*
 * Shows an editable list of payment rows under one header row, keeping a running total of the
 * amounts entered in a given text view. Row data lives in the shared list of maps: each row's text
 * watcher writes the typed amount back into its map under useAmount and calls calculateAmount,
 * which sums every map into the total. Position 0 is the header, so a row's data index is its
 * adapter position minus one, and that index is stored as the row view's tag so the watcher and
 * checkbox handlers can find their map. The header opens a dialog that is handed this adapter, and
 * removes every ticked row at once.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH_HST_POP;
import malaysia.skn.sk.sknproject.ui.Dialog.fi.Dialog_MO_FI_PAY_CASH_USE;

// 일시불 이체 Adapter
public class PayCashAdapter extends RecyclerView.Adapter<PayCashAdapter.Holder> {

    private static final String USE_AMOUNT = "useAmount";
    private static final String BALANCE = "balanceAmt";

    /**
     * Exactly one fraction digit and no forced integer digit, so 0.5 formats as ".5";
     * afterTextChanged puts the "0" back in front.
     */
    private DecimalFormat df1 = new DecimalFormat("#,###.0");
    /**
     * Same as df1 with exactly two fraction digits, so 0.25 formats as ".25".
     */
    private DecimalFormat df2 = new DecimalFormat("#,###.00");
    /**
     * Used for the total and for parsing typed input; with the separator always shown, 1000
     * formats as "1,000." and 1234.5 as "1,234.5".
     */
    private DecimalFormat df = new DecimalFormat("###,###.##");
    /**
     * Used when the typed text has no decimal separator, so 1234 becomes "1,234".
     */
    private DecimalFormat dfnd = new DecimalFormat("###,###");

    private TextView mTotalAmount;

    private ArrayList<HashMap<String, String>> mDataList;

    /**
     * Keys and values are both data indexes of rows whose checkbox is ticked; the indexes stop
     * matching once rows are removed, so removal clears it.
     */
    private SparseIntArray checkedList;

    private String mCntrNo;

    private Dialog_MO_FI_PAY_CASH_USE.Type mType;

    public PayCashAdapter(TextView totalAmount, ArrayList<HashMap<String, String>> dataList, String cntrNo, Dialog_MO_FI_PAY_CASH_USE.Type type) {

        mTotalAmount = totalAmount;

        mDataList = dataList;
        checkedList = new SparseIntArray();

        mCntrNo = cntrNo;
        mType = type;

        df.setDecimalSeparatorAlwaysShown(true); // 소수점 항상 표시

        // Fills the total once from any useAmount values already in the list, so the total text
        // view must be set before this call.
        calculateAmount();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Holder holder;

        // getItemViewType returns the position itself, so only position 0 gets the header layout
        // and every other position gets its own view type with the item layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_recyclerview_header_with_btn, parent, false);

            holder = new Header(view);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_fi_pay_cash_use_item, parent, false);

            holder = new SelectableHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        // 헤더
        if (holder instanceof Header) return;

        int pos = position - 1;

        // The tag must be set before setAmount below, because setting the text fires this holder's
        // watcher, which reads the tag to find the map to update.
        holder.itemView.setTag(pos);

        SelectableHolder selectableHolder = (SelectableHolder) holder;

        HashMap<String, String> map = mDataList.get(pos);

        // Setting the text runs the watcher, which stores the shown text back under useAmount, so
        // the value read a few lines down is the text just set; an absent amount leaves an empty
        // field and stores an empty value.
        selectableHolder.setAmount(map.get(USE_AMOUNT));
        selectableHolder.name.setText(map.get("remiter"));
        selectableHolder.bank.setText(map.get("bankNm"));
        selectableHolder.account1.setText(map.get("maskingAcctNo"));
        selectableHolder.account2.setText(map.get("acctFulltxtNo"));

        String useAmount = map.get(USE_AMOUNT);

        // An empty amount falls back to the formatted balance, so a new row starts at its full
        // balance and the watcher records that as its use amount.
        if (TextUtils.isEmpty(useAmount)) {
            useAmount = map.get("formatBalanceAmt");
        }

        selectableHolder.setAmount(useAmount);
        selectableHolder.balance.setText(map.get("formatBalanceAmt"));

        // A row counts as checked when its index is a key in checkedList; -1 is the default
        // returned for a missing key.
        selectableHolder.setChecked(checkedList.get(pos, -1) != -1);
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + 1; // 헤더 포함
    }

    /**
     * Skips an item whose acctNo, custNo, regDt and cntrNo all equal those of a row already
     * present, so adding the same selection twice keeps one row.
     */
    private void addItem(HashMap<String, String> item) {

        for (HashMap<String, String> map : mDataList) {
            // 리스트에 해당 아이템 있으면 추가 없이 리턴
            if (map.get("acctNo").equals(item.get("acctNo"))
                    && map.get("custNo").equals(item.get("custNo"))
                    && map.get("regDt").equals(item.get("regDt"))
                    && map.get("cntrNo").equals(item.get("cntrNo"))) {
                return;
            }
        }

        mDataList.add(item);
    }

    /**
     * Each item goes through the duplicate check, and the whole list is redrawn once at the end.
     */
    public void addItem(ArrayList<HashMap<String, String>> list) {

        for (HashMap<String, String> map : list) {
            addItem(map);
        }

        notifyDataSetChanged();
    }

    /**
     * Sums useAmount over every row after removing commas; a missing or unparsable value counts as
     * 0. For "1,234.5" and "" the total is 1234.5, shown as "1,234.5".
     */
    private void calculateAmount() {
        double totalAmount = 0;

        for (HashMap<String, String> map : mDataList) {
            try {
                totalAmount += Double.parseDouble(map.get(USE_AMOUNT).replace(",", ""));
            } catch (Exception e) {
                // 파싱에러 방지
            }
        }

        mTotalAmount.setText(df.format(totalAmount));
    }

    @Override
    public int getItemViewType(int position) {
        // 위치별 뷰타입 (0 은 헤더)
        return position;
    }

    class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
        }
    }

    class SelectableHolder extends Holder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, TextWatcher {

        CompoundButton mCheck;
        TextView name, bank, account1, account2, balance;
        EditText amount;

        SelectableHolder(View itemView) {

            super(itemView);

            mCheck = itemView.findViewById(R.id.check);

            name = itemView.findViewById(R.id.name);
            bank = itemView.findViewById(R.id.bank);
            account1 = itemView.findViewById(R.id.account1);
            account2 = itemView.findViewById(R.id.account2);
            balance = itemView.findViewById(R.id.balance);
            amount = itemView.findViewById(R.id.amount);

            amount.addTextChangedListener(this);

            Define.getAllTagInView(itemView);
        }

        public void setChecked(boolean b) {
            // The listener is detached while the state is restored during binding, so a reused
            // holder's change does not add or remove entries in checkedList.
            mCheck.setOnCheckedChangeListener(null);
            mCheck.setChecked(b);
            mCheck.setOnCheckedChangeListener(this);
        }

        public void setAmount(String str) {
            amount.setText(str);

            amount.setSelection(amount.length());
        }

        @Override
        public void onClick(View v) {
            mCheck.setChecked(!mCheck.isChecked());
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The tag is the data index set in onBindViewHolder, so ticking and unticking the same
            // row add and remove the same key.
            int tag = (int) itemView.getTag();

            if (isChecked) {
                checkedList.append(tag, tag);
            } else {
                int index = checkedList.indexOfKey(tag);
                checkedList.removeAt(index);
            }
        }

        /**
         * Text before the current edit, restored when the edit leaves more than two fraction
         * digits or more than one separator.
         */
        CharSequence beforeText;
        boolean hasFractionalPart;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records whether the new text has a decimal separator, which picks the formatting
            // branch in afterTextChanged.
            hasFractionalPart = s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()));

            int tag = (int) itemView.getTag();
            HashMap<String, String> map = mDataList.get(tag);
            // Stores the raw typed text on every keystroke and refreshes the total; text set while
            // the watcher is detached in afterTextChanged does not pass through here.
            map.put(USE_AMOUNT, s.toString());

            calculateAmount();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Detached so the setText calls below do not re-enter this watcher; it is attached
            // again after the try block whether or not parsing fails.
            amount.removeTextChangedListener(this);

            try {
                int inilen, endlen;
                inilen = amount.getText().length();

                // Grouping commas are stripped before parsing and splitting; an empty field makes
                // parse throw ParseException, which leaves the text unformatted.
                String strChanged = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                Number n = df.parse(strChanged);
                int cp = amount.getSelectionStart();
                if (hasFractionalPart) {


                    String[] arrNumber = strChanged.split("\\.");

                    // A trailing separator such as "12." splits into one part, and df keeps the
                    // separator, so "12." comes back and the user can keep typing.
                    if (arrNumber.length == 1) {
                        amount.setText(df.format(n));

                    } else if (arrNumber.length == 2) {
                        // One fraction digit: "1234.5" becomes "1,234.5"; for "0.5" df1 yields
                        // ".5", so the "0" integer part is put back in front.
                        if (arrNumber[1].length() == 1) {

                            if ("0".equals(arrNumber[0])) {
                                // 값이 0.~ 로 들어올 경우
                                amount.setText(arrNumber[0] + df1.format(n));
                            } else {
                                amount.setText(df1.format(n));
                            }
                        } else if (arrNumber[1].length() == 2) {

                            // Two fraction digits follow the same rule with df2, so "0.25" stays
                            // "0.25" and "1234.25" becomes "1,234.25".
                            if ("0".equals(arrNumber[0])) {
                                // 값이 0.~ 로 들어올 경우
                                amount.setText(arrNumber[0] + df2.format(n));
                            } else {
                                amount.setText(df2.format(n));
                            }
                        } else {
                            // Three or more fraction digits undo the edit; because the watcher is
                            // detached, the restored text is written into the map and the total by
                            // hand.
                            amount.setText(beforeText);
                            mDataList.get((int) itemView.getTag()).put(USE_AMOUNT, beforeText.toString());
                            calculateAmount();
                        }
                    } else {
                        // More than one separator, as in "1.2.3", is undone the same way.
                        amount.setText(beforeText);
                        mDataList.get((int) itemView.getTag()).put(USE_AMOUNT, beforeText.toString());
                        calculateAmount();
                    }
                } else {
                    amount.setText(dfnd.format(n));
                }

                endlen = amount.getText().length();
                // Moves the cursor by the change in length: typing the fourth digit of "123" gives
                // "1234" with the cursor at 4, reformatted to "1,234", so the cursor moves to 5
                // and stays after that digit.
                int sel = (cp + (endlen - inilen)); // 커서 위치 보정

                // Positions outside 1 to the text length, including 0, put the cursor at the end.
                if (sel > 0 && sel <= amount.getText().length()) {
                    amount.setSelection(sel);
                } else {
                    amount.setSelection(amount.getText().length()); // 범위를 벗어나면 끝으로
                }

            } catch (NumberFormatException nfe) {
                // prevent input exception
            } catch (ParseException e) {
                // ignore...
            }

            amount.addTextChangedListener(this);

            int tag = (int) itemView.getTag();
            // 잔액보다 클 수 없도록
            HashMap<String, String> map = mDataList.get(tag);
            // The balance is parsed as a plain number with no comma removal, so balanceAmt must
            // hold digits without grouping commas, unlike formatBalanceAmt.
            double maxAmount = Double.parseDouble(map.get(BALANCE));
            // This local shadows the EditText field, which is reached as this.amount below.
            double amount = 0;

            try {
                amount += Double.parseDouble(this.amount.getText().toString().replace(",", ""));
            } catch (Exception ignored) {
                // 파싱에러 방지
            }

            // An amount above the balance is replaced by the raw balance text; the watcher is
            // attached again, so this setText stores and reformats it, and 1500 typed against a
            // balance of 1000.5 becomes "1,000.5".
            if (amount > maxAmount) {
                this.amount.setText(map.get(BALANCE));
                this.amount.setSelection(this.amount.length());
            }
        }
    }

    class Header extends Holder implements View.OnClickListener {

        TextView title;
        View add, remove;

        Header(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            add = itemView.findViewById(R.id.add);
            remove = itemView.findViewById(R.id.removeItem);

            addOnClickListener(add);
            addOnClickListener(remove);
            title.setText(Define.getTextFromCode(itemView.getContext(), "FI2005"));

            // Touches on the header are consumed and close the soft keyboard.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    DisplayUtil.hideKeyboard(view, view.getContext());
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == add) {

                // Opens the selection dialog for this contract and type, and gives it this adapter
                // as its target.
                Dialog_MO_FI_PAY_CASH_HST_POP dialog = new Dialog_MO_FI_PAY_CASH_HST_POP(v.getContext(), mCntrNo, mType);
                dialog.setTargetAdapter(PayCashAdapter.this);
                dialog.show();

            } else if (v == remove) {

                // An empty list and an empty selection each show their own coded alert and remove
                // nothing.
                if (mDataList.size() == 0) {
                    new DialogMessage(v.getContext()).simpleAlert(Define.getTextFromCode(v.getContext(), "AL0045"));
                    return;
                } else if (checkedList.size() == 0) {
                    new DialogMessage(v.getContext()).simpleAlert(Define.getTextFromCode(v.getContext(), "AL0033"));
                    return;
                }

                // 한번에 체크된 아이템 모두 삭제

                ArrayList<HashMap<String, String>> al = new ArrayList<>(mDataList);

                // The indexes in checkedList refer to positions before any removal, so each map is
                // looked up in the copy and removed from the live list by object; with [A, B, C]
                // and rows 0 and 2 ticked, A and C go and B stays.
                for (int i = 0; i < checkedList.size(); i++) {
                    int key = checkedList.keyAt(i);

                    // checkedList.get(key) 는 아이템 번호
                    mDataList.remove(al.get(checkedList.get(key)));
                }

                // Cleared because the stored indexes no longer match the shortened list.
                checkedList.clear();

                notifyDataSetChanged();
            }
        }

        /**
         * Skips views missing from the layout and widens the touch area of the others by 25.
         */
        private void addOnClickListener(View view) {
            if (view == null) return;

            view.setOnClickListener(this);
            Define.expandTouchArea(view, 25);
        }
    }
}
