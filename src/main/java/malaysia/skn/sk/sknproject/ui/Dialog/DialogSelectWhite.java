/*
 * Shows a drop-down popup that lists code-table rows under an anchor view and reports the tapped
 * row to a subclass. Each constructor runs the same three steps in order. First, initView inflates
 * the transparent frame. Next, codePopupSize may insert a leading row into the caller's list and
 * computes the height. Last, initCodeDialog puts a RecyclerView with CodeDialogAdapterWhite into
 * the frame and applies that height. showAsDropDown then finds the anchor's position and places
 * the popup below the anchor if there is room, otherwise above it. A tap in the adapter reaches
 * onCodeDialogSelect, which calls codeSelectData and closes the popup.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Adapter.CodeDialogAdapterWhite;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;

public abstract class DialogSelectWhite extends PopupWindow implements CodeDialogAdapterWhite.OnCodeDialogSelectListener {

    protected Context context;

    TextView tvCodeTitle;
    private RelativeLayout layDialogContent;
    CodeDialogAdapterWhite codeDialogAdapterWhite;
    /**
     * Row count above which the popup stops growing; longer lists get a fixed height and scroll
     * inside it.
     */
    private int MAX_FULL_HEIGHT_CODE_COUNT = 6;
    /**
     * nPopupHeight is set by codePopupSize and must be computed before initCodeDialog reads it.
     */
    int nPopupWidth, nPopupHeight;

    /**
     * When both title and selectKey are non-null, a row with them as "cmCdNm" and "cmCd" is put
     * first in datasSrc before display.
     */
    public DialogSelectWhite(Context context, String displayKey, String title, String selectKey, ArrayList<HashMap<String, String>> datasSrc) {
        super(context, null, android.R.attr.popupWindowStyle);
        this.context = context;
        initView();
        codePopupSize(false, title, selectKey, datasSrc);
        initCodeDialog(displayKey, datasSrc);
    }

    // 모든 코드테이블 리스트 보이기 전용
    public DialogSelectWhite(Context context, String displayKey, ArrayList<HashMap<String, String>> datasSrc) {
        super(context, null, android.R.attr.popupWindowStyle);
        this.context = context;
        initView();
        codePopupSize(datasSrc);
        initCodeDialog(displayKey, datasSrc);
    }

    //전체 있는 코드 위한 함수
    public DialogSelectWhite(Context context, String display, boolean AllCode, ArrayList<HashMap<String, String>> dataSrc) {
        super(context, null, android.R.attr.popupWindowStyle);
        this.context = context;
        initView();
        codePopupSize(AllCode, null, null, dataSrc);
        initCodeDialog(display, dataSrc);
    }


    private void initView() {

        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        View rootView = LayoutInflater.from(context).inflate(R.layout.lay_dialog_base_white, null);

        layDialogContent = rootView.findViewById(R.id.lay_dialog_content);
        layDialogContent.bringToFront();
        setContentView(rootView);
    }

    /**
     * Only usable after construction, since the adapter is created in initCodeDialog.
     */
    public void setDisplayKey(String keyName) {
        codeDialogAdapterWhite.setDiplayKey(keyName);
    }

    private void initCodeDialog(String display, ArrayList<HashMap<String, String>> dataSrc) {
        setOutsideTouchable(true);
        setFocusable(true);
        View root = LayoutInflater.from(context).inflate(R.layout.lay_dialog_code_list, null);
        // The view must be added to layDialogContent before its layout params are read below; it
        // was inflated with a null parent, so it has none until then.
        addDialogContentView(root);

        RecyclerView codeRecycle = root.findViewById(R.id.code_recycle);

        codeDialogAdapterWhite = new CodeDialogAdapterWhite(context);
        codeRecycle.setAdapter(codeDialogAdapterWhite);
        codeRecycle.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // The list passed here already includes any row inserted by codePopupSize.
        codeDialogAdapterWhite.setCodeData(dataSrc);
        codeDialogAdapterWhite.setOnCodeDialogSelectListener(this);
        root.getLayoutParams().height = nPopupHeight;

        setWidth(nPopupWidth);
        // getHeight returns these values later, when showAsDropDown works out the placement.
        setHeight(nPopupHeight);
    }

    //모든 코드테이블 리스트 보이기 전용
    private void codePopupSize(ArrayList<HashMap<String, String>> datas) {
        codePopupSize(false, null, null, datas);
    }

    private void codePopupSize(boolean AllData, String title, String selectKey, ArrayList<HashMap<String, String>> datas) {

        // Height of one list row in pixels, read from a dimension resource.
        int nListHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_code_list_height);

        View dummyView = LayoutInflater.from(context).inflate(R.layout.lay_dialog_code_item_white, null);
        TextView dummyText = dummyView.findViewById(R.id.tv_code_list);

        if (AllData) {
            HashMap<String, String> allDatas = new HashMap<>();
            allDatas.put("cmCd", "");
            allDatas.put("cmCdNm", "전체");
            // Inserts into the caller's own list, so the new row is counted below and shown by the
            // adapter.
            datas.add(0, allDatas);
        } else if (title != null && selectKey != null) {
            HashMap<String, String> keySet = new HashMap<>();
            keySet.put("cmCd", selectKey);
            keySet.put("cmCdNm", title);
            datas.add(0, keySet);
        }

        // Example with a 40 px row: 8 rows exceed 6, giving 40*6 + 20 = 260 px, so six and a half
        // rows are visible. 3 rows give 120 px plus 2 dp, and an empty list gives only the 2 dp.
        int count = datas.size();
        if (count > MAX_FULL_HEIGHT_CODE_COUNT) {
            nPopupHeight = nListHeight * MAX_FULL_HEIGHT_CODE_COUNT + (nListHeight / 2);
        } else {
            nPopupHeight = (nListHeight * datas.size()) + DisplayUtil.dip2px(context, 2);
        }
    }

    @Override
    public void showAsDropDown(final View anchor) {
        // The popup width follows the anchor's current width, replacing the width set in
        // initCodeDialog.
        setWidth(anchor.getWidth());

        int[] displaySize = DisplayUtil.getDisplaySize(context);

        final int[] nPosition = new int[2];

        anchor.getLocationInWindow(nPosition);

        // fall back to summing offsets up the view hierarchy when the window position is unknown
        if (nPosition[0] == 0 && nPosition[1] == 0) {
            View tmpView = anchor;
            int tmpX = 0, tmpY = 0;
            while (tmpView != null) {
                if (tmpView instanceof ListView) {
                    int[] location = new int[2];
                    tmpView.getLocationOnScreen(location);
                    tmpX += location[0];
                    tmpY += (int) tmpView.getY();
                } else {
                    tmpX += (int) tmpView.getX();
                    tmpY += (int) tmpView.getY();
                }
                try {
                    tmpView = (View) tmpView.getParent();
                } catch (ClassCastException e) {
                    break;
                }
            }
            nPosition[0] = tmpX;
            nPosition[1] = tmpY;
        }

        // Requires context to be an ActivityRoot; any other Context throws ClassCastException
        // here.
        int[] rootViewSize = ((ActivityRoot) context).rootViewPosition();

        // The side is judged with coordinates relative to the root view, but showAtLocation below
        // uses the unadjusted window position.
        final BaseDialog.ArrowLocation arrow = getPopupArrowUpDownCheck(displaySize[1], anchor.getHeight(), nPosition[0] - rootViewSize[0], nPosition[1] - rootViewSize[1]);

        // With a zero root offset the popup is shown at once; otherwise it is posted 200 ms later
        // on the current thread's Looper.
        if (rootViewSize[1] == 0) {
            if (arrow == BaseDialog.ArrowLocation.UP || arrow == BaseDialog.ArrowLocation.DOWN) {
                if (arrow == BaseDialog.ArrowLocation.DOWN) {
                    // Above the anchor: the top sits one popup height over the anchor's top,
                    // shifted 4 dp down so the two overlap slightly.
                    showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0], nPosition[1] - getHeight() + DisplayUtil.dip2px(context, 4));
                } else {
                    // Below the anchor: the top starts at the anchor's bottom, moved 2 dp up.
                    showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0], nPosition[1] + anchor.getHeight() - DisplayUtil.dip2px(context, 2));
                }
            }
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (arrow == BaseDialog.ArrowLocation.UP || arrow == BaseDialog.ArrowLocation.DOWN) {
                        if (arrow == BaseDialog.ArrowLocation.DOWN) {
                            showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0], nPosition[1] - getHeight() + DisplayUtil.dip2px(context, 2));
                        } else {
                            showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0], nPosition[1] + anchor.getHeight() - DisplayUtil.dip2px(context, 2));
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * UP means there is room below. Example: with screen 1920, anchor 100, popup 260 and y 1400,
     * the check needs 1400+260+300 = 1960, which exceeds 1920, so the result is DOWN and the popup
     * opens above. With y 1000 the sum is 1660, which fits, so the result is UP. The margin of
     * three anchor heights makes it choose above before the list would reach the screen edge.
     */
    private BaseDialog.ArrowLocation getPopupArrowUpDownCheck(int nScreenHeight, int nAnchorViewHeight, int x, int y) {
        if (nScreenHeight >= (y + getHeight() + nAnchorViewHeight * 3)) {
            return BaseDialog.ArrowLocation.UP;
        } else {
            return BaseDialog.ArrowLocation.DOWN;
        }
    }

    protected void addDialogContentView(View contentView) {
        layDialogContent.addView(contentView);
    }

    public abstract void codeSelectData(HashMap<String, String> code_data);

    @Override
    public void onCodeDialogSelect(HashMap<String, String> codeData) {
        codeSelectData(codeData);
        dismiss();
    }


}
