/*
 * Lists organizations in a RecyclerView with a single-choice checkbox per row. Tapping a row
 * checks its box; the check handler stores the row's tagged position, tells the listener and
 * rebinds the previously checked row so its box clears. The objId passed in picks which map key
 * fills the team text.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import malaysia.skn.sk.sknproject.R;

public class SelectOrganizationAdapter extends RecyclerView.Adapter<SelectOrganizationAdapter.Holder> {

	/**
	 * Marks that no row is selected; real positions start at 0.
	 */
	private final int NONE = -1;

	private List<Map<String, String>> mDataList;
	private int mSelectedPosition;

	private OnSelectItemListener mListener;

	private View mEmptyView;
	private String memberType;

	public interface OnSelectItemListener {
		void onSelectItem(int position);
	}

	public SelectOrganizationAdapter(List<Map<String, String>> dataList, String objId, OnSelectItemListener listener) {
		mDataList = dataList;
		mSelectedPosition = NONE;
		mListener = listener;
		// Must be non-null, because binding calls equals on it.
		memberType = objId;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_mo_og_orgz_list_item, parent, false);
		return new Holder(v);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.itemView.setTag(position);
		// TextUtils.isEmpty covers both a missing and an empty upperOrgzNm, and either hides the
		// branch line.
		if(TextUtils.isEmpty(mDataList.get(position).get("upperOrgzNm"))) {
			holder.mBranch.setVisibility(View.GONE);
		} else {
			holder.mBranch.setText(mDataList.get(position).get("upperOrgzNm"));
			holder.mBranch.setVisibility(View.VISIBLE);
		}

		// "member_list" shows teamNm as the team text, and any other value shows orgzNm.
		if (memberType.equals("member_list")) {
			holder.mTeam.setText(mDataList.get(position).get("teamNm"));
		} else {
			holder.mTeam.setText(mDataList.get(position).get("orgzNm"));
		}

		// Bound last so each recycled row's box matches the current selection.
		holder.setChecked(mSelectedPosition == position);
	}

	class Holder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
		CompoundButton mCheck;
		TextView mBranch;
		TextView mTeam;
		public Holder(View itemView) {
			super(itemView);
			mCheck = itemView.findViewById(R.id.check);
			mBranch = itemView.findViewById(R.id.branch);
			mTeam = itemView.findViewById(R.id.team);
			// The whole row is the tap target, and a tap only ever checks the box.
			itemView.setOnClickListener(this);
		}

		public void setChecked(boolean checked) {
			// Detaching the listener stops binding from firing onSelectItem.
			mCheck.setOnCheckedChangeListener(null);
			mCheck.setChecked(checked);
			mCheck.setOnCheckedChangeListener(this);
		}

		@Override
		public void onClick(View v) {
			mCheck.setChecked(true);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Example: row 1 is checked and row 4 is tapped; the selection becomes 4, the listener
			// gets 4, and row 1 is rebound unchecked.
			if(isChecked) {
				final int prevChecked = mSelectedPosition;
				mSelectedPosition = (Integer)itemView.getTag();
				if(mListener != null) {
					mListener.onSelectItem(mSelectedPosition);
				}
				if(prevChecked != NONE) {
					notifyItemChanged(prevChecked);
				}
			}
		}
	};

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	public void setEmptyView(View emptyView) {
		mEmptyView = emptyView;
	}

	/**
	 * Like the member adapters, this clears mSelectedPosition, so a selection index from the old
	 * list does not carry over to the new one.
	 */
	public void changeList(List dataList) {
		mDataList = dataList;
		mSelectedPosition = NONE;
		notifyDataSetChanged();
	}

	public int getCHeckPosition() {
		return mSelectedPosition;
	}

}
