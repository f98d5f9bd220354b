/*
 * Lists scanned barcodes and passes the user's choice back to a subclass through checkResult. The
 * caller's two lists, scanned codes and item maps, are held by reference and kept index-aligned:
 * deleting a row removes the same position from both and reloads the adapter. The add button
 * reports false and the confirm button reports true, and each then dismisses the dialog. A click
 * that comes less than 500 ms after the last accepted click is ignored.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.Adapter.BarcodeCheckListAdapter;

public abstract class DialogBarcodeCheckList
        extends Dialog
        implements View.OnClickListener, BarcodeCheckListAdapter.OnListEventListener {

    /**
     * Names for the finish flag passed to checkResult.
     */
    private final boolean FINISH = true;
    private final boolean ADDCODE = false;

    private TextView tvAlertTitle;
    private ListView lvBarcodeList;

    BarcodeCheckListAdapter mBarcodeCheckListAdapter;

    Context mContext;

    ArrayList<HashMap<String, String>> mBarcodeItems;
    /**
     * Index-aligned with mBarcodeItems, and onClickDelete relies on that alignment.
     */
    ArrayList<String> mScanBarcode;

    long mLastClickTime = 0;


    public DialogBarcodeCheckList(Context mContext, ArrayList<String> mScanBarcode, ArrayList<HashMap<String, String>> mBarcodeItems)
    {
        super(mContext, android.R.style.Theme_Translucent_NoTitleBar);

        this.mContext = mContext;
        this.mBarcodeItems = mBarcodeItems;
        this.mScanBarcode = mScanBarcode;

        // Null inputs are replaced with empty lists, so the adapter and the deletion code never
        // see null.
        if (this.mBarcodeItems == null)
            this.mBarcodeItems = new ArrayList<>();

        if (this.mScanBarcode == null)
            this.mScanBarcode = new ArrayList<>();

        initView();
    }

    /**
     * @id 화면이 만들어진다.
     * <p>
     * ======================== [Parameter] ========================
     */
    private void initView()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.screen_popup_barcode_check);

        tvAlertTitle = findViewById(R.id.tv_alert_title);
        lvBarcodeList = findViewById(R.id.lv_popup_barcode_check_list);
        // The cancel button is hidden, leaving add and confirm as the dialog's own buttons.
        findViewById(R.id.btn_alert_cancel).setVisibility(View.GONE);
        findViewById(R.id.btn_popup_barcode_check_add).setOnClickListener(this);
        findViewById(R.id.btn_popup_barcode_check_ok).setOnClickListener(this);

        initViewData();
    }

    /**
     * @id 바코드 목록 제목과 어댑터 설정
     * <p>
     * ======================== [Parameter] ========================
     */
    private void initViewData()
    {
        tvAlertTitle.setText("Barcode List");
        mBarcodeCheckListAdapter = new BarcodeCheckListAdapter(mContext, mBarcodeItems);
        mBarcodeCheckListAdapter.setOnListEvent(this);
        lvBarcodeList.setAdapter(mBarcodeCheckListAdapter);
    }

    @Override
    public void onClick(View v)
    {
        // Only accepted clicks update mLastClickTime: with clicks at 1000, 1300 and 1550 ms, the
        // second is ignored (300 < 500) and the third is accepted (550).
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == R.id.btn_popup_barcode_check_add) {
            // 계속추가
            checkResult(ADDCODE, mScanBarcode, mBarcodeItems);
            dismiss();
        }
        else if (v.getId() == R.id.btn_popup_barcode_check_ok) {
            // 확정
            checkResult(FINISH, mScanBarcode, mBarcodeItems);
            dismiss();
        }
    }

    /**
     * < 메소드명 > : checkResult
     * <p>
     * < 개요 > 팝업 결과값 반환<br>
     * ======================== [Parameter] ========================<br>
     * 1. finish: 확정 여부(true 는 완료, false 계속 추가)<br>
     * ======================== [Return] ========================<br>
     * 1. void <br>
     */
    public abstract void checkResult(boolean finish, ArrayList<String> scanData, ArrayList<HashMap<String, String>> rpcData);

    @Override
    public void onClickDelete(int position) {

        // Each removal is guarded separately: if items has 3 entries and scans has 2, deleting
        // position 2 removes only the item.
        if (mBarcodeItems.size() > position) {
            mBarcodeItems.remove(position);
        }

        if (mScanBarcode.size() > position) {
            mScanBarcode.remove(position);
        }

        // The adapter gets the same list instance back so it can redraw after the removal.
        mBarcodeCheckListAdapter.addList(mBarcodeItems);
    }
}
