package com.renlevo.qipinsp.data;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.bean.getTasks.Issue;
import com.renlevo.qipinsp.bean.login.LoginData;
import com.renlevo.qipinsp.bean.upload.Upload;
import com.renlevo.qipinsp.config.FilePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Talks to the inspection back end and keeps the signed-in user and the user's last loaded tasks,
 * so later screens find a task again by list type and row position.
 */
public class RepositoryProxy implements Repository {

    private static final MediaType JPEG = MediaType.get("image/jpeg");

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    private final String serverUrl;

    private LoginData loginData;
    private List<InspectionTasks> tasks = new ArrayList<>();

    RepositoryProxy(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void login(String username, String password, LoginCallback callback) {
        RequestBody body = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .build();
        send(new Request.Builder().url(serverUrl + "login").post(body).build(),
                LoginData.class, callback, callback::onSuccess);
    }

    public void setLoginData(LoginData loginData) {
        this.loginData = loginData;
    }

    public LoginData getLoginData() {
        return loginData;
    }

    public void loadInspectionTasks(String userId, TasksCallback callback) {
        String url = serverUrl + "tasks?userId=" + Uri.encode(userId);
        send(new Request.Builder().url(url).build(), InspectionTasks[].class, callback, loaded -> {
            tasks = new ArrayList<>(Arrays.asList(loaded));
            callback.onSuccess(tasks);
        });
    }

    /**
     * The last loaded tasks with status 0, in the back end's order.
     */
    public List<InspectionTasks> getPendingTasks() {
        return tasksWithStatus(0);
    }

    /**
     * The last loaded tasks with status 1, in the back end's order.
     */
    public List<InspectionTasks> getFinishedTasks() {
        return tasksWithStatus(1);
    }

    private List<InspectionTasks> tasksWithStatus(int status) {
        List<InspectionTasks> result = new ArrayList<>();
        for (InspectionTasks task : tasks) {
            if (task.getTask().getStatus() == status) {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * Sends the report with its photos, each read from imageDir + fileName + ".jpg": the selfie,
     * then the normal photo when normalTaken, else every issue's photo.
     */
    public void uploadInspection(Upload upload, boolean normalTaken, UploadCallback callback) {
        List<String> photos = new ArrayList<>();
        photos.add(upload.getSelfie().getFileName());
        if (normalTaken) {
            photos.add(upload.getNormal().getFileName());
        } else {
            for (Issue issue : upload.getIssue()) {
                photos.add(issue.getFileName());
            }
        }
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("upload", gson.toJson(upload))
                .addFormDataPart("normalTaken", String.valueOf(normalTaken));
        for (String name : photos) {
            body.addFormDataPart(name, name + ".jpg",
                    RequestBody.create(JPEG, new File(FilePaths.imageDir + name + ".jpg")));
        }
        send(new Request.Builder().url(serverUrl + "upload").post(body.build()).build(),
                JsonObject.class, callback, answer -> callback.onSuccess());
    }

    private interface Success<T> {
        void onSuccess(T answer);
    }

    /**
     * Runs the request off the main thread. A 2xx answer is parsed as type and handed to success,
     * any other answer's "message" or the error's message to the callback, both on the main thread.
     */
    private <T> void send(Request request, Class<T> type, Callback callback, Success<T> success) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(() -> callback.onFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    String body = answer.body().string();
                    if (answer.isSuccessful()) {
                        T parsed = gson.fromJson(body, type);
                        post(() -> success.onSuccess(parsed));
                    } else {
                        JsonObject error = gson.fromJson(body, JsonObject.class);
                        String message = error != null && error.has("message")
                                ? error.get("message").getAsString() : "HTTP " + answer.code();
                        post(() -> callback.onFailure(message));
                    }
                } catch (IOException | RuntimeException e) {
                    post(() -> callback.onFailure(e.getMessage()));
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
