/*
 * Shows part rows for a work result as a list, each row built from one map of strings that the
 * adapter keeps by reference and edits. It tracks which row indexes are checked and refreshes
 * whenever that set or the list changes. Touches on a row, its checkbox or its fee-type button
 * toggle the selection or open a code dropdown. Quantity edits are checked against stock and
 * written back into the row map. Changes are reported to the OnItemChangedListener if one is set,
 * and otherwise to the DialogWorkASResult given to the constructor.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.DataBase.DataBaseManager;
import malaysia.skn.sk.sknproject.lib.DataBase.DatabaseInfo;
import malaysia.skn.sk.sknproject.lib.Util.Define;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.lib.Util.PrintLog;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogMessage;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogSelectWhite;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkResult;
import malaysia.skn.sk.sknproject.ui.Dialog.as.DialogWorkASResult;

public class WorkResultASListAdapter extends BaseAdapter implements
    View.OnTouchListener {

  private Context mContext;
  /**
   * Held by reference, not copied, so quantity edits made by the text watcher change the caller's
   * maps directly.
   */
  private ArrayList<HashMap<String, String>> mItemList;

  /**
   * Positions (indexes into mItemList) of checked rows. It is cleared whenever the list is
   * replaced, extended or trimmed, because old indexes would then point at the wrong rows.
   */
  private ArrayList<Integer> mCheckedList;
  /**
   * Returned as is by getChargedItems and cleared together with mCheckedList.
   */
  private ArrayList<Integer> mCheckedChargeList;
  private LayoutInflater mInflater;
  private boolean isCalc = false;

  /**
   * When true, rows whose barcodeYn is "N" are inflated as well instead of being replaced by an
   * empty view.
   */
  private boolean isInputFilter = false;

  /**
   * When this is null, the charge, free and total-price calls go to dialogWorkAsResult instead. So
   * either a listener must be set or the DialogWorkASResult constructor must be used.
   */
  public OnItemChangedListener onItemChangedListener;

  // "Y" 이면 수정 불가
  private String isEditView = "";

  /**
   * Resolved once from resources at construction.
   */
  int color11 = 0;
  int color18 = 0;

  DialogWorkResult dialogWorkResult;
  /**
   * Set only by the constructor that takes a DialogWorkASResult; it is the fallback target
   * whenever onItemChangedListener is null.
   */
  DialogWorkASResult dialogWorkAsResult;

  // Init
  public WorkResultASListAdapter(Context mContext,
                                 ArrayList<HashMap<String, String>> nameList, boolean isCalc, boolean isInputFilter) {
    this.mContext = mContext;
    mItemList = nameList;
    this.mCheckedList = new ArrayList<Integer>();
    mCheckedChargeList = new ArrayList<Integer>();
    mInflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.isCalc = isCalc;
    this.isInputFilter = isInputFilter;

    color11 = mContext.getResources().getColor(R.color.color11);
    color18 = mContext.getResources().getColor(R.color.color18);
  }

  /**
   * Same as the first constructor, plus isEditView; "Y" here locks the checkbox, fee button and
   * quantity field on every row.
   */
  public WorkResultASListAdapter(Context mContext,
                                 ArrayList<HashMap<String, String>> nameList, boolean isCalc,
                                 boolean isInputFilter, String isEditView) {
    this.mContext = mContext;
    mItemList = nameList;
    this.mCheckedList = new ArrayList<Integer>();
    mCheckedChargeList = new ArrayList<Integer>();
    mInflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.isCalc = isCalc;
    this.isInputFilter = isInputFilter;
    this.isEditView = isEditView;
    color11 = mContext.getResources().getColor(R.color.color11);
    color18 = mContext.getResources().getColor(R.color.color18);
  }

  @Override
  public int getCount() {
    // Counts every map, including rows that getView turns into an empty placeholder view.
    return mItemList.size();
  }


  // Init
  public WorkResultASListAdapter(Context mContext,
                                 ArrayList<HashMap<String, String>> nameList, boolean isCalc,
                                 boolean isInputFilter, DialogWorkResult dialogWorkResult) {
    // Stores dialogWorkResult only; dialogWorkAsResult stays null, so the charge and total
    // callbacks need a listener.
    this.mContext = mContext;
    mItemList = nameList;
    this.mCheckedList = new ArrayList<Integer>();
    mCheckedChargeList = new ArrayList<Integer>();
    mInflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.isCalc = isCalc;
    this.isInputFilter = isInputFilter;

    color11 = mContext.getResources().getColor(R.color.color11);
    color18 = mContext.getResources().getColor(R.color.color18);

    this.dialogWorkResult = dialogWorkResult;
  }

  public WorkResultASListAdapter(Context mContext,
                                 ArrayList<HashMap<String, String>> nameList, boolean isCalc,
                                 boolean isInputFilter,
                                 DialogWorkASResult dialogWorkAsResult) {
    this.mContext = mContext;
    mItemList = nameList;
    this.mCheckedList = new ArrayList<Integer>();
    mCheckedChargeList = new ArrayList<Integer>();
    mInflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.isCalc = isCalc;
    this.isInputFilter = isInputFilter;

    color11 = mContext.getResources().getColor(R.color.color11);
    color18 = mContext.getResources().getColor(R.color.color18);
    this.dialogWorkAsResult = dialogWorkAsResult;
  }

  @Override
  public Object getItem(int position) {
    return mItemList.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the index, so ids shift after items are removed.
    return position;
  }

  /**
   * @see android.widget.Adapter#getView(int, android.view.View,
   * android.view.ViewGroup)
   **/
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PrintLog.print("getView", " Position : " + position);
    ItemHolder holder = null;

    // A null map at this position makes the row return null instead of a view.
    if (mItemList.get(position) == null)
      return null;
    // Clears focus from whatever view holds it before the row is rebuilt, so a quantity field does
    // not keep focus across a refresh. The context must be an Activity for this cast.
    View removeFocus = ((Activity) mContext).getCurrentFocus();
    if (removeFocus != null) {
      removeFocus.clearFocus();
    }
    // 홀더 생성 및 Tag로 등록
    holder = new ItemHolder();

    // Rows whose "barcodeYn" is "N" get a view only when isInputFilter is true; otherwise an
    // empty view is returned in their place.
    if (!Define.nullCheck(mItemList.get(position).get("barcodeYn")).equals("N") || isInputFilter) {

      // 위치별 태그와 리스너를 달기 위해 매번 새 뷰를 생성
      convertView = mInflater.inflate(
          R.layout.lay_result_as_item_list_item, parent,
          false);

      holder.layResultItem = (LinearLayout) convertView
          .findViewById(R.id.lay_result_item);
      // The layout carries the Integer position; the checkbox below carries the layout, so onTouch
      // reads the position through two getTag calls.
      holder.layResultItem.setOnTouchListener(this);
      holder.layResultItem.setTag(position);

      holder.cbResultItem = (CheckBox) convertView
          .findViewById(R.id.cb_result_item);
      holder.cbResultItem.setTag(holder.layResultItem);
      holder.cbResultItem.setOnTouchListener(this);

      holder.cb_charge_yn = (CheckBox) convertView
          .findViewById(R.id.cb_charge_yn);
      // The tag is the position plus a suffix, e.g. row 3 gives "3cb_charge_yn". onTouch strips
      // the suffix to get 3 back and tells charge views apart from the plain checkbox by it.
      holder.cb_charge_yn.setTag(position + "cb_charge_yn");
      holder.cb_charge_yn.setOnTouchListener(this);

      holder.btn_as_fee_type = (Button) convertView.findViewById(R.id.btn_as_fee_type);
      holder.btn_as_fee_type.setTag(position + "cb_charge_yn");
      holder.btn_as_fee_type.setOnTouchListener(this);

      holder.tvResultItemNm = (TextView) convertView
          .findViewById(R.id.tv_result_item_nm);

      holder.tvResultItemCd = (TextView) convertView
          .findViewById(R.id.tv_result_item_cd);

      holder.tvResultItemAmt = (TextView) convertView
          .findViewById(R.id.tv_price);

      holder.etvResultItemCnt = (EditText) convertView
          .findViewById(R.id.etv_result_item_cnt);

      // The tag must be set before the watcher is built, because EditTextWatcher parses it in its
      // constructor.
      holder.etvResultItemCnt.setTag(position);
      holder.etvResultItemCnt.addTextChangedListener(new EditTextWatcher(holder.etvResultItemCnt));

      holder.etvResultItemCnt.setOnTouchListener(new OnTouchListener() {
        @Override
        public boolean onTouch(final View v, MotionEvent event) {
          // After 30 ms, once the framework has placed the cursor from the touch, the cursor moves
          // to the end of the trimmed text; index errors from trailing spaces are ignored.
          v.postDelayed(new Runnable() {
            @Override
            public void run() {
              if (v != null && v instanceof EditText) {
                try {
                  if (((EditText) v).getText().toString().trim().length() > 0) {
                    ((EditText) v).setSelection(((EditText) v).getText().toString().trim().length());
                  }
                } catch (StringIndexOutOfBoundsException ignored) {
                }
              }
            }
          }, 30);
          // Returning false lets the EditText still handle the touch and open for input.
          return false;
        }
      });

      holder.tv_unit = (TextView) convertView
              .findViewById(R.id.tv_unit);
      convertView.setTag(holder);

      // Each row view is new, so the checked state is rebuilt from mCheckedList every time.
      holder.cbResultItem.setChecked(false);
      for (int i = 0; i < mCheckedList.size(); i++) {
        if (mCheckedList.get(i) == position) {
          holder.cbResultItem.setChecked(true);
          break;
        }
      }

      holder.btn_as_fee_type.setEnabled(true);

      if (isEditView.equals("Y")) {
        holder.cbResultItem.setEnabled(false);
        holder.btn_as_fee_type.setEnabled(false);
        holder.etvResultItemCnt.setEnabled(false);
      }

      OnItemChangedListener m = this.onItemChangedListener;

      HashMap<String, String> params = new HashMap<>();
      params.put("cmGrpCd", "SV016");
      // The SV016 code group is read from the local code table each time a row is bound.
      ArrayList<HashMap<String, String>> paidCodeList = DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, params);
      for (int i = 0; i < paidCodeList.size(); i++) {
        if ("10".equals(paidCodeList.get(i).get("cmCd"))) {
        } else if ("20".equals(paidCodeList.get(i).get("cmCd"))) {
        } else if ("30".equals(paidCodeList.get(i).get("cmCd"))) {
        } else if ("40".equals(paidCodeList.get(i).get("cmCd"))) {
        } else if ("50".equals(paidCodeList.get(i).get("cmCd"))) {
        } else if ("60".equals(paidCodeList.get(i).get("cmCd"))) {
        }
      }

      // The button shows the cmCdNm of the code matching this row's paidCd; with no match it keeps
      // its layout text.
      for (HashMap<String, String> paidCodeMap : paidCodeList) {
        String paidCd = paidCodeMap.get("cmCd");
        if (!TextUtils.isEmpty(paidCd) && paidCd.equals(mItemList.get(position).get("paidCd"))) {
          holder.btn_as_fee_type.setText(paidCodeMap.get("cmCdNm"));
        }
      }

      // A non-empty itemQty is mirrored into "qty"; a missing itemQty also passes this test and
      // copies null.
      if (!"".equals(mItemList.get(position).get("itemQty"))) {
        mItemList.get(position).put("qty", mItemList.get(position).get("itemQty"));
      }

      // 결과 텍스트 오브젝트 초기화
      holder.tvResultItemNm.setText(mItemList.get(position).get("partNm"));
      holder.tvResultItemCd.setText(mItemList.get(position).get("partCd"));

      // 가격 처리
      if ("0".equals(mItemList.get(position).get("lprc"))) {
        holder.tvResultItemAmt.setText("0.00");
      } else {
        String paidCd = mItemList.get(position).get("paidCd"); // 청구여부
        if ("20".equals(paidCd)) { // 무상
          holder.tvResultItemAmt.setText("0.0");
        } else if ("40".equals(paidCd)) { // 소비자가
          holder.tvResultItemAmt.setText(mItemList.get(position).get("consumerPrc"));
        } else if ("50".equals(paidCd)) { // 판매가
          holder.tvResultItemAmt.setText(mItemList.get(position).get("itemWhsalPrc"));
        } else if ("60".equals(paidCd)) { // 실매출가
          holder.tvResultItemAmt.setText(mItemList.get(position).get("sales"));
        }
      }

      holder.tv_unit.setText(Define.nullCheck(mItemList.get(position).get("ivtMngUnit")));
      // Setting the text runs the watcher added above. Binding a row with a non-empty quantity
      // therefore stores itemQty again and triggers a total-price recalculation.
      holder.etvResultItemCnt.setText(mItemList.get(position).get("itemQty"));
    } else {
      // Placeholder with no content, used for rows with barcodeYn "N" when isInputFilter is false.
      convertView = new View(mContext);
    }

    return convertView;
  }

  public void setListItem(ArrayList<HashMap<String, String>> itemList) {
    // The old list is cleared before the reference is replaced, so a caller still holding the old
    // list sees it emptied. The same list passed again is kept.
    if (mItemList != itemList) mItemList.clear();
    mItemList = itemList;
    // Checked positions belong to the old list, so they are dropped.
    mCheckedList.clear();
    mCheckedChargeList.clear();

    notifyDataSetChanged();
  }

  public void addListItem(ArrayList<HashMap<String, String>> itemList) {
    // Appends to the held list, which may be the caller's own. Selections are cleared even though
    // the existing indexes stay valid.
    mItemList.addAll(itemList);
    mCheckedList.clear();
    mCheckedChargeList.clear();
    notifyDataSetChanged();
  }

  public void setCheckAll() {
    // Checks every index, hidden rows included; contains keeps the same index from being added
    // twice.
    for (int i = 0; i < mItemList.size(); i++) {
      if (!mCheckedList.contains(i)) {
        mCheckedList.add(i);
      }
    }
    notifyDataSetChanged();
  }

  public void setChargedAll() {
    OnItemChangedListener m = this.onItemChangedListener;
    if (m != null) {
      m.onChargeAll();
    } else {
      dialogWorkAsResult.setChargedAll();
    }

    // Charge changes are made by the listener or the dialog; this only redraws the rows.
    notifyDataSetChanged();
  }

  // 무상
  public void setFeeAll() {
    // Uses the same delegation as setChargedAll, with the free variant of the call.
    OnItemChangedListener m = this.onItemChangedListener;
    if (m != null) {
      m.onFreeAll();
    } else {
      dialogWorkAsResult.setFreeAll();
    }
    notifyDataSetChanged();
  }

  public ArrayList<HashMap<String, String>> getItemList() {
    // Returns the live list, not a copy.
    return mItemList;
  }

  public ArrayList<HashMap<String, String>> getBarcodeItems() {
    ArrayList<HashMap<String, String>> barcodeItems = new ArrayList<HashMap<String, String>>();

    for (int i = 0; i < mItemList.size(); i++) {
      if (!Define.nullCheck(mItemList.get(i).get("GD_BARCODE")).isEmpty()) {
        // Shallow clone of each map whose GD_BARCODE is non-empty, so editing the result leaves
        // the adapter's maps untouched.
        barcodeItems.add((HashMap<String, String>) mItemList.get(i).clone());
      }
    }

    return barcodeItems;
  }

  /**
   * 선택한 항목.
   */
  public ArrayList<HashMap<String, String>> getCheckedItems() {
    ArrayList<HashMap<String, String>> checkedItems = new ArrayList<HashMap<String, String>>();

    // The order follows the order of checking, not list order: checking row 4 and then row 1
    // returns the copies of rows 4 and 1 in that order.
    for (int i = 0; i < mCheckedList.size(); i++) {
      checkedItems.add((HashMap<String, String>) mItemList.get(
          mCheckedList.get(i)).clone());
    }

    return checkedItems;
  }

  /**
   * 청구여부 Y
   */
  public ArrayList<Integer> getChargedItems() {
    // The live list is returned, so a later clear in this adapter empties the caller's reference
    // too.
    return mCheckedChargeList;
  }

  /**
   * 선택한 항목 삭제.
   */
  public void removeCheckedItems(
      ArrayList<HashMap<String, String>> removeCheckedItems) {
    ArrayList<HashMap<String, String>> checkedItems = new ArrayList<HashMap<String, String>>();

    for (int i = 0; i < removeCheckedItems.size(); i++) {
      // Removal uses HashMap equality, so a clone from getCheckedItems removes the first map with
      // equal contents, one per entry.
      mItemList.remove(removeCheckedItems.get(i));
    }

    mCheckedList.clear();

    mCheckedChargeList.clear();

    notifyDataSetChanged();
  }

  public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
    this.onItemChangedListener = onItemChangedListener;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Any view using this listener hides the soft keyboard on touch down.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      DisplayUtil.hideKeyboard(v, mContext);
    }

    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (v instanceof CheckBox) {
        // For the charge checkbox, the rows are refreshed only when the listener or dialog reports
        // charge status "10".
        if (v.getTag().toString().contains("cb_charge_yn")) {
          OnItemChangedListener m = this.onItemChangedListener;
          if (m != null) {
            if ("10".equals(m.onChargeStatus())) {
              int position = Integer.valueOf(v.getTag().toString().replace("cb_charge_yn", ""));
              notifyDataSetChanged();
            }
          } else {
            if ("10".equals(dialogWorkAsResult.getChargeStatus())) {
              int position = Integer.valueOf(v.getTag().toString().replace("cb_charge_yn", ""));
              notifyDataSetChanged();
            }
          }
        } else {
          // The plain checkbox's tag is the row layout, whose own tag is the row index.
          LinearLayout tagLinearLayout = (LinearLayout) v.getTag();
          int position = (Integer) tagLinearLayout.getTag();

          if (mCheckedList != null) {
            for (Integer index : mCheckedList) {
              if (position == index.intValue()) {
                // remove gets the Integer object, so it removes by value, not by index. Returning
                // right away leaves the loop before its iterator sees the change.
                mCheckedList.remove(index);
                notifyDataSetChanged();
                return false;
              }
            }

            mCheckedList.add(position);
            notifyDataSetChanged();
          }
        }
      }

      if (v instanceof Button) {
        // The fee button opens a dropdown of the SV016 codes. A choice sets this row's charge code
        // and name, recalculates the total and redraws.
        if (v.getTag().toString().contains("cb_charge_yn")) {
          HashMap<String, String> params = new HashMap<>();
          params.put("cmGrpCd", "SV016");
          final ArrayList<HashMap<String, String>> paidCodeList =
              DataBaseManager.getInstance().selectTableData(DatabaseInfo.tableCodeList, params);
          final Button finalV = (Button) v;
          new DialogSelectWhite(mContext, "", null, null, paidCodeList) {
            @Override
            public void codeSelectData(HashMap<String, String> item) {
              int position = Integer.valueOf(finalV.getTag().toString().replace("cb_charge_yn", ""));

              OnItemChangedListener m = WorkResultASListAdapter.this.onItemChangedListener;
              if (m != null) {
                WorkResultASListAdapter.this.onItemChangedListener.onItemChargedYn(position, item.get("cmCd"), item.get("cmCdNm"));
                WorkResultASListAdapter.this.onItemChangedListener.onChangeTotalPrice();
              } else {
                WorkResultASListAdapter.this.dialogWorkAsResult.setItemChargedYn(position, item.get("cmCd"), item.get("cmCdNm"));
                WorkResultASListAdapter.this.dialogWorkAsResult.changeTotalPrice();
              }
              WorkResultASListAdapter.this.notifyDataSetChanged();
            }
          }.showAsDropDown(finalV);
        }
      }
    }
    // Every event is consumed, so CheckBox clicks never toggle on their own; the checked state
    // comes only from mCheckedList when rows are rebound.
    return true;
  }

  // 컨텐츠 홀더
  class ItemHolder {

    /**
     * Per-row view references, set as the row tag; getView inflates a new row each time and fills
     * this holder fresh.
     */
    public LinearLayout layResultItem;
    public CheckBox cbResultItem;
    public TextView tvResultSerial;
    public CheckBox cb_charge_yn;
    public Button btn_as_fee_type;
    public TextView tvResultItemNm;
    public TextView tvResultItemAmt;
    public EditText etvResultItemCnt;
    public TextView tvResultItemCd;
    public TextView tv_result_item_price;
    public TextView tv_unit;
  }

  public interface OnItemChangedListener {
    void onItemChanged();

    void onChargeAll();

    /**
     * The adapter compares the returned code with "10" to decide whether a charge-checkbox touch
     * refreshes the rows.
     */
    String onChargeStatus();

    void onItemChargedYn(int position, String key, String value);

    void onChangeTotalPrice();

    // 무상
    void onFreeAll();
  }

  /**
   * Writes typed quantities into the map of the row whose index was taken from the field's tag
   * when the watcher was created.
   */
  private class EditTextWatcher implements TextWatcher {

    EditText getEdittext;
    int position;

    public EditTextWatcher(EditText v) {
      position = Integer.parseInt(v.getTag().toString());
      getEdittext = v;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Empty text is skipped entirely, so clearing the field keeps the map's previous itemQty.
      if (mItemList != null && mItemList.size() >= position) {
        if (s != null && !"".equals(s.toString())) {   // 입력 중에도 즉시 재고 수량과 비교

          String meIvtQy = Define.nullCheck(mItemList.get(position).get("meIvtQy"));
          if (!"".equals(meIvtQy)) {
            int ivtQty = Integer.valueOf(meIvtQy);
            // Both strings must parse as integers; otherwise Integer.valueOf throws
            // NumberFormatException. Example: stock "5" and input "7" show the alert with {S1}
            // replaced by 5, then reset the field to "0". That reset runs this method again and
            // stores "0".
            int inputQty = Integer.valueOf(s.toString());
            if (ivtQty < inputQty) {
              new DialogMessage(mContext).simpleAlert(Define.getTextFromCode(mContext, "AL0041")
                  .replace("{S1}", meIvtQy));
              getEdittext.setText("0");
              return;
            }
          }
          mItemList.get(position).put("itemQty", s.toString());

          // 수량변경 필요한 작업
          if (before != 0) {
            OnItemChangedListener m = onItemChangedListener;
            if (m != null) {
              onItemChangedListener.onItemChanged();
            }
          }
          // The total is recalculated on every non-empty change, through the listener or the
          // dialog.
          OnItemChangedListener m = onItemChangedListener;
          if (m != null) {
            onItemChangedListener.onChangeTotalPrice();
          } else {
            dialogWorkAsResult.changeTotalPrice();
          }
        }


      }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
  }

}
