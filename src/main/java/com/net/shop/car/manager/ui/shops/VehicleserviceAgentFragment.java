/*
 * Declares an empty fragment that adds nothing to BaseFragment's behaviour.
 */
package com.net.shop.car.manager.ui.shops;

import com.net.shop.car.manager.base.BaseFragment;

public class VehicleserviceAgentFragment extends BaseFragment {

}
