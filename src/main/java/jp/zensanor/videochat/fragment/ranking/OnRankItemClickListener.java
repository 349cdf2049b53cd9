/*
 * Callback for opening a ranked performer's detail from a list.
 */
package jp.zensanor.videochat.fragment.ranking;

import jp.zensanor.videochat.model.ranking.BaseRankTime;

public interface OnRankItemClickListener {
    void onOpenDetail(BaseRankTime rankTime);
}
