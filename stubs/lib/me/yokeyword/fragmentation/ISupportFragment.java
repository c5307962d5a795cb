/*
 * Stand-in for the Fragmentation library (not served).
 * ISupportFragment: a fragment that SupportActivity loads as a root fragment and that is told when
 * it becomes visible or invisible to the user.
 */
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /** Called when the fragment is resumed and not hidden. */
    void onSupportVisible();

    /** Called when a visible fragment is paused or hidden. */
    void onSupportInvisible();
}
