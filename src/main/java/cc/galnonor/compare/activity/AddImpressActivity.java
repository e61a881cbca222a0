package cc.galnonor.compare.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.BaseActivity;
import cc.galnonor.sharylibrary.util.ToastUtil;
import cc.galnonor.sharylibrary.util.Util;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 添加印象
 * Text plus up to 9 pictures about the user whose uid comes in the UID extra.
 */
public class AddImpressActivity extends BaseActivity {

    private static final String TAG = "AddImpressActivity";

    /**
     * Intent extra key; the value is the profile owner's uid as an int.
     */
    public static final String UID = "uid";

    /**
     * The server takes at most 9 pictures per impression.
     */
    private static final int MAX_IMAGES = 9;

    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.ll_images)
    LinearLayout mLlImages;
    @Bind(R.id.img_add)
    ImageView mImgAdd;

    private int mUid;
    private List<File> mFiles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_impress;
    }

    @Override
    public void initView() {
        mUid = getIntent().getIntExtra(UID, 0);
    }

    @Override
    protected void initData() {
        super.initData();
        rxManage.on("impress_index", new Action1() {
            @Override
            public void call(Object data) {
                ToastUtil.toast(AddImpressActivity.this, data.toString());
                finish();
            }
        });
    }

    @OnClick({R.id.img_back, R.id.img_add, R.id.tv_send})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_add:
                // up to 9 pictures in all, from gallery or camera, compressed
                PictureSelector.create(AddImpressActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MAX_IMAGES - mFiles.size())
                        .imageSpanCount(3)
                        .selectionMode(2)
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
                break;
            case R.id.tv_send:
                // An empty impression is answered by the server with an error, which the error
                // path toasts.
                CompareApi.getInstance().impressIndex(mUid, mEtContent.getText().toString(), mFiles);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 matches the request code passed to forResult in click.
                case 188:
                    for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                        // Beyond maxSelectNum the picker's extra files are dropped, as impressIndex
                        // sends nothing for more than 9 files.
                        if (mFiles.size() >= MAX_IMAGES) {
                            break;
                        }
                        // The compressed file is preferred when the selector compressed it.
                        String pathStr = media.isCompressed() ? media.getCompressPath() : media.getPath();
                        mFiles.add(new File(pathStr));
                        addThumb(pathStr);
                    }
                    if (mFiles.size() >= MAX_IMAGES) {
                        mImgAdd.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Shows a picked picture as a 70 dp square, decoded at reduced size.
     */
    private void addThumb(String path) {
        int size = Util.dp2Px(this, 70);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / size);
        options.inJustDecodeBounds = false;
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setImageBitmap(BitmapFactory.decodeFile(path, options));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = Util.dp2Px(this, 8);
        mLlImages.addView(img, params);
    }
}
