/*
 * A subclass supplies createRootFragment. The container makes a FrameLayout with a fixed id and
 * puts the root page into it once. replaceFragment then pushes further pages onto the child back
 * stack. Title and redraw requests are passed to whichever child currently fills the frame.
 */
package jp.zensanor.videochat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import jp.zensanor.videochat.R;

/**
 * A page that hosts its own stack of child pages, starting with its root page.
 */
public abstract class BaseFragmentContainer extends BaseFragment {

    /**
     * Called only when the frame is empty at view creation, so it must return a new instance each
     * time.
     */
    protected abstract BaseFragment createRootFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        // The fixed id lets this container's own child FragmentManager find and restore its child
        // after recreation; the id is the same in every container, but each container has its own
        // child manager.
        layout.setId(R.id.fl_fragment_container);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child manager has already restored the last child, and adding the
        // root again would stack a second page over it.
        if (getChildFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container, createRootFragment())
                    .commit();
        }
    }

    /**
     * Shows fragment in place of the current child; back returns to the previous one.
     */
    public void replaceFragment(BaseFragment fragment) {
        // commitAllowingStateLoss keeps a late call after state save from throwing, at the cost of
        // the change being lost if the state is then restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_fragment_container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private BaseFragment getCurrentFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_fragment_container);
        // Null when the frame is empty or holds a fragment that is not a BaseFragment, so getTitle
        // then gives null and updateUI does nothing.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    @Override
    public String getTitle() {
        BaseFragment current = getCurrentFragment();
        return current != null ? current.getTitle() : null;
    }

    @Override
    public void updateUI() {
        BaseFragment current = getCurrentFragment();
        if (current != null) {
            current.updateUI();
        }
    }
}
