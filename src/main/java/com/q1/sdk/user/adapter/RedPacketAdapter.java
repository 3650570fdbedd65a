/*
 * Lists red packet tasks, each row showing a description, a reward line, an icon and a status
 * button. bindViewHolder picks the reward text from the type and amount and attaches the tap
 * callback. It then passes a label, colors, an image and a clickable flag for the task's status to
 * bindStatusView. The mode given at construction only changes the button label for finished,
 * unclaimed cash packets.
 */
package com.q1.sdk.user.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.image.ImageLoaderManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.RedPacketTaskDetailEntity;

import java.util.List;

/**
 * @Description 红包页面列表
 */
public class RedPacketAdapter extends RecyclerView.Adapter {
    
    private static final String logTag = "RedPacketAdapter";
    
    public static class RedViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView moneyText;
        public TextView receiveText;
        public ImageView iconView;
        public int unused;
        
        public RedViewHolder(View inflate) {
            super(inflate);
            nameText = inflate.findViewById(R.id.tv_item_name);
            moneyText = inflate.findViewById(R.id.tv_item_money);
            receiveText = inflate.findViewById(R.id.tv_item_receive);
            iconView = inflate.findViewById(R.id.iv_icon);
        }
    }
    
    public interface RedPacketItemClickListener {
        void onItemClick(int position, RedPacketTaskDetailEntity item);
    }
    
    private List<RedPacketTaskDetailEntity> items;
    private RedPacketItemClickListener listener;
    /**
     * When 1, a finished but unclaimed entry of type 0 shows the withdraw-cash label instead of
     * the receive label.
     */
    private int mode;

    public RedPacketAdapter(List<RedPacketTaskDetailEntity> items, int mode) {
        this.items = items;
        this.mode = mode;
    }
    
    public void setItems(List<RedPacketTaskDetailEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RedViewHolder viewHolder = createRedViewHolder(parent, viewType);
        return viewHolder;
    }

    /**
     * Logs the orientation of the activity held by ContextRepository before inflating the row
     * layout into the parent.
     */
    public RedViewHolder createRedViewHolder(@NonNull ViewGroup parent, int viewType) {
        Activity mActivity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        Q1LogUtils.i(Q1Tag.Q1_RED_PACKET, "onCreateViewHolder:" + mActivity.getResources().getConfiguration().orientation);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.q1_user_item_redpacket, parent, false);
        return new RedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((RedViewHolder) viewHolder, position);
    }

    public void bindViewHolder(@NonNull RedViewHolder holder, int position) {
        final RedPacketTaskDetailEntity data = items.get(position);
        holder.nameText.setText(data.getDesc());
        // Type 0 with a positive amount shows the amount divided by 100 with a plus sign, followed
        // by the element string; for example, 1250 gives "+12.50". Any other case shows the
        // entry's name instead.
        if (data.getType() == 0 && data.getAmount() > 0) {
            holder.moneyText.setText("+" + String.format("%.2f", data.getAmount() / 100.0) + ResUtils.getString(R.string.q1_element));
        } else {
            holder.moneyText.setText(data.getName());
        }
        // The listener is attached whatever the status; whether the button actually reacts is
        // decided later by bindStatusView.
        holder.receiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(position, data);
                }
            }
        });
        // The status checks are separate ifs over distinct values, so at most one of them applies.
        // A status outside 0 to 3 leaves the button text, colors and clickability from the
        // holder's previous bind.
        int status = data.getStatus();
        int type = data.getType();
        if (status == 0) { // 任务未完成
            bindStatusView(holder, ResUtils.getString(R.string.q1_underway), R.color.color_55, R.drawable.drawable_incomplete_bg,
                    data.getImage(), false);
        }
        if (status == 2) { // 已领取的状态
            bindStatusView(holder, ResUtils.getString(R.string.q1_draw), R.color.color_f47, R.color.white,
                    data.getImage(), false);
        }
        if (status == 1) { // 任务完成并且未领取
            String textName = ResUtils.getString(R.string.q1_receive);
            if (mode == 1 && type == 0) {  // 现金红包去显示为提现
                textName = ResUtils.getString(R.string.q1_withdrawal_cash);
            }
            bindStatusView(holder, textName, R.color.white, R.drawable.drawable_receive_bg,
                    data.getImage(), true);
        }
        if (status == 3) { // 红包过期
            bindStatusView(holder, ResUtils.getString(R.string.q1_expiration), R.color.color_55, R.color.white,
                    data.getImage(), false);
        }
    }
    
    /**
     * bgColor is passed to setBackgroundResource, so it may be a drawable id or a color id such as
     * R.color.white. The text color is resolved against the activity held by ContextRepository. An
     * empty or null image URL falls back to the bundled red icon.
     */
    private void bindStatusView(RedViewHolder holder, String textName, int textColor, int bgColor, String imageUrl, boolean clickable) {
        holder.receiveText.setText(textName);
        holder.receiveText.setTextColor(ContextCompat.getColor(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), textColor));
        holder.receiveText.setBackgroundResource(bgColor);
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderManager.getInstance().displayImageForView(holder.iconView, imageUrl);
        } else {
            holder.iconView.setImageResource(R.mipmap.red_icon);
        }
        // This has to run after bindViewHolder sets the click listener, because setOnClickListener
        // makes the view clickable again. Here it disables taps for statuses 0, 2 and 3.
        holder.receiveText.setClickable(clickable);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
    
    public static RedPacketItemClickListener getOnRecyclerViewListener(RedPacketAdapter adapter) {
        return adapter.listener;
    }
    
    public void setOnRecyclerViewListener(RedPacketItemClickListener listener) {
        this.listener = listener;
    }
}
