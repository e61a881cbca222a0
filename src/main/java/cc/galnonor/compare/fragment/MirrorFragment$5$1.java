package cc.galnonor.compare.fragment;

class MirrorFragment$5$1 implements Runnable {
  final MirrorFragment$5 outer;

  MirrorFragment$5$1(MirrorFragment$5 outer) {
    this.outer = outer;
  }

  @Override
  public void run() {
    // Acts only when outer.val$i equals access$800(). In that case, the list from access$900 has
    // its contents replaced in place with those of access$700, then it is passed to access$200.
    if(this.outer.val$i == MirrorFragment.access$800()) {
      MirrorFragment.access$900(this.outer.this$0).clear();
      MirrorFragment.access$900(this.outer.this$0).addAll(MirrorFragment.access$700(this.outer.this$0));
      MirrorFragment.access$200(this.outer.this$0, MirrorFragment.access$900(this.outer.this$0));
    }

  }
}
