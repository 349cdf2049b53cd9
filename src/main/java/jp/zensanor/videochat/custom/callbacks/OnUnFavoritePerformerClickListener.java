package jp.zensanor.videochat.custom.callbacks;

import jp.zensanor.videochat.model.Performer;

/**
 * Row action of the un-favorite (blocked) performers list.
 */
public interface OnUnFavoritePerformerClickListener {
    void onRemove(Performer performer);
}
