/*
 * Holds the title, contents and date text views of one RecyclerView row, looked up once in the
 * constructor so binding code can set them without searching the row again.
 */
package malaysia.skn.sk.sknproject.ui.Holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import malaysia.skn.sk.sknproject.R;

public class PushHolder extends RecyclerView.ViewHolder {
    public TextView mTitle;
    public TextView mContents;
    public TextView mDate;

    public PushHolder(View view) {
        super(view);
        mTitle = view.findViewById(R.id.title);
        mContents = view.findViewById(R.id.contents);
        mDate = view.findViewById(R.id.date);
    }
}
