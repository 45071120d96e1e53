// Stand-in for the ArcGIS task base: keeps one task's parameters, service URL, credentials and listener.
package com.esri.core.internal.tasks;

import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.tilecache.ExportTileCacheParameters;

public abstract class d_2 {
    protected final ExportTileCacheParameters actionInput;
    private final String serviceURL;
    private final UserCredentials credentials;
    private final TaskListener<String> listener;

    public d_2(ExportTileCacheParameters actionInput, String url, UserCredentials credentials,
            TaskListener<String> listener) {
        this.actionInput = actionInput;
        this.serviceURL = url;
        this.credentials = credentials;
        this.listener = listener;
    }

    public d_2(ExportTileCacheParameters actionInput, String url, UserCredentials credentials) {
        this(actionInput, url, credentials, null);
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public UserCredentials getServiceCredentials() {
        return credentials;
    }

    public TaskListener<String> getListener() {
        return listener;
    }

    public abstract Object execute() throws Exception;
}
