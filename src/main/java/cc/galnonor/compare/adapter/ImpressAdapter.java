/*
 * Binds each Impress in the adapter's list to an item_impress row, filling avatar, nickname,
 * content, relative time, up to nine images laid out as three rows of three, a nested comment
 * list, and like and reply counts. Taps are routed through three private helpers: toReply opens
 * CommentListActivity, imgClick opens ShowImageActivity at a chosen image, and longClick offers
 * deletion. The like count opens PraiseListActivity, the thumb icon calls the praise API, and the
 * comment icon posts a "to_comment" event instead of starting a screen. The activity and the page
 * owner's mobile, both set once in the constructor, are shared by getView and every helper.
 */
package cc.galnonor.compare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.CommentListActivity;
import cc.galnonor.compare.activity.PraiseListActivity;
import cc.galnonor.compare.activity.ShowImageActivity;
import cc.galnonor.compare.view.CommentListView;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.pojo.Impress;
import cc.galnonor.sharylibrary.pojo.MyComment;
import cc.galnonor.sharylibrary.util.DialogUtil;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.UserPreference;
import cc.galnonor.sharylibrary.util.Util;
import cc.galnonor.sharylibrary.vh.CommonVH;

import java.io.Serializable;
import java.util.List;

/**
 * 印象列表适配器
 */
public class ImpressAdapter extends CommonListViewAdapter<Impress> {

    private static final String TAG = "ImpressAdapter";
    /**
     * Kept as an Activity rather than a plain context because the helpers call startActivity and
     * overridePendingTransition on it.
     */
    private Activity mActivity;
    /**
     * Mobile of the person whose page is shown; it is handed to every row's comment adapter and
     * used as the owner argument when an impress is deleted.
     */
    private String mOwnerMobile;

    /**
     * @param ownerMobile 界面主人的mobile
     */
    public ImpressAdapter(Activity context, List<Impress> datas, String ownerMobile) {
        // The base class keeps the list, which getView later reads as mDatas by position.
        super(context, datas);
        mActivity = context;
        this.mOwnerMobile = ownerMobile;
    }
    
    /**
     * Called for each visible row; every view in the row is rebound from the Impress at this
     * position, and the helper's convert view is what the list shows.
     */
    @Override
    public View getView(int position,final View convertView,final ViewGroup parent) {
        // CommonVH.get is given the recycled convertView, the parent and the item layout id, and
        // getView looks up every child view through the returned helper.
        final CommonVH helper=CommonVH.get(mActivity,convertView, parent,
                R.layout.item_impress, position);
        
        final LinearLayout layout = (LinearLayout) helper.getView(R.id.layout);
        final ImageView img_avatar = (ImageView) helper.getView(R.id.img_avatar);
        final TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        final TextView tv_impress = (TextView) helper.getView(R.id.tv_impress);
        // Outer container of all three image rows; it is the only view hidden when an impress has
        // no images.
        final LinearLayout ll_im1 = (LinearLayout) helper.getView(R.id.ll_impress);
        final LinearLayout ll_impress1 = (LinearLayout) helper.getView(R.id.ll_impress1);
        final ImageView img_impress1 = (ImageView) helper.getView(R.id.img_impress1);
        final ImageView img_impress2 = (ImageView) helper.getView(R.id.img_impress2);
        final ImageView img_impress3 = (ImageView) helper.getView(R.id.img_impress3);
        final LinearLayout ll_impress2 = (LinearLayout) helper.getView(R.id.ll_impress2);
        final ImageView img_impress4 = (ImageView) helper.getView(R.id.img_impress4);
        final ImageView img_impress5 = (ImageView) helper.getView(R.id.img_impress5);
        final ImageView img_impress6 = (ImageView) helper.getView(R.id.img_impress6);
        final LinearLayout ll_impress3 = (LinearLayout) helper.getView(R.id.ll_impress3);
        final ImageView img_impress7 = (ImageView) helper.getView(R.id.img_impress7);
        final ImageView img_impress8 = (ImageView) helper.getView(R.id.img_impress8);
        final ImageView img_impress9 = (ImageView) helper.getView(R.id.img_impress9);
        final TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        final CommentListView comment_list = (CommentListView) helper.getView(R.id.comment_list);

        final ImageView img_praise = (ImageView) helper.getView(R.id.img_praise);
        final ImageView img_comment = (ImageView) helper.getView(R.id.img_comment);
        final TextView tv_praise = (TextView) helper.getView(R.id.tv_praise_num);
        final TextView tv_all = (TextView) helper.getView(R.id.tv_all);

        // Every listener below captures this final reference, so a click acts on the impress that
        // was bound when the listener was set.
        final Impress info = mDatas.get(position);

        ImageLoadUtil.loadServiceRoundImg(img_avatar, info.getAvatar(), R.mipmap.nopic);

        tv_name.setText(info.getNickname());
        tv_impress.setText(info.getContent());

        // The create time is shown as a difference from now as produced by Util.timeDifference,
        // not as an absolute date.
        tv_time.setText(Util.timeDifference(info.getCreateTime()));

        // Each image row spans the screen width minus 72dp, and its height is a third of the
        // screen width minus 74dp, so each of three slots is roughly square. For example, if the
        // screen is 1080px and dp2Px returns 216 for 72dp and 222 for 74dp, each row is 864px wide
        // and (1080 - 222) / 3 = 286px high.
        int width = Util.getScreenWidth(mActivity) - Util.dp2Px(mActivity, 72);
        int width2 = (Util.getScreenWidth(mActivity) - Util.dp2Px(mActivity, 74)) / 3;
        // The same size is applied to all three rows so they line up whichever of them stay
        // visible.
        ViewGroup.LayoutParams params1 = ll_impress1.getLayoutParams();
        params1.width = width;
        params1.height = width2;
        ll_impress1.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = ll_impress2.getLayoutParams();
        params2.width = width;
        params2.height = width2;
        ll_impress2.setLayoutParams(params2);
        ViewGroup.LayoutParams params3 = ll_impress3.getLayoutParams();
        params3.width = width;
        params3.height = width2;
        ll_impress3.setLayoutParams(params3);

        // The image count picks how many rows stay visible: 1 to 3 images hide rows two and three,
        // 4 to 6 hide row three, and 7 to 9 keep all three. Only the first count slots get a load
        // call; for example, with 5 images slots one to five are loaded and slot six keeps
        // whatever it showed before.
        switch (info.getImage().size()) {
            case 0:
                ll_im1.setVisibility(View.GONE);
                break;
            case 1:
                ll_impress2.setVisibility(View.GONE);
                ll_impress3.setVisibility(View.GONE);
                // Images are loaded in list order into slots one to nine, so slot n always shows
                // image n - 1, which is the index imgClick later receives for that slot.
                ImageLoadUtil.loadServiceImg(img_impress1, info.getImage().get(0).getUrl(), 0);
                break;
            case 2:
                ll_impress2.setVisibility(View.GONE);
                ll_impress3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(img_impress1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress2, info.getImage().get(1).getUrl(), 0);
                break;
            case 3:
                ll_impress2.setVisibility(View.GONE);
                ll_impress3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(img_impress1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress3, info.getImage().get(2).getUrl(), 0);
                break;
            case 4:
                ll_impress3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(img_impress1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress4, info.getImage().get(3).getUrl(), 0);
                break;
            case 5:
                ll_impress3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(img_impress1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress5, info.getImage().get(4).getUrl(), 0);
                break;
            case 6:
                ll_impress3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(img_impress1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress5, info.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress6, info.getImage().get(5).getUrl(), 0);
                break;
            case 7:
                ImageLoadUtil.loadServiceImg(img_impress1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress5, info.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress6, info.getImage().get(5).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress7, info.getImage().get(6).getUrl(), 0);
                break;
            case 8:
                ImageLoadUtil.loadServiceImg(img_impress1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress5, info.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress6, info.getImage().get(5).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress7, info.getImage().get(6).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress8, info.getImage().get(7).getUrl(), 0);
                break;
            case 9:
                ImageLoadUtil.loadServiceImg(img_impress1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress5, info.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress6, info.getImage().get(5).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress7, info.getImage().get(6).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress8, info.getImage().get(7).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(img_impress9, info.getImage().get(8).getUrl(), 0);
                break;
        }

        // A new comment adapter is built for each bind from this impress's comment list, the
        // impress itself and the owner's mobile.
        ImpressCommentAdapter mImpressCommentAdapter = new ImpressCommentAdapter(mActivity, info.getCommentList(), info, mOwnerMobile);
        comment_list.setAdapter(mImpressCommentAdapter);

        // A zero count hides the label; a non-zero count is shown with its suffix, for example 5
        // becomes "5点赞".
        if (info.getPraiseCount() != 0) {
            tv_praise.setText(info.getPraiseCount() + "点赞");
        } else {
            tv_praise.setVisibility(View.GONE);
        }

        // Same rule for replies: 3 becomes "3回复", and 0 hides the view, which also makes its click
        // and long-click handlers unreachable.
        if (info.getCommentCount() != 0) {
            tv_all.setText(info.getCommentCount() + "回复");
        } else {
            tv_all.setVisibility(View.GONE);
        }

        // An isPraise of 0 shows the thumb_g icon; any other value shows thumb.
        img_praise.setImageResource(info.getIsPraise() == 0 ? R.mipmap.thumb_g : R.mipmap.thumb);

        // Tapping anywhere on the row that no child handles opens the full comment list for this
        // impress.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReply(info);
            }
        });

        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReply(info);
            }
        });

        tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like list is opened with both the impress owner's uid and the impress id.
                Intent intent = new Intent(mActivity, PraiseListActivity.class);
                intent.putExtra(PraiseListActivity.UID, info.getUid());
                intent.putExtra(PraiseListActivity.IMPRESS_ID, info.getImpressId());
                mActivity.startActivity(intent);
            }
        });

        img_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the praise request straight to CompareApi with the fixed first argument 2,
                // the impress owner's uid and the impress id; the icon and count here are not
                // changed by this handler.
                CompareApi.getInstance().impressPraise(2, info.getUid(), info.getImpressId());
            }
        });

        // 评论
        img_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No screen is started here; a MyComment carrying only the impress id and its
                // owner's uid is posted on RxManage under the "to_comment" key for whatever has
                // subscribed to it.
                MyComment comment = new MyComment();
                comment.setImpressId(info.getImpressId());
                comment.setImpressUid(info.getUid());
                new RxManage().post("to_comment", comment);
            }
        });
        
        // Each slot checks its index against the image count at click time: when slot k has an
        // image (size greater than k - 1) the viewer opens at that index, otherwise the tap falls
        // through to the comment list. For example, with 2 images, tapping slot three opens
        // CommentListActivity.
        img_impress1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 0) {
                    imgClick(info, 0);
                } else {
                    toReply(info);
                }
            }
        });

        img_impress2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 1) {
                    imgClick(info, 1);
                } else {
                    toReply(info);
                }
            }
        });

        img_impress3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 2) {
                    imgClick(info, 2);
                } else {
                    toReply(info);
                }
            }
        });

        img_impress4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 3) {
                    imgClick(info, 3);
                } else {
                    toReply(info);
                }
            }
        });

        img_impress5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 4) {
                    imgClick(info, 4);
                } else {
                    toReply(info);
                }
            }
        });

        img_impress6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 5) {
                    imgClick(info, 5);
                } else {
                    toReply(info);
                }
            }
        });

        img_impress7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 6) {
                    imgClick(info, 6);
                } else {
                    toReply(info);
                }
            }
        });

        img_impress8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 7) {
                    imgClick(info, 7);
                } else {
                    toReply(info);
                }
            }
        });

        img_impress9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 8) {
                    imgClick(info, 8);
                } else {
                    toReply(info);
                }
            }
        });

        // Every long-press handler returns true so the press is consumed and the matching click
        // handler does not also run on release.
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        // All nine image slots share the same long-press behaviour as the row, whether or not the
        // slot holds an image.
        img_impress1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        img_impress2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        img_impress3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        img_impress4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        img_impress5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        img_impress6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        img_impress7.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        img_impress8.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        img_impress9.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        // The reply count label also offers deletion on long press, like the row and the images.
        tv_all.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });
        
        return helper.getConvertView();
    }
    
    /**
     * Passes the whole impress plus its id and owner uid as separate extras, so
     * CommentListActivity can read either form.
     */
    private void toReply(Impress impress) {
        Intent intent = new Intent(mActivity, CommentListActivity.class);
        intent.putExtra(CommentListActivity.IMPRESS, impress);
        intent.putExtra(CommentListActivity.IMPRESS_ID, impress.getImpressId());
        intent.putExtra(CommentListActivity.IMPRESS_UID, impress.getUid());
        mActivity.startActivity(intent);
    }

    /**
     * Deletion is offered only when the impress's mobile equals the "account" string stored in
     * UserPreference, defaulting to an empty string when none is stored; for any other impress a
     * long press does nothing beyond consuming the event.
     */
    private void longClick(final Impress impress) {
        if(impress.getMobile().equals(UserPreference.getString("account", ""))){
            DialogUtil.deleteImpressDialog(mActivity, "确定删除此条印象？", new DialogUtil.OnResultListener1() {
                @Override
                public void onOk() {
                    // Runs only after the user confirms the dialog; the request names the page
                    // owner's mobile, not the impress author's, together with the impress id.
                    CompareApi.getInstance().deleteImpress(mOwnerMobile, impress.getImpressId());
                }
            });
        }
    }

    /**
     * Opens the image viewer at the given zero-based index with the full image list, so the viewer
     * can page through every image of this impress.
     */
    private void imgClick(Impress impress, int index) {
        Intent intent = new Intent(mActivity, ShowImageActivity.class);
        intent.putExtra(ShowImageActivity.INDEX, index);
        // The cast requires the list's runtime type to implement Serializable; otherwise it throws
        // ClassCastException before the activity starts.
        intent.putExtra(ShowImageActivity.IMAGES, (Serializable) impress.getImage());

        mActivity.startActivity(intent);
        // Called right after startActivity so the new screen slides in from the bottom while the
        // current one leaves toward the top.
        mActivity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }
}
