package cc.galnonor.compare.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Refresh step for tab 1: mDownFlag1 lets showAllList end the pull, then page 1 is fetched.
 */
class FollowFragment$9$1 extends Handler {
  final FollowFragment$9 outer;

  FollowFragment$9$1(final FollowFragment$9 this$1) {
    outer = this$1;
  }

  @Override
  public void handleMessage(final Message msg) {
    // 下拉刷新操作
    outer.fragment.mDownFlag1 = true;
    outer.fragment.mCurrentPage1 = 1;
    outer.fragment.getAllList(outer.fragment.mCurrentPage1);
  }
}
