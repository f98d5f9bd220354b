/*
 * Binds claim records to rows of a RecyclerView. Each row shows status, group, category, amount
 * and date, with a background shape chosen by the status value. onCreateViewHolder always builds a
 * ClaimViewHolder and onBindViewHolder fills it from the HashMap at that position.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DateUtil;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class ClaimListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<HashMap<String,String>> arrayList;
	private Context mContext;

	public ClaimListAdapter(Context ctx, ArrayList<HashMap<String,String>> list){
		mContext = ctx;
		arrayList = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only one view type exists, so every row uses row_claim_list.
		return new ClaimViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_claim_list,parent,false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HashMap<String,String> data = arrayList.get(position);
	
		// onCreateViewHolder only ever returns ClaimViewHolder, so this check always passes.
		if(holder instanceof ClaimViewHolder){
			ClaimViewHolder claimViewHolder = (ClaimViewHolder) holder;

			// Rewrites ocrDe from the yyyyMMdd pattern to dd/MM/yyyy for display.
			String differentDate = DateUtil.dateReformat(data.get("ocrDe"),"yyyyMMdd","dd/MM/yyyy");

			// A switch on a String needs a value: a row without authStsNm throws
			// NullPointerException. "20" gets the red shape, "30" the topaz shape, and any other
			// value the orange shape.
			switch (data.get("authStsNm")){
				case "20" :
					claimViewHolder.authStsNmTv.setBackgroundResource(R.drawable.round_horizon_red);
					break;

				case "30" :
					claimViewHolder.authStsNmTv.setBackgroundResource(R.drawable.round_horizon_topaz);
					break;

				default:
					claimViewHolder.authStsNmTv.setBackgroundResource(R.drawable.round_horizon_orange);
					break;
			}
			claimViewHolder.authStsNmTv.setText(Define.nullCheck(data.get("authStsNm")));
			claimViewHolder.claimGrpNmTv.setText(Define.nullCheck(data.get("claimGrpNm")));
			claimViewHolder.claimCatNmTv.setText(Define.nullCheck(data.get("claimCatNm")));
			// The amount must parse as a number or Double.valueOf throws NumberFormatException;
			// "12.5" is shown as "12.50", with the decimal mark taken from the default locale.
			claimViewHolder.ocrAmtTv.setText(String.format("%.2f",Double.valueOf(Define.nullCheck(data.get("ocrAmt2")))));
			claimViewHolder.ocrDeTv.setText(Define.nullCheck(differentDate));
		}
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	/**
	 * Looks up the five text views once per row, so binding does no view lookups.
	 */
	class ClaimViewHolder extends RecyclerView.ViewHolder{

		public TextView authStsNmTv;
		public TextView claimGrpNmTv;
		public TextView claimCatNmTv;
		public TextView ocrAmtTv;
		public TextView ocrDeTv;

		public ClaimViewHolder(View itemView) {
			super(itemView);
			authStsNmTv    = (TextView)itemView.findViewById(R.id.authStsNm);
			claimGrpNmTv   = (TextView)itemView.findViewById(R.id.claimGrpNm);
			claimCatNmTv   = (TextView)itemView.findViewById(R.id.claimCatNm);
			ocrAmtTv       = (TextView)itemView.findViewById(R.id.ocrAmt);
			ocrDeTv        = (TextView)itemView.findViewById(R.id.ocrDe);
		}
	}
}
