package calbenix;

import android.util.Log;

import com.dorrilio.locationfinder.locator.MainActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Credits the reward of a watched ad: sent at once when logged in, kept until the next login
 * otherwise.
 */
public class RewardedAdWatcher implements OnUserEarnedRewardListener {
    public final MainActivity activity;

    public RewardedAdWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        Log.d("pa_main", "rewarded: " + rewardItem.getAmount());
        CalbeNix.instance.saveWatchedReward(rewardItem.getAmount());
    }
}
