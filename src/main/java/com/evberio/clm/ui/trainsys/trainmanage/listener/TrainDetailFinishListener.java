/*
 * Receives the training task once its detail has finished loading.
 */
package com.evberio.clm.ui.trainsys.trainmanage.listener;

import com.evberio.clm.service.traintask.entity.TrainBean;

public interface TrainDetailFinishListener {

    void trainDetailFinish(TrainBean trainBean);
}
