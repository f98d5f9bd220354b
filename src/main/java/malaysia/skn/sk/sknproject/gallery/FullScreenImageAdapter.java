/*
 * Feeds a ViewPager one page per image path. Each page is inflated on demand, its image is loaded
 * with Glide, and it is labelled with its 1-based place. The inflated view doubles as the page
 * key, which isViewFromObject and destroyItem rely on.
 */
package malaysia.skn.sk.sknproject.gallery;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import malaysia.skn.sk.sknproject.R;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> imagePaths;
    private LayoutInflater inflater;

    public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so changes made to it outside alter the count. The pager
        // expects notifyDataSetChanged after such changes.
        return this.imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast assumes the layout root is a RelativeLayout, matching the view that
        // instantiateItem returns.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = this.inflater.inflate(R.layout.gallery_item_layout_viewpager, container, false);
        TextView tvPosition = itemView.findViewById(R.id.tvPosition);
        ImageView ivSwipe = itemView.findViewById(R.id.ivSwipe);
        Glide.with(this.activity).load(this.imagePaths.get(position)).into(ivSwipe);
        // The label is 1-based, so position 0 in a list of five reads "1 / 5".
        tvPosition.setText((position + 1) + " / " + this.imagePaths.size());
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
