/*
 * Looks up a drawable at run time from its resource file name.
 */
package malaysia.skn.sk.sknproject.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceUtils {

    /**
     * drawable 에서 이미지 가져오기
     */
    public static Drawable getDrawableByName(Context context, String fileName){

        Resources resources = context.getResources();
        // getIdentifier returns 0 when the app's package has no drawable of that name, and
        // getDrawable then throws Resources.NotFoundException.
        final int resourceId = resources.getIdentifier(fileName, "drawable",context.getPackageName());
        Drawable drawable = resources.getDrawable(resourceId);
        return drawable;
    }
}
