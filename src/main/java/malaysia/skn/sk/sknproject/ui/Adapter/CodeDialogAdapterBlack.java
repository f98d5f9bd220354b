package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.ui.Holder.GHolder;

/**
 * 코드 리스트를 담고있는 Dialog 에 사용되는 Adapter
 * 뒷배경이 검은색인 코드 다이얼로그에서 사용된다.
 */
public class CodeDialogAdapterBlack extends RecycleAdapter implements View.OnClickListener {

    /**
     * This is a mutable static, so changing it changes the key for every instance.
     */
    public static String CODE_NAME = "CM_NM";

    Context context;
    private ArrayList<HashMap<String, String>> codeDatas;
    OnCodeDialogSelectListener codeDialogSelectListener;
    private int leftPadding = 0;

    public CodeDialogAdapterBlack(Context context) {
        this.context = context;
        codeDatas = new ArrayList<HashMap<String, String>>();
    }

    /**
     * 생성자
     * @param context Context
     * @param padding Code item textview leftPadding
     */
    public CodeDialogAdapterBlack(Context context, int padding) {
        this.context = context;
        codeDatas = new ArrayList<HashMap<String, String>>();
        leftPadding = padding;
    }

    /**
     * 코드 리스트 아이템 클릭 리스너 셋팅 메소드
     * @param l OnCodeDialogSelectListener
     */
    public void setOnCodeDialogSelectListener(OnCodeDialogSelectListener l){
        codeDialogSelectListener = l;
    }

    @Override
    protected int resourceLayout() {
        return R.layout.lay_dialog_code_item_black;
    }

    @Override
    protected void bindViewData(GHolder holder, int position) {
        HashMap<String, String> map = codeDatas.get(position);
        TextView textView = (TextView) holder.get(R.id.tv_code_list);
        textView.setText(map.get(CODE_NAME));
        // The padding is set on every bind so recycled views keep the same indent.
        textView.setPadding(leftPadding, 0, 0, 0);

        textView.setOnClickListener(this);
        textView.setTag(position);
        View line = holder.get(R.id.v_line);
        // The divider is hidden only under the last item.
        if(position == getItemCount() - 1)
            line.setVisibility(View.GONE);
        else
            line.setVisibility(View.VISIBLE);

        // The whole row shares this listener; a click there takes the position from the text
        // view's tag in onClick.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    protected int dataCount() {
        return codeDatas.size();
    }

    /**
     * 코드 리스트(HashMap) 정보를 Datas 멤버변수에 set 해주는 함수
     * @param codeDatas ArrayList<HashMap<String, String>> 객체
     */
    public void setCodeData(ArrayList<HashMap<String, String>> codeDatas) {
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // are not shown.
        this.codeDatas.clear();
        this.codeDatas.addAll(codeDatas);
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if(!(tag instanceof Integer))
            tag = v.findViewById(R.id.tv_code_list).getTag();
        int position = (Integer)tag;

        if(codeDialogSelectListener != null){
            codeDialogSelectListener.onCodeDialogSelect(codeDatas.get(position));
        }
    }

    public interface OnCodeDialogSelectListener{
        void onCodeDialogSelect(HashMap<String, String> info);
    }
}
