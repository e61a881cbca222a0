/*
 * Connects SettingActivity's seven text fields and seven clickable views to the views found in
 * `source` through ButterKnife's `Finder`. `bind` looks up each id with `findRequiredView`, which
 * throws using the given description if the id is missing. It casts the text views into the
 * target's fields and gives every clickable view a `DebouncingOnClickListener` that forwards to
 * the single `target.click` method. `unbind` clears only the seven text fields and leaves the
 * click listeners on their views.
 */
package cc.galnonor.compare.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is either stored in a field or given
    // its listener before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    // `castView` assigns the found view to the field's declared `TextView` type, and the
    // description string names the field if that fails.
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'mTvSex'");
    target.mTvSex = finder.castView(view, R.id.tv_sex, "field 'mTvSex'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail'");
    target.mTvEmail = finder.castView(view, R.id.tv_email, "field 'mTvEmail'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'mTvJob'");
    target.mTvJob = finder.castView(view, R.id.tv_job, "field 'mTvJob'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mTvCompany'");
    target.mTvCompany = finder.castView(view, R.id.tv_company, "field 'mTvCompany'");
    // From here on, every clickable id gets its own listener, but all of them call the same
    // `target.click(p0)` with the tapped view, and `click` then chooses the action from that
    // view's id.
    view = finder.findRequiredView(source, R.id.img_back, "method 'click'");
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not open two
    // dialogs or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_logout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_nickname, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_birthday, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_email, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_job, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_company, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Nulls the seven view fields so the target no longer holds the views, while the listeners set
   * in `bind` stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTvName = null;
    target.mTvSex = null;
    target.mTvBirthday = null;
    target.mTvMobile = null;
    target.mTvEmail = null;
    target.mTvJob = null;
    target.mTvCompany = null;
  }
}
