package com.evberio.clm.ui.trainsys.trainmanage;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.evberio.clm.R;
import com.evberio.clm.service.traintask.entity.TrainBean;
import com.evberio.clm.ui.trainsys.trainmanage.fragment.ManageBaoMingsFragment;
import com.evberio.clm.ui.trainsys.trainmanage.fragment.ManageSignUpsFragment;
import com.evberio.clm.ui.trainsys.trainmanage.listener.TrainDetailFinishManager;

/**
 * Shows the enrolment and sign-in lists of the training task that its intent carries under
 * R.string.bunle, then reports the task's detail finished, which starts both lists loading.
 */
public class TrainManageActivity extends Activity {

    private TrainBean trainBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_manage);
        trainBean = (TrainBean) getIntent().getSerializableExtra(getString(R.string.bunle));
        if (trainBean == null) {
            trainBean = new TrainBean();
        }
        Bundle args = new Bundle();
        args.putSerializable(getString(R.string.bunle), trainBean);
        Fragment baomings = new ManageBaoMingsFragment();
        baomings.setArguments(args);
        Fragment signups = new ManageSignUpsFragment();
        signups.setArguments(args);
        getFragmentManager().beginTransaction()
                .add(R.id.fl_baomings, baomings)
                .add(R.id.fl_signups, signups)
                .commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The fragments' views, and so their listeners, exist only once onCreate has returned.
        super.onPostCreate(savedInstanceState);
        TrainDetailFinishManager.getInstant().trainDetailFinish(trainBean);
    }
}
