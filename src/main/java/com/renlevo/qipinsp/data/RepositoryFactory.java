package com.renlevo.qipinsp.data;

import android.content.Context;

import com.renlevo.qipinsp.R;

public class RepositoryFactory {

    private static RepositoryProxy sRepository;

    /**
     * Gives the app's one repository, talking to the back end at R.string.server_url.
     */
    public static synchronized RepositoryProxy createRepository(Context context) {
        if (sRepository == null) {
            sRepository = new RepositoryProxy(context.getString(R.string.server_url));
        }
        return sRepository;
    }
}
