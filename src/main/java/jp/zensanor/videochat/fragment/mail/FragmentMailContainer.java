package jp.zensanor.videochat.fragment.mail;

import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.fragment.BaseFragmentContainer;

/**
 * Hosts the message tab, starting with the mail list.
 */
public class FragmentMailContainer extends BaseFragmentContainer {

    @Override
    protected BaseFragment createRootFragment() {
        return FragmentMailList.newInstance();
    }
}
