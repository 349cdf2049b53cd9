package jp.welrano.app.livechatapp.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the gift notification list.
 */
public class LinearManager extends LinearLayoutManager {

    public LinearManager(Context context) {
        super(context);
    }
}
