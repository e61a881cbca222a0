package cc.galnonor.compare.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Load-more step for tab 2: set the flag, advance the page, fetch it, e.g. 2 to 3.
 */
class FollowFragment$3$1 extends Handler {
  final FollowFragment$3 outer;

  FollowFragment$3$1(final FollowFragment$3 this$1) {
    outer = this$1;
  }

  @Override
  public void handleMessage(final Message msg) {
    outer.fragment.mFlag2 = true;
    outer.fragment.mCurrentPage2++;
    outer.fragment.getRelativeList(outer.fragment.mCurrentPage2);
  }
}
