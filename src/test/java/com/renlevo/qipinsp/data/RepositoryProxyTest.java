package com.renlevo.qipinsp.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import com.google.gson.JsonObject;
import com.renlevo.qipinsp.TestHost;
import com.renlevo.qipinsp.bean.getTasks.InspectionTasks;
import com.renlevo.qipinsp.bean.getTasks.Issue;
import com.renlevo.qipinsp.bean.login.LoginData;
import com.renlevo.qipinsp.bean.upload.Normal;
import com.renlevo.qipinsp.bean.upload.Selfie;
import com.renlevo.qipinsp.bean.upload.Upload;
import com.renlevo.qipinsp.config.FilePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RepositoryProxyTest {

    private RepositoryProxy repository;
    private final Answer answer = new Answer();

    @Before
    public void setUp() {
        BackendServer.reset();
        repository = RepositoryFactory.createRepository(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tasksAreSplitByStatusInTheBackEndsOrder() {
        repository.loadInspectionTasks("u1", answer);
        answer.await();
        assertEquals("[t101, t103, t105]", ids(repository.getPendingTasks()));
        assertEquals("[t102, t104]", ids(repository.getFinishedTasks()));
    }

    @Test
    public void wrongPasswordAnswersTheBackEndsMessage() {
        repository.login("zhangsan", "wrong", answer);
        assertEquals("failure 用户名或密码错误", answer.await());
    }

    @Test
    public void uploadWithNormalPhotoMarksTheTaskDone() throws Exception {
        repository.uploadInspection(upload("t101", "s1", "n1"), true, answer);
        assertEquals("success", answer.await());
        JsonObject task = BackendServer.task("t101").getAsJsonObject("task");
        assertEquals("1\"s1\"\"n1\"[]", "" + task.get("status") + task.get("selfie") + task.get("normal")
                + task.get("issue"));
        assertArrayEquals("n1".getBytes(), BackendServer.photo("n1"));
    }

    @Test
    public void uploadWithIssuesKeepsTheirOrder() throws Exception {
        repository.uploadInspection(upload("t103", "s2", "", "i1", "i2"), false, answer);
        assertEquals("success", answer.await());
        JsonObject task = BackendServer.task("t103").getAsJsonObject("task");
        assertEquals("1\"s2\"\"\"[{\"desc\":\"desc i1\",\"fileName\":\"i1\"},{\"desc\":\"desc i2\","
                + "\"fileName\":\"i2\"}]", "" + task.get("status") + task.get("selfie") + task.get("normal")
                + task.get("issue"));
        assertArrayEquals("i2".getBytes(), BackendServer.photo("i2"));
    }

    @Test
    public void rejectedUploadAnswersTheBackEndsMessage() throws Exception {
        repository.uploadInspection(upload("t999", "s3", "n3"), true, answer);
        assertEquals("failure 任务不存在", answer.await());
    }

    /** An Upload whose photos are written to imageDir, each holding its own name. */
    private static Upload upload(String taskId, String selfie, String normal, String... issues)
            throws Exception {
        Upload upload = new Upload();
        upload.setTaskId(taskId);
        upload.setSelfie(new Selfie());
        upload.getSelfie().setFileName(selfie);
        upload.setNormal(new Normal());
        upload.getNormal().setFileName(normal);
        upload.setIssue(new ArrayList<>());
        for (String name : issues) {
            Issue issue = new Issue();
            issue.setDesc("desc " + name);
            issue.setFileName(name);
            upload.getIssue().add(issue);
        }
        List<String> names = new ArrayList<>(Arrays.asList(issues));
        names.add(selfie);
        names.add(normal);
        new File(FilePaths.imageDir).mkdirs();
        for (String name : names) {
            Files.write(new File(FilePaths.imageDir + name + ".jpg").toPath(), name.getBytes());
        }
        return upload;
    }

    private static String ids(List<InspectionTasks> tasks) {
        List<String> ids = new ArrayList<>();
        for (InspectionTasks task : tasks) {
            ids.add(task.getTask().getId());
        }
        return ids.toString();
    }

    private static class Answer implements Repository.LoginCallback, Repository.TasksCallback,
            Repository.UploadCallback {
        String value;

        public void onSuccess(LoginData loginData) {
            value = "success";
        }

        public void onSuccess(List<InspectionTasks> tasks) {
            value = "success";
        }

        public void onSuccess() {
            value = "success";
        }

        public void onFailure(String message) {
            value = "failure " + message;
        }

        /** Runs the main looper until the callback came. */
        String await() {
            TestHost.await(() -> value != null);
            return value;
        }
    }
}
