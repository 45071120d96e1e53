/*
 * Checks that a rejected inspection upload reports the back end's own message through
 * UploadCallback.onFailure. It resets BackendServer and writes two small files into
 * FilePaths.imageDir, named after the selfie and normal photos. It then builds an Upload for task
 * "t999" with an empty issue list and waits for the callback with TestHost.await.
 */
package com.renlevo.qipinsp.data;

import static org.junit.Assert.assertEquals;

import com.renlevo.qipinsp.TestHost;
import com.renlevo.qipinsp.bean.upload.Normal;
import com.renlevo.qipinsp.bean.upload.Selfie;
import com.renlevo.qipinsp.bean.upload.Upload;
import com.renlevo.qipinsp.config.FilePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RepositoryProxyTest {

    @Test
    public void rejectedUploadAnswersTheBackEndsMessage() throws Exception {
        BackendServer.reset();
        new File(FilePaths.imageDir).mkdirs();
        // The files are written as "<name>.jpg", while the Upload below names them without the
        // extension.
        for (String name : new String[]{"s3", "n3"}) {
            Files.write(new File(FilePaths.imageDir + name + ".jpg").toPath(), name.getBytes());
        }
        Upload upload = new Upload();
        upload.setTaskId("t999");
        upload.setSelfie(new Selfie());
        upload.getSelfie().setFileName("s3");
        upload.setNormal(new Normal());
        upload.getNormal().setFileName("n3");
        upload.setIssue(new ArrayList<>());
        // A one-element array lets the anonymous callback store its answer; it stays null until a
        // callback fires, which ends the await.
        String[] answer = new String[1];
        RepositoryFactory.createRepository(RuntimeEnvironment.getApplication()).uploadInspection(upload, true,
                new Repository.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        answer[0] = "success";
                    }

                    @Override
                    public void onFailure(String message) {
                        answer[0] = message;
                    }
                });
        TestHost.await(() -> answer[0] != null);
        // The unknown task id is expected to come back as this message, unchanged.
        assertEquals("任务不存在", answer[0]);
    }
}
