package malaysia.skn.sk.sknproject.ui.BaseScreen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityWhatsapp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The number and message are encoded, and a missing extra becomes an empty value.
        String number = this.getIntent().getStringExtra("number");
        String message = this.getIntent().getStringExtra("message");
        Uri phoneNumberWithCountryCode = Uri.parse(
                "whatsapp://send?phone=+60" + Uri.encode(number == null ? "" : number) + "&text=" +
                        Uri.encode(message == null ? "" : message));


        Intent intent = new Intent(Intent.ACTION_VIEW, phoneNumberWithCountryCode);

        if (isWhatsAppInstalled()) {
            startActivity(intent);
            closeActivity();
        } else {
            closeActivity();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when package "com.whatsapp" is absent, which
     * makes this return false.
     */
    private boolean isWhatsAppInstalled() {
        try {
            getPackageManager().getPackageInfo("com.whatsapp", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void closeActivity() {
        finish();
    }
}
