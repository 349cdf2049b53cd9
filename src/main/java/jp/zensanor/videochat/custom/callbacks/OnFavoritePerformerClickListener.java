package jp.zensanor.videochat.custom.callbacks;

import jp.zensanor.videochat.model.Performer;

/**
 * Row actions of the favorite performers list.
 */
public interface OnFavoritePerformerClickListener {
    void onOpenDetail(Performer performer);

    void onRemove(Performer performer);

    void onChat(Performer performer);
}
