/*
 * Binds each Impress post in a list to a row layout, showing the avatar, display name, a clickable
 * commenter name and content line, up to nine images in three rows of three, the time, the praise
 * and reply counts, and a nested comment list. getView reads everything from the Impress at the
 * given position and attaches click handlers that capture that same object. Taps go to other
 * screens through the shared mActivity: the profile screen, the praise list, the comment thread
 * via toReply, or the image viewer via imgClick. The praise icon calls CompareApi directly, and
 * the comment icon posts an event on RxManage instead of starting a screen.
 */
package cc.galnonor.compare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.CommentListActivity;
import cc.galnonor.compare.activity.PraiseListActivity;
import cc.galnonor.compare.activity.ShowImageActivity;
import cc.galnonor.compare.activity.YourInfoActivity;
import cc.galnonor.compare.view.CommentNameClickSpan;
import cc.galnonor.compare.view.CommentTextClickSpan;
import cc.galnonor.compare.view.CommentListView;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.pojo.Impress;
import cc.galnonor.sharylibrary.pojo.MyComment;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.Util;
import cc.galnonor.sharylibrary.vh.CommonVH;

import java.io.Serializable;
import java.util.List;

/**
 * List adapter over Impress items, held in the mDatas list inherited from CommonListViewAdapter
 * and indexed by the row position.
 */
public class Tab1ImpressAdapter extends CommonListViewAdapter<Impress> {
    private static final String TAG = "Tab1ImpressAdapter";
    /**
     * Kept as an Activity rather than a plain Context because the handlers need startActivity, and
     * imgClick also needs overridePendingTransition.
     */
    private Activity mActivity;

    /**
     * The same Activity goes to the superclass and into mActivity, so rows are inflated and
     * screens are started from one object.
     */
    public Tab1ImpressAdapter(Activity context, List<Impress> datas) {
        super(context, datas);
        this.mActivity = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Gets the row view holder for item_tab1_impress at this position; every view below is
        // looked up through it, and its getConvertView is the value returned at the end.
        final CommonVH helper = CommonVH.get(mActivity, convertView, parent, R.layout.item_tab1_impress, position);
        LinearLayout layout = helper.getView(R.id.layout);
        LinearLayout owner = helper.getView(R.id.layout_owner);

        ImageView avatar = helper.getView(R.id.img_avatar);
        TextView name = helper.getView(R.id.tv_nickname);
        TextView impress = helper.getView(R.id.tv_impress);
        LinearLayout layout1 = helper.getView(R.id.ll_impress1);
        ImageView image1 = helper.getView(R.id.img_impress1);
        ImageView image2 = helper.getView(R.id.img_impress2);
        ImageView image3 = helper.getView(R.id.img_impress3);
        LinearLayout layout2 = helper.getView(R.id.ll_impress2);
        ImageView image4 = helper.getView(R.id.img_impress4);
        ImageView image5 = helper.getView(R.id.img_impress5);
        ImageView image6 = helper.getView(R.id.img_impress6);
        LinearLayout layout3 = helper.getView(R.id.ll_impress3);
        ImageView image7 = helper.getView(R.id.img_impress7);
        ImageView image8 = helper.getView(R.id.img_impress8);
        ImageView image9 = helper.getView(R.id.img_impress9);
        TextView time = helper.getView(R.id.tv_time);
        ImageView imgPraise = helper.getView(R.id.img_praise);
        ImageView imgComment = helper.getView(R.id.img_comment);
        TextView tvPraiseNum = helper.getView(R.id.tv_praise_num);
        CommentListView commentList = helper.getView(R.id.comment_list);
        TextView tvReplyNum = helper.getView(R.id.tv_reply_num);

        // Every listener created below captures this final Impress, so a tap acts on the item that
        // was bound here, not on a later position.
        final Impress info = mDatas.get(position);
        ImageLoadUtil.loadServiceRoundImg(avatar, info.getAvatar(), R.mipmap.nopic);
        //备注>昵称
        name.setText(Util.isEmpty(info.getRemarks()) ? info.getNickname() : info.getRemarks());

        // A missing commenter nickname becomes an empty string, so the first span then has length
        // 0 and the line shows only the colon and content.
        String comment1;
        if (Util.isEmpty(info.getCommentNickname())) {
            comment1 = "";
        } else {
            comment1 = info.getCommentNickname();
        }
        // The full-width colon joins name and content; it is in the second span, so tapping the
        // colon opens the thread, not the profile.
        String comment2 = "：" + info.getContent();

        SpannableString spannable1 = new SpannableString(comment1);
        SpannableString spannable2 = new SpannableString(comment2);
        // Tapping the name opens the profile for getCommentMobile, the commenter; the owner header
        // below uses getMobile instead.
        CommentNameClickSpan clickSpan1 = new CommentNameClickSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mActivity, YourInfoActivity.class);
                intent.putExtra(YourInfoActivity.MOBILE, info.getCommentMobile());
                // The FROM_TAB1_OR_TAB2 extra is added only when getIsFollow is exactly 1; for any
                // other value the extra is left out.
                if(info.getIsFollow()==1){
                    intent.putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true);
                }
                mActivity.startActivity(intent);
            }
        };
        CommentTextClickSpan clickSpan2 = new CommentTextClickSpan() {
            @Override
            public void onClick(View widget) {
                toReply(info);
            }
        };
        // Each span covers its whole string, so name taps and content taps are told apart only by
        // which span the touch falls in.
        spannable1.setSpan(clickSpan1, 0, comment1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable2.setSpan(clickSpan2, 0, comment2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // append adds to the text the TextView already holds, rather than replacing it as setText
        // does.
        impress.append(spannable1);
        impress.append(spannable2);
        // Without LinkMovementMethod the TextView would not send touches to the clickable spans,
        // and neither span handler would run.
        impress.setMovementMethod(LinkMovementMethod.getInstance());

        time.setText(Util.timeDifference(info.getCreateTime()));
        // The image count picks which rows stay shown and which slots get a URL. With 5 images,
        // layout3 is hidden, layout1 and layout2 stay, image1 to image5 are loaded, and image6 is
        // left empty. A count above 9 matches no case, so no rows are hidden and no image is
        // loaded.
        switch (info.getImage().size()) {
            // With no images, all three rows are hidden.
            case 0:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                break;
            // Counts 1 to 3 hide rows two and three, so only the first row of three slots remains.
            case 1:
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                break;
            case 2:
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                break;
            case 3:
                layout2.setVisibility(View.GONE);
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                break;
            // Counts 4 to 6 hide only the third row.
            case 4:
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                break;
            case 5:
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image5, info.getImage().get(4).getUrl(), 0);
                break;
            case 6:
                layout3.setVisibility(View.GONE);
                ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image5, info.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image6, info.getImage().get(5).getUrl(), 0);
                break;
            // Counts 7 to 9 keep all three rows visible.
            case 7:
                ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image5, info.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image6, info.getImage().get(5).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image7, info.getImage().get(6).getUrl(), 0);
                break;
            case 8:
                ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image5, info.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image6, info.getImage().get(5).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image7, info.getImage().get(6).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image8, info.getImage().get(7).getUrl(), 0);
                break;
            case 9:
                ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image5, info.getImage().get(4).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image6, info.getImage().get(5).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image7, info.getImage().get(6).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image8, info.getImage().get(7).getUrl(), 0);
                ImageLoadUtil.loadServiceImg(image9, info.getImage().get(8).getUrl(), 0);
                break;
        }

        // A new comment adapter is built on every bind, from this item's comment list, with the
        // item itself and an empty string.
        ImpressCommentAdapter mImpressCommentAdapter = new ImpressCommentAdapter(mActivity, info.getCommentList(), info, "");
        commentList.setAdapter(mImpressCommentAdapter);

        // A count of 0 hides the label; otherwise the number is joined with the suffix, so 3 shows
        // "3点赞".
        if (info.getPraiseCount() != 0) {
            tvPraiseNum.setText(info.getPraiseCount() + "点赞");
        } else {
            tvPraiseNum.setVisibility(View.GONE);
        }
        // The reply label follows the same rule, so 12 shows "12回复" and 0 hides it.
        if (info.getCommentCount() != 0) {
            tvReplyNum.setText(info.getCommentCount() + "回复");
        } else {
            tvReplyNum.setVisibility(View.GONE);
        }

        // The grey thumb is shown only when getIsPraise is 0; any other value shows the filled
        // thumb.
        imgPraise.setImageResource(info.getIsPraise() == 0 ? R.mipmap.thumb_g : R.mipmap.thumb);

        //去掉长按时出现的文字选择框
        impress.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled, so the TextView does not run its
                // own long-press handling.
                return true;
            }
        });

        // A tap anywhere else on the row opens the comment thread, the same as tapping the content
        // span.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReply(info);
            }
        });
        // The owner header opens the poster's profile by getMobile, with the same follow rule as
        // the name span.
        owner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, YourInfoActivity.class);
                intent.putExtra(YourInfoActivity.MOBILE, info.getMobile());
                if(info.getIsFollow()==1){
                    intent.putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true);
                }
                mActivity.startActivity(intent);
            }
        });
        // The praise list is opened with both the post owner's uid and the impress id.
        tvPraiseNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, PraiseListActivity.class);
                intent.putExtra(PraiseListActivity.UID, info.getUid());
                intent.putExtra(PraiseListActivity.IMPRESS_ID, info.getImpressId());
                mActivity.startActivity(intent);
            }
        });

        // Every image slot checks at tap time whether the list has an image at its index, here
        // index 0. An empty slot, such as image6 when there are 5 images, falls back to opening
        // the thread.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 0) {
                    imgClick(info, 0);
                } else {
                    toReply(info);
                }
            }
        });
        // Same rule for index 1: image2 opens the viewer only when there are at least 2 images.
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 1) {
                    imgClick(info, 1);
                } else {
                    toReply(info);
                }
            }
        });
        // Same rule for index 2: at least 3 images are needed.
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 2) {
                    imgClick(info, 2);
                } else {
                    toReply(info);
                }
            }
        });
        // Same rule for index 3: at least 4 images are needed.
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 3) {
                    imgClick(info, 3);
                } else {
                    toReply(info);
                }
            }
        });
        // Same rule for index 4: at least 5 images are needed.
        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 4) {
                    imgClick(info, 4);
                } else {
                    toReply(info);
                }
            }
        });
        // Same rule for index 5: at least 6 images are needed.
        image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 5) {
                    imgClick(info, 5);
                } else {
                    toReply(info);
                }
            }
        });
        // Same rule for index 6: at least 7 images are needed.
        image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 6) {
                    imgClick(info, 6);
                } else {
                    toReply(info);
                }
            }
        });
        // Same rule for index 7: at least 8 images are needed.
        image8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 7) {
                    imgClick(info, 7);
                } else {
                    toReply(info);
                }
            }
        });
        // Same rule for index 8, the last slot: all 9 images are needed.
        image9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 8) {
                    imgClick(info, 8);
                } else {
                    toReply(info);
                }
            }
        });
        imgPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the praise call with a first argument of 1, the owner uid and the impress
                // id. Its result is not used here, and nothing in this handler changes the thumb
                // icon or the count.
                CompareApi.getInstance().impressPraise(1, info.getUid(), info.getImpressId());
            }
        });
        imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No screen is opened; only the impress id and owner uid are set on a MyComment,
                // and it is posted under the "to_comment1" key for whatever subscribes to it.
                MyComment comment = new MyComment();
                comment.setImpressId(info.getImpressId());
                comment.setImpressUid(info.getUid());
                new RxManage().post("to_comment1", comment);
            }
        });

        // The holder's root view is returned so the list can show this row.
        return helper.getConvertView();
    }

    /**
     * Opens the comment thread screen with the FROM_TAB1 flag set to true. The whole Impress is
     * passed, along with its id and owner uid as separate extras.
     */
    private void toReply(Impress info){
        Intent intent = new Intent(mActivity, CommentListActivity.class);
        intent.putExtra(CommentListActivity.FROM_TAB1, true);
        intent.putExtra(CommentListActivity.IMPRESS, info);
        intent.putExtra(CommentListActivity.IMPRESS_ID, info.getImpressId());
        intent.putExtra(CommentListActivity.IMPRESS_UID, info.getUid());
        mActivity.startActivity(intent);
    }

    /**
     * Opens the image viewer at the tapped index with the full image list, so the viewer gets
     * every image, not only the tapped one.
     */
    private void imgClick(Impress info, int index) {
        Intent intent = new Intent(mActivity, ShowImageActivity.class);
        intent.putExtra(ShowImageActivity.INDEX, index);
        // The cast needs the runtime list to implement Serializable; otherwise it throws
        // ClassCastException before the screen starts.
        intent.putExtra(ShowImageActivity.IMAGES, (Serializable) info.getImage());
        mActivity.startActivity(intent);
        // The transition is set right after startActivity, which is the point where Android
        // applies it to the screen being opened.
        mActivity.overridePendingTransition(R.anim.in_from_bottom,
                R.anim.out_to_top);

    }

}
