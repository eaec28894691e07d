package android.databinding.generated.callback;

import android.view.View;

/**
 * A click listener that a binding creates for one bound view: it hands the click, with the view's
 * source id, to the binding.
 */
public final class OnClickListener implements View.OnClickListener {
    private final Listener listener;
    private final int sourceId;

    /**
     * sourceId tells the binding which of its views was clicked, since one Listener serves all of
     * them.
     */
    public OnClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener._internalCallbackOnClick(sourceId, view);
    }

    /** Implemented by the binding, which sends each source id to its handler. */
    public interface Listener {
        void _internalCallbackOnClick(int sourceId, View view);
    }
}
