/*
 * Shows a list of named items, each with a check box, and tracks which row positions are checked,
 * so a caller can read back copies of the checked items or remove items. getView stores each row's
 * position in the row layout's tag, and stores the row layout itself in the check box's tag. This
 * lets onTouch resolve a touch on either view to a position and toggle that position in
 * mCheckedList. Every toggle calls notifyDataSetChanged, and getView then sets each check box from
 * mCheckedList.
 */
package malaysia.skn.sk.sknproject.ui.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;
import malaysia.skn.sk.sknproject.ui.Dialog.DialogWorkResult;
import malaysia.skn.sk.sknproject.ui.Dialog.as.DialogWorkASResult;

public class GiftResultListAdapter extends BaseAdapter implements View.OnTouchListener
{
	private ArrayList<HashMap<String, String>> mItemList;
	/**
	 * Positions (indexes into mItemList) of the checked rows, in the order they were checked. A
	 * position appears at most once, because onTouch removes a position that is already present
	 * instead of adding it again.
	 */
	private ArrayList<Integer> mCheckedList;
	private Context mContext;
	private LayoutInflater mInflater;
	public OnItemChangedListener onItemChangedListener;
	/**
	 * Colour values resolved once from resources in either constructor.
	 */
	int color11 = 0, color18 = 0;
	DialogWorkResult dialogWorkResult;
	DialogWorkASResult dialogWorkASResult;

	public static interface OnItemChangedListener
	{
		public void onItemChanged();
	}

	public GiftResultListAdapter(Context mContext, ArrayList<HashMap<String, String>> list, DialogWorkResult dialogWorkResult)
	{
		this.mContext = mContext;
		this.mItemList = list;
		mCheckedList = new ArrayList<Integer>();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		color11 = mContext.getResources().getColor(R.color.color11);
		color18 = mContext.getResources().getColor(R.color.color18);
		this.dialogWorkResult = dialogWorkResult;
	}

	public GiftResultListAdapter(Context mContext, ArrayList<HashMap<String, String>> list, DialogWorkASResult dialogWorkResult)
	{
		this.mContext = mContext;
		this.mItemList = list;
		mCheckedList = new ArrayList<Integer>();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		color11 = mContext.getResources().getColor(R.color.color11);
		color18 = mContext.getResources().getColor(R.color.color18);
		this.dialogWorkASResult = dialogWorkResult;
	}

	class ItemHolder
	{
		public LinearLayout layResultItem;
		public CheckBox cbResultItem;
		public TextView tvResultItemNm;
	}

	/**
	 * On a press it hides the keyboard. On release it finds the touched row's position and toggles
	 * it: a checked position is removed and false is returned, and an unchecked one is added.
	 * Returning true on the press keeps the view's own touch handling from running, so the check
	 * box state comes from getView.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			DisplayUtil.hideKeyboard(v, mContext);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			int position = 0;

			// A check box's tag is its row layout, and that layout's tag is the position. For
			// example, a tap on the box in row 3 reads 3 through layResultItem.getTag().
			if(v instanceof CheckBox)
				position = (int) ((View) v.getTag()).getTag();
			else
				position = (int) v.getTag();

			if(mCheckedList != null)
			{
				Iterator<Integer> checkedIt = mCheckedList.iterator();

				while(checkedIt.hasNext())
				{
					// The int is compared with the unboxed Integer, so the match is by value.
					if(position == checkedIt.next())
					{
						checkedIt.remove();
						notifyDataSetChanged();

						return false;
					}
				}

				// Reached only when the position was not found, so the row becomes checked.
				mCheckedList.add(position);
				notifyDataSetChanged();
			}
		}

		return true;
	}

	@Override
	public int getCount()
	{
		return mItemList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mItemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A null map at this position returns null instead of a row view.
		if(mItemList.get(position) == null)
			return null;

		ItemHolder itemHolder;
		// mContext must be an Activity, otherwise this cast throws.
		View view = ((Activity) mContext).getCurrentFocus();
		if(view != null)
			view.clearFocus();

		// A recycled row reuses its ItemHolder from the tag. A new row inflates the layout and
		// registers this adapter as touch listener on both the layout and the box.
		if(convertView != null && convertView.getTag() != null)
		{
			itemHolder = (ItemHolder) convertView.getTag();
		}
		else
		{
			itemHolder = new ItemHolder();
			convertView = mInflater.inflate(R.layout.lay_result_gift_list_item, parent, false);
			itemHolder.layResultItem = (LinearLayout) convertView.findViewById(R.id.lay_result_item);
			itemHolder.layResultItem.setOnTouchListener(this);

			itemHolder.cbResultItem = (CheckBox) convertView.findViewById(R.id.cb_result_item);
			itemHolder.cbResultItem.setOnTouchListener(this);
			itemHolder.cbResultItem.setTag(itemHolder.layResultItem);
			itemHolder.tvResultItemNm = (TextView) convertView.findViewById(R.id.tv_result_item_nm);

			convertView.setTag(itemHolder);
		}

		// The row layout's tag holds the position it currently shows
		itemHolder.layResultItem.setTag(position);

		// Reset first, because a recycled row may still show another position's check; the loop
		// below then sets it only if this position is in mCheckedList.
		itemHolder.cbResultItem.setChecked(false);

		for(int i=0; i<mCheckedList.size(); i++)
		{
			if(mCheckedList.get(i) == position)
			{
				itemHolder.cbResultItem.setChecked(true);
				break;
			}
		}

		itemHolder.tvResultItemNm.setText(mItemList.get(position).get("itemNm"));

		return convertView;
	}

	public ArrayList<HashMap<String, String>> getItemList()
	{
		return mItemList;
	}

	/**
	 * Returns shallow HashMap.clone copies of the checked items in check order, so adding or
	 * removing keys in the returned maps leaves mItemList's maps unchanged. Each stored position
	 * indexes mItemList directly, so positions must still be in range.
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<HashMap<String, String>> getCheckedItems()
	{
		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

		for(int i=0; i<mCheckedList.size(); i++)
			resultList.add((HashMap<String, String>) mItemList.get(mCheckedList.get(i)).clone());

		return resultList;
	}

	/**
	 * Each given map removes the first equal map from mItemList, found by equals. All checks are
	 * then cleared, because the remaining items shift to new positions after removal.
	 */
	public void removeCheckedItems(ArrayList<HashMap<String, String>> removeList)
	{
		ArrayList<Integer> removeIndexList = new ArrayList<Integer>();
		
		for(int i=0; i<removeList.size(); i++)
		{
			mItemList.remove(removeList.get(i));
		}
		
		mCheckedList.clear();
		notifyDataSetChanged();
	}
}
