/*
 * Builds each row of a list of praise entries: the liker's avatar as a round image, their nickname
 * and a relative time. getView reads one Praise2 from the inherited mDatas by position and returns
 * the view of the CommonVH holder.
 */
package cc.galnonor.compare.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.galnonor.compare.R;
import cc.galnonor.sharylibrary.pojo.Praise2;
import cc.galnonor.sharylibrary.util.ImageLoadUtil;
import cc.galnonor.sharylibrary.util.Util;
import cc.galnonor.sharylibrary.vh.CommonVH;

import java.util.List;

public class PraiseAdapter extends CommonListViewAdapter<Praise2> {

    private final static String TAG = "PraiseAdapter";

    private Activity mActivity;

    public PraiseAdapter(Activity context, List<Praise2> data) {
        super(context, data);
        mActivity = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views come from CommonVH, which inflates a fresh item_praise row for every call.
        CommonVH holder = CommonVH.get(mActivity, convertView, parent, R.layout.item_praise, position);
        ImageView avatar = holder.getView(R.id.img_avatar);
        TextView name = holder.getView(R.id.tv_name);
        TextView time = holder.getView(R.id.tv_time);

        // Read by position from the list held by the base adapter, so the position must be within
        // that list's size.
        Praise2 praise = mDatas.get(position);

        // If no avatar can be shown, R.mipmap.nopic is used instead, the same fallback as in the
        // notification rows.
        ImageLoadUtil.loadServiceRoundImg(avatar, praise.getAvatar(), R.mipmap.nopic);
        name.setText(praise.getNickname());
        // The time is formatted with the same Util.timeDifference helper as the notification rows,
        // so both lists show times the same way.
        time.setText(Util.timeDifference(praise.getCreateTime()));

        return holder.getConvertView();
    }
}
