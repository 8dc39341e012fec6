// Stand-in for AdMob's RewardItem (served only as an AAR): an amount of a reward type.
package com.google.android.gms.ads.rewarded;

public final class RewardItem {
    final int amount;
    final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
