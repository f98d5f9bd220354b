/*
 * Opens a system chooser for a PDF as soon as it is created, then hands the picked result to a
 * static listener and closes. The listener is class-wide, so it must be set before the pick
 * returns, and every instance shares it.
 */
package malaysia.skn.sk.sknproject.gallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class CustomPdfActivity extends AppCompatActivity {

    public static OnPdfSaveEventListener onPdfSaveEventListener;

    public static void setOnPdfSaveEventListener(OnPdfSaveEventListener listener) {
        onPdfSaveEventListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gallery_custom_activity);
        // The chooser is seeded with the external storage Download folder as its data URI, with
        // PDF as the type.
        Uri downloadUri = Uri.parse(Environment.getExternalStorageDirectory().getPath() + "/Download/");
        Intent intent = new Intent();
        intent.setDataAndType(downloadUri, "application/pdf");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The request code REQUEST_PDF must match the check in onActivityResult, or results are dropped.
        this.startActivityForResult(Intent.createChooser(intent, "Select Pdf"), Define.REQUEST_PDF);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, another request code or a null intent skips the listener, but the
        // activity finishes in all cases.
        if (resultCode == RESULT_OK && requestCode == Define.REQUEST_PDF && data != null) {
            data.getData();
            if (onPdfSaveEventListener != null) {
                onPdfSaveEventListener.onSaveEvent(data);
            }
        }
        this.finish();
    }

    public interface OnPdfSaveEventListener{
        void onSaveEvent(Intent resultData);
    }
}
