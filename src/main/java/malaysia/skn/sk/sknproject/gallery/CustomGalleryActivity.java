/*
 * Lists the device's images newest first in a grid and lets the user toggle a selection up to a
 * limit read from the Intent. On confirm it returns the chosen paths. The grid adapter, the tap
 * handler and save share imagePaths and selectedPaths, and each change to them is followed by
 * notifyDataSetChanged so the dimming stays in step. Images load only once read permission is
 * held, either at once in onCreate or after the permission reply.
 */
package malaysia.skn.sk.sknproject.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import malaysia.skn.sk.sknproject.R;

/**
 * Picks up to MAX_INDEX images from the device's media store (with TYPE "Y" exactly MAX_INDEX).
 * The chosen paths go back as the result extra EXTRA_PATH_ARRAY and to the static save listener.
 */
public class CustomGalleryActivity extends AppCompatActivity {

    /**
     * Key of the result extra; GalleryMainActivity reads the paths back under it.
     */
    public static final String EXTRA_PATH_ARRAY = "EXTRA_PATH_ARRAY";

    /**
     * Static, so one listener is shared by every instance; setting a new one replaces the old.
     */
    public static OnGallerySaveEventListener onGallerySaveEventListener;

    public static void setOnSaveEvent(OnGallerySaveEventListener listener) {
        onGallerySaveEventListener = listener;
    }

    private final ArrayList<String> imagePaths = new ArrayList<>();
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Upper bound on picks, from MAX_INDEX; it is 1 when the extra is absent.
     */
    private int maxIndex;
    /**
     * True only for TYPE exactly "Y". Then save requires the count to equal maxIndex instead of
     * merely being 1 or more.
     */
    private boolean isExactCount;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_custom_picker);
        maxIndex = getIntent().getIntExtra("MAX_INDEX", 1);
        isExactCount = "Y".equals(getIntent().getStringExtra("TYPE"));

        // Layout resource 0 is never inflated, because getView builds its own ImageView.
        adapter = new ArrayAdapter<String>(this, 0, imagePaths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view when the grid offers one, so scrolling does not create
                // a new ImageView for each cell.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A picked image is dimmed
                image.setAlpha(selectedPaths.contains(getItem(position)) ? 0.4f : 1f);
                Glide.with(getContext()).load(getItem(position)).into(image);
                return image;
            }
        };
        GridView grid = findViewById(R.id.gv_gallery);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagePaths.get(position);
                // A tap on a picked image unpicks it. At the limit, a tap on a new image is
                // ignored without notice; with maxIndex 10 and 10 picked, an eleventh tap changes
                // nothing.
                if (selectedPaths.contains(path)) selectedPaths.remove(path);
                else if (selectedPaths.size() < maxIndex) selectedPaths.add(path);
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_gallery_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // API 33 and above ask for READ_MEDIA_IMAGES; older versions ask for
        // READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. An empty result, as when the dialog is dismissed,
        // counts as denied and closes the picker with no result set.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            finish();
        }
    }

    /** Newest images first. */
    private void loadImages() {
        // Clearing first keeps a second call from listing every image twice.
        imagePaths.clear();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The null check covers a query that returns no cursor; the list then stays empty.
            while (cursor != null && cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void save() {
        // Example: TYPE Y and MAX_INDEX 3 with 2 picked shows the hint and keeps the picker open.
        // Without Y, any count from 1 to 3 passes.
        if (selectedPaths.isEmpty() || (isExactCount && selectedPaths.size() != maxIndex)) {
            Toast.makeText(this, "Select " + maxIndex + " image(s).", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        // Copies are handed out, so neither the result nor the listener shares this activity's
        // list.
        data.putStringArrayListExtra(EXTRA_PATH_ARRAY, new ArrayList<>(selectedPaths));
        setResult(RESULT_OK, data);
        if (onGallerySaveEventListener != null) {
            onGallerySaveEventListener.onSaveEvent(new ArrayList<>(selectedPaths));
        }
        finish();
    }

    public interface OnGallerySaveEventListener {
        void onSaveEvent(ArrayList<String> galleryList);
    }
}
