/*
 * Shows a compass warning dialog over a parent fragment and dismisses it later; the dialog gets
 * this object as its listener so it can call hide() back.
 */
package lib.navigating;

import javax.annotation.Nullable;

import nl.daldalin.app.ui.main.base.BaseFragment;
import nl.daldalin.app.ui.main.dialogs.CompassWarningFragment;

/**
 * Handler of lost compass accuracy of device
 */
public class LowAccuracyManager implements IManagerListener {

    @Nullable BaseFragment parent;

    public LowAccuracyManager(@Nullable BaseFragment parent) {
        this.parent = parent;
    }

    CompassWarningFragment fragment;

    public void show() {
        // Opens at most one dialog, and only when the parent exists and has both a view and a
        // container.
        if (fragment == null) {
            if (parent != null) {
                if (parent.getView() != null && parent.getParentContainer() != null) {
                    fragment = new CompassWarningFragment();
                    fragment.listener = this;
                    fragment.show(parent.requireActivity().getSupportFragmentManager(), "compass");
                }
            }
        }
    }

    @Override
    public void hide() {
        if (fragment != null) {
            if (parent != null) {
                // The reference is cleared only after dismissing while the parent still has a
                // view; otherwise it stays set and show() will not reopen.
                if (parent.getView() != null) {
                    fragment.dismiss();
                    fragment = null;
                }
            }
        }
    }
}
