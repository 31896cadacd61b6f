// Stand-in for the ad SDK's reward item, handed to the reward-verify callbacks.
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
