/*
 * TypeToken that captures ArrayList<Reward>, so Gson can read a JSON array into a typed reward
 * list; it also keeps a fragment reference.
 */
package com.syrera.app.fragment;

import com.google.gson.reflect.TypeToken;
import com.syrera.app.base.BaseFragment;
import com.syrera.app.bean.Reward;

import java.util.ArrayList;

class RewardListTypeToken extends TypeToken<ArrayList<Reward>>{
    final BaseFragment fragment;
    RewardListTypeToken(BaseFragment fragment){
        this.fragment=fragment;
    }
}
