/*
 * Shows a seven-page pager of ranking grids: an All page, and six pages that each use one group id
 * taken in order from the group list the server returns. The first onChangeFragment call requests
 * that group list and registers handlers on the host activity's rxManage. When group_list1
 * arrives, the seven pages are inflated, All is wired and loaded, and the pager and tab labels are
 * hooked up. Each tab has its own page counter, load-more flag and refresh flag, and its results
 * come back on follow_rank1 to follow_rank7, each routed to one tab's show method. Selecting a
 * page re-wires its grid and reloads page 1, tab2_update reloads whichever tab nowSelect names,
 * and colorSet keeps the label colours in step.
 */
package cc.galnonor.compare.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.LocalActivity;
import cc.galnonor.compare.adapter.FollowAdapter;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseFragment;
import cc.galnonor.sharylibrary.pojo.All1;
import cc.galnonor.sharylibrary.pojo.All2;
import cc.galnonor.sharylibrary.pojo.Group;
import cc.galnonor.sharylibrary.pull.AutoPullAbleGridView;
import cc.galnonor.sharylibrary.pull.AutoPullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class FollowFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "FollowFragment";
    @Bind(R.id.view_pager)
    ViewPager mViewPage;
    /**
     * Host activity cast to BaseActivity in initViewDelayedLoading; its rxManage carries every
     * event this fragment handles, so it must be set before initDataDelayedLoading registers
     * anything.
     */
    private BaseActivity mBaseActivity;
    @Bind(R.id.tv_all)
    TextView mTvAll;
    @Bind(R.id.tv_relative)
    TextView mTvRelative;
    @Bind(R.id.tv_friend)
    TextView mTvFriend;
    @Bind(R.id.tv_colleague)
    TextView mTvColleague;
    @Bind(R.id.tv_customer)
    TextView mTvCustomer;
    @Bind(R.id.tv_classmate)
    TextView mTvClassmate;
    @Bind(R.id.tv_other)
    TextView mTvOther;

    /**
     * One adapter per tab, created from the first non-empty result for that tab and reused
     * afterwards; each stays null until then, which is why the empty-result branch checks it
     * before calling setItems.
     */
    private FollowAdapter mFollowAdapter1, mFollowAdapter2, mFollowAdapter3, mFollowAdapter4, mFollowAdapter5, mFollowAdapter6, mFollowAdapter7;
    /**
     * -1 until the first onChangeFragment call; that call stores the position and starts setup, so
     * later calls never request the group list or register the handlers a second time.
     */
    private int mPosition = -1;
    /**
     * Group ids in server order; index 0 feeds the Relative tab, and so on up to index 5 for the
     * Other tab. Ids past the sixth are never read, and a tab whose index is absent shows the
     * empty state without sending a request.
     */
    private List<Integer> mGroupIdList = new ArrayList<>();
    /**
     * Page roots inflated with a null parent in the group_list1 handler; the pager adds and
     * removes them, and the per-tab view methods look up their children from them.
     */
    private View view1, view2, view3, view4, view5, view6, view7;
    /**
     * Grid per tab, looked up again on every visit to that tab; null for a tab that has never been
     * shown. tab2_update and the show methods use these fields directly.
     */
    private AutoPullAbleGridView mListView1, mListView2, mListView3, mListView4, mListView5, mListView6, mListView7;
    /**
     * Pull-to-refresh containers per tab; a show method calls refreshFinish on its container when
     * a result arrives after a refresh.
     */
    private AutoPullToRefreshLayout mPullLayout1, mPullLayout2, mPullLayout3, mPullLayout4, mPullLayout5, mPullLayout6, mPullLayout7;
    /**
     * Empty-state labels per tab, shown in place of the grid when page 1 comes back empty.
     */
    private TextView mTvNoData1, mTvNoData2, mTvNoData3, mTvNoData4, mTvNoData5, mTvNoData6, mTvNoData7;
    /**
     * Set true by tab 1's load-more and never set back to false, so after the first load-more an
     * empty tab-1 result no longer clears the adapter.
     */
    private boolean mFlag1 = false;
    /**
     * True from the delayed refresh until the next tab-1 result is handled; that result clears it
     * and ends the pull-to-refresh state, whichever request produced the result.
     */
    private boolean mDownFlag1 = false;
    /**
     * mCurrentPageN counts from 1. Load-more adds one before requesting; refresh, tab2_update and
     * each selection of the tab reset it to 1.
     */
    int mCurrentPage1 = 1;
    /**
     * Tabs 2 to 7 repeat tab 1's three fields: a load-more flag, a refresh flag and a page counter
     * that starts at 1.
     */
    private boolean mFlag2 = false;
    private boolean mDownFlag2 = false;
    private int mCurrentPage2 = 1;
    private boolean mFlag3 = false;
    private boolean mDownFlag3 = false;
    private int mCurrentPage3 = 1;
    private boolean mFlag4 = false;
    private boolean mDownFlag4 = false;
    private int mCurrentPage4 = 1;
    private boolean mFlag5 = false;
    private boolean mDownFlag5 = false;
    private int mCurrentPage5 = 1;
    private boolean mFlag6 = false;
    private boolean mDownFlag6 = false;
    private int mCurrentPage6 = 1;
    private boolean mFlag7 = false;
    private boolean mDownFlag7 = false;
    private int mCurrentPage7 = 1;

    /**
     * 1–7 once the pages are built (1 when group_list1 shows All, then set on each page change), 0
     * before. Equals pager position + 1.
     */
    private int nowSelect = 0;
    /**
     * Backing list of the pager adapter in tab order: index 0 All through index 6 Other, the same
     * indices onClick and colorSet use. instantiateItem and destroyItem look pages up here by
     * pager position.
     */
    private ArrayList<View> mPageList;

    /**
     * Layout the base fragment inflates; it must contain every id the generated binder requires,
     * or binding fails.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }

    /**
     * Left empty; all setup is deferred to the first onChangeFragment call.
     */
    @Override
    public void initView() {
    }

    @Override
    public void onChangeFragment(int position) {
        super.onChangeFragment(position);

        // Runs setup once, for whatever position the first call carries; the stored position is
        // not read again anywhere here.
        if (mPosition == -1) {
            mPosition = position;
            initViewDelayedLoading();
        }
    }

    /**
     * Captures the host activity, asks CompareApi for the group list with argument 0, and then
     * registers the handlers that receive that list and every later ranking result.
     */
    private void initViewDelayedLoading() {
        // The host must be a BaseActivity; the cast fails for any other activity.
        mBaseActivity = (BaseActivity) getActivity();

        CompareApi.getInstance().groupList(0);

        initDataDelayedLoading();
    }

    /**
     * Registers nine handlers on the activity's rxManage: group_list1 builds the pager,
     * follow_rank1 to follow_rank7 feed the seven tabs, and tab2_update reloads the current tab.
     */
    private void initDataDelayedLoading() {
        mBaseActivity.rxManage.on("group_list1", new Action1<List<Group>>() {
            @Override
            public void call(List<Group> data) {
                // Ids keep server order, which fixes which group each tab shows; an empty list
                // leaves all six group tabs on their empty state.
                for (int i = 0; i < data.size(); i++) {
                    mGroupIdList.add(data.get(i).getGroupId());
                }
                // Inflated with a null parent because instantiateItem attaches each root to the
                // pager itself.
                LayoutInflater inflater = getActivity().getLayoutInflater();
                view1 = inflater.inflate(R.layout.view_follow_all, null);
                view2 = inflater.inflate(R.layout.view_follow_relative, null);
                view3 = inflater.inflate(R.layout.view_follow_friend, null);
                view4 = inflater.inflate(R.layout.view_follow_colleague, null);
                view5 = inflater.inflate(R.layout.view_follow_customer, null);
                view6 = inflater.inflate(R.layout.view_follow_classmate, null);
                view7 = inflater.inflate(R.layout.view_follow_other, null);

                // All is loaded directly because the page listener is attached after
                // setCurrentItem(0). No onPageSelected fires for the first page, so nowSelect is
                // set here as the listener sets it for every other page.
                nowSelect = 1;
                allView();

                // Tab labels become clickable only here, after the pages exist, so onClick never
                // moves a pager that has no adapter.
                mTvAll.setOnClickListener(FollowFragment.this);
                mTvRelative.setOnClickListener(FollowFragment.this);
                mTvFriend.setOnClickListener(FollowFragment.this);
                mTvColleague.setOnClickListener(FollowFragment.this);
                mTvCustomer.setOnClickListener(FollowFragment.this);
                mTvClassmate.setOnClickListener(FollowFragment.this);
                mTvOther.setOnClickListener(FollowFragment.this);
                // The order of adds is the tab order, and it must match the index-to-tab mapping
                // in onPageSelected, onClick and colorSet.
                mPageList = new ArrayList<View>();
                mPageList.add(view1);
                mPageList.add(view2);
                mPageList.add(view3);
                mPageList.add(view4);
                mPageList.add(view5);
                mPageList.add(view6);
                mPageList.add(view7);
                // Fixed seven-page adapter over mPageList; isViewFromObject compares by identity
                // because instantiateItem returns the page view itself as the key.
                PagerAdapter pagerAdapter = new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return mPageList.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // Detaches the page the pager drops; the view stays in mPageList and is
                        // added back as it was when its position returns, keeping its grid and
                        // adapter.
                        container.removeView(mPageList.get(position));
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        container.addView(mPageList.get(position));
                        return mPageList.get(position);
                    }
                };

                mViewPage.setAdapter(pagerAdapter);
                mViewPage.setCurrentItem(0);
                // From here on, every page change, whether swiped or set by a tab label, reloads
                // page 1 of the new tab and recolours the labels.
                mViewPage.setOnPageChangeListener(new MyOnPageChangeListener());
            }
        });

        mBaseActivity.rxManage.on("follow_rank1", new Action1<All1>() {
            @Override
            public void call(All1 data) {
                // The show method receives the page counter and load-more flag as they stand when
                // this event is handled, not as they were when the request was sent.
                showAllList(data.getData(), mCurrentPage1, mFlag1);
            }
        });
        // Tabs 2 to 7 follow the same pattern: each event feeds only its own tab's show method,
        // with that tab's counter and flag.
        mBaseActivity.rxManage.on("follow_rank2", new Action1<All1>() {
            @Override
            public void call(All1 data) {
                showRelativeList(data.getData(), mCurrentPage2, mFlag2);
            }
        });
        mBaseActivity.rxManage.on("follow_rank3", new Action1<All1>() {
            @Override
            public void call(All1 data) {
                showFriendList(data.getData(), mCurrentPage3, mFlag3);
            }
        });
        mBaseActivity.rxManage.on("follow_rank4", new Action1<All1>() {
            @Override
            public void call(All1 data) {
                showColleagueList(data.getData(), mCurrentPage4, mFlag4);
            }
        });
        mBaseActivity.rxManage.on("follow_rank5", new Action1<All1>() {
            @Override
            public void call(All1 data) {
                showCustomerList(data.getData(), mCurrentPage5, mFlag5);
            }
        });
        mBaseActivity.rxManage.on("follow_rank6", new Action1<All1>() {
            @Override
            public void call(All1 data) {
                showClassmateList(data.getData(), mCurrentPage6, mFlag6);
            }
        });
        mBaseActivity.rxManage.on("follow_rank7", new Action1<All1>() {
            @Override
            public void call(All1 data) {
                showOtherList(data.getData(), mCurrentPage7, mFlag7);
            }
        });

        // Reloads the tab nowSelect names: scrolls its grid back to the top, resets its counter
        // and fetches page 1. nowSelect gets a value only after that tab's view method has run, so
        // the grid it touches is set. While nowSelect is 0, before group_list1 arrives, no case
        // matches and nothing happens.
        mBaseActivity.rxManage.on("tab2_update", new Action1() {
            @Override
            public void call(Object data) {
                switch (nowSelect) {
                    case 1:
                        mListView1.setSelectionAfterHeaderView();
                        mCurrentPage1 = 1;
                        getAllList(mCurrentPage1);
                        break;
                    case 2:
                        mListView2.setSelectionAfterHeaderView();
                        mCurrentPage2 = 1;
                        getRelativeList(mCurrentPage2);
                        break;
                    case 3:
                        mListView3.setSelectionAfterHeaderView();
                        mCurrentPage3 = 1;
                        getFriendList(mCurrentPage3);
                        break;
                    case 4:
                        mListView4.setSelectionAfterHeaderView();
                        mCurrentPage4 = 1;
                        getColleagueList(mCurrentPage4);
                        break;
                    case 5:
                        mListView5.setSelectionAfterHeaderView();
                        mCurrentPage5 = 1;
                        getCustomerList(mCurrentPage5);
                        break;
                    case 6:
                        mListView6.setSelectionAfterHeaderView();
                        mCurrentPage6 = 1;
                        getClassmateList(mCurrentPage6);
                        break;
                    case 7:
                        mListView7.setSelectionAfterHeaderView();
                        mCurrentPage7 = 1;
                        getOtherList(mCurrentPage7);
                        break;
                }
            }
        });
    }

    /**
     * Pull-to-refresh for tab 1. The Handler binds to the looper of the thread that calls
     * onRefresh and posts one empty message 2000 ms later. handleMessage then marks a refresh in
     * progress and requests page 1, and that mark makes showAllList end the refresh state when the
     * result arrives.
     */
    private AutoPullToRefreshLayout.OnRefreshListener listener1 = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag1 = true;
                    mCurrentPage1 = 1;
                    getAllList(mCurrentPage1);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same delayed refresh for tab 2: after two seconds it sets mDownFlag2 and requests page 1
     * through getRelativeList. With no group ids that call answers at once with an empty list,
     * which still ends the refresh state.
     */
    private AutoPullToRefreshLayout.OnRefreshListener listener2 = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag2 = true;
                    mCurrentPage2 = 1;
                    getRelativeList(mCurrentPage2);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same delayed refresh for tab 3; the refresh ends when showFriendList handles the reply or
     * the immediate empty answer.
     */
    private AutoPullToRefreshLayout.OnRefreshListener listener3 = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag3 = true;
                    mCurrentPage3 = 1;
                    getFriendList(mCurrentPage3);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same delayed refresh for tab 4, reloading through getColleagueList.
     */
    private AutoPullToRefreshLayout.OnRefreshListener listener4 = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag4 = true;
                    mCurrentPage4 = 1;
                    getColleagueList(mCurrentPage4);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same delayed refresh for tab 5, reloading through getCustomerList.
     */
    private AutoPullToRefreshLayout.OnRefreshListener listener5 = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag5 = true;
                    mCurrentPage5 = 1;
                    getCustomerList(mCurrentPage5);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same delayed refresh for tab 6, reloading through getClassmateList.
     */
    private AutoPullToRefreshLayout.OnRefreshListener listener6 = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag6 = true;
                    mCurrentPage6 = 1;
                    getClassmateList(mCurrentPage6);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same delayed refresh for tab 7, reloading through getOtherList.
     */
    private AutoPullToRefreshLayout.OnRefreshListener listener7 = new AutoPullToRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh(final AutoPullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mDownFlag7 = true;
                    mCurrentPage7 = 1;
                    getOtherList(mCurrentPage7);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };

    /**
     * Load-more for tab 1. Two seconds after the grid asks, it sets mFlag1, advances the counter
     * and requests that page. For example, with mCurrentPage1 at 1 the request is for page 2, and
     * showAllList then appends the result because page is not 1.
     */
    AutoPullAbleGridView.OnLoadListener autoListener1 = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(AutoPullAbleGridView pullAbleListView) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mFlag1 = true;
                    mCurrentPage1++;
                    getAllList(mCurrentPage1);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same load-more for tab 2; if the group id is missing, getRelativeList answers at once with
     * an empty list, and with the flag set that only finishes loading.
     */
    AutoPullAbleGridView.OnLoadListener autoListener2 = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(AutoPullAbleGridView pullAbleListView) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mFlag2 = true;
                    mCurrentPage2++;
                    getRelativeList(mCurrentPage2);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same load-more for tab 3, advancing mCurrentPage3.
     */
    AutoPullAbleGridView.OnLoadListener autoListener3 = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(AutoPullAbleGridView pullAbleListView) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mFlag3 = true;
                    mCurrentPage3++;
                    getFriendList(mCurrentPage3);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same load-more for tab 4, advancing mCurrentPage4.
     */
    AutoPullAbleGridView.OnLoadListener autoListener4 = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(AutoPullAbleGridView pullAbleListView) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mFlag4 = true;
                    mCurrentPage4++;
                    getColleagueList(mCurrentPage4);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same load-more for tab 5, advancing mCurrentPage5.
     */
    AutoPullAbleGridView.OnLoadListener autoListener5 = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(AutoPullAbleGridView pullAbleListView) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mFlag5 = true;
                    mCurrentPage5++;
                    getCustomerList(mCurrentPage5);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same load-more for tab 6, advancing mCurrentPage6.
     */
    AutoPullAbleGridView.OnLoadListener autoListener6 = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(AutoPullAbleGridView pullAbleListView) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mFlag6 = true;
                    mCurrentPage6++;
                    getClassmateList(mCurrentPage6);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };
    /**
     * Same load-more for tab 7, advancing mCurrentPage7.
     */
    AutoPullAbleGridView.OnLoadListener autoListener7 = new AutoPullAbleGridView.OnLoadListener() {
        @Override
        public void onLoad(AutoPullAbleGridView pullAbleListView) {
            // 加载操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    mFlag7 = true;
                    mCurrentPage7++;
                    getOtherList(mCurrentPage7);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }
    };

    /**
     * Wires tab 1's grid and fetches its page 1. Runs at setup and on every selection of
     * pager position 0, so listeners are set again and a request goes out on each visit. The
     * no-data text stays hidden until a result says otherwise.
     */
    private void allView() {
        mPullLayout1 = (AutoPullToRefreshLayout) view1.findViewById(R.id.refresh_view);
        mListView1 = (AutoPullAbleGridView) view1.findViewById(R.id.gv_follow_list);
        mTvNoData1 = (TextView) view1.findViewById(R.id.tv_no_data);
        mPullLayout1.setOnRefreshListener(listener1);
        mListView1.setOnLoadListener(autoListener1);
        mListView1.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData1.setVisibility(View.GONE);
        mCurrentPage1 = 1;
        getAllList(mCurrentPage1);
    }

    /**
     * Same as allView for the Relative page; the fetch goes through getRelativeList, which needs
     * the first group id.
     */
    private void relativeView() {
        mPullLayout2 = (AutoPullToRefreshLayout) view2.findViewById(R.id.refresh_view);
        mListView2 = (AutoPullAbleGridView) view2.findViewById(R.id.gv_follow_list);
        mTvNoData2 = (TextView) view2.findViewById(R.id.tv_no_data);
        mPullLayout2.setOnRefreshListener(listener2);
        mListView2.setOnLoadListener(autoListener2);
        mListView2.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData2.setVisibility(View.GONE);
        mCurrentPage2 = 1;
        getRelativeList(mCurrentPage2);
    }

    /**
     * Same as allView for the Friend page; its fetch needs a second group id.
     */
    private void friendView() {
        mPullLayout3 = (AutoPullToRefreshLayout) view3.findViewById(R.id.refresh_view);
        mListView3 = (AutoPullAbleGridView) view3.findViewById(R.id.gv_follow_list);
        mTvNoData3 = (TextView) view3.findViewById(R.id.tv_no_data);
        mPullLayout3.setOnRefreshListener(listener3);
        mListView3.setOnLoadListener(autoListener3);
        mListView3.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData3.setVisibility(View.GONE);
        mCurrentPage3 = 1;
        getFriendList(mCurrentPage3);
    }

    /**
     * Same as allView for the Colleague page; its fetch needs a third group id.
     */
    private void colleagueView() {
        mPullLayout4 = (AutoPullToRefreshLayout) view4.findViewById(R.id.refresh_view);
        mListView4 = (AutoPullAbleGridView) view4.findViewById(R.id.gv_follow_list);
        mTvNoData4 = (TextView) view4.findViewById(R.id.tv_no_data);
        mPullLayout4.setOnRefreshListener(listener4);
        mListView4.setOnLoadListener(autoListener4);
        mListView4.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData4.setVisibility(View.GONE);
        mCurrentPage4 = 1;
        getColleagueList(mCurrentPage4);
    }

    /**
     * Same as allView for the Customer page; its fetch needs a fourth group id.
     */
    private void customerView() {
        mPullLayout5 = (AutoPullToRefreshLayout) view5.findViewById(R.id.refresh_view);
        mListView5 = (AutoPullAbleGridView) view5.findViewById(R.id.gv_follow_list);
        mTvNoData5 = (TextView) view5.findViewById(R.id.tv_no_data);
        mPullLayout5.setOnRefreshListener(listener5);
        mListView5.setOnLoadListener(autoListener5);
        mListView5.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData5.setVisibility(View.GONE);
        mCurrentPage5 = 1;
        getCustomerList(mCurrentPage5);
    }

    /**
     * Same as allView for the Classmate page; its fetch needs a fifth group id.
     */
    private void classmateView() {
        mPullLayout6 = (AutoPullToRefreshLayout) view6.findViewById(R.id.refresh_view);
        mListView6 = (AutoPullAbleGridView) view6.findViewById(R.id.gv_follow_list);
        mTvNoData6 = (TextView) view6.findViewById(R.id.tv_no_data);
        mPullLayout6.setOnRefreshListener(listener6);
        mListView6.setOnLoadListener(autoListener6);
        mListView6.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData6.setVisibility(View.GONE);
        mCurrentPage6 = 1;
        getClassmateList(mCurrentPage6);
    }

    /**
     * Same as allView for the Other page; its fetch needs a sixth group id.
     */
    private void otherView() {
        mPullLayout7 = (AutoPullToRefreshLayout) view7.findViewById(R.id.refresh_view);
        mListView7 = (AutoPullAbleGridView) view7.findViewById(R.id.gv_follow_list);
        mTvNoData7 = (TextView) view7.findViewById(R.id.tv_no_data);
        mPullLayout7.setOnRefreshListener(listener7);
        mListView7.setOnLoadListener(autoListener7);
        mListView7.finishLoading(AutoPullAbleGridView.INIT);
        mTvNoData7.setVisibility(View.GONE);
        mCurrentPage7 = 1;
        getOtherList(mCurrentPage7);
    }

    /**
     * All needs no group list: it always sends a request, passing 0 where the other tabs pass a
     * group id, and 1 as its tab number.
     */
    private void getAllList(int page) {
        CompareApi.getInstance().followRank(page, 0, 1);
    }

    /**
     * Requests with the first group id. With no ids it skips the request and gives
     * showRelativeList an empty list, so the tab stops loading and, on page 1, shows its empty
     * label.
     */
    private void getRelativeList(int page) {
        if (mGroupIdList.size() > 0) {
            CompareApi.getInstance().followRank(page, mGroupIdList.get(0), 2);
        } else {
            List<All2> list = new ArrayList<>();
            showRelativeList(list, mCurrentPage2, mFlag2);
        }
    }

    /**
     * Needs at least two ids and uses the second. For example, with ids [7, 9] it requests group
     * 9; with only [7] it goes straight to the empty state.
     */
    private void getFriendList(int page) {
        if (mGroupIdList.size() > 1) {
            CompareApi.getInstance().followRank(page, mGroupIdList.get(1), 3);
        } else {
            List<All2> list = new ArrayList<>();
            showFriendList(list, mCurrentPage3, mFlag3);
        }
    }

    /**
     * Needs at least three ids and uses the third; otherwise the empty state is shown.
     */
    private void getColleagueList(int page) {
        if (mGroupIdList.size() > 2) {
            CompareApi.getInstance().followRank(page, mGroupIdList.get(2), 4);
        } else {
            List<All2> list = new ArrayList<>();
            showColleagueList(list, mCurrentPage4, mFlag4);
        }
    }

    /**
     * Needs at least four ids and uses the fourth; otherwise the empty state is shown.
     */
    private void getCustomerList(int page) {
        if (mGroupIdList.size() > 3) {
            CompareApi.getInstance().followRank(page, mGroupIdList.get(3), 5);
        } else {
            List<All2> list = new ArrayList<>();
            showCustomerList(list, mCurrentPage5, mFlag5);
        }
    }

    /**
     * Needs at least five ids and uses the fifth; otherwise the empty state is shown.
     */
    private void getClassmateList(int page) {
        if (mGroupIdList.size() > 4) {
            CompareApi.getInstance().followRank(page, mGroupIdList.get(4), 6);
        } else {
            List<All2> list = new ArrayList<>();
            showClassmateList(list, mCurrentPage6, mFlag6);
        }
    }

    /**
     * Needs at least six ids and uses the sixth; otherwise the empty state is shown.
     */
    private void getOtherList(int page) {
        if (mGroupIdList.size() > 5) {
            CompareApi.getInstance().followRank(page, mGroupIdList.get(5), 7);
        } else {
            List<All2> list = new ArrayList<>();
            showOtherList(list, mCurrentPage7, mFlag7);
        }
    }

    /**
     * Handles every tab-1 result. A refresh returning 10 items on page 1 replaces the items; a
     * load-more returning 10 on page 3 appends them. A load-more returning nothing on page 4 keeps
     * the grid as it is and stops loading in FINISH. The mDownFlag1 check comes first, so a
     * refresh ends whatever the result holds.
     */
    private void showAllList(List<All2> list, int page, boolean flag) {
        if (mDownFlag1) {
            mDownFlag1 = false;
            mPullLayout1.refreshFinish(0);
        }
        if (list != null && list.size() > 0) {//list不为空
            mTvNoData1.setVisibility(View.GONE);
            mListView1.setVisibility(View.VISIBLE);
            mListView1.setLoadDataFlag(true);
            mListView1.finishLoading(AutoPullAbleGridView.INIT);
            // The first non-empty result creates the adapter with its list, whatever its page
            // number; later results replace the items on page 1 and append on later pages.
            if (mFollowAdapter1 == null) {
                mFollowAdapter1 = new FollowAdapter(getActivity(), list);
                mListView1.setAdapter(mFollowAdapter1);
            } else {
                if (page == 1) {
                    mFollowAdapter1.setItems(list);
                } else {
                    mFollowAdapter1.addItems(list);
                }
            }
        } else {//list为空
            // On an empty result the grid's load-data flag is switched off and loading finishes in
            // FINISH; the next non-empty result switches the flag back on and returns to INIT.
            mListView1.setLoadDataFlag(false);
            mListView1.finishLoading(AutoPullAbleGridView.FINISH);
            // With the load-more flag set, an empty later page leaves the shown items alone; for
            // example, an empty page 3 after pages 1 and 2 keeps those items.
            if (flag) {
                if (page == 1) {
                    mTvNoData1.setVisibility(View.VISIBLE);
                    mListView1.setVisibility(View.GONE);
                }
            } else {
                // Without the flag, the adapter is emptied first, so a page-1 result with nothing
                // in it removes the old items before the empty label appears.
                if (mFollowAdapter1 != null) {
                    mFollowAdapter1.setItems(list);
                }
                if (page == 1) {
                    mTvNoData1.setVisibility(View.VISIBLE);
                    mListView1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same handling as showAllList for tab 2's grid, adapter, empty label and refresh flag; it
     * also receives the empty list getRelativeList makes when there is no first group id.
     */
    private void showRelativeList(List<All2> list, int page, boolean flag) {
        if (mDownFlag2) {
            mDownFlag2 = false;
            mPullLayout2.refreshFinish(0);
        }
        if (list != null && list.size() > 0) {//list不为空
            mTvNoData2.setVisibility(View.GONE);
            mListView2.setVisibility(View.VISIBLE);
            mListView2.setLoadDataFlag(true);
            mListView2.finishLoading(AutoPullAbleGridView.INIT);
            if (mFollowAdapter2 == null) {
                mFollowAdapter2 = new FollowAdapter(getActivity(), list);
                mListView2.setAdapter(mFollowAdapter2);
            } else {
                if (page == 1) {
                    mFollowAdapter2.setItems(list);
                } else {
                    mFollowAdapter2.addItems(list);
                }
            }
        } else {//list为空
            mListView2.setLoadDataFlag(false);
            mListView2.finishLoading(AutoPullAbleGridView.FINISH);
            if (flag) {
                if (page == 1) {
                    mTvNoData2.setVisibility(View.VISIBLE);
                    mListView2.setVisibility(View.GONE);
                }
            } else {
                if (mFollowAdapter2 != null) {
                    mFollowAdapter2.setItems(list);
                }
                if (page == 1) {
                    mTvNoData2.setVisibility(View.VISIBLE);
                    mListView2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same handling as showAllList for tab 3, including the empty list from getFriendList.
     */
    private void showFriendList(List<All2> list, int page, boolean flag) {
        if (mDownFlag3) {
            mDownFlag3 = false;
            mPullLayout3.refreshFinish(0);
        }
        if (list != null && list.size() > 0) {//list不为空
            mTvNoData3.setVisibility(View.GONE);
            mListView3.setVisibility(View.VISIBLE);
            mListView3.setLoadDataFlag(true);
            mListView3.finishLoading(AutoPullAbleGridView.INIT);
            if (mFollowAdapter3 == null) {
                mFollowAdapter3 = new FollowAdapter(getActivity(), list);
                mListView3.setAdapter(mFollowAdapter3);
            } else {
                if (page == 1) {
                    mFollowAdapter3.setItems(list);
                } else {
                    mFollowAdapter3.addItems(list);
                }
            }
        } else {//list为空
            mListView3.setLoadDataFlag(false);
            mListView3.finishLoading(AutoPullAbleGridView.FINISH);
            if (flag) {
                if (page == 1) {
                    mTvNoData3.setVisibility(View.VISIBLE);
                    mListView3.setVisibility(View.GONE);
                }
            } else {
                if (mFollowAdapter3 != null) {
                    mFollowAdapter3.setItems(list);
                }
                if (page == 1) {
                    mTvNoData3.setVisibility(View.VISIBLE);
                    mListView3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same handling as showAllList for tab 4, including the empty list from getColleagueList.
     */
    private void showColleagueList(List<All2> list, int page, boolean flag) {
        if (mDownFlag4) {
            mDownFlag4 = false;
            mPullLayout4.refreshFinish(0);
        }
        if (list != null && list.size() > 0) {//list不为空
            mTvNoData4.setVisibility(View.GONE);
            mListView4.setVisibility(View.VISIBLE);
            mListView4.setLoadDataFlag(true);
            mListView4.finishLoading(AutoPullAbleGridView.INIT);
            if (mFollowAdapter4 == null) {
                mFollowAdapter4 = new FollowAdapter(getActivity(), list);
                mListView4.setAdapter(mFollowAdapter4);
            } else {
                if (page == 1) {
                    mFollowAdapter4.setItems(list);
                } else {
                    mFollowAdapter4.addItems(list);
                }
            }
        } else {//list为空
            mListView4.setLoadDataFlag(false);
            mListView4.finishLoading(AutoPullAbleGridView.FINISH);
            if (flag) {
                if (page == 1) {
                    mTvNoData4.setVisibility(View.VISIBLE);
                    mListView4.setVisibility(View.GONE);
                }
            } else {
                if (mFollowAdapter4 != null) {
                    mFollowAdapter4.setItems(list);
                }
                if (page == 1) {
                    mTvNoData4.setVisibility(View.VISIBLE);
                    mListView4.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same handling as showAllList for tab 5, including the empty list from getCustomerList.
     */
    private void showCustomerList(List<All2> list, int page, boolean flag) {
        if (mDownFlag5) {
            mDownFlag5 = false;
            mPullLayout5.refreshFinish(0);
        }
        if (list != null && list.size() > 0) {//list不为空
            mTvNoData5.setVisibility(View.GONE);
            mListView5.setVisibility(View.VISIBLE);
            mListView5.setLoadDataFlag(true);
            mListView5.finishLoading(AutoPullAbleGridView.INIT);
            if (mFollowAdapter5 == null) {
                mFollowAdapter5 = new FollowAdapter(getActivity(), list);
                mListView5.setAdapter(mFollowAdapter5);
            } else {
                if (page == 1) {
                    mFollowAdapter5.setItems(list);
                } else {
                    mFollowAdapter5.addItems(list);
                }
            }
        } else {//list为空
            mListView5.setLoadDataFlag(false);
            mListView5.finishLoading(AutoPullAbleGridView.FINISH);
            if (flag) {
                if (page == 1) {
                    mTvNoData5.setVisibility(View.VISIBLE);
                    mListView5.setVisibility(View.GONE);
                }
            } else {
                if (mFollowAdapter5 != null) {
                    mFollowAdapter5.setItems(list);
                }
                if (page == 1) {
                    mTvNoData5.setVisibility(View.VISIBLE);
                    mListView5.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same handling as showAllList for tab 6, including the empty list from getClassmateList.
     */
    private void showClassmateList(List<All2> list, int page, boolean flag) {
        if (mDownFlag6) {
            mDownFlag6 = false;
            mPullLayout6.refreshFinish(0);
        }
        if (list != null && list.size() > 0) {//list不为空
            mTvNoData6.setVisibility(View.GONE);
            mListView6.setVisibility(View.VISIBLE);
            mListView6.setLoadDataFlag(true);
            mListView6.finishLoading(AutoPullAbleGridView.INIT);
            if (mFollowAdapter6 == null) {
                mFollowAdapter6 = new FollowAdapter(getActivity(), list);
                mListView6.setAdapter(mFollowAdapter6);
            } else {
                if (page == 1) {
                    mFollowAdapter6.setItems(list);
                } else {
                    mFollowAdapter6.addItems(list);
                }
            }
        } else {//list为空
            mListView6.setLoadDataFlag(false);
            mListView6.finishLoading(AutoPullAbleGridView.FINISH);
            if (flag) {
                if (page == 1) {
                    mTvNoData6.setVisibility(View.VISIBLE);
                    mListView6.setVisibility(View.GONE);
                }
            } else {
                if (mFollowAdapter6 != null) {
                    mFollowAdapter6.setItems(list);
                }
                if (page == 1) {
                    mTvNoData6.setVisibility(View.VISIBLE);
                    mListView6.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same handling as showAllList for tab 7, including the empty list from getOtherList.
     */
    private void showOtherList(List<All2> list, int page, boolean flag) {
        if (mDownFlag7) {
            mDownFlag7 = false;
            mPullLayout7.refreshFinish(0);
        }
        if (list != null && list.size() > 0) {//list不为空
            mTvNoData7.setVisibility(View.GONE);
            mListView7.setVisibility(View.VISIBLE);
            mListView7.setLoadDataFlag(true);
            mListView7.finishLoading(AutoPullAbleGridView.INIT);
            if (mFollowAdapter7 == null) {
                mFollowAdapter7 = new FollowAdapter(getActivity(), list);
                mListView7.setAdapter(mFollowAdapter7);
            } else {
                if (page == 1) {
                    mFollowAdapter7.setItems(list);
                } else {
                    mFollowAdapter7.addItems(list);
                }
            }
        } else {//list为空
            mListView7.setLoadDataFlag(false);
            mListView7.finishLoading(AutoPullAbleGridView.FINISH);
            if (flag) {
                if (page == 1) {
                    mTvNoData7.setVisibility(View.VISIBLE);
                    mListView7.setVisibility(View.GONE);
                }
            } else {
                if (mFollowAdapter7 != null) {
                    mFollowAdapter7.setItems(list);
                }
                if (page == 1) {
                    mTvNoData7.setVisibility(View.VISIBLE);
                    mListView7.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps pager index 0 to 6 to nowSelect 1 to 7 and to that tab's view method, so each arrival
     * on a page re-wires its grid and reloads page 1. For example, swiping to index 2 sets
     * nowSelect to 3 and runs friendView.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            switch (index) {
                case 0:
                    nowSelect = 1;
                    allView();
                    break;
                case 1:
                    nowSelect = 2;
                    relativeView();
                    break;
                case 2:
                    nowSelect = 3;
                    friendView();
                    break;
                case 3:
                    nowSelect = 4;
                    colleagueView();
                    break;
                case 4:
                    nowSelect = 5;
                    customerView();
                    break;
                case 5:
                    nowSelect = 6;
                    classmateView();
                    break;
                case 6:
                    nowSelect = 7;
                    otherView();
                    break;
            }
            // Recolours the labels for swipes as well; tab clicks also call colorSet themselves.
            colorSet(index);
        }

        /**
         * Scrolling and scroll-state changes need no handling; all work happens on selection.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Moves the pager to the clicked label's index, and onPageSelected then reloads that tab.
     * colorSet also runs here, so the colours are set even when the label's page is already
     * showing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                mViewPage.setCurrentItem(0);
                colorSet(0);
                break;
            case R.id.tv_relative:
                mViewPage.setCurrentItem(1);
                colorSet(1);
                break;
            case R.id.tv_friend:
                mViewPage.setCurrentItem(2);
                colorSet(2);
                break;
            case R.id.tv_colleague:
                mViewPage.setCurrentItem(3);
                colorSet(3);
                break;
            case R.id.tv_customer:
                mViewPage.setCurrentItem(4);
                colorSet(4);
                break;
            case R.id.tv_classmate:
                mViewPage.setCurrentItem(5);
                colorSet(5);
                break;
            case R.id.tv_other:
                mViewPage.setCurrentItem(6);
                colorSet(6);
                break;
        }
    }

    /**
     * Paints the label at index i red and the other six grey; an index outside 0 to 6 changes
     * nothing.
     */
    private void colorSet(int i) {
        switch (i) {
            case 0:
                mTvAll.setTextColor(getActivity().getResources().getColor(R.color.red));
                mTvRelative.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvFriend.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvColleague.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvCustomer.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvClassmate.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvOther.setTextColor(getActivity().getResources().getColor(R.color.grey));
                break;
            case 1:
                mTvAll.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvRelative.setTextColor(getActivity().getResources().getColor(R.color.red));
                mTvFriend.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvColleague.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvCustomer.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvClassmate.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvOther.setTextColor(getActivity().getResources().getColor(R.color.grey));
                break;
            case 2:
                mTvAll.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvRelative.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvFriend.setTextColor(getActivity().getResources().getColor(R.color.red));
                mTvColleague.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvCustomer.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvClassmate.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvOther.setTextColor(getActivity().getResources().getColor(R.color.grey));
                break;
            case 3:
                mTvAll.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvRelative.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvFriend.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvColleague.setTextColor(getActivity().getResources().getColor(R.color.red));
                mTvCustomer.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvClassmate.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvOther.setTextColor(getActivity().getResources().getColor(R.color.grey));
                break;
            case 4:
                mTvAll.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvRelative.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvFriend.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvColleague.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvCustomer.setTextColor(getActivity().getResources().getColor(R.color.red));
                mTvClassmate.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvOther.setTextColor(getActivity().getResources().getColor(R.color.grey));
                break;
            case 5:
                mTvAll.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvRelative.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvFriend.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvColleague.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvCustomer.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvClassmate.setTextColor(getActivity().getResources().getColor(R.color.red));
                mTvOther.setTextColor(getActivity().getResources().getColor(R.color.grey));
                break;
            case 6:
                mTvAll.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvRelative.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvFriend.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvColleague.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvCustomer.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvClassmate.setTextColor(getActivity().getResources().getColor(R.color.grey));
                mTvOther.setTextColor(getActivity().getResources().getColor(R.color.red));
                break;
        }
    }

    /**
     * Reached through the generated binder's debounced listener; the switch only ever sees
     * img_local, the one view wired to this method, and opens LocalActivity.
     */
    @OnClick(R.id.img_local)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_local:
                startActivity(new Intent(getActivity(), LocalActivity.class));
                break;
        }
    }
}
