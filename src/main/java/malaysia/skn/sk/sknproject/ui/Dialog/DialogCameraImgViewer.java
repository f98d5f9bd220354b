/*
 * Shows a map of integer keys to bitmaps in a full-screen dialog, with a horizontal thumbnail
 * strip and a large viewer. The constructor inflates the layout. initViewData then posts one
 * message per key, in ascending order, to the handler, which appends each thumbnail later from the
 * message queue and opens key 0 in the viewer. The left and right buttons and thumbnail taps all
 * go through setImageViewer, which tracks mCurKey and the selected thumbnail. Deleting swaps a
 * bitmap for the no-image placeholder in the caller's own map, tells the listener, and rebuilds
 * the strip through the same message path.
 */
package malaysia.skn.sk.sknproject.ui.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.DisplayUtil;

public class DialogCameraImgViewer extends Dialog implements View.OnClickListener {
    private HashMap<Integer, Bitmap> mImageBitmapMap = null;
    private String mTitle = "";
    /**
     * Key of the image now in the large viewer, where the left and right scans start. It starts at
     * 0 even when the map has no key 0.
     */
    private int mCurKey = 0;
    private Context mContext;
    private boolean mDeleteFlag = false;
    /**
     * Exclusive upper bound for the right-button scan. A value above 3 also turns on the tag
     * labels under the thumbnails.
     */
    private int MAX_IMAGE=5;

    private LinearLayout lay_thumbnail; // 이미지 목록.
    private ImageView iv_ImgViewer; // 이미지 뷰어.
    private ImageButton btn_ImgLeft;
    private ImageButton btn_ImgRight;
    private LinearLayout ll_tag;
    private TextView tv_tag;
    private HorizontalScrollView hsv_thumbnailScroll;
    /**
     * Labels indexed by image key, each read through its "cmCdNm" entry. The shorter constructor
     * leaves this empty, so no labels appear.
     */
    ArrayList<HashMap<String, String>> text_array;
    ArrayList<HashMap<String, String>> mImageList;
    /**
     * Callbacks to the owner. onDeleteCaptureImage gets the key that was just replaced by the
     * placeholder. onResetKeySetting runs whenever the dialog is closed by its close button or by
     * Back.
     */
    public interface DeleteCaptureImageListener{
        void onDeleteCaptureImage(int position);
        void onResetKeySetting();
    }
    private DeleteCaptureImageListener mDeleteCaptureImageListener;
    public void setOnDeleteCaptureImageListener(DeleteCaptureImageListener l){
        this.mDeleteCaptureImageListener = l;
    }


    private View.OnClickListener ImgLeftClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Walks down from the key before mCurKey and shows the first key present. With keys
            // {0, 2, 4} and mCurKey 2 it lands on 0; at key 0 nothing happens. Placeholder entries
            // count as present.
            for (int i = mCurKey-1; i >= 0; i--) {
                if (mImageBitmapMap.containsKey(i)) {
                    setImageViewer(i);
                    break;
                }
            }
        }
    };

    private View.OnClickListener ImgRightClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Walks up only to MAX_IMAGE - 1. With MAX_IMAGE 5 and keys {0, 2, 4}, it goes from
            // key 2 to 4, and any key at or above MAX_IMAGE is never reached by this button.
            for (int i = mCurKey+1; i < MAX_IMAGE; i++) {
                if (mImageBitmapMap.containsKey(i)) {
                    setImageViewer(i);
                    break;
                }
            }
        }
    };



    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int imgKey = msg.getData().getInt("index");
            Bitmap data;
            if(mImageBitmapMap != null){
                data = mImageBitmapMap.get(imgKey);
            }else{
                data = null;
            }
            // A key that is no longer in the map, or that maps to null, adds no thumbnail.
            if(data == null) return;

            lay_thumbnail.addView(getThumbnailView(data, imgKey));
            // Only key 0 is opened automatically. If the map has no key 0, the viewer keeps its
            // initial state until a thumbnail is tapped.
            if(imgKey == 0){
                setImageViewer(0);
            }
        }
    };

    public DialogCameraImgViewer(Context context, String title, HashMap<Integer, Bitmap> imageList
            ,boolean deleteFlag, int maxImage, ArrayList<HashMap<String, String>> text){
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mContext = context;
        if(imageList != null){
            // The caller's map object itself is kept, not a copy, so placeholders written on
            // delete are visible to the caller too.
            mImageBitmapMap = imageList;
        }else{
            mImageBitmapMap = new HashMap<>();
        }
        mTitle = title;
        mDeleteFlag = deleteFlag;
        MAX_IMAGE=maxImage;
        text_array = text;


        // The layout must exist before initViewData, because the messages it posts touch
        // lay_thumbnail and the viewer.
        initView();
        initViewData();
    }
    public DialogCameraImgViewer(Context context, String title, HashMap<Integer, Bitmap> imageList
            ,boolean deleteFlag, int maxImage){
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        mContext = context;
        if(imageList != null){
            mImageBitmapMap = imageList;
        }else{
            mImageBitmapMap = new HashMap<>();
        }
        mTitle = title;
        mDeleteFlag = deleteFlag;
        MAX_IMAGE=maxImage;
        text_array=new ArrayList<HashMap<String, String>>();
        initView();
        initViewData();
    }


    private void initView(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lay_camera_img_viewer);

        TextView appBarTitle = (TextView) findViewById(R.id.app_bar_title);
        Button appBarMenu = (Button) findViewById(R.id.app_bar_menu);
        Button appBarReload = (Button) findViewById(R.id.app_bar_reload);
        appBarMenu.setVisibility(View.GONE);
        appBarReload.setVisibility(View.GONE);

        if(mTitle != null && !mTitle.trim().equals(""))  appBarTitle.setText(mTitle);
        else appBarTitle.setText("Preview");

        // findViewById.
        findViewById(R.id.btn_viewer_close).setOnClickListener(this);

        lay_thumbnail = (LinearLayout)findViewById(R.id.lay_thumbnail);
        iv_ImgViewer = (ImageView)findViewById(R.id.iv_img_viewer);
        btn_ImgLeft = (ImageButton)findViewById(R.id.btn_cam_left);
        btn_ImgRight = (ImageButton)findViewById(R.id.btn_cam_right);

        btn_ImgLeft.setOnClickListener(ImgLeftClick);
        btn_ImgRight.setOnClickListener(ImgRightClick);

        hsv_thumbnailScroll = (HorizontalScrollView)findViewById(R.id.lay_hscroll_thumbnail);
    }

    private void initViewData(){
        if(mImageBitmapMap.size() > 0){
            // The TreeMap orders the keys and the message queue keeps that order, so thumbnails
            // are appended left to right in ascending key order. For example, keys {3, 0, 1} give
            // 0, 1, 3.
            TreeMap<Integer, Bitmap> sortedMap = new TreeMap<>(mImageBitmapMap);
            for (int k : sortedMap.keySet()){
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("index", k);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }
    }

    private void setImageViewer(int key){
        // -1 means nothing is left to show: the no-image panel replaces the viewer, and mCurKey is
        // left unchanged.
        if(key == -1){
            // 이미지가 없을 때(On Delete)
            ((LinearLayout)findViewById(R.id.ll_img_noimg_viewer)).setVisibility(View.VISIBLE);
            iv_ImgViewer.setVisibility(View.GONE);
            return;
        }

        // 이미지가 있을 때.
        ((LinearLayout)findViewById(R.id.ll_img_noimg_viewer)).setVisibility(View.GONE);
        iv_ImgViewer.setVisibility(View.VISIBLE);
        if(mImageBitmapMap != null){
            mCurKey = key;
            setImageViewer(mImageBitmapMap.get(key));
            setSelectedThumbnail(key);
        }
    }

    private void setImageViewer(Bitmap data){
        // A null bitmap leaves the previous picture on screen.
        if (data != null){
            iv_ImgViewer.setImageBitmap(data);
        }
    }

    private void deleteThumbnail(int key){
        if(mImageBitmapMap == null)  return;
        if(mImageBitmapMap.get(key)==null) return;

        Bitmap noImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_noimg);
        // An entry that already equals the placeholder pixel for pixel counts as deleted, so a
        // second delete does nothing and the listener is not called again.
        if(bitmapEquals(noImage, mImageBitmapMap.get(key))) return;

        int imgCnt = lay_thumbnail.getChildCount();
        for(int i = 0 ; i < imgCnt ; i++){
            final View imgView = lay_thumbnail.getChildAt(i);
            int imgKey = ((Integer)imgView.getTag()).intValue();
            if(imgKey != key) continue;

            // If the deleted thumbnail is the one on display, the viewer moves first. It goes to
            // the empty panel when this is the only thumbnail, to the left neighbour when it is
            // the last one, and otherwise to the right neighbour. For example, in strip 0,1,2,
            // deleting the selected 2 shows 1.
            if(imgView.isSelected()){
                // 지워지는 놈이 선택되어 있다.
                if(i == imgCnt-1 && imgCnt <= 1){
                    setImageViewer(-1);
                }else if(i == imgCnt-1 && imgCnt > 1){
                    View imgView_Before = lay_thumbnail.getChildAt(i-1);
                    imgKey = ((Integer)imgView_Before.getTag()).intValue();
                    setImageViewer(imgKey);
                }else{
                    View imgView_After = lay_thumbnail.getChildAt(i+1);
                    imgKey = ((Integer)imgView_After.getTag()).intValue();
                    setImageViewer(imgKey);
                }
            }

            // The key stays in the map with the placeholder bitmap, so the strip keeps the same
            // number of thumbnails after the rebuild.
            mImageBitmapMap.put(key, noImage);
            if(mDeleteCaptureImageListener != null){
                mDeleteCaptureImageListener.onDeleteCaptureImage(key);
            }
            // The strip is cleared and refilled from the map through the handler, so the new
            // thumbnails appear later. The break is needed because the child list being looped
            // over was just cleared.
            lay_thumbnail.removeAllViews();
            initViewData();
            break;
        }
    }

    private void setSelectedThumbnail(int imgkey){
        int imgCnt = lay_thumbnail.getChildCount();
        for(int i = 0 ; i < imgCnt ; i++){
            final View imgView = lay_thumbnail.getChildAt(i);
            int key = ((Integer)imgView.getTag()).intValue();

            if(key == imgkey){
                imgView.setSelected(true); // 선택됐다!
                ((ImageView)imgView.findViewById(R.id.iv_thumbnail_selected)).setVisibility(View.VISIBLE);
                // Posted so it runs after pending layout, when getX of a newly added thumbnail is
                // valid. It scrolls that thumbnail to the strip's left edge.
                hsv_thumbnailScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        hsv_thumbnailScroll.scrollTo((int)imgView.getX(), 0);
                    }
                });

            }else{
                imgView.setSelected(false); // 선택되어 있지 않다.
                ((ImageView)imgView.findViewById(R.id.iv_thumbnail_selected)).setVisibility(View.GONE);
            }
        }
    }


    private View getThumbnailView(Bitmap bit, int key){
        // The tag holds the image key as an Integer. deleteThumbnail and setSelectedThumbnail read
        // it back to find the matching thumbnail.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lay_camera_thumbnail_item, null);
        view.setTag(key);

        // Each thumbnail is a 95 dp square with 10 dp of spacing to its right.
        int dpWidth = DisplayUtil.dip2px(getContext(), 95);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpWidth, dpWidth);
        layoutParams.setMargins(0, 0, DisplayUtil.dip2px(getContext(), 10), 0);
        view.setLayoutParams(layoutParams);


        // These fields are overwritten for every thumbnail, so afterwards they point at the last
        // one inflated.
        ll_tag=view.findViewById(R.id.ll_tag);
        tv_tag=view.findViewById(R.id.tv_tag);

        // The index check skips keys beyond the end of text_array. An empty label is set INVISIBLE
        // rather than GONE, so it still takes up its space.
        if (MAX_IMAGE>3) {
            if (text_array.size()>key) {
                tv_tag.setText(text_array.get(key).get("cmCdNm"));
            }

            if (!TextUtils.isEmpty(tv_tag.getText())) {
                ll_tag.setVisibility(View.VISIBLE);
            } else {
                ll_tag.setVisibility(View.INVISIBLE);
            }
        }


        ImageView ivThumbnail = (ImageView)view.findViewById(R.id.iv_thumbnail_img);
        ivThumbnail.setImageBitmap(bit);
        ivThumbnail.setTag(key);
        ivThumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mImageBitmapMap != null) {
                    if (mImageBitmapMap.containsKey((int)v.getTag())) {
                        setImageViewer((int) v.getTag());
                        mCurKey = (int) v.getTag();
                    }
                }
            }
        });

        Bitmap noImage = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_noimg);
        // The delete button shows only when deleting is allowed and the bitmap is not already the
        // placeholder.
        if(mDeleteFlag){
            Button btn_Del = (Button)view.findViewById(R.id.btn_thumbnail_del);
            btn_Del.setVisibility(View.VISIBLE);
            if(bitmapEquals(noImage, bit)){
                btn_Del.setVisibility(View.GONE);
            }


            btn_Del.setTag(key);
            btn_Del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteThumbnail((int)v.getTag());
                }
            });
        }

        return view;
    }


    @Override
    public void onClick(View v) {
        if(mDeleteCaptureImageListener != null){
            mDeleteCaptureImageListener.onResetKeySetting();
        }
        dismiss();
    }

    /**
     * Compares raw pixel bytes. Each buffer is height times row bytes long, so bitmaps with a
     * different size or row stride give buffers of different length and compare unequal. Both
     * arguments must be non-null.
     */
    public boolean bitmapEquals(Bitmap bitmap1, Bitmap bitmap2) {
        ByteBuffer buffer1 = ByteBuffer.allocate(bitmap1.getHeight() * bitmap1.getRowBytes());
        bitmap1.copyPixelsToBuffer(buffer1);

        ByteBuffer buffer2 = ByteBuffer.allocate(bitmap2.getHeight() * bitmap2.getRowBytes());
        bitmap2.copyPixelsToBuffer(buffer2);

        return Arrays.equals(buffer1.array(), buffer2.array());
    }

    @Override
    public void onBackPressed() {
        if(mDeleteCaptureImageListener != null){
            mDeleteCaptureImageListener.onResetKeySetting();
        }
        super.onBackPressed();
    }
}
