/*
 * Shows each entry of a follow list with a win-rate percentage, a name that is the remark when set
 * or else the nickname, and a round avatar falling back to nopic. Tapping a row opens
 * YourInfoActivity for that entry's mobile, with FROM_TAB1_OR_TAB2 always set.
 */
package cc.galnonor.compare.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.galnonor.compare.R;
import cc.galnonor.compare.activity.YourInfoActivity;
import cc.galnonor.sharylibrary.pojo.All2;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.Util;
import cc.galnonor.sharylibrary.vh.CommonVH;

import java.util.List;

/**
 *  关注列表 适配器adapter
 */
public class FollowAdapter extends CommonListViewAdapter<All2> {

    private static final String TAG = "FollowAdapter";

    private Activity mActivity;

    public FollowAdapter(Activity activity, List<All2> list) {
        super(activity, list);
        mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommonVH vh = CommonVH.get(mActivity, convertView, parent, R.layout.item_follow, position);

        TextView soccer = vh.getView(R.id.tv_soccer);
        TextView name = vh.getView(R.id.tv_name);
        ImageView avatar = vh.getView(R.id.img_avatar);
        RelativeLayout layout = vh.getView(R.id.layout);

        final All2 info = mDatas.get(position);
        // The win rate is parsed, multiplied by 101 and truncated: "0.5" gives 50.5, shown as
        // "50%", while "1" gives 101 and is capped to "100%". A null or non-numeric win rate makes
        // parseDouble throw.
        soccer.setText(((int) ((Double.parseDouble(info.getWinRate())) * 101)) > 100 ? "100%" : ((int) ((Double.parseDouble(info.getWinRate())) * 101)) + "%");
        name.setText(Util.isEmpty(info.getRemarks()) ? info.getNickname() : info.getRemarks());
        ImageLoadUtil.loadServiceRoundImg(avatar, info.getAvatar(), R.mipmap.nopic);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转 个人主页
                Intent intent = new Intent(mActivity, YourInfoActivity.class);
                // Set on every row, whereas CommentAdapter sets it only when isFollow is 1.
                intent.putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true);
                intent.putExtra(YourInfoActivity.MOBILE, info.getMobile());
                mActivity.startActivity(intent);

            }
        });

        return vh.getConvertView();
    }
}
