/*
 * Builds each notification row in a list: it fills the avatar, a relative time and a text line
 * that varies by the item's type, and for type 1 also a grid of up to nine images in three rows of
 * three. getView reads one Notification2 from the inherited mDatas by position and creates
 * listeners that hold that item. A tap on a filled image slot goes to imgClick, which opens
 * ShowImageActivity at that index. A long press on the row, the text or any image slot goes to
 * longClick, which asks for confirmation and then sends a delete request for the item's push id.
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
import cc.galnonor.compare.activity.ShowImageActivity;
import cc.galnonor.compare.view.CommentNameClickSpan;
import cc.galnonor.compare.view.CommentTextClickSpan;
import cc.galnonor.sharylibrary.api.CompareApi;
import cc.galnonor.sharylibrary.pojo.Notification2;
import cc.galnonor.sharylibrary.util.DialogUtil;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.Util;
import cc.galnonor.sharylibrary.vh.CommonVH;

import java.io.Serializable;
import java.util.List;

/**
 * Adapter over Notification2 items; the rows' layout comes from R.layout.item_notification and the
 * data list is kept by CommonListViewAdapter as mDatas.
 */
public class NotificationAdapter extends CommonListViewAdapter<Notification2> {

    private static final String TAG = "NotificationAdapter";
    /**
     * Kept typed as Activity, not as a plain context, because imgClick calls startActivity and
     * overridePendingTransition on it and longClick passes it to the dialog helper.
     */
    private Activity mActivity;

    public NotificationAdapter(Activity context, List<Notification2> data) {
        super(context, data);
        mActivity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // CommonVH.get is handed convertView and the layout id, and holder.getView looks up each
        // child by id, so every view below belongs to the row that is returned at the end.
        CommonVH holder = CommonVH.get(mActivity, convertView, parent, R.layout.item_notification, position);
        LinearLayout layout = holder.getView(R.id.layout);
        ImageView avatar = holder.getView(R.id.img_avatar);
        TextView content = holder.getView(R.id.tv_content);

        LinearLayout layout1 = holder.getView(R.id.ll_impress1);
        ImageView image1 = holder.getView(R.id.img_impress1);
        ImageView image2 = holder.getView(R.id.img_impress2);
        ImageView image3 = holder.getView(R.id.img_impress3);

        LinearLayout layout2 = holder.getView(R.id.ll_impress2);
        ImageView image4 = holder.getView(R.id.img_impress4);
        ImageView image5 = holder.getView(R.id.img_impress5);
        ImageView image6 = holder.getView(R.id.img_impress6);

        LinearLayout layout3 = holder.getView(R.id.ll_impress3);
        ImageView image7 = holder.getView(R.id.img_impress7);
        ImageView image8 = holder.getView(R.id.img_impress8);
        ImageView image9 = holder.getView(R.id.img_impress9);

        TextView time = holder.getView(R.id.tv_time);

        // Declared final because the anonymous click and long-click listeners below capture it, so
        // each listener acts on the item of the row it was set on.
        final Notification2 info = mDatas.get(position);

        // Every type except 4 loads the commenter's avatar as a round image, with R.mipmap.nopic
        // as the fallback, while type 4 shows the bundled round logo instead.
        if (info.getType() != 4) {
            ImageLoadUtil.loadServiceRoundImg(avatar, info.getCommentAvatar(), R.mipmap.nopic);
        } else {
            avatar.setImageResource(R.mipmap.logo_circle);
        }

        // The time label is set the same way for every type, before the type switch, from the
        // creation time through Util.timeDifference.
        time.setText(Util.timeDifference(info.getCreateTime()));

        // Types 1, 2 and 3 build the text from several SpannableStrings appended one after
        // another, and type 4 sets plain text. Any other type value leaves the text view untouched
        // by this method.
        switch (info.getType()) {
            case 1:
                String commentA;
                // An empty nickname is swapped for "" so that new SpannableString never gets a
                // null argument, which would throw.
                if (Util.isEmpty(info.getCommentNickname())) {
                    commentA = "";
                } else {
                    commentA = info.getCommentNickname();
                }
                // The leading space separates the content from the nickname; a null content
                // becomes the text " null" through string concatenation.
                String commentB = " " + info.getContent();

                SpannableString spannableA = new SpannableString(commentA);
                SpannableString spannableB = new SpannableString(commentB);

                // Both span objects override onClick with an empty body, so tapping the name or
                // the text does nothing beyond what the span base classes do.
                CommentNameClickSpan clickSpanA = new CommentNameClickSpan() {

                    @Override
                    public void onClick(View widget) {

                    }
                };

                CommentTextClickSpan clickSpanB = new CommentTextClickSpan() {

                    @Override
                    public void onClick(View widget) {

                    }
                };

                // Each span runs from 0 to the full length of its own string. With an empty
                // nickname the span is 0 to 0, which setSpan accepts.
                spannableA.setSpan(clickSpanA, 0, commentA.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableB.setSpan(clickSpanB, 0, commentB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // The order of the appends sets the reading order: nickname first, then the
                // content.
                content.append(spannableA);
                content.append(spannableB);

                // LinkMovementMethod makes the TextView send taps to clickable spans in its text;
                // without it the spans would receive no clicks.
                content.setMovementMethod(LinkMovementMethod.getInstance());

                // Each image row is sized from the screen width. For example, with a screen width
                // of 1080 px, if dp2Px gives 222 for 74 dp and 228 for 76 dp, a row is 858 px wide
                // and (1080 - 228) / 3 = 284 px high.
                int width = Util.getScreenWidth(mActivity) - Util.dp2Px(mActivity, 74);
                int height = (Util.getScreenWidth(mActivity) - Util.dp2Px(mActivity, 76)) / 3;

                // All three rows get the same size whether or not they are made visible below, so
                // the grid keeps the same geometry for every image count.
                ViewGroup.LayoutParams lp1 = layout1.getLayoutParams();
                lp1.width = width;
                lp1.height = height;
                layout1.setLayoutParams(lp1);

                ViewGroup.LayoutParams lp2 = layout2.getLayoutParams();
                lp2.width = width;
                lp2.height = height;
                layout2.setLayoutParams(lp2);

                ViewGroup.LayoutParams lp3 = layout3.getLayoutParams();
                lp3.width = width;
                lp3.height = height;
                layout3.setLayoutParams(lp3);

                // Rows are shown by image count: 1 to 3 images show the first row, 4 to 6 show the
                // first two, and 7 to 9 show all three. Image k goes into slot k+1 in order. A
                // count of 0 or above 9 matches no case, so no image is loaded and no row is shown
                // here.
                switch (info.getImage().size()) {
                    case 1:
                        layout1.setVisibility(View.VISIBLE);
                        // The last argument, 0, is passed as the placeholder value for these grid
                        // images, while the avatar uses R.mipmap.nopic.
                        ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                        break;
                    case 2:
                        layout1.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                        break;
                    case 3:
                        layout1.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                        break;
                    case 4:
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                        break;
                    case 5:
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image5, info.getImage().get(4).getUrl(), 0);
                        break;
                    case 6:
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image5, info.getImage().get(4).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image6, info.getImage().get(5).getUrl(), 0);
                        break;
                    case 7:
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                        layout3.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadServiceImg(image1, info.getImage().get(0).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image2, info.getImage().get(1).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image3, info.getImage().get(2).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image4, info.getImage().get(3).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image5, info.getImage().get(4).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image6, info.getImage().get(5).getUrl(), 0);
                        ImageLoadUtil.loadServiceImg(image7, info.getImage().get(6).getUrl(), 0);
                        break;
                    case 8:
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                        layout3.setVisibility(View.VISIBLE);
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
                        layout1.setVisibility(View.VISIBLE);
                        layout2.setVisibility(View.VISIBLE);
                        layout3.setVisibility(View.VISIBLE);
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

                break;
            case 2:
                String s;
                // Same null-safe nickname step as type 1, so the span below always wraps a
                // non-null string.
                if (Util.isEmpty(info.getCommentNickname())) {
                    s = "";
                } else {
                    s = info.getCommentNickname();
                }
                // The content is prefixed with a space and a label ending in a full-width colon,
                // and the whole of it, label included, becomes one span.
                String commentII = " 评论：" + info.getContent();

                SpannableString spannableI = new SpannableString(s);
                SpannableString spannableII = new SpannableString(commentII);

                CommentNameClickSpan clickSpanI = new CommentNameClickSpan() {

                    @Override
                    public void onClick(View widget) {

                    }
                };

                CommentTextClickSpan clickSpanII = new CommentTextClickSpan() {

                    @Override
                    public void onClick(View widget) {

                    }
                };

                // As in type 1, the name span and the text span each cover their whole string, and
                // both have empty onClick bodies.
                spannableI.setSpan(clickSpanI, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableII.setSpan(clickSpanII, 0, commentII.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                content.append(spannableI);
                content.append(spannableII);

                // Needed here as in type 1 so that taps reach the spans.
                content.setMovementMethod(LinkMovementMethod.getInstance());

                break;
            // Four pieces in order: commenter nickname, " @", replied-to nickname, then the
            // content after a full-width colon. The first three use CommentNameClickSpan and the
            // content uses CommentTextClickSpan.
            case 3:
                String comment1;
                if (Util.isEmpty(info.getCommentNickname())) {
                    comment1 = "";
                } else {
                    comment1 = info.getCommentNickname();
                }

                String comment2 = " @";

                String comment3;
                // The replied-to nickname gets the same guard as the commenter's, so an empty or
                // missing reply name leaves the text as nickname followed by " @" and the colon
                // with nothing between.
                if (Util.isEmpty(info.getReplyNickname())) {
                    comment3 = "";
                } else {
                    comment3 = info.getReplyNickname();
                }

                String comment4 = "：" + info.getContent();

                SpannableString spannable1 = new SpannableString(comment1);
                SpannableString spannable2 = new SpannableString(comment2);
                SpannableString spannable3 = new SpannableString(comment3);
                SpannableString spannable4 = new SpannableString(comment4);

                CommentNameClickSpan clickSpan1 = new CommentNameClickSpan() {

                    @Override
                    public void onClick(View widget) {

                    }
                };

                CommentNameClickSpan clickSpan2 = new CommentNameClickSpan() {

                    @Override
                    public void onClick(View widget) {

                    }
                };

                CommentNameClickSpan clickSpan3 = new CommentNameClickSpan() {

                    @Override
                    public void onClick(View widget) {

                    }
                };

                CommentTextClickSpan clickSpan4 = new CommentTextClickSpan() {

                    @Override
                    public void onClick(View widget) {

                    }
                };

                // The span on spannable2 covers only the two characters of " @", so that marker is
                // styled and clicked as a name span.
                spannable1.setSpan(clickSpan1, 0, comment1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable2.setSpan(clickSpan2, 0, comment2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable3.setSpan(clickSpan3, 0, comment3.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable4.setSpan(clickSpan4, 0, comment4.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                content.append(spannable1);
                content.append(spannable2);
                content.append(spannable3);
                content.append(spannable4);

                // As in the other span-building types, this lets the four spans receive taps.
                content.setMovementMethod(LinkMovementMethod.getInstance());

                break;
            case 4:
                // Type 4 uses setText, which replaces the text view's content. It also shows the
                // logo avatar and uses no spans and no image grid.
                content.setText(info.getContent());
                break;
        }

        // Each slot opens the viewer only if the item has an image at that index. For example,
        // with 4 images, slots 1 to 4 pass the size check and slots 5 to 9 ignore taps. The check
        // reads the list at tap time, not at bind time.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 0) {
                    imgClick(info, 0);
                }
            }
        });

        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 1) {
                    imgClick(info, 1);
                }
            }
        });

        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 2) {
                    imgClick(info, 2);
                }
            }
        });

        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 3) {
                    imgClick(info, 3);
                }
            }
        });

        image5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 4) {
                    imgClick(info, 4);
                }
            }
        });

        image6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 5) {
                    imgClick(info, 5);
                }
            }
        });

        image7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 6) {
                    imgClick(info, 6);
                }
            }
        });

        image8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 7) {
                    imgClick(info, 7);
                }
            }
        });

        image9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getImage().size() > 8) {
                    imgClick(info, 8);
                }
            }
        });

        // Returning true marks the long press as handled, so no ordinary click fires after it. The
        // same handler is set on the row, the text and all nine slots, so a long press anywhere
        // offers deletion.
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        // Set on the text view as well as the row, because the text view takes its own touches
        // once a movement method is set, and its long presses would not reach the row's listener.
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        // Image slots have their own click listeners and so take their own touches; without these
        // long-click listeners, long-pressing an image would not offer deletion.
        image1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        image2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        image3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        image4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        image5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        image6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        image7.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        image8.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        image9.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClick(info);
                return true;
            }
        });

        // Returns the holder's view, a fresh row from CommonVH.
        return holder.getConvertView();
    }

    /**
     * Shows a confirmation dialog asking whether to delete this notification. Only the onOk
     * callback does any work here; cancelling does nothing in this class.
     */
    private void longClick(final Notification2 notification) {
        DialogUtil.deleteImpressDialog(mActivity, "确定删除此条通知？", new DialogUtil.OnResultListener1() {
            @Override
            public void onOk() {
                // The delete request is sent with the item's push id through the shared CompareApi
                // instance. Nothing here removes the item from mDatas or refreshes the list.
                CompareApi.getInstance().deletePush(notification.getPushId());
            }
        });
    }

    /**
     * Opens the full-screen image viewer with the tapped index and the item's whole image list, so
     * the viewer can start at that image and move through the others.
     */
    private void imgClick(Notification2 notification, int position) {
        Intent i = new Intent(mActivity, ShowImageActivity.class);
        i.putExtra(ShowImageActivity.INDEX, position);
        // The cast to Serializable is required by putExtra; if the list returned by getImage does
        // not implement Serializable, it throws ClassCastException at the moment of the tap.
        i.putExtra(ShowImageActivity.IMAGES, (Serializable) notification.getImage());
        mActivity.startActivity(i);
        // Called right after startActivity so that the slide-in-from-bottom transition applies to
        // that launch in place of the default animation.
        mActivity.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_to_top);
    }

}
