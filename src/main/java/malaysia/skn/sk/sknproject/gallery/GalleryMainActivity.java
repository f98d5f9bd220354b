/*
 * Opens CustomGalleryActivity for a result and, when paths come back, shows them in a ViewPager
 * through FullScreenImageAdapter.
 */
package malaysia.skn.sk.sknproject.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import malaysia.skn.sk.sknproject.R;

/**
 * Gallery sample: picks images with CustomGalleryActivity and pages through them full screen.
 */
public class GalleryMainActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult to tell this picker's reply apart.
     */
    private static final int GALLERY_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_main_activity);
        findViewById(R.id.btn_gallery_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GalleryMainActivity.this, CustomGalleryActivity.class);
                // Allows up to 10 picks; with no TYPE extra, any count from 1 to 10 is accepted.
                intent.putExtra("MAX_INDEX", 10);
                startActivityForResult(intent, GALLERY_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves the pager as it was.
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The paths go into a new FullScreenImageAdapter that replaces any earlier one, so
            // only the latest picks are shown.
            ArrayList<String> paths = data.getStringArrayListExtra(CustomGalleryActivity.EXTRA_PATH_ARRAY);
            ((ViewPager) findViewById(R.id.vp_gallery)).setAdapter(new FullScreenImageAdapter(this, paths));
        }
    }
}
