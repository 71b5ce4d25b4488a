/*
 * Groups channel entries into three separate lists on top of the fields inherited from Info; each
 * getter returns the stored list itself, so a caller's changes to it are seen by every other
 * holder.
 */
package com.bradeno.wallet.library.model.entity;

import com.bradeno.wallet.library.model.ChannelInfo;
import com.bradeno.wallet.library.model.Info;

import java.util.List;

public class ChannelTypeListInfo extends Info{

/**
 * Each list stays null until its setter runs.
 */
private List<ChannelInfo> kuaijieList;
private List<ChannelInfo> wangyinList;
private List<ChannelInfo> yinlianList;

public List<ChannelInfo> getKuaijieList(){
    return kuaijieList;
}

public List<ChannelInfo> getWangyinList(){
    return wangyinList;
}

public List<ChannelInfo> getYinlianList(){
    return yinlianList;
}

public void setKuaijieList(List<ChannelInfo> kuaijieList){
     this.kuaijieList = kuaijieList;
}

public void setWangyinList(List<ChannelInfo> wangyinList){
     this.wangyinList = wangyinList;
}

public void setYinlianList(List<ChannelInfo> yinlianList){
     this.yinlianList = yinlianList;
}
}
