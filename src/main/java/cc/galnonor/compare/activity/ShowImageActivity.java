/*
 * Shows a list of album photos passed in the intent, starting at a chosen position, either as one
 * image or as a ViewPager with dot indicators. initView reads the IMAGES and INDEX extras, builds
 * the pager and dots once, and attaches swipe-to-close to the root and to each page. The page
 * listener keeps index and preIndex in step with the selected page through setCurrentDot. The back
 * key or a downward swipe closes the screen with a slide-out animation.
 */
package cc.galnonor.compare.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.pojo.Album2;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {
    private static final String TAG = "ShowImageActivity";
    /**
     * INDEX is the start position; IMAGES is a serializable list of Album2 entries.
     */
    public static String INDEX = "index";
    public static String IMAGES = "images";
    private int index = 0;
    private int preIndex = 0;
    private float mDownY = 0;

    @Bind(R.id.relative_layout)
    RelativeLayout mRelative;
    @Bind(R.id.img_avatar)
    ImageView mImgAvatar;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.group)
    RadioGroup mRadioGroup;
    private int mTotal;
    private List<Album2> mAlbumList;
    private List<ImageView> mList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    public void initView() {
        initImages();

        slideDown(mRelative);
    }

    private void initImages() {
        // INDEX defaults to -1 when absent. With two or more images it must be a valid position,
        // since initRadioButton dereferences the dot at that position.
        index = getIntent().getIntExtra(INDEX, -1);
        preIndex = getIntent().getIntExtra(INDEX, -1);
        // The IMAGES extra must be present and hold at least one entry, because size() and get(0)
        // are called on it.
        mAlbumList = (List<Album2>) getIntent().getSerializableExtra(IMAGES);
        mTotal = mAlbumList.size();

        if (mTotal < 2) {
            mImgAvatar.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);

            ImageLoadUtil.loadServiceImg(mImgAvatar, mAlbumList.get(0).getUrl(), 0);
        } else {
            mImgAvatar.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);

            mList = new ArrayList<>();
            mViewPager.setAdapter(pagerAdapter);
            // The start page is set before the page listener is attached, so onPageSelected does
            // not run for it; initRadioButton marks that start dot instead.
            mViewPager.setCurrentItem(index);
            mViewPager.addOnPageChangeListener(onPageChangeListener);

            initRadioButton(mTotal);
        }
    }

    private void initRadioButton(int length) {
        for (int i = 0; i < length; i++) {
            ImageView imageview = new ImageView(this);
            imageview.setImageResource(R.drawable.rg_selector);
            imageview.setPadding(20, 0, 20, 0);

            mRadioGroup.addView(imageview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Marks the start dot; for example, INDEX 2 disables dot 2, which matches preIndex 2.
        mRadioGroup.getChildAt(index).setEnabled(false);
    }

    /**
     * Disables dot i and re-enables the previous one; preIndex moves to i only when its old dot
     * exists.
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
            index = position;
            // getCount is mTotal, so position is below mTotal and the modulo leaves it unchanged.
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
            final int pos = position % mTotal;
            ImageView image = new ImageView(ShowImageActivity.this);
            ImageLoadUtil.loadServiceImg(image, mAlbumList.get(pos).getUrl(), 0);
            // FIT_CENTER shows the whole photo rather than cropping it to fill the page.
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(image);
            mList.add(image);
            slideDown(image);
            return image;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // mList is created once in initImages and never replaced, so every page being
            // destroyed is in it.
            mList.remove(object);
            container.removeView((View) object);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with the same slide-out animation as the swipe, and the key is still
        // passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }
}
