/*
 * Gson target whose nested member holds a point string and a mission with a remaining count.
 */
package jp.zensanor.videochat.http.response;

import android.text.TextUtils;

public class ApiMemberMissionInfoResponse extends BaseApiResponse {

    private Member member;

    public Member getMember() {
        return member;
    }

    public class Member {
        private String point;
        private Mission mission;

        /**
         * "150" gives 150, while null, "", "-5" or "1.5" give -1, since only all-digit text
         * passes. Digits beyond int range make Integer.valueOf throw NumberFormatException.
         */
        public int getPoint() {
            if (!TextUtils.isEmpty(point) && TextUtils.isDigitsOnly(point)) {
                return Integer.valueOf(point);
            }
            return -1;
        }

        public Mission getMission() {
            return mission;
        }
    }

    public class Mission {
        int remain;

        public int getRemain() {
            return remain;
        }
    }

}
