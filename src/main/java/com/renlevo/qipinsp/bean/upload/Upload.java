package com.renlevo.qipinsp.bean.upload;

import com.renlevo.qipinsp.bean.getTasks.Issue;

import java.util.List;

/**
 * The report of one inspection: the task, the selfie, and either the normal photo or the issues.
 */
public class Upload {

    private String taskId;
    private Selfie selfie;
    private Normal normal;
    private List<Issue> issue;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Selfie getSelfie() {
        return selfie;
    }

    public void setSelfie(Selfie selfie) {
        this.selfie = selfie;
    }

    public Normal getNormal() {
        return normal;
    }

    public void setNormal(Normal normal) {
        this.normal = normal;
    }

    public List<Issue> getIssue() {
        return issue;
    }

    public void setIssue(List<Issue> issue) {
        this.issue = issue;
    }
}
