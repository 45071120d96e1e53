// Stand-in for the ArcGIS task listener: told of a task's error and completion.
package com.esri.core.internal.tasks;

public interface TaskListener<V> {

    void onError(Throwable e);

    void onCompletion(short status, V result);
}
