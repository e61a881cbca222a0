/*
 * Callback that receives the SVProgressHUD instance passed on dismissal.
 */
package cc.galnonor.sharylibrary.svprogresshud;

public interface OnDismissListener {

    void onDismiss(SVProgressHUD hud);

}
