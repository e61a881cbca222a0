/*
 * Connects a FollowFragment to the views of its inflated layout. bind looks up each required view
 * by resource id and casts it into the matching field of the target. It also puts a debounced
 * click listener on the img_local view that forwards to target.click. unbind nulls the same eight
 * view fields, so the fragment can use them only between a bind and the following unbind.
 */
package cc.galnonor.compare.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cc.galnonor.compare.R;

public class FollowFragment$$ViewBinder<T extends FollowFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each find and cast pair reads the same id,
    // and the quoted string names the field in the error ButterKnife raises when the view is
    // missing.
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPage'");
    target.mViewPage = finder.castView(view, R.id.view_pager, "field 'mViewPage'");
    view = finder.findRequiredView(source, R.id.tv_all, "field 'mTvAll'");
    target.mTvAll = finder.castView(view, R.id.tv_all, "field 'mTvAll'");
    view = finder.findRequiredView(source, R.id.tv_relative, "field 'mTvRelative'");
    target.mTvRelative = finder.castView(view, R.id.tv_relative, "field 'mTvRelative'");
    view = finder.findRequiredView(source, R.id.tv_friend, "field 'mTvFriend'");
    target.mTvFriend = finder.castView(view, R.id.tv_friend, "field 'mTvFriend'");
    view = finder.findRequiredView(source, R.id.tv_colleague, "field 'mTvColleague'");
    target.mTvColleague = finder.castView(view, R.id.tv_colleague, "field 'mTvColleague'");
    view = finder.findRequiredView(source, R.id.tv_customer, "field 'mTvCustomer'");
    target.mTvCustomer = finder.castView(view, R.id.tv_customer, "field 'mTvCustomer'");
    view = finder.findRequiredView(source, R.id.tv_classmate, "field 'mTvClassmate'");
    target.mTvClassmate = finder.castView(view, R.id.tv_classmate, "field 'mTvClassmate'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'mTvOther'");
    target.mTvOther = finder.castView(view, R.id.tv_other, "field 'mTvOther'");
    view = finder.findRequiredView(source, R.id.img_local, "method 'click'");
    // The debouncing wrapper swallows rapid repeat clicks before they reach target.click, so a
    // double tap on img_local opens LocalActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After these assignments the fields read null until the next bind.
    target.mViewPage = null;
    target.mTvAll = null;
    target.mTvRelative = null;
    target.mTvFriend = null;
    target.mTvColleague = null;
    target.mTvCustomer = null;
    target.mTvClassmate = null;
    target.mTvOther = null;
  }
}
