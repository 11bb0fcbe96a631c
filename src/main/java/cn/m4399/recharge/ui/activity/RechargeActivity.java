/*
 * Shows one TextView naming the channel, its id and the amount held in UserInfo.
 */
package cn.m4399.recharge.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.m4399.recharge.core.ChannelParser;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.UserInfo;

/**
 * The recharge screen: the channel of the extra "dId" and the amount.
 */
public class RechargeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a dId extra the screen opens on 67; an id that ChannelParser holds no entry for
        // shows an empty name.
        int dId = getIntent().getIntExtra("dId", 67);
        PayChannel channel = ChannelParser.getChannel(dId);
        TextView view = new TextView(this);
        // An unset amount prints as null, e.g. " (67): null".
        view.setText((channel == null ? "" : channel.getName()) + " (" + dId + "): "
                + UserInfo.getInstance().getPayAmount());
        setContentView(view);
    }
}
