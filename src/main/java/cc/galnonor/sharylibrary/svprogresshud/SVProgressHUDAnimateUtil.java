/*
 * Maps a HUD gravity to its enter or exit animation resource: bottom and top gravities slide,
 * center fades.
 */
package cc.galnonor.sharylibrary.svprogresshud;

import android.annotation.SuppressLint;
import android.view.Gravity;

import cc.galnonor.sharylibrary.R;


public class SVProgressHUDAnimateUtil {


    private static final int INVALID = -1;


    @SuppressLint("RtlHardcoded")
    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
            case Gravity.TOP:
                return isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
            case Gravity.CENTER:
                return isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
            // Matching is by exact value, so combined gravities such as TOP|LEFT and all other
            // values return INVALID (-1).
            default:
                return INVALID;
        }
    }
}
