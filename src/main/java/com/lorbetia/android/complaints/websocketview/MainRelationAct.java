/*
 * A two-tab screen that switches between a KefuFragment and a HuiHuaListFragment in the frame
 * fl_chatMainContent. A tab click clears both tab selections, marks the clicked tab and calls
 * switchFragment. switchFragment builds one transaction in which hideFragments hides what exists
 * before the chosen fragment is added or shown. The kefu fragment is created once and then reused
 * through hide and show. The session list is removed and rebuilt on every switch to it.
 */
package com.lorbetia.android.complaints.websocketview;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbetia.android.complaints.R;
import com.lorbetia.android.complaints.entity.WebSocketChatMessage;
import com.lorbetia.android.complaints.websocketview.huihuamvp.HuiHuaListFragment;
import com.lorbetia.android.complaints.websocketview.kefumvp.KefuFragment;

import java.util.ArrayList;
import java.util.List;

public class MainRelationAct extends AppCompatActivity implements View.OnClickListener {
    public final String TAG = MainRelationAct.class.getSimpleName();
    public TextView kefuTab, huihuaTab;
    public FrameLayout contentFrame;
    public HuiHuaListFragment huihuaFragment;
    public KefuFragment kefuFragment;
    public FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * switchFragment creates this transaction and hideFragments adds to it. hideFragments must
     * therefore run only after beginTransaction.
     */
    public FragmentTransaction transaction;
    public List<WebSocketChatMessage> messages = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_main_relasion);

        contentFrame = (FrameLayout) findViewById(R.id.fl_chatMainContent);

        kefuTab = (TextView) findViewById(R.id.tv_kefuList);
        huihuaTab = (TextView) findViewById(R.id.tv_huihuaList);

        kefuTab.setOnClickListener(this);
        huihuaTab.setOnClickListener(this);

        // Goes through onClick just like a tap, so the screen opens with the kefu tab selected and
        // its fragment added.
        kefuTab.performClick();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Clicks on any other view id do nothing.
        switch (v.getId()) {
            case R.id.tv_kefuList:
                resetTabs();
                kefuTab.setSelected(true);
                // 11 and 22 are the only codes switchFragment matches. Any other value would only
                // hide fragments and commit.
                switchFragment(11);
                break;

            case R.id.tv_huihuaList:
                resetTabs();
                huihuaTab.setSelected(true);
                switchFragment(22);
                break;



        }

    }

    public final void switchFragment(int which) {
        // One transaction per switch, so the hiding and the showing are committed together.
        transaction = fragmentManager.beginTransaction();
        hideFragments();
        if (which == 11) {
            // Only the first switch adds the fragment. Later switches show the hidden instance,
            // which keeps its state.
            if (kefuFragment == null) {
                kefuFragment = new KefuFragment();
                transaction.add(R.id.fl_chatMainContent, kefuFragment);
            } else {
                transaction.show(kefuFragment);
            }
        } else if (which == 22) {
            // 会话列表每次都重新创建
            huihuaFragment = new HuiHuaListFragment();
            // hideFragments has already queued the removal of the previous instance in this
            // transaction, so the frame never holds two session lists.
            transaction.add(R.id.fl_chatMainContent, huihuaFragment);

        }
        transaction.commit();
    }

    /**
     * The kefu fragment is only hidden, while the session list fragment is both hidden and
     * removed.
     */
    public final void hideFragments() {
        if (kefuFragment != null) {
            transaction.hide(kefuFragment);
        }
        if (huihuaFragment != null) {
            transaction.hide(huihuaFragment);
            transaction.remove(huihuaFragment);
        }

    }

    /**
     * Clears both tabs so that only the tab selected next shows as selected.
     */
    public final void resetTabs() {
        kefuTab.setSelected(false);
        huihuaTab.setSelected(false);
    }




    @Override
    public void onStart() {
        super.onStart();
    }
}
