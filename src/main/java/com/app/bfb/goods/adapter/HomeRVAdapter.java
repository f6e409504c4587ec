/*
 * Binds each GoodsInfo in the caller's list to an item_goods card: Glide loads pic into the image,
 * title is set as is, and price is formatted through the Rmb string. Taps go to the listener set
 * by setOnItemClickListener with the current position and item; when no listener is set, taps do
 * nothing.
 */
package com.app.bfb.goods.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.goods.entities.GoodsInfo;
import com.bumptech.glide.Glide;

import java.util.List;

import unnamed.OnItemClickListener;

/**
 * Goods cards (image, title, price) over a list the caller owns and notifies about.
 */
public class HomeRVAdapter extends RecyclerView.Adapter<HomeRVAdapter.ViewHolder> {

    /**
     * Not copied, so every read sees the caller's later changes.
     */
    private final List<GoodsInfo> data;
    private OnItemClickListener<GoodsInfo> onItemClickListener;

    public HomeRVAdapter(List<GoodsInfo> data) {
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener<GoodsInfo> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GoodsInfo item = data.get(position);
        // Glide is bound to the image view, so loading into a recycled card replaces that card's
        // earlier request.
        Glide.with(holder.ivPic).load(item.pic).into(holder.ivPic);
        holder.tvTitle.setText(item.title);
        // The price string is the format argument of R.string.Rmb.
        holder.tvPrice.setText(holder.itemView.getContext().getString(R.string.Rmb, item.price));
        holder.itemView.setOnClickListener(v -> {
            // Read the position at click time; the list may have changed since binding.
            int pos = holder.getAdapterPosition();
            // NO_POSITION covers taps on a card that is being removed or laid out again.
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(pos, data.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPic;
        final TextView tvTitle;
        final TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
