/*
 * showLoading is called before the load starts. showKefuUsers always receives a list, empty on
 * failure and never null.
 */
package app.client.android.core.view.kefu;

import com.lorbetia.android.complaints.entity.KefuUser;

import java.util.List;

/**
 * The agent list as KefuPresenter sees it. showKefuUsers runs on the loading thread.
 */
public interface KefuView {

    void showLoading();

    void showKefuUsers(List<KefuUser> users);
}
