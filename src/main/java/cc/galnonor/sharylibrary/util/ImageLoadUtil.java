/*
 * Both loaders share request(), which builds a Glide bitmap load on the application context, so
 * the load follows the application's lifecycle rather than a screen's. It adds placeholder and
 * error drawables only when placeholderRes is non-zero. The round loader also centre-crops the
 * bitmap and wraps it in a circular drawable.
 */
package cc.galnonor.sharylibrary.util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Loads the server's images into ImageViews; placeholderRes (0 for none) shows until the image
 * arrives and when it cannot be had.
 */
public class ImageLoadUtil {

    public static void loadServiceImg(ImageView imageView, String url, int placeholderRes) {
        request(imageView, url, placeholderRes).into(imageView);
    }

    /**
     * The same, cropped to a circle (avatars).
     */
    public static void loadServiceRoundImg(final ImageView imageView, String url, int placeholderRes) {
        request(imageView, url, placeholderRes).centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // setCircular gives a full circle only for a square bitmap. Centre-cropping into a
                // square view, such as mainDialog's avatar, makes the bitmap square.
                RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                round.setCircular(true);
                imageView.setImageDrawable(round);
            }
        });
    }

    private static BitmapTypeRequest<String> request(ImageView imageView, String url, int placeholderRes) {
        BitmapTypeRequest<String> request = Glide.with(imageView.getContext().getApplicationContext()).load(url).asBitmap();
        if (placeholderRes != 0) {
            request.placeholder(placeholderRes).error(placeholderRes);
        }
        return request;
    }
}
