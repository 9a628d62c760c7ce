/*
 * Binds a list to rows that share one layout. onCreateViewHolder inflates the layout and wires the
 * click once per holder. onBindViewHolder hands each item to the subclass's convert(), and
 * ViewHolder caches child views so convert() can look them up by id cheaply. The listener is read
 * at tap time, so it may be set or replaced after the rows exist.
 */
package cn.obsarix.common_ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A list of mDatas, each item inflated from layoutId and filled by convert(). A tap on an item calls
 * mItemClickListener with its position. Java, since callers both assign mItemClickListener and call its setter.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<CommonRecyclerAdapter.ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;
    public OnItemClickListener mItemClickListener;

    public CommonRecyclerAdapter(Context context, List<T> mDatas, int layoutId) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.mLayoutId = layoutId;
    }

    public void setMItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public abstract void convert(ViewHolder holder, T item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        // The position is read when the row is tapped, not when it is bound, so it follows items
        // that have moved; NO_POSITION, seen during a removal, is ignored.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mItemClickListener != null && position != RecyclerView.NO_POSITION) mItemClickListener.onItemClick(position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // Each id is looked up in the item view once and then served from mViews; an id that
            // is not found is looked up again the next time.
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            // The id must name a TextView; the holder is returned so calls can be chained.
            TextView tv = getView(viewId);
            tv.setText(text);
            return this;
        }
    }
}
