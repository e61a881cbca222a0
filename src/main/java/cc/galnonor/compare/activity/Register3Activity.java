/*
 * Shows the user's album photos in a square area and lets the user add more before moving on to
 * MainActivity. initView sizes the area and requests the album list. initData subscribes to two
 * rxManage events: "album_list" rebuilds the display, as a single image or as a swipeable pager
 * with dot indicators, and "add_user_album" marks an avatar as uploaded and requests the list
 * again. Adding a photo goes from click to the picture picker, then to onActivityResult, then to
 * the upload, and back through the "add_user_album" event. The back button and the back key both
 * finish activities, choosing the set by an intent extra.
 */
package cc.galnonor.compare.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.base.BaseApp;
import cc.galnonor.sharylibrary.pojo.Album0;
import cc.galnonor.sharylibrary.pojo.Album2;
import cc.galnonor.sharylibrary.util.ActivityUtil;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.Util;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class Register3Activity extends BaseActivity {
    @Bind(R.id.photo_layout)
    RelativeLayout mPhotoLayout;
    @Bind(R.id.img_avatar)
    ImageView mImgAvatar;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.group)
    RadioGroup mRadioGroup;
    @Bind(R.id.frame_layout)
    FrameLayout mFrameLayout;
    private static final String TAG = "Register3Activity";
    /**
     * This is the intent extra key. When it is true, going back finishes every activity BaseApp
     * holds; otherwise ActivityUtil.finishAll is used.
     */
    public static String FROM_LOGIN = "from_login";

    /**
     * This is set only by a successful upload in this activity, not by photos that already come
     * back in the album list. So the finish button needs an upload made on this screen.
     */
    private boolean mHaveAvatar = false;

    private List<Album2> mAlbumList;
    private List<ImageView> mList;
    /**
     * This is the server-side photo count. It chooses the layout, sets the pager page count, and
     * enforces the 10-photo limit in click.
     */
    private int mTotal;
    private int index = 0;
    /**
     * This is the dot currently shown as selected, so setCurrentDot can re-enable it when the page
     * changes.
     */
    private int preIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register3;
    }

    @Override
    public void initView() {
        ActivityUtil.add(this);
        // The layout is made square at full screen width. For example, a 1080 px wide screen gives
        // a 1080 x 1080 area.
        int width = Util.getScreenWidth(this);
        ViewGroup.LayoutParams layoutParams = mPhotoLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        mPhotoLayout.setLayoutParams(layoutParams);
        // The result comes back asynchronously as the "album_list" event handled in initData.
        CompareApi.getInstance().albumList();
    }

    @Override
    protected void initData() {
        super.initData();
        rxManage.on("add_user_album", new Action1() {
            @Override
            public void call(Object o) {
                ToastUtil.toast(Register3Activity.this, "头像照上传成功！");
                mHaveAvatar = true;
                // The list is fetched again so the display includes the new photo and mTotal
                // counts it toward the limit.
                CompareApi.getInstance().albumList();
            }
        });
        rxManage.on("album_list", new Action1<Album0>() {
            @Override
            public void call(Album0 album) {
                // The old dots, the page listener and the dot indexes are cleared first, so
                // repeated refreshes do not pile up dots or listeners.
                mRadioGroup.removeAllViews();
                mViewPager.clearOnPageChangeListeners();
                index = 0;
                preIndex = 0;
                mTotal = album.getData().getTotal();
                mAlbumList = album.getData().getData();
                // With a total of zero, nothing is changed and both views keep their current
                // state.
                if (mTotal > 0) {
                    // Exactly one photo is shown as a plain image with the pager frame hidden.
                    if (mTotal < 2) {
                        mImgAvatar.setVisibility(View.VISIBLE);
                        mFrameLayout.setVisibility(View.GONE);
                        ImageLoadUtil.loadServiceImg(mImgAvatar, album.getData().getData().get(0).getUrl(), 0);
                    } else {
                        mImgAvatar.setVisibility(View.GONE);
                        mFrameLayout.setVisibility(View.VISIBLE);
                        // A fresh mList is created before the adapter is set, because
                        // instantiateItem adds to it as soon as the pager builds pages.
                        mList = new ArrayList<>();
                        mViewPager.setAdapter(pagerAdapter);
                        mViewPager.addOnPageChangeListener(onPageChangeListener);
                        initRadioButton(mTotal);
                    }
                }
            }
        });
    }

    /**
     * Adds one dot per photo using a selector drawable, where the disabled state marks the current
     * page. Dot 0 is disabled so the first page shows as current. For example, 3 photos give 3
     * dots with dot 0 disabled.
     */
    private void initRadioButton(int length) {
        for (int i = 0; i < length; i++) {
            ImageView imageview = new ImageView(Register3Activity.this);
            imageview.setImageResource(R.drawable.rg_selector);
            imageview.setPadding(20, 0, 20, 0);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mRadioGroup.addView(imageview, params);
            mRadioGroup.getChildAt(0).setEnabled(false);
        }
    }

    /**
     * Disables the new page's dot and re-enables the previous one. For example, moving from page 0
     * to page 2 disables dot 2, enables dot 0, and sets preIndex to 2.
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

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            index = position;
            // getCount returns mTotal, so positions already fall below mTotal and the modulo
            // leaves them unchanged.
            setCurrentDot(index % mTotal);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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

        // Each page is a new centre-cropped ImageView loaded from the photo's URL, added to the
        // container and returned as its own key.
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final int newPosition = position % mTotal;
            ImageView img = new ImageView(Register3Activity.this);
            ImageLoadUtil.loadServiceImg(img, mAlbumList.get(newPosition).getUrl(), 0);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(img);
            // mList keeps the page views the pager holds now.
            mList.add(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A view is removed from the container only if it was still tracked in mList. remove
            // returns false for an object it does not hold.
            if (mList != null && mList.remove(object)) {
                container.removeView((View) object);
            }
        }
    };

    @OnClick({R.id.img_back, R.id.tv_finish, R.id.img_add})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The extra tells which set of activities to finish. Both branches close this
                // screen as well.
                if (getIntent().getBooleanExtra(FROM_LOGIN, false)) {
                    List<Activity> activities = ((BaseApp) getApplication()).getActivities();
                    for (Activity activity : activities) {
                        activity.finish();
                    }
                } else {
                    ActivityUtil.finishAll();
                }
                break;
            case R.id.tv_finish:
                // Without an upload on this screen, the user only gets a toast and stays here.
                if (!mHaveAvatar) {
                    ToastUtil.toast(this, "请上传头像！");
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                break;
            case R.id.img_add:
                // The limit allows at most 10 photos. The picker result returns with request code
                // 188, which onActivityResult matches.
                if (mTotal < 10) {
                    // single square image from gallery or camera, cropped and compressed
                    PictureSelector.create(Register3Activity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .imageSpanCount(3)
                            .selectionMode(1)
                            .previewImage(true)
                            .previewVideo(false)
                            .enablePreviewAudio(false)
                            .compressGrade(3)
                            .isCamera(true)
                            .enableCrop(true)
                            .compress(true)
                            .compressMode(2)
                            .withAspectRatio(1, 1)
                            .compressWH(1, 1)
                            .freeStyleCropEnabled(true)
                            .forResult(188);
                } else {
                    ToastUtil.toast(this, "已有10张头像照，不能继续上传！");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick is ignored and nothing is uploaded.
        if (resultCode == RESULT_OK) {
            String pathStr = "";
            switch (requestCode) {
                case 188:
                    // The picker allows one image, so only entry 0 is read. The compressed file is
                    // used when there is one, otherwise the original path.
                    if (PictureSelector.obtainMultipleResult(data).get(0).isCompressed()) {
                        pathStr = PictureSelector.obtainMultipleResult(data).get(0).getCompressPath();
                    } else {
                        pathStr = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                    }
                    // A successful upload is reported through the "add_user_album" event, which
                    // then refreshes the list.
                    CompareApi.getInstance().addUserAlbum(new File(pathStr));
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Activities are finished before the key is still passed on to super, which does its own
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getBooleanExtra(FROM_LOGIN, false)) {
                List<Activity> activities = ((BaseApp) getApplication()).getActivities();
                for (Activity activity : activities) {
                    activity.finish();
                }
            } else {
                ActivityUtil.finishAll();
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
