/*
 * Forwards a debounced click, with the clicked view, to the fragment's click method; taps repeated
 * before the main thread's next step are dropped.
 */
package cc.galnonor.compare.fragment;

import butterknife.internal.DebouncingOnClickListener;

class Mirror1FragmentClickListenerA extends DebouncingOnClickListener {
  private final Mirror1Fragment$$ViewBinder binder;

  private final Mirror1Fragment target;

  Mirror1FragmentClickListenerA(Mirror1Fragment$$ViewBinder binder, Mirror1Fragment target) {
    this.binder = binder;

    this.target = target;
  }

  @Override
  public void doClick(android.view.View p0) {
    target.click(p0);
  }
}
