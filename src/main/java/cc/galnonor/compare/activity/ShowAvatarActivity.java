/*
 * Shows a user's album photos at full screen width, either as one image or as a paged ViewPager
 * with a row of dot indicators, and in owner mode (IS_MY true) lets the user add, delete or set a
 * photo as cover. initView sizes the square photo area and requests the album index for the MOBILE
 * extra, and the mirror_index1 subscription set up in initData rebuilds the pager, dots and
 * buttons from each MirrorIndex it receives. The add_user_album, delete_album and set_cover
 * handlers each show a toast and request the index again. index, preIndex, mTotal and mAlbumList
 * are shared by that rebuild, the pager callbacks and click. A downward swipe or the back key
 * closes the screen with a slide-out animation.
 */
package cc.galnonor.compare.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.pojo.Album2;
import cc.galnonor.sharylibrary.pojo.MirrorIndex;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.Util;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ShowAvatarActivity extends BaseActivity {
    private static final String TAG = "ShowAvatarActivity";
    /**
     * Position of the selected page. It is reset to 0 on each rebuild and, taken modulo mTotal,
     * picks the album entry that set-cover and delete act on.
     */
    private int index = 0;
    /**
     * Dot that is currently marked; setCurrentDot re-enables it before moving the mark to the new
     * position.
     */
    private int preIndex = 0;
    /**
     * Y of the last ACTION_DOWN, shared by every view slideDown is attached to, including each
     * page image.
     */
    private float mDownY = 0;
    /**
     * IS_MY turns on the owner's add, delete and set-cover controls; MOBILE is passed to
     * mirrorIndex for every album request.
     */
    public static String IS_MY = "is_my";
    public static String MOBILE = "mobile";
    @Bind(R.id.relative_layout)
    RelativeLayout mRelative;
    @Bind(R.id.rl_avatar)
    RelativeLayout mRlAvatar;
    @Bind(R.id.tv_to_avatar)
    TextView mTvToAvatar;
    @Bind(R.id.img_add)
    ImageView mImgAdd;
    @Bind(R.id.img_delete)
    ImageView mImgDelete;
    @Bind(R.id.img_avatar)
    ImageView mImgAvatar;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.group)
    RadioGroup mRadioGroup;
    /**
     * Album count from the latest MirrorIndex. It is the pager's page count and the divisor for
     * every position mapping, so it must be set before the adapter is attached.
     */
    private int mTotal;
    private List<Album2> mAlbumList;
    /**
     * Page views currently instantiated by the adapter; each rebuild replaces it with a new list.
     */
    private List<ImageView> mList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_avatar;
    }

    @Override
    public void initView() {
        int screenWidth = Util.getScreenWidth(this);

        // 头像区域的宽高都设为屏幕宽度
        ViewGroup.LayoutParams linearParams = mRlAvatar.getLayoutParams();
        linearParams.width = screenWidth;
        linearParams.height = screenWidth;
        mRlAvatar.setLayoutParams(linearParams);

        // Nothing album-related is drawn here; the photo views are built only when a mirror_index1
        // event arrives in initData.
        CompareApi.getInstance().mirrorIndex(2, getIntent().getStringExtra(MOBILE));

        // Only the root layout gets the swipe-to-close listener here; page images get their own in
        // instantiateItem.
        slideDown(mRelative);
    }

    @Override
    protected void initData() {
        super.initData();
        rxManage.on("mirror_index1", new Action1<MirrorIndex>() {
            @Override
            public void call(MirrorIndex mirrorIndex) {
                // Clearing the dots and page listeners first keeps repeated events from stacking.
                // Without it a second event would append another full row of dots and register
                // onPageChangeListener a second time.
                mRadioGroup.removeAllViews();
                mViewPager.clearOnPageChangeListeners();

                // index is reset to 0, so in owner mode delete and set-cover start hidden below,
                // and onPageSelected shows them again on any later page.
                index = 0;
                preIndex = 0;

                // mTotal must be set before setAdapter below, since getCount returns it.
                mTotal = mirrorIndex.getUserInfo().getAlbumList().size();
                mAlbumList = mirrorIndex.getUserInfo().getAlbumList();

                if (getIntent().getBooleanExtra(IS_MY, false)) {
                    mImgAdd.setVisibility(View.VISIBLE);
                    mImgDelete.setVisibility(View.GONE);
                    mTvToAvatar.setVisibility(View.GONE);
                }

                // With 0 or 1 entries the single ImageView is used instead of the pager. The list
                // must hold at least one entry, because get(0) is read here.
                if (mTotal < 2) {
                    mImgAvatar.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.GONE);

                    ImageLoadUtil.loadServiceImg(mImgAvatar, mirrorIndex.getUserInfo().getAlbumList().get(0).getUrl(), 0);
                } else {
                    mImgAvatar.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);

                    // Fresh list of page views for this album. destroyItem drops each page from
                    // it.
                    mList = new ArrayList<>();
                    // The adapter is attached only after mList is replaced: instantiateItem
                    // appends to mList and needs it to exist.
                    mViewPager.setAdapter(pagerAdapter);
                    mViewPager.addOnPageChangeListener(onPageChangeListener);
                    // Builds one dot per album, with the first one marked; for example, mTotal 4
                    // gives 4 dots.
                    initRadioButton(mTotal);
                }
            }
        });

        rxManage.on("add_user_album", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(ShowAvatarActivity.this, "头像照上传成功！");
                // Requests the index again so the rebuild picks up the new photo count; the delete
                // and set-cover handlers below do the same.
                CompareApi.getInstance().mirrorIndex(2, getIntent().getStringExtra(MOBILE));
            }
        });

        rxManage.on("delete_album", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(ShowAvatarActivity.this, "头像照删除成功！");
                CompareApi.getInstance().mirrorIndex(2, getIntent().getStringExtra(MOBILE));
            }
        });

        rxManage.on("set_cover", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(ShowAvatarActivity.this, "将此图设为封面成功！");
                CompareApi.getInstance().mirrorIndex(2, getIntent().getStringExtra(MOBILE));
            }
        });
    }

    /**
     * Adds length dots using the rg_selector drawable. The disabled state marks the current dot,
     * so disabling child 0 marks the first page. length must be at least 1, since getChildAt(0) is
     * dereferenced.
     */
    private void initRadioButton(int length) {
        for (int i = 0; i < length; i++) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.rg_selector);
            imageview.setPadding(20, 0, 20, 0);

            mRadioGroup.addView(imageview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mRadioGroup.getChildAt(0).setEnabled(false);
    }

    /**
     * Moves the mark by disabling dot i and re-enabling the previous dot. For example, with
     * preIndex 0 and i 2, dot 2 is disabled, dot 0 is enabled and preIndex becomes 2. preIndex
     * changes only when its old dot exists.
     */
    private void setCurrentDot(int i) {
        if (mRadioGroup.getChildAt(i) != null) {
            mRadioGroup.getChildAt(i).setEnabled(false);
        }
        if (mRadioGroup.getChildAt(preIndex) != null) {
            mRadioGroup.getChildAt(preIndex).setEnabled(true);
            preIndex = i;
        }
    }

    // 向下滑动超过150像素时关闭页面
    private void slideDown(View view) {
        // Returning true keeps the rest of the gesture, including ACTION_UP, coming to this
        // listener. Only the vertical distance from the last down is tested: a down at 100 and an
        // up at 260 gives 160 and closes the screen, while an up at 240 gives 140 and does not.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (event.getY() - mDownY > 150) {
                            finish();
                            // The transition override comes right after finish so the screen
                            // slides out downward.
                            overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
                        }
                        break;
                }

                return true;
            }
        });
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // In owner mode, page 0 hides set-cover and delete, so neither can act on the first
            // entry from this screen.
            index = position;
            if (getIntent().getBooleanExtra(IS_MY, false)) {
                if (index != 0) {
                    mTvToAvatar.setVisibility(View.VISIBLE);
                    mImgDelete.setVisibility(View.VISIBLE);
                } else {
                    mTvToAvatar.setVisibility(View.GONE);
                    mImgDelete.setVisibility(View.GONE);
                }
            }
            // getCount is mTotal, so position is always below mTotal and the modulo leaves it
            // unchanged; for example, position 2 of 3 gives dot 2.
            setCurrentDot(index % mTotal);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mTotal;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses the same position mapping as onPageSelected. Each page gets a fresh ImageView
            // loaded from the album URL, cropped to fill, with its own swipe-to-close listener.
            final int pos = position % mTotal;
            ImageView image = new ImageView(ShowAvatarActivity.this);
            ImageLoadUtil.loadServiceImg(image, mAlbumList.get(pos).getUrl(), 0);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(image);
            mList.add(image);
            slideDown(image);
            return image;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A view is removed from the container only if it was tracked in the current mList;
            // pages not in that list are skipped.
            if (mList != null && mList.remove(object)) {
                container.removeView((View) object);
            }
        }
    };

    /**
     * One handler serves the three buttons, told apart by view id; set-cover and delete act on the
     * entry at index % mTotal.
     */
    @OnClick({R.id.img_add, R.id.tv_to_avatar, R.id.img_delete})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                // Uploads are capped at 10 photos, so with mTotal 10 only the toast is shown.
                // Otherwise the picker opens for a single image with a 1:1 crop, and its result
                // returns to onActivityResult under request code 188.
                if (mTotal < 10) {
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)// 最大图片选择数量
                            .imageSpanCount(3)// 每行显示个数
                            .selectionMode(1)// 多选 or 单选
                            .previewImage(true)// 是否可预览图片
                            .previewVideo(false)// 是否可预览视频
                            .enablePreviewAudio(false) // 是否可播放音频
                            .compressGrade(3)// luban压缩档次
                            .isCamera(true)// 是否显示拍照按钮
                            .enableCrop(true)// 是否裁剪
                            .compress(true)// 是否压缩
                            .compressMode(2)// 系统自带 or 鲁班压缩
                            .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .compressWH(1, 1)// 裁剪压缩宽高比，如果4:3，能压缩成4:3
                            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                            .forResult(188);//结果回调onActivityResult code
                } else {
                    ToastUtil.toast(this, "已有10张头像照，不能继续上传！");
                }
                break;
            case R.id.tv_to_avatar:
                CompareApi.getInstance().setCover(mAlbumList.get(index % mTotal).getAlbumId());
                break;
            case R.id.img_delete:
                CompareApi.getInstance().deleteAlbum(mAlbumList.get(index % mTotal).getAlbumId());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 188 is handled. The first item is read
        // because the picker allows a single selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    String path;
                    LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                    // The compressed path is used when the picker compressed the image, otherwise
                    // the original path; either way it is sent to addUserAlbum as a File.
                    if (localMedia.isCompressed()) {
                        //如果是已压缩
                        path = PictureSelector.obtainMultipleResult(data).get(0).getCompressPath();
                    } else {
                        path = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    }
                    CompareApi.getInstance().addUserAlbum(new File(path));
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen with the same slide-out animation as the swipe, and the
        // key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }
}
