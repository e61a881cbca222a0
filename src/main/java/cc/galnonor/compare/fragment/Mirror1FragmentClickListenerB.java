/*
 * Both references are set once in the constructor and never changed; doClick reads only target and
 * hands it the clicked view as is.
 */
package cc.galnonor.compare.fragment;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Behaves the same as Mirror1FragmentClickListenerA and forwards debounced clicks to
 * Mirror1Fragment.click.
 */
class Mirror1FragmentClickListenerB extends DebouncingOnClickListener {
  private final Mirror1Fragment$$ViewBinder binder;

  private final Mirror1Fragment target;

  Mirror1FragmentClickListenerB(Mirror1Fragment$$ViewBinder binder, Mirror1Fragment target) {
    this.binder = binder;

    this.target = target;
  }

  @Override
  public void doClick(android.view.View p0) {
    target.click(p0);
  }
}
