/*
 * Read-only holder filled by parsing the back end's task list, so its values come only from
 * parsing. PointBean gives the place and its coordinates; TaskBean gives the times, status, two
 * text fields and the issue list.
 */
package com.renlevo.qipinsp.bean.getTasks;

import java.util.List;

/**
 * One inspection task of a user: the point to inspect and the task on it.
 */
public class InspectionTasks {

    private PointBean point;
    private TaskBean task;

    public PointBean getPoint() {
        return point;
    }

    public TaskBean getTask() {
        return task;
    }

    public static class PointBean {
        private String id;
        private String name;
        private String projectName;
        /**
         * Primitive doubles, so they stay 0.0 when the answer leaves them out.
         */
        private double lng;
        private double lat;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProjectName() {
            return projectName;
        }

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }
    }

    public static class TaskBean {
        private String id;
        /**
         * Kept as the strings received, and nothing here parses them.
         */
        private String startTime;
        private String endTime;
        /**
         * 0 pending, 1 done.
         */
        private int status;
        private String selfie;
        private String normal;
        /**
         * Null when the answer has no issue field, so check it before iterating.
         */
        private List<Issue> issue;

        public String getId() {
            return id;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        /**
         * RepositoryProxy splits the lists on this value: 0 goes to pending, 1 to finished, and
         * any other value to neither.
         */
        public int getStatus() {
            return status;
        }

        public String getSelfie() {
            return selfie;
        }

        public String getNormal() {
            return normal;
        }

        public List<Issue> getIssue() {
            return issue;
        }
    }
}
