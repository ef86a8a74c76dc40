/*
 * Resolves content permissions for a key and type through a new ProductRepository on each call.
 * When a result is found and the call runs on the main looper's thread, it also posts a
 * ChangeNotifier event.
 */
package com.taldedor.player.widget;

import android.os.AsyncTask;
import android.os.Looper;

import app.sync.ProductRepository;

import com.taldedor.player.data_access.structure.ContentPermissions;

import java.util.ArrayList;

import events.ChangeNotifier;

public abstract class DataLoadTask extends AsyncTask {

    private static ArrayList tasks = new ArrayList();

    public static ContentPermissions fetchContent(String key, int Type) {

        ProductRepository rp = new ProductRepository();
        ContentPermissions result = rp.resolveProduct(key,Type);
        if (result != null) {
            boolean uiThread = Looper.myLooper() == Looper.getMainLooper();
            if (uiThread) ChangeNotifier.getInstance().post(0, null);
        }
        return result;
    }
}
