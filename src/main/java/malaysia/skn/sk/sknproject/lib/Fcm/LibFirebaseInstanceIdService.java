package malaysia.skn.sk.sknproject.lib.Fcm;

/**
 * Holds only a tag and a stub method; no token handling is done here.
 */
public class LibFirebaseInstanceIdService{

    private static final String TAG = "LibFirebaseInstanceIdService";

    private void sendRegistrationToServer(String token) {
        // Add custom implementation, as needed.
    }
}
