package cc.galnonor.compare.fragment;

import android.os.Handler;
import android.os.Message;

class NotificationFragment$3$1 extends Handler {
  final NotificationFragment$3 parent;

  NotificationFragment$3$1(NotificationFragment$3 parent) {
    this.parent = parent;
  }

  @Override
  public void handleMessage(Message msg) {
    this.parent.fragment.mDownFlag = true;
    this.parent.fragment.mCurrentPage = 1;
    this.parent.fragment.getNotificationList(this.parent.fragment.mCurrentPage);//请求数据
  }
}
