// Stand-in for LoadSir (com.kingja.loadsir): plain working state views (loading, empty, error) over a target view, with the members this app calls.
package com.kingja.loadsir.callback;

/** The state that shows the target's own content. */
public class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
