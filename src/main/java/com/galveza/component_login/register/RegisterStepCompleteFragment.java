/*
 * Shows the last screen of registration. It inflates its layout through view binding, and its one
 * button finishes the hosting activity. The progress-dialog callbacks are forwarded to the base
 * activity's progress indicator.
 */
package com.galveza.component_login.register;

import android.os.Bundle;
import android.view.View;

import com.altano.appresource.BaseFragment;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.galveza.component_login.databinding.QyLoginFragmentRegisterStepCompleteBinding;

/**
 * 注册-完成
 */
public class RegisterStepCompleteFragment extends BaseFragment implements ProgressDialogCallBack {
    public QyLoginFragmentRegisterStepCompleteBinding binding;

    public static RegisterStepCompleteFragment getInstance() {
        return new RegisterStepCompleteFragment();
    }

    @Override
    public void hideProgressDialog() {
        getBaseActivity().hideProgress();
    }

    @Override
    public void showProgressDialog() {
        getBaseActivity().showProgress();
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        binding = QyLoginFragmentRegisterStepCompleteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity, rather than popping this fragment, closes the whole
                // registration screen once the flow is done.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding after the view is destroyed keeps the fragment from holding views
        // that no longer exist.
        binding = null;
    }
}
