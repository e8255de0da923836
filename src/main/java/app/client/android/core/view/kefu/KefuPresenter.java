/*
 * Keeps only a weak reference to its view, so a loading thread does not hold on to a closed
 * screen. startLoading shows the loading state. A plain thread then fetches and parses the agents,
 * gives each its sort letter, replaces the stored rows and calls showKefuUsers on that same
 * thread. attachView must come before startLoading or clearViewRef, because viewRef starts null.
 */
package app.client.android.core.view.kefu;

import android.util.Log;

import app.common.model.PinyinHelper;
import app.util.AppConstants;
import app.util.NetworkUtil;

import com.lorbetia.android.complaints.entity.KefuUser;

import io.realm.Realm;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the customer-service agents (AppConstants.kefuListUrl, a JSON array of objects with account,
 * nickName and type) on a new thread, stores them as the KefuUser rows, and hands them to the view.
 */
public class KefuPresenter {

    public final String TAG = KefuPresenter.class.getSimpleName();

    public WeakReference<KefuView> viewRef;

    public void attachView(KefuView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void clearViewRef() {
        viewRef.clear();
    }

    /**
     * Does nothing if the view is gone. The view gets an empty list when the agents can't be read.
     */
    public void startLoading() {
        if (viewRef.get() != null) {
            viewRef.get().showLoading();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<KefuUser> users = loadKefuUsers();
                    // The reference is read again after the request, since the view may have been
                    // cleared while it ran.
                    KefuView view = viewRef.get();
                    if (view != null) {
                        view.showKefuUsers(users);
                    }
                }
            }).start();
        }
    }

    public final List<KefuUser> loadKefuUsers() {
        List<KefuUser> users = new ArrayList<>();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.kefuListUrl).openConnection();
            // A status other than 200 gives an empty list and leaves the stored rows untouched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return users;
            }
            JSONArray array = new JSONArray(NetworkUtil.readBody(connection));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // account and nickName are required: getString throws when either is missing,
                // which fails the whole load. type is optional and defaults to an empty string.
                KefuUser user = new KefuUser(item.getString("account"), item.getString("nickName"), item.optString("type"));
                user.setNameLetters(PinyinHelper.getInstance().sortLetter(user.getNickName()));
                users.add(user);
            }
        } catch (Exception e) {
            Log.d(TAG, "loadKefuUsers: " + e);
            // Any failure drops the users parsed so far and skips storing, so the stored agents
            // from an earlier load remain.
            return new ArrayList<>();
        }
        storeKefuUsers(users);
        return users;
    }

    /** The agents replace the stored ones. */
    public static void storeKefuUsers(List<KefuUser> users) {
        // Runs on the loading thread, so this call opens and closes its own Realm instance.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The delete and the insert share one transaction, so the stored set is never seen half
        // replaced.
        realm.where(KefuUser.class).findAll().deleteAllFromRealm();
        realm.copyToRealm(users);
        realm.commitTransaction();
        realm.close();
    }
}
