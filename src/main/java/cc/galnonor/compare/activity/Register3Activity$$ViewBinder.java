/*
 * Wires Register3Activity's views for ButterKnife. bind looks up five required views by id, casts
 * each one into the matching activity field, and gives three more views debounced click listeners
 * that all forward to the activity's single click method, which tells them apart by view id.
 * unbind only clears the five fields.
 */
package cc.galnonor.compare.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

public class Register3Activity$$ViewBinder<T extends Register3Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView fails with the quoted description
        // if the id is missing from the layout.
        View view;
        view = finder.findRequiredView(source, R.id.photo_layout, "field 'mPhotoLayout'");
        target.mPhotoLayout = finder.castView(view, R.id.photo_layout, "field 'mPhotoLayout'");
        view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
        target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.group, "field 'mRadioGroup'");
        target.mRadioGroup = finder.castView(view, R.id.group, "field 'mRadioGroup'");
        view = finder.findRequiredView(source, R.id.frame_layout, "field 'mFrameLayout'");
        target.mFrameLayout = finder.castView(view, R.id.frame_layout, "field 'mFrameLayout'");
        view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
        // DebouncingOnClickListener ignores a tap that arrives before the main thread has finished
        // with the previous one, so a double tap does not run click twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_finish, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.img_add, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are dropped; the click listeners set in bind stay on their
        // views.
        target.mPhotoLayout = null;
        target.mImgAvatar = null;
        target.mViewPager = null;
        target.mRadioGroup = null;
        target.mFrameLayout = null;
    }
}
