package cc.galnonor.sharylibrary.svprogresshud;

/**
 * The progress HUD named by OnDismissListener.
 */
public class SVProgressHUD {
}
