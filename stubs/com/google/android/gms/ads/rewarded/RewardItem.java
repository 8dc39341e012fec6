// Stand-in for AdMob's RewardItem (served only as an AAR): the amount of a reward.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    final int amount;

    public RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
