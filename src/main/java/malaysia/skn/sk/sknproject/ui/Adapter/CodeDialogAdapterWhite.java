/*
 * Shows a list of code maps in a popup as one text row each, and hands the tapped row's map to a
 * registered listener. setCodeData copies the given rows into the adapter's own list and refreshes
 * it. bindViewData shows, for each row, the value stored under the current display key. It also
 * makes this adapter the touch listener of every row, so onTouch alone handles both highlighting
 * and selection.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.Holder.GHolder;

/**
 * <p>
 * 팝업창 코드 목록을 보여주기 위한 Adapter
 */
public class CodeDialogAdapterWhite extends RecycleAdapter implements View.OnTouchListener {
    Context context;
    /**
     * Null until setOnCodeDialogSelectListener is called; without a listener a tap only changes
     * the row colour.
     */
    OnCodeDialogSelectListener codeDialogSelectListener;


    public void setOnCodeDialogSelectListener(OnCodeDialogSelectListener codeDialogSelectListener) {
        this.codeDialogSelectListener = codeDialogSelectListener;
    }

    /**
     * The adapter owns this list, and setCodeData refills it in place, so later changes to a
     * caller's list do not reach it.
     */
    private ArrayList<HashMap<String, String>> codeDatas;
    public static final String CODE_NAME = "cmCdNm";

    /**
     * Map key whose value is shown in each row, defaulting to CODE_NAME; a new key only shows on
     * rows bound after the change.
     */
    private String diplayKey = CODE_NAME;

    public void setDiplayKey(String diplayKey) {
        this.diplayKey = diplayKey;
    }


    public CodeDialogAdapterWhite(Context context) {
        this.context = context;
        codeDatas = new ArrayList<HashMap<String, String>>();
    }
    @Override
    protected int resourceLayout() {
        return R.layout.lay_dialog_code_item_white;
    }

    @Override
    protected void bindViewData(GHolder holder, int position) {
        // position indexes codeDatas directly, so it must be below dataCount().
        HashMap<String, String> itemData = codeDatas.get(position);
        TextView codeName = (TextView) holder.get(R.id.tv_code_list);
        codeName.setText(itemData.get(diplayKey));
        holder.itemView.setOnTouchListener(this);
    }

    @Override
    protected int dataCount() {
        return codeDatas.size();
    }
    public interface OnCodeDialogSelectListener {
        public void onCodeDialogSelect(HashMap<String, String> selectdata);
    }

    /**
     * 데이터를 설정한다..
     * @param codeDatas - codeDialog에서 사용하는 데이터
     */
    public void setCodeData(ArrayList<HashMap<String, String>> codeDatas) {
        //data clear
        this.codeDatas.clear();
        //data add
        this.codeDatas.addAll(codeDatas);
        //reload
        notifyDataSetChanged();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Down and up both paint color15, while a cancelled gesture restores color01.
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            v.setBackgroundColor(context.getResources().getColor(R.color.color15));
        }else if(event.getAction() == MotionEvent.ACTION_UP) {
            // The row's GHolder is read from the view tag, so every item view must carry its
            // holder as tag; getLayoutPosition maps the touched view back to its index in
            // codeDatas.
            GHolder childHolder = (GHolder) v.getTag();
            int pos = childHolder.getLayoutPosition();
            v.setBackgroundColor(context.getResources().getColor(R.color.color15));
            if(codeDialogSelectListener != null) {
                codeDialogSelectListener.onCodeDialogSelect(codeDatas.get(pos));
            }
        } else if((event.getAction() == MotionEvent.ACTION_CANCEL)) {
            v.setBackgroundColor(context.getResources().getColor(R.color.color01));
        }
        // Returning true consumes every touch event, so the gesture is handled only here and no
        // click listener on the row runs.
        return true;
    }
}
