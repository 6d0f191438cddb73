package com.net.shop.car.manager.ui.shops;

/**
 * 商家的保养服务列表（同 WeiXiuFragment）：NewUpkeepFragment 的 upkeep 列表
 */
public class BaoYangFragment extends NewUpkeepFragment
{
    @Override
    protected String getDefaultType()
    {
        return "upkeep";
    }
}
