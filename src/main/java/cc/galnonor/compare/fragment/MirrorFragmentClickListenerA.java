/*
 * Takes the binder and the fragment once at construction, in final package-visible fields; doClick
 * reads only target and passes the clicked view through as is.
 */
package cc.galnonor.compare.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards each click to MirrorFragment.click. DebouncingOnClickListener drops rapid repeat
 * clicks.
 */
class MirrorFragmentClickListenerA extends DebouncingOnClickListener {
  final MirrorFragment$$ViewBinder binder;

  final MirrorFragment target;

  MirrorFragmentClickListenerA(MirrorFragment$$ViewBinder binder, MirrorFragment target) {
    super();
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    this.target.click(p0);
 }
}
