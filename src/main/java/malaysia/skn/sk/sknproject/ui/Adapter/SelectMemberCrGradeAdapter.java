/*
 * Shows seller rows with a credit rate and a letter grade in a RecyclerView, in NONE or SELECTABLE
 * mode fixed at construction. Selection works as in the member adapter: a row's position is kept
 * as a view tag, checking a box records it, tells the listener and rebinds the previously checked
 * row. In NONE mode the grade badge's background is tinted from a letter-to-colour map that holder
 * creation fills using the Context passed in. changeList replaces the data and clears the
 * selection.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;

public class SelectMemberCrGradeAdapter extends RecyclerView.Adapter<SelectMemberCrGradeAdapter.Holder> {

	/**
	 * Static and not final, so each constructor call replaces the number key that every instance
	 * of this adapter reads.
	 */
	public static String NUMBER = "seller";
	public static final String NAME = "sellerNm";
	public static final String CRGRADE = "crGrade";
	public static final String CRRATE = "crRate";


	/**
	 * Maps grade letters A to F to colours; onCreateViewHolder fills it, so it is empty until the
	 * first holder exists.
	 */
	HashMap<String,Integer> gradeColorMap = new HashMap<String,Integer>();

	private Context context;
	private final int NONE_SELECTED = -1;

	private ArrayList<HashMap<String, String>> mDataList;
	private int mSelectedPosition;
	private onSelectItemListener mListener;

	private TYPE mType = TYPE.NONE;

	public enum TYPE {
		NONE, SELECTABLE
	}

	public interface onSelectItemListener {
		void onChecked(int position);

		void onCallButtonClick(int position);
	}

	public SelectMemberCrGradeAdapter(ArrayList<HashMap<String, String>> dataList, Context context) {
		this(dataList, null, TYPE.NONE, context);
	}

	public SelectMemberCrGradeAdapter(ArrayList<HashMap<String, String>> dataList, onSelectItemListener listener, TYPE type, Context context) {
		// Defaults the number key to "seller"; the Context must be non-null because
		// ContextCompat.getColor reads colours through it.
		this(context, dataList, listener, type, "seller");
	}

	public SelectMemberCrGradeAdapter(Context context, ArrayList<HashMap<String, String>> dataList, onSelectItemListener listener, TYPE type, String number) {
		this.context = context;
		mDataList = dataList;
		mSelectedPosition = NONE_SELECTED;
		mListener = listener;
		mType = type;
		NUMBER = number;
	}



	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_cm_search_orgmb_crgrade_list_item, parent, false);


		// This runs for every new holder, but the same six keys are overwritten each time, so the
		// map never grows.
		gradeColorMap.put("A", Color.BLACK);
		gradeColorMap.put("B", ContextCompat.getColor(context, R.color.quantum_googblue500));
		gradeColorMap.put("C", ContextCompat.getColor(context, R.color.quantum_vanillagreen700));
		gradeColorMap.put("D", ContextCompat.getColor(context, R.color.quantum_googyellow400));
		gradeColorMap.put("E", ContextCompat.getColor(context, R.color.quantum_deeporange600));
		gradeColorMap.put("F", Color.RED);

		// Both holder kinds wrap the same inflated layout; the mode picks which one.
		return mType == TYPE.NONE ? new NoneSelectableHolder(v) : new SelectableHolder(v);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// Selectable rows bind the tag, check state, number, name, rate and grade here.
		if(holder instanceof SelectableHolder) {
			SelectableHolder selectableHolder = (SelectableHolder)holder;
			// The handlers in SelectableHolder read this tag to learn the row's position.
			selectableHolder.itemView.setTag(position);
			// Resets the box from the stored selection so a recycled holder does not keep a stale
			// check.
			selectableHolder.setChecked(mSelectedPosition == position);
			holder.mNumber.setText(mDataList.get(position).get(NUMBER));
			holder.mName.setText(mDataList.get(position).get(NAME));
			holder.mCrRate.setText(mDataList.get(position).get(CRRATE));
			holder.mCGrade.setText(mDataList.get(position).get(CRGRADE));
		} else {

			HashMap<String, String> data = mDataList.get(position);
			NoneSelectableHolder noneSelectableHolder = (NoneSelectableHolder)holder;

			String rankNm = data.get("rankNm");

			// The rank block is shown only when rankNm is neither null nor empty.
			if(rankNm != null && !rankNm.equals("")){
				noneSelectableHolder.mRankLayout.setVisibility(View.VISIBLE);
				noneSelectableHolder.rank.setText(rankNm);
			}else {
				noneSelectableHolder.mRankLayout.setVisibility(View.GONE);
			}

			holder.mNumber.setText(mDataList.get(position).get(NUMBER));
			holder.mName.setText(mDataList.get(position).get(NAME));
			holder.mCrRate.setText(mDataList.get(position).get(CRRATE));

			holder.mCGrade.setText(mDataList.get(position).get(CRGRADE));

			// Example: grade "C" gets the vanilla green colour, while "G", an empty string or a
			// missing grade is not a key and falls back to black.
			String grade  = mDataList.get(position).get(CRGRADE);
			int color;
			if(gradeColorMap.containsKey(grade)){
				color  = gradeColorMap.get(grade);
			}else{
				color = Color.BLACK;
			}
			// Tinting the mutated drawable changes only this row's badge.
			DrawableCompat.setTint(holder.drawable, color);
		}


	}

	class Holder extends RecyclerView.ViewHolder {
		TextView mNumber;
		TextView mName;

		TextView mCrRateTv;
		TextView mCrRate;
		TextView mCGrade;
		ImageView mGradeBg;
		Drawable drawable;

		public Holder(View itemView) {
			super(itemView);
			mNumber = itemView.findViewById(R.id.number);
			mName = itemView.findViewById(R.id.name);

			mCrRateTv = itemView.findViewById(R.id.crRateTv);
			mCrRate = itemView.findViewById(R.id.crRate);

			mCGrade = itemView.findViewById(R.id.crGrade);
			mGradeBg = itemView.findViewById(R.id.crGradeBg);

			// mutate gives this row its own drawable state so a tint here does not recolour other
			// rows sharing the background; crGradeBg must have a background in the layout or this
			// line throws.
			drawable = mGradeBg.getBackground().mutate();

		}
	}

	class SelectableHolder extends Holder  implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
		CompoundButton mCheck;
		View mCall;

		public SelectableHolder(View itemView) {
			super(itemView);
			mCheck = itemView.findViewById(R.id.check);
			mCall = itemView.findViewById(R.id.call);
			mCheck.setVisibility(View.VISIBLE);
			mCall.setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.selectArea).setOnClickListener(this);
			itemView.findViewById(R.id.call).setOnClickListener(this);
		}

		public void setChecked(boolean checked) {
			// Detaching the listener around the change keeps binding from firing a selection
			// callback.
			mCheck.setOnCheckedChangeListener(null);
			mCheck.setChecked(checked);
			mCheck.setOnCheckedChangeListener(this);
		}

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.selectArea) {
				// Tapping the row checks the box, and onCheckedChanged runs only if it was
				// unchecked before.
				mCheck.setChecked(true);
			} else {
				if(mListener != null) {
					mListener.onCallButtonClick((Integer)itemView.getTag());
				}
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Example: row 0 is checked and row 3 is tapped; the selection moves to 3, the
			// listener gets 3, and row 0 is rebound unchecked. Unchecks are ignored.
			if(isChecked) {
				final int prevChecked = mSelectedPosition;
				mSelectedPosition = (Integer)itemView.getTag();
				if(mListener != null) {
					mListener.onChecked(mSelectedPosition);
				}
				if(prevChecked != NONE_SELECTED) {
					SelectMemberCrGradeAdapter.this.notifyItemChanged(prevChecked);
				}
			}
		}
	};

	class NoneSelectableHolder extends Holder {
		TextView state;
		TextView rank;
		LinearLayout mRankLayout;

		public NoneSelectableHolder(View itemView) {
			super(itemView);
			rank = itemView.findViewById(R.id.rank_member_list_tv);
			mRankLayout = itemView.findViewById(R.id.rankLayout);
		}
	};

	@Override
	public int getItemCount() {
		// A null list yields zero rows.
		return mDataList == null ? 0 : mDataList.size();
	}

	public void changeList(ArrayList<HashMap<String, String>> dataList) {
		mDataList = dataList;
		mSelectedPosition = NONE_SELECTED;
		notifyDataSetChanged();
	}

	public int getCHeckPosition() {
		return mSelectedPosition;
	}

}
