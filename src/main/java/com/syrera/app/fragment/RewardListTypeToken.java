package com.syrera.app.fragment;

import com.google.gson.reflect.TypeToken;
import com.syrera.app.bean.Reward;

import java.util.ArrayList;

/**
 * Subclassing TypeToken keeps ArrayList<Reward> available for Gson to parse a list.
 */
class RewardListTypeToken extends TypeToken<ArrayList<Reward>>{
    final MyRewardFragment fragment;
    RewardListTypeToken(MyRewardFragment fragment){
        this.fragment=fragment;
    }
}
