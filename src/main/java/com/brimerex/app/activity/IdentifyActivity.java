/*
 * Hosts the identity screen and picks its fragment by the current role: Identify1Fragment for
 * drivers and Identify2Fragment for owners, shown in R.id.root under the tag "identifyFragment".
 * Other role values leave fragment null. Results that come back RESULT_OK go to the current
 * fragment's setImgForResult with the request code unchanged, so the fragment that started the
 * request can match it.
 */
package com.brimerex.app.activity;

import android.content.Intent;

import com.brimerex.app.BrimeRexApp;
import com.brimerex.app.R;
import com.brimerex.app.fragment.BaseFragment;
import com.brimerex.app.fragment.Identify1Fragment;
import com.brimerex.app.fragment.Identify2Fragment;

public class IdentifyActivity extends BaseFragmentActivity {

    @Override
    public void initView() {

    }

    @Override
    public void addFragment() {
        BaseFragment fragment = null;
        switch (BrimeRexApp.currountRoles) {
        case BrimeRexApp.ROLES_DRIVER:
            fragment = new Identify1Fragment();
            break;
        case BrimeRexApp.ROLES_OWER:
            fragment = new Identify2Fragment();
            break;

        default:
            break;
        }
        mActivity.show(R.id.root, fragment, "identifyFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are not passed to the fragment.
        if (resultCode == RESULT_OK) {
            mCurrentFragment.setImgForResult(requestCode, resultCode, data);
            switch (BrimeRexApp.currountRoles) {
            case BrimeRexApp.ROLES_DRIVER:
                break;
            case BrimeRexApp.ROLES_OWER:
                break;

            default:
                break;
            }
        }
    }
}
