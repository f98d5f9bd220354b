/*
 * A full-screen translucent dialog that shows a grade image chosen from a one-letter rank code; a
 * tap on closeV dismisses it. RankPopup maps each code to a drawable. An empty, null or unknown
 * code leaves the image view as the layout defines it.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import malaysia.skn.sk.sknproject.R;

public class DialogRank extends Dialog {

    private Context context;
    private String rank;
    private ImageView rankIv;
    private View closeV;


    public DialogRank(Context context, String rank) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.rank = rank;
        initView();

    }

    private void initView() {
        setContentView(R.layout.dialog_rank);
        rankIv=findViewById(R.id.rankIv);
        closeV=findViewById(R.id.closeV);
        closeV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // TextUtils.isEmpty is true for both null and "", so getCheckValue never receives null,
        // which matters because it calls gradeCd.equals.
        if(!TextUtils.isEmpty(rank)){
            RankPopup rankPopup = RankPopup.getCheckValue(rank);
            if (rankPopup!=null){
                rankIv.setImageResource(rankPopup.getBg());
            }
        }
    }

    enum RankPopup{
        SILVER("S", R.drawable.popup_silver),
        GOLD("G", R.drawable.popup_gold),
        PLATINUM("P", R.drawable.popup_platinum),
        MASTER("M", R.drawable.popup_master),
        LEGEND("L", R.drawable.popup_legend);

        String gradeCd;
        int bg;

        RankPopup(String gradeCd, int bg){
            this.gradeCd=gradeCd;
            this.bg=bg;
        }

        public String getGradeCd() {
            return gradeCd;
        }

        public int getBg() {
            return bg;
        }

        /**
         * A linear, case-sensitive scan: "G" returns GOLD, while "g" or "X" returns null.
         */
        public static RankPopup getCheckValue(String gradeCd) {
            for (RankPopup rankPopup : RankPopup.values()) {
                if (gradeCd.equals(rankPopup.getGradeCd())) {
                    return rankPopup;
                }
            }
            return null;
        }
    }
}
