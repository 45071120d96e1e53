package com.renlevo.qipinsp.data;

import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.bean.login.LoginData;

import java.util.List;

/**
 * Answers of the inspection back end. Every callback runs on the main thread.
 */
public interface Repository {

    interface Callback {
        /**
         * @param message the back end's message, or the network error's
         */
        void onFailure(String message);
    }

    interface LoginCallback extends Callback {
        void onSuccess(LoginData loginData);
    }

    interface TasksCallback extends Callback {
        void onSuccess(List<InspectionTasks> tasks);
    }

    interface UploadCallback extends Callback {
        void onSuccess();
    }
}
