package cc.galnonor.compare.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Refresh step for tab 2: mark the pull, reset to page 1, then fetch.
 */
class FollowFragment$2$1 extends Handler {
  final FollowFragment$2 outer;

  FollowFragment$2$1(final FollowFragment$2 this$1) {
    outer = this$1;
  }

  @Override
  public void handleMessage(final Message msg) {
    outer.fragment.mDownFlag2 = true;
    outer.fragment.mCurrentPage2 = 1;
    outer.fragment.getRelativeList(outer.fragment.mCurrentPage2);
  }
}
