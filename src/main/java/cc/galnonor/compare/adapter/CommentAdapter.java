/*
 * Fills comment rows with avatar, nickname, relative time and text, reusing views through
 * CommonVH. A comment with a nonzero reply uid is drawn as "@name：text" from two clickable spans:
 * the name opens the replied-to user's profile, and the text starts a reply to the commenter.
 * Avatar and name taps open the commenter's profile through toInfoClick. Row and text taps post a
 * Reply on the "to_reply" event through toReply, so the screen subscribed to that event handles
 * the actual reply.
 */
package cc.galnonor.compare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.YourInfoActivity;
import cc.galnonor.compare.view.CommentNameClickSpan;
import cc.galnonor.compare.view.CommentTextClickSpan;
import cc.galnonor.sharylibrary.base.RxManage;
import cc.galnonor.sharylibrary.pojo.Comment2;
import cc.galnonor.sharylibrary.pojo.Reply;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.Util;
import cc.galnonor.sharylibrary.vh.CommonVH;

import java.util.List;

/**
 *  评论adapter
 */
public class CommentAdapter extends CommonListViewAdapter<Comment2> {

    private static final String TAG = "CommentAdapter";

    private Activity mActivity;

    public CommentAdapter(Activity activity, List<Comment2> list) {
        super(activity, list);
        mActivity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given, so every field and listener below is set on each call to
        // overwrite the previous row.
        CommonVH vh = CommonVH.get(mActivity, convertView, parent, R.layout.item_comment, position);
        TextView name = vh.getView(R.id.tv_name);
        TextView content = vh.getView(R.id.tv_content);
        ImageView avatar = vh.getView(R.id.img_avatar);
        LinearLayout layout = vh.getView(R.id.layout);
        TextView time = vh.getView(R.id.tv_time);

        // Final so the click listeners and spans capture this row's comment.
        final Comment2 info = mDatas.get(position);

        ImageLoadUtil.loadServiceRoundImg(avatar, info.getCommentAvatar(), 0);
        name.setText(info.getCommentNickName());
        time.setText(Util.timeDifference(info.getCreateTime()));

        //拼出评论
        if (info.getReplyUid() == 0){//如果被评论 uid  等于0  就不用显示回复的人 昵称
            content.setText(info.getContent());
        }else{
            // For reply nickname "abc" and content "hi" this builds "@abc" and "：hi", each a
            // separate span.
            String comment1 = "@" + info.getReplyNickName();
            String comment2 = "：" + info.getContent();

            SpannableString spannable1 = new SpannableString(comment1);
            SpannableString spannable2 = new SpannableString(comment2);

            CommentNameClickSpan clickSpan1 = new CommentNameClickSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the profile of the user being replied to, using that user's mobile.
                    toInfoClick(info.getReplyMobile(), info.getIsFollow());
                }
            };
            CommentTextClickSpan clickSpan2 = new CommentTextClickSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping the reply text does the same as tapping the row: it replies to the
                    // commenter.
                    toReply(info.getCommentUid(), info.getCommentNickName());
                }
            };

            // Each span covers its whole string, for example 0 to 4 for "@abc", so any tap on the
            // name or text hits its handler.
            spannable1.setSpan(clickSpan1, 0, comment1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannable2.setSpan(clickSpan2, 0, comment2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // 复用的 view 可能还留着上一条的内容
            content.setText("");
            content.append(spannable1);
            content.append(spannable2);
            // The TextView passes taps to the spans' onClick only while a link movement method is
            // set.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //头像 名字点击
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toInfoClick(info.getCommentMobile(), info.getIsFollow());
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toInfoClick(info.getCommentMobile(), info.getIsFollow());
            }
        });

        //点击评论
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toReply(info.getCommentUid(), info.getCommentNickName());
            }
        });

        return vh.getConvertView();
    }

    /**
     * Carries the commenter's uid and nickname as the reply target and posts them under "to_reply"
     * for whichever screen subscribes.
     */
    private void toReply(int replyUid, String replyName) {//回复
        Reply reply = new Reply();
        reply.setReplyUid(replyUid);
        reply.setReplyName(replyName);
        new RxManage().post("to_reply", reply);
    }

    private void toInfoClick(String mobile, int isFollow) {//个人主页
        Intent intent = new Intent(mActivity, YourInfoActivity.class);
        intent.putExtra(YourInfoActivity.MOBILE, mobile);
        // The FROM_TAB1_OR_TAB2 extra is added only when isFollow is 1; otherwise it is left out.
        if (isFollow == 1) {//如果已关注，则无需点击关注
            intent.putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true);
        }
        mActivity.startActivity(intent);
    }
}
