/*
 * Static helpers, exposed to Java callers through @JvmStatic, including conversion of
 * density-independent pixels to device pixels using the screen's display density.
 */
package malaysia.skn.sk.sknproject.lib.Util

import android.content.Context
import kotlin.math.roundToInt

class Utils {
    companion object {
        @JvmStatic
        fun convertDpToPixel(context: Context, dp: Int): Int {
            val density = context.resources.displayMetrics.density
            // The result is rounded to the nearest pixel, with halves rounded up: 16 dp at density
            // 2.0 gives 32 px, and 3 dp at density 1.5 gives 4.5, which becomes 5 px.
            return (dp * density).roundToInt()
        }
        @JvmStatic
        fun shouldPayOneYearAdvanced(creditScoreGrade: String, remainingPPC: Int, isBankrupt: Boolean, isLegal: Boolean, isPremiumCombo: Boolean): Boolean {
            if (remainingPPC > 0 
                && !isBankrupt
                && !isLegal
                && isPremiumCombo
                && arrayOf("D", "F", "Z").contains(creditScoreGrade)
            ) {
            }
            return false
        }
    }
}
