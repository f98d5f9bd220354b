package malaysia.skn.sk.sknproject.lib.Api;

import android.content.Context;

import malaysia.skn.sk.sknproject.lib.Util.Define;

/**
 * Base of the Api classes: joins a relative path to the server address, which is the server
 * chosen on the login screen when one is set (see Define.getServerUrl).
 */
public class ApiInfo {
    private static final String FILE_UPLOAD = "/cm/com/Files/fileUpload.do";

    /**
     * The context is not kept.
     */
    public ApiInfo(Context context) {
    }

    public String getUrl(String path) {
        // The server address is read on every call, so a change of server applies to the next URL
        // built.
        return Define.getServerUrl() + path;
    }

    /** Upload of new files; the reply lists them with their afileNo. */
    public String getUpdateHost() {
        // Returns the same address as getUpdateHost. Both upload cases post to one URL and differ
        // only in what is posted.
        return getUrl(FILE_UPLOAD);
    }

    /** Upload into an existing file group, at the slot given by afileNo and afileSn. */
    public String getUpdateInstallHost() {
        return getUrl(FILE_UPLOAD);
    }
}
