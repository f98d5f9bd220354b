/*
 * Shows member rows, each a map of string fields, in a RecyclerView in one of two modes fixed at
 * construction. In NONE mode a row shows rank, a status badge, an approval label and a lock for
 * suspended members. In SELECTABLE mode a row has a checkbox and a call button, and the adapter
 * keeps one selected position. Checking a row stores its position from the view tag, tells the
 * listener and rebinds the previously selected row so its box clears; changeList swaps the data
 * and resets the selection.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class SelectMemberAdapter extends RecyclerView.Adapter<SelectMemberAdapter.Holder> {

	/**
	 * Map key for the member number; it is static and not final, so every constructor call
	 * overwrites it and all instances read the key set last.
	 */
	public static String NUMBER = "orgmbNo";
	public static final String NAME = "orgmbNm";
	public static final String STATE_CD = "hffcSts";
	public static final String STATE = "hffcStsNm";

	/**
	 * Marks that no row is selected; real positions start at 0.
	 */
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

	public SelectMemberAdapter(ArrayList<HashMap<String, String>> dataList) {
		this(dataList, null, TYPE.NONE);
	}

	public SelectMemberAdapter(ArrayList<HashMap<String, String>> dataList, onSelectItemListener listener, TYPE type) {
		this(dataList, listener, type, "orgmbNo");
	}

	/**
	 * The shorter constructors land here with the default key, TYPE.NONE and no listener.
	 */
	public SelectMemberAdapter(ArrayList<HashMap<String, String>> dataList, onSelectItemListener listener, TYPE type, String number) {
		mDataList = dataList;
		mSelectedPosition = NONE_SELECTED;
		mListener = listener;
		mType = type;
		NUMBER = number;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_cm_search_orgmb_pop_list_item, parent, false);
		// Both modes inflate the same layout, and since mType never changes, every holder this
		// adapter binds is of one kind.
		return mType == TYPE.NONE ? new NoneSelectableHolder(v) : new SelectableHolder(v);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		if(holder instanceof SelectableHolder) {
			SelectableHolder selectableHolder = (SelectableHolder)holder;
			// The tag lets the click and check handlers, which only see the holder, know which row
			// they serve.
			selectableHolder.itemView.setTag(position);
			// Each bind sets the box from mSelectedPosition, so a recycled holder never keeps the
			// check of the row it showed before.
			selectableHolder.setChecked(mSelectedPosition == position);
		} else {

			HashMap<String, String> data = mDataList.get(position);
			NoneSelectableHolder noneSelectableHolder = (NoneSelectableHolder)holder;

			String clsfNm = data.get("clsfNm");
			String suspendYn = Define.nullCheck(data.get("suspendYn"));

			if(clsfNm != null && !clsfNm.equals("")){

				noneSelectableHolder.mRankLayout.setVisibility(View.VISIBLE);
				noneSelectableHolder.rank.setText(data.get("clsfNm"));

			}else {
				noneSelectableHolder.mRankLayout.setVisibility(View.GONE);
			}
			noneSelectableHolder.state.setText(data.get("hffcStsNm"));
			// Status "20" gets the red badge and any other value the orange one; the suspension
			// check below runs after this so it can override the colour.
			if("20".equals(mDataList.get(position).get("hffcSts"))){
				noneSelectableHolder.state.setBackgroundResource(R.drawable.round_horizon_red);
			}else{
				noneSelectableHolder.state.setBackgroundResource(R.drawable.round_horizon_orange);
			}

			// The approval label shows approvalNm only for approvalSts 10, 11 or 20; any other
			// value, including null, hides it.
			if("10".equals(data.get("approvalSts")) || "11".equals(data.get("approvalSts")) || "20".equals(data.get("approvalSts"))){
				noneSelectableHolder.payment.setText(data.get("approvalNm"));
				noneSelectableHolder.payment.setVisibility(View.VISIBLE);
			}else{

				noneSelectableHolder.payment.setVisibility(View.GONE);

			}

			//정지Y 자물쇠표시
			if("Y".equals(suspendYn)){
				noneSelectableHolder.mLock.setVisibility(View.VISIBLE);
				// A suspended member's badge turns black, replacing the red or orange set above.
				noneSelectableHolder.state.setBackgroundResource(R.drawable.round_horizon_black);

			}else{
				noneSelectableHolder.mLock.setVisibility(View.GONE);
			}

		}

		// Number and name are bound for both holder kinds, using whatever NUMBER key is in effect.
		holder.mNumber.setText(mDataList.get(position).get(NUMBER));
		holder.mName.setText(mDataList.get(position).get(NAME));
	}

	class Holder extends RecyclerView.ViewHolder {
		TextView mNumber;
		TextView mName;

		public Holder(View itemView) {
			super(itemView);
			mNumber = itemView.findViewById(R.id.number);
			mName = itemView.findViewById(R.id.name);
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
			// Detaching the listener keeps a programmatic check during binding from being taken as
			// a user selection.
			mCheck.setOnCheckedChangeListener(null);
			mCheck.setChecked(checked);
			mCheck.setOnCheckedChangeListener(this);
		}

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.selectArea) {
				// Checking the box runs onCheckedChanged only if it was unchecked, so tapping the
				// already selected row does nothing.
				mCheck.setChecked(true);
			} else {
				if(mListener != null) {
					mListener.onCallButtonClick((Integer)itemView.getTag());
				}
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Example: row 2 is selected and row 5 is tapped; prevChecked is 2, mSelectedPosition
			// becomes 5, the listener gets 5, and row 2 is rebound with its box cleared. Unchecks
			// are ignored.
			if(isChecked) {
				final int prevChecked = mSelectedPosition;
				mSelectedPosition = (Integer)itemView.getTag();
				if(mListener != null) {
					mListener.onChecked(mSelectedPosition);
				}
				if(prevChecked != NONE_SELECTED) {
					SelectMemberAdapter.this.notifyItemChanged(prevChecked);
				}
			}
		}
	};

	class NoneSelectableHolder extends Holder {
		TextView state;
		TextView rank;
		LinearLayout mRankLayout;
		Button mLock;
		TextView payment;

		public NoneSelectableHolder(View itemView) {
			super(itemView);
			itemView.findViewById(R.id.stateLayout).setVisibility(View.VISIBLE);
			state = itemView.findViewById(R.id.state);
			rank = itemView.findViewById(R.id.rank_member_list_tv);
			mRankLayout = itemView.findViewById(R.id.rankLayout);
			// The lock uses the view with id call, the same view SelectableHolder uses as its call
			// button.
			mLock = itemView.findViewById(R.id.call);

			itemView.findViewById(R.id.paymentLayout).setVisibility(View.VISIBLE);
			payment = itemView.findViewById(R.id.payment);
			payment.setBackgroundColor(Color.parseColor("#4472C4"));
		}
	};

	@Override
	public int getItemCount() {
		// A null list counts as empty rather than failing.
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
