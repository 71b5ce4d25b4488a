/*
 * Feeds a grid of function cells, each showing an icon and a label. Unless showAll is set, the
 * grid is capped at eight cells and the eighth becomes a "more" cell. getView reuses a recycled
 * view through a holder kept in its tag, then looks up the icon in MapIconUtils by interface name.
 */
package com.draleno.transfarwallet.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.util.MapIconUtils;
import com.bradeno.wallet.library.model.entity.FunctionInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 单个模块的功能集合的适配器
 */
public class FunctionGridAdapter extends BaseAdapter {
    private ArrayList<FunctionInfo> functions = new ArrayList<>();
    private Context context;
    private boolean showAll = false;

    FunctionGridAdapter(Context context, ArrayList<FunctionInfo> functions, boolean showAll) {
        this.context = context;
        this.functions = functions;
        this.showAll = showAll;
    }

    public void setFunctions(ArrayList<FunctionInfo> functions) {
        this.functions = functions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 12 functions with showAll off give 8 cells at positions 0 to 7.
        if (!showAll && functions.size() > 8) {
            return 8;
        }
        return functions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FunctionViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            viewHolder = new FunctionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_function, parent, false);
            viewHolder.icon = (ImageView) view.findViewById(R.id.img_function);
            viewHolder.label = (TextView) view.findViewById(R.id.tv_function);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FunctionViewHolder) convertView.getTag();
            view = convertView;
        }
        FunctionInfo f = functions.get(position);
        final Map<String, Integer> map = MapIconUtils.getLivingIcons();
        // The "more" cell appears only when there are more than 8 functions; exactly 8 shows all
        // eight normally.
        if (functions.size() > 8 && position == 7 && !showAll) {
            viewHolder.icon.setImageResource(R.mipmap.home_more_icon);
            viewHolder.label.setText(context.getString(R.string.more));
        } else {

            // Names with no entry in the map get no icon call here, so the view keeps whatever
            // image it already shows.
            if (map.containsKey(f.getInterfacename())) {
                viewHolder.icon.setImageResource(map.get(f.getInterfacename()));
            }
            // This one interface name is shown under a different label; every other name is shown
            // as-is.
            if ("余额转出".equals(f.getInterfacename())) {
                viewHolder.label.setText("提现");
            } else {
                viewHolder.label.setText(f.getInterfacename());
            }
        }
        return view;
    }

    private class FunctionViewHolder {
        ImageView icon;
        TextView label;
    }
}
