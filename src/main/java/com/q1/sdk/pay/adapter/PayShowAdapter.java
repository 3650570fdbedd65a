/*
 * Lists pay methods as radio rows and keeps one of them chosen, while setShowRadio switches
 * whether the rows after the first are shown. selectedPosition starts at Java's default 0, so the
 * first row is the choice from the first bind. The PayResultListener hears about a choice only
 * from bindPayItem: each bind of the selected row calls onPayResult(true, its entity). A click
 * only calls setSelectedPosition, whose notifyDataSetChanged triggers that bind. A click on the
 * row that is already checked changes nothing, so tapping cannot clear the choice.
 */
package com.q1.sdk.pay.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.PayEntity;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.listener.PayResultListener;
import com.q1.sdk.pay.repository.PayRepository;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayShowAdapter extends RecyclerView.Adapter {

    // Hot-fix redirect: when a patch handles a method, its original body is skipped
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean showRadio = false;
    private List<PayEntity> payEntities;
    /**
     * Has no initializer, so it starts at 0 and row 0 is the default choice. An index at or past
     * the list size leaves every row unchecked.
     */
    private int selectedPosition;
    /**
     * Written by the click handler with the row's checked state, just before the handler decides
     * whether to move the choice.
     */
    private boolean lastChecked;
    /**
     * Must be non-null, because bindPayItem calls it without a check whenever it binds the
     * selected row.
     */
    private PayResultListener selectionListener;

    public PayShowAdapter(List<PayEntity> payEntities, PayResultListener listener){
        this.payEntities = payEntities;
        this.selectionListener = listener;
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private LinearLayout container;
        private RelativeLayout rootLayout;
        private TextView name;
        private TextView tips;
        private ImageView icon;
        private RadioButton checkBox;
        private TextView recommend;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_pay_show_item);
            rootLayout = itemView.findViewById(R.id.ll_pay_bc_py03);
            name = itemView.findViewById(R.id.tv_pay_name);
            tips = itemView.findViewById(R.id.tv_pay_tips);
            recommend = itemView.findViewById(R.id.tv_pay_recommend);
            icon = itemView.findViewById(R.id.iv_pay_icon);
            checkBox = itemView.findViewById(R.id.rb_pay_check);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    public CouponViewHolder inflateViewHolder(@NonNull
                                                     ViewGroup parent, int viewType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 33,
                new Class[]{ViewGroup.class, int.class}, CouponViewHolder.class);
        if (patchResult.isSupported) {
            return (CouponViewHolder) patchResult.result;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_show_item, parent, false);
        return new CouponViewHolder(itemView);
    }

    /**
     * Does not call the listener itself; the listener is called when the rebind reaches the newly
     * selected row.
     */
    public void setSelectedPosition(int position){
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 36, new Class[]{int.class},
                void.class).isSupported) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void bindPayItem(@NonNull CouponViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 34,
                new Class[]{CouponViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        PayEntity payEntity = payEntities.get(position);
        // This runs on every bind of the selected row, so the listener can receive the same entity
        // several times. For example, setShowRadio or scrolling can rebind that row.
        if (getSelectedPosition() == position){
            holder.checkBox.setChecked(true);
            selectionListener.onPayResult(true, payEntity);
        }else {
            holder.checkBox.setChecked(false);
        }
        // Tips are hidden first, so each case below only turns them on when it has text, and a
        // recycled row never keeps old tips.
        holder.tips.setVisibility(View.GONE);
        // Types 0 to 3 each pick an icon and a name from resources. Each of those cases shows the
        // recommend badge only when getIsRecommended is 1, and the tips only when getRecommendTips
        // is non-empty. Any other type sets neither the icon nor the name.
        switch (payEntity.getType()){
            case 0:
                holder.icon.setImageResource(R.mipmap.q1_weixin);
                holder.recommend.setVisibility(payEntity.getIsRecommended() == 1 ? View.VISIBLE: View.GONE);
                holder.name.setText(ResUtils.getString(R.string.q1_pay_wechat));
                if (!TextUtils.isEmpty(payEntity.getRecommendTips())){
                    holder.tips.setVisibility(View.VISIBLE);
                    holder.tips.setText(payEntity.getRecommendTips());
                }
                break;
            case 1:
                holder.icon.setImageResource(R.mipmap.q1_zhifubao);
                holder.name.setText(ResUtils.getString(R.string.q1_pay_alipay));
                holder.recommend.setVisibility(payEntity.getIsRecommended() == 1 ? View.VISIBLE: View.GONE);
                if (!TextUtils.isEmpty(payEntity.getRecommendTips())){
                    holder.tips.setVisibility(View.VISIBLE);
                    // The repository is read only when a type 1 row has recommend tips to show.
                    PayRepository repository =  CacheFactory.obtainRepository(PayRepository.class);
                    String marketingTips = repository.getAlipayMarketingTips();
                    // With getUseOfficialTips equal to 1, the repository's marketing tips win over
                    // the entity's own tips unless they are empty. For example, marketing "" with
                    // recommend "A" shows "A". Any other value always shows the entity's tips.
                    if (payEntity.getUseOfficialTips()==1){
                        holder.tips.setText(TextUtils.isEmpty(marketingTips) ? payEntity.getRecommendTips() : marketingTips);
                    }else {
                        holder.tips.setText(payEntity.getRecommendTips());
                    }
                }
                break;
            case 2:
                holder.icon.setImageResource(R.mipmap.q1_hua_bei);
                holder.name.setText(ResUtils.getString(R.string.q1_pay_hua_bei));
                holder.recommend.setVisibility(payEntity.getIsRecommended() == 1 ? View.VISIBLE: View.GONE);
                if (!TextUtils.isEmpty(payEntity.getRecommendTips())){
                    holder.tips.setVisibility(View.VISIBLE);
                    holder.tips.setText(payEntity.getRecommendTips());
                }
                break;
            case 3:
                holder.icon.setImageResource(R.mipmap.q1_harmony);
                holder.name.setText(ResUtils.getString(R.string.q1_pay_harmony));
                holder.recommend.setVisibility(payEntity.getIsRecommended() == 1 ? View.VISIBLE: View.GONE);
                if (!TextUtils.isEmpty(payEntity.getRecommendTips())){
                    holder.tips.setVisibility(View.VISIBLE);
                    holder.tips.setText(payEntity.getRecommendTips());
                }
                break;
            default:break;
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 40,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The checkbox state is read at click time, so a click on the row that is already
                // checked does nothing, and only an unchecked row moves the choice.
                lastChecked = holder.checkBox.isChecked();
                if (!lastChecked){
                    // getAdapterPosition gives the row's current index. RecyclerView returns
                    // NO_POSITION (-1) when the holder has none, and that leaves no row checked.
                    setSelectedPosition(holder.getAdapterPosition());
                }

            }
        });
        // Row 0 is always set visible here, so it stays visible while the rest of the
        // list collapses.
        if (position != 0){
            holder.container.setVisibility(showRadio ? View.VISIBLE : View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }
    }
    public void setPayEntities(List<PayEntity> payEntities){
        // Does not notify, so the new list shows only after the next notifyDataSetChanged, for
        // example from setSelectedPosition or setShowRadio. selectedPosition is kept unchanged.
        this.payEntities = payEntities;
    }
    public void setShowRadio(boolean show){
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                35, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        this.showRadio = show;
        // Rebinding every row makes all rows other than 0 switch between visible and gone
        // together.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37, new Class[0],
                int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return  payEntities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 38,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
       // The cast holds because onCreateViewHolder only yields CouponViewHolder instances, unless
       // a patch result supplies another.
       bindPayItem((CouponViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 39,
                new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (patchResult.isSupported) {
            return (RecyclerView.ViewHolder) patchResult.result;
        }
        return inflateViewHolder(parent, viewType);
    }
}
