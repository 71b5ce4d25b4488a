/*
 * Shows a list of titled modules, each holding a nested grid of functions. The constructor and
 * setModules both rebuild the services list from the insertion-ordered moduleMap through
 * buildServices, which turns the keys "1", "2" and "3" into fixed titles. getView gives each row a
 * new FunctionGridAdapter with showAll on and forwards grid clicks to the OnFunctionClickListener
 * as an interface name and a URL.
 */
package com.draleno.transfarwallet.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draleno.transfarwallet.R;
import com.draleno.uilib.view.GridViewForScrollView;
import com.bradeno.wallet.library.model.entity.FunctionInfo;
import com.bradeno.wallet.library.model.entity.FunctionServiceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FunctionServiceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FunctionServiceInfo> services;
    /**
     * A LinkedHashMap keeps insertion order, so module rows appear in the order the caller added
     * them.
     */
    private LinkedHashMap<String, ArrayList<FunctionInfo>> moduleMap = new LinkedHashMap<>();
    private OnFunctionClickListener listener;


    public FunctionServiceAdapter(Context context, LinkedHashMap<String, ArrayList<FunctionInfo>> moduleMap, OnFunctionClickListener listener) {
        this.context = context;
        this.moduleMap = moduleMap;
        this.listener = listener;
        buildServices();
    }

    @Override
    public int getCount() {
        // buildServices makes one service per map entry, so this count matches the size of
        // services as long as the map is replaced through setModules.
        return moduleMap.size();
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
        ModuleViewHolder viewHolder;
        View view = null;
        if (convertView == null) {
            viewHolder = new ModuleViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_function_service, parent, false);
            viewHolder.title = (TextView) view.findViewById(R.id.tv_moodule_title);
            viewHolder.grid = (GridViewForScrollView) view.findViewById(R.id.gridview_module);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ModuleViewHolder) convertView.getTag();
            view = convertView;
        }
        final FunctionServiceInfo serviceInfo = services.get(position);
        viewHolder.title.setText(serviceInfo.getType());
        // A new grid adapter is made on every bind with showAll on, so the nested grid shows every
        // function without the "more" cell.
        FunctionGridAdapter adapter = new FunctionGridAdapter(context, serviceInfo.getFunctionInfos(),true);
        viewHolder.grid.setAdapter(adapter);
        viewHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because showAll disables the "more" cell, the grid position indexes the function
                // list directly; the listener is called without a null check.
                listener.onFunctionClick(serviceInfo.getFunctionInfos().get(position).getInterfacename(), serviceInfo.getFunctionInfos().get(position).getUrl());
            }
        });
        return view;
    }

    public void setModules(LinkedHashMap<String, ArrayList<FunctionInfo>> moduleMap) {
        this.moduleMap = moduleMap;
        // Services are rebuilt before the notify call so that the redraw reads the new list.
        buildServices();
        notifyDataSetChanged();
    }

    private void buildServices() {
        services = new ArrayList<>();
        for (Iterator it = moduleMap.entrySet().iterator(); it.hasNext(); ) {
            FunctionServiceInfo serviceInfo = new FunctionServiceInfo();
            Map.Entry entry = (Map.Entry) it.next();
            // Any key other than "1", "2" or "3" is used directly as the title text.
            if ("1".equals(entry.getKey().toString())) {
                serviceInfo.setType("账户服务");
            } else if ("2".equals(entry.getKey().toString())) {
                serviceInfo.setType("便民服务");
            } else if ("3".equals(entry.getKey().toString())) {
                serviceInfo.setType("物流行业服务");
            } else {
                serviceInfo.setType(entry.getKey().toString());
            }
            // The function list is taken by reference from the map entry, cast from the raw entry
            // type.
            serviceInfo.setFunctionInfos((ArrayList<FunctionInfo>) entry.getValue());
            services.add(serviceInfo);
        }
    }

    private class ModuleViewHolder {
        TextView title;
        GridViewForScrollView grid;
    }

    public interface OnFunctionClickListener {
        /**
         * key receives the function's interface name and url its URL.
         */
        void onFunctionClick(String key, String url);
    }

}
