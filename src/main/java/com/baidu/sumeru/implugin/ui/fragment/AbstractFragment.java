package com.baidu.sumeru.implugin.ui.fragment;

import android.app.Activity;
import android.app.Fragment;

import com.baidu.sumeru.implugin.plugin.PluginHostFactory;

/**
 * Base for the chat screen's fragments: a log tag, the hosting activity and the host's sign-in.
 */
public abstract class AbstractFragment extends Fragment {

    public String TAG = getClass().getSimpleName();

    /** The activity this fragment is attached to; null before attach and after detach. */
    public Activity getTargetActivity() {
        return getActivity();
    }

    /** Asks the host to sign the user in. */
    protected void login() {
        PluginHostFactory.getInstance().login("", new PluginHostFactory.IPluginLoginResultListener() {
        });
    }
}
