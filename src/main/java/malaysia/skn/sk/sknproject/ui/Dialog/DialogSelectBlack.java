/*
 * Defines an abstract popup that lists code rows in a RecyclerView under a title and input label,
 * and passes the tapped row to the subclass through codeSelectData. The constructor's order
 * matters: initView inflates the frame and finds its views, codePopupSize computes nPopupHeight
 * from the row count, and initCodeDialog uses that height and the left padding to size the list
 * and the popup. showAsDropDown is overridden: it matches the anchor's width and places the popup
 * at the anchor's window coordinates with showAtLocation. When the adapter reports a selection,
 * the popup calls codeSelectData and then dismisses itself.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import malaysia.skn.sk.sknproject.ui.Adapter.CodeDialogAdapterBlack;
import malaysia.skn.sk.sknproject.ui.BaseScreen.ActivityRoot;

public abstract class DialogSelectBlack extends PopupWindow implements CodeDialogAdapterBlack.OnCodeDialogSelectListener{

    protected Context context;
    TextView tvCodeTitle;
    TextView tvTitle;
    TextView tvInput;
    private RelativeLayout layDialogContent;
    /**
     * Above this many rows, the list height is capped at six and a half rows.
     */
    private int MAX_FULL_HEIGHT_CODE_COUNT = 6;
    CodeDialogAdapterBlack codeDialogAdapterBlack;

    /**
     * Height of the list area, set by codePopupSize; setHeight adds the title height on top.
     */
    int nPopupHeight;
    int nPopupWidth;

    int leftPadding = 0;



    /**
     * Subclasses receive the tapped row here, just before the popup dismisses.
     */
    public abstract void codeSelectData(HashMap<String, String> selectCode);

    /**
     * 생성자
     */
    public DialogSelectBlack(Context context,boolean isAll , String title, String input, int leftPadding, ArrayList<HashMap<String, String>> codeList) {
        super(context, null, android.R.attr.popupWindowStyle);

        this.context = context;
        this.leftPadding = leftPadding;

        initView();
        // Must run before initCodeDialog, which reads nPopupHeight. With isAll, the "전체" row is
        // inserted into the caller's own list, which the adapter then shows.
        codePopupSize(isAll,null,null,codeList);
        initCodeDialog(title,input,codeList);
    }

    /**
     * 초기화
     */
    private void initView(){
        this.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));

        View view = LayoutInflater.from(context).inflate(R.layout.lay_dialog_base_black, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_header_title);
        tvInput = (TextView) view.findViewById(R.id.tv_input);
        layDialogContent = (RelativeLayout)view.findViewById(R.id.lay_dialog_content);


        // Draws the content container above its siblings in the inflated frame.
        layDialogContent.bringToFront();
        setContentView(view);

    }



    private void initCodeDialog(String title,String subTitle,ArrayList<HashMap<String, String>> codeList) {

        this.setOutsideTouchable(true);
        this.setFocusable(true);

        View view = LayoutInflater.from(context).inflate(R.layout.lay_dialog_code_list, null);


        // title must be non-null; an empty title keeps the layout's default title text and params.
        if(!title.isEmpty()) {
            tvTitle.setText(title);
            // The title's width equals leftPadding, so the title column lines up with the indent
            // the adapter uses for rows.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                    leftPadding, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(0, 0, 0, 0);


            // A 12 dp right margin is added for every padding except exactly 65 dp.
            if (leftPadding != DisplayUtil.dip2px(context, 65)) {
                layoutParam.setMargins(0, 0, DisplayUtil.dip2px(context, 12), 0);
            }

            tvTitle.setLayoutParams(layoutParam);
        }

        tvInput.setText(subTitle);

        addDialogContentView(view);

        // The adapter's padding gains the same 12 dp except when it is 0 or 65 dp. For example, a
        // padding of 100 px becomes 124 px if 12 dp converts to 24 px.
        if (leftPadding != 0 && leftPadding != DisplayUtil.dip2px(context, 65)) {
            leftPadding += DisplayUtil.dip2px(context, 12);
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.code_recycle);
        codeDialogAdapterBlack = new CodeDialogAdapterBlack(context,leftPadding);
        recyclerView.setAdapter(codeDialogAdapterBlack);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        codeDialogAdapterBlack.setCodeData(codeList);
        codeDialogAdapterBlack.setOnCodeDialogSelectListener(this);

        // The layout params exist here because addDialogContentView has already attached the view
        // to its parent.
        view.getLayoutParams().height = nPopupHeight;

        this.setWidth(nPopupWidth);
        // Goes through the overridden setHeight, so the popup is the list height plus the title
        // height.
        this.setHeight(nPopupHeight);
    }


    /**
     * codePopupSize
     * @param codeList
     */
    private void codePopupSize(ArrayList<HashMap<String, String>> codeList) {
        codePopupSize(false,null,null,codeList);
    }

    /**
     * codePopupSize
     * @param isAll
     * @param args
     * @param title
     * @param codeList
     */
    private void codePopupSize(boolean isAll, String args, String title, ArrayList<HashMap<String, String>> codeList) {

        int rowHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_code_list_height);
        View codeList_item = LayoutInflater.from(context).inflate(R.layout.lay_dialog_code_item_black, null);
        TextView tvCode = (TextView) codeList_item.findViewById(R.id.tv_code_list);

        if(isAll){
            HashMap<String, String> allMap = new HashMap<>();
            allMap.put("CM_CD", "");
            allMap.put("CM_NM", "전체");
            codeList.add(0,allMap);
        }

        // Example with rowHeight 40 px: 10 rows give 6*40+20 = 260 px, and 3 rows give 120 px plus
        // 2 dp.
        if(codeList.size() > MAX_FULL_HEIGHT_CODE_COUNT){
            nPopupHeight = (MAX_FULL_HEIGHT_CODE_COUNT * rowHeight) + (rowHeight/2);
        } else {
            nPopupHeight = (codeList.size() * rowHeight) + DisplayUtil.dip2px(context,2);
        }
    }

    /**
     *
     * @param height
     */
    @Override
    public void setHeight(int height) {
        // Every height passed in, from any caller, is increased by the title height.
        super.setHeight(height + context.getResources().getDimensionPixelSize(R.dimen.popup_code_title_height));
    }

    @Override
    public void showAsDropDown(final View anchor) {
        int nAnchorWidth = anchor.getWidth();

        // The popup width follows the anchor, replacing the width set at construction.
        this.setWidth(nAnchorWidth);

        DisplayUtil.getDisplaySize(context);
        final int[] nPosition = new int[2];

        anchor.getLocationInWindow(nPosition);


        // A (0,0) window position triggers a manual walk up the parent chain. Each ancestor adds
        // its getX/getY offsets, and a ListView ancestor contributes its on-screen X plus its
        // getY.
        if(nPosition[0] == 0 && nPosition[1] == 0){
            int topLeftPointX = 0;
            int topLeftPointY = 0;
            View targetView = anchor;
            while (targetView != null) {
                if(targetView instanceof ListView)
                {
                    int[] tempPos = new int[2];
                    targetView.getLocationOnScreen(tempPos);
                    topLeftPointX += tempPos[0];
                    topLeftPointY += (int) targetView.getY();
                }
                else {
                    topLeftPointX += (int) targetView.getX();
                    topLeftPointY += (int) targetView.getY();
                }


                // The walk ends at a null parent, or at a parent that is not a View, whose cast
                // throws ClassCastException.
                try {
                    targetView = (View)targetView.getParent();
                }
                catch (ClassCastException ex)
                {
                    break;
                }
            }

            nPosition[0] = topLeftPointX;
            nPosition[1] = topLeftPointY;
        }

        // The context must be an ActivityRoot, or this cast throws ClassCastException. If the
        // second value of rootViewPosition is zero, the popup is shown at once; otherwise it is
        // shown after 200 ms.
        int nRealContentBottom = ((ActivityRoot)context).rootViewPosition()[1];


        if(nRealContentBottom == 0)
        {
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0] , nPosition[1]);
        }
        else {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogSelectBlack.this.showAtLocation(anchor, Gravity.NO_GRAVITY, nPosition[0], nPosition[1]);
                }
            }, 200);

        }

    }


    /**
     * addDialogContentView
     * @param contentView
     */
    protected void addDialogContentView(View contentView) {
        layDialogContent.addView(contentView);
    }

    @Override
    public void onCodeDialogSelect(HashMap<String, String> selectCode) {
        // The subclass callback runs before dismiss, so it can read the popup's state.
        codeSelectData(selectCode);
        this.dismiss();
    }
}
