package com.evberio.clm.service.traintask.entity;

import java.io.Serializable;

/**
 * A training task, as the manage screens need it: its id and its teacher's user id.
 */
public class TrainBean implements Serializable {

    private long taskId;
    private long teacherUserId;

    public TrainBean() {
    }

    public TrainBean(long taskId, long teacherUserId) {
        this.taskId = taskId;
        this.teacherUserId = teacherUserId;
    }

    public long getTaskId() {
        return taskId;
    }

    public long getTeacherUserId() {
        return teacherUserId;
    }
}
