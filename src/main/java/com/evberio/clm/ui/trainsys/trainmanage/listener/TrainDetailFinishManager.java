/*
 * Keeps one listener slot for the enrolment screen and one for the sign-in screen. It forwards a
 * finished task to each slot that is set, enrolment first.
 */
package com.evberio.clm.ui.trainsys.trainmanage.listener;

import com.evberio.clm.service.traintask.entity.TrainBean;

/**
 * Tells the enrolment and sign-in screens that a training task's detail has finished loading.
 */
public class TrainDetailFinishManager {

    private static final TrainDetailFinishManager INSTANCE = new TrainDetailFinishManager();

    /**
     * A new setter call replaces the slot's listener and null clears it; the singleton holds the
     * reference until then.
     */
    private TrainDetailFinishListener listener_baoming;
    private TrainDetailFinishListener listener_signup;

    public static TrainDetailFinishManager getInstant() {
        return INSTANCE;
    }

    public void setTrainDetailFinishListener_baoming(TrainDetailFinishListener listener) {
        listener_baoming = listener;
    }

    public void setTrainDetailFinishListener_signup(TrainDetailFinishListener listener) {
        listener_signup = listener;
    }

    public void trainDetailFinish(TrainBean trainBean) {
        if (listener_baoming != null) {
            listener_baoming.trainDetailFinish(trainBean);
        }
        if (listener_signup != null) {
            listener_signup.trainDetailFinish(trainBean);
        }
    }
}
