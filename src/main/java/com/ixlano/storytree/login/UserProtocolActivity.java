/*
 * Shows the user agreement: loads the protocol layout through BaseActivity's binding, reveals the
 * content view, then fills the text view with the agreement string and sets the title.
 */
package com.ixlano.storytree.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.UserProtocolItemBinding;

public class UserProtocolActivity extends BaseActivity<UserProtocolItemBinding>{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_protocol_item);
        showContentView();
        bindingView.protocolContent.setText(R.string.user_protocol_content);
        setTitle(getString(R.string.user_protocol));
    }
}
