package jp.zensanor.videochat.fragment.menu;

import jp.zensanor.videochat.fragment.BaseFragment;
import jp.zensanor.videochat.fragment.BaseFragmentContainer;

/**
 * Hosts the menu tab, starting with the menu; its entries open their pages in it.
 */
public class MainMenuContainer extends BaseFragmentContainer {

    @Override
    protected BaseFragment createRootFragment() {
        return MenuFragment.newInstance();
    }
}
