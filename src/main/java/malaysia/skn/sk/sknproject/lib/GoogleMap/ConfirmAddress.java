package malaysia.skn.sk.sknproject.lib.GoogleMap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows the address of the point tapped on the map (arguments lat, long, address).
 */
public class ConfirmAddress extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Expects arguments holding lat, long and address; a missing coordinate reads as 0.0 and a
        // missing address as null.
        Bundle args = getArguments();
        // The OK button has no listener, so it only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getDouble("lat") + ", " + args.getDouble("long"))
                .setMessage(args.getString("address"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
