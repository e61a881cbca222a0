/*
 * Renders each comment on an impress as one line of tappable text in a list, in one of two forms
 * chosen by the reply uid: "name：content" for a plain comment, or "name 回复 other：content" for a
 * reply. Every piece of the line carries a span whose click calls toReply, which opens
 * CommentListActivity for the whole impress, so each piece leads to the same screen. A long press
 * on the line offers to delete the impress, but only when an owner mobile was given and the
 * impress belongs to the signed-in account.
 */
package cc.galnonor.compare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.CommentListActivity;
import cc.galnonor.compare.view.CommentNameClickSpan;
import cc.galnonor.compare.view.CommentTextClickSpan;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.pojo.Comment;
import cc.galnonor.sharylibrary.pojo.Impress;
import cc.galnonor.sharylibrary.util.DialogUtil;
import cc.galnonor.sharylibrary.util.UserPreference;
import cc.galnonor.sharylibrary.util.Util;
import cc.galnonor.sharylibrary.vh.CommonVH;

import java.util.List;

/**
 * Func:印象满足时，用户评论信息
 * Desc:虽然用一个TextView实现，但是有两种形式，一种是评论者自己发言，另一种是回复别人的发言
 */

public class ImpressCommentAdapter extends CommonListViewAdapter<Comment>{

    private static final String TAG = "ImpressCommentAdapter";

    private Activity mActivity;
    /**
     * The impress that owns every comment in this list; clicks and the delete act on it, not on a
     * single comment.
     */
    private Impress mImpress;
    /**
     * Mobile passed to the delete call; when it is empty, long presses do nothing beyond being
     * consumed.
     */
    private String mOwnerMobile;

    public ImpressCommentAdapter(Activity activity, List<Comment> datas, Impress impress, String ownerMobile) {
        super(activity, datas);
        this.mActivity = activity;
        this.mImpress = impress;
        this.mOwnerMobile = ownerMobile;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // CommonVH.get supplies the row's holder for this position; the TextView inside it is
        // filled below through append calls.
        CommonVH holder = CommonVH.get(mActivity, convertView, parent, R.layout.item_impress_comment, position);
        String comment_nickName, comment_reply, reply_nickName, content = "";
        TextView comment = holder.getView(R.id.tv_comment);
        final Comment info = mDatas.get(position);

        // A non-zero reply uid means the comment answers someone. Example: commenter A replying to
        // B with "hi" shows as "A 回复 B：hi".
        if(info.getReplyUid() != 0){//这个是回复信息

            // A missing nickname becomes "", which gives a zero-length span that cannot be tapped,
            // so the line then starts with " 回复 ".
            comment_nickName = Util.isEmpty(info.getCommentNickName()) ? "" : info.getCommentNickName();
            comment_reply = " 回复 ";
            reply_nickName = Util.isEmpty(info.getReplyNickName()) ? "" : info.getReplyNickName();
            content = "：" + info.getContent();

            SpannableString nick_ss = new SpannableString(comment_nickName);
            SpannableString reply_ss = new SpannableString(comment_reply);
            SpannableString rnick_ss = new SpannableString(reply_nickName);
            SpannableString content_ss = new SpannableString(content);

            // Each piece gets its own span object; the name pieces use CommentNameClickSpan and
            // the text pieces CommentTextClickSpan, and all of them open the reply screen for the
            // impress.
            CommentNameClickSpan nick_span = new CommentNameClickSpan() {
                @Override
                public void onClick(View widget) {
                    toReply(mImpress);
                }
            };

            CommentTextClickSpan reply_span = new CommentTextClickSpan() {
                @Override
                public void onClick(View widget) {
                    toReply(mImpress);
                }
            };

            CommentNameClickSpan r_span = new CommentNameClickSpan() {
                @Override
                public void onClick(View widget) {
                    toReply(mImpress);
                }
            };

            CommentTextClickSpan c_span = new CommentTextClickSpan() {
                @Override
                public void onClick(View widget) {
                    toReply(mImpress);
                }
            };

            // Each span covers its whole piece, from 0 to the piece's length.
            nick_ss.setSpan(nick_span, 0, nick_ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            reply_ss.setSpan(reply_span, 0, reply_ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            rnick_ss.setSpan(r_span, 0, rnick_ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content_ss.setSpan(c_span, 0, content_ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // The order of these appends fixes the reading order: commenter, the reply word, the
            // replied-to name, then the content.
            comment.append(nick_ss);
            comment.append(reply_ss);
            comment.append(rnick_ss);
            comment.append(content_ss);
            // LinkMovementMethod passes taps on the text to the spans under them, which is how
            // their onClick is reached.
            comment.setMovementMethod(LinkMovementMethod.getInstance());

        }else{//这个是自己评论信息
            // A comment that answers no one skips the reply part, so commenter A saying "hi" shows
            // as "A：hi".
            comment_nickName = Util.isEmpty(info.getCommentNickName()) ? "" : info.getCommentNickName();
            content = "：" + info.getContent();

            SpannableString nick_ss = new SpannableString(comment_nickName);
            SpannableString content_ss = new SpannableString(content);

            CommentNameClickSpan nick_span = new CommentNameClickSpan() {
                @Override
                public void onClick(View widget) {
                    toReply(mImpress);
                }
            };

            CommentTextClickSpan c_span = new CommentTextClickSpan() {
                @Override
                public void onClick(View widget) {
                    toReply(mImpress);
                }
            };

            nick_ss.setSpan(nick_span, 0, nick_ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content_ss.setSpan(c_span, 0, content_ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            comment.append(nick_ss);
            comment.append(content_ss);
            comment.setMovementMethod(LinkMovementMethod.getInstance());
        }

        comment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both checks must pass before the dialog appears: an owner mobile was supplied,
                // and the impress's mobile equals the stored "account" preference, whose default
                // is "".
                if(!Util.isEmpty(mOwnerMobile)){
                    if(mImpress.getMobile().equals(UserPreference.getString("account", ""))){
                        DialogUtil.deleteImpressDialog(mActivity, "确定删除此条印象？",
                                new DialogUtil.OnResultListener1() {
                                    @Override
                                    public void onOk() {
                                        // Deletion goes through CompareApi with the owner mobile
                                        // and the impress id; no result is handled here, and the
                                        // list is not changed.
                                        CompareApi.getInstance().deleteImpress(mOwnerMobile, mImpress.getImpressId());
                                    }//此处为删除操作,上面的条件已经确认此用户为印象作者
                                });
                    }
                }
                // Returning true consumes the long press in every case, even when no dialog was
                // shown.
                return true;
            }
        });

        return holder.getConvertView();
    }

    /**
     * 处理点击事件
     * */
    private void toReply(Impress impress){
        // Passes the impress as a whole and also its id and uid as separate extras, so the target
        // screen can read each under its own key.
        Intent intent = new Intent(mActivity, CommentListActivity.class);
        intent.putExtra(CommentListActivity.IMPRESS, impress);
        intent.putExtra(CommentListActivity.IMPRESS_ID, impress.getImpressId());
        intent.putExtra(CommentListActivity.IMPRESS_UID, impress.getUid());
        mActivity.startActivity(intent);
    }

}
