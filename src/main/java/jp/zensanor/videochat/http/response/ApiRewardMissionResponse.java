/*
 * Gson target for a mission reward reply. Its member carries a point string and a mission whose
 * pointAfterAdd value is read through getPoint.
 */
package jp.zensanor.videochat.http.response;

import android.text.TextUtils;

public class ApiRewardMissionResponse extends ApiGeneralResponse {

    private Member member;

    public Member getMember() {
        return member;
    }

    public class Member {

        private String point;
        private Mission mission;

        /**
         * "80" gives 80, while null, empty or any text with a non-digit character gives -1.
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

        /**
         * Nested inside Member, so the value is read from member.mission.pointAfterAdd in the
         * JSON.
         */
        public class Mission {
            int pointAfterAdd;

            public int getPoint() {
                return pointAfterAdd;
            }
        }

    }

}
