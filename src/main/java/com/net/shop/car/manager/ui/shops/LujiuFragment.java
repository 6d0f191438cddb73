package com.net.shop.car.manager.ui.shops;

/**
 * 商家的路救服务列表（同 WeiXiuFragment）：NewUpkeepFragment 的 waysave 列表
 */
public class LujiuFragment extends NewUpkeepFragment
{
    @Override
    protected String getDefaultType()
    {
        return "waysave";
    }
}
