/*
 * Fills each row of a local ranking list with a user's avatar, name, mobile and win rate, and
 * opens that user's YourInfoActivity when the row is tapped.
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
import cc.galnonor.compare.activity.YourInfoActivity;
import cc.galnonor.sharylibrary.pojo.User;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.Util;
import cc.galnonor.sharylibrary.vh.CommonVH;

import java.util.List;

public class LocalAdapter extends CommonListViewAdapter<User> {

    private static final String TAG = "LocalAdapter";

    private Activity mActivity;

    public LocalAdapter(Activity activity, List<User> datas) {
        super(activity, datas);
        this.mActivity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonVH holder = CommonVH.get(mActivity, convertView, parent, R.layout.item_local_ranking, position);
        final TextView soccer, name, mobile;
        final ImageView avatar;
        final LinearLayout layout;
        soccer = holder.getView(R.id.tv_soccer);
        name = holder.getView(R.id.tv_name);
        mobile = holder.getView(R.id.tv_mobile);
        avatar = holder.getView(R.id.img_avatar);
        layout = holder.getView(R.id.layout);
        final User info = mDatas.get(position);
        // The avatar is loaded only when the user has one; otherwise the image view is left as it
        // is.
        if(!Util.isEmpty(info.getAvatar())){
            ImageLoadUtil.loadServiceRoundImg(avatar, info.getAvatar(), 0);
        }
        name.setText(info.getMobileName());
        // The win rate below is the rate times 101, truncated to an int: "0.5" gives 50%, "0.99"
        // gives 99%, and "1" gives 101, which is capped to 100%. A null or non-numeric rate makes
        // parseDouble throw.
        mobile.setText(info.getMobile());
        //胜率换算为百分比，最多显示100%
        soccer.setText((int)(Double.parseDouble(info.getWinRate())*101)> 100 ? "100%" : (int)(Double.parseDouble(info.getWinRate())*101)+"%");
        // The click handler captures this row's user, so a tap opens the profile of the user
        // shown, with the FROM_TAB1_OR_TAB2 extra set to true along with the mobile and name.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, YourInfoActivity.class);
                intent.putExtra(YourInfoActivity.FROM_TAB1_OR_TAB2, true);
                intent.putExtra(YourInfoActivity.MOBILE, info.getMobile());
                intent.putExtra(YourInfoActivity.NAME, info.getMobileName());
                mActivity.startActivity(intent);
            }
        });
        return holder.getConvertView();
    }

}
