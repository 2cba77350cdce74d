// Stand-in for androidx.recyclerview's RecyclerView (androidx is not served here):
// a GridView that shows the adapter's view holders in the layout manager's columns.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        // This stub ignores any layout manager other than GridLayoutManager, unlike the real
        // RecyclerView, which lays its children out with whatever manager it is given.
        if (layoutManager instanceof GridLayoutManager) {
            setNumColumns(((GridLayoutManager) layoutManager).spanCount);
        }
    }

    public void setAdapter(Adapter<?> adapter) {
        super.setAdapter(adapter.asListAdapter());
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private BaseAdapter listAdapter;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
        }

        BaseAdapter asListAdapter() {
            listAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return getItemCount();
                }

                @Override
                public Object getItem(int position) {
                    return position;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                @SuppressWarnings("unchecked")
                public View getView(int position, View convertView, ViewGroup parent) {
                    VH holder = convertView == null
                            ? onCreateViewHolder(parent, 0)
                            : (VH) convertView.getTag();
                    holder.itemView.setTag(holder);
                    onBindViewHolder(holder, position);
                    return holder.itemView;
                }
            };
            return listAdapter;
        }
    }
}
