/*
 * Exposes the rewarded-ads API to the dependency graph through one accessor.
 */
package app.component;

import api.RewardedAdsApi;

import di.Component;

public interface RewardedAdsComponent extends Component {

	RewardedAdsApi getRewardedAdsHandlerProvider();


}
